package com.symetia.utils;

/** Text of a push notification, whose payload carries non-ASCII characters as Java-style unicode escapes (backslash, u, four hex digits). */
public final class TextHelper {

	public static String decodeText(String text) {
		StringBuilder decoded = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\' && i + 6 <= text.length() && (text.charAt(i + 1) == 'u' || text.charAt(i + 1) == 'U')
					&& text.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
				decoded.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				decoded.append(c);
				i++;
			}
		}
		return decoded.toString();
	}
}
