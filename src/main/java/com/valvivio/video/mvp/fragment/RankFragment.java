/*
 * Shows a ranking screen with four radio tabs, each backed by a RankDetailsFragment created on
 * first use in the child fragment manager, plus two toggle views that switch between anchor and
 * rich rankings. onCreateView must run first, because it finds the views that onActivityCreated
 * then wires up. Switching tabs looks up child fragments by a tag equal to the tab index and shows
 * or hides them rather than replacing them. The toggles post a shared RankEvent over EventBus.
 */
package com.valvivio.video.mvp.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.valvivio.video.base.mvp.EmptyFragment;
import com.valvivio.video.mvp.event.RankEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RankFragment extends EmptyFragment implements View.OnClickListener {

    RadioGroup radioGroup;
    List<RadioButton> radioList;
    FrameLayout fragmentLayout;
    /**
     * Indexed by tab position 0 to 3; a slot stays null until its tab is first selected, except
     * slot 0, which onActivityCreated fills.
     */
    Fragment[] fragments = new Fragment[4];

    int position;//点击的索引
    /**
     * Starts at 0 to match the tab shown first; the listener compares it with position so
     * reselecting the current tab does nothing.
     */
    int lastPosition;//上次点击的索引
    public static final String ASSETS_RANK_TYPE_SEND = "all";
    public static final String ASSETS_RANK_TYPE_WEEK_SEND = "weekall";//周排行
    public static final String ASSETS_RANK_TYPE_MONTH_SEND = "monthall";//月排行
    public static final String ASSETS_RANK_TYPE_YEAR_SEND = "yearall";//年排行
    String type;
    TextView anchorRankView;
    TextView richRankView;
    /**
     * One instance is created once and posted every time; only its isIncome flag changes between
     * posts.
     */
    RankEvent event;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The anchor toggle starts selected, and that state is passed to the first detail fragment
        // as its second argument.
        anchorRankView.setSelected(true);
        fragments[0] = RankDetailsFragment.newInstance(ASSETS_RANK_TYPE_WEEK_SEND, anchorRankView.isSelected());
        // Tag "0" lets the listener find this fragment later instead of adding a second copy.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_layout, fragments[0], "0").show(fragments[0]).commit();
        radioList.get(position).setTypeface(Typeface.DEFAULT_BOLD);//设置选中字体加粗
        radioList.get(position).setTextSize(18);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio1 sets no type; tab 0's fragment from onActivityCreated is found by tag
                // before type would be read.
                if (checkedId == R.id.radio1) {
                    position = 0;
                } else if (checkedId == R.id.radio2) {
                    position = 1;
                    type = ASSETS_RANK_TYPE_MONTH_SEND;
                } else if (checkedId == R.id.radio3) {
                    position = 2;
                    type = ASSETS_RANK_TYPE_YEAR_SEND;
                } else if (checkedId == R.id.radio4) {
                    position = 3;
                    type =ASSETS_RANK_TYPE_SEND;
                }
                // Example: from tab 0, checking radio3 sets position 2. Tag "2" is absent, so a
                // yearall detail fragment is added. Tab 2 is then shown and tab 0 hidden, tab 2
                // turns bold at size 18, and tab 0 returns to normal at size 14.
                if (position != lastPosition) {
                    if (getChildFragmentManager().findFragmentByTag("" + position) == null) {
                        fragments[position] = RankDetailsFragment.newInstance(type, anchorRankView.isSelected());
                        getChildFragmentManager().beginTransaction().add(R.id.fragment_layout, fragments[position], "" + position).commit();
                    } else {
                        fragments[position] = getChildFragmentManager().findFragmentByTag("" + position);
                    }
                    // Hiding keeps the old fragment and its state alive, so switching back needs
                    // only a show.
                    getChildFragmentManager().beginTransaction().show(fragments[position]).hide(fragments[lastPosition]).commit();
                    radioList.get(position).setTextSize(18);
                    radioList.get(position).setTypeface(Typeface.DEFAULT_BOLD);
                    radioList.get(lastPosition).setTypeface(Typeface.DEFAULT);
                    radioList.get(lastPosition).setTextSize(14);
                    lastPosition = position;//记录上一次的点击位置
                }
            }
        });
        anchorRankView.setOnClickListener(this);
        richRankView.setOnClickListener(this);
        event = new RankEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        radioList = new ArrayList<>(5);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        fragmentLayout = (FrameLayout) view.findViewById(R.id.fragment_layout);
        anchorRankView = (TextView) view.findViewById(R.id.check1);
        richRankView = (TextView) view.findViewById(R.id.check2);
        radioList.add(view.findViewById(R.id.radio1));
        radioList.add(view.findViewById(R.id.radio2));
        radioList.add(view.findViewById(R.id.radio3));
        radioList.add(view.findViewById(R.id.radio4));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Arrays.fill(fragments, null);
        fragments = null;
        radioList.clear();
        radioList = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check1) {
            // A post happens only when the selection actually changes, so tapping the toggle that
            // is already selected sends nothing.
            if (!anchorRankView.isSelected()) {
                anchorRankView.setSelected(true);
                richRankView.setSelected(false);
                event.isIncome = true;
                EventBus.getDefault().post(event);
            }
        } else if (v.getId() == R.id.check2) {
            if (!richRankView.isSelected()) {
                richRankView.setSelected(true);
                anchorRankView.setSelected(false);
                event.isIncome = false;
                EventBus.getDefault().post(event);
            }
        }
    }
}
