/*
 * Static helpers used across the app: dp-to-pixel conversion, view snapshots, GPU filtering of
 * bitmaps, cached screen metrics, working directories and a video share chooser. Screen metrics
 * are read once from the window manager into static fields and reused after that. Every later
 * value therefore reflects the display as it was first measured in the process.
 * cleanGlobalDataAndConfig clears the photo cache first and then resets the shared edit settings
 * held in expert_GlobalConfig.
 */
package com.alvatra.magisto.photoslideshowmaker.free.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;

import java.io.File;
import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class expert_CommonUtils {

	/**
	 * Filled by the first getScreenSize call and then returned as the same Point object each time,
	 * so a caller that changes it changes what every later call sees.
	 */
	private static Point mScreenSize;
	private static int mStatusBarHeight;
	/**
	 * These caches treat zero or less as not yet computed, so a stored result of 0 is recomputed
	 * on every call.
	 */
	private static int mGridItemHeight = 0;
	private static int mScreenHeight = 0;
	private static int mScreenWidth = 0;

	public static void cleanGlobalDataAndConfig() {
		expert_PhotoCache.getInstance().removeAllCachedPhoto();
		expert_GlobalConfig.cleanGlobalConfig();
	}

	public static int dp2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive input to the nearest pixel: 6 dp at
		// density 2.625 is 15.75, plus 0.5 gives 16.25, which truncates to 16.
		return (int) (dipValue * scale + 0.5f);
	}

	public static Bitmap getBitmapFromView(View view, int dwidth, int dheight) {
		int w = view.getWidth();
		int h = view.getHeight();

		view.invalidate();
		// The canvas is scaled so the view, drawn at its own size, fills the requested bitmap: a
		// 300x200 view drawn into 600x400 gives scales of 2.0 and 2.0, while unequal ratios
		// stretch it.
		float widthScale = (float) dwidth / w;
		float heightScale = (float) dheight / h;
		Bitmap bmp = Bitmap.createBitmap(dwidth, dheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.scale(widthScale, heightScale);
		view.draw(canvas);
		return bmp;
	}

	public static Bitmap getContentBitmap(View v, int dwidth, int dheight) {
		int w = v.getWidth();
		int h = v.getHeight();

		v.invalidate();
		// The scaling works as in getBitmapFromView, mapping the view's laid-out size onto dwidth
		// by dheight.
		float widthScale = (float) dwidth / w;
		float heightScale = (float) dheight / h;
		Bitmap bmp = Bitmap.createBitmap(dwidth, dheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.scale(widthScale, heightScale);
		v.draw(canvas);
		return bmp;
	}

	public static Bitmap getFilteredBitmap(Context context, Bitmap bitmap,
			GPUImageFilter filter) {
		// A null filter, such as entry 0 of EDIT_VIDEO_FILTERS, returns the input bitmap object
		// itself rather than a filtered copy.
		if (filter != null) {
			GPUImage image = new GPUImage(context);
			image.setFilter(filter);
			return image.getBitmapWithFilterApplied(bitmap);
		}
		return bitmap;
	}

	public static int getGridItemHeight(Context context) {
		if (mGridItemHeight <= 0) {
			// Each grid cell is one column's share of the screen width less 6 dp: a 1080 px wide
			// screen with 3 columns at density 3 gives 360 - 18 = 342.
			mGridItemHeight = getScreenSize(context).x / expert_GlobalConstants.GRID_COLUMN_COUNT
					- dp2px(context, 6);
		}
		return mGridItemHeight;
	}

	public static int getScreenHeight(Context context) {
		if (mScreenHeight <= 0) {
			mScreenHeight = getScreenSize(context).y;
		}
		return mScreenHeight;
	}

	public static Point getScreenSize(Context context) {
		if (mScreenSize == null) {
			mScreenSize = new Point();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getSize(mScreenSize);
		}
		return mScreenSize;
	}

	public static int getScreenWidth(Context context) {
		if (mScreenWidth <= 0) {
			mScreenWidth = getScreenSize(context).x;
		}
		return mScreenWidth;
	}

	public static int getStatusBarHeight(Context context) {
		// If any reflective step throws, the height stays 0, callers receive 0, and the lookup is
		// attempted again on the next call.
		if (mStatusBarHeight == 0) {
			try {
				// Reads the internal status_bar_height dimension id via reflection
				Class<?> r = Class
						.forName(expert_GlobalConstants.COM_ANDROID_INTERNAL_R_DIMEN);
				Object obj = r.newInstance();
				Field field = r
						.getField(expert_GlobalConstants.STATUS_BAR_HEIGHT);
				int x = (Integer) field.get(obj);
				mStatusBarHeight = context.getResources()
						.getDimensionPixelSize(x);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mStatusBarHeight;
	}

	public static String getTempWorkPath() {
		String path = null;
		// With external storage mounted, the path is the storage root plus "/VideoShow-temp/",
		// otherwise a fixed data path. The mkdirs result is not checked, so the path is returned
		// either way.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ expert_GlobalConstants.VIDEO_FLIP_TMP_PATH;
		} else {
			path = expert_GlobalConstants.VIDEO_FLIP_DATA_TMP_PATH;
		}

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return path;
	}

	public static String getWorkPath() {
		String path = null;
		// The choice works as in getTempWorkPath, but uses the "/VideoShow/" folder and its
		// matching data path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ expert_GlobalConstants.VIDEO_FLIP_PATH;
		} else {
			path = expert_GlobalConstants.VIDEO_FLIP_DATA_PATH;
		}

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return path;
	}

	public static void shareVideo(Context context, String title, Uri stream) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(expert_GlobalConstants.SHARE_VIDEO_MIME_TYPE);
		share.putExtra(Intent.EXTRA_STREAM, stream);
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(share, title));
	}

}
