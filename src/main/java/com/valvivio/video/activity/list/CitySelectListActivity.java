package com.valvivio.video.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * 选择城市，以 extra_key_select_city 返回城市名。
 */
public class CitySelectListActivity extends BaseActivity {

    public static final String EXTRA_KEY_SELECT_CITY = "extra_key_select_city";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select_list);
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.city_select_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String[] cities = getResources().getStringArray(R.array.city_select_list);
        ListView listView = findViewById(R.id.lv_city_select);
        listView.setAdapter(new ArrayAdapter<>(mActivity, R.layout.item_city_select, R.id.tv_city_name, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(EXTRA_KEY_SELECT_CITY, cities[position]);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
