/*
 * Fills list-view rows from the same kind of string-map list. Each row gets the "appname" text in
 * a font loaded from the "dark.ttf" asset, plus an image fetched with Glide from the "image" URL;
 * the progress bar is hidden once the picture is ready. Row views are reused through a ViewHolder
 * stored as the view's tag. getItem and getItemId both return the position itself.
 */
package com.alvatra.start;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alvatra.magisto.photoslideshowmaker.free.R;

import java.util.ArrayList;
import java.util.HashMap;

public class expert_Adapter_side extends BaseAdapter {

	private Activity act;
	private ArrayList<HashMap<String, String>> list;
	private ViewHolder holder;

	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;

	public expert_Adapter_side(Activity activity, ArrayList<HashMap<String, String>> adds) {
		act = activity;
		list = adds;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A fresh holder is built on every call but is replaced by the tagged one when a recycled
		// view comes in.
		holder = new ViewHolder();
		if (convertView == null) {			
			row = inflater.inflate(R.layout.expert_expert_expert_expert_side_row, null);
			holder.imageView = (ImageView) row.findViewById(R.id.expert_expert_expert_expert_expert_img_add);
			holder.progressBar = (ProgressBar)row.findViewById(R.id.expert_expert_expert_expert_expert_progressBar);
			holder.appname = (TextView) row.findViewById(R.id.expert_expert_expert_expert_expert_tv_add);
			row.setTag(holder);
		} else 	holder = (ViewHolder) convertView.getTag();
		
		
		// The font is loaded from assets on every bind.
		Typeface myTypeface = Typeface.createFromAsset(act.getAssets(), "dark.ttf");
		holder.appname.setTypeface(myTypeface);
		holder.appname.setText(list.get(position).get("appname"));
		// Shown again for a recycled row so the spinner covers the wait for the new image.
		holder.progressBar.setVisibility(View.VISIBLE);
		
		// keep this row's holder; the field is reused by later rows
		final ViewHolder rowHolder = holder;
		Glide.with(act).load(list.get(position).get("image")).into(new GlideDrawableImageViewTarget(holder.imageView){
			
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation anim) {
				super.onResourceReady(resource, anim);
				rowHolder.imageView.setVisibility(View.VISIBLE);
				rowHolder.progressBar.setVisibility(View.GONE);
			}
		});
		
		return row;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView appname;
		ProgressBar progressBar;
	}
}
