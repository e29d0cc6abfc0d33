/*
 * Countdown panel for the grab-bench anchor: the layout is inflated straight into this
 * RelativeLayout, and setTime puts the given text into its countdown label.
 */
package com.valvivio.video.activity_new.view.grab_bench;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;

public class GrabBenchAnchorReadyView extends RelativeLayout {
    TextView downTimeText;
    public GrabBenchAnchorReadyView(Context context) {
        super(context);
        init();
    }
    public void setTime(String time){
        downTimeText.setText(time);
    }
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.grab_bench_anchor_ready_view, this);
        // Looked up once in init; setTime relies on it being found.
        downTimeText = view.findViewById(R.id.down_time);
    }

}
