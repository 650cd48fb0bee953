/*
 * Lists directories by name so the user can pick one, backed by a raw List of File objects passed
 * in through setDirectoryList. Until a list is set, getCount returns 0 and getItem returns null.
 * Each row shows only the File's last path name.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;

import java.io.File;
import java.util.List;

public class expert_DirectoryPickerListAdapter extends BaseAdapter {

	private List mDirectoryList;
	private LayoutInflater mLayoutInflater;

	public expert_DirectoryPickerListAdapter(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDirectoryList == null ? 0 : mDirectoryList.size();
	}

	@Override
	public File getItem(int position) {
		return mDirectoryList == null ? null : (File) mDirectoryList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.expert_directory_picker_list_item, null);

			TextView directoryNameView = (TextView) convertView
					.findViewById(R.id.expert_directory_name_view);
			viewHolder = new ViewHolder();
			viewHolder.mDirectoryNameView = directoryNameView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// No null check is needed here because getCount is 0 while the list is null, so the list
		// view requests no rows. Every entry must be a File, or the cast throws
		// ClassCastException.
		viewHolder.mDirectoryNameView.setText(((File) mDirectoryList
				.get(position)).getName());
		return convertView;
	}

	private class ViewHolder {
		private TextView mDirectoryNameView;
	}

	/**
	 * The list is kept by reference. After changing it, the caller has to call
	 * notifyDataSetChanged for the rows to refresh.
	 */
	public void setDirectoryList(List list) {
		mDirectoryList = list;
	}
}
