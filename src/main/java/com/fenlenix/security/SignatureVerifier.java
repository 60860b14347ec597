package com.fenlenix.security;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies SHA1withRSA signatures of signed data against a Base64-encoded
 * RSA public key.
 */
public final class SignatureVerifier {

	/**
	 * Returns false when any input is empty. Otherwise it parses the key and checks the signature;
	 * a malformed key throws IllegalArgumentException instead of returning false.
	 */
	public static boolean isSignatureValid(String base64RsaPublicKey,
			String original, String signature) {
		if (TextUtils.isEmpty(signature)
				|| TextUtils.isEmpty(base64RsaPublicKey)
				|| TextUtils.isEmpty(original)) {
			return false;
		}

		return verifySignature(parsePublicKey(base64RsaPublicKey), original,
				signature);
	}

	private static boolean verifySignature(final PublicKey publicKey,
			final String signedData, final String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// getBytes uses the platform default charset, so the signature must have been made
			// over those same bytes.
			sig.update(signedData.getBytes());
			if (sig.verify(Base64.decode(signature))) {
				return true;
			}
		} catch (NoSuchAlgorithmException e) {
			/* Ignored */
		} catch (InvalidKeyException e) {
			/* Ignored */
		} catch (SignatureException e) {
			/* Ignored */
		} catch (Base64DecoderException e) {
			/* Ignored */
		}
		// Any verification or Base64 decoding error ends here as false.
		return false;
	}

	private static PublicKey parsePublicKey(String base64RsaPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(base64RsaPublicKey);
			return KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// A missing RSA provider is treated as unrecoverable, while bad key data is reported
			// as an invalid argument.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		} catch (Base64DecoderException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
