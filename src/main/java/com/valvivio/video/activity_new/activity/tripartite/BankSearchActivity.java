package com.valvivio.video.activity_new.activity.tripartite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.third_cash_out.BankBranchInfoEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找开户支行：按卡号（bank_number）和输入的支行关键字查询，选中后以 choose_bank 返回。
 */
public class BankSearchActivity extends BaseInjectActivity {

    private String mBankNumber;
    private EditText mEtKeyword;
    private BankAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mBankNumber = intent.getStringExtra(SaveBlankActivity.BANK_NUMBER);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bank_search;
    }

    @Override
    protected void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.bank_search_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtKeyword = findViewById(R.id.et_bank_search_keyword);
        mEmptyView = findViewById(R.id.tv_bank_search_empty);
        ListView listView = findViewById(R.id.lv_bank_search);
        mAdapter = new BankAdapter(mActivity);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("choose_bank", mAdapter.getItem(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_bank_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    @Override
    protected void loadData() {
        search();
    }

    private void search() {
        hideInputMethod(mEtKeyword);
        showLoadingDialog(R.string.loading_data, true, true);
        OkGo.<List<BankBranchInfoEntity>>post(ApiConstant.getLotusHost() + "cash/bank/search")
                .tag(this)
                .params("accountNo", mBankNumber == null ? "" : mBankNumber)
                .params("keyWord", mEtKeyword.getText().toString().trim())
                .executeLotus(new LotusCallback<List<BankBranchInfoEntity>>() {
                    @Override
                    public void onSuccess(Response<List<BankBranchInfoEntity>> response) {
                        if (isFinishing()) {
                            return;
                        }
                        List<BankBranchInfoEntity> list = response.body();
                        mAdapter.setList(list);
                        mEmptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        if (!isFinishing() && !TextUtils.isEmpty(message)) {
                            SingleToast.show(mActivity, message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    private static class BankAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<BankBranchInfoEntity> mList = new ArrayList<>();

        BankAdapter(Context context) {
            mContext = context;
        }

        void setList(List<BankBranchInfoEntity> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public BankBranchInfoEntity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_search, parent, false);
            }
            BankBranchInfoEntity entity = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bank_branch_name)).setText(
                    TextUtils.isEmpty(entity.getBranchname()) ? entity.getBankname() : entity.getBranchname());
            ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(entity.getBankname());
            return convertView;
        }
    }
}
