/*
 * Plays a finished video, passed as a file URI in the intent data, and offers to share it from the
 * action bar. start builds that URI from a path. initData loads it and seeks near the start so a
 * frame can be shown. Touching the video toggles play and pause along with the overlay icon;
 * completion and onPause put the video back into the paused state. Every playback call is guarded
 * by mUri being non-null.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class expert_ShareVideoActivity extends ActionBarActivity
        implements MediaPlayer.OnCompletionListener, View.OnTouchListener {
    private Uri mUri;

    private VideoView mVideoView;
    private ImageView mPlayAndPauseView;

    /**
     * Passes mUri unchanged, so the video being shared is the same one being played.
     */
    private void doShare() {
        expert_CommonUtils.shareVideo(this, getResources().getString(R.string.expert_share_video_title), mUri);
    }

    /**
     * Must run after initView, because it uses mVideoView.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUri = intent.getData();

            if (mUri != null) {
                mVideoView.setVideoURI(mUri);
                // Moves to 1 ms so the view has a position near the start to show before playback
                // begins.
                mVideoView.seekTo(1);
            }
        }
    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.expert_share_video_title);

        setContentView(R.layout.expert_share_video);

        AdView mAdView = (AdView) findViewById(R.id.expert_expert_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);

        mVideoView = (VideoView) findViewById(R.id.expert_video_view);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Height is the screen width minus two 10dp margins. For example, a 1080 px wide screen
        // with a 30 px margin gives a height of 1020 px. The cast requires the VideoView's parent
        // to be a RelativeLayout.
        layoutParams.height = expert_CommonUtils.getScreenWidth(this) - 2 * getResources()
                .getDimensionPixelSize(R.dimen.expert_common_margin_10dp);
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setOnTouchListener(this);
        mVideoView.setOnCompletionListener(this);

        mPlayAndPauseView = (ImageView) findViewById(R.id.expert_play_and_pause_view);
        // The play icon is visible at first, because nothing plays until the first touch.
        mPlayAndPauseView.setImageResource(R.drawable.expert_share_video_play);
    }

    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, expert_ShareVideoActivity.class);
        intent.setData(Uri.parse("file://" + videoPath));

        context.startActivity(intent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mUri != null) {
            mVideoView.seekTo(1);
            mPlayAndPauseView.setImageResource(R.drawable.expert_share_video_play);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.expert_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.expert_action_share:
                doShare();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing when the activity leaves the foreground, and showing the play icon, keeps the
        // icon in step with the player's state.
        if (mUri != null) {
            mVideoView.pause();
            mPlayAndPauseView.setImageResource(R.drawable.expert_share_video_play);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Clearing the bitmap hides the overlay while the video plays. Returning false leaves the
        // event unconsumed by this listener.
        if (mUri != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlayAndPauseView.setImageResource(R.drawable.expert_share_video_play);
            } else {
                mVideoView.start();
                mPlayAndPauseView.setImageBitmap(null);
            }
        }

        return false;
    }
}
