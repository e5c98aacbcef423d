// Stand-in for the Adobe AIR runtime's exception of this name (com.adobe.fre).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

	public FREInvalidObjectException(String message) {
		super(message);
	}
}
