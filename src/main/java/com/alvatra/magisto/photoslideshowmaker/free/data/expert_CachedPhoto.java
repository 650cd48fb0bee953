/*
 * Extends expert_Photo with the editing state for one chosen photo: its select index, a Matrix, a
 * rotation, attached text stickers, the decoded source bitmap and a filtered copy.
 * getFilteredImage keeps the filtered copy until the source bitmap or the filter from
 * expert_GlobalConfig changes. It then rebuilds the copy through expert_CommonUtils.
 */
package com.alvatra.magisto.photoslideshowmaker.free.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_TextStickerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class expert_CachedPhoto extends expert_Photo{	
	private int selectIndex;
	private Matrix matrix;
	private Bitmap originBitmap;
	/**
	 * Derived from originBitmap; null means it must be rebuilt.
	 */
	private Bitmap currentBitmap;
	private GPUImageFilter currentFilter;
	private float rotation;	
	
	private List stickerViewList = new ArrayList();
	
	public Bitmap finalBitmap;	
	
	public int getSelectIndex(){
	    return selectIndex;
	}
	
	public void setSelectIndex(int selectIndex){
	    this.selectIndex = selectIndex;
	}
	
	public Matrix getMatrix() {
		return matrix;
	}
	
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	
	public Bitmap getOriginBitmap() {
		return originBitmap;
	}
	
	public void setOriginBitmap(Bitmap originBitmap) {
		this.originBitmap = originBitmap;
		// Clearing the cached copy forces the next getFilteredImage call to filter the new source.
		currentBitmap = null;
	}
	
	public float getRotation() {
		return rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up here.
	 */
	public List getStickerViewList() {
		return stickerViewList;
	}	
	
	public void addStickerView(expert_TextStickerView stickerView) {
		stickerViewList.add(stickerView);
	}
	
	public void removeStickerView(expert_TextStickerView stickerView) {
		stickerViewList.remove(stickerView);
	}
	
	public Bitmap getFilteredImage(Context context){
	    // Compares filter references, not contents: a new filter object triggers a rebuild even if
	    // its settings are equal.
	    if(currentBitmap == null || expert_GlobalConfig.getFilter() != currentFilter){
	    	currentBitmap = expert_CommonUtils.getFilteredBitmap(context, originBitmap, expert_GlobalConfig.getFilter());
	    	currentFilter = expert_GlobalConfig.getFilter();
	    }
	    
	    return currentBitmap;
	}
}
