/*
 * Shows a grid of noble-tier nodes passed in through the fragment arguments, with the user's noble
 * level handed to the adapter. Arguments must carry NOBLE_LEVEL and VIP_DATA before onCreateView
 * runs, since initData reads them there.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ccvideo.R;
import com.valvivio.video.adapter.VipCenterAdapter;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.VipCenterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份
 */
public class VipCenterFragment extends BaseFragment {
    /**
     * Tier codes numbered 1 to 7.
     */
    public static final int TYPE_MAN = 0x01;
    public static final int TYPE_VISCOUNT = 0x02;
    public static final int TYPE_UNCLE = 0x03;
    public static final int TYPE_MARQUIS = 0x04;
    public static final int TYPE_DUCK = 0x05;
    public static final int TYPE_KING = 0x06;
    public static final int TYPE_EMPEROR = 0x07;
    /**
     * Argument keys for the level and the serialized node list.
     */
    public static String NOBLE_LEVEL = "NOBLE_LEVEL";
    public static String VIP_TYPE = "VIP_TYPE";
    public static String VIP_DATA = "VIP_DATA";
    private List<VipCenterBean.NobleList.NodesBean> vipCenterBeanList;
    int mType;

    private GridView gridView;

    private void initData() {
        //获取传值
        vipCenterBeanList = new ArrayList<>();
        // Bundle.getInt returns 0 when the level key is absent. The list read next replaces the
        // empty list and is null if VIP_DATA is missing.
        int level = getArguments().getInt(NOBLE_LEVEL);
        vipCenterBeanList = (List<VipCenterBean.NobleList.NodesBean>) getArguments().getSerializable(VIP_DATA);
        // 条目用布局
        gridView.setAdapter(new VipCenterAdapter(getActivity(), vipCenterBeanList,level));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_vip_center_layout, null);
        gridView = (GridView) view.findViewById(R.id.vip_gv);
        initData();
        return view;
    }
}
