/*
 * Supplies a fixed three-row list of sources for adding moments. Each row shows an icon and a
 * label from resources chosen by its position. Rows are inflated once and then recycled through a
 * holder kept in the view's tag, so getView only rebinds the icon and text.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;

public class expert_AddMomentsListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	public expert_AddMomentsListAdapter(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is fixed at three to match the cases in getView. A fourth row would fall to
		// the default case and keep whatever its recycled view last showed.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no data object or id, so a click handler can only tell them apart by
		// position.
		return null;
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
					R.layout.expert_add_moments_list_item, null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.expert_icon_view);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.expert_name_view);
			viewHolder = new ViewHolder();
			viewHolder.mIconView = iconView;
			viewHolder.mNameView = nameView;
			// Keeping the holder in the tag lets recycled views skip the findViewById lookups in
			// the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		switch (position) {
		case 0:
			viewHolder.mIconView
					.setImageResource(R.drawable.expert_add_moments_from_instagram);
			viewHolder.mNameView
					.setText(R.string.expert_add_moments_from_instagram);

			break;

		case 1:
			viewHolder.mIconView
					.setImageResource(R.drawable.expert_add_moments_from_facebook);
			viewHolder.mNameView
					.setText(R.string.expert_add_moments_from_fackbook);

			break;

		case 2:
			viewHolder.mIconView
					.setImageResource(R.drawable.expert_add_moments_from_system_album);
			viewHolder.mNameView
					.setText(R.string.expert_add_moments_from_system_album);

			break;

		default:
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView mIconView;
		private TextView mNameView;
	}
}
