/*
 * Shows a list of music tracks loaded by expert_MusicManager, lets the user preview a track
 * through its play control, and returns the chosen track when a row is tapped. Preview uses one
 * MediaPlayer at a time. A Timer ticks every second on its own thread and messages MusicHandler,
 * which runs on the main thread, reads the playback position and updates the playing row's
 * progress. stopPlayMusic tears down timer and player together and runs before any new track
 * starts, when a row is picked and in onDestroy.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_SelectMusicListAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Music;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_MusicManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class expert_SelectMusicActivity extends ActionBarActivity implements expert_SelectMusicListAdapter.PlayClickCallback {

	private expert_SelectMusicListAdapter mListAdapter;
	private ListView mListView;
	private MediaPlayer mMusicPlayer;
	private expert_Music mCurrentPlayMusic;
	private Timer mMusicTimer;
	/**
	 * Position of the last tapped play control, -1 before any tap; onPlayClick compares against it
	 * to tell a toggle from a switch to another track.
	 */
	private int mCurrentPlayMusicPosition = -1;
	/**
	 * Created with the activity on the main thread, so its messages are handled there even though
	 * the timer sends them from its own thread.
	 */
	private Handler mMusicHandler = new MusicHandler();

	private void initData() {
		new expert_MusicManager().getMusicList(getApplicationContext(), new expert_MusicManager.GetMusicListCallback() {
			@Override
			public void onFinish(final List musicList) {
				// The list is applied on the main thread, and dropped if the screen is already
				// closing when it arrives.
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mListAdapter.setMusicList(musicList);
							mListAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	private void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.expert_select_music_title);
		setContentView(R.layout.expert_select_music);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.expert_expert_adView);
		AdRequest adViewRequest = new AdRequest.Builder().build();
		adView.loadAd(adViewRequest);

		// Look up the interstitial ad as a resource and load a request.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.expert_admob_inter));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialRequest);

		// Shows the interstitial as soon as it has loaded; a failed load is ignored.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});

		mListAdapter = new expert_SelectMusicListAdapter(this);
		mListAdapter.setPlayClickCallback(this);
		mListView = (ListView) findViewById(R.id.expert_list_view);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new OnMusicItemClickListener());
	}

	/**
	 * Opens this screen from the given activity; that activity's onActivityResult receives the
	 * pick under requestCode.
	 */
	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent i = new Intent(activity, expert_SelectMusicActivity.class);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlayMusic();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPlayClick(View view) {
		// The play view's tag holds the Integer row position. The same row tapped again stops a
		// playing track or restarts a stopped one; another row stops the current track and starts
		// the new one. The old and new tracks' progress is reset to 0 first either way.
		final int position = (Integer) view.getTag();
		if (mCurrentPlayMusic != null) {
			mCurrentPlayMusic.setProgress(0);
		}

		mCurrentPlayMusic = mListAdapter.getItem(position);
		if (mCurrentPlayMusic != null) {
			mCurrentPlayMusic.setProgress(0);
			if (position == mCurrentPlayMusicPosition) {
				if (mMusicPlayer != null) {
					stopPlayMusic();
					mListAdapter.notifyDataSetChanged();
				} else {
					startPlayMusic(mCurrentPlayMusic);
				}
			} else {
				stopPlayMusic();
				startPlayMusic(mCurrentPlayMusic);
			}
			mCurrentPlayMusicPosition = position;
		}
	}

	public void startPlayMusic(expert_Music music) {
		// A track that setDataSource or prepare fails on is logged and its player released, and no
		// timer is started; a second tap tries it again.
		try {
			mMusicPlayer = new MediaPlayer();
			mMusicPlayer.setDataSource(music.getPath());
			mMusicPlayer.prepare();
			mMusicPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mMusicPlayer.release();
			mMusicPlayer = null;
			return;
		}
		// The timer fires immediately and then every 1000 ms until stopPlayMusic cancels it.
		mMusicTimer = new Timer();
		mMusicTimer.schedule(new MusicTimerTask(), 0, 1000);
	}

	/**
	 * Cancels the timer before releasing the player; MusicHandler also checks for a null player,
	 * so a tick already queued does not touch a released one.
	 */
	public void stopPlayMusic() {
		if (mMusicTimer != null) {
			mMusicTimer.cancel();
			mMusicTimer.purge();
			mMusicTimer = null;
		}
		if (mMusicPlayer != null) {
			mMusicPlayer.pause();
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
	}

	private class OnMusicItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			stopPlayMusic();
			expert_Music music = mListAdapter.getItem(position);
			if (music != null) {
				String path = music.getPath();
				String fileUriString = "file://" + path;
				Log.e("path from select music activity", fileUriString);
				Intent intent = new Intent();
				intent.setData(Uri.fromFile(new File(path)));
				// The result code is RESULT_CANCELED, so a caller recognises a pick by the returned
				// data URI.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		}
	}

	private class MusicTimerTask extends TimerTask {
		@Override
		public void run() {
			if (mMusicPlayer != null) {
				mMusicHandler.sendEmptyMessage(0);
			}
		}
	}

	private class MusicHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A message queued before playback was stopped may still arrive
			if (mMusicPlayer == null) {
				return;
			}
			// Progress is a percentage truncated to int: 30,000 ms of 120,000 gives 25. A zero
			// result is raised to 1, and anything above 95 stops playback and resets the bar, so
			// 116,000 of 120,000 (96) ends the preview while 115,000 (95) does not.
			int progress = (int) (((float) mMusicPlayer.getCurrentPosition() / mMusicPlayer.getDuration()) * 100);
			if (progress == 0) {
				progress = 1;
			}
			if (progress > 95) {
				stopPlayMusic();
				progress = 0;
			}
			mCurrentPlayMusic.setProgress(progress);
			mListAdapter.notifyDataSetChanged();
		}
	}

}
