package com.alvatra.magisto.photoslideshowmaker.free.logic;

import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;

import java.io.File;
import java.util.HashMap;

public class expert_FontManager {

	/**
	 * Maps each .ttf or .otf file in the system and data font folders to its name without the
	 * extension. Missing folders are skipped.
	 */
	public static HashMap<String, String> enumerateFonts() {
		String[] fontDirs = { expert_GlobalConstants.SYSTEM_FONTS, expert_GlobalConstants.SYSTEM_FONT,
				expert_GlobalConstants.DATA_FONTS };
		HashMap<String, String> fonts = new HashMap<String, String>();
		for (String fontDir : fontDirs) {
			File[] files = new File(fontDir).listFiles();
			if (files == null) {
				continue;
			}
			for (File file : files) {
				String name = file.getName();
				String lower = name.toLowerCase();
				if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
					fonts.put(file.getAbsolutePath(), name.substring(0, name.lastIndexOf('.')));
				}
			}
		}
		return fonts;
	}
}
