/*
 * Holds one image bucket as read by the photo DAO: a sample image path, the bucket id and name,
 * and how many images it holds.
 */
package com.alvatra.magisto.photoslideshowmaker.free.data;

public class expert_Album{
	private String path;
	private int bucketId;
	private String bucketName;
	/**
	 * Filled from the grouped COUNT(1) column, so it holds the image count for one bucket.
	 */
	private int count;
	
	public int getBucketId(){
		return bucketId;
	}
	
	public String getBucketName(){
		return bucketName;
	}
	
	public int getCount(){
		return count;
	}
	
	public String getPath(){
		return path;
	}
	
	public void setBucketId(int bucketId){
		this.bucketId = bucketId;
	}
	
	public void setBucketName(String bucketName){
		this.bucketName = bucketName;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public void setPath(String path){
		this.path = path;
	}	
}
