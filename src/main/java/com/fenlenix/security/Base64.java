/*
 * Decodes Base64 text by shifting each digit's six bits into an accumulator and writing a byte
 * whenever eight or more bits are pending; leftover bits below eight are dropped. Length and
 * padding are checked only after the whole text is read.
 */
package com.fenlenix.security;

import java.io.ByteArrayOutputStream;

/**
 * Decodes standard Base64 (RFC 4648 alphabet, '=' padding). Whitespace is skipped.
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * Returns the digit's 6-bit value, or -1 for any character outside the alphabet.
	 */
	private static int valueOf(char c) {
		if (c >= 'A' && c <= 'Z') return c - 'A';
		if (c >= 'a' && c <= 'z') return c - 'a' + 26;
		if (c >= '0' && c <= '9') return c - '0' + 52;
		if (c == '+') return 62;
		if (c == '/') return 63;
		return -1;
	}

	public static byte[] decode(String text) throws Base64DecoderException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
		int bits = 0;
		int bitCount = 0;
		int digits = 0;
		int padding = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				continue;
			}
			if (c == '=') {
				padding++;
				continue;
			}
			int value = valueOf(c);
			// A digit after any '=' is rejected, so padding may only end the text.
			if (value < 0 || padding > 0) {
				throw new Base64DecoderException("Bad Base64 character at " + i);
			}
			// At most 14 bits are ever pending, so 16 bits suffice. Example: digits 19 then 16
			// give bits 1232 and bitCount 12, so the byte written is (1232 >> 4) & 0xff = 77 and 4
			// bits remain.
			bits = ((bits << 6) | value) & 0xffff;
			bitCount += 6;
			digits++;
			if (bitCount >= 8) {
				bitCount -= 8;
				out.write((bits >> bitCount) & 0xff);
			}
		}
		// a group of four digits ends with 0, 2 or 3 digits; padding only fills a group
		if (digits % 4 == 1 || padding > 2 || (padding > 0 && (digits + padding) % 4 != 0)) {
			throw new Base64DecoderException("Bad Base64 length");
		}
		return out.toByteArray();
	}
}
