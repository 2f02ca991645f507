/*
 * Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe), which no registry serves:
 * the string check the app calls.
 */
package org.kymjs.kjframe.utils;

public class StringUtils {

	/** True for null, "" or a text of only spaces, tabs and line breaks. */
	public static boolean isEmpty(CharSequence input) {
		if (input == null) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}
}
