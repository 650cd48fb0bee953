package com.alvatra.magisto.photoslideshowmaker.free.logic;

import java.io.File;
import java.util.ArrayList;

public class expert_DirectoryManager {

	/**
	 * Keeps folders, and files too when onlyDirectory is false; hidden entries only when
	 * showHidden. A null listing gives an empty list.
	 */
	public ArrayList<File> filterFileAndHiddenFile(File[] files, boolean onlyDirectory, boolean showHidden) {
		ArrayList<File> result = new ArrayList<File>();
		if (files == null) {
			return result;
		}
		for (File file : files) {
			if ((file.isDirectory() || !onlyDirectory) && (showHidden || !file.isHidden())) {
				result.add(file);
			}
		}
		return result;
	}
}
