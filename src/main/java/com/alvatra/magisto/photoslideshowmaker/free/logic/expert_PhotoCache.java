/*
 * Keeps one process-wide ordered list of expert_CachedPhoto objects, reached through a lazily
 * created singleton. The list itself is handed to callers and is not synchronized, so readers such
 * as the photo manager's worker thread see later changes.
 */
package com.alvatra.magisto.photoslideshowmaker.free.logic;

import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;

import java.util.ArrayList;
import java.util.List;

public class expert_PhotoCache{
	private List<expert_CachedPhoto> mCachedPhotoList = new ArrayList<expert_CachedPhoto>();
	private static expert_PhotoCache mInstance;
	
	private expert_PhotoCache(){
		
	}
	
	/**
	 * Double-checked: the lock is taken only while no instance exists yet.
	 */
	public static expert_PhotoCache getInstance(){
		if(mInstance == null){
			synchronized (expert_PhotoCache.class) {
				if(mInstance == null){
					mInstance = new expert_PhotoCache();
				}
			}
		}
		return mInstance;
	}
	
	public void addCachedPhoto(expert_CachedPhoto photo){
		mCachedPhotoList.add(photo);
	}
	
	/**
	 * Later items shift up by one; a position above the list size throws.
	 */
	public void addCachedPhotoByPosition(int position, expert_CachedPhoto photo){
		mCachedPhotoList.add(position, photo);
	}				
	
	public expert_CachedPhoto getCachedPhotoByPosition(int position){
		return mCachedPhotoList.get(position);
	}
	
	public List<expert_CachedPhoto> getCachedPhotoList(){
		return mCachedPhotoList;
	}	
	
	public void removeAllCachedPhoto(){
		mCachedPhotoList.clear();
	}
	
	/**
	 * The Object parameter selects List.remove(Object), so this removes the first equal element
	 * rather than removing by index.
	 */
	public void removeCachedPhoto(Object object){
		mCachedPhotoList.remove(object);
	}
	
	public void removeCachedPhotoByPosition(int position){
		mCachedPhotoList.remove(position);
	}
}
