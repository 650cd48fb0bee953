/*
 * Holds one card's data and the listener the container calls when that card is swiped away: onLike
 * for a swipe to the right, onDislike for one to the left.
 */
package com.alvatra.start;

/**
 * One card: a title and the image URL (description), with an optional dismiss listener.
 */
public class expert_CardModel {
    private String title;
    private String description;
    private OnCardDismissedListener mOnCardDismissedListener;

    public expert_CardModel(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setOnCardDismissedListener(OnCardDismissedListener listener) {
        mOnCardDismissedListener = listener;
    }

    /**
     * Null until a listener is set; the container then removes the card without a callback.
     */
    public OnCardDismissedListener getOnCardDismissedListener() {
        return mOnCardDismissedListener;
    }

    public interface OnCardDismissedListener {
        void onLike();

        void onDislike();
    }
}
