/*
 * Reads the device's external image store through the content resolver. queryAlbumList groups
 * images by bucket, yielding one expert_Album per folder with a sample path and a photo count.
 * queryPhotoListByAlbumId lists the photos of one bucket, newest first. Both return null when the
 * query throws or yields no cursor, and an empty list when no row matches.
 */
package com.alvatra.magisto.photoslideshowmaker.free.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Album;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;

import java.util.ArrayList;
import java.util.List;

public class expert_PhotoDao{
    public List<expert_Album> queryAlbumList(Context context){			    
		ContentResolver cr = context.getContentResolver();
    	Uri uri = Media.EXTERNAL_CONTENT_URI;
    	// The COUNT(1) AS count column counts the rows in each group formed by the selection
    	// below.
    	String[] columns = new String[]{
    		ImageColumns.DATA,
	        ImageColumns.BUCKET_ID,
	        ImageColumns.BUCKET_DISPLAY_NAME,
	        "COUNT(1) AS count"
        };
    	// The provider places the selection inside parentheses in its WHERE clause. This string
    	// closes that group and opens another, giving WHERE (0==0) GROUP BY (bucket_id), which
    	// returns one row per bucket.
    	String selection = "0==0) GROUP BY (" + ImageColumns.BUCKET_ID;
    	String sortOrder = ImageColumns.DATE_TAKEN + " DESC";
    	try{
        	Cursor cursor = cr.query(uri, columns, selection, null, sortOrder);
        	if(cursor != null){
        		List<expert_Album> albumList = new ArrayList<expert_Album>();
        		while(cursor.moveToNext()){
                	expert_Album album = new expert_Album();
                	// With grouping, DATA holds the path of one image from the bucket, and that
                	// path becomes the album's path.
                	album.setPath(cursor.getString(cursor.getColumnIndex(ImageColumns.DATA)));
                	album.setBucketId(cursor.getInt(cursor.getColumnIndex(ImageColumns.BUCKET_ID)));
                	album.setBucketName(cursor.getString(cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME)));
                	album.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                	albumList.add(album);
        		}
            	cursor.close();
            	return albumList;
        	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return null;
    }
    
    public List<expert_Photo> queryPhotoListByAlbumId(Context context, int bucketId){
    	ContentResolver cr = context.getContentResolver();
    	Uri uri = Media.EXTERNAL_CONTENT_URI;
    	String[] columns = new String[]{
    		ImageColumns.DATA,
    		ImageColumns.DATE_TAKEN
    	};
    	// Rows with a negative date taken are left out.
    	String selection = ImageColumns.BUCKET_ID + " = '" + bucketId +  "' and datetaken >= 0";
    	String sortOrder = ImageColumns.DATE_TAKEN + " DESC";
        try{
        	Cursor cursor = cr.query(uri, columns, selection, null, sortOrder);
        	if(cursor != null){
        		List<expert_Photo> photoList = new ArrayList<expert_Photo>();
        		while(cursor.moveToNext()){
                	expert_Photo photo = new expert_Photo();
                	photo.setPath(cursor.getString(cursor.getColumnIndex(ImageColumns.DATA)));
                	photo.setTakenDate(cursor.getLong(cursor.getColumnIndex(ImageColumns.DATE_TAKEN)));
                	photoList.add(photo);
        		}
            	cursor.close();
            	return photoList;
        	}
        }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return null;
    }
}
