/*
 * Shows a list of expert_Music tracks, each with a name, a progress bar and a play/pause button
 * whose taps go to one PlayClickCallback. The caller sets the list and the callback. Playback
 * state is read from each track's progress, so the bar and button change only when rows are
 * rebound after that value changes.
 */
package com.alvatra.magisto.photoslideshowmaker.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Music;

import java.util.List;

public class expert_SelectMusicListAdapter extends BaseAdapter {

	private List mMusicList;
	private LayoutInflater mLayoutInflater;
	private PlayClickCallback mPlayClickCallback;

	public expert_SelectMusicListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mMusicList == null ? 0 : mMusicList.size();
	}

	@Override
	public expert_Music getItem(int position) {
		return mMusicList == null ? null : (expert_Music) mMusicList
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
					R.layout.expert_select_music_list_item, null);
			ProgressBar musicPlayProgressBar = (ProgressBar) convertView.findViewById(R.id.expert_music_play_progress_bar);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.expert_name_view);
			ImageView playView = (ImageView) convertView
					.findViewById(R.id.expert_play_view);
			viewHolder = new ViewHolder();
			viewHolder.mMusicPlayProgressBar = musicPlayProgressBar;
			viewHolder.mNameView = nameView;
			viewHolder.mPlayView = playView;
			// The listener is set once per inflated row. Which row was tapped comes from the
			// view's tag, which is rewritten on every bind below.
			viewHolder.mPlayView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPlayClickCallback != null)
						mPlayClickCallback.onPlayClick(v);
				}
			});
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This relies on getCount being 0 while the list is null, so the list is present whenever
		// a row is bound.
		expert_Music music = (expert_Music) mMusicList.get(position);
		int progress = music.getProgress();
		// Any progress above zero counts as playing and shows the pause icon; zero or less shows
		// play. For example, progress 35 shows pause with the bar at 35.
		if (progress > 0){
			viewHolder.mPlayView.setImageResource(R.drawable.expert_edit_video_pause_on);
		}else{
			viewHolder.mPlayView.setImageResource(R.drawable.expert_edit_video_play_on);
		}
		// The row position is stored as an Integer so onPlayClick can tell which row was tapped.
		// Rewriting it on each bind keeps recycled rows pointing at their current position.
		viewHolder.mPlayView.setTag(Integer.valueOf(position));
		viewHolder.mNameView.setText(music.getName());
		viewHolder.mMusicPlayProgressBar.setProgress(progress);
		return convertView;
	}

	public void setMusicList(List list) {
		mMusicList = list;
	}
	
	public void setPlayClickCallback(PlayClickCallback playClickCallback){
		mPlayClickCallback = playClickCallback;
	}

	private class ViewHolder {
		private TextView mNameView;
		private ImageView mPlayView;
		private ProgressBar mMusicPlayProgressBar;
	}
	
	public interface PlayClickCallback{
		public void onPlayClick(View v);
	}
}
