/*
 * Adapter item for the home page's row of category buttons: ranking list, private live, game
 * center, live schedule and live playback. onBindViews finds the five buttons and wires each one
 * to start its screen through the stored context. onUpdateViews then shows or hides the game
 * center and private live buttons from current settings, re-reading both flags on every update.
 * Every button except ranking acts only when the context is an Activity.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.sister.BackPlayerActivity;
import com.valvivio.video.sister.LoadFragmentActivity;
import com.valvivio.video.sister.SisterRankActivity;
import com.valvivio.video.utils.Utils;

/**
 * 主页面分类列表适配器
 */
public class HomeClassifyAdapterItem implements AdapterItem {
    /**
     * The caller's context, used as it is to build and start every intent. No new-task flag is
     * added.
     */
    private Context context;
    private View btn_ranking_list, btn_private_live, btn_game_center,btn_live_herald,btn_live_playback;

    public HomeClassifyAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_home_classify;
    }

    @Override
    public void onBindViews(View root) {
        btn_ranking_list = root.findViewById(R.id.btn_ranking_list);
        btn_private_live = root.findViewById(R.id.btn_private_live);
        btn_game_center = root.findViewById(R.id.btn_game_center);
        btn_live_herald = root.findViewById(R.id.btn_live_herald);
        btn_live_playback = root.findViewById(R.id.btn_live_playback);
        // The ranking button starts SisterRankActivity without the Activity check that the four
        // buttons below use.
        btn_ranking_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeClassifyAdapterItem.this.context, SisterRankActivity.class);
                HomeClassifyAdapterItem.this.context.startActivity(intent);
            }
        });
        btn_private_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeClassifyAdapterItem.this.context != null && HomeClassifyAdapterItem.this.context instanceof Activity) {
                    Intent intent = new Intent(HomeClassifyAdapterItem.this.context, LoadFragmentActivity.class);
                    // Private live and live schedule both open LoadFragmentActivity and are told
                    // apart by extra_type, 2 here and 1 for the schedule, each with its own title
                    // string.
                    intent.putExtra("extra_title", HomeClassifyAdapterItem.this.context.getString(R.string.private_chat_firends));
                    intent.putExtra("extra_type", 2);
                    HomeClassifyAdapterItem.this.context.startActivity(intent);
                }
            }
        });
        btn_game_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeClassifyAdapterItem.this.context != null && HomeClassifyAdapterItem.this.context instanceof Activity) {
                    // The instanceof check above guarantees this cast succeeds.
                    Utils.startFulScreenGame((Activity) HomeClassifyAdapterItem.this.context);
                }
            }
        });
        btn_live_herald.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeClassifyAdapterItem.this.context != null && HomeClassifyAdapterItem.this.context instanceof Activity) {
                    Intent intent = new Intent(HomeClassifyAdapterItem.this.context, LoadFragmentActivity.class);
                    intent.putExtra("extra_title", HomeClassifyAdapterItem.this.context.getString(R.string.video_schedule));
                    intent.putExtra("extra_type", 1);
                    HomeClassifyAdapterItem.this.context.startActivity(intent);
                }
            }
        });
        btn_live_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeClassifyAdapterItem.this.context != null && HomeClassifyAdapterItem.this.context instanceof Activity) {
                    // Opens the playback screen with no extras.
                    Intent intent = new Intent(HomeClassifyAdapterItem.this.context, BackPlayerActivity.class);
                    HomeClassifyAdapterItem.this.context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // Read from the application's Preferences on every update. The flag defaults to false, so
        // the game button stays hidden until the setting is stored as true.
        boolean isShowGame = Preferences.getInstance(YZBApplication.getApp()).getBoolean("key_param_show_full_game", false);
        if (isShowGame) {//如果显示 则原生游戏入口也的显示
            btn_game_center.setVisibility(View.VISIBLE);
        } else {
            btn_game_center.setVisibility(View.GONE);
        }
        // Private live is shown only while the application reports solo as active.
        if(YZBApplication.getApp().isSoloActive()){
            btn_private_live.setVisibility(View.VISIBLE);
        }else{
            btn_private_live.setVisibility(View.GONE);
        }
    }

}
