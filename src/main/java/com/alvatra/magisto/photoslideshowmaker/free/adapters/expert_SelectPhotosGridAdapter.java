/*
 * Supplies a grid of photo thumbnails from a list of expert_Photo entries handed in through
 * setPhotoList. Each cell is inflated once, given the image height returned by
 * expert_CommonUtils.getGridItemHeight, and kept in a ViewHolder tag for reuse. getView then asks
 * the Universal Image Loader singleton to load the photo's file path into that cell, using one
 * shared set of display options. The adapter keeps the caller's list reference rather than a copy.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class expert_SelectPhotosGridAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions mPhotoOptions;
	private int mGridItemHeight;
	/**
	 * Raw list: getItem and getView cast each element to expert_Photo, so it must hold only that
	 * type. Null means an empty grid.
	 */
	private List mPhotoList;
	
	public expert_SelectPhotosGridAdapter(Context context){
	    mLayoutInflater = LayoutInflater.from(context);
	    // Built once and reused for every cell: a placeholder while loading, memory and disk
	    // caching, EXIF orientation applied, RGB_565 decoding (2 bytes per pixel instead of 4 for
	    // ARGB_8888) and the EXACTLY scale type.
	    mPhotoOptions = new DisplayImageOptions.Builder()
        	.showImageOnLoading(R.drawable.expert_select_photos_placeholder)
        	.cacheInMemory(true) 
		    .cacheOnDisk(true)
		    .considerExifParams(true)
		    .bitmapConfig(Bitmap.Config.RGB_565) 
		    .imageScaleType(ImageScaleType.EXACTLY)
		    .build();
	    mGridItemHeight = expert_CommonUtils.getGridItemHeight(context);
	}
    
	@Override
	public int getCount(){
	    return mPhotoList == null ? 0 : mPhotoList.size();
	}

	@Override
	public expert_Photo getItem(int position){
	    return mPhotoList != null ? (expert_Photo)mPhotoList.get(position) : null;
	}

	@Override
	public long getItemId(int position){
    	return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
	    ViewHolder viewHolder;
	    // The height is set only when a cell is first inflated, and recycled cells keep it.
	    if(convertView == null){	        	
            convertView = mLayoutInflater.inflate(R.layout.expert_select_photos_grid_item, null);
            ImageView photoView = (ImageView)convertView.findViewById(R.id.expert_photo_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
            layoutParams.height = mGridItemHeight;
            photoView.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder();
            viewHolder.mPhotoView = photoView;
            
            convertView.setTag(viewHolder);
	    }else{
	        viewHolder = (ViewHolder)convertView.getTag();
	    }              

        // There is no null check here; getCount reports 0 for a null list, so the grid requests no
        // views in that case.
        expert_Photo photo = (expert_Photo)mPhotoList.get(position);
        String uri = "file://" + photo.getPath();
       
	    ImageLoader.getInstance().displayImage(uri, viewHolder.mPhotoView, mPhotoOptions);
	    return convertView;
	}
    
    /**
     * Stores the reference only; no notifyDataSetChanged is sent here.
     */
    public void setPhotoList(List photoList){
        this.mPhotoList = photoList;
    }
    
    private class ViewHolder{
	    ImageView mPhotoView;
    }
}
