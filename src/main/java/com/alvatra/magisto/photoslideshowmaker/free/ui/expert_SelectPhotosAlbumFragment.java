/*
 * Lists the device's photo albums. Tapping one replaces this fragment with a photo grid for that
 * album's bucket id, under the tag the host activity checks on back. It also sets the action bar
 * to show an up arrow and the album name. The album list is fetched again on each resume through
 * an asynchronous callback, then handed to the adapter on the UI thread.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_SelectPhotosAlbumListAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Album;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoManager;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_GlobalConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class expert_SelectPhotosAlbumFragment extends Fragment {
    private expert_SelectPhotosAlbumListAdapter mListAdapter;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once per fragment instance, so it outlives any recreation of the
        // view in onCreateView.
        mListAdapter = new expert_SelectPhotosAlbumListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expert_select_photos_album_fragment, container, false);
        AdView mAdView = (AdView) view.findViewById(R.id.expert_expert_adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);

        mListView = (ListView) view.findViewById(R.id.expert_list_view);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, final int position, long id) {
                expert_Album album = mListAdapter.getItem(position);

                expert_SelectPhotosFragment fragment = new expert_SelectPhotosFragment();
                // The album id must be set before the transaction, because the grid reads it in
                // its own onResume to choose which bucket to query.
                fragment.setAlbumId(album.getBucketId());
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.expert_fragment_layout, fragment, expert_GlobalConstants.SELECT_PHOTOS_FRAGMENT_TAG)
                        .commit();

                // The cast requires the host to be an ActionBarActivity. The host's onBackPressed
                // undoes these settings when returning to this list.
                ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(album.getBucketName());
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The callback can arrive on another thread, so adapter updates are posted with
        // runOnUiThread.
        new expert_PhotoManager().getAlbumList(getActivity().getApplicationContext(), new expert_PhotoManager.GetAlbumListCallback() {
            @Override
            public void onFinish(final List albums) {
                FragmentActivity activity = getActivity();

                // Drops the result if the fragment is being removed or detached, or the activity
                // is gone or finishing, for example after the user has already moved to a grid.
                if (isRemoving() || isDetached() || activity == null || activity.isFinishing()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListAdapter.setAlbumList(albums);
                        mListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
