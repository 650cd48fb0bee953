package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_EditPhotoFontListAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoLoader;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_CMYKColorPanel;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_EditableImageView;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_GreyColorPanel;
import com.alvatra.magisto.photoslideshowmaker.free.widget.expert_TextStickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the cached photo at the intent's position in a square frame: the picture pans, zooms and
 * turns by quarters, and text stickers take a colour and a font. Done keeps the edits and draws
 * the frame into the photo's origin bitmap; back leaves the photo as it was.
 */
public class expert_EditPhotoActivity extends ActionBarActivity implements
		expert_TextStickerView.TextStickerEventListener,
		expert_CMYKColorPanel.CMYKColorPanelEventListener,
		expert_GreyColorPanel.GreyColorPanelEventListener,
		AdapterView.OnItemClickListener {

	private int mPosition;
	private expert_CachedPhoto mCachedPhoto;
	private float mRotation;

	private RelativeLayout mPhotoLayout;
	private expert_EditableImageView mPhotoView;
	private expert_EditPhotoFontListAdapter mFontListAdapter;

	// The stickers in the frame, copies of the photo's own; they replace its list only on done.
	private List<expert_TextStickerView> mStickerList = new ArrayList<expert_TextStickerView>();
	private expert_TextStickerView mCurrentSticker;

	private void addSticker(expert_TextStickerView sticker) {
		sticker.setListener(this);
		mPhotoLayout.addView(sticker);
		mStickerList.add(sticker);
	}

	private void doDelete() {
		expert_PhotoCache.getInstance().removeCachedPhotoByPosition(mPosition);
		setResult(expert_GlobalConstants.EDIT_PHOTO_DELETE_RESULT_CODE);
		finish();
	}

	private void doDone() {
		mCachedPhoto.setRotation(mRotation);
		mCachedPhoto.setMatrix(new Matrix(mPhotoView.getImageMatrix()));
		for (Object sticker : new ArrayList<Object>(mCachedPhoto.getStickerViewList()))
			mCachedPhoto.removeStickerView((expert_TextStickerView) sticker);
		for (expert_TextStickerView sticker : mStickerList) {
			// Without its frame and corner buttons, so only the text is drawn.
			sticker.setActive(false);
			mCachedPhoto.addStickerView(sticker);
		}
		mCachedPhoto.setOriginBitmap(expert_CommonUtils.getBitmapFromView(mPhotoLayout,
				expert_GlobalConstants.VIDEO_WIDTH, expert_GlobalConstants.VIDEO_HEIGHT));
		setResult(expert_GlobalConstants.EDIT_PHOTO_EDITED_RESULT_CODE);
		finish();
	}

	private void initData() {
		mPosition = getIntent().getIntExtra(expert_GlobalConstants.POSITION, 0);
		mCachedPhoto = expert_PhotoCache.getInstance().getCachedPhotoByPosition(mPosition);
		mRotation = mCachedPhoto.getRotation();

		mPhotoView.setImageBitmap(new expert_PhotoLoader().getScalePhotoFromFile(mCachedPhoto.getPath()));
		mPhotoView.setRotation(mRotation);
		if (mCachedPhoto.getMatrix() != null) {
			// The first layout fits a newly set picture to the frame, so the saved placement
			// comes after it. A copy, since the view keeps changing the matrix it is given.
			mPhotoView.post(new Runnable() {

				@Override
				public void run() {
					mPhotoView.setOriginalMatrix(new Matrix(mCachedPhoto.getMatrix()));
				}
			});
		}

		for (Object sticker : mCachedPhoto.getStickerViewList())
			addSticker(new expert_TextStickerView(this, (expert_TextStickerView) sticker));
	}

	private void initView() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.expert_edit_photo_title);

		setContentView(R.layout.expert_edit_photo);

		mPhotoLayout = (RelativeLayout) findViewById(R.id.expert_photo_layout);
		// A square frame as wide as the screen, which the labels size themselves to. This also
		// caches the screen width that expert_TextStickerView's constructor reads before it has a
		// context.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPhotoLayout.getLayoutParams();
		params.width = expert_CommonUtils.getScreenWidth(this);
		params.height = params.width;
		mPhotoLayout.setLayoutParams(params);
		mPhotoView = (expert_EditableImageView) findViewById(R.id.expert_photo_view);

		((expert_CMYKColorPanel) findViewById(R.id.expert_cmyk_color_panel)).setListener(this);
		((expert_GreyColorPanel) findViewById(R.id.expert_grey_color_panel)).setListener(this);

		mFontListAdapter = new expert_EditPhotoFontListAdapter(this);
		ListView fontListView = (ListView) findViewById(R.id.expert_font_list_view);
		fontListView.setAdapter(mFontListAdapter);
		fontListView.setOnItemClickListener(this);
	}

	public static void startActivityForResult(Activity activity, int requestCode, int position) {
		Intent intent = new Intent(activity, expert_EditPhotoActivity.class);
		intent.putExtra(expert_GlobalConstants.POSITION, position);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClickCloseTextSticker(expert_TextStickerView stickersView) {
		mPhotoLayout.removeView(stickersView);
		mStickerList.remove(stickersView);
		if (mCurrentSticker == stickersView)
			mCurrentSticker = null;
	}

	/**
	 * Makes the sticker the one the colour panels and the font list change; only it shows its
	 * frame.
	 */
	@Override
	public void onClickTextSticker(expert_TextStickerView stickersView) {
		mCurrentSticker = stickersView;
		for (expert_TextStickerView sticker : mStickerList)
			sticker.setActive(sticker == stickersView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.expert_menu_edit_photo, menu);
		return true;
	}

	@Override
	public void onDoubleClickTextSticker(final expert_TextStickerView stickersView) {
		final EditText editText = new EditText(this);
		editText.setText(stickersView.getText());
		new AlertDialog.Builder(this).setTitle(R.string.expert_edit_photo_enter_text).setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						stickersView.setText(editText.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * A font row sets the typeface of the current sticker.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCurrentSticker != null)
			mCurrentSticker.setTextTypeface((Typeface) mFontListAdapter.getItem(position));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelectedItem = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.expert_action_delete:
			doDelete();
			break;
		case R.id.expert_action_done:
			doDone();
			break;
		default:
			isSelectedItem = super.onOptionsItemSelected(item);
			break;
		}
		return isSelectedItem;
	}

	public void onRotate(View view) {
		mRotation = (mRotation + 90) % 360;
		mPhotoView.setRotation(mRotation);
	}

	@Override
	public void onSelectedCMYKColor(int color) {
		if (mCurrentSticker != null)
			mCurrentSticker.setTextColor(color);
	}

	@Override
	public void onSelectedGreyColor(int color) {
		if (mCurrentSticker != null)
			mCurrentSticker.setTextColor(color);
	}

	/**
	 * Adds a sticker showing its hint in the middle of the frame and makes it the current one.
	 */
	public void onText(View view) {
		expert_TextStickerView sticker = new expert_TextStickerView(this, "");
		addSticker(sticker);
		onClickTextSticker(sticker);
	}
}
