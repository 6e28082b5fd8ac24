package com.android.dress.library.multi.utils;

import java.util.Locale;

/**
 * Tells image kinds by file extension, in any letter case.
 */
public class FileUtils {

	public static boolean isPNGImageName(String fileName) {
		// Lowercased with Locale.US so the result does not depend on the device locale; null is
		// false.
		return fileName != null && fileName.toLowerCase(Locale.US).endsWith(".png");
	}

	public static boolean isJpgImageName(String fileName) {
		if (fileName == null) {
			return false;
		}
		String name = fileName.toLowerCase(Locale.US);
		// Both ".jpg" and ".jpeg" count.
		return name.endsWith(".jpg") || name.endsWith(".jpeg");
	}
}
