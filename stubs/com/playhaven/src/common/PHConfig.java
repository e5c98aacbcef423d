// Stand-in for PlayHaven's SDK configuration: the credentials its requests go out with.
package com.playhaven.src.common;

public class PHConfig {

	public static String token;
	public static String secret;
}
