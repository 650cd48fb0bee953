/*
 * Lets the user browse storage one folder at a time and hands the chosen folder's absolute path
 * back to the caller. onCreate runs initExtra, then initView, then initData, and the order
 * matters: initView needs the start folder for its labels and builds the adapter, and initData
 * fills that adapter. Tapping a subfolder starts a new instance of this activity for result,
 * passing the same filter flags. When a nested instance returns OK, this instance forwards the
 * path and finishes, so a choice made deep in the tree unwinds every level back to the original
 * caller.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_DirectoryPickerListAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_DirectoryManager;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class expert_DirectoryPickerActivity extends ActionBarActivity {

	private TextView mChooseView;
	/**
	 * The folder this level shows. It is set in initExtra and read by the path label, the choose
	 * button and initData.
	 */
	private File mStartDirectory;
	private ListView mListView;
	private expert_DirectoryPickerListAdapter mListAdapter;
	private TextView mPathView;

	private boolean mOnlyDirectory = true; // Should we only show folder, or
											// all, include files
	private boolean mShowHiddenDirectory = false; // Should we show hidden
													// folder or not

	private void initData() {
		// An unreadable folder only produces a toast and leaves the list empty, but the choose
		// button can still return it.
		if (!mStartDirectory.canRead()) {
			Toast.makeText(this, R.string.expert_directory_picker_could_not_read_folder_content,
					Toast.LENGTH_LONG).show();
		} else {
			File lsFiles[] = mStartDirectory.listFiles();

			expert_DirectoryManager directoryManager = new expert_DirectoryManager();
			// The manager filters the raw entries by the two flags. notifyDataSetChanged then
			// makes the list redraw with the new contents.
			ArrayList<File> files = directoryManager.filterFileAndHiddenFile(lsFiles, mOnlyDirectory,
					mShowHiddenDirectory);
			mListAdapter.setDirectoryList(files);
			mListAdapter.notifyDataSetChanged();
		}
	}

	private void initExtra() {
		// Init start directory
		mStartDirectory = Environment.getExternalStorageDirectory();

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			// If only select directory -> true -> show directory only
			mOnlyDirectory = extra.getBoolean(expert_GlobalConstants.ONLY_DIRECTORY, true);
			// Hidden entries stay excluded unless the caller asks for them.
			mShowHiddenDirectory = extra.getBoolean(expert_GlobalConstants.SHOW_HIDDEN_DIRECTORY, false);
			String startDirectory = extra.getString(expert_GlobalConstants.START_DIRECTORY);

			if (startDirectory != null) {
				File chooseFile = new File(startDirectory);
				if (chooseFile.isDirectory()) {
					mStartDirectory = chooseFile;
				}
			}
		}
	}

	private void initView() {
		// Config action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.expert_directory_picker_title);

		setContentView(R.layout.expert_directory_picker);

		// Load ads
		final AdView mAdView = (AdView) findViewById(R.id.expert_expert_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mPathView = (TextView) findViewById(R.id.expert_path_view);
		mPathView.setText("Path: " + mStartDirectory.getAbsolutePath());

		mListAdapter = new expert_DirectoryPickerListAdapter(this);
		mListView = (ListView) findViewById(R.id.expert_list_view);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// Taps on plain files are ignored. Only a directory opens a nested picker, and it
				// receives the same flags so every level filters alike.
				File chooseFile = mListAdapter.getItem(position);
				if (chooseFile.isDirectory()) {
					String path = chooseFile.getAbsolutePath();
					Intent intent = new Intent(expert_DirectoryPickerActivity.this,
							expert_DirectoryPickerActivity.class);
					intent.putExtra(expert_GlobalConstants.START_DIRECTORY, path);
					intent.putExtra(expert_GlobalConstants.ONLY_DIRECTORY, mOnlyDirectory);
					intent.putExtra(expert_GlobalConstants.SHOW_HIDDEN_DIRECTORY, mShowHiddenDirectory);
					startActivityForResult(intent, expert_GlobalConstants.DIRECTORY_PICK_REQUEST_CODE);
				}
			}
		});

		String name = mStartDirectory.getName();
		// An empty name, which is what the filesystem root gives, is shown as " / " so the button
		// label is never blank.
		name = (TextUtils.isEmpty(name)) ? " / " : name;
		mChooseView = (TextView) findViewById(R.id.expert_choose_view);
		mChooseView.setText("Choose '" + name + "'");
		mChooseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnDirectory(mStartDirectory.getAbsolutePath());
			}
		});
	}

	/**
	 * Method used for returning chosen directory
	 */
	private void returnDirectory(String path) {
		// The path goes under CHOOSE_DIRECTORY with RESULT_OK. onActivityResult in the parent
		// level reads this key.
		Intent intent = new Intent();
		intent.putExtra(expert_GlobalConstants.CHOOSE_DIRECTORY, path);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Method used for starting this activity
	 */
	public static void startActivityForResult(final Activity activity, final int requestCode) {
		Intent intent = new Intent(activity, expert_DirectoryPickerActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only results from nested pickers are handled here. A child that finishes without
		// choosing returns a cancelled result, and this level stays open.
		if (requestCode == expert_GlobalConstants.DIRECTORY_PICK_REQUEST_CODE) {
			// Check if ok or not
			if (resultCode == RESULT_OK) {
				// Forwarding the child's path also finishes this level. For example, a choice
				// three levels deep finishes three pickers in turn.
				Object directory = data.getExtras().get(expert_GlobalConstants.CHOOSE_DIRECTORY);
				returnDirectory((String) directory);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initExtra();
		initView();
		initData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		// The Up button finishes only this level. The previous picker receives a cancelled result
		// and stays shown, so the user moves up one folder.
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
