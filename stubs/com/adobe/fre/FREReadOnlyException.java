// Stand-in for the Adobe AIR runtime's exception of this name (com.adobe.fre).
package com.adobe.fre;

public class FREReadOnlyException extends Exception {

	public FREReadOnlyException(String message) {
		super(message);
	}
}
