// Stand-in for the Adobe AIR runtime's exception of this name (com.adobe.fre).
package com.adobe.fre;

public class FREASErrorException extends Exception {

	public FREASErrorException(String message) {
		super(message);
	}
}
