/*
 * Builds the home screen: a navigation drawer, three image buttons that open expert_MyLapse,
 * expert_SelectPhotosActivity and expert_AddActivity, and a swipeable card stack. The cards come
 * from the list of maps that expert_SplashActivity stores in expert_Data before it starts this
 * activity. Each card is built from one map's "appname" and "image" entries and is handed to
 * expert_SimpleCardStackAdapter, which draws it and opens that entry's link when it is tapped.
 */
package com.alvatra.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.ui.expert_MyLapse;
import com.alvatra.magisto.photoslideshowmaker.free.ui.expert_SelectPhotosActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class expert_One_Activity extends ActionBarActivity implements expert_NavigationDrawer.NavigationDrawerCallbacks {
    private expert_NavigationDrawer mNavigationDrawerFragment;
    Context con;
    ViewPager mainpager;
    private expert_CardContainer mCardContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_expert_expert_expert_first_one);
        // The fragment is looked up right after setContentView, so it has to come from the layout
        // that was just inflated; a null here would make setUp throw.
        mNavigationDrawerFragment = (expert_NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.expert_navigation_drawer);

        mNavigationDrawerFragment.setUp(R.id.expert_navigation_drawer, (DrawerLayout) findViewById(R.id.expert_drawer_layout));
        ImageView myVideos = (ImageView) findViewById(R.id.expert_settings);
        myVideos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                startActivity(new Intent(expert_One_Activity.this, expert_MyLapse.class));
            }
        });
        ImageView create = (ImageView) findViewById(R.id.expert_setas);
        create.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(expert_One_Activity.this, expert_SelectPhotosActivity.class));


            }
        });
        ImageView moreApps = (ImageView) findViewById(R.id.expert_more);
        moreApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(expert_One_Activity.this,expert_AddActivity.class);
                startActivity(intent);

            }
        });
        // Any exception in this block is swallowed. That includes getAdds() returning null, or an
        // empty list making get(0) throw. The container is then left without an adapter, while the
        // buttons above still work.
        try {

            ArrayList<HashMap<String, String>> ajay = expert_Data.getAdds();
            mCardContainer = (expert_CardContainer) findViewById(R.id.layoutview);
            final expert_SimpleCardStackAdapter adapter = new expert_SimpleCardStackAdapter(this);
            int i;
            // cards are stacked in reverse order; the first entry is added last
            for (i = ajay.size() - 1; i > 0; i--) {
                // Indices size-1 down to 1 are added here, so with three entries the adapter
                // receives entry 2, then entry 1, and entry 0 follows below.
                expert_CardModel card = new expert_CardModel(ajay.get(i).get("appname"), ajay.get(i).get("image"));
                adapter.add(card);
            }
            expert_CardModel firstCard = new expert_CardModel(ajay.get(0).get("appname"), ajay.get(0).get("image"));

            // Only the card for index 0 gets a dismissal listener, and both swipe directions do
            // the same thing: they set the same adapter on the container again.
            firstCard.setOnCardDismissedListener(new expert_CardModel.OnCardDismissedListener() {
                @Override
                public void onLike() {
                    mCardContainer.setAdapter(adapter);


                }

                @Override
                public void onDislike() {
                    mCardContainer.setAdapter(adapter);

                }
            });

            adapter.add(firstCard);

            mCardContainer.setAdapter(adapter);
        }catch(Exception e){

        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

}
