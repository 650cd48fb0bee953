/*
 * Runs photo selection for a slideshow: a fragment area that switches between an album list and
 * one album's photo grid, plus a bottom strip of the photos chosen so far with a "count / max"
 * label. The grid fragment reports taps to onPhotoSelected, which adds the photo to the shared
 * expert_PhotoCache and appends a thumbnail to the strip. Each thumbnail's delete button removes
 * it from both the cache and the strip. initView must run before onResume, because onResume uses
 * the views and image options that initView sets up. Next, from the menu or the commit bar, moves
 * on only when the cache holds at least one photo.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_CachedPhoto;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoCache;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConfig;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Every list change goes through expert_PhotoCache.getInstance(), so the label and strip here are
 * views of that shared list rather than state of their own.
 */
public class expert_SelectPhotosActivity extends ActionBarActivity {
    private HorizontalScrollView mGalleryScrollView;
    private LinearLayout mGalleryLayout;
    private RelativeLayout mGalleryCommitLayout;
    private TextView mGalleryCountView;

    private DisplayImageOptions mPhotoOptions;

    /**
     * Builds one strip item for a cached photo. It needs mPhotoOptions to be set, which initView
     * does before any caller can reach here. The delete view is tagged with the same cachedPhoto
     * object, so its click handler removes exactly that entry from the cache.
     */
    private void addCachedPhotoViewToGallery(expert_CachedPhoto cachedPhoto) {
        final View itemView =
                LayoutInflater.from(this).inflate(R.layout.expert_select_photos_bottom_gallery_item, null, false);

        ImageView photoView = (ImageView) itemView.findViewById(R.id.expert_photo_view);
        String imageUri = "file://" + cachedPhoto.getPath();
        ImageLoader.getInstance().displayImage(imageUri, photoView, mPhotoOptions);

        ImageView deleteView = (ImageView) itemView.findViewById(R.id.expert_delete_view);
        deleteView.setTag(cachedPhoto);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item from whatever parent holds it, then recomputes the label from
                // the cache size. For example, with 5 selected, one delete shows "4 / max".
                ViewGroup parentView = (ViewGroup) itemView.getParent();
                parentView.removeView(itemView);

                expert_PhotoCache.getInstance().removeCachedPhoto(view.getTag());
                mGalleryCountView.setText(expert_PhotoCache.getInstance().getCachedPhotoList().size() + " / " +
                        expert_GlobalConstants.SELECTED_PHOTO_MAX_COUNT);
            }
        });

        mGalleryLayout.addView(itemView);
    }

    /**
     * Replaces whatever fills the fragment container with a new album list under the album tag, so
     * isSelectPhotosFragmentShow returns false afterwards.
     */
    private void goSelectPhotosAlbumFragment() {
        expert_SelectPhotosAlbumFragment fragment = new expert_SelectPhotosAlbumFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.expert_fragment_layout, fragment, expert_GlobalConstants.SELECT_PHOTOS_ALBUM_FRAGMENT_TAG)
                .commit();
    }

    private void initGalleryScrollView() {
        // The strip is cleared first because onResume calls this on every resume; without it,
        // thumbnails would be duplicated.
        mGalleryLayout.removeAllViews();

        if (expert_PhotoCache.getInstance().getCachedPhotoList().size() > 0) {
            for (expert_CachedPhoto cachedPhoto : expert_PhotoCache.getInstance().getCachedPhotoList()) {
                addCachedPhotoViewToGallery(cachedPhoto);
            }
        }
    }

    private void initView() {
        getSupportActionBar().setTitle(R.string.expert_select_photos_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        setContentView(R.layout.expert_select_photos);

        // The banner ad loads on creation, and the interstitial below is shown from onAdLoaded as
        // soon as its load completes. A failed load does nothing.
        AdView mAdView = (AdView) findViewById(R.id.expert_expert_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final InterstitialAd interstitial = new InterstitialAd(expert_SelectPhotosActivity.this);
        interstitial.setAdUnitId(getString(R.string.expert_admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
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
        // Each onCreate starts on the album list; the grid appears only after an album is tapped.
        expert_SelectPhotosAlbumFragment fragment = new expert_SelectPhotosAlbumFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.expert_fragment_layout, fragment, expert_GlobalConstants.SELECT_PHOTOS_ALBUM_FRAGMENT_TAG)
                .commit();

        mGalleryScrollView = (HorizontalScrollView) findViewById(R.id.expert_gallery_scroll_view);
        mGalleryLayout = (LinearLayout) findViewById(R.id.expert_gallery_layout);
        mGalleryCommitLayout = (RelativeLayout) findViewById(R.id.expert_gallery_commit_layout);
        // Tapping the commit bar behaves exactly like the Next menu item.
        mGalleryCommitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNext();
            }
        });

        mGalleryCountView = (TextView) findViewById(R.id.expert_gallery_count_view);
        mGalleryCountView.setText(expert_PhotoCache.getInstance().getCachedPhotoList().size() + " / " +
                expert_GlobalConstants.SELECTED_PHOTO_MAX_COUNT);

        // Thumbnails show a placeholder while loading, are cached in memory and on disk, follow
        // EXIF orientation, and decode as RGB_565, which uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        mPhotoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.expert_select_photos_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Detects the grid by the tag that the album fragment's click handler gives it when it
     * replaces itself.
     */
    private boolean isSelectPhotosFragmentShow() {
        return getSupportFragmentManager().findFragmentByTag(expert_GlobalConstants.SELECT_PHOTOS_FRAGMENT_TAG) != null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, expert_SelectPhotosActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing when nothing has been selected.
     */
    public void doNext() {
        if (expert_PhotoCache.getInstance().getCachedPhotoList().size() > 0) {
            expert_EditMomentsActivity.start(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When leaving a grid, restores the action bar that the album fragment changed (hides the
        // up arrow and resets the title), then shows the album list again.
        if (isSelectPhotosFragmentShow()) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.expert_select_photos_title);

            goSelectPhotosAlbumFragment();
        } else {
            // On the album list, back leaves the screen, clearing the global selection data first.
            expert_CommonUtils.cleanGlobalDataAndConfig();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.expert_menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The action-bar up arrow goes through the same two-level back logic.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.expert_action_next:
                doNext();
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
    }

    public void onPhotoSelected(expert_Photo photo) {
        // Adds a photo only while below SELECTED_PHOTO_MAX_COUNT; once the cap is reached, taps
        // are ignored silently. The global counter is pre-incremented, so if it stood at 3 the new
        // photo gets select index 4.
        if (expert_PhotoCache.getInstance().getCachedPhotoList().size() < expert_GlobalConstants.SELECTED_PHOTO_MAX_COUNT) {
            expert_CachedPhoto cachedPhoto = new expert_CachedPhoto();
            cachedPhoto.setPath(photo.getPath());
            cachedPhoto.setTakenDate(photo.getTakenDate());
            cachedPhoto.setSelectIndex(++expert_GlobalConfig.mSelectIndex);
            expert_PhotoCache.getInstance().addCachedPhoto(cachedPhoto);

            mGalleryCountView.setText(expert_PhotoCache.getInstance().getCachedPhotoList().size() + " / " +
                    expert_GlobalConstants.SELECTED_PHOTO_MAX_COUNT);

            addCachedPhotoViewToGallery(cachedPhoto);

            // The scroll is delayed 100 ms so that the item just added has been laid out.
            // Otherwise the scroll to the right end could use the strip's old width.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGalleryScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the label and rebuilds the strip from the cache on every resume, picking up
        // any changes made to the shared cache while another screen was in front.
        mGalleryCountView.setText(expert_PhotoCache.getInstance().getCachedPhotoList().size() + " / " +
                expert_GlobalConstants.SELECTED_PHOTO_MAX_COUNT);

        initGalleryScrollView();
    }
}
