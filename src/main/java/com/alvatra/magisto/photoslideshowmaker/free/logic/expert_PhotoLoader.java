/*
 * Decodes an image file scaled down toward 600 by 600 pixels by reading the bounds first, then
 * decoding the pixels with a sample size.
 */
package com.alvatra.magisto.photoslideshowmaker.free.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

public class expert_PhotoLoader{	
	public Bitmap getScalePhotoFromFile(String path){
		Options options = new Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);
	    options.inSampleSize = calculateInSampleSize(options, 600, 600);
	    options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Stays 1 when both sides fit within the request, or when the bounds could not be read.
	 */
	private int calculateInSampleSize(Options options, int reqWidth, int reqHeight){
		int inSampleSize = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		if(width > reqWidth || height > reqHeight){
			int divisorWidth = Math.round((float)width / (float)reqWidth);
			int divisorHeight = Math.round((float)height / (float)reqHeight);
			// For a 4000 by 3000 image, the width divisor is round(6.67)=7 and the height divisor
			// is round(5.0)=5. The smaller value, 5, is chosen, giving about 800 by 600.
			inSampleSize = divisorHeight >= divisorWidth ? divisorWidth : divisorHeight;
		}
		return inSampleSize;
	}
}
