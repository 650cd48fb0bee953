/*
 * Shows the shared list from expert_Data in a vertical RecyclerView through expert_Adapter_Add,
 * under an action bar titled "More" with an up arrow. Choosing the up arrow finishes the activity;
 * other menu items go to the default handling.
 */
package com.alvatra.start;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.alvatra.magisto.photoslideshowmaker.free.R;

public class expert_AddActivity extends ActionBarActivity {
    ImageView add1, add2;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;
        if (item.getItemId() == android.R.id.home) {
            finish();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_activity_add);

        // The home item enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("More");
        RecyclerView recList = (RecyclerView) findViewById(R.id.expert_card_list);
        // Tells the RecyclerView that changes to its items do not change its own size.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        try {
            // throws when no list is loaded, so no adapter gets set
            expert_Data.getAdds().size();
            expert_Adapter_Add adap = new expert_Adapter_Add(this,recList,expert_Data.getAdds());
            recList.setAdapter(adap);
        } catch (Exception e) {
        }
    }
}
