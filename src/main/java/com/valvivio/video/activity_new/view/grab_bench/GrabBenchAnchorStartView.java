/*
 * List of grab-bench entries shown in a vertical RecyclerView. The view owns one list instance,
 * which init hands to the adapter. setInfo pads that list to five rows, and cleanAndFinish empties
 * it; both change it in place and then notify the adapter.
 */
package com.valvivio.video.activity_new.view.grab_bench;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.GrabBenchAnchorStartViewAdapter;
import com.valvivio.video.bean.serverparam.GrabBenchList;

import java.util.ArrayList;
import java.util.List;

public class GrabBenchAnchorStartView  extends RelativeLayout{
    private RecyclerView recyclerView;
    private List<GrabBenchList> list;
    private GrabBenchAnchorStartViewAdapter adapter;

    public GrabBenchAnchorStartView(Context context) {
        super(context);
        init();
    }

    public void cleanAndFinish() {
        // Leaves zero rows, unlike setInfo, which pads with blank entries.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    public void setInfo(List<GrabBenchList>list) {
        this.list.clear();
        this.list .addAll(list);
        // Pads with empty GrabBenchList entries up to five: two entries in gives three blanks.
        // Five or more are kept as they are, with none added.
        if (this.list.size()<5){
            for (int i = list.size();i<5;i++){
                this.list.add(new GrabBenchList());
            }
        }
        adapter.notifyDataSetChanged();

    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.grab_bench_anchor_start_view, this);
        // Five blank placeholders, so the list shows five empty rows before any data is set.
        list=new ArrayList<>();
        list.add(new GrabBenchList());
        list.add(new GrabBenchList());
        list.add(new GrabBenchList());
        list.add(new GrabBenchList());
        list.add(new GrabBenchList());
        recyclerView = view.findViewById(com.qzlemontea.R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter=new GrabBenchAnchorStartViewAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(adapter);

    }
}
