/*
 * Shows the photos of one album in a grid. The album id must be set through setAlbumId before the
 * fragment resumes. Taps are forwarded to the host's onPhotoSelected, which owns the selection cap
 * and the cache. The photo list is reloaded on each resume and applied on the UI thread.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.adapters.expert_SelectPhotosGridAdapter;
import com.alvatra.magisto.photoslideshowmaker.free.data.expert_Photo;
import com.alvatra.magisto.photoslideshowmaker.free.logic.expert_PhotoManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class expert_SelectPhotosFragment extends Fragment {
    /**
     * Stays 0 unless setAlbumId is called; the value lives only in this field.
     */
    private int mAlbumId;

    private expert_SelectPhotosGridAdapter mGridAdapter;
    private GridView mGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGridAdapter = new expert_SelectPhotosGridAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expert_select_photos_fragment, container, false);
        AdView mAdView = (AdView) view.findViewById(R.id.expert_expert_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);
        mGridView = (GridView) view.findViewById(R.id.expert_grid_view);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, final int position, long id) {
                // The cast requires the host to be expert_SelectPhotosActivity; this fragment
                // keeps no selection state of its own.
                expert_Photo photo = mGridAdapter.getItem(position);

                ((expert_SelectPhotosActivity) getActivity()).onPhotoSelected(photo);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries the current mAlbumId each time the fragment resumes.
        new expert_PhotoManager().getAlbumPhotoList(getActivity().getApplicationContext(), mAlbumId, new expert_PhotoManager.GetAlbumPhotoListCallback() {
            @Override
            public void onFinish(final List photos) {
                FragmentActivity activity = getActivity();

                // Ignores results that arrive after the fragment or its activity has gone away.
                // Otherwise getActivity() below could be null.
                if (isRemoving() || isDetached() || activity == null || activity.isFinishing()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridAdapter.setPhotoList(photos);
                        mGridAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void setAlbumId(int albumId) {
        mAlbumId = albumId;
    }
}
