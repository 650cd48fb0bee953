package com.alvatra.magisto.photoslideshowmaker.free.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a transition of mBitmap over the normal image. mDelta is the progress, and mTransition
 * picks the effect: 1 is slide, 2 is circle.
 */
public class expert_CurrentImageView extends ImageView {

	private int mViewWidth;
	private int mViewHeight;

	private Paint mPaint;
	private float mDelta = 0.0f;
	private Bitmap mBitmap;
	private int mTransition;

	public expert_CurrentImageView(Context context) {
		this(context, null);
	}

	public expert_CurrentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	/**
	 * The radius grows with progress against the view width. For example, delta 0.25 on a 400 px
	 * view gives a 100 px radius.
	 */
	private void drawCircle(Canvas canvas) {
		// 创建一个新层，让下面的模式只作用于这一层
		int layer = canvas.saveLayer(0.0f, 0.0f, mViewWidth,
				mViewHeight, null, Canvas.ALL_SAVE_FLAG);
		// 画位于目标矩形中心的圆的半径
		canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mDelta * mViewWidth,
				mPaint);
		// 改变圆形的模式
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		// 画nextbitmap处于目标矩形的大小
		canvas.drawBitmap(mBitmap, null,
				new Rect(0, 0, mViewWidth, mViewHeight), mPaint);
		// 置空来上次的模式覆盖的值。
		mPaint.setXfermode(null);

		// 恢复新层，把它画到下面的图上
		canvas.restoreToCount(layer);

	}

	/**
	 * The rectangle shrinks from the right as progress grows. For example, delta 0.25 on a 400 px
	 * view leaves 300 px.
	 */
	private void drawSlide(Canvas canvas) {
		// 创建一个新层，让下面的模式只作用于这一层
		int layer = canvas.saveLayer(0.0f, 0.0f, mViewWidth,
				mViewHeight, null, Canvas.ALL_SAVE_FLAG);
		// 绘制左侧剩余部分的矩形
		canvas.drawRect(0, 0, (1 - mDelta) * mViewWidth, mViewHeight, mPaint);
		// 改变迭加模式
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 从左上到右下画
		canvas.drawBitmap(mBitmap, null,
				new Rect(0, 0, mViewWidth, mViewHeight), mPaint);
		// 置空来上次的模式覆盖的值。
		mPaint.setXfermode(null);

		// 恢复新层，把它画到下面的图上
		canvas.restoreToCount(layer);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the base image is drawn until progress is positive and a bitmap is set.
		if (mDelta <= 0 || mBitmap == null)
			return;

		// The size is read on the first draw that has a positive delta and a bitmap. After that it
		// is kept, even if the view is resized.
		if (mViewWidth <= 0 || mViewHeight <= 0) {
			mViewWidth = getMeasuredWidth();
			mViewHeight = getMeasuredHeight();
		}

		// Any other transition value draws only the base image.
		if (mTransition == 1)
			drawSlide(canvas);
		else if (mTransition == 2)
			drawCircle(canvas);
	}

	public void setDelta(float delta) {
		mDelta = delta;
	}

	public void setDrawBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void setTransition(int transition) {
		mTransition = transition;
	}

}
