/*
 * Turns each card model into a view for the card stack. It inflates or reuses the card layout,
 * sets the title, and loads the image with Glide from the model's description string. When the
 * card is tapped, it opens a link taken from the shared list in expert_Data. The layout's progress
 * bar stays visible until Glide delivers the image.
 */
package com.alvatra.start;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public final class expert_SimpleCardStackAdapter extends expert_CardStackAdapter {
    public expert_SimpleCardStackAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getCardView(int position, final expert_CardModel model, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and only a null convertView causes a new inflation.
        // With attachToRoot false, the inflated view is returned rather than attached to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.expert_std_card_inner, parent, false);
            assert convertView != null;
        }

        ((TextView) convertView.findViewById(R.id.title)).setText(model.getTitle());
        // keep this card's view for the asynchronous image callback
        final View cardView = convertView;
        Glide.with(getContext() ).load(model.getDescription()).into(new GlideDrawableImageViewTarget((ImageView) convertView.findViewById(R.id.image)) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                // super.onResourceReady puts the drawable into the ImageView, and only then is the
                // image shown and the progress bar hidden, through the view captured in cardView.
                super.onResourceReady(drawable, anim);
                ((ImageView)cardView.findViewById(R.id.image)).setVisibility(View.VISIBLE);
                ((ProgressBar)cardView.findViewById(R.id.expert_expert_expert_expert_shiv_progressBar)).setVisibility(View.GONE);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up by adapter position in the shared list, not from the
                // model, so the position must match that list's index. It is then opened with
                // ACTION_VIEW by whichever app handles its URI.
                ArrayList<HashMap<String, String>> ajay = expert_Data.getAdds();
                String link=ajay.get(position).get("link");
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                getContext().startActivity(intent);
            }

        });

        return convertView;
    }
}
