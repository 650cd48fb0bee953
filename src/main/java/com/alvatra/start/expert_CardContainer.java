/*
 * Builds one child view per adapter position in setAdapter and stacks them in one inset rectangle,
 * the last child drawn over the rest. A touch first passes through onInterceptTouchEvent, which
 * leaves taps to the card and takes over once a sideways drag starts; onTouchEvent then slides the
 * top card with the finger. Both feed one GestureDetector, and its fling callback and the drag
 * release both end in dismissTopCard, which pairs the removed child with its adapter item by
 * index.
 */
package com.alvatra.start;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays the adapter's cards one over another, the highest position on top. A horizontal fling or a
 * long enough drag removes the top card and calls its model's listener: onLike for right,
 * onDislike for left. Taps reach the card itself.
 */
public class expert_CardContainer extends ViewGroup {
    private ListAdapter mListAdapter;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    /**
     * Minimum sideways fling speed in pixels per second, 400 dp/s: 800 px/s at density 2.
     */
    private final float mFlingVelocity;
    /**
     * Gap between the container's edges and each card, 16 dp: 32 px at density 2.
     */
    private final int mInset;
    private float mDownX, mDownY;
    private boolean mDragging;

    public expert_CardContainer(Context context) {
        this(context, null);
    }

    public expert_CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mInset = (int) (16 * density);
        mFlingVelocity = 400 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when it is fast and mostly sideways: at density 2,
                // velocities (900, 300) pass, while (900, 1200) do not.
                if (Math.abs(velocityX) > mFlingVelocity && Math.abs(velocityX) > Math.abs(velocityY)) {
                    dismissTopCard(velocityX > 0);
                    return true;
                }
                return false;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(ListAdapter adapter) {
        // The cards are built once here, each with a null convertView; later changes to the
        // adapter show only after setAdapter is called again.
        mListAdapter = adapter;
        removeAllViews();
        // Position 0 is added first, so it lies at the bottom.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    /**
     * Cards are only ever removed from the top, so child index i is adapter position i.
     */
    private void dismissTopCard(boolean right) {
        int position = getChildCount() - 1;
        removeViewAt(position);
        expert_CardModel.OnCardDismissedListener listener =
                ((expert_CardModel) mListAdapter.getItem(position)).getOnCardDismissedListener();
        // A model without a listener loses its card with no callback.
        if (listener != null) {
            if (right) {
                listener.onLike();
            } else {
                listener.onDislike();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mGestureDetector.onTouchEvent(ev);
                // False leaves the down event to the card, so a tap that never passes the slop
                // reaches it.
                return false;
            case MotionEvent.ACTION_MOVE:
                mGestureDetector.onTouchEvent(ev);
                float dx = ev.getX() - mDownX;
                // Once the finger has moved sideways past the touch slop, and more sideways than
                // up or down, returning true takes the rest of the gesture from the card, and the
                // parent is told not to take it either.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            default:
                // true when a fling on the way up has already removed the card
                return mGestureDetector.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        int action = ev.getActionMasked();
        // onInterceptTouchEvent has already fed the down event to the detector.
        if (action != MotionEvent.ACTION_DOWN && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        // Reached only when no fling fired. Example: with width 900 the threshold is 300, so a
        // drag of 350 px to the right calls onLike, and 250 px springs the card back to 0.
        View top = getChildAt(getChildCount() - 1);
        float dx = ev.getX() - mDownX;
        if (action == MotionEvent.ACTION_MOVE) {
            top.setTranslationX(dx);
        } else if (action == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3) {
            dismissTopCard(dx > 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            top.setTranslationX(0);
        }
        // True while cards remain, so this view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each card is sized exactly to the container less the inset on both sides, clamped at 0:
        // a 400 x 600 px container at inset 32 gives 336 x 536 px cards.
        int cardWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * mInset), MeasureSpec.EXACTLY);
        int cardHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - 2 * mInset), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cardWidth, cardHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every card gets the same rectangle, so later children draw over earlier ones.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(mInset, mInset, mInset + child.getMeasuredWidth(), mInset + child.getMeasuredHeight());
        }
    }
}
