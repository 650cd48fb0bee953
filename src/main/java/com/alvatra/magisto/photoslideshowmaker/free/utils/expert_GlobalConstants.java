/*
 * Fixed values shared by the editor: request and result codes, string pieces joined into query
 * clauses and messages, storage paths, output size, and lookup tables of GPU filters and
 * transition icons. The static initializers build the filter and transition arrays once, when the
 * class is first loaded, so every caller shares the same filter objects. The three transition
 * arrays are parallel: position i in each refers to the same transition.
 */
package com.alvatra.magisto.photoslideshowmaker.free.utils;

import com.alvatra.magisto.photoslideshowmaker.free.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class expert_GlobalConstants {

	/**
	 * Holds 15 entries. expert_GlobalConfig.getFilter(int) reduces any index modulo this length,
	 * and getFilteredBitmap passes the bitmap through unchanged for the null entry.
	 */
	public static final GPUImageFilter[] EDIT_VIDEO_FILTERS;

	/**
	 * Parallel to EDIT_VIDEO_TRANSITION_ON_IDS and EDIT_VIDEO_TRANSITION_NAMES: each holds 8
	 * entries in the same order, so index 1 is the slide icon, its "_on" icon and "Slide".
	 */
	public static final int[] EDIT_VIDEO_TRANSITION_IDS;
	public static final int[] EDIT_VIDEO_TRANSITION_ON_IDS;
	public static final String[] EDIT_VIDEO_TRANSITION_NAMES;

	/**
	 * expert_GlobalConfig starts mFitType at SQUARE and resets it to SQUARE.
	 */
	public enum FIT_TYPE {
		ORIGINAL, SQUARE,
	}

	public enum SORT_TYPE {
		NEW_TO_OLD, OLD_TO_NEW, SELECTION_ORDER, SHUFFLE;
	}

	/**
	 * The string opens with an always-true condition, closes a parenthesis and starts a GROUP BY.
	 * It only forms valid SQL where the surrounding query supplies the opening parenthesis before
	 * it and the closing one after the grouping column.
	 */
	public static final String ALBUM_SELECTION = "0==0) GROUP BY (";

	public static final String CHOOSE = "Choose ";

	public static final String CHOOSE_DIRECTORY = "CHOOSE_DIRECTORY";

	public static final String COUNT = "count";

	public static final int DIRECTORY_PICK_REQUEST_CODE = 1000;

	public static final String DESC = " DESC";

	/**
	 * 50 * 1024 * 1024 is 52,428,800 bytes, which fits easily in an int.
	 */
	public static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

	public static final String DOT = ".";

	public static final String EMPTY = "";

	public static final int EDIT_PHOTO_CODE = 100;

	public static final int EDIT_PHOTO_DELETE_RESULT_CODE = 200;

	public static final int EDIT_PHOTO_EDITED_RESULT_CODE = 300;

	public static final int EDIT_VIDEO_CODE = 500;

	public static final String EDIT_VIDEO_CONTENT = "content";

	public static final String EDIT_VIDEO_FILE = "file";

	public static final String EDIT_VIDEO_MP4 = "mp4";

	public static final int EDIT_VIDEO_MUSIC_FILE_CHOOSE_CODE = 400;

	public static final String EDIT_VIDEO_RENDERING = "Rendering ";

	public static final String EDIT_VIDEO_PERCENTAGE = "% ...";

	public static final String EDIT_VIDEO_SECOND = "s";

	public static final String EDIT_VIDEO_TYPE = "audio/*";

	/**
	 * Evaluates to "Rendering 0% ...", the text shown before any progress is reported.
	 */
	public static final String EDIT_VIDEO_RENDERING_DIALOG_DEFAULT_MESSAGE = EDIT_VIDEO_RENDERING
			+ 0 + EDIT_VIDEO_PERCENTAGE;

	public static final String EXCEPT = " / ";

	public static final String FILE = "file://";

	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

	public static final float FRAME_RATE = 30f;

	public static final int GRID_COLUMN_COUNT = 3;

	public static final String ITEM = "Item";

	public static final String LEFT_BRACKETS = " ( ";

	public static final String LABEL = "Label";

	public static final String MUSIC_DIRECTORY = "music";

	public static final String ONLY_DIRECTORY = "ONLY_DIRECTORY";

	public static final String PATH = "Path: ";

	/**
	 * Evaluates to "COUNT(1) AS count", so the count column reads back under the name held in
	 * COUNT.
	 */
	public static final String PHOTO_COUNT_PROJECTION = "COUNT(1) AS "
			+ COUNT;

	/**
	 * Pieces for a string-literal comparison: column + " = '" + value + "' and " chains one
	 * condition onto the next, with the value placed between single quotes.
	 */
	public static final String PHOTO_SELECTION_AND = "' and ";
	public static final String PHOTO_SELECTION_EQUAL = " = '";
	public static final String PHOTO_SELECTION_GE_ZERO = " >= 0";

	/**
	 * A String.format pattern for six integers: the first prints as is, the other five are
	 * zero-padded to two digits (7 becomes "07"), and a hyphen follows the third.
	 */
	public static final String EDIT_VIDEO_DATE_FORMAT = "%d%02d%02d-%02d%02d%02d";

	public static final String EDIT_VIDEO_DOT_MP4 = ".mp4";

	public static final String POSITION = "POSITION";

	public static final String RIGHT_BRACKETS = " ) ";

	public static final String EDIT_VIDEO_VIDEO_FLIP = "VideoShow";

	public static final String EDIT_VIDEO_VIDEO_FLIP_NAME = EDIT_VIDEO_VIDEO_FLIP
			+ "-";

	public static final int SELECTED_PHOTO_MAX_COUNT = 10;
	public static final String SELECT_PHOTOS_FRAGMENT_TAG = "SELECT_PHOTOS_FRAGMENT_TAG";
	public static final String SELECT_PHOTOS_ALBUM_FRAGMENT_TAG = "SELECT_PHOTOS_ALBUM_FRAGMENT_TAG";

	public static final String SHARE_VIDEO_MIME_TYPE = "video/*";

	public static final String SHOW_HIDDEN_DIRECTORY = "SHOW_HIDDEN_DIRECTORY";

	public static final String SINGLE_QUOTES = "'";

	public static final String START_DIRECTORY = "START_DIRECTORY";

	public static final String SYSTEM_FONTS = "/system/fonts";
	public static final String SYSTEM_FONT = "/system/font";
	public static final String DATA_FONTS = "/data/fonts";

	/**
	 * Class and field names read reflectively by getStatusBarHeight; the $ selects the nested
	 * dimen class inside the internal R class.
	 */
	public static final String COM_ANDROID_INTERNAL_R_DIMEN = "com.android.internal.R$dimen";
	public static final String STATUS_BAR_HEIGHT = "status_bar_height";

	/**
	 * Evaluates to "/VideoShow-temp/", which getTempWorkPath appends to the external storage root.
	 */
	public static final String VIDEO_FLIP_TMP_PATH = "/" + EDIT_VIDEO_VIDEO_FLIP_NAME
			+ "temp" + "/";

	public static final String VIDEO_FLIP_DATA_TMP_PATH = "/data/data/VideoShow-temp/";

	/**
	 * Evaluates to "/VideoShow/", which getWorkPath appends to the external storage root.
	 */
	public static final String VIDEO_FLIP_PATH = "/" + EDIT_VIDEO_VIDEO_FLIP
			+ "/";

	public static final String VIDEO_FLIP_DATA_PATH = "/data/data/VideoShow/";

	public static final int VIDEO_HEIGHT = 600;

	/**
	 * expert_GlobalConfig.getVideoSize returns this width whenever mVideoQuality is neither 1 nor
	 * 2.
	 */
	public static final int VIDEO_WIDTH = 600;

	static {
		// Index 0 stays without a filter
		EDIT_VIDEO_FILTERS = new GPUImageFilter[] {
				null,
				new GPUImageGrayscaleFilter(),
				new GPUImageFilterGroup(new ArrayList<GPUImageFilter>() {
					{
						// GPUImageFilterGroup applies its filters in list order, so the image is
						// brightened before it is turned gray. The double-brace initializer fills
						// the list inline through an anonymous ArrayList subclass.
						add(new GPUImageBrightnessFilter(0.2f));
						add(new GPUImageGrayscaleFilter());
					}
				}),
				new GPUImageFilterGroup(new ArrayList<GPUImageFilter>() {
					{
						// The same order applies here: brighten first, then apply monochrome.
						add(new GPUImageBrightnessFilter(0.2f));
						add(new GPUImageMonochromeFilter());
					}
				}), new GPUImageMonochromeFilter(),
				new GPUImageRGBFilter(0.75f, 1f, 1f),
				new GPUImageRGBFilter(1f, 0.75f, 1f),
				new GPUImageRGBFilter(1f, 1f, 0.75f),
				new GPUImageRGBFilter(0.75f, 1f, 0.75f),
				new GPUImageRGBFilter(1f, 0.75f, 0.75f),
				new GPUImageRGBFilter(0.75f, 0.75f, 1f),
				new GPUImageBrightnessFilter(0.3f),
				new GPUImageSepiaFilter(0.5f),
				new GPUImageAlphaBlendFilter(0.5f),
				new GPUImageEmbossFilter(0.5f), };
	}

	static {
		EDIT_VIDEO_TRANSITION_IDS = new int[] {
				R.drawable.expert_edit_video_transition_default,
				R.drawable.expert_edit_video_transition_slide,
				R.drawable.expert_edit_video_transition_circle,
				R.drawable.expert_edit_video_transition_flop,
				R.drawable.expert_edit_video_transition_pop,
				R.drawable.expert_edit_video_transition_push,
				R.drawable.expert_edit_video_transition_cover,
				R.drawable.expert_edit_video_transition_shuffle, };
		// The names follow the same order as the two icon arrays, with "Shuffle" last at index 7.
		EDIT_VIDEO_TRANSITION_NAMES = new String[] { "Default", "Slide",
				"Circle", "Flop", "Pop", "Push", "Cover", "Shuffle" };
		EDIT_VIDEO_TRANSITION_ON_IDS = new int[] {
				R.drawable.expert_edit_video_transition_default_on,
				R.drawable.expert_edit_video_transition_slide_on,
				R.drawable.expert_edit_video_transition_circle_on,
				R.drawable.expert_edit_video_transition_flop_on,
				R.drawable.expert_edit_video_transition_pop_on,
				R.drawable.expert_edit_video_transition_push_on,
				R.drawable.expert_edit_video_transition_cover_on,
				R.drawable.expert_edit_video_transition_shuffle_on, };
	}

}
