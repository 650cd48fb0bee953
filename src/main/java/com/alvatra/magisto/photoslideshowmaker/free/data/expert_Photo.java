/*
 * Holds one image's file path and its date taken, as read from the media store.
 */
package com.alvatra.magisto.photoslideshowmaker.free.data;

public class expert_Photo{
	private String path;
	private long takenDate;
	
	public String getPath(){
		return path;
	}
	
	public long getTakenDate(){
		return takenDate;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public void setTakenDate(long takenDate){
		this.takenDate = takenDate;
	}
}
