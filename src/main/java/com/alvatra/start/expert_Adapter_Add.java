/*
 * Binds a list of string maps to RecyclerView rows. Each row shows a 1-based number and the
 * "appname" value, loads the "image" URL with Glide, and swaps the progress bar for the picture
 * once it arrives. Tapping a row opens its "link" value with an ACTION_VIEW intent started from
 * the activity. The row's position is looked up at click time from the RecyclerView passed in,
 * because the click listener is attached once when a row view is created and that view is later
 * bound to other items.
 */
package com.alvatra.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alvatra.magisto.photoslideshowmaker.free.R;

import java.util.ArrayList;
import java.util.HashMap;

public class expert_Adapter_Add extends RecyclerView.Adapter<expert_Adapter_Add.AppViewHolder> {
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView appname;
        ProgressBar progress;
        public AppViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.expert_img_add);
            appname = (TextView)v.findViewById(R.id.expert_tv_appname);
            progress = (ProgressBar) v.findViewById(R.id.expert_progressbar);

        }
    }

    private Activity act;
    private RecyclerView recList;
    private ArrayList<HashMap<String, String>> list;
    /**
     * Set on each click and read straight away; it carries nothing from one click to the next.
     */
    private int itemPosition;
    public expert_Adapter_Add(Activity act, RecyclerView recList, ArrayList<HashMap<String, String>> adds) {
        this.act = act;
        this.recList = recList;
        // The list is kept by reference, not copied.
        list = adds;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expert_add_row, viewGroup, false);
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                itemPosition = recList.getChildPosition(v);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(itemPosition).get("link")));
                act.startActivity(goToMarket);
            }
        });
        AppViewHolder pvh = new AppViewHolder(itemView);
        return pvh;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final AppViewHolder appViewHolder, int i) {

        // Numbering starts at 1, so item 0 shows as "1. ".
        appViewHolder.appname.setText((i+1)+". "+list.get(i).get("appname"));
        Glide.with(act).load(list.get(i).get("image")).into(new GlideDrawableImageViewTarget(appViewHolder.img){
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation anim) {
                super.onResourceReady(resource, anim);
                // Only a successful load swaps the spinner for the image; a failed load leaves
                // both as they are.
                appViewHolder.img.setVisibility(View.VISIBLE);
                appViewHolder.progress.setVisibility(View.GONE);
            }
        });
    }
}
