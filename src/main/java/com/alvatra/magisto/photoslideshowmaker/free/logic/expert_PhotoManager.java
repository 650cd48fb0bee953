/*
 * Runs media-store queries and bitmap loading off the calling thread. Each public method starts a
 * new Thread and reports through its own callback interface, which runs on that worker thread.
 * Album and photo lists come from expert_PhotoDao and may be null when a query fails.
 * generateBitmapForCachedPhoto walks the shared expert_PhotoCache list and decodes a scaled source
 * bitmap for each entry that still lacks one.
 */
package com.alvatra.magisto.photoslideshowmaker.free.logic;

import android.content.Context;

import com.alvatra.magisto.photoslideshowmaker.free.dao.expert_PhotoDao;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Album;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;

import java.util.List;

public class expert_PhotoManager {

	public interface GetAlbumListCallback {
		public void onFinish(List<expert_Album> albumList);
	}

	public interface GetAlbumPhotoListCallback {
		public void onFinish(List<expert_Photo> photoList);
	}

	public interface GenerateBitmapForCachedPhotoCallback {
		public void onFinish();
	}

	public void getAlbumList(final Context context,
			final GetAlbumListCallback callback) {
		// Returns without calling back when an argument is null.
		if (context == null || callback == null) {
			return;
		}
		new Thread() {
			public void run() {
				List<expert_Album> albumList = new expert_PhotoDao()
						.queryAlbumList(context);
				callback.onFinish(albumList);
			};
		}.start();
	}

	public void getAlbumPhotoList(final Context context,
			final int bucketId, final GetAlbumPhotoListCallback callback) {
		if (context == null || callback == null) {
			return;
		}
		new Thread() {
			public void run() {
				List<expert_Photo> photoList = new expert_PhotoDao()
						.queryPhotoListByAlbumId(context, bucketId);
				callback.onFinish(photoList);
			};
		}.start();
	}

	public void generateBitmapForCachedPhoto(final GenerateBitmapForCachedPhotoCallback callback) {
		// With an empty cache no thread starts and the callback is never called.
		if (expert_PhotoCache.getInstance().getCachedPhotoList().size() > 0) {
			new Thread() {
				public void run() {
					expert_PhotoLoader photoLoader = new expert_PhotoLoader();
					for (expert_CachedPhoto cachedPhoto : expert_PhotoCache
							.getInstance().getCachedPhotoList()) {
						// Entries that already hold a bitmap are skipped, so repeated calls load
						// only new entries. setOriginBitmap also clears the filtered copy.
						if (cachedPhoto.getOriginBitmap() == null) {
							cachedPhoto.setOriginBitmap(photoLoader
									.getScalePhotoFromFile(cachedPhoto
											.getPath()));
						}
					}
					callback.onFinish();
				};
			}.start();
		}
	}
}
