/*
 * Process-wide mutable settings for the slideshow being edited, kept in public static fields that
 * any class can read or write. cleanGlobalConfig restores each field to its initial value and
 * clears the shuffle list in place.
 */
package com.alvatra.magisto.photoslideshowmaker.free.utils;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class expert_GlobalConfig {

	public static expert_GlobalConstants.FIT_TYPE mFitType = expert_GlobalConstants.FIT_TYPE.SQUARE;
	public static int mMusicStartMilliSecond = 0;
	public static int mSelectIndex = 0;
	public static float mTotalSecond = 15f;
	public static int mTransition = 0;
	public static ArrayList<Integer> mTransitionShuffles = new ArrayList<Integer>();
	public static int mVideoQuality = 0;

	public static int mWorkingPhotoIndex = 0;

	public static String mMusicSource;

	private static GPUImageFilter mFilter;

	public static void cleanGlobalConfig() {
		mFitType = expert_GlobalConstants.FIT_TYPE.SQUARE;
		mWorkingPhotoIndex = 0;
		mTotalSecond = 15f;
		mMusicSource = null;
		mMusicStartMilliSecond = 0;
		mTransition = 0;
		mFilter = null;
		mTransitionShuffles.clear();
		mVideoQuality = 0;
		mSelectIndex = 0;
	}

	public static GPUImageFilter getFilter() {
		return mFilter;
	}

	public static GPUImageFilter getFilter(int filter) {
		// The index wraps modulo the 15 filters, so 17 selects entry 2. A negative index gives a
		// negative remainder and throws, and index 0 yields null.
		return expert_GlobalConstants.EDIT_VIDEO_FILTERS[filter
				% expert_GlobalConstants.EDIT_VIDEO_FILTERS.length];
	}

	public static double getVideoQuality() {
		return 1;
	}

	public static int getVideoSize() {
		// Quality 1 gives 320, quality 2 gives 160, and any other value gives VIDEO_WIDTH, which
		// is 600.
		if (mVideoQuality == 1) {
			return 320;
		} else if (mVideoQuality == 2) {
			return 160;
		}
		return expert_GlobalConstants.VIDEO_WIDTH;
	}

	public static void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

}
