package com.alvatra.magisto.photoslideshowmaker.free.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvatra.magisto.photoslideshowmaker.free.R;

/**
 * Colour picker that reports the pixel of the spectrum bitmap lying under the finger. The same
 * drawable is shown as the background, so what is seen matches what is sampled.
 */
@SuppressWarnings("deprecation")
public class expert_CMYKColorPanel extends View {

	public interface CMYKColorPanelEventListener {
		public void onSelectedCMYKColor(int color);
	}
	
	Bitmap mBitmap;
	int currColor;
	private CMYKColorPanelEventListener mlistener = null;
	
	public expert_CMYKColorPanel(Context context) {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.expert_edit_photo_cmyk_color_spectrum);
		setBackgroundResource(R.drawable.expert_edit_photo_cmyk_color_spectrum);
	}

	public expert_CMYKColorPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.expert_edit_photo_cmyk_color_spectrum);
		setBackgroundResource(R.drawable.expert_edit_photo_cmyk_color_spectrum);
	}

	public expert_CMYKColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.expert_edit_photo_cmyk_color_spectrum);
		setBackgroundResource(R.drawable.expert_edit_photo_cmyk_color_spectrum);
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
		case MotionEvent.ACTION_POINTER_2_UP:{
			float x = event.getX();
			float y = event.getY();
			try {
				// View coordinates are scaled to bitmap coordinates. For example, x = 150 on a 300
				// px wide view over a 600 px bitmap reads column 300. A touch outside the bitmap
				// makes getPixel throw, and then no colour is reported.
				currColor = mBitmap.getPixel(
						(int) ((x * mBitmap.getWidth()) / getWidth()),
						(int) ((y * mBitmap.getHeight()) / getHeight()));

				if (mlistener != null)
					mlistener.onSelectedCMYKColor(currColor);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}

			break;
		}
		}
		// Returns true for every action so the view keeps getting the move and up events of the
		// gesture.
		return true;
	}
/**
 * listener for color selected
 * @param listener
 */
	public void setListener(CMYKColorPanelEventListener listener) {
		mlistener = listener;
	}

}
