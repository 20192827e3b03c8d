/*
 * A five-star rating control that keeps a single integer score and draws it. init inflates
 * rating_bar_layout, looks up the five star ImageViews and registers this view as each star's
 * click listener. A tap goes through onClick, which maps the star's id to a score through
 * sScoreMap, while setScore sets the score directly. Both paths end in updateScore, which sets a
 * drawable on all five stars. init must run before either path, because updateScore dereferences
 * the star fields it assigns.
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

/**
 * 自定义评论RatingBar
 */

public class CommentRatingBar extends LinearLayout implements View.OnClickListener {
    /**
     * Maps each star's view id to its score, 1 through 5, so that onClick needs no per-star
     * branch.
     */
    private static final SparseIntArray sScoreMap = new SparseIntArray(){
        {
            put(R.id.rating_1, 1);
            put(R.id.rating_2, 2);
            put(R.id.rating_3, 3);
            put(R.id.rating_4, 4);
            put(R.id.rating_5, 5);
        }
    };
    private ImageView rate1;
    private ImageView rate2;
    private ImageView rate3;
    private ImageView rate4;
    private ImageView rate5;
    /**
     * Only values 0 to 5 change the display, and 0 gives every star the star_ drawable.
     */
    private int score;

    public CommentRatingBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors call this. Inflating with this as the root is what lets findViewById on
     * this view find the five stars.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.rating_bar_layout, this);
        rate1 = (ImageView) findViewById(R.id.rating_1);
        rate2 = (ImageView) findViewById(R.id.rating_2);
        rate3 = (ImageView) findViewById(R.id.rating_3);
        rate4 = (ImageView) findViewById(R.id.rating_4);
        rate5 = (ImageView) findViewById(R.id.rating_5);
        rate1.setOnClickListener(this);
        rate2.setOnClickListener(this);
        rate3.setOnClickListener(this);
        rate4.setOnClickListener(this);
        rate5.setOnClickListener(this);
    }

    public CommentRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * No range check is done here. A value outside 0 to 5 is still stored, but it matches no case
     * in updateScore, so the stars keep whatever drawables they had before.
     */
    public void setScore(int score){
        this.score = score;
        updateScore();
    }

    @Override
    public void onClick(View v) {
        // SparseIntArray.get returns 0 for an id that is not in the map, which would draw every
        // star as star_. Only the five mapped stars use this listener.
        score = sScoreMap.get(v.getId());
        updateScore();
    }

    /**
     * Stars 1 to score get R.mipmap.star and the remaining stars get R.mipmap.star_. For example,
     * a score of 3 gives rate1 to rate3 star and gives rate4 and rate5 star_. Every case sets all
     * five images, so nothing from an earlier score is left behind.
     */
    private void updateScore(){
        switch (this.score){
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
    }
}
