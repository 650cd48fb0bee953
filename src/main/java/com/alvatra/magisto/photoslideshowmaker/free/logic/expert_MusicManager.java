/*
 * Supplies the background-music choices and resolves a single picked track. getMusicList works on
 * a new thread: it opens a private app directory and fills it from the asset folder of the same
 * name when it holds no files. It then turns each file into an expert_Music named after the file
 * without its extension. getMusic turns a content or file URI into an expert_Music, using
 * expert_MusicDao for content URIs. Both methods share getMusicName for display names.
 */
package com.alvatra.magisto.photoslideshowmaker.free.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alvatra.magisto.photoslideshowmaker.free.dao.expert_MusicDao;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Music;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class expert_MusicManager{
	/**
	 * Returns at once on a null argument. The callback runs on the worker thread, not the UI
	 * thread, and only when the directory holds at least one file after the copy; otherwise it is
	 * never called.
	 */
	public void getMusicList(final Context context, final GetMusicListCallback getMusicListCallback){
		if(context == null || getMusicListCallback == null){
			return;
		}
		new Thread(){
			public void run() {
				// getDir creates the directory when needed; the exists check is a second guard.
				File musicDirectory = context.getDir(expert_GlobalConstants.MUSIC_DIRECTORY, Context.MODE_PRIVATE);
				if(!musicDirectory.exists()){
					musicDirectory.mkdirs();
				}
				
				String[] musicFileNames = musicDirectory.list();
				// The copy runs only while the directory is empty, so later calls read the files
				// already copied.
				if(musicFileNames == null || musicFileNames.length <= 0){
					copyAssetMusicToDestDirectory(context, expert_GlobalConstants.MUSIC_DIRECTORY, musicDirectory);
				}
				
				// The directory is listed again so that files copied just above are included.
				File[] musicFiles = musicDirectory.listFiles();
				if(musicFiles != null && musicFiles.length > 0){
					List<expert_Music> musicList = new ArrayList<expert_Music>();
					for(File file : musicFiles){
						expert_Music music = new expert_Music();
						String name = file.getName();						
						music.setName(getMusicName(name));
						music.setPath(file.getAbsolutePath());
						musicList.add(music);
					}
					getMusicListCallback.onFinish(musicList);
				}
			};
		}.start();
	}
	
	/**
	 * Copies every file in the asset folder into destDirectory under the same name. Returns true
	 * when the folder listed at least one file and no exception escaped. A failure inside
	 * copyAssetMusicFile does not change the result, because that method catches its own errors.
	 */
	private boolean copyAssetMusicToDestDirectory(Context context, String assetMusicDirectory, File destDirectory){
		boolean success = false;
		AssetManager assetManager = context.getAssets();
		
		try{
			String[] musicFileNames = assetManager.list(assetMusicDirectory);
			if(musicFileNames != null && musicFileNames.length > 0){
				for(int i = 0; i < musicFileNames.length; i++){
					String musicFileName = musicFileNames[i];
					copyAssetMusicFile(assetManager.open(assetMusicDirectory + File.separator + musicFileName), new File(destDirectory, musicFileName));
				}
				success = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Copies in 1 KB chunks and closes both streams at the end. A failed copy's file is deleted.
	 * The input stream is owned by this method.
	 */
	private static void copyAssetMusicFile(InputStream inputStream, File outputFile){											
		FileOutputStream outputStream = null;
        try{
	        outputStream = new FileOutputStream(outputFile);
	        byte[] buffer = new byte[1024];
	        int length = 0;
	        // read returns -1 at the end of the stream, which ends the loop.
	        while((length = inputStream.read(buffer)) > 0){
	            outputStream.write(buffer, 0, length);
	        }
	    }catch(Exception e){
	    	e.printStackTrace();
	    	outputFile.delete();
	    }finally{
	        if(outputStream != null){
	            try{
	        		outputStream.close();
	            }catch(IOException e){
                
	            }
	        }	        
	        try{
	            inputStream.close();
	        }catch(IOException e){
	        	
	        }
	    }
	}
	
	/**
	 * Returns null for a null argument, a scheme other than content or file, an empty path, or a
	 * file that does not exist.
	 */
	public expert_Music getMusic(Context context, Uri musicUri){
		if(context == null || musicUri == null){
			return null;
		}
		if(ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(musicUri.getScheme())){
			return new expert_MusicDao().queryMusic(context, musicUri);
		}else if(ContentResolver.SCHEME_FILE.equalsIgnoreCase(musicUri.getScheme())){
			String musicPath = musicUri.getPath();
			if(!TextUtils.isEmpty(musicPath)){
				File musicFile = new File(musicPath);
				if(musicFile.exists()){
					String musicFileName = musicFile.getName();
					expert_Music music = new expert_Music();
					music.setName(getMusicName(musicFileName));
					music.setPath(musicPath);
					return music;
				}
			}
		}
		return null;
	}
	
	/**
	 * The text after the last dot is dropped, so "song.mp3" becomes "song"; a name without a dot
	 * stays whole.
	 */
	private static String getMusicName(String fileName){
		return fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
	}
	
	public interface GetMusicListCallback{
		public void onFinish(List<expert_Music> musicList);
	}
}
