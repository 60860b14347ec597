package com.fenlenix.security;

/**
 * Thrown by Base64.decode for text that is not valid Base64.
 */
public final class Base64DecoderException extends Exception {

	public Base64DecoderException(String message) {
		super(message);
	}
}
