/*
 * Shows the launch layout for about three seconds and then finishes itself, ignoring the back
 * button in the meantime. onCreate posts START_TIMER. The handler then counts time down once a
 * second through REPEAT_TIMER and finally sends STOP_TIMER.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.utils.LogUtils;

public class LaunchActivity extends BaseActivity {

    private static final String TAG = LaunchActivity.class.getSimpleName();
    private int time = 3;
    private final int START_TIMER = 1;
    private final int REPEAT_TIMER = 2;
    private final int STOP_TIMER = 3;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMER:
                    sendEmptyMessageDelayed(REPEAT_TIMER, 1000);
                    break;
                case REPEAT_TIMER:
                    // Starting from time 3, the first tick lowers it to 2 and the second to 1. The
                    // third tick sees 1 and stops, so three one-second delays pass in all.
                    if (time <= 1) {
                        LogUtils.e(TAG, "time-->" + time);
                        sendEmptyMessage(STOP_TIMER);
                    } else {
                        time--;
                        sendEmptyMessageDelayed(REPEAT_TIMER, 1000);
                    }
                    break;
                case STOP_TIMER:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        handler.sendEmptyMessage(START_TIMER);
    }

    @Override
    public void onBackPressed() {

    }

}
