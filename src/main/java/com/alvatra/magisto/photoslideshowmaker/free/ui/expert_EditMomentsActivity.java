/*
 * Shows the cached photos in a grid where the user can reorder them by dragging, remove one, open
 * one for editing, sort the whole set, pick a fit mode, and then go on to the video editing
 * screen. Every action works on the shared list held by the expert_PhotoCache singleton and then
 * calls notifyDataSetChanged on the grid adapter so the grid redraws. Dragging works in two steps:
 * resetPosition writes a preview order into mPositionList whenever the drag enters a cell, and
 * refreshPosition writes that order into the cache once the drag ends. onCreate must run initView
 * before initData, because the bitmap callback in initData uses the adapter that initView creates.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_EditMomentsGridAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoManager;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants.FIT_TYPE;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants.SORT_TYPE;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class expert_EditMomentsActivity extends ActionBarActivity implements
		expert_EditMomentsGridAdapter.EditMomentsClickCallback,
		View.OnClickListener {

	private expert_EditMomentsGridAdapter mGridAdapter;
	private GridView mGridView;

	private LinearLayout mSortButtonLayout;
	private LinearLayout mFitButtonLayout;

	private LinearLayout mSortLayout;
	private LinearLayout mFitLayout;

	private LinearLayout mSortOldToNewLayout;
	private LinearLayout mSortNewToOldLayout;
	private LinearLayout mSortSelectionOrderLayout;
	private LinearLayout mSortShuffleLayout;

	private LinearLayout mFitOriginalLayout;
	private LinearLayout mFitSquareLayout;

	/**
	 * Cell index last entered during a drag; it is written here and never read.
	 */
	public int mDestPosition = -1;
	/**
	 * Set by a long press that starts a drag and cleared on the first ACTION_DRAG_ENDED, so the
	 * new order is written to the cache only once per drag.
	 */
	public boolean mIsDrag = false;

	/**
	 * Raw list of Integer cache indices; entry i is the index of the photo shown at slot i. The
	 * identity order 0..size-1 means nothing has moved.
	 */
	public ArrayList mPositionList = new ArrayList();

	/**
	 * Stores the chosen mode in the global config, closes the fit panel, and refreshes the grid so
	 * cells redraw with the new setting.
	 */
	private void doFit(FIT_TYPE type) {
		expert_GlobalConfig.mFitType = type;
		mFitButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		mFitLayout.setVisibility(View.GONE);
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the next screen only when at least one photo is cached; with an empty cache the Next
	 * action does nothing.
	 */
	private void doNext() {
		if (expert_PhotoCache.getInstance().getCachedPhotoList().size() > 0) {
			Intent intent = new Intent(this, expert_EditVideoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Closes the sort panel first, then reorders the cache list in place.
	 */
	private void doSort(SORT_TYPE type) {
		mSortButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		mSortLayout.setVisibility(View.GONE);
		switch (type) {
		case OLD_TO_NEW:
			Collections.sort(
					expert_PhotoCache.getInstance().getCachedPhotoList(),
					new Comparator<expert_CachedPhoto>() {

						@Override
						public int compare(expert_CachedPhoto lhs,
								expert_CachedPhoto rhs) {
							// Ascending by taken date, so the oldest photo comes first.
							return Long.compare(lhs.getTakenDate(),
									rhs.getTakenDate());
						}
					});
			break;
		case NEW_TO_OLD:
			Collections.sort(
					expert_PhotoCache.getInstance().getCachedPhotoList(),
					new Comparator<expert_CachedPhoto>() {

						@Override
						public int compare(expert_CachedPhoto lhs,
								expert_CachedPhoto rhs) {
							// Operands are swapped so the newest photo comes first.
							return Long.compare(rhs.getTakenDate(),
									lhs.getTakenDate());
						}
					});
			break;
		case SELECTION_ORDER:
			Collections.sort(
					expert_PhotoCache.getInstance().getCachedPhotoList(),
					new Comparator<expert_CachedPhoto>() {

						@Override
						public int compare(expert_CachedPhoto lhs,
								expert_CachedPhoto rhs) {
							// Ascending select index restores the order in which the photos were
							// picked.
							return (lhs.getSelectIndex() - rhs.getSelectIndex());
						}
					});
			break;
		case SHUFFLE:
			// Copies the list before clearing the cache, so the photos can still be drawn from the
			// copy.
			List<expert_CachedPhoto> list = new ArrayList<expert_CachedPhoto>();
			list.addAll(expert_PhotoCache.getInstance().getCachedPhotoList());
			expert_PhotoCache.getInstance().removeAllCachedPhoto();
			while (list.size() > 0) {
				// Picks a number from 0 to 9999 and reduces it modulo the remaining count; for
				// example, 7342 with 5 photos left picks index 2. Each chosen photo is removed
				// from the copy and appended to the cache until the copy is empty.
				int index = (int) (Math.random() * 10000);
				expert_CachedPhoto cachedPhoto = list.get(index % list.size());
				list.remove(cachedPhoto);
				expert_PhotoCache.getInstance().addCachedPhoto(cachedPhoto);
			}
			break;
		}
		mGridAdapter.notifyDataSetChanged();
	}

	private void initData() {
		// Starts from the identity order for the current cache size.
		resetPosition(-1, -1);
		expert_PhotoManager photoManager = new expert_PhotoManager();
		photoManager
				.generateBitmapForCachedPhoto(new expert_PhotoManager.GenerateBitmapForCachedPhotoCallback() {

					@Override
					public void onFinish() {
						// Skips the update if the activity is already closing. The adapter is
						// touched only through runOnUiThread, because view and adapter changes
						// must run on the UI thread.
						if (!isFinishing()) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mGridAdapter
											.setCachedPhotoList(expert_PhotoCache
													.getInstance()
													.getCachedPhotoList());
									mGridAdapter.notifyDataSetChanged();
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
		getSupportActionBar().setTitle(R.string.expert_edit_moments_title);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.BLACK));

		setContentView(R.layout.expert_edit_moments);

		// The banner ad loads from the layout's ad view, and the interstitial is shown as soon as
		// onAdLoaded fires.
		AdView mAdView = (AdView) findViewById(R.id.expert_expert_adView);

		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Banner Ads
		mAdView.loadAd(adRequest);

		// Create the interstitial.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.expert_admob_inter));

		// Create ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);

		// Set Ad Listener to use the callbacks below
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("errorrrrrrrrr",
							"Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		});

		// The activity is both the adapter's click callback and the click listener for the six
		// sort and fit options, so onClick sends each one by its view id.
		mGridAdapter = new expert_EditMomentsGridAdapter(this);
		mGridAdapter.setEditMomentsClickCallback(this);
		mGridView = (GridView) findViewById(R.id.expert_grid_view);
		mGridView.setAdapter(mGridAdapter);

		mSortButtonLayout = (LinearLayout) findViewById(R.id.expert_sort_button_layout);
		mFitButtonLayout = (LinearLayout) findViewById(R.id.expert_fit_button_layout);

		mSortLayout = (LinearLayout) findViewById(R.id.expert_sort_layout);
		mFitLayout = (LinearLayout) findViewById(R.id.expert_fit_layout);

		mSortOldToNewLayout = (LinearLayout) findViewById(R.id.expert_sort_old_to_new_layout);
		mSortOldToNewLayout.setOnClickListener(this);
		mSortNewToOldLayout = (LinearLayout) findViewById(R.id.expert_sort_new_to_old_layout);
		mSortNewToOldLayout.setOnClickListener(this);
		mSortSelectionOrderLayout = (LinearLayout) findViewById(R.id.expert_sort_selection_order_layout);
		mSortSelectionOrderLayout.setOnClickListener(this);
		mSortShuffleLayout = (LinearLayout) findViewById(R.id.expert_sort_shuffle_layout);
		mSortShuffleLayout.setOnClickListener(this);

		mFitOriginalLayout = (LinearLayout) findViewById(R.id.expert_fit_original_layout);
		mFitOriginalLayout.setOnClickListener(this);
		mFitSquareLayout = (LinearLayout) findViewById(R.id.expert_fit_square_layout);
		mFitSquareLayout.setOnClickListener(this);
	}

	// Applies the order held in mPositionList to the photo cache.
	private void refreshPosition() {
		// Gathers the photos in the new order before clearing the cache, because position lookups
		// would fail once the cache is empty. For example, with photos A B C D and mPositionList
		// [0,2,3,1], the cache becomes A C D B.
		ArrayList tempList = new ArrayList();
		int size = expert_PhotoCache.getInstance().getCachedPhotoList().size();
		for (int i = 0; i < mPositionList.size(); i++) {
			int id = (Integer) mPositionList.get(i);
			tempList.add(expert_PhotoCache.getInstance().getCachedPhotoByPosition(id % size));
		}

		expert_PhotoCache.getInstance().removeAllCachedPhoto();
		for (int i = 0; i < tempList.size(); i++) {
			expert_PhotoCache.getInstance().addCachedPhoto(
					(expert_CachedPhoto) tempList.get(i));
		}

		// Resets to the identity order, because the cache now already holds the new order.
		mPositionList.clear();
		for (int i = 0; i < size; i++) {
			mPositionList.add(Integer.valueOf(i));
		}

		mGridAdapter.notifyDataSetChanged();
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context,
				expert_EditMomentsActivity.class));
	}

	/**
	 * Whatever the result, the cache may have changed while the edit screen was open, so the order
	 * is rebuilt for the current size.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		resetPosition(-1, -1);
		mGridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAddClickCallback(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever panel is open and clears its button highlight; only when no
		// panel is open does it close the activity.
		if (mSortLayout.getVisibility() == View.VISIBLE
				|| mFitLayout.getVisibility() == View.VISIBLE) {
			mSortLayout.setVisibility(View.GONE);
			mSortButtonLayout.setBackgroundColor(Color.TRANSPARENT);
			mFitLayout.setVisibility(View.GONE);
			mFitButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		} else
			finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.expert_sort_old_to_new_layout:
			doSort(SORT_TYPE.OLD_TO_NEW);
			break;
		case R.id.expert_sort_new_to_old_layout:
			doSort(SORT_TYPE.NEW_TO_OLD);
			break;
		case R.id.expert_sort_selection_order_layout:
			doSort(SORT_TYPE.SELECTION_ORDER);
			break;
		case R.id.expert_sort_shuffle_layout:
			doSort(SORT_TYPE.SHUFFLE);
			break;
		case R.id.expert_fit_original_layout:
			doFit(FIT_TYPE.ORIGINAL);
			break;
		case R.id.expert_fit_square_layout:
			doFit(FIT_TYPE.SQUARE);
			break;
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
		getMenuInflater().inflate(R.menu.expert_menu_next, menu);
		return true;
	}

	/**
	 * Toggles the fit panel and highlights its button while it is open. The sort panel is always
	 * closed, so at most one panel is visible.
	 */
	public void onFit(View view) {
		if (mFitLayout.getVisibility() == View.VISIBLE) {
			mFitButtonLayout.setBackgroundColor(Color.TRANSPARENT);
			mFitLayout.setVisibility(View.GONE);
		} else {
			mFitButtonLayout.setBackgroundColor(getResources().getColor(
					R.color.expert_edit_moments_bottom_bar_button_bg));
			mFitLayout.setVisibility(View.VISIBLE);
		}
		mSortButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		mSortLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts like Back, so it also closes an open panel before leaving. Items not handled
		// here go to the superclass.
		boolean isSelectedItem = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.expert_action_next:
			doNext();
			break;
		default:
			isSelectedItem = super.onOptionsItemSelected(item);
			break;
		}
		return isSelectedItem;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPhotoClickCallback(View view) {
		// The adapter stores the cell's cache position in the ViewHolder tag.
		int id = ((expert_EditMomentsGridAdapter.ViewHolder) view.getTag()).mID;
		// Negative IDs are skipped; onActivityResult does not check the request code.
		if (id >= 0)
			expert_EditPhotoActivity.startActivityForResult(this, expert_GlobalConstants.EDIT_PHOTO_CODE, id);
	}

	@Override
	public boolean onPhotoDragCallback(View view, DragEvent event) {
		// dstID is the cell that receives the event. srcID comes from the view passed as local
		// state in onPhotoLongClickCallback, and stays -1 when there is no local state.
		int dstID = ((expert_EditMomentsGridAdapter.ViewHolder) view.getTag()).mID;

		int srcID = -1;
		View localView = (View) event.getLocalState();
		if (localView != null)
			srcID = ((expert_EditMomentsGridAdapter.ViewHolder) localView
					.getTag()).mID;

		int action = event.getAction();

		switch (action) {
		case DragEvent.ACTION_DRAG_ENTERED:
			// Each time the drag enters a new cell, the preview order is rebuilt from the original
			// order, with the source moved to that cell.
			if (dstID != -1) {
				resetPosition(srcID, dstID);
				mDestPosition = dstID;
				mGridAdapter.notifyDataSetChanged();
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			// ACTION_DRAG_ENDED is delivered to every listening cell, so mIsDrag is cleared before
			// refreshPosition to apply the order only on the first delivery.
			if (mIsDrag) {

				mIsDrag = false;
				refreshPosition();
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onPhotoLongClickCallback(View view) {
		// The dragged view itself is passed as local state so drop targets can read its position.
		// The clip data only carries a text label made from that position.
		int id = ((expert_EditMomentsGridAdapter.ViewHolder) view.getTag()).mID;
		ClipData.Item item = new ClipData.Item("Item" + id);
		view.startDrag(new ClipData("Label", new String[] { "text/plain" },
				item), new View.DragShadowBuilder(view) {

			// Both shadow overrides defer to the default shadow, which draws the view at its own
			// size.
			@Override
			public void onDrawShadow(Canvas canvas) {
				super.onDrawShadow(canvas);
			}

			@Override
			public void onProvideShadowMetrics(Point shadowSize,
					Point shadowTouchPoint) {
				super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
			}
		}, view, 0);
		mIsDrag = true;
		return true;
	}

	@Override
	public void onRemoveClickCallback(View view) {
		// After a removal the cache is shorter, so the order list is rebuilt to match the new size
		// before the grid redraws.
		int id = ((expert_EditMomentsGridAdapter.ViewHolder) view.getTag()).mID;
		if (id >= 0) {
			mGridAdapter.removeCachedPhotoByPosition(id);
			resetPosition(-1, -1);
			mGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Mirrors onFit: toggles the sort panel and its highlight, and always closes the fit panel.
	 */
	public void onSort(View view) {
		if (mSortLayout.getVisibility() == View.VISIBLE) {
			mSortButtonLayout.setBackgroundColor(Color.TRANSPARENT);
			mSortLayout.setVisibility(View.GONE);
		} else {
			mSortButtonLayout.setBackgroundColor(getResources().getColor(
					R.color.expert_edit_moments_bottom_bar_button_bg));
			mSortLayout.setVisibility(View.VISIBLE);
		}
		mFitButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		mFitLayout.setVisibility(View.GONE);
	}

	// Builds the display order with the item at srcPosition moved to
	// dstPosition and the items in between shifted by one.
	void resetPosition(int srcPosition, int dstPosition) {
		// For a move forward, with size 4, src 1 and dst 3, the loop gives [0,2,3,1]: slots before
		// dst take the next index once src is passed, and dst takes src.
		mPositionList.clear();
		int size = expert_PhotoCache.getInstance().getCachedPhotoList().size();
		// When src equals dst, including (-1,-1), the result is the identity order.
		if (srcPosition == dstPosition) {
			for (int i = 0; i < size; i++) {
				mPositionList.add(Integer.valueOf(i));
			}
		} else if (srcPosition < dstPosition) {
			int offset = 0;
			for (int i = 0; i < size; i++) {
				if (i == srcPosition) {
					offset = 1;
				}
				if (i == dstPosition) {
					mPositionList.add(Integer.valueOf(srcPosition));
				} else if (i < dstPosition) {
					mPositionList.add(Integer.valueOf((i + offset) % size));
				} else if (i > dstPosition) {
					mPositionList.add(Integer.valueOf(i));
				}
			}
		} else if (srcPosition > dstPosition) {
			// For a move backward, with size 4, src 3 and dst 1, the loop gives [0,3,1,2]: slots
			// after dst take the previous index until src is passed, after which offset drops to
			// 0.
			int offset = 1;
			for (int i = 0; i < size; i++) {
				if (i == dstPosition) {
					mPositionList.add(Integer.valueOf(srcPosition));
				} else if (i < dstPosition) {
					mPositionList.add(Integer.valueOf(i));
				} else if (i > dstPosition) {
					mPositionList.add(Integer.valueOf((i - offset) % size));
				}
				if (i == srcPosition) {
					offset = 0;
				}
			}
		}
	}
}
