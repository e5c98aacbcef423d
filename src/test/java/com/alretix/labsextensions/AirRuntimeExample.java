/*
 * Drives the extension the way the runtime does. The calls file is read line by line, and a
 * context is created the first time its name appears, then reused. Each call's result or
 * RuntimeException is printed, and at the end every context and then the extension is disposed.
 */
package com.alretix.labsextensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the AIR runtime. Loads the extension, then runs each line of the file that
 * -Dcalls names, "CONTEXT FUNCTION [ARG...]" ("-" for the default context; a bare integer is an
 * int, anything else a string), printing what each call returned and the status events it raised.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {

	@Test
	public void run() throws Exception {
		AirHost.start();
		FREExtension extension = (FREExtension) Class.forName("com.alretix.labsextensions.LabsExtension")
				.getDeclaredConstructor().newInstance();
		extension.initialize();
		Map<String, FREContext> contexts = new LinkedHashMap<String, FREContext>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			String[] words = line.trim().split("\\s+");
			// A blank line splits to one empty word and is skipped, like a line with only a
			// context name or one starting with #.
			if (words.length < 2 || words[0].startsWith("#")) {
				continue;
			}
			if (!contexts.containsKey(words[0])) {
				contexts.put(words[0], extension.createContext(words[0].equals("-") ? null : words[0]));
			}
			FREContext context = contexts.get(words[0]);
			// The words after the function name become arguments: "- getUDID" gives none, and
			// "AmazonAppStore billingStartPayment gold 2" gives "gold" and the int 2.
			Object[] args = Arrays.copyOfRange(words, 2, words.length, Object[].class);
			for (int i = 0; i < args.length; i++) {
				if (((String) args[i]).matches("-?\\d+")) {
					args[i] = Integer.valueOf((String) args[i]);
				}
			}
			System.out.println("> " + line.trim());
			List<String> events = context.getStatusEvents();
			// Counting the events first means only the events this call added get printed.
			int seen = events.size();
			try {
				FREObject result = AirHost.call(context, words[1], args);
				System.out.println("= " + result);
			} catch (RuntimeException e) {
				// Only RuntimeException is caught; a checked exception from AirHost.call ends the
				// whole run.
				System.out.println("! " + e);
			}
			for (String event : events.subList(seen, events.size())) {
				System.out.println("event: " + event);
			}
		}
		for (FREContext context : contexts.values()) {
			context.dispose();
		}
		extension.dispose();
	}
}
