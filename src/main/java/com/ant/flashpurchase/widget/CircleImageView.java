/*
 * Draws the ImageView's normal image into an offscreen layer, then clears every pixel outside a
 * circle, leaving a round image. Each onDraw rebuilds the circle path from the current size and
 * padding, saves a layer, lets ImageView draw, and paints the inverted circle path with a CLEAR
 * paint before restoring the layer.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView whose image is cut to the largest circle that fits inside the padding.
 * Any scale type works (the image is placed by ImageView, then cut); without one in XML it is CENTER_CROP.
 */
public class CircleImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 圆以外的区域
    private final Path mOutsidePath = new Path();
    private final RectF mBounds = new RectF();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP is forced only when XML gives no android:scaleType or the view is built in
        // code. An explicit XML value survives.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        // CLEAR erases whatever the path covers within the layer, instead of painting a colour.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void updatePath(int w, int h) {
        mOutsidePath.reset();
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // The diameter is the smaller content side: 100×80 content gives radius 40. Padding larger
        // than the view makes the content negative, which clamps the radius to 0.
        float radius = Math.max(0, Math.min(contentWidth, contentHeight) / 2f);
        mOutsidePath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                radius, Path.Direction.CW);
        // INVERSE_WINDING makes the path cover everything outside the circle, which is the area
        // the CLEAR paint erases.
        mOutsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 先画到图层上, 再清掉圆以外的部分
        mBounds.set(0, 0, getWidth(), getHeight());
        // The canvas passed to onDraw is already shifted by the scroll, so the layer bounds are
        // moved by the scroll offset to cover the visible area.
        mBounds.offset(getScrollX(), getScrollY());
        updatePath(getWidth(), getHeight());
        // A separate layer is needed so CLEAR erases only the image's pixels and not whatever was
        // drawn beneath this view.
        int count = canvas.saveLayer(mBounds, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The path is built from (0, 0) in view space, so the same scroll shift lines it up with
        // the layer before erasing.
        canvas.translate(getScrollX(), getScrollY());
        canvas.drawPath(mOutsidePath, mMaskPaint);
        canvas.restoreToCount(count);
    }
}
