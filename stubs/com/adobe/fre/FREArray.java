// Stand-in for the Adobe AIR runtime's FREArray: an ActionScript Array of FREObjects.
package com.adobe.fre;

import java.util.Arrays;

/**
 * Stores elements in a Java array; AIR's FREArray wraps an ActionScript Array.
 */
public class FREArray extends FREObject {

	private final FREObject[] elements;

	private FREArray(int length) throws FREWrongThreadException {
		super(null, null, null);
		elements = new FREObject[length];
	}

	public static FREArray newArray(int length) throws FREASErrorException,
			FREWrongThreadException, IllegalStateException {
		return new FREArray(length);
	}

	public void setObjectAt(int index, FREObject element) throws FREInvalidObjectException,
			FRETypeMismatchException, FREWrongThreadException, IllegalStateException {
		checkThread();
		elements[index] = element;
	}

	@Override
	public String toString() {
		return Arrays.toString(elements);
	}
}
