/*
 * Puts a string from ActionScript on the system clipboard, choosing the API by SDK level. Before
 * Honeycomb it uses the android.text ClipboardManager with setText. From Honeycomb on it uses the
 * android.content ClipboardManager with a plain-text ClipData. After writing, it checks that the
 * clipboard holds content and reports the outcome as a Boolean FREObject.
 */
package com.alretix.labsextensions.functions;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alretix.labsextensions.LabsExtensionContext;

public class SetClipBoardStringFunction implements FREFunction {

	public static final String KEY = "setClipboardString";
	private String tag;
	
	/**
	 * Copies args[0] to the clipboard. Returns true if the clipboard then holds content, false if
	 * the read succeeded but it doesn't, and null if the read fails, leaving the clipboard as it was.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		LabsExtensionContext ctx = (LabsExtensionContext)context;
		this.tag =  ctx.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY);
		FREObject returnValue = null;
		
		//Read parameters
		String clipBoardString = null;
		try {
			clipBoardString = args[0].getAsString();
			// False is created only after the string is read. If getAsString succeeds but this
			// line throws, the string is still written below, and the result stays null unless the
			// check sets true.
			returnValue = FREObject.newObject(false);
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		// Returns before touching the clipboard when no string was obtained from the first
		// argument.
		if(clipBoardString == null) {
			return returnValue;
		}
		
		// Gets a handle to the clipboard service.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) ctx.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(clipBoardString);
			try{
				// hasText reports only that some text is present, not that it equals
				// clipBoardString.
				if(clipboard.hasText()){
					returnValue = FREObject.newObject(true);
				}
			} catch(FREWrongThreadException e) {
				e.printStackTrace();
			}
		}
		else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// The label is descriptive metadata for the clip; pasting uses only the text.
			ClipData clip = ClipData.newPlainText("GnomeTownCopy", clipBoardString);
			clipboard.setPrimaryClip(clip);
			try{
				// hasPrimaryClip confirms that a clip exists, not that it is the one just set.
				if(clipboard.hasPrimaryClip()) {
					returnValue = FREObject.newObject(true);
				}
			} catch(FREWrongThreadException e) {
				e.printStackTrace();
			}
			
			
		}
		return returnValue;
	}

}
