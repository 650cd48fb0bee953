/*
 * A draggable, scalable text label that paints itself on its own canvas. setText measures the
 * string, or the hint when the string is empty, to size the view and centre it in a RelativeLayout
 * parent. onDraw paints the text and an optional offset shadow; when the sticker is active it also
 * paints a border, a delete button at top-left and a scale handle at bottom-right. onTouchEvent
 * first offers each event to a gesture detector that reports single and double taps. It then picks
 * a mode at touch-down from where the finger lands and sends later events to moveTo,
 * scaleAndRotateTo or the close callback. Scale and position live both in the view's own
 * properties and in mscale, mFirstX and mFirstY, which the touch code reads back.
 */
package com.alvatra.magisto.photoslideshowmaker.free.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.magisto.photoslideshowmaker.free.utils.expert_CommonUtils;

public class expert_TextStickerView extends RelativeLayout implements View.OnTouchListener {

    Context context;
    EditText edittext;
    boolean _isActive = true;
    /**
     * When false, onTouchEvent ignores all input.
     */
    boolean _isResponse = true;
    float alpha = 1.0f;
    /**
     * On-screen edge length of each corner button; the code divides it by mscale so the buttons
     * and their hit boxes keep this size as the view is scaled.
     */
    int controlSize = 60;
    String hint = "Tap to Enter Title";
    int hintColor = 0x77777777;
    /**
     * Size computed by setText from the measured string, used for the layout params and, halved,
     * as the centre for scaling.
     */
    public int myHeight;

    public int myWidth;
    TextStickerEventListener listener = null;
    GestureDetector mDetector = null;
    /**
     * Parent-space position of the view during a drag, reloaded from getX and getY at each
     * touch-down.
     */
    private float mFirstX = 0;
    private float mFirstY = 0;
    /**
     * Touch-down point in the view's own coordinates. It is not updated while moving because the
     * view follows the finger, so the finger's local position stays near this point and the gap
     * between them is the fresh displacement.
     */
    private float mPrevMoveX = 0;
    private float mPrevMoveY = 0;
    /**
     * Padding between the view edge and the text; the text height and the border inset are both
     * derived from it.
     */
    int margin = 35;
    private float mscale = 1.0f;
    Paint paint = new Paint();
    float shadowAlpha = 1.0f;
    int shadowColor = Color.BLACK;
    float shadowSize = 0.0f;
    float textAlpha = 1.0f;
    int textColor = Color.BLACK;
    /**
     * Touch mode chosen at touch-down: 0 drags, 1 scales with the bottom-right handle, 2 is a
     * press on the delete button.
     */
    private int touchIn = 0;
    Typeface typeface = Typeface.create("System", Typeface.BOLD);
    public String text;
    Bitmap bcontrol, bdelete;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;

    public interface TextStickerEventListener {
        void onClickCloseTextSticker(expert_TextStickerView stickersView);

        void onClickTextSticker(expert_TextStickerView stickersView);

        void onDoubleClickTextSticker(expert_TextStickerView stickersView);
    }

    /**
     * Sets only the listener and context; the bitmaps, gesture detector and sizing are set up by
     * the text constructor.
     */
    public expert_TextStickerView(Context context) {
        super(context);
        // The context must implement TextStickerEventListener, otherwise this cast throws
        // ClassCastException.
        listener = (TextStickerEventListener) context;
        this.context = context;
    }

    public expert_TextStickerView(final Context context, String text) {
        super(context);
        listener = (TextStickerEventListener) context;
        this.context = context;
        bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.expert_edit_photo_text_sticker_control_button);
        bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.expert_edit_photo_text_sticker_delete_button);
        // A ViewGroup skips onDraw unless this flag is cleared, and the sticker paints everything
        // in onDraw.
        setWillNotDraw(false);
        setText(text);
        // Taps are reported to the listener, and this detector sees each event before the drag
        // code in onTouchEvent does.
        this.mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if (expert_TextStickerView.this.listener != null) {
                    expert_TextStickerView.this.listener.onDoubleClickTextSticker(expert_TextStickerView.this);
                }

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                if (expert_TextStickerView.this.listener != null) {
                    expert_TextStickerView.this.listener.onClickTextSticker(expert_TextStickerView.this);
                }


                return super.onSingleTapConfirmed(e);
            }
        });
        // Applied to the canvas before the corner bitmaps are drawn, adding anti-aliasing and
        // bitmap filtering to their scaled drawing.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * A copy of another label, with its text, colour, font, size and place, that can be changed
     * while the other stays as it is.
     */
    public expert_TextStickerView(Context context, expert_TextStickerView from) {
        this(context, "");
        this._isActive = from._isActive;
        this.textColor = from.textColor;
        this.typeface = from.typeface;
        // The typeface is assigned before setText so the measured size uses the copied font.
        setText(from.text);
        this.mscale = from.mscale;
        setScaleX(this.mscale);
        setScaleY(this.mscale);
        // setText has just re-centred the copy, so the source's translation is applied afterwards
        // to put the copy at the same offset.
        setTranslationX(from.getTranslationX());
        setTranslationY(from.getTranslationY());
    }

    public float getMyAlpha() {
        return this.alpha;
    }

    public float getShadowAlpha() {
        return this.shadowAlpha;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public float getShadowSize() {
        return this.shadowSize;
    }

    public String getText() {
        return this.text;
    }

    public float getTextAlpha() {
        return this.textAlpha;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public boolean isActive() {
        return this._isActive;
    }

    /**
     * Converts the finger's offset from the touch-down point, which is in the view's scaled and
     * rotated local axes, into parent axes and adds it to the stored position. For rotation 90°,
     * scale 1 and a local offset of (10, 0), cos is 0 and sin is 1, so the view moves 0 in x and
     * 10 in y.
     */
    void moveTo(float mx, float my) {
        // Local offsets are multiplied by the scale because one local pixel covers mscale screen
        // pixels.
        float dx = (mx - this.mPrevMoveX) * this.mscale;
        float dy = (my - this.mPrevMoveY) * this.mscale;
        float cos = (float) Math.cos((Math.PI * getRotation()) / 180.0d);
        float sin = (float) Math.sin((Math.PI * getRotation()) / 180.0d);
        this.mFirstX += (cos * dx) - (sin * dy);
        this.mFirstY += (sin * dx) + (cos * dy);
        setX(this.mFirstX);
        setY(this.mFirstY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setAlpha((int) (this.alpha * 255.0f));
        int width = getWidth();
        int height = getHeight();
        // The text fills the height between the top and bottom margins at 90% size; with height
        // 170 and margin 35 the text size is 100 × 0.9 = 90.
        int textSize = getHeight() - (this.margin * 2);
        this.paint.setTypeface(this.typeface);
        this.paint.setTextSize(textSize * 0.9f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // With no text, the hint is drawn instead in hintColor, faded by textAlpha.
        if (this.text == null || this.text.length() <= 0) {
            if (this.hint != null && this.hint.length() > 0) {
                this.paint.setColor(this.hintColor);
                this.paint.setAlpha((int) (this.textAlpha * 255.0f));
                // The baseline sits at three quarters of the height less half the margin, using
                // integer division, so a margin of 35 subtracts 17.
                canvas.drawText(this.hint, width / 2.0f, (height * 0.75f) - (this.margin / 2), this.paint);
            }
        } else {
            // The shadow is a second copy of the text drawn shadowSize × 8 pixels up and to the
            // left, with its baseline at two thirds of the height. It is drawn first so it lies
            // beneath the text.
            if (this.shadowSize != 0.0f) {
                this.paint.setColor(this.shadowColor);
                this.paint.setAlpha((int) (this.shadowAlpha * 255.0f));
                canvas.drawText(this.text, (width / 2.0f) - (this.shadowSize * 8.0f), (((height * 2.0f) / 3.0f) - (this.margin / 2)) - (this.shadowSize * 8.0f), this.paint);
            }
            this.paint.setColor(this.textColor);
            this.paint.setAlpha((int) (this.textAlpha * 255.0f));
            canvas.drawText(this.text, width / 2.0f, (height * 0.75f) - (this.margin / 2), this.paint);
        }
        this.paint.setAlpha(255);
        // The border inset and button sizes are divided by mscale, so once the view is scaled by
        // mscale they appear at margin and controlSize pixels on screen; at mscale 2 the 60-pixel
        // button is drawn 30 pixels wide locally.
        if (this._isActive) {
            this.paint.setColor(-1413261);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(4.0f);
            canvas.drawRoundRect(new RectF(this.margin / this.mscale, this.margin / this.mscale, width - (this.margin / this.mscale), height - (this.margin / this.mscale)), 5.0f, 5.0f, this.paint);
            canvas.setDrawFilter(this.mPaintFlagsDrawFilter);
            canvas.drawBitmap(this.bcontrol, null, new RectF(width - (this.controlSize / this.mscale), height - (this.controlSize / this.mscale), width, height), this.paint);
            canvas.drawBitmap(this.bdelete, null, new RectF(0.0f, 0.0f, this.controlSize / this.mscale, this.controlSize / this.mscale), this.paint);
        }
    }

    /**
     * Routes to the base ViewGroup touch handling, not to this class's onTouchEvent override.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this._isResponse) {
            return false;
        }
        // The drag logic is skipped for an event only when the detector reports it handled.
        if (this.mDetector != null && this.mDetector.onTouchEvent(event)) {
            return true;
        }
        float mx = event.getX();
        float my = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // The mode depends on where the touch lands in local coordinates: the top-left
                // square means delete, the bottom-right square is the scale handle, and anywhere
                // else drags.
                if (event.getX() < this.controlSize / this.mscale && event.getY() < this.controlSize / this.mscale) {
                    this.touchIn = 2;
                } else if (event.getX() <= getWidth() - (this.controlSize / this.mscale) || event.getY() <= getHeight() - (this.controlSize / this.mscale)) {
                    this.touchIn = 0;
                } else {
                    this.touchIn = 1;
                }
                // Drag state is reloaded from the current position so each gesture starts from
                // where the view now is.
                this.mFirstX = getX();
                this.mFirstY = getY();
                this.mPrevMoveX = mx;
                this.mPrevMoveY = my;
                // falls through to the up handling
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // On touch-down the finger is exactly at the stored point, so moveTo and
                // scaleAndRotateTo change nothing here. A delete press fires the close callback
                // while the event is still inside the delete square.
                if (this.touchIn == 0) {
                    moveTo(mx, my);
                } else if (this.touchIn == 1) {
                    scaleAndRotateTo(mx, my);
                } else if (this.touchIn == 2 && event.getX() < this.controlSize / this.mscale && event.getY() < this.controlSize / this.mscale && this.listener != null) {
                    this.listener.onClickCloseTextSticker(this);
                }
                return true;
            // Moves keep the mode chosen at touch-down.
            case MotionEvent.ACTION_MOVE:
                if (this.touchIn == 0) {
                    moveTo(mx, my);
                } else if (this.touchIn == 1) {
                    scaleAndRotateTo(mx, my);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Grows or shrinks the stored size by one factor so it fits within the laid-out size with its
     * aspect kept. A stored 400×100 against a layout of 200×100 gives ratios 0.5 and 1, so the
     * result is 200×50. The new params carry no centring rule.
     */
    void resetSize() {
        float ratio = Math.min((float) getWidth() / this.myWidth, (float) getHeight() / this.myHeight);
        this.myWidth = (int) (this.myWidth * ratio);
        this.myHeight = (int) (this.myHeight * ratio);
        setLayoutParams(new LayoutParams(this.myWidth, this.myHeight));
    }

    /**
     * Undoes user scale, rotation and drag by returning to scale 1, no rotation and the laid-out
     * position.
     */
    public void resetView() {
        this.mscale = 1.0f;
        this.mFirstX = getLeft();
        this.mFirstY = getTop();
        setScaleX(this.mscale);
        setScaleY(this.mscale);
        setX(this.mFirstX);
        setY(this.mFirstY);
        setRotation(0.0f);
    }

    /**
     * Scales by how much farther the finger is from the centre of the stored size than the
     * touch-down point was; going from distance 100 to 150 at scale 1 gives 1.5. The result is
     * clamped to 0.01–3, and a touch-down exactly on the centre is skipped to avoid dividing by
     * zero.
     */
    void scaleAndRotateTo(float mx, float my) {
        float cx = this.myWidth / 2;
        float cy = this.myHeight / 2;
        float rad1 = (float) Math.atan2(this.mPrevMoveY, this.mPrevMoveX);
        float rad2 = (float) Math.atan2(my, mx);
        float lastLength = (float) Math.sqrt(((this.mPrevMoveX - cx) * (this.mPrevMoveX - cx)) + ((this.mPrevMoveY - cy) * (this.mPrevMoveY - cy)));
        float currentLength = (float) Math.sqrt(((mx - cx) * (mx - cx)) + ((my - cy) * (my - cy)));
        if (lastLength != 0.0f) {
            this.mscale = (getScaleX() * currentLength) / lastLength;
            this.mscale = Math.min(3.0f, Math.max(this.mscale, 0.01f));
            setScaleX(this.mscale);
            setScaleY(this.mscale);
            invalidate();
        }
    }

    /**
     * Shows or hides the border and corner buttons, then redraws.
     */
    public void setActive(boolean isActive) {
        this._isActive = isActive;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Stores the value and sets the view's own alpha, which fades the whole sticker.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        this.alpha = alpha;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Turning responses off also deactivates the sticker, hiding controls that can no longer be
     * touched.
     */
    public void setIsResponse(boolean isResponse) {
        this._isResponse = isResponse;
        if (!isResponse) {
            setActive(false);
        }
    }

    /**
     * Replaces the listener taken from the context in the constructor.
     */
    public void setListener(TextStickerEventListener listener) {
        this.listener = listener;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Measures the string at 50 px and scales it until it spans the screen width, capped at screen
     * width ÷ 50. With a 1080-px screen and a 540-px measurement the factor is min(2, 21.6) = 2,
     * so the view is 540×2+70 = 1150 wide and 50×2+70 = 170 high. A null or empty string is sized
     * from the hint instead.
     */
    public void setText(String text) {
        this.text = text;
        if (this.text != null && this.text.length() > 0) {
            Paint paint = new Paint();
            paint.setTypeface(this.typeface);
            float size = 50.0f;
            paint.setTextSize(size);
            float newSize = Math.min(expert_CommonUtils.getScreenWidth(context) / paint.measureText(text), expert_CommonUtils.getScreenWidth(context) / size);
            this.myWidth = ((int) (paint.measureText(text) * newSize)) + (this.margin * 2);
            this.myHeight = ((int) (size * newSize)) + (this.margin * 2);
        } else {
            Paint paint = new Paint();
            paint.setTypeface(this.typeface);
            float size = 50.0f;
            paint.setTextSize(size);
            float newSize = Math.min(expert_CommonUtils.getScreenWidth(context) / paint.measureText(this.hint), expert_CommonUtils.getScreenWidth(context) / size);
            this.myWidth = ((int) (paint.measureText(this.hint) * newSize)) + (this.margin * 2);
            this.myHeight = ((int) (size * newSize)) + (this.margin * 2);
        }
        LayoutParams params = new RelativeLayout.LayoutParams(this.myWidth, this.myHeight);
        // A new size re-centres the sticker.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        // getLeft and getTop still give the last laid-out position, because setLayoutParams only
        // requests a new layout.
        this.mFirstX = getLeft();
        this.mFirstY = getTop();
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Re-runs setText so the size is measured again with the new font.
     */
    public void setTextTypeface(Typeface tf) {
        this.typeface = tf;
        setText(this.text);
    }
}
