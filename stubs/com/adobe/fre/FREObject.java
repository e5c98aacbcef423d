// Stand-in for the Adobe AIR runtime's FREObject: an int, double, boolean or string value, or an
// ActionScript object (class name, constructor arguments, properties). Like the runtime, it may only
// be made or changed on the main thread.
package com.adobe.fre;

import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject {

	private final Object value;
	private final String className;
	private final FREObject[] constructorArgs;
	private final Map<String, FREObject> properties = new LinkedHashMap<String, FREObject>();

	FREObject(Object value, String className, FREObject[] constructorArgs) throws FREWrongThreadException {
		checkThread();
		this.value = value;
		this.className = className;
		this.constructorArgs = constructorArgs;
	}

	static void checkThread() throws FREWrongThreadException {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new FREWrongThreadException("FREObject used off the main thread");
		}
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value, null, null);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject(value, null, null);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value, null, null);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value, null, null);
	}

	public static FREObject newObject(String className, FREObject[] constructorArgs)
			throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
			FRENoSuchNameException, FREWrongThreadException, IllegalStateException {
		// Any class name is accepted and nothing is built, unlike the runtime, which throws
		// FRENoSuchNameException when no ActionScript class has that name.
		return new FREObject(null, className, constructorArgs);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException, IllegalStateException {
		return as(String.class);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException, IllegalStateException {
		return as(Integer.class);
	}

	private <T> T as(Class<T> type) throws FRETypeMismatchException, FREWrongThreadException {
		checkThread();
		boolean matches = className == null && (type.isInstance(value) || value == null && type == String.class);
		if (!matches) {
			throw new FRETypeMismatchException(this + " cannot be read as " + type.getSimpleName());
		}
		return type.cast(value);
	}

	public void setProperty(String name, FREObject propertyValue) throws FRETypeMismatchException,
			FREInvalidObjectException, FREASErrorException, FRENoSuchNameException,
			FREReadOnlyException, FREWrongThreadException, IllegalStateException {
		checkThread();
		if (className == null) {
			throw new FRETypeMismatchException(this + " has no properties");
		}
		// Any name is stored, unlike the runtime, which throws FRENoSuchNameException for a
		// property that a sealed class lacks.
		properties.put(name, propertyValue);
	}

	@Override
	public String toString() {
		if (className != null) {
			return className + (constructorArgs == null ? "" : Arrays.toString(constructorArgs)) + properties;
		}
		return value instanceof String ? '"' + (String) value + '"' : String.valueOf(value);
	}
}
