package com.valvivio.video.activity.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际区号选择：选中后保存 countryName / countryCode（如 "+86"）并更新请求用的区号前缀，
 * 同时以 RESULT_OK 返回 national_code。
 */
public class CountryCodeListActivity extends BaseInjectActivity {

    public static final String EXTRA_NATIONAL_CODE = "national_code";
    public static final String EXTRA_COUNTRY_NAME = "country_name";

    private ListView mLvCountry;
    private CountryAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_country_code_list;
    }

    @Override
    protected void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.select_country_code);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLvCountry = findViewById(R.id.lv_country_code);
        mAdapter = new CountryAdapter(mActivity);
        mLvCountry.setAdapter(mAdapter);
        mLvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] country = mAdapter.getItem(position);
                selectCountry(country[0], country[1]);
            }
        });
    }

    @Override
    protected void loadData() {
        List<String[]> list = new ArrayList<>();
        // 每项格式：国家或地区名|区号
        for (String item : getResources().getStringArray(R.array.country_code_list)) {
            String[] country = item.split("\\|");
            if (country.length == 2) {
                list.add(country);
            }
        }
        mAdapter.setList(list);
    }

    private void selectCountry(String countryName, String countryCode) {
        Preferences preferences = Preferences.getInstance(getApplicationContext());
        preferences.putString("countryName", countryName);
        preferences.putString("countryCode", countryCode);
        Utils.updateCountryCode();

        Intent data = new Intent();
        data.putExtra(EXTRA_NATIONAL_CODE, countryCode);
        data.putExtra(EXTRA_COUNTRY_NAME, countryName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private static class CountryAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<String[]> mList = new ArrayList<>();
        private final String mCurrentCode;

        CountryAdapter(Context context) {
            mContext = context;
            mCurrentCode = Preferences.getInstance(context).getString("countryCode",
                    context.getString(R.string.default_country_code_number));
        }

        void setList(List<String[]> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public String[] getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code, parent, false);
            }
            String[] country = mList.get(position);
            TextView tvName = convertView.findViewById(R.id.tv_country_name);
            TextView tvCode = convertView.findViewById(R.id.tv_countryCode);
            tvName.setText(country[0]);
            tvCode.setText(country[1]);
            tvName.setSelected(country[1].equals(mCurrentCode));
            return convertView;
        }
    }
}
