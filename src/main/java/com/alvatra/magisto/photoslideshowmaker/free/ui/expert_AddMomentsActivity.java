/*
 * Shows a screen with an action-bar title, a banner ad and a list filled by the add-moments
 * adapter. Each row tap goes through gotoSelectedPage, where only position 2 opens the photo
 * selection screen. When the activity is destroyed it calls a shared cleanup of global data and
 * config.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_AddMomentsListAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class expert_AddMomentsActivity extends ActionBarActivity {

	private ListView mListView;

	/**
	 * Maps a tapped row index to a screen: index 2 (the third row) starts photo selection, and any
	 * other index falls through and does nothing.
	 */
	private void gotoSelectedPage(int position) {
		switch (position) {
		case 2: {
			expert_SelectPhotosActivity.start(this);
		}
			break;
		}
	}

	/**
	 * Method used to init all widgets
	 */
	private void initView() {
		getSupportActionBar().setTitle(R.string.expert_add_moments_title);
		setContentView(R.layout.expert_add_moments);

		// Load ads
		final AdView mAdView = (AdView) findViewById(R.id.expert_expert_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The views are looked up only after setContentView, because findViewById searches the
		// inflated layout and would return null before it.
		mListView = (ListView) findViewById(R.id.expert_list_view);
		mListView.setAdapter(new expert_AddMomentsListAdapter(this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoSelectedPage(position);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs each time the activity is destroyed, including when the system recreates it on
		// a configuration change such as rotation.
		expert_CommonUtils.cleanGlobalDataAndConfig();
	}
}
