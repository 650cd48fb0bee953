/*
 * Lists photo albums, each with a cover thumbnail and a label of bucket name and photo count.
 * Thumbnails load asynchronously through the shared ImageLoader, using one set of display options
 * built in the constructor. Albums without a cover path fall back to a placeholder drawable. The
 * album list is set by the caller and held by reference.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Album;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class expert_SelectPhotosAlbumListAdapter extends BaseAdapter {

	private List mAlbumList;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions mPhotoOptions;

	public expert_SelectPhotosAlbumListAdapter(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Thumbnails are cached in memory and on disk and follow EXIF orientation. They decode as
		// RGB_565, two bytes per pixel instead of four for ARGB_8888, and scale exactly to the
		// target size. The placeholder shows while loading.
		mPhotoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.expert_select_photos_placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public int getCount() {
		return mAlbumList == null ? 0 : mAlbumList.size();
	}

	@Override
	public expert_Album getItem(int position) {
		return mAlbumList == null ? null : (expert_Album) mAlbumList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.expert_select_photos_album_list_item, null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.expert_icon_view);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.expert_name_view);
			viewHolder = new ViewHolder();
			viewHolder.mIconView = iconView;
			viewHolder.mNameView = nameView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		expert_Album album = (expert_Album) mAlbumList.get(position);
		// TextUtils.isEmpty is true for a null or empty path, so such albums skip the loader and
		// show the placeholder directly.
		if (TextUtils.isEmpty(album.getPath()))
			viewHolder.mIconView
					.setImageResource(R.drawable.expert_select_photos_placeholder);
		else {
			String imageUri = "file://" + album.getPath();
			ImageLoader.getInstance().displayImage(imageUri,
					viewHolder.mIconView, mPhotoOptions);
		}
		// For example, a bucket named Camera holding 12 photos shows as "Camera ( 12 ) ".
		String name = album.getBucketName() + " ( " + album.getCount() + " ) ";
		viewHolder.mNameView.setText(name);
		return convertView;
	}

	public void setAlbumList(List list) {
		mAlbumList = list;
	}

	private class ViewHolder {
		private ImageView mIconView;
		private TextView mNameView;
	}
}
