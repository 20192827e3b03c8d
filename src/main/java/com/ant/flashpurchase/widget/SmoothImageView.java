/*
 * A PhotoView that animates between a thumbnail's on-screen box and its own displayed image.
 * transformIn and transformOut both reset state through prepare, then run a ValueAnimator on
 * mFraction. onDraw reads mFraction in the transform states: it computes the thumbnail and image
 * boxes once, interpolates a scale-and-translate matrix, a clip rectangle and the background alpha
 * between them, and draws PhotoView's image through them. When an animation ends, finishTransform
 * reports the state to the listener. Only the in-transform returns to STATE_NORMAL, and touches
 * are swallowed in any other state.
 */
package com.ant.flashpurchase.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import uk.co.senab.photoview.PhotoView;

/**
 * 可缩放的大图, with a zoom from / back to the thumbnail it was opened from.
 * setOriginalInfo gives the thumbnail's size and position on screen (getLocationOnScreen) and the
 * background alpha the transform starts with. transformIn zooms from the thumbnail to full size,
 * transformOut zooms back; TransformListener hears mode 1 / 2 when each ends.
 * The view draws a black background itself (alpha 255 when not transforming).
 */
public class SmoothImageView extends PhotoView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Length of each transform, in ms.
     */
    private static final int DURATION = 300;

    public interface TransformListener {
        /**
         * @param mode STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2)
         */
        void onTransformComplete(int mode);
    }

    // 缩略图的大小, 屏幕位置, 起始背景透明度
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocX;
    private int mOriginalLocY;
    /**
     * The background alpha the next transform starts from, kept within 0..255 by setOriginalInfo.
     */
    private int mOriginalAlpha = 255;

    private int mState = STATE_NORMAL;
    // 0 = 缩略图位置, 1 = 全屏
    private float mFraction = 1f;
    // 本次变换的起点 (view 坐标), 第一次绘制时计算
    private RectF mThumbRect;
    /**
     * The image box is PhotoView's display rect at the first transformed draw; it is cleared when
     * a new drawable arrives, so it is measured again.
     */
    private RectF mImageRect;
    /**
     * A per-transform copy of mOriginalAlpha, taken in prepare.
     */
    private int mStartAlpha = 255;

    private ValueAnimator mAnimator;
    private TransformListener mTransformListener;

    private final Matrix mMatrix = new Matrix();
    private final RectF mClipRect = new RectF();
    private final int[] mLocation = new int[2];

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Thumbnail size and on-screen position, and the background alpha (0..255) the next transform starts with.
     * Takes effect on the next transformIn / transformOut (see reInitTransform).
     */
    public void setOriginalInfo(int width, int height, int locX, int locY, int alpha) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocX = locX;
        mOriginalLocY = locY;
        // Clamped: 300 becomes 255 and −5 becomes 0.
        mOriginalAlpha = Math.max(0, Math.min(255, alpha));
    }

    /**
     * Drops the cached start of the transform, so the latest setOriginalInfo is used.
     */
    public void reInitTransform() {
        // Listeners are removed before cancel, because cancel still ends the animator, and an end
        // listener would run finishTransform and notify the listener.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        // Back to plain full-size drawing with fraction 1 and no pending transform.
        mState = STATE_NORMAL;
        mFraction = 1f;
        mThumbRect = null;
        mImageRect = null;
        invalidate();
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    /**
     * Zooms from the thumbnail to full size; starts once the view is laid out.
     */
    public void transformIn() {
        prepare(STATE_TRANSFORM_IN, 0f);
        // When the view is already laid out, the animation starts at once; the thumbnail box is
        // computed on the next draw.
        if (getWidth() > 0 && getHeight() > 0) {
            startAnimation(1f);
            return;
        }
        // 等布局完成再开始
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A one-shot listener, removed on the first pre-draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // The start is skipped if a transformOut or reInitTransform arrived before this
                // first draw, or if an animation is already running.
                if (mState == STATE_TRANSFORM_IN && mAnimator == null) {
                    startAnimation(1f);
                }
                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    /**
     * Zooms from the current image back to the thumbnail, then reports mode 2.
     */
    public void transformOut() {
        if (mState == STATE_TRANSFORM_OUT) {
            return;
        }
        // A transformOut during transformIn continues from the current fraction, for example 0.4,
        // so the image reverses from where it is instead of jumping to full size.
        float from = mState == STATE_TRANSFORM_IN ? mFraction : 1f;
        prepare(STATE_TRANSFORM_OUT, from);
        startAnimation(0f);
    }

    private void prepare(int state, float fraction) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mState = state;
        mFraction = fraction;
        // Both directions start the background from mOriginalAlpha: the in-transform fades up to
        // 255 and the out-transform fades down to 0.
        mStartAlpha = mOriginalAlpha;
        // The boxes are cleared so onDraw measures them again for this transform.
        mThumbRect = null;
        mImageRect = null;
        invalidate();
    }

    private void startAnimation(final float to) {
        // The state is captured so the end callback reports the transform this animation was
        // started for.
        final int state = mState;
        if (mOriginalWidth <= 0 || mOriginalHeight <= 0) {
            // 没有缩略图信息, 直接结束
            finishTransform(state, to);
            return;
        }
        // The animation runs from the fraction prepare set (0 for in, the earlier value for out)
        // to the target.
        mAnimator = ValueAnimator.ofFloat(mFraction, to);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before finishTransform, so the pre-draw check in transformIn sees no
                // running animator.
                mAnimator = null;
                finishTransform(state, to);
            }
        });
        mAnimator.start();
    }

    private void finishTransform(int state, float fraction) {
        mFraction = fraction;
        // Only the in-transform returns to normal drawing. After an out-transform the state stays
        // TRANSFORM_OUT at fraction 0, so onDraw keeps the image in the thumbnail box, touches
        // stay blocked, and another transformOut returns early.
        if (state == STATE_TRANSFORM_IN) {
            mState = STATE_NORMAL;
            mThumbRect = null;
            mImageRect = null;
        }
        // 缩小结束后保持在缩略图位置, 由调用者关闭页面
        invalidate();
        if (mTransformListener != null) {
            mTransformListener.onTransformComplete(state);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 图片到达后按新的显示区域计算
        mImageRect = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 变换过程中不响应手势
        if (mState != STATE_NORMAL) {
            // Returning true consumes the event, so PhotoView neither zooms nor drags during a
            // transform.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled without its listeners, so no completion is reported after
        // detach.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the normal state, without a thumbnail size, or while the view is unsized, this draws
        // a plain opaque black background and PhotoView's own image.
        if (mState == STATE_NORMAL || mOriginalWidth <= 0 || mOriginalHeight <= 0
                || getWidth() == 0 || getHeight() == 0) {
            canvas.drawColor(Color.BLACK);
            super.onDraw(canvas);
            return;
        }
        if (mThumbRect == null) {
            computeThumbRect();
        }
        if (mImageRect == null) {
            computeImageRect();
        }
        float f = mFraction;
        // 背景透明度: 放大从起始值到 255, 缩小从起始值到 0
        int alpha = mState == STATE_TRANSFORM_IN
                ? (int) (mStartAlpha + (255 - mStartAlpha) * f)
                : (int) (mStartAlpha * f);
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));

        // 图片从缩略图位置 (f = 0) 到当前显示位置 (f = 1): 等比缩放 + 平移, 并裁剪到缩略图的框
        float startScale = Math.max(mThumbRect.width() / mImageRect.width(),
                mThumbRect.height() / mImageRect.height());
        // startScale takes the larger ratio, so at f = 0 the image covers the thumbnail box like a
        // centre-crop and the clip trims the overflow. A 100×100 thumb and a 400×200 image give
        // max(0.25, 0.5) = 0.5, a 200×100 image clipped to 100×100; at f = 1 the scale is 1.
        float scale = startScale + (1f - startScale) * f;
        float cx = mThumbRect.centerX() + (mImageRect.centerX() - mThumbRect.centerX()) * f;
        float cy = mThumbRect.centerY() + (mImageRect.centerY() - mThumbRect.centerY()) * f;
        mMatrix.reset();
        // The image centre moves to the origin, is scaled there, then moves to the interpolated
        // centre, so scaling happens about the image centre.
        mMatrix.postTranslate(-mImageRect.centerX(), -mImageRect.centerY());
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(cx, cy);

        // The clip grows from the thumbnail box at f = 0 to the whole visible view area, scroll
        // included, at f = 1.
        mClipRect.set(
                mThumbRect.left + (getScrollX() - mThumbRect.left) * f,
                mThumbRect.top + (getScrollY() - mThumbRect.top) * f,
                mThumbRect.right + (getScrollX() + getWidth() - mThumbRect.right) * f,
                mThumbRect.bottom + (getScrollY() + getHeight() - mThumbRect.bottom) * f);

        int count = canvas.save();
        canvas.clipRect(mClipRect);
        // The clip is set before the matrix is applied, so it stays in view coordinates and is not
        // scaled.
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    // 缩略图框换算成 view 坐标
    private void computeThumbRect() {
        getLocationOnScreen(mLocation);
        // Screen coordinates minus this view's screen position give view coordinates. The scroll
        // is added because the canvas is already shifted by it.
        float left = mOriginalLocX - mLocation[0] + getScrollX();
        float top = mOriginalLocY - mLocation[1] + getScrollY();
        mThumbRect = new RectF(left, top, left + mOriginalWidth, top + mOriginalHeight);
    }

    // 图片框取 PhotoView 当前的显示区域 (还没有图片时取整个 view)
    private void computeImageRect() {
        RectF display = getDisplayRect();
        // Until the image has a usable display rect, the whole view stands in, so the scale ratios
        // never divide by zero.
        if (display == null || display.width() <= 0 || display.height() <= 0) {
            display = new RectF(0, 0, getWidth(), getHeight());
        }
        mImageRect = new RectF(display);
        // The box is shifted by the scroll like the thumbnail box, so both share the canvas's
        // coordinates.
        mImageRect.offset(getScrollX(), getScrollY());
    }
}
