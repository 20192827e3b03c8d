/*
 * Shows five star images as a 1-to-5 rating input. Tapping a star sets the score to that star's
 * position; setScore sets it from code. Either way updateScore redraws the stars and tells the
 * registered listener. Both constructors inflate the layout through init, which starts at five
 * stars.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ant.flashpurchase.R;

public class ToCommentRatingBar extends LinearLayout implements View.OnClickListener {

    private ImageView rate1, rate2, rate3, rate4, rate5;

    private int score;

    /**
     * Maps each star view id to its score. It is static, so it is built once for every instance,
     * and onClick looks up the tapped view's id here.
     */
    private static final SparseIntArray sScoreMap = new SparseIntArray();

    static {
        sScoreMap.put(R.id.rating_1, 1);
        sScoreMap.put(R.id.rating_2, 2);
        sScoreMap.put(R.id.rating_3, 3);
        sScoreMap.put(R.id.rating_4, 4);
        sScoreMap.put(R.id.rating_5, 5);
    }

    public ToCommentRatingBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates into this view itself, so findViewById sees the stars. It must run before setScore,
     * because updateScore uses all five images.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.rating_bar_layout2, this);
        rate1 = findViewById(R.id.rating_1);
        rate2 = findViewById(R.id.rating_2);
        rate3 = findViewById(R.id.rating_3);
        rate4 = findViewById(R.id.rating_4);
        rate5 = findViewById(R.id.rating_5);

        rate1.setOnClickListener(this);
        rate2.setOnClickListener(this);
        rate3.setOnClickListener(this);
        rate4.setOnClickListener(this);
        rate5.setOnClickListener(this);

        // The listener is still null inside the constructor, so this first update notifies no one.
        setScore(5);
    }

    public ToCommentRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Any int is stored. Values outside 0 to 5 match no case and leave the images unchanged, but
     * they still reach the listener and getScore.
     */
    public void setScore(int score) {
        this.score = score;
        updateScore();
    }

    public int getScore() {
        return score;
    }

    @Override
    public void onClick(View view) {
        // Only the five stars use this click handler, so the id is always in the map.
        // SparseIntArray would return 0 for an unknown id.
        this.score = sScoreMap.get(view.getId());
        updateScore();
    }

    /**
     * Score n draws the filled star on the first n images and star_ on the rest; for example, 3
     * gives three filled stars and two star_.
     */
    private void updateScore() {
        switch (score) {
            // Clicks give only 1 to 5, so a score of 0 is reached only through setScore.
            case 0:
                rate1.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate2.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate3.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate4.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate5.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                break;
            case 1:
                rate1.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate2.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate3.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate4.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate5.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                break;
            case 2:
                rate1.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate2.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate3.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate4.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate5.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                break;
            case 3:
                rate1.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate2.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate3.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate4.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                rate5.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                break;
            case 4:
                rate1.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate2.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate3.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate4.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate5.setImageDrawable(getResources().getDrawable(R.mipmap.star_));
                break;
            case 5:
                rate1.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate2.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate3.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate4.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                rate5.setImageDrawable(getResources().getDrawable(R.mipmap.star));
                break;

        }

        // Fires on every update, even when the score has not changed, such as tapping the star
        // that is already selected.
        if (mListener != null)
            mListener.onScoreSet(this, score);
    }

    private OnScoreSetListener mListener;

    public void setOnScoreSetListener(OnScoreSetListener listener) {
        mListener = listener;
    }

    /**
     * Receives the bar that changed and its new score after the images are redrawn.
     */
    public interface OnScoreSetListener {
        void onScoreSet(ToCommentRatingBar ratingBar, int score);
    }

}
