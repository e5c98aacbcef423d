/*
 * Checks that purchase data came from the market: the key is decoded as an X.509 RSA public key,
 * and the data's UTF-8 bytes are verified against the base64 signature with SHA1withRSA.
 */
package com.alretix.labsextensions.billing;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the market's signed purchase data with the app's RSA public key.
 */
public class Security {

	private static final String TAG = "BillingSecurity";

	/** The app's public key, base64 encoded; set by billingInit. */
	public static String base64EncodedPublicKey;

	/** False, and logged, when no key is set or the data doesn't match its signature. */
	public static boolean verify(String signedData, String signature) {
		// The key must be set before purchase broadcasts arrive; until then every one is dropped
		// here.
		if (base64EncodedPublicKey == null) {
			Log.w(TAG, "No public key set: purchase data dropped");
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64EncodedPublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return true;
			}
			Log.w(TAG, "Signature does not match: purchase data dropped");
		} catch (Exception e) {
			// Bad base64, a malformed key or a null argument all end up here, and verify returns
			// false.
			Log.w(TAG, e);
		}
		return false;
	}
}
