/*
 * Supplies the cards to expert_CardContainer: getCount and getItem read the list, and getView
 * passes each model to the subclass's getCardView to build its view.
 */
package com.alvatra.start;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps the card models; add() puts a card at position 0. getView hands each card to getCardView.
 */
public abstract class expert_CardStackAdapter extends expert_BaseCardStackAdapter {
    private final Context mContext;
    private final ArrayList<expert_CardModel> mData = new ArrayList<expert_CardModel>();

    public expert_CardStackAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void add(expert_CardModel item) {
        // Inserting at 0 puts the newest card at the bottom of the stack and the first one added
        // on top: adding A and then B gives [B, A], so A is the top card.
        mData.add(0, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public expert_CardModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so each add shifts the ids of the cards already held.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, getItem(position), convertView, parent);
    }

    public abstract View getCardView(int position, expert_CardModel model, View convertView, ViewGroup parent);
}
