// Stand-in for the Adobe AIR runtime's exception of this name (com.adobe.fre).
package com.adobe.fre;

public class FRENoSuchNameException extends Exception {

	public FRENoSuchNameException(String message) {
		super(message);
	}
}
