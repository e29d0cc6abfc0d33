package com.valvivio.video.activity_new;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ccvideo.R;

/**
 * 个人中心页：同 EasyLiveMyCenterActivity，功能列表为网格（RecyclerView）。
 */
public class FuRongMyCenterActivity extends EasyLiveMyCenterActivity {

    @BindView(R.id.my_center_listview)
    RecyclerView mLeftLl;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_fu_rong_my_center;
    }
}
