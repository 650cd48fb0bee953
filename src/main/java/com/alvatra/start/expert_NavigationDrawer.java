/*
 * Builds the drawer's list from the shared catalog; a tap on a row closes the drawer and passes
 * the row position to the host activity. The host must implement NavigationDrawerCallbacks, and
 * setUp must run before the first tap, because the click handler uses the drawer and the container
 * view that setUp stores.
 */
package com.alvatra.start;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drawer listing expert_Data.getAdds() through expert_Adapter_side. A tap on a row closes the
 * drawer and tells the host activity.
 */
public class expert_NavigationDrawer extends Fragment {
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the callbacks fails here with a
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        ArrayList<HashMap<String, String>> adds = expert_Data.getAdds();
        // The list stays null until the splash has loaded the catalog.
        if (adds != null) {
            // With no catalog the list has no adapter and shows no rows.
            listView.setAdapter(new expert_Adapter_side(getActivity(), adds));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId names the view in the activity that holds this fragment; closeDrawer acts on
        // that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }
}
