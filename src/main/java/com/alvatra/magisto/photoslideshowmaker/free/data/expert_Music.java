package com.alvatra.magisto.photoslideshowmaker.free.data;

/**
 * One music track: display name, file path and play progress in percent (0 when not playing).
 */
public class expert_Music{
	private String name;
	private String path;
	private int progress;
	
	public String getName(){
		return name;
	}
	
	public String getPath(){
		return path;
	}
	
	public int getProgress(){
		return progress;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public void setProgress(int progress){
		this.progress = progress;
	}
}
