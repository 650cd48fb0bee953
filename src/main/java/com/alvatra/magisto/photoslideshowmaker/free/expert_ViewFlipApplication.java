/*
 * Sets up the shared ImageLoader once, when the application process starts, before any activity
 * displays images through it.
 */
package com.alvatra.magisto.photoslideshowmaker.free;

import android.app.Application;
import android.content.Context;

import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class expert_ViewFlipApplication extends Application {

	private void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Loader threads run two steps below normal priority, so image decoding competes less with
		// the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(expert_GlobalConstants.DISK_CACHE_SIZE);
		// LIFO serves the most recently requested image first, which favours the rows that just
		// scrolled into view. Disk cache files are named by the MD5 of the image URI.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}
}
