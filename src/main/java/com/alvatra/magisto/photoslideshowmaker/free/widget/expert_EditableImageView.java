package com.alvatra.magisto.photoslideshowmaker.free.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that pans and pinch-zooms through its own matrix, keeping the image covering the
 * view. It can clip the image to a mask bitmap or to rounded corners.
 */
@SuppressWarnings("deprecation")
public class expert_EditableImageView extends ImageView implements View.OnTouchListener {

	public interface CustomImageViewEventListener {
		public void onTouchCustomImageView(expert_EditableImageView view, MotionEvent event);
	}

	private float MAX_SCALE = 100.0f;

	private Matrix mMatrix;

	String TAG = "CustomImageView";

	private int mHeight;
	private int mWidth;

	private boolean isScaling;
	private Boolean isScaled = false;
	private Boolean isSettedImage = false;
	private Boolean isTouching = true;
	private int mIntrinsicHeight;
	private int mIntrinsicWidth;

	private float mMinScale;
	private int mPrevMoveX;
	private int mPrevMoveY;
	private CustomImageViewEventListener listener = null;
	private float mScale = -1.0f;

	private float mCornerRadius = 0.0f;
	private Bitmap maskBitmap = null;

	private final float[] mMatrixValues = new float[9];
	private float mPrevDistance;

	public expert_EditableImageView(Context context) {
		super(context);

		initialize();
	}

	public expert_EditableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * View diagonal, used to make the pinch distance relative to the view size.
	 */
	private float dispDistance() {
		return (float) Math.sqrt(mWidth * mWidth + mHeight * mHeight);

	}

	private float distance(float x0, float x1, float y0, float y1) {
		float x = x0 - x1;
		float y = y0 - y1;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * The intrinsic size is only refreshed when a drawable is present. Otherwise the previous
	 * values stay. The matrix starts as the one shown, so the user's pan and zoom are kept.
	 */
	private void initialize() {
		this.setScaleType(ScaleType.MATRIX);

		mMatrix = new Matrix(getImageMatrix());

		Drawable d = getDrawable();
		if (d != null) {
			mIntrinsicWidth = d.getIntrinsicWidth();
			mIntrinsicHeight = d.getIntrinsicHeight();
		}
	}

	/**
	 * cut image when user move it
	 */
	public void cutting() {
		// Clamps the translation so no image edge moves inside the view, then centres any axis
		// where the scaled image is smaller. For example, with a 1000 px view and 1200 px image
		// width, translateX stays within [-200, 0]. With an 800 px image width, translateX ends at
		// 100.
		int width = (int) (mIntrinsicWidth * getScale());
		int height = (int) (mIntrinsicHeight * getScale());

		if (getTranslateX() < -(width - mWidth))
			mMatrix.postTranslate(-(getTranslateX() + width - mWidth), 0);
		if (getTranslateX() > 0)
			mMatrix.postTranslate(-getTranslateX(), 0);
		if (getTranslateY() < -(height - mHeight))
			mMatrix.postTranslate(0, -(getTranslateY() + height - mHeight));
		if (getTranslateY() > 0)
			mMatrix.postTranslate(0, -getTranslateY());

		if (width < mWidth)
			mMatrix.postTranslate((mWidth - width) / 2, 0);
		if (height < mHeight)
			mMatrix.postTranslate(0, (mHeight - height) / 2);

		this.setImageMatrix(mMatrix);
	}

	/**
	 * The matrices built here use only uniform scales and translations, so this entry is the zoom
	 * level.
	 */
	protected float getScale() {
		return getValue(mMatrix, Matrix.MSCALE_X);
	}

	public float getTranslateX() {
		return getValue(mMatrix, Matrix.MTRANS_X);
	}

	protected float getTranslateY() {
		return getValue(mMatrix, Matrix.MTRANS_Y);
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	public boolean isScaled() {
		return isScaled;
	}

	protected void maxZoomTo(int x, int y) {
		// Toggles the zoom: more than 0.1 above the minimum goes back to the minimum, otherwise it
		// zooms towards MAX_SCALE.
		if (mMinScale != getScale() && getScale() - mMinScale > 0.1f) {
			zoomTo(mMinScale / getScale(), x, y);
		} else {
			zoomTo(MAX_SCALE / getScale(), x, y);
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Clip to the mask bitmap or the rounded corners if set, otherwise draw normally.
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		Drawable d = this.getDrawable();

		// The mask is drawn into a layer, and SRC_IN on the drawable's own paint keeps the image
		// only where the mask is opaque. The mask wins over the corner radius. The old xfermode is
		// restored so later draws are normal.
		if (d instanceof BitmapDrawable && maskBitmap != null) {
			Paint p = ((BitmapDrawable) d).getPaint();
			int count = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
			p.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			p.setColor(0xff777777);
			canvas.drawBitmap(maskBitmap, null, rect, p);
			Xfermode xfermode = p.getXfermode();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			super.onDraw(canvas);
			p.setXfermode(xfermode);
			canvas.restoreToCount(count);
		} else if (d instanceof BitmapDrawable && mCornerRadius > 0) {
			Paint p = ((BitmapDrawable) d).getPaint();
			int count = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
			p.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			p.setColor(0xff777777);
			canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, p);
			Xfermode xfermode = p.getXfermode();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			super.onDraw(canvas);
			p.setXfermode(xfermode);
			canvas.restoreToCount(count);
		} else {
			super.onDraw(canvas);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false lets the events go to the parent views.
		if (isTouching == false) {
			return false;
		} else {

			processTouchEvent(event);
			return true;
		}
	}

	/**
	 * handle touch events
	 * 
	 * @param event
	 */
	public void processTouchEvent(MotionEvent event) {
		// The listener gets every event, even before an image is set.
		if (listener != null)
			listener.onTouchCustomImageView(this, event);

		if (!isSettedImage)
			return;
		int pointer = event.getPointerCount();

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int x;
			int y;

			// The pinch factor is the change in finger distance over the view diagonal. For
			// example, with a 1000 px diagonal, fingers moving 50 px apart give 1.05, squared to
			// 1.1025. Zoom is about the view centre, not the fingers.
			if (pointer >= 2 && isScaling) {
				float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));

				float moveDistance = distance - mPrevDistance;
				float scale = moveDistance / dispDistance() + 1;
				mPrevDistance = distance;

				x = mWidth / 2;
				y = mHeight / 2;

				// 拡大させる
				zoomTo(scale * scale, x, y);

				isScaled = true;

				cutting();
				return;
			}
			// Once a pinch starts, one-finger moves do not pan until the last finger lifts.
			if (isScaling)
				return;

			x = mPrevMoveX;
			y = mPrevMoveY;
			int currentX = (int) event.getX();
			int currentY = (int) event.getY();

			mPrevMoveX = (int) event.getX();
			mPrevMoveY = (int) event.getY();

			mMatrix.postTranslate(-(x - currentX), -(y - currentY));
			cutting();
			return;
		}
		case MotionEvent.ACTION_POINTER_DOWN:      	
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:

			// A second finger starts a pinch and records the starting finger distance.
			if (pointer >= 2) {
				float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
				mPrevDistance = distance;
				isScaling = true;
				isScaled = true;
				return;
			}

			mPrevMoveX = (int) event.getX();
			mPrevMoveY = (int) event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			break;
		// Other actions return before isScaling is reset.
		default:
			return;
		}
		if (event.getPointerCount() <= 1)
			isScaling = false;
	}

	public void resetMScale() {
		mScale = -1.0f;
	}

	public void setCornerRadius(float cornerRadius) {

		mCornerRadius = cornerRadius;
		initialize();
		invalidate();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// A fresh image (mScale < 0) is scaled to cover the view. For example, a 1000x800 view and
		// a 2000x1000 image give width scale 0.5, leaving height 500 < 800, so the scale becomes
		// 0.8. Later frames only recompute mMinScale and keep the user's pan and zoom.
		mWidth = r - l;
		mHeight = b - t;

		if (isSettedImage) {
			if (mScale < 0) {
				mMatrix.reset();
				mScale = (float) mWidth / mIntrinsicWidth;
				int translateX = 0;
				int translateY = 0;

				if (mIntrinsicHeight * mScale < mHeight) {
					mScale = (float) mHeight / mIntrinsicHeight;
					mMatrix.postScale(mScale, mScale);
					translateX = (r - mWidth) / 2;
				} else {
					mMatrix.postScale(mScale, mScale);
					translateY = (b - mHeight) / 2;
				}
				mMatrix.postTranslate(translateX, translateY);
				this.setImageMatrix(mMatrix);

				mMinScale = mScale;
				zoomTo(1.0f, mWidth / 2, mHeight / 2);
				cutting();
			} else {
				mMinScale = (float) mWidth / mIntrinsicWidth;
				if (mIntrinsicHeight * mMinScale < mHeight) {
					mMinScale = (float) mHeight / mIntrinsicHeight;
				}
			}
		} else {
			mMatrix.reset();
			mScale = 1.0f;
			int translateX = 0;
			int translateY = 0;

			if (mIntrinsicHeight * mScale < mHeight) {
				mScale = (float) mHeight / mIntrinsicHeight;
				mMatrix.postScale(mScale, mScale);
				translateX = (r - mWidth) / 2;
			} else {
				mMatrix.postScale(mScale, mScale);
				translateY = (b - mHeight) / 2;
			}
			mMatrix.postTranslate(translateX, translateY);
			this.setImageMatrix(mMatrix);

			mMinScale = mScale;
			zoomTo(1.0f, mWidth / 2, mHeight / 2);
			cutting();
		}

		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		isSettedImage = true;
		// A null bitmap turns off panning and zooming.
		if (bm == null)
			isSettedImage = false;
		super.setImageBitmap(bm);
		// Makes the next setFrame refit the new image, after initialize re-reads its size.
		mScale = -1.0f;
		initialize();
	}

	public void setIsTouching(Boolean b) {
		isTouching = b;
	}

	public void setListener(CustomImageViewEventListener listener) {
		this.listener = listener;
	}

	public void setMaskBitmap(Bitmap maskBitmap) {

		this.maskBitmap = maskBitmap;
		initialize();
	}

	/**
	 * The caller's matrix is used directly, so later pans and zooms change it too.
	 */
	public void setOriginalMatrix(Matrix originalMat) {
		mMatrix = originalMat;
		this.setImageMatrix(mMatrix);
	}

	public void setScaled(boolean scaleFlag) {
		isScaled = scaleFlag;

	}

	/**
	 * The scale is relative to the current one and is capped only when zooming in. For example, at
	 * scale 80 a factor of 2 becomes 1.25, ending at 100.
	 */
	public void zoomTo(float scale, int x, int y) {
		float nowscale = getScale();
		if (scale >= 1.0f && nowscale * scale > MAX_SCALE)
			scale = MAX_SCALE / nowscale;
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2, -(mHeight * scale - mHeight) / 2);
		mMatrix.postTranslate(-(x - mWidth / 2) * scale, 0);
		mMatrix.postTranslate(0, -(y - mHeight / 2) * scale);

		this.setImageMatrix(mMatrix);
	}

}
