/*
 * Edits and renders a photo slideshow. The screen shows a square preview of the cached photos and
 * lets the user pick a filter, a transition, a total length and music. The preview plays by
 * stepping a 0–1000 frame seek bar from a Timer, and every frame is drawn by setCurrentFrame.
 * setCurrentFrame maps a frame number to a photo and a transition progress, then positions two
 * stacked photo views. Saving or sharing opens a dialog, after which RenderVideoTask records each
 * frame with FFmpegFrameRecorder, drawing transition frames on the main thread while it waits on a
 * ConditionVariable. MakeVideo then merges the recorded video with the audio path through Videokit
 * and opens sharing. Editor settings live in static expert_GlobalConfig fields that this screen
 * reads and writes.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Music;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_MusicManager;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_CurrentImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.googlecode.javacv.FFmpegFrameRecorder;
import com.googlecode.javacv.FrameRecorder;
import com.googlecode.javacv.cpp.opencv_core;

import fr.enoent.videokit.Videokit;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One instance owns the preview views, the music player, the preview Timer and the state shared
 * between the render thread and the main thread.
 */
public class expert_EditVideoActivity extends ActionBarActivity {
	/**
	 * Frame that the render loop records next. During transitions the main-thread runnable writes
	 * it; during holds it comes from a photo's cached finalBitmap.
	 */
	private Bitmap mRenderBitmap;
	private ProgressDialog mProgressDialog;
	/**
	 * Final timestamped .mp4 path built in RenderVideoTask. MakeVideo's sharing step reads it
	 * afterwards, so it must stay set until that step finishes.
	 */
	private String mSaveFilePath;
	/**
	 * Output folder. It is replaced by the constructor with the work path, by the directory picker
	 * result, or by the dialog's path text.
	 */
	private String mVideoSavePath="";
	/**
	 * Frame last drawn by setCurrentFrame. A request for the same frame is skipped unless a
	 * refresh is forced.
	 */
	private int mCurrentFrame;
	/**
	 * Length of a photo's still hold, measured in transition lengths: each photo slot is 3.5 units
	 * of hold followed by 1 unit of transition.
	 */
	private float mRateOfTransition; 
	private ImageView mPlayIconView;
	private MediaPlayer mMusicPlayer;
	/**
	 * Non-null exactly while the preview plays; onPlay uses that to choose between play and pause.
	 */
	private Timer mPlayTimer;
	private SeekBar mMusicSeekBar;
	private ImageView mFilterIconView;
	private TextView mFilterNameView;
	private HorizontalScrollView mFilterScrollView;
	private LinearLayout mFilterLayout;
	private SeekBar mFrameSeekBar;
	private TextView mRenderingPathView;
	private ImageView mMusicIconView;
	private TextView mMusicNameView;
	private LinearLayout mSelectMusicLayout;
	private LinearLayout mMusicStyleLayout;
	private TextView mMusicSelectedNameView;
	private TextView mMusicStartTimeView;
	private TextView mMusicEndTimeView;
	private ImageView mSpeedIconView;
	private TextView mSpeedNameView;
	private LinearLayout mSpeedLayout;
	private TextView mMinSpeedView;
	private SeekBar mSpeedSeekBar;
	private ImageView mTransitionIconView;
	private TextView mTransitionNameView;
	private HorizontalScrollView mTransitionScrollView;
	private LinearLayout mTransitionLayout;
	private HorizontalScrollView mFrameScrollView;
	private LinearLayout mFrameLayout;
	private RelativeLayout mVideoLayout;
	private expert_CurrentImageView mCurrentPhotoView;
	private ImageView mNextPhotoView;
	/**
	 * Paths handed from RenderVideoTask to MakeVideo: the recorded video, the final output and the
	 * audio source.
	 */
	public String VIDEOPATH="";
	public String VIDEOPATHNEW="";
	public String AUDIOPATH="";
	/**
	 * Photo index of the frame being rendered, set once per frame in the render loop.
	 */
	private int mPhotoIndex;
	/**
	 * Frame number the posted main-thread runnables draw. It is read when a runnable runs, not
	 * when it is posted.
	 */
	private int mRenderFrame;
	/**
	 * Starts closed. The render thread closes it, posts drawing to the main thread and blocks
	 * until the runnable opens it.
	 */
	private ConditionVariable mConditionVariable ;
	/**
	 * Set by doShare and cleared by MakeVideo. It chooses the share sheet over the share screen
	 * once the merge is done.
	 */
	private boolean mIsShare;
	
	/**
	 * No extras are passed, because all input comes from expert_PhotoCache and
	 * expert_GlobalConfig.
	 */
	public static void startActivityForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, expert_EditVideoActivity.class), requestCode);
	}
	/**
	 * Runs before onCreate, so the default save folder is read from expert_CommonUtils.getWorkPath
	 * when the activity is instantiated.
	 */
	public expert_EditVideoActivity() {
		mCurrentFrame = 0;
		mRateOfTransition = 3.5f;
		mVideoSavePath=expert_CommonUtils.getWorkPath();
		mPhotoIndex=0;
		mRenderFrame=0;
		mConditionVariable  = new ConditionVariable(false);
		mIsShare=false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the preview Timer and releases the MediaPlayer so that neither outlives the
		// screen.
		doPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.expert_menu_share_and_save, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes any open tool panel; the activity finishes only when every panel is
		// already closed.
		if (mSelectMusicLayout.getVisibility() == View.VISIBLE || mMusicStyleLayout.getVisibility() == View.VISIBLE
				|| mFilterScrollView.getVisibility() == View.VISIBLE || mSpeedLayout.getVisibility() == View.VISIBLE
				|| mTransitionScrollView.getVisibility() == View.VISIBLE) {
			hideMusicLayout();
			hideFilterLayout();
			hideSpeedLayout();
			hideTransitionLayout();
		} else {
			finish();
		}
	}

	/**
	 * Order matters here. setContentView must come before any findViewById. initVideoLayout must
	 * run before initTransitionLayout, because initVideoStatus reorders the two photo views and
	 * the video layout found there.
	 */
	private void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.expert_edit_video_title);
		setContentView(R.layout.expert_edit_video);
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		
		
        // The interstitial is shown as soon as it finishes loading; a failed load is ignored and
        // editing continues.
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.expert_admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
        @Override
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
		
		// Each init finds its own views. The click handlers and the hide/show helpers assume all
		// of them have run.
		initVideoLayout();
		initFrameLayout();
		initMusicLayout();
		initPlayLayout();
		initFilterLayout();
		initSpeedLayout();	
		initTransitionLayout();
	}

	private void initVideoLayout() {
		mVideoLayout = (RelativeLayout) findViewById(R.id.expert_video_layout);
		ViewGroup.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
		// Height equals screen width, which makes the preview square, like the square frames later
		// captured for the recorder.
		videoLayoutParams.height = expert_CommonUtils.getScreenWidth(this);
		mVideoLayout.setLayoutParams(videoLayoutParams);
		mCurrentPhotoView = (expert_CurrentImageView) findViewById(R.id.expert_current_photo_view);
		mNextPhotoView = (ImageView) findViewById(R.id.expert_next_photo_view);
		// ORIGINAL fit shows the whole photo inside the square; any other fit crops it to fill the
		// square.
		if (expert_GlobalConfig.mFitType == expert_GlobalConstants.FIT_TYPE.ORIGINAL) {
			mCurrentPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mNextPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			mCurrentPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mNextPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}		
		// Editing always starts on the first photo, whatever index was kept from before.
		expert_GlobalConfig.mWorkingPhotoIndex = 0;
		
		mCurrentPhotoView.setImageBitmap(expert_PhotoCache.getInstance().getCachedPhotoByPosition(
				expert_GlobalConfig.mWorkingPhotoIndex).getFilteredImage(this));
	}
	
	private void initFrameLayout() {
		mFrameScrollView = (HorizontalScrollView) findViewById(R.id.expert_frame_scroll_view);
		mFrameLayout = (LinearLayout) findViewById(R.id.expert_frame_layout);
		mFrameSeekBar = (SeekBar) findViewById(R.id.expert_frame_seek_bar);
		// 1000 steps cover the whole video, and the preview timer advances one step per tick.
		mFrameSeekBar.setMax(1000);
		mFrameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress maps to progress/1000 of the total length: in a 5 s video, progress 300
				// is 1.5 s. That time is then converted to a frame number at FRAME_RATE.
				showFrameInSecond(progress / 1000.0f * expert_GlobalConfig.mTotalSecond, false);
				// Only user drags reseek the music; timer-driven progress changes leave the player
				// running. progress × totalSecond is already in milliseconds (300 × 5 = 1500 ms),
				// to which the chosen music start is added.
				if (fromUser && expert_GlobalConfig.mMusicSource != null && mMusicPlayer != null) {	
					mMusicPlayer.seekTo((int) (progress * expert_GlobalConfig.mTotalSecond + expert_GlobalConfig.mMusicStartMilliSecond));
				}
			}
		});
		initFrameScrollView();
	}

	/**
	 * Rebuilds the thumbnail strip below the preview, with one ImageView per cached photo and the
	 * current filter applied.
	 */
	private void initFrameScrollView() {
		int videoSize = expert_CommonUtils.getScreenWidth(this);
		List<expert_CachedPhoto> photos = expert_PhotoCache.getInstance().getCachedPhotoList();
		int count = photos.size();
		// Thumbnail height is what remains of the screen after the square preview, the status bar
		// and two fixed bars of 56 dp and 75 dp.
		int itemHeight = expert_CommonUtils.getScreenHeight(this) 
				- videoSize 
				- expert_CommonUtils.getStatusBarHeight(this) 
				- this.getResources().getDimensionPixelSize(R.dimen.expert_common_56dp)
				- this.getResources().getDimensionPixelSize(R.dimen.expert_common_75dp);
		int itemWidth;
		// With more than three photos, each thumbnail is at least as wide as it is tall, so the
		// strip scrolls. For example, width 1080, 10 photos and height 300 give max(108, 300) =
		// 300 px each, a 3000 px strip. Up to three photos share the width exactly. The division
		// assumes at least one photo.
		if (count > 3) {
			itemWidth = Math.max(videoSize / count, itemHeight);
		} else {
			itemWidth = videoSize / count;
		}	
		mFrameLayout.removeAllViews();
		for (expert_CachedPhoto photo : photos) {	
			ImageView frameView = new ImageView(this);			
			frameView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
			if (expert_GlobalConfig.mFitType == expert_GlobalConstants.FIT_TYPE.ORIGINAL) {
				frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    } else {
		    	frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    }			
			// A cell wider than it is tall is padded equally on both sides so the image stays a
			// centred square: a cell 540 wide and 300 tall gets 120 px on each side.
			if (itemWidth > itemHeight) {
				frameView.setPadding((itemWidth - itemHeight) / 2, 0, (itemWidth - itemHeight) / 2, 0);
			}
			// setCropToPadding is called only where the platform provides it, from API 16 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				frameView.setCropToPadding(true);
			}
			frameView.setImageBitmap(photo.getFilteredImage(this));
			mFrameLayout.addView(frameView);
		}
	}

	private void initMusicLayout() {
		mMusicIconView = (ImageView) findViewById(R.id.expert_music_icon_view);
		mMusicNameView = (TextView) findViewById(R.id.expert_music_name_view);
		mSelectMusicLayout = (LinearLayout) findViewById(R.id.expert_select_music_layout);
		mMusicStyleLayout = (LinearLayout) findViewById(R.id.expert_music_style_layout);

		mMusicSelectedNameView = (TextView) findViewById(R.id.expert_music_selected_name_view);
		mMusicStartTimeView = (TextView) findViewById(R.id.expert_music_start_time_view);
		mMusicSeekBar = (SeekBar) findViewById(R.id.expert_music_seek_bar);
		mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is the music start offset in milliseconds, since setMusic sets this
				// bar's max to the track duration. The label shows whole seconds, so 12345 ms
				// reads as 12s.
				expert_GlobalConfig.mMusicStartMilliSecond = progress;
				mMusicStartTimeView.setText(expert_GlobalConfig.mMusicStartMilliSecond / 1000 + "s");
			}
		});
		mMusicEndTimeView = (TextView) findViewById(R.id.expert_music_end_time_view);
	}

	private void initPlayLayout() {
		mPlayIconView = (ImageView) findViewById(R.id.expert_play_icon_view);
	}

	private void initFilterLayout() {
		mFilterIconView = (ImageView) findViewById(R.id.expert_filter_icon_view);
		mFilterNameView = (TextView) findViewById(R.id.expert_filter_name_view);
		mFilterScrollView = (HorizontalScrollView) findViewById(R.id.expert_filter_scroll_view);
		mFilterLayout = (LinearLayout) findViewById(R.id.expert_filter_layout);
		initFilterScrollView();
	}
	
	/**
	 * Each filter item's tag is its GPUImageFilter, or null for the first, unfiltered item. A
	 * click stores that filter globally and refilters both the strip and the current photo. It
	 * then moves the highlight by clearing every item's background before marking the clicked one.
	 */
	View.OnClickListener mFilterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			expert_GlobalConfig.setFilter((GPUImageFilter) v.getTag());
		    initFrameScrollView();
			mCurrentPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
					.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex)
					.getFilteredImage(expert_EditVideoActivity.this));
			for (int i = 0; i < mFilterLayout.getChildCount(); i++) {
				mFilterLayout.getChildAt(i).findViewById(R.id.expert_filter_bg_view).setBackgroundResource(0);
			}
			v.findViewById(R.id.expert_filter_bg_view).setBackgroundResource(R.color.expert_primary_color);
		}

	};

	/**
	 * Builds one square item for each entry of EDIT_VIDEO_FILTERS. Item 0 shows the plain icon and
	 * means no filter; every other item shows the icon run through its own filter.
	 */
	private void initFilterScrollView() {
		int imageSize = getResources().getDimensionPixelSize(R.dimen.expert_common_90dp);		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFilterLayout.removeAllViews();
		for (int i = 0, size = expert_GlobalConstants.EDIT_VIDEO_FILTERS.length; i < size; i++) {
			View itemView = mInflater.inflate(R.layout.expert_edit_video_filter, mFilterLayout, false);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
			View bgView = itemView.findViewById(R.id.expert_filter_bg_view);
			ImageView iconView = (ImageView) itemView.findViewById(R.id.expert_filter_icon_view);
			if (i == 0) {
				iconView.setImageResource(R.drawable.expert_edit_video_filter_icon);
				itemView.setTag(null);
				// With no filter set, the unfiltered first item starts highlighted.
				if(expert_GlobalConfig.getFilter() == null){
				bgView.setBackgroundResource(R.color.expert_primary_color);
				}
			} else {
				GPUImageFilter imageFilter = expert_GlobalConfig.getFilter(i);
				iconView.setImageBitmap(expert_CommonUtils.getFilteredBitmap(this,
						BitmapFactory.decodeResource(getResources(), R.drawable.expert_edit_video_filter_icon), imageFilter));
				itemView.setTag(imageFilter);		
				// The highlight matches by reference, so only the very instance returned by
				// expert_GlobalConfig.getFilter() is marked.
				if(expert_GlobalConfig.getFilter() == imageFilter){
					bgView.setBackgroundResource(R.color.expert_primary_color);
				}
			}
			itemView.setOnClickListener(mFilterClickListener);
			mFilterLayout.addView(itemView);
		}
	}

	private void initTransitionLayout() {
		mTransitionIconView = (ImageView) findViewById(R.id.expert_transition_icon_view);
		mTransitionNameView = (TextView) findViewById(R.id.expert_transition_name_view);
		mTransitionScrollView = (HorizontalScrollView) findViewById(R.id.expert_transition_scroll_view);
		mTransitionLayout = (LinearLayout) findViewById(R.id.expert_transition_layout);
		// The non-shuffle drawing path never sets the z-order itself, so it is set for the kept choice.
		initVideoStatus(expert_GlobalConfig.mTransition);
		initTransitionScrollView();
	}

	/**
	 * Sets the chosen transition, redraws the current frame with it, and moves the _on icon to the
	 * clicked item. Shuffle (7) picks one of the other seven for each photo.
	 */
	View.OnClickListener mTransitionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the transition index.
			expert_GlobalConfig.mTransition = (Integer) v.getTag();
			// The shuffle list is rebuilt on every click, one value per cached photo, so each
			// click reshuffles. Math.random() * 7 truncates to 0 through 6.
			if (expert_GlobalConfig.mTransition == 7) {
				expert_GlobalConfig.mTransitionShuffles.clear();
				for (int i = 0; i < expert_PhotoCache.getInstance().getCachedPhotoList().size(); i++) {
					expert_GlobalConfig.mTransitionShuffles.add((int) (Math.random() * 7));
				}
			}
			initVideoStatus(expert_GlobalConfig.mTransition);
			// Clears what the last transition left on the views, as a frame between changes does.
			mCurrentPhotoView.setDelta(0);
			mCurrentPhotoView.setX(0);
			mCurrentPhotoView.setScaleX(1.0f);
			mCurrentPhotoView.setScaleY(1.0f);
			mCurrentPhotoView.setAlpha(1.0f);
			mNextPhotoView.setX(0);
			mNextPhotoView.setScaleX(1.0f);
			mNextPhotoView.setScaleY(1.0f);
			mNextPhotoView.setAlpha(1.0f);
			// Forced, so the current frame is redrawn with the new transition even though its
			// number has not changed.
			setCurrentFrame(mCurrentFrame, true);
			// Every item's icon is reset, which leaves the _on drawable only on the chosen index.
			for (int i = 0; i < mTransitionLayout.getChildCount(); i++) {
				((ImageView) mTransitionLayout.getChildAt(i).findViewById(R.id.expert_transition_icon_view))
						.setImageResource(i == expert_GlobalConfig.mTransition ? expert_GlobalConstants.EDIT_VIDEO_TRANSITION_ON_IDS[i]
								: expert_GlobalConstants.EDIT_VIDEO_TRANSITION_IDS[i]);
			}
		}

	};

	/**
	 * Item i is tagged with i, which the click listener reads back as the transition type. The
	 * icon, _on icon and name arrays are indexed in parallel.
	 */
	private void initTransitionScrollView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTransitionLayout.removeAllViews();
		for (int i = 0, size = expert_GlobalConstants.EDIT_VIDEO_TRANSITION_IDS.length; i < size; i++) {
			View itemView = mInflater.inflate(R.layout.expert_edit_video_transition, mTransitionLayout, false);
			ImageView iconView = (ImageView) itemView.findViewById(R.id.expert_transition_icon_view);
			iconView.setImageResource(i == expert_GlobalConfig.mTransition ? expert_GlobalConstants.EDIT_VIDEO_TRANSITION_ON_IDS[i]
					: expert_GlobalConstants.EDIT_VIDEO_TRANSITION_IDS[i]);
			((TextView) itemView.findViewById(R.id.expert_transition_name_view)).setText(expert_GlobalConstants.EDIT_VIDEO_TRANSITION_NAMES[i]);
			itemView.setTag(i);
			itemView.setOnClickListener(mTransitionClickListener);
			mTransitionLayout.addView(itemView);
		}
	}

	private void initSpeedLayout() {
		mSpeedIconView = (ImageView) findViewById(R.id.expert_speed_icon_view);
		mSpeedNameView = (TextView) findViewById(R.id.expert_speed_name_view);
		mSpeedLayout = (LinearLayout) findViewById(R.id.expert_speed_layout);
		mMinSpeedView = (TextView) findViewById(R.id.expert_min_speed_view);
		mMinSpeedView.setText(expert_GlobalConfig.mTotalSecond + "s");
		mSpeedSeekBar = (SeekBar) findViewById(R.id.expert_speed_seek_bar);
		// Max 290, an offset of 10 and a divisor of 10 give total lengths from 1.0 s to 30.0 s in
		// 0.1 s steps; 5.0 s is progress 40.
		mSpeedSeekBar.setMax(290);
		mSpeedSeekBar.setProgress((int)(expert_GlobalConfig.mTotalSecond * 10.0f - 10.0f));
		mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Changing the length changes FRAME_RATE × mTotalSecond. Every frame-to-photo
				// mapping, the timer period and the rendered frame count follow from it.
				expert_GlobalConfig.mTotalSecond = (seekBar.getProgress() + 10.0f) / 10.0f;
				mMinSpeedView.setText(expert_GlobalConfig.mTotalSecond + "s");
			}
		});
	}

	/**
	 * Toggles the filter panel and closes every other panel. Because hidePlayLayout pauses,
	 * opening any tool also stops a running preview.
	 */
	public void onFilter(View view) {
		Log.e("Inside EditVideoActivity.....", "onFilter clicked....");
		if (mFilterScrollView.getVisibility() == View.VISIBLE) {
			hideFilterLayout();
		} else {
			showFilterLayout();
		}
		hideMusicLayout();
		hidePlayLayout();
		hideSpeedLayout();
		hideTransitionLayout();
	}

	public void onSpeed(View view) {
		Log.e("Inside EditVideoActivity.....", "onSpeed clicked....");
		if (mSpeedLayout.getVisibility() == View.VISIBLE) {
			hideSpeedLayout();
		} else {
			showSpeedLayout();
		}
		hideMusicLayout();
		hidePlayLayout();
		hideFilterLayout();
		hideTransitionLayout();
	}

	/**
	 * Same toggle pattern as onFilter, applied to the transition strip.
	 */
	public void onTransition(View view) {
		if (mTransitionScrollView.getVisibility() == View.VISIBLE) {
			hideTransitionLayout();
		} else {
			showTransitionLayout();
		}
		hideMusicLayout();
		hidePlayLayout();
		hideFilterLayout();
		hideSpeedLayout();
	}

	/**
	 * The timer's presence decides the action; both branches close the tool panels.
	 */
	public void onPlay(View view) {
		Log.e("Inside EditVideoActivity.....", "onPlay clicked....");
		if (mPlayTimer != null) {
			mPlayIconView.setImageResource(R.drawable.expert_edit_video_play);
			doPause();
		} else {
			mPlayIconView.setImageResource(R.drawable.expert_edit_video_pause_on);
			doPlay();
		}
		hideMusicLayout();
		hideFilterLayout();
		hideSpeedLayout();
		hideTransitionLayout();
	}

	public void onMusic(View view) {
		Log.e("Inside EditVideoActivity.....", "onMusic clicked....");
		// With no music chosen, the button toggles the music-source choice. With music chosen, it
		// toggles the start-time panel instead.
		if (TextUtils.isEmpty(expert_GlobalConfig.mMusicSource)) {
			if (mSelectMusicLayout.getVisibility() == View.VISIBLE) {
				mSelectMusicLayout.setVisibility(View.GONE);
			} else {
				mSelectMusicLayout.setVisibility(View.VISIBLE);
			}
			mMusicStyleLayout.setVisibility(View.GONE);
		} else {
			if (mMusicStyleLayout.getVisibility() == View.VISIBLE) {
				mMusicStyleLayout.setVisibility(View.GONE);
			} else {
				mMusicStyleLayout.setVisibility(View.VISIBLE);
			}
			mSelectMusicLayout.setVisibility(View.GONE);
		}

		// The music icon stays highlighted while either of its two panels is visible.
		if (mSelectMusicLayout.getVisibility() == View.VISIBLE || mMusicStyleLayout.getVisibility() == View.VISIBLE) {
			setMusicIconAndNameResource(R.drawable.expert_edit_video_music_on, R.color.expert_primary_color);
		} else {
			setMusicIconAndNameResource(R.drawable.expert_edit_video_music, R.color.expert_black);
		}

		hidePlayLayout();
		hideFilterLayout();
		hideSpeedLayout();
		hideTransitionLayout();
	}

	private void showFilterLayout() {
		setFilterIconAndNameResource(R.drawable.expert_edit_video_filter_on, R.color.expert_primary_color);
		mFilterScrollView.setVisibility(View.VISIBLE);
	}

	private void hideFilterLayout() {
		setFilterIconAndNameResource(R.drawable.expert_edit_video_filter, R.color.expert_black);
		mFilterScrollView.setVisibility(View.GONE);
	}

	private void setFilterIconAndNameResource(int iconImageResource, int nameColor) {
		mFilterIconView.setImageResource(iconImageResource);
		mFilterNameView.setTextColor(getResources().getColor(nameColor));
	}

	private void showTransitionLayout() {
		setTransitionIconAndNameResource(R.drawable.expert_edit_video_transition_default_on, R.color.expert_primary_color);
		mTransitionScrollView.setVisibility(View.VISIBLE);
	}

	private void hideTransitionLayout() {
		setTransitionIconAndNameResource(R.drawable.expert_edit_video_transition_default, R.color.expert_black);
		mTransitionScrollView.setVisibility(View.GONE);
	}

	private void setTransitionIconAndNameResource(int iconImageResource, int nameColor) {
		mTransitionIconView.setImageResource(iconImageResource);
		mTransitionNameView.setTextColor(getResources().getColor(nameColor));
	}

	private void showSpeedLayout() {
		setSpeedIconAndNameResource(R.drawable.expert_edit_video_speed_on, R.color.expert_primary_color);
		mSpeedLayout.setVisibility(View.VISIBLE);
	}

	private void hideSpeedLayout() {
		setSpeedIconAndNameResource(R.drawable.expert_edit_video_speed, R.color.expert_black);
		mSpeedLayout.setVisibility(View.GONE);
	}

	private void setSpeedIconAndNameResource(int iconImageResource, int nameColor) {
		mSpeedIconView.setImageResource(iconImageResource);
		mSpeedNameView.setTextColor(getResources().getColor(nameColor));
	}

	/**
	 * Hiding the play layout means pausing, so opening any other panel stops the preview and shows
	 * the play icon.
	 */
	private void hidePlayLayout() {
		doPause();
		mPlayIconView.setImageResource(R.drawable.expert_edit_video_play);
	}

	private void hideMusicLayout() {
		mMusicStyleLayout.setVisibility(View.GONE);
		hideSelectMusicLayout();
	}

	private void hideSelectMusicLayout() {
		mSelectMusicLayout.setVisibility(View.GONE);
		setMusicIconAndNameResource(R.drawable.expert_edit_video_music, R.color.expert_black);
	}

	private void setMusicIconAndNameResource(int iconImageResource, int nameTextColor) {
		mMusicIconView.setImageResource(iconImageResource);
		mMusicNameView.setTextColor(getResources().getColor(nameTextColor));
	}

	public void onAddMusic(View view) {
		mMusicStyleLayout.setVisibility(View.GONE);
		mSelectMusicLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The photo editor reports back through onActivityResult with EDIT_PHOTO_CODE and a delete or
	 * edited result.
	 */
	public void onEdit(View view) {
		expert_EditPhotoActivity.startActivityForResult(this, expert_GlobalConstants.EDIT_PHOTO_CODE, expert_GlobalConfig.mWorkingPhotoIndex);
	}

	public void onDefaultMusic(View view) {
		// The music pickers share one request code, so one handler reads the returned Uri.
		expert_SelectMusicActivity.startActivityForResult(this, expert_GlobalConstants.EDIT_VIDEO_MUSIC_FILE_CHOOSE_CODE);
		hideSelectMusicLayout();
	}

	/**
	 * Any app that handles EDIT_VIDEO_TYPE can answer with an openable content Uri. That Uri
	 * arrives under the same request code as the built-in music picker.
	 */
	public void onSystemMusic(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(expert_GlobalConstants.EDIT_VIDEO_TYPE);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(Intent.createChooser(intent, getResources().getString(
				R.string.expert_edit_video_choose_a_music_file)), expert_GlobalConstants.EDIT_VIDEO_MUSIC_FILE_CHOOSE_CODE);
		hideSelectMusicLayout();
	}

	/**
	 * Starts the preview from the current seek position. Any music is reloaded into a fresh player
	 * and seeked to the matching point. If loading fails, the player is released and the preview
	 * runs silent.
	 */
	private void doPlay() {
		if (expert_GlobalConfig.mMusicSource != null) {
			try {
				releaseMusic();
				mMusicPlayer = new MediaPlayer();
				
				mMusicPlayer.setDataSource(expert_GlobalConfig.mMusicSource);
				mMusicPlayer.prepare();
				// Seek position in ms is frame progress × total seconds plus the music start. For
				// example, progress 200 of a 5 s video with a 10000 ms start gives 11000 ms.
				mMusicPlayer.seekTo((int) (mFrameSeekBar.getProgress() * expert_GlobalConfig.mTotalSecond 
						+ expert_GlobalConfig.mMusicStartMilliSecond));
				mMusicPlayer.start();
				
			} catch (IllegalArgumentException e1) {
				releaseMusic();
				e1.printStackTrace();
			} catch (SecurityException e1) {
				releaseMusic();
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				releaseMusic();
				e1.printStackTrace();
			} catch (IOException e1) {
				releaseMusic();
				e1.printStackTrace();
			}
		}
		// The period is (int) mTotalSecond milliseconds and a full run is 1000 ticks, so a 5 s
		// video previews in 5 × 1000 = 5000 ms.
		mPlayTimer = new Timer();	
		mPlayTimer.schedule(new PreviewTimerTask(), 0, (int) expert_GlobalConfig.mTotalSecond);
		}
	
	/**
	 * Runs on the Timer thread. Each tick advances the frame seek bar by one step, and the bar's
	 * listener draws the matching frame. At the last step it stops, rewinds to 0 and resets the
	 * play icon through runOnUiThread.
	 */
	private class PreviewTimerTask extends TimerTask {
		@Override
		public void run() {
			int progress = mFrameSeekBar.getProgress() + 1;
			mFrameSeekBar.setProgress(progress);
			if (progress >= mFrameSeekBar.getMax()) {
				doPause();
				if (mMusicPlayer != null) {
					try {
						mMusicPlayer.pause();
						mMusicPlayer.release();
						mMusicPlayer = null;
					} catch (IllegalStateException e) {
					}
				}
				mFrameSeekBar.setProgress(0);
				expert_EditVideoActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPlayIconView.setImageResource(R.drawable.expert_edit_video_play);
					}
				});
				// Setting -1 makes the next play of transition 1 or 2 take a fresh snapshot of its
				// first photo.
				mCurrentFramePhotoIndex = -1;
				
			}
		}
	}

	
	/**
	 * Saving and sharing both go through the rendering dialog; only mIsShare differs between them.
	 */
	public void doSave() {	
				    showRenderingDialog();
	}

	/**
	 * Does nothing to the timer when it is already null, so it may be called repeatedly. It also
	 * forgets the snapshot photo index.
	 */
	private void doPause() {
		mCurrentFramePhotoIndex = -1;
		if (mPlayTimer != null) {
			mPlayTimer.cancel();
			mPlayTimer.purge();
			mPlayTimer = null;
		}
		releaseMusic();
	}

	/**
	 * Clears the field after release so that doPlay and the timer's end check see no player.
	 */
	private void releaseMusic() {
		if (mMusicPlayer != null) {
			mMusicPlayer.pause();
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
	}
	
		/**
		 * Photo index for which the transition 1 or 2 snapshot was last taken; -1 forces a new
		 * snapshot on the next frame.
		 */
		private int mCurrentFramePhotoIndex= -1;
	
	/**
	 * Splits the total frames evenly among the photos, ignoring transitions. With 100 total frames
	 * and 4 photos, each owns 25, so frame 60 is photo 2. The result is capped at the last photo.
	 */
	private int getPhotoIndex(int currentFrame) {
		
		int photoCount = expert_PhotoCache.getInstance().getCachedPhotoList().size();
		int index = (int) Math.min((float) currentFrame / ((int)(expert_GlobalConstants.FRAME_RATE * expert_GlobalConfig.mTotalSecond) / photoCount), photoCount - 1);
		return index;
	}
	   
    /**
     * Hands a drawing-cache snapshot of the whole preview layout to the current photo view. It is
     * drawn here on the main thread, without the last transition, since views are drawn only there.
     */
    private void getVideoLayoutDrawingCache () {
	        mCurrentPhotoView.setDelta(0);
	        mVideoLayout.buildDrawingCache();
	        mCurrentPhotoView.setDrawBitmap (mVideoLayout.getDrawingCache());
	  }
   /**
    * Returns how many frames into its transition a frame is, or -1 while the photo is held still.
    * The total is split into (rate + 1) × photos − 1 units, so the last photo ends without a
    * transition. With 100 frames, rate 3.5 and 4 photos: unit = 100 / 17 ≈ 5.88, slot ≈ 26.47
    * frames, hold ≈ 20.59; frame 25 returns (int) min(4.41, 5.88) = 4.
    */
   private int getTransitionFrame(int currentFrame) {		
		int photoCount = expert_PhotoCache.getInstance().getCachedPhotoList().size();
		float tempFrame= (int)(expert_GlobalConstants.FRAME_RATE * expert_GlobalConfig.mTotalSecond) /
				((mRateOfTransition + 1) * photoCount - 1);
		int count = (int) (currentFrame % ((mRateOfTransition + 1) * tempFrame));	
		
		int frame = -1;
		if (count > mRateOfTransition * tempFrame) {
		frame = (int) Math.min(count - mRateOfTransition * tempFrame, tempFrame);
		} 
		return frame;
	}
	
	/**
	 * Forces a redraw of the frame and captures the whole preview layout at the square video size.
	 * It touches views, so it must run on the main thread.
	 */
	private Bitmap getFrameBitmap(int currentFrame) {
		setCurrentFrame(currentFrame, true);		
		return expert_CommonUtils.getContentBitmap(mVideoLayout, expert_GlobalConfig.getVideoSize(), expert_GlobalConfig.getVideoSize());
	}
	/**
	 * Draws one frame into the two stacked photo views. The frame's slot picks the photo. In the
	 * slot's transition part, delta from 0 to 1 drives the effect toward the next photo; otherwise
	 * both views are reset to plain. Shuffle takes each photo's type from mTransitionShuffles, and
	 * the other path uses mTransition directly. Both paths end by scrolling the thumbnail strip
	 * with the seek bar.
	 */
	private void setCurrentFrame(int currentFrame,boolean forceRefresh) {
		if (currentFrame != mCurrentFrame || forceRefresh) {
			
			int transitionType = expert_GlobalConfig.mTransition;
			// 7 = shuffle: the transition is picked per photo
			if (expert_GlobalConfig.mTransition == 7
					&& expert_GlobalConfig.mTransitionShuffles.size() > 0) {
				// Indexed by the working photo index as left by the previous frame, wrapped with
				// modulo when the index is past the list's end.
				transitionType = expert_GlobalConfig.mTransitionShuffles.get(
						expert_GlobalConfig.mWorkingPhotoIndex % expert_GlobalConfig.mTransitionShuffles.size());
				// The z-order is set on every frame because the shuffled type can change from one
				// photo to the next.
				initVideoStatus(transitionType);
				
				mCurrentFrame = currentFrame;
				int photoCount = expert_PhotoCache.getInstance().getCachedPhotoList().size();
				float tempFrame= (int)(expert_GlobalConstants.FRAME_RATE * expert_GlobalConfig.mTotalSecond) /
						((mRateOfTransition + 1) * photoCount - 1);
				
				// Slot number of the frame, capped at the last photo. count is the frame's offset
				// inside that slot, using float modulo.
				int newPhotoIndex = (int) Math.min(mCurrentFrame / ((mRateOfTransition + 1) * tempFrame), photoCount - 1);
				int count = (int) (mCurrentFrame % ((mRateOfTransition + 1) * tempFrame));	
				
				boolean isTransition;
				// Past the hold part of the slot; with a 5.88-frame unit, the hold ends 20.59
				// frames into the slot.
				if (count > mRateOfTransition * tempFrame) {
					isTransition = true;
				} else {
					isTransition = false;
				}	
				
				boolean isReset = false;
				
				// Types 1 and 2 need a snapshot when a new photo starts; for other types isReset
				// stays false.
				if (mCurrentFramePhotoIndex != newPhotoIndex) {
					if (transitionType == 1 || transitionType==2) {
						isReset = true;
						mCurrentFramePhotoIndex = newPhotoIndex;
					
					}
				}		
				// The global working index follows playback, so the edit button opens the photo
				// now shown.
				expert_GlobalConfig.mWorkingPhotoIndex = newPhotoIndex;
				mCurrentPhotoView.setImageBitmap(expert_PhotoCache.getInstance()	
						.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex).getFilteredImage(this));
				if (!isReset) {
					Log.e("Inside setCurrentFrame() --", "else- if");
					// The last photo has no next photo to move into, so it always takes the plain
					// branch.
					if (isTransition && expert_GlobalConfig.mWorkingPhotoIndex < photoCount - 1) {
						int transitionFrame = (int) Math.min(count - mRateOfTransition * tempFrame, tempFrame);
						// An int divided by a float gives a float: 4 / 5.88 ≈ 0.68 of the way
						// through the transition.
						float delta = transitionFrame / tempFrame;
						int width = mCurrentPhotoView.getWidth();
						// Types 1 and 2 give the current view a background; the other types load
						// the next photo first.
						if (transitionType == 1 || transitionType==2) {
							
							mCurrentPhotoView.setBackgroundResource(R.color.expert_activity_main_color);
						}
						else
						{
							mNextPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
									.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex + 1).getFilteredImage(this));
						}
						mNextPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
								.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex + 1)
								.getFilteredImage(this));
						// Cross-fade: the next photo, drawn on top after initVideoStatus, fades in
						// with alpha equal to delta.
						if (transitionType == 0) {
							mNextPhotoView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							mNextPhotoView.setBackgroundResource(R.color.expert_activity_main_color);
						}
						switch (transitionType) {
						case 0:
							mCurrentPhotoView.setX(0);
							mCurrentPhotoView.setScaleX(1.0f);
							mCurrentPhotoView.setScaleY(1.0f);
							mCurrentPhotoView.setAlpha(1.0f);
							mNextPhotoView.setX(0);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(delta);
							break;					 
						// Transitions 1 and 2 are drawn by expert_CurrentImageView itself from the
						// delta. From a tenth of the way on, its bitmap and background are cleared.
						case 1:
						case 2:
						
							mCurrentPhotoView.setTransition(transitionType);
							mCurrentPhotoView.setDelta(delta);
							mCurrentPhotoView.invalidate();
							
							if (delta >= 0.1f)
							{
							
							mCurrentPhotoView.setImageBitmap(null);
							mCurrentPhotoView.setBackgroundColor(Color.TRANSPARENT);
						}

						break;
						// The current photo shrinks in place while the next slides in from the
						// right edge; at delta 0.5 its left edge sits at half the width.
						case 3:
							mCurrentPhotoView.setX(0);
							mCurrentPhotoView.setScaleX(1.0f - delta);
							mCurrentPhotoView.setScaleY(1.0f - delta);
							mCurrentPhotoView.setAlpha(1.0f);
							mNextPhotoView.setX((1.0f - delta) * width);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(1.0f);
							break;
						

						// The current photo shrinks and fades while the next grows from nothing
						// and appears.
						case 4:
							mCurrentPhotoView.setX(0);
							mCurrentPhotoView.setScaleX(1.0f - delta);
							mCurrentPhotoView.setScaleY(1.0f - delta);
							mCurrentPhotoView.setAlpha(1.0f - delta);						
							mNextPhotoView.setX(0);
							mNextPhotoView.setScaleX(delta);
							mNextPhotoView.setScaleY(delta);
							mNextPhotoView.setAlpha(delta);
							break;
						
						// The current photo moves out by delta × width while the next follows at
						// (1 − delta) × width, so the two stay edge to edge.
						case 5:
							mCurrentPhotoView.setX(-delta * width); 
							mCurrentPhotoView.setScaleX(1.0f);
							mCurrentPhotoView.setScaleY(1.0f);
							mCurrentPhotoView.setAlpha(1.0f);						
							
							mNextPhotoView.setX((1.0f - delta ) * width);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(1.0f);
							break;	
						
						// Like the push, except that the outgoing photo also fades.
						case 6:
							mCurrentPhotoView.setX((-delta) * width); 
							mCurrentPhotoView.setScaleX(1.0f);
							mCurrentPhotoView.setScaleY(1.0f);
							mCurrentPhotoView.setAlpha(1.0f - delta);						
							Log.e("Inside setCurrentFrame() Switch--", "Case = 6 NextSetX = " + ((1.0f - delta) * width));
							mNextPhotoView.setX((1.0f - delta ) * width);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(1.0f);
							break;
							
						default:
							break;
						}
					} else {
						// Outside a transition, every offset, scale and alpha goes back to neutral
						// and the next view is emptied, so nothing from an earlier transition
						// remains.
						mNextPhotoView.setX(0);
						mNextPhotoView.setY(0);
						mNextPhotoView.setScaleX(1.0f);
						mNextPhotoView.setScaleY(1.0f);
						mNextPhotoView.setAlpha(1.0f);					
						mNextPhotoView.setImageBitmap(null);
						mNextPhotoView.setBackgroundColor(Color.TRANSPARENT);		
						
						mCurrentPhotoView.setDelta(0);		
						mCurrentPhotoView.setX(0);
						mCurrentPhotoView.setY(0);
						mCurrentPhotoView.setScaleX(1.0f);
						mCurrentPhotoView.setScaleY(1.0f);
						mCurrentPhotoView.setAlpha(1.0f);
					}
					// Keeps the thumbnail strip in step with the seek bar. A 2000 px strip in a
					// 1080 px view scrolls at most 920 px, and 460 px at progress 500 of 1000.
					int transitionLess = mFrameLayout.getWidth() - mFrameScrollView.getWidth();
					if (transitionLess > 0) {
						mFrameScrollView.setScrollX((int)(transitionLess * mFrameSeekBar.getProgress() / (float)mFrameSeekBar.getMax()));	
					}
				} 
				else {		
					// A new photo under type 1 or 2: the layout is snapshotted before the
					// transition code changes the views.
					Log.e("Inside setCurrentFrame() --", "else- else");
					getVideoLayoutDrawingCache();
					if (isTransition && expert_GlobalConfig.mWorkingPhotoIndex < photoCount - 1) {
						int transitionFrame = (int) Math.min(count - mRateOfTransition * tempFrame, tempFrame);
						float delta = transitionFrame / tempFrame;
						int width = mCurrentPhotoView.getWidth();		
						
						if (transitionType == 1 || transitionType==2) {
							
							mCurrentPhotoView.setBackgroundResource(R.color.expert_activity_main_color);
						}
						else
						{
							mNextPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
									.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex + 1).getFilteredImage(this));
						}
						mNextPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
								.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex + 1).getFilteredImage(this));
							
						if (transitionType == 0) {
							mNextPhotoView.setBackgroundResource(R.color.expert_activity_main_color);
						} else {
							mNextPhotoView.setBackgroundColor(Color.TRANSPARENT);
						}	
						switch (transitionType) {
						case 0:
							mCurrentPhotoView.setX(0);
							mCurrentPhotoView.setScaleX(1.0f);
							mCurrentPhotoView.setScaleY(1.0f);
							mCurrentPhotoView.setAlpha(1.0f);
							
							mNextPhotoView.setX(0);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(delta);
							break;
			
						
						case 1:
						case 2: 
						
							mCurrentPhotoView.setTransition(transitionType);
							mCurrentPhotoView.setDelta(delta);
							mCurrentPhotoView.invalidate();	
							if (delta >= 0.1f)
							{
							
							mCurrentPhotoView.setImageBitmap(null);
							mCurrentPhotoView.setBackgroundColor(Color.TRANSPARENT);
						}
							break;
						
						case 3:
							mCurrentPhotoView.setX(0);
							mCurrentPhotoView.setScaleX(1.0f - delta);
							mCurrentPhotoView.setScaleY(1.0f - delta);
							mCurrentPhotoView.setAlpha(1.0f);
							mNextPhotoView.setX((1.0f - delta) * width);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f); 
							mNextPhotoView.setAlpha(1.0f);
							break;
						

						case 4:
							mCurrentPhotoView.setX(0);
							mCurrentPhotoView.setScaleX(1.0f - delta);
							mCurrentPhotoView.setScaleY(1.0f - delta);
							mCurrentPhotoView.setAlpha(1.0f - delta);						
							mNextPhotoView.setX(0);
							mNextPhotoView.setScaleX(delta);
							mNextPhotoView.setScaleY(delta);
							mNextPhotoView.setAlpha(delta);
							break;
						
						case 5:
							mCurrentPhotoView.setX(-delta * width); 
							mCurrentPhotoView.setScaleX(1.0f);
							mCurrentPhotoView.setScaleY(1.0f);
							mCurrentPhotoView.setAlpha(1.0f);						
							mNextPhotoView.setX((1.0f - delta ) * width);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(1.0f);
							break;
						
						case 6:
							mCurrentPhotoView.setX((-delta) * width);
							mCurrentPhotoView.setScaleX(1.0f);
							mCurrentPhotoView.setScaleY(1.0f);
							mCurrentPhotoView.setAlpha(1.0f - delta);						
							Log.e("Inside setCurrentFrame() Switch--", "Case = 6 NextSetX = " + ((1.0f - delta) * width));
							mNextPhotoView.setX((1.0f - delta ) * width);
							mNextPhotoView.setScaleX(1.0f);
							mNextPhotoView.setScaleY(1.0f);
							mNextPhotoView.setAlpha(1.0f);
							break;
					
						default:
							break;
						}
					} else {
						mNextPhotoView.setX(0);
						mNextPhotoView.setY(0);
						mNextPhotoView.setScaleX(1.0f);
						mNextPhotoView.setScaleY(1.0f);
						mNextPhotoView.setAlpha(1.0f);					
						mNextPhotoView.setImageBitmap(null);
						mNextPhotoView.setBackgroundColor(Color.TRANSPARENT);		
				
						mCurrentPhotoView.setDelta(0);		
						mCurrentPhotoView.setX(0);
						mCurrentPhotoView.setY(0);
						mCurrentPhotoView.setScaleX(1.0f);
						mCurrentPhotoView.setScaleY(1.0f);
						mCurrentPhotoView.setAlpha(1.0f);
					}		
					int transitionLess = mFrameLayout.getWidth() - mFrameScrollView.getWidth();
					if (transitionLess > 0) {
						mFrameScrollView.setScrollX((int)(transitionLess * mFrameSeekBar.getProgress() / (float)mFrameSeekBar.getMax()));	
					}
				}
			} else {
				// Non-shuffle path: the same slot arithmetic with mTransition as the type. Its
				// z-order was already set when the transition was chosen.
				mCurrentFrame = currentFrame;
				int photoCount = expert_PhotoCache.getInstance().getCachedPhotoList().size();
				float tempFrame= (int)(expert_GlobalConstants.FRAME_RATE * expert_GlobalConfig.mTotalSecond) /
						((mRateOfTransition + 1) * photoCount - 1);
				
				int newPhotoIndex = (int) Math.min(mCurrentFrame / ((mRateOfTransition + 1) * tempFrame), photoCount - 1);
				int count = (int) (mCurrentFrame % ((mRateOfTransition + 1) * tempFrame));	
				
				boolean isTransition;
				if (count > mRateOfTransition * tempFrame) {
					isTransition = true;
				} else {
					isTransition = false;
				}	
				
				boolean isReset = false;
				
				// As in the shuffle path, a snapshot is taken on the first frame of a new photo.
				if (mCurrentFramePhotoIndex != newPhotoIndex) {
					if (transitionType == 1 || transitionType==2) {
						isReset = true;
						mCurrentFramePhotoIndex = newPhotoIndex;
					
					}
				}		
				expert_GlobalConfig.mWorkingPhotoIndex = newPhotoIndex;
				mCurrentPhotoView.setImageBitmap(expert_PhotoCache.getInstance()	
						.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex).getFilteredImage(this));
				if (isReset) {
					getVideoLayoutDrawingCache();
				}
				if (isTransition && expert_GlobalConfig.mWorkingPhotoIndex < photoCount - 1) {
					int transitionFrame = (int) Math.min(count - mRateOfTransition * tempFrame, tempFrame);
					float delta = transitionFrame / tempFrame;
					int width = mCurrentPhotoView.getWidth();		
					
					if (transitionType == 1 || transitionType==2) {
						
						mCurrentPhotoView.setBackgroundResource(R.color.expert_activity_main_color);
					}
					else
					{
						mNextPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
								.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex + 1).getFilteredImage(this));
					}
					mNextPhotoView.setImageBitmap(expert_PhotoCache.getInstance()
							.getCachedPhotoByPosition(expert_GlobalConfig.mWorkingPhotoIndex + 1).getFilteredImage(this));
						
					if (transitionType == 0) {
						mNextPhotoView.setBackgroundResource(R.color.expert_activity_main_color);
					} else {
						mNextPhotoView.setBackgroundColor(Color.TRANSPARENT);
					}	
					switch (transitionType) {
					case 0:
						Log.e("Inside setCurrentFrame() Switch--", "Case = 0");
						mCurrentPhotoView.setX(0);
						mCurrentPhotoView.setScaleX(1.0f);
						mCurrentPhotoView.setScaleY(1.0f);
						mCurrentPhotoView.setAlpha(1.0f);
						
						mNextPhotoView.setX(0);
						mNextPhotoView.setScaleX(1.0f);
						mNextPhotoView.setScaleY(1.0f);
						mNextPhotoView.setAlpha(delta);
						break;
		
					
					case 1:
					case 2: 
						Log.e("Inside setCurrentFrame() Switch--", "Case = 2");
						mCurrentPhotoView.setTransition(transitionType);
						mCurrentPhotoView.setDelta(delta);
						mCurrentPhotoView.invalidate();	
						if (delta >= 0.1f)
						{
						
						mCurrentPhotoView.setImageBitmap(null);
						mCurrentPhotoView.setBackgroundColor(Color.TRANSPARENT);
					}
						break;
					
					case 3:
						
						Log.e("Inside setCurrentFrame() Switch--", "Case = 3");
						mCurrentPhotoView.setX(0);
						mCurrentPhotoView.setScaleX(1.0f - delta);
						mCurrentPhotoView.setScaleY(1.0f - delta);
						mCurrentPhotoView.setAlpha(1.0f);
						mNextPhotoView.setX((1.0f - delta) * width);
						mNextPhotoView.setScaleX(1.0f);
						mNextPhotoView.setScaleY(1.0f); 
						mNextPhotoView.setAlpha(1.0f);
						break;
					

					case 4:
						Log.e("Inside setCurrentFrame() Switch--", "Case = 4");
						mCurrentPhotoView.setX(0);
						mCurrentPhotoView.setScaleX(1.0f - delta);
						mCurrentPhotoView.setScaleY(1.0f - delta);
						mCurrentPhotoView.setAlpha(1.0f - delta);						
						mNextPhotoView.setX(0);
						mNextPhotoView.setScaleX(delta);
						mNextPhotoView.setScaleY(delta);
						mNextPhotoView.setAlpha(delta);
						break;
					
					// Push left: both views move left side by side, as in the shuffle path.
					case 5:
						Log.e("Inside setCurrentFrame() Switch--", "Case = 5");
						
						Log.e("Inside setCurrentFrame() Switch--", "Case = 5 CurrentSetX = " + -delta * width);
						mCurrentPhotoView.setX(-delta * width);
						mCurrentPhotoView.setScaleX(1.0f);
						mCurrentPhotoView.setScaleY(1.0f);
						mCurrentPhotoView.setAlpha(1.0f);						
						Log.e("Inside setCurrentFrame() Switch--", "Case = 5 NextSetX = " + (1.0f - delta) * width);
						mNextPhotoView.setX((1.0f - delta ) * width);
						mNextPhotoView.setScaleX(1.0f);
						mNextPhotoView.setScaleY(1.0f);
						mNextPhotoView.setAlpha(1.0f);
						break;
					
					case 6:
						Log.e("Inside setCurrentFrame() Switch--", "Case = 6");
						Log.e("Inside setCurrentFrame() Switch--", "Case = 6 CurrentSetX = " + -delta * width);
						mCurrentPhotoView.setX((-delta) * width);
						mCurrentPhotoView.setScaleX(1.0f);
						mCurrentPhotoView.setScaleY(1.0f);
						mCurrentPhotoView.setAlpha(1.0f - delta);						
						Log.e("Inside setCurrentFrame() Switch--", "Case = 6 NextSetX = " + ((1.0f - delta) * width));
						mNextPhotoView.setX((1.0f - delta ) * width);
						mNextPhotoView.setScaleX(1.0f);
						mNextPhotoView.setScaleY(1.0f);
						mNextPhotoView.setAlpha(1.0f);
						break;
				
					default:
						break;
					}
				} else {
					mNextPhotoView.setX(0);
					mNextPhotoView.setY(0);
					mNextPhotoView.setScaleX(1.0f);
					mNextPhotoView.setScaleY(1.0f);
					mNextPhotoView.setAlpha(1.0f);					
					mNextPhotoView.setImageBitmap(null);
					mNextPhotoView.setBackgroundColor(Color.TRANSPARENT);		
			
					mCurrentPhotoView.setDelta(0);		
					mCurrentPhotoView.setX(0);
					mCurrentPhotoView.setY(0);
					mCurrentPhotoView.setScaleX(1.0f);
					mCurrentPhotoView.setScaleY(1.0f);
					mCurrentPhotoView.setAlpha(1.0f);
				}		
				int transitionLess = mFrameLayout.getWidth() - mFrameScrollView.getWidth();
				if (transitionLess > 0) {
					mFrameScrollView.setScrollX((int)(transitionLess * mFrameSeekBar.getProgress() / (float)mFrameSeekBar.getMax()));	
				}
			}
		}
	}
	
	/**
	 * bringToFront moves a child to the end of the drawing order, so the view brought last is
	 * drawn on top. That is the current photo for types 1 and 2, and the next photo for every
	 * other type.
	 */
	private void initVideoStatus(int transitionType) {
		if ((transitionType == 1 || transitionType == 2)) {
			mNextPhotoView.bringToFront();
			mCurrentPhotoView.bringToFront();
			mVideoLayout.invalidate();
			Log.e("Inside EditVideoActivity", "initVideoStatus() :  if");
		}
		else
		{
			//When All other transaction is used
				mCurrentPhotoView.bringToFront();
				mNextPhotoView.bringToFront();
				mVideoLayout.invalidate();
				Log.e("Inside EditVideoActivity", "initVideoStatus() :  else");
		}
	}

	/**
	 * Seconds become a truncated frame number; at 24 frames per second, 1.5 s would be frame 36.
	 */
	private void showFrameInSecond(float second, boolean forceRefresh) {
		setCurrentFrame((int) (second * expert_GlobalConstants.FRAME_RATE) ,forceRefresh);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The up button behaves like back, closing open panels first.
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.expert_action_share:
			doShare();
			break;
		case R.id.expert_action_save:
			doSave();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
   
	
	/**
	 * Marks the render as a share so that MakeVideo opens the share sheet when it finishes.
	 */
	public void doShare() {
		mIsShare = true;
		showRenderingDialog();	
	}

	/**
	 * Rebuilds the strip and the current photo after the cached photos changed in the photo
	 * editor.
	 */
	private void resetFrameAndVideoLayout() {
		initFrameScrollView();
		mCurrentPhotoView.setImageBitmap(expert_PhotoCache.getInstance().getCachedPhotoByPosition(
				expert_GlobalConfig.mWorkingPhotoIndex).getFilteredImage(this));
	}
    
	/**
	 * Request codes: one for photo editing, one for both music pickers and one for the
	 * save-directory picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case expert_GlobalConstants.EDIT_PHOTO_CODE:
			// The photo editor sets a delete or an edited result code. A delete restarts from the
			// first photo.
			if (resultCode == expert_GlobalConstants.EDIT_PHOTO_DELETE_RESULT_CODE) {
				// A delete that leaves no photos ends the editor, since the preview needs at least
				// one photo.
				if (expert_PhotoCache.getInstance().getCachedPhotoList().size() > 0) {
					expert_GlobalConfig.mWorkingPhotoIndex = 0;
					mFrameSeekBar.setProgress(0);
					resetFrameAndVideoLayout();
				} else {
					finish();
				}
			} else if (resultCode == expert_GlobalConstants.EDIT_PHOTO_EDITED_RESULT_CODE) {
				resetFrameAndVideoLayout();
			}
			// falls through to the music result handling
			case expert_GlobalConstants.EDIT_VIDEO_MUSIC_FILE_CHOOSE_CODE:
				// A cancelled picker returns null data, which leaves the current music unchanged.
				if (data != null) {
					Log.e("Music path = ", data.getData().toString());
					expert_MusicManager musicManager = new expert_MusicManager();
					expert_Music music = musicManager.getMusic(this, data.getData());
					setMusic(music);
					// A new track always starts from its beginning.
					expert_GlobalConfig.mMusicStartMilliSecond = 0;
				}
				break;
	
		case expert_GlobalConstants.DIRECTORY_PICK_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {	
				mVideoSavePath = data.getStringExtra(expert_GlobalConstants.CHOOSE_DIRECTORY);			
				// The dialog may not have been built yet, hence the null check on its path label.
				if (mRenderingPathView != null) {
					mRenderingPathView.setText(mVideoSavePath);
				}				
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * A throwaway MediaPlayer reads the duration, which becomes the start-time bar's max in ms; a
	 * 185000 ms track shows 185s. A null music object or a null path clears the shown music info.
	 */
	private void setMusic(expert_Music music) {
		if (music != null) {
			expert_GlobalConfig.mMusicSource = music.getPath();
			if (expert_GlobalConfig.mMusicSource != null) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(), Uri.parse(expert_GlobalConfig.mMusicSource));
				int duration = mp.getDuration();
				mMusicSeekBar.setMax(duration);
				mMusicEndTimeView.setText(duration / 1000 + "s");
				mp.release();
				mMusicSelectedNameView.setText(getResources().getString(
						R.string.expert_edit_video_music_start_time) + " " + music.getName());
			} else {
				resetMusicInfo();
			}
		} else {
			resetMusicInfo();
		}
	}

	private void resetMusicInfo() {
		mMusicSeekBar.setMax(0);
		mMusicEndTimeView.setText("0s");
		mMusicSelectedNameView.setText("");
	}
	
	/**
	 * Builds the save dialog: a quality spinner, a path row that opens the directory picker, and a
	 * render row that starts renderingVideo with the shown path.
	 */
	private void showRenderingDialog() {
		final Dialog dialog = new Dialog(this, R.style.AppDialog);
		dialog.setContentView(R.layout.expert_edit_video_rendering_dialog);
	
		WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
		// The dialog is as wide as the screen minus a fixed margin.
		dialogLayoutParams.width = expert_CommonUtils.getScreenWidth(this)
				- getResources().getDimensionPixelSize(R.dimen.expert_edit_video_rendering_dialog_margin);
		
		dialog.getWindow().setAttributes(dialogLayoutParams);		
		
		Spinner qualitySpinner = (Spinner) dialog.findViewById(R.id.expert_quality_spinner);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.expert_edit_video_quality_spinner_items, R.layout.expert_edit_video_quality_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualitySpinner.setAdapter(adapter);
		qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position is stored globally; the recorder later takes
				// expert_GlobalConfig.getVideoQuality().
				expert_GlobalConfig.mVideoQuality = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		((LinearLayout) dialog.findViewById(R.id.expert_rendering_path_layout)).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The chosen directory comes back through onActivityResult with its request code.
				expert_DirectoryPickerActivity.startActivityForResult(expert_EditVideoActivity.this, expert_GlobalConstants.DIRECTORY_PICK_REQUEST_CODE);		
					}
		});
		
		// Kept in a field so that a directory picked while the dialog is open can update this
		// label.
		mRenderingPathView = ((TextView) dialog.findViewById(R.id.expert_rendering_path_view));
		mRenderingPathView.setText(mVideoSavePath);
		((LinearLayout) dialog.findViewById(R.id.expert_rendering_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label's text is the path used, so a directory picked while the dialog is
				// open is honoured; an empty path keeps the dialog open with a toast.
				mVideoSavePath = mRenderingPathView.getText().toString();
				Log.e("mVideoSavePath = ", mVideoSavePath);
				if (TextUtils.isEmpty(mVideoSavePath)) {
					Toast.makeText(expert_EditVideoActivity.this, "Please Choose Path", Toast.LENGTH_SHORT).show();
					
				} else {
			
					dialog.dismiss();
					renderingVideo(mVideoSavePath, expert_GlobalConfig.mVideoQuality);
				}
			}
		});
		dialog.show();	
	}
	
    /**
     * Runs on the main thread. It pauses playback, caches one still frame per photo, then starts
     * the background recording. Each still is drawn at the photo's midpoint of an even split: with
     * 100 frames and 4 photos the unit is 12.5, so frames 12, 37, 62 and 87 are captured, each
     * inside its photo's hold part.
     */
    public void  renderingVideo(String savePath, int quality) {

	    	doPause();
		   int cachedPhotoCount = expert_PhotoCache.getInstance().getCachedPhotoList().size();
		   float tempFrame= expert_GlobalConstants.FRAME_RATE * expert_GlobalConfig.mTotalSecond / (cachedPhotoCount * 2f);
		   for (int i=0; i < cachedPhotoCount; i++) {		
		   expert_PhotoCache.getInstance().getCachedPhotoByPosition(i).finalBitmap = getFrameBitmap((int) (tempFrame * (2 * i + 1)));		
		   }
	        // Indeterminate, non-cancelable dialog; RenderVideoTask updates its message and
	        // dismisses it.
	        mProgressDialog = ProgressDialog.show(this, "", expert_GlobalConstants.EDIT_VIDEO_RENDERING_DIALOG_DEFAULT_MESSAGE, true, false);
	    	Log.e("Inside EditVideoActivity.....renderingVideo()", "savePath = " + savePath);
	    	new RenderVideoTask(savePath).execute();
	
	}
	
	/**
	 * Records totalFrame frames into an mp4 on a background thread and returns the final path, or
	 * null when the recorder throws.
	 */
	class RenderVideoTask extends AsyncTask<Void, Integer, String> { 
		String savePath;
		 public RenderVideoTask(String savePath) {
			 this.savePath=savePath;
		}
	@Override
		protected String doInBackground(Void... params) {

			Date date = new Date();
			// Date's getters count years from 1900 and months from 0, hence the + 1900 and the +
			// 1.
			Object[] args = { 1900 + date.getYear(), 1 + date.getMonth(), date.getDate(), date.getHours(),
					date.getMinutes(), date.getSeconds() };
			// Final name is the chosen folder, a fixed prefix, the formatted timestamp and the
			// .mp4 extension.
			mSaveFilePath = savePath + "/" + expert_GlobalConstants.EDIT_VIDEO_VIDEO_FLIP_NAME + String.format(expert_GlobalConstants.EDIT_VIDEO_DATE_FORMAT, args) + expert_GlobalConstants.EDIT_VIDEO_DOT_MP4;
		
			Log.e("Inside EditVideoActivity---", "mSaveFilePath = " + mSaveFilePath);		
			final String videoSavePath;
			// Without music, the recording is written straight to the final file. With music, it
			// goes to a fixed temp name, and MakeVideo writes the merged result to mSaveFilePath.
			if (expert_GlobalConfig.mMusicSource == null) {			
				videoSavePath = mSaveFilePath;
			} else {
				Log.e("Inside EditVideoActivity---", "CommonUtils.getTempWorkPath() = " + expert_CommonUtils.getTempWorkPath());
				videoSavePath = expert_CommonUtils.getTempWorkPath() + expert_GlobalConstants.EDIT_VIDEO_VIDEO_FLIP + expert_GlobalConstants.EDIT_VIDEO_DOT_MP4;
				
			}		
			
			
			
			int totalFrame = (int) (expert_GlobalConstants.FRAME_RATE * expert_GlobalConfig.mTotalSecond);
			Log.e("Total frames = ", totalFrame + "");
			int count = 0;
			// An 8-bit, 4-channel image of the video size. Each bitmap's pixels are copied into
			// its buffer, so a bitmap must have the same size and 4 bytes per pixel to fit.
			opencv_core.IplImage frameImage = opencv_core.IplImage.create(expert_GlobalConfig.getVideoSize(), 
	    			expert_GlobalConfig.getVideoSize(), 
	    			opencv_core.IPL_DEPTH_8U, 
	    			4);
			
			FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(videoSavePath, 
	    			expert_GlobalConfig.getVideoSize(), 
	    			expert_GlobalConfig.getVideoSize());
			recorder.setFrameRate(expert_GlobalConstants.FRAME_RATE);
			// H.264
			recorder.setVideoCodec(28);
			recorder.setFormat(expert_GlobalConstants.EDIT_VIDEO_MP4);
			recorder.setVideoQuality(expert_GlobalConfig.getVideoQuality());	
			Log.e("Inside EditVideoActivity---", "tempVideoPath = " + videoSavePath);
			try {
				recorder.start();
	    		// Tracks which photo the preview was last moved to during hold frames, so that
	    		// move is posted only once per photo.
	    		int photoIndexForRender = -1;			
	    		for (int i = 0; i < totalFrame; i++) {
	    			 mPhotoIndex = getPhotoIndex(i);	
	    			mRenderFrame=i;
	    		
				  // Transition frames change from frame to frame, so they are drawn live on the
				  // main thread while this thread waits.
				  if (getTransitionFrame(i)>=0  )
				  {
					  mConditionVariable.close();
					  new Handler(Looper.getMainLooper()).post(new Runnable() {
	    				    @Override
	    				    public void run() {
	    				  
	    				    	mRenderBitmap = getFrameBitmap(mRenderFrame);
	    				    	mConditionVariable.open();
	    				    }
	    				});
				  // Returns once the main thread has called open().
				  mConditionVariable.block();
				  }
	    			else
	    			{
	    				// Hold frames reuse the still captured in renderingVideo.
	    				mRenderBitmap = expert_PhotoCache.getInstance().getCachedPhotoByPosition(mPhotoIndex).finalBitmap;
	    				if (photoIndexForRender != mPhotoIndex) {
	    				photoIndexForRender = mPhotoIndex;		
	    				// This post only moves the on-screen preview. It is not waited for, and
	    				// the recorded bitmap does not come from it.
	    				new Handler(Looper.getMainLooper()).post(new Runnable() {
	    				    @Override
	    				    public void run() {
	    				    	
	    				    	setCurrentFrame(mRenderFrame,true);
	    				    	
	    				    }
		    			});
	    				}
	    			}
	    			// A missing bitmap skips the frame entirely, including its progress update.
	    			if (mRenderBitmap == null) {
	    				Log.e("EditVideoActivity.this.mRenderBitmap = ", "null");
	    				continue;
	    			} else {
	    				Log.e("EditVideoActivity.this.mRenderBitmap = ", "not null");    				
	    				mRenderBitmap.copyPixelsToBuffer(frameImage.getByteBuffer());							                     		
	                    recorder.record(frameImage);
	    				
	    			}		    		    			           		
	    		    // Percent of frames done, halved when music is set: frame 50 of 100 gives 50,
	    		    // or 25 with music. Only changed values are published.
	    		    int progress = i * 100 / totalFrame;           		
	    			if (expert_GlobalConfig.mMusicSource != null) {
	    				progress = progress / 2;	   			
	    			}	            	
	            	if (progress != count) { 
	            		Log.e("Progress publishing........ ", "progress = " + progress);            				
	            		count = progress;
	            		publishProgress(progress);            	 
	            	}
	    	        }   
	    		 	// stop finalises the file before its path is handed on.
	    		 	recorder.stop();
	    		if (expert_GlobalConfig.mMusicSource != null) 
	    		{
	    			Log.e("from if .....GlobalConfig.mMusicSource!= null   musicSource =",expert_GlobalConfig.mMusicSource);
	    			// Stores the paths for the merge step, which MakeVideo reads when it runs.
	    			VIDEOPATH=videoSavePath;
	    			VIDEOPATHNEW=mSaveFilePath;
	    			AUDIOPATH=expert_GlobalConfig.mMusicSource;
	    			
	    		}
	    	} catch (FrameRecorder.Exception e) {
	    		Log.e("Inside main catch........ ", "Exception = " + e.getMessage());
				e.printStackTrace();
				// null tells onPostExecute that recording failed.
				return null;
			}	    	
	    	
			return mSaveFilePath;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);	
			  // The rendering dialog closes whatever the result.
			  mProgressDialog.dismiss();
			
		    // The success notice and sharing come from MakeVideo's onPostExecute; a null result
		    // only shows the failure toast.
		    if (result == null) {
		    	Toast.makeText(expert_EditVideoActivity.this, "Video could not be saved", Toast.LENGTH_SHORT).show();
		    } else if (AUDIOPATH != null) {
	    	   new MakeVideo().execute("");
	    		}
			
	}
	    @Override
		protected void onProgressUpdate(Integer... values) {
    	 mProgressDialog.setMessage(expert_GlobalConstants.EDIT_VIDEO_RENDERING + values[0] + expert_GlobalConstants.EDIT_VIDEO_PERCENTAGE);
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Merges the recorded video with the audio source through Videokit on a background thread,
	 * then removes the input video and opens sharing.
	 */
	class MakeVideo extends AsyncTask<String, Void, Void>
	{
		ProgressDialog progressDialog;
		
		File videoLapsDirectory;
		File file;
		String videopath="";
		String audiopath="";
		String FileName="";
		String videopathNew="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(expert_EditVideoActivity.this);
			progressDialog.setTitle("Please wait....");
			progressDialog.setMessage("Adding Audio to Video");
			progressDialog.setCancelable(false);
			progressDialog.setProgress(50);
			progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(String... params) {
		// Copies the shared path fields when the task runs, not when it is created.
		videopath=VIDEOPATH;
		audiopath=AUDIOPATH;
		videopathNew=VIDEOPATHNEW;
		Log.e("Video VIDEOPATHnew from MakeVideo",videopathNew);
		Log.e("Video VIDEOPATHtemp from MakeVideo",videopath);
		Log.e("Audio Audiopath from MakeVideo",audiopath);
              		

        // ffmpeg-style arguments: two inputs, -shortest ends the output with the shorter stream,
        // -strict -2 allows ffmpeg's experimental encoders, and the last argument is the output
        // file.
        Videokit.getInstance().process(new String[]{"-i",videopath,"-i",audiopath ,
        		"-shortest","-strict","-2",videopathNew});
        
      
		
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The input video is deleted after the merge.
			File tempVideo= new File(videopath);
			if( tempVideo.exists() )
			{
				new File (videopath).delete();
		
			}

			progressDialog.dismiss();			
			Toast.makeText(expert_EditVideoActivity.this, "Video Saved Successfully",Toast.LENGTH_SHORT).show();
			// mIsShare is cleared so that a later save opens the share screen rather than the
			// share sheet.
			if (mIsShare) {
				mIsShare = false;
					expert_CommonUtils.shareVideo(
						expert_EditVideoActivity.this, 
						expert_EditVideoActivity.this.getResources().getString(R.string.expert_share_video_title), 
						Uri.parse("file://"+ mSaveFilePath));
			} else {
				expert_ShareVideoActivity.start(expert_EditVideoActivity.this, mSaveFilePath);
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			 mProgressDialog.setMessage(expert_GlobalConstants.EDIT_VIDEO_RENDERING + values[50] + expert_GlobalConstants.EDIT_VIDEO_PERCENTAGE);
			super.onProgressUpdate(values);
		}
		
		
		}
}
