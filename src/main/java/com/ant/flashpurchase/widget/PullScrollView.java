/*
 * Stacks two scrollable children on top of each other and lets the user drag between them. When
 * the first child is scrolled to its very end, an upward drag pulls the second one into view; when
 * the second is at its top, a downward drag pushes it back. One offset, mMoveLen, drives onLayout:
 * 0 shows the first child and minus the view height shows the second. Touch dispatch changes the
 * offset while the finger moves. On release, a handler steps it toward one end, one message at a
 * time, and then tells the show/dismiss listener.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.ant.flashpurchase.interfaces.OnTopTouchListener;
import com.ant.flashpurchase.interfaces.ShowOrDismissBottomListener;
import com.ant.flashpurchase.utils.LogUtils;

/**
 * @describe 上下滚动布局,滚动动画实现主要是用handler来做的
 */
public class PullScrollView extends RelativeLayout {
    private static final String TAG = PullScrollView.class.getSimpleName();
    //初始状态
    private int state = DONE;
    // 停止滚动
    private final static int STOP = 1;
    //滚动结束
    public final static int DONE = 2;
    //滚动速度
    public float SPEED = 25;
    //自动滚动动画的方向 0向上滚动 1向下滚动
    public static final int AUTO_UP = 0;
    public static final int AUTO_DOWN = 1;
    private static final int BLANK = 0;
    //当前视图索引0视图1 默认0
    private int mCurrentViewIndex = 0;
    //滑动偏移量
    private float mMoveLen;
    /**
     * Set on the first onMeasure, so children are looked up and listeners bound once; later size
     * changes do not update mViewHeight or mViewWidth.
     */
    private boolean isMeasured = false;
    /**
     * Marks a moveToFirst animation, so DONE_MESSAGE puts SPEED back to 25 and scrolls the first
     * child to its top.
     */
    private boolean isMoveToFirst = false;
    /**
     * Once set, canPullUp can no longer become true, so the second child cannot be dragged in
     * again; nothing here clears it.
     */
    private boolean bottomViewDismiss = false;

    //布局高度
    private int mViewHeight;
    //布局宽度
    private int mViewWidth;
    /**
     * Y of the previous event, so each move adds only the distance since the last event.
     */
    private float mLastY;
    /**
     * Set by the child touch listeners, which run inside super.dispatchTouchEvent after this
     * class's own switch, so each move sees the value from the event before it.
     */
    private boolean canPullUp, canPullDown;

    // 上下视图
    private View topView, bottomView;
    // velocitytracker：用于加速度识别
    private VelocityTracker vt;

    private static final int REFRESH_MESSAGE = 10;
    private static final int DONE_MESSAGE = 11;
    /**
     * Dragging needs this to be exactly 0. Each move that can't drag adds one, so a gesture that
     * starts without permission never drags. A second pointer sets it to -1, which blocks one move
     * and then returns it to 0.
     */
    private int mEvents;
    private OnTopTouchListener mTouch;
    //回调监听，用于监听bottom显示还是隐藏
    private ShowOrDismissBottomListener mShowOrDismissBottomListener;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowOrDismissBottomListener(ShowOrDismissBottomListener showOrDismissBottomListener) {
        this.mShowOrDismissBottomListener = showOrDismissBottomListener;
    }

    //初始显示第一个视图
    public void moveToFirst() {
        // 100 is four times the default 25, so from an offset of -1000 the return takes 10 steps
        // instead of 40.
        SPEED = 100;
        isMoveToFirst = true;
        NestedScrollView n = (NestedScrollView) getChildAt(1);
        n.fullScroll(View.FOCUS_UP);
        // STOP equals AUTO_DOWN, so this animates the offset back to 0. If it is already 0, the
        // refresh goes straight to DONE_MESSAGE, which still scrolls the first child up.
        state = STOP;
        handler.sendEmptyMessage(REFRESH_MESSAGE);
    }

    /**
     * 设置点击bottomView后bottom view消失后的处理事件
     */
    public void setBottomViewDismiss() {
        bottomViewDismiss = true;
    }

    /**
     * Every message ends in requestLayout, so onLayout moves both children to the new offset after
     * each step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 更新视图移动
            switch (msg.what) {
                case REFRESH_MESSAGE:
                    if (mMoveLen != 0) {
                        if (state == AUTO_UP) {
                            mMoveLen -= SPEED;
                            // 向上滚动到底部视图完全显示为止
                            if (mMoveLen <= -mViewHeight) {
                                mMoveLen = -mViewHeight;
                                // With state DONE, the reposted message takes the else branch and
                                // sends DONE_MESSAGE, which ends the loop.
                                state = DONE;
                                mCurrentViewIndex = 1;

                                if (mShowOrDismissBottomListener != null) {
                                    mShowOrDismissBottomListener.onShowListener();
                                }
                            }

                            handler.sendEmptyMessage(REFRESH_MESSAGE);
                        } else if (state == AUTO_DOWN) {
                            mMoveLen += SPEED;
                            if (mMoveLen >= 0) {
                                mMoveLen = 0;
                                state = DONE;
                                mCurrentViewIndex = 0;
                                if (mShowOrDismissBottomListener != null) {
                                    mShowOrDismissBottomListener.onDismissListener();
                                }
                            }
                            handler.sendEmptyMessage(REFRESH_MESSAGE);
                        } else {
                            handler.sendEmptyMessage(DONE_MESSAGE);
                        }
                    } else {
                        handler.sendEmptyMessage(DONE_MESSAGE);
                    }
                    break;
                case DONE_MESSAGE:
                    if (isMoveToFirst) {
                        LogUtils.e(TAG, "fullScroll");
                        isMoveToFirst = false;
                        SPEED = 25;
                        NestedScrollView n = (NestedScrollView) getChildAt(0);
                        n.fullScroll(View.FOCUS_UP);
                    }
                    break;
            }

            requestLayout();
        }
    };
    NestedScrollView sv;
    /**
     * Sets canPullUp only while the first child is current. Keeps the touched view in sv for
     * handlerActionMove. Returns false so the child still scrolls normally.
     */
    private OnTouchListener onTopTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            sv = (NestedScrollView) v;
            if (mCurrentViewIndex == 0) {
                // Exact equality: even one pixel short of the end leaves dragging disabled.
                if (sv.getScrollY() == sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight() && !bottomViewDismiss) {
                    canPullUp = true;
                } else {
                    canPullUp = false;
                }
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Lifting the finger starts polling the child's scroll position.
                    handlerActionMove.sendEmptyMessage(0);
                    break;

            }
            if (mTouch != null) {
                mTouch.touch();
            }
            // 返回false，让tomView执行滚动监听事件
            return false;
        }
    };
    private OnTouchListener onBottomTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NestedScrollView sv = (NestedScrollView) v;
            // The second child may be pushed down only while it is scrolled exactly to its top.
            if (mCurrentViewIndex == 1) {
                if (sv.getScrollY() == 0) {
                    canPullDown = true;
                } else {
                    canPullDown = false;
                }
            }
            return false;
        }
    };
    /**
     * Last polled scroll position. It starts at -1, so the first poll always counts as a change.
     */
    private int lastScrollY = -1;
    /**
     * Polling budget in milliseconds: 5 is taken per message, so 200 polls before message 1 resets
     * it.
     */
    private int time = 1000;
    /**
     * Message 0 polls sv every 5 ms and calls mTouch on each one. Message 1 refills the budget;
     * dispatchTouchEvent also sends it on every new press.
     */
    private Handler handlerActionMove = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 手指抬起后跟踪scrollview的滚动
            switch (msg.what) {
                case 0:
                    int scrollY = sv.getScrollY();
                    if (lastScrollY != scrollY) {
                        lastScrollY = scrollY;
                        handlerActionMove.sendEmptyMessageDelayed(0, 5);
                    }
                    if (time > 0) {
                        time -= 5;
                        handlerActionMove.sendEmptyMessageDelayed(0, 5);
                    } else {
                        // 跟踪1s后结束
                        handlerActionMove.sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    time = 1000;
                    break;
                default:
                    break;
            }

            if (mTouch != null) {
                mTouch.touch();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (vt == null) {
                    vt = VelocityTracker.obtain();
                } else {
                    vt.clear();
                }
                mLastY = ev.getY();
                vt.addMovement(ev);
                mEvents = 0;
                handlerActionMove.sendEmptyMessage(1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 多点触控时本次手势不再拖动视图
                mEvents = -1;
                break;

            case MotionEvent.ACTION_MOVE:

                vt.addMovement(ev);
                //根据CurrentViewIndex判断是当前是头部视图还是底部视图，
                // 头部视图可向上拖动，底部视图可向下拖动
                if ((canPullUp && mCurrentViewIndex == 0 && mEvents == 0)) {
                    // Dragging up gives a negative delta: from mLastY 500 to a Y of 480 the offset
                    // falls by 20.
                    mMoveLen += ev.getY() - mLastY;
                    if (mMoveLen > 0) {
                        mMoveLen = 0;
                        mCurrentViewIndex = 0;
                    } else if (mMoveLen < -mViewHeight) {
                        mMoveLen = -mViewHeight;
                        mCurrentViewIndex = 1;
                    }
                    // Past 8 px of drag, children receive ACTION_CANCEL instead, so the first
                    // child stops scrolling with the finger.
                    if (mMoveLen < -8) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }

                else if ((canPullDown && mCurrentViewIndex == 1 && mEvents == 0)) {
                    mMoveLen += ev.getY() - mLastY;
                    if (mMoveLen < -mViewHeight) {
                        mMoveLen = -mViewHeight;
                        mCurrentViewIndex = 1;
                    } else if (mMoveLen > 0) {
                        mMoveLen = 0;
                        mCurrentViewIndex = 0;
                    }
                    // With a height of 1000, children are cancelled once the offset rises above
                    // -992.
                    if (mMoveLen > 8 - mViewHeight) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                } else {
                    mEvents++;
                }
                mLastY = ev.getY();
                requestLayout();
                break;

            case MotionEvent.ACTION_UP:
                mLastY = ev.getY();
                vt.addMovement(ev);
                // Velocity is in pixels per 700 ms, and the 500 threshold below uses the same
                // unit.
                vt.computeCurrentVelocity(700);
                float yv = vt.getYVelocity();

                // Only a partly dragged offset animates; at either end nothing is posted.
                if (mMoveLen != 0 && mMoveLen != -mViewHeight) {
                    if (Math.abs(yv) < 500) {
                        //如果滚动移动距离大于ViewHeight/2,则向上滚动，否则，向下滚动
                        if (mMoveLen <= -mViewHeight / 2) {
                            state = AUTO_UP;
                        } else {
                            state = AUTO_DOWN;
                        }
                    } else {
                        // 速度较快时按滑动方向滚动
                        if (yv < 0) {
                            state = AUTO_UP;
                        } else {
                            state = AUTO_DOWN;
                        }
                    }
                    handler.sendEmptyMessage(REFRESH_MESSAGE);

                    // 请一定要进行vt的clear操作。这个很重要。
                    vt.clear();
                }
                break;
            default:
                break;
        }
        // Children always get the event, possibly turned into a cancel, and returning true keeps
        // the whole gesture in this view.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isMeasured) {
            isMeasured = true;
            //父窗口高度
            mViewHeight = getMeasuredHeight();
            mViewWidth = getMeasuredWidth();
            //头部视图
            topView = getChildAt(0);
            //底部视图
            bottomView = getChildAt(1);

            //设置子view的触摸响应函数
            topView.setOnTouchListener(onTopTouchListener);
            bottomView.setOnTouchListener(onBottomTouchListener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 按偏移量重新布局上下视图
        super.onLayout(changed, l, t, r, b);
        // After the normal layout, the first child is placed at the offset and the second right
        // below it. With an offset of -300 and a first child 1000 tall, the first spans -300 to
        // 700 and the second starts at 700.
        topView.layout(0, (int) mMoveLen, mViewWidth,
                topView.getMeasuredHeight() + (int) mMoveLen);
        bottomView.layout(0, topView.getMeasuredHeight() + (int) mMoveLen,
                mViewWidth, topView.getMeasuredHeight() + (int) mMoveLen
                        + bottomView.getMeasuredHeight());
    }


    /**
     * mTouch is called on every touch of the first child and on every polling message.
     */
    public void setTouch(OnTopTouchListener touch) {
        this.mTouch = touch;
    }
}
