/*
 * Entry point the AIR runtime instantiates. It logs initialize and dispose. For each context type
 * the ActionScript side asks for, it builds the matching context, passing the extension name to
 * those that build their tags from it.
 */
package com.alretix.labsextensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.alretix.labsextensions.amazon.AmazonAppStoreContext;
import com.alretix.labsextensions.billing.GooglePlayContext;
import com.alretix.labsextensions.playhaven.PlayHavenContext;
import com.alretix.labsextensions.tapjoy.TapjoyContext;

/**
 * The class the AIR runtime loads for the extension. It makes a context per context type; any type
 * it doesn't name gets the default context.
 */
public class LabsExtension implements FREExtension {

	public static final String EXTENSION_NAME = "com.alretix.labsextensions";

	private String tag = EXTENSION_NAME + ".LabsExtension";

	@Override
	public FREContext createContext(String contextType) {
		Log.i(tag, "Creating context " + contextType);
		// Each check calls equals on the context's KEY constant, so a null type (the default)
		// passes every check safely and reaches the last line.
		if (GooglePlayContext.KEY.equals(contextType)) {
			return new GooglePlayContext();
		}
		if (AmazonAppStoreContext.KEY.equals(contextType)) {
			return new AmazonAppStoreContext();
		}
		if (PlayHavenContext.KEY.equals(contextType)) {
			return new PlayHavenContext(EXTENSION_NAME);
		}
		if (TapjoyContext.KEY.equals(contextType)) {
			return new TapjoyContext(EXTENSION_NAME);
		}
		return new LabsExtensionContext(EXTENSION_NAME);
	}

	@Override
	public void dispose() {
		Log.i(tag, "Dispose extension");
	}

	@Override
	public void initialize() {
		Log.i(tag, "Initialize extension");
	}
}
