/*
 * Converts between bytes and standard Base64 text with the + and / alphabet and = padding. encode
 * packs every three input bytes into a 24-bit value and emits four 6-bit symbols, then pads a one-
 * or two-byte tail. decode goes the other way through decodeInto, which reads four symbols at a
 * time via decodeSymbol and stops writing at the first padding sign.
 */
package com.EldaLio.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码工具
 */
public class Base64Codec {

	/**
	 * Index i holds the symbol for the 6-bit value i; decodeSymbol is its inverse.
	 */
	private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static String encode(byte[] data) {
		int len = data.length;
		StringBuffer buf = new StringBuffer((data.length * 3) / 2);
		int end = len - 3;
		int i = 0;
		int n = 0;

		// Only whole three-byte groups pass here; end is len - 3, so data[i + 2] stays in range.
		while (i <= end) {
			int d = (((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8) | (data[i + 2] & 0x0ff));

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append(ALPHABET[d & 63]);

			i += 3;

			if (n++ >= 14) {
				n = 0;
			}
		}

		// Two leftover bytes give three symbols and one pad, e.g. 0x4D 0x61 encodes to TWE=; one
		// leftover byte gives two symbols and two pads, e.g. 0x4D encodes to TQ==.
		if (i == 0 + len - 2) {
			int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == 0 + len - 1) {
			int d = ((data[i] & 0x0ff) << 16);

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append("==");
		}

		return buf.toString();
	}

	private static int decodeSymbol(char symbol) {
		if ((symbol >= 'A') && (symbol <= 'Z')) {
			return symbol - 'A' + 0;
		}

		if ((symbol >= 'a') && (symbol <= 'z'))
			return symbol - 'a' + 26;
		if ((symbol >= '0') && (symbol <= '9'))
			return symbol - '0' + 26 + 26;
		switch (symbol) {
		case '+':
			return 62;
		case '/':
			return 63;
		// Padding decodes as zero bits; decodeInto then checks for the '=' itself to decide how
		// many bytes to keep.
		case '=':
			return 0;
		}
		throw new RuntimeException("unexpected code: " + symbol);
	}

	public static byte[] decode(String str) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeInto(str, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	private static void decodeInto(String base64, OutputStream os)
			throws IOException {
		int length = base64.length();
		for (int i = 0; i < length;) {
			// Whitespace and control characters are skipped only between groups; a group's four
			// characters are read back to back, so a space inside one reaches decodeSymbol and
			// throws.
			if (base64.charAt(i) <= ' ') {
				i++;
				continue;
			}
			if (i == length)
				break;
			int n = (decodeSymbol(base64.charAt(i)) << 18)
					+ (decodeSymbol(base64.charAt(i + 1)) << 12)
					+ (decodeSymbol(base64.charAt(i + 2)) << 6)
					+ (decodeSymbol(base64.charAt(i + 3)));

			int b1 = (n >> 16) & 0x0ff;
			int b2 = (n >> 8) & 0x0ff;
			int b3 = n & 0x0ff;

			// The first byte is always written; a group like xy== yields one byte and xyz= yields
			// two.
			os.write(b1);
			if (base64.charAt(i + 2) == '=')
				break;
			os.write(b2);
			if (base64.charAt(i + 3) == '=')
				break;
			os.write(b3);
			i += 4;
		}
	}

}
