/*
 * Lists the fonts returned by expert_FontManager.enumerateFonts, drawing each font's name in its
 * own typeface. The map is read once in the constructor. Its keys, used as font file paths, are
 * fixed into an array so positions stay stable between calls.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_FontManager;

import java.util.HashMap;

public class expert_EditPhotoFontListAdapter extends BaseAdapter{

	private HashMap mFontMap;
	private LayoutInflater mLayoutInflater;
	private Object[] mFontPaths;
	
	public expert_EditPhotoFontListAdapter(Context context){
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFontMap = expert_FontManager.enumerateFonts();
		mFontPaths = mFontMap.keySet().toArray();
	}
	@Override
	public int getCount() {
		// Counts map entries, which equals the key array's length since both come from the same
		// map at construction.
		return mFontMap == null ? 0 :mFontMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Builds a new Typeface from the file on each call; none is cached.
		return mFontPaths == null ? null : Typeface.createFromFile(String.valueOf(mFontPaths[position]));
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.expert_edit_photo_font_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mFontNameView = (TextView) convertView.findViewById(R.id.expert_font_name_view);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String key = (String) mFontPaths[position];
		String fontName = (String) mFontMap.get(key);
		viewHolder.mFontNameView.setText(fontName);
		// The typeface is loaded from the key's file every time a row is bound, so scrolling reads
		// font files again.
		viewHolder.mFontNameView.setTypeface(Typeface.createFromFile(key));
		return convertView;
	}
	
	private class ViewHolder{
		private TextView mFontNameView;
	}
}
