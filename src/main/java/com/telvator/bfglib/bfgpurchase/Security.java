/*
 * Decodes the Base64 key into an RSA PublicKey, feeds the UTF-8 bytes of the purchase JSON to a
 * SHA1withRSA verifier, and checks the decoded signature. A missing argument, or any exception
 * such as bad Base64, a bad key or an unsupported algorithm, logs an error and returns false.
 */
package com.telvator.bfglib.bfgpurchase;

import android.text.TextUtils;
import android.util.Base64;

import com.telvator.bfglib.bfgutils.bfgLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a Google Play purchase against its signature with the app's public store key. */
public class Security {
	private static final String TAG = Security.class.getSimpleName();

	/**
	 * @param base64PublicKey the app's RSA public key (X.509, Base64)
	 * @param signedData the purchase JSON as Google returned it
	 * @param signature its Base64 SHA1withRSA signature
	 * @return true only if the signature is the key's signature of signedData
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			bfgLog.e(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		try {
			// Base64.decode throws IllegalArgumentException on bad input, and the catch below
			// turns that into false.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The bytes must match what was signed exactly, so signedData must be passed as
			// returned, not reparsed or reformatted.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			bfgLog.e(TAG, "Purchase verification failed: " + e.getMessage());
			return false;
		}
	}
}
