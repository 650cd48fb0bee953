package com.alvatra.magisto.photoslideshowmaker.free.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alvatra.magisto.photoslideshowmaker.free.R;

/**
 * Vertical grey picker that reports a grey level taken from the touch height.
 */
@SuppressWarnings("deprecation")
public class expert_GreyColorPanel extends View {

	public interface GreyColorPanelEventListener {
		public void onSelectedGreyColor(int color);
	}

	int mdirection = 0;
	int currColor;
	private GreyColorPanelEventListener mlistener = null;

	public expert_GreyColorPanel(Context context) {
		super(context);
		setBackgroundResource(R.drawable.expert_edit_photo_grey_color_spectrum);
	}

	public expert_GreyColorPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.expert_edit_photo_grey_color_spectrum);
	}

	public expert_GreyColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.expert_edit_photo_grey_color_spectrum);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_2_DOWN:
		case MotionEvent.ACTION_POINTER_2_UP: {
			float y = event.getY();
			try {
				// For any other direction the previous currColor is reported unchanged.
				if (mdirection == 0) {
					// brightness falls from white at the top to black at the bottom
					int grey = Math.max(0, Math.min(255, (int) (((1 - (y / getHeight())) * 255))));
					// Opaque ARGB with the same value in red, green and blue. For example, a touch
					// a quarter of the way down gives 191, that is 0xffbfbfbf.
					currColor = 0xff000000 + (grey << 16) + (grey << 8) + grey;
				}
				if (mlistener != null)
					mlistener.onSelectedGreyColor(currColor);
			} catch (IllegalArgumentException ex) {
				Log.e("Exception in GreyColorPanel--", ex.getMessage());
			}

			break;
		}
		}
		// Returns true so the rest of the gesture keeps arriving here.
		return true;
	}

	/**
	 * listener for color selected
	 * 
	 * @param listener
	 */
	public void setListener(GreyColorPanelEventListener listener) {
		mlistener = listener;
	}

}
