/*
 * Feeds a grid of the photos chosen for a slideshow, plus one trailing cell for adding more. Every
 * tap, long press, removal and drag on a cell is reported to a single EditMomentsClickCallback.
 * The photo list is set from outside and held by reference. Display order comes from the
 * activity's mPositionList, and drag state comes from its mIsDrag and mDestPosition, so the
 * activity and this adapter share those fields. Each inflated cell gets its listeners and a holder
 * in its tag once, and getView then only switches visibilities and bitmaps.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.ui.expert_EditMomentsActivity;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;

import java.util.List;

public class expert_EditMomentsGridAdapter extends BaseAdapter {

	private List mCachedPhotoList;
	private LayoutInflater mLayoutInflater;
	private EditMomentsClickCallback mClickCallBack;
	/**
	 * Pixel height applied to every photo cell, computed once from the activity in the
	 * constructor.
	 */
	private int mGridItemHeight;
	private expert_EditMomentsActivity mActivity;

	public expert_EditMomentsGridAdapter(expert_EditMomentsActivity activity) {
		mActivity = activity;
		mLayoutInflater = LayoutInflater.from(activity);
		mGridItemHeight = expert_CommonUtils.getGridItemHeight(activity);
	}

	@Override
	public int getCount() {
		// One extra cell for the "add" item
		return (mCachedPhotoList == null ? 0 : mCachedPhotoList.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.expert_edit_moments_grid_item, null);

			ImageView photoView = (ImageView) convertView
					.findViewById(R.id.expert_photo_view);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView
					.getLayoutParams();
			// Only the height is forced here; the width stays as the layout defines it.
			params.height = mGridItemHeight;
			photoView.setLayoutParams(params);
			ImageView editView = (ImageView) convertView
					.findViewById(R.id.expert_edit_text);
			ImageView removeView = (ImageView) convertView
					.findViewById(R.id.expert_remove_view);
			ImageView addView = (ImageView) convertView
					.findViewById(R.id.expert_add_view);
			viewHolder = new ViewHolder();
			viewHolder.mPhotoView = photoView;
			viewHolder.mPhotoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickCallBack != null)
						mClickCallBack.onPhotoClickCallback(v);

				}
			});

			viewHolder.mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (mClickCallBack != null)
						return mClickCallBack.onPhotoLongClickCallback(v);
					// Returns true when no callback is set, so the long press is still consumed.
					return true;
				}
			});

			viewHolder.mRemoveView = removeView;
			viewHolder.mRemoveView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickCallBack != null)
						mClickCallBack.onRemoveClickCallback(v);

				}
			});
			viewHolder.mEditView = editView;
			viewHolder.mAddView = addView;
			viewHolder.mAddView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClickCallBack != null)
						mClickCallBack.onAddClickCallback(v);
				}
			});
			viewHolder.mConvertView= convertView;
			viewHolder.mConvertView.setOnDragListener(new View.OnDragListener() {
				
				
				@Override
				public boolean onDrag(View v, DragEvent event) {
					if (mClickCallBack != null)
						mClickCallBack.onPhotoDragCallback(v, event);
					// Returning true for every drag event, including the start event, keeps this
					// cell receiving the rest of the drag. The callback's own return value is
					// ignored.
					return true;
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The cell at index size is the add cell; it is also the only cell when no list is set. An
		// mID of -1 marks it.
		if (mCachedPhotoList == null || mCachedPhotoList.size() == position) {
			viewHolder.mID = -1;
			viewHolder.mAddView.setVisibility(View.VISIBLE);
			viewHolder.mPhotoView.setVisibility(View.INVISIBLE);
			viewHolder.mEditView.setVisibility(View.INVISIBLE);
			viewHolder.mRemoveView.setVisibility(View.INVISIBLE);
		} else {
			// Maps the grid position to a photo index through mPositionList. Both modulo steps
			// keep the index in range when the lengths differ. Example: position 4 with a
			// five-entry order list whose entry 4 is 7, and three photos, gives 7 % 3 = 1.
			int realPosition = ((Integer) mActivity.mPositionList
					.get(position % mActivity.mPositionList.size())).intValue();
			realPosition = realPosition % mCachedPhotoList.size();
			
			// While dragging, the cell at mDestPosition is blanked so it reads as the drop slot.
			// The other cells show the photo at their reordered index.
			if (mActivity.mIsDrag) {
				viewHolder.mPhotoView.setImageBitmap(((expert_CachedPhoto)mCachedPhotoList.get(realPosition)).getOriginBitmap());
				if (position == mActivity.mDestPosition) {
					viewHolder.mPhotoView.setVisibility(View.INVISIBLE);
					viewHolder.mEditView.setVisibility(View.INVISIBLE);
					viewHolder.mRemoveView.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.mPhotoView.setVisibility(View.VISIBLE);
					viewHolder.mEditView.setVisibility(View.VISIBLE);
					viewHolder.mRemoveView.setVisibility(View.VISIBLE);
				}
			} else {
				// Outside a drag, the holder is set as the tag of the photo and remove views, so
				// click handlers can read mID, the grid position.
				viewHolder.mID = position;
				viewHolder.mAddView.setVisibility(View.GONE);
				viewHolder.mPhotoView.setVisibility(View.VISIBLE);
				viewHolder.mPhotoView.setTag(viewHolder);
				viewHolder.mEditView.setVisibility(View.VISIBLE);
				viewHolder.mRemoveView.setVisibility(View.VISIBLE);
				viewHolder.mRemoveView.setTag(viewHolder);
				// ORIGINAL fit shows the whole photo inside the cell; any other fit type crops it
				// to fill the cell.
				if (expert_GlobalConfig.mFitType == expert_GlobalConstants.FIT_TYPE.ORIGINAL) {
					viewHolder.mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					viewHolder.mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				expert_CachedPhoto cachedPhoto = (expert_CachedPhoto) mCachedPhotoList
						.get(realPosition);
				viewHolder.mPhotoView.setImageBitmap(cachedPhoto
						.getOriginBitmap());
			}
		}
				

		return convertView;
	}

	/**
	 * Indices at or past the end are ignored instead of throwing. The removal acts on the caller's
	 * own list, since it is held by reference.
	 */
	public void removeCachedPhotoByPosition(int position) {
		if (mCachedPhotoList != null && mCachedPhotoList.size() > position) {
			mCachedPhotoList.remove(position);
		}
	}

	public void setCachedPhotoList(List list) {
		mCachedPhotoList = list;
	}

	public void setEditMomentsClickCallback(EditMomentsClickCallback callback) {
		mClickCallBack = callback;
	}

	public interface EditMomentsClickCallback {
		public void onAddClickCallback(View v);

		public void onPhotoClickCallback(View v);

		public void onRemoveClickCallback(View v);
		
		public boolean onPhotoDragCallback(View v, DragEvent event);
		
		public boolean onPhotoLongClickCallback(View v);
	}

	public class ViewHolder {
		public int mID;
		private ImageView mEditView;
		private ImageView mPhotoView;
		private ImageView mRemoveView;
		private ImageView mAddView;
		private View mConvertView;
	}
}
