/*
 * Looks up one audio item's title and file path through the content resolver and returns them as
 * an expert_Music.
 */
package com.alvatra.magisto.photoslideshowmaker.free.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Music;

public class expert_MusicDao{
	/**
	 * Reads only the first row of the query. Returns null when the provider gives no cursor,
	 * returns no rows, or throws. Every cursor that was opened is closed in the finally block.
	 */
	public expert_Music queryMusic(Context context, Uri uri){
		ContentResolver cr = context.getContentResolver();
    	String[] columns = new String[]{
    		MediaStore.Audio.AudioColumns.TITLE,
    		MediaStore.Audio.AudioColumns.DATA
    	};
        Cursor cursor = null;
        try{
        	cursor = cr.query(uri, columns, null, null, null);            
        	if(cursor != null && cursor.moveToFirst()){
            	expert_Music music = new expert_Music();
            	music.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));
            	music.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
            	return music;
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	if(cursor != null){
        		cursor.close();
        	}
        }
        return null;
	}
}
