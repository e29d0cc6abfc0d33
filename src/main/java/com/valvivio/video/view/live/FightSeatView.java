/*
 * Image view that picks one of three seat background drawables from a level read from its
 * styleable attributes; the level is applied on every draw.
 */
package com.valvivio.video.view.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;

public class FightSeatView extends AppCompatImageView {

    private String mAvatarUrl;
    private Context mContext;
    private int mSeatLevel;

    public FightSeatView(Context context) {
        this(context, null);
    }

    public FightSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FightSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // With null attrs the array holds defaults, so the one- and two-argument constructors end
        // here with level 1 unless the attribute is set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FightSeatView);
        if (array != null) {
            // Index 0 of the FightSeatView styleable; defaults to level 1 when unset.
            mSeatLevel = array.getInt(0, 1);
            array.recycle();
        }
    }

    public void setAvartar(String url){
        this.mAvatarUrl = url;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Levels 1 to 3 map to their drawables; any other value leaves the background unchanged.
        if (mSeatLevel==1){
            setBackgroundResource(R.drawable.ic_fight_seat_level1);
        }else if (mSeatLevel==2){
            setBackgroundResource(R.drawable.ic_fight_seat_level2);
        }else if (mSeatLevel==3){
            setBackgroundResource(R.drawable.ic_fight_seat_level3);
        }
    }
}
