package com.valvivio.video.activity.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富榜某一类榜单（extra_key_assets_rank_type）的完整列表，可切换收礼榜 / 送礼榜，点击进入用户资料。
 */
public class AssetsRankListActivity extends BaseActivity implements View.OnClickListener {

    private static final int RANK_COUNT = 50;

    private String mRankType;
    private boolean mIsIncome = true;
    private NewRankListUserEntityArray mRankData;
    private TextView mTvIncome;
    private TextView mTvConsume;
    private View mEmptyView;
    private RankAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_rank_list);
        mRankType = getIntent().getStringExtra("extra_key_assets_rank_type");
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.assets_rank_title);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        mTvIncome = findViewById(R.id.tv_assets_rank_income);
        mTvConsume = findViewById(R.id.tv_assets_rank_consume);
        mEmptyView = findViewById(R.id.tv_assets_rank_empty);
        mTvIncome.setOnClickListener(this);
        mTvConsume.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_assets_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new RankAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        loadRank();
    }

    private void loadRank() {
        OkGo.<NewRankListUserEntityArray>post(ApiConstant.getLotusRank())
                .tag(this)
                .params("count", RANK_COUNT)
                .params("start", 0)
                .params("type", mRankType)
                .executeLotus(new LotusCallback<NewRankListUserEntityArray>() {
                    @Override
                    public void onSuccess(Response<NewRankListUserEntityArray> response) {
                        if (isFinishing()) {
                            return;
                        }
                        mRankData = response.body();
                        showList();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    private void showList() {
        mTvIncome.setSelected(mIsIncome);
        mTvConsume.setSelected(!mIsIncome);
        List<NewAssetsRankUserEntity> users = new ArrayList<>();
        if (mRankData != null) {
            PageBean<NewRankListUserEntityArray.NewAssetsRankListUserEntity> page =
                    mIsIncome ? mRankData.getIncome() : mRankData.getConsume();
            if (page != null && page.getList() != null) {
                for (NewRankListUserEntityArray.NewAssetsRankListUserEntity item : page.getList()) {
                    NewAssetsRankUserEntity user = item.getUser();
                    if (user != null) {
                        user.setRank(item.getIndex());
                        user.setRiceCoin(item.getValue());
                        users.add(user);
                    }
                }
            }
        }
        mAdapter.setList(users);
        mEmptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (id == R.id.tv_assets_rank_income) {
            mIsIncome = true;
            showList();
        } else if (id == R.id.tv_assets_rank_consume) {
            mIsIncome = false;
            showList();
        }
    }

    private static class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {
        private final Context mContext;
        private final List<NewAssetsRankUserEntity> mList = new ArrayList<>();

        RankAdapter(Context context) {
            mContext = context;
        }

        void setList(List<NewAssetsRankUserEntity> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_assets_rank_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final NewAssetsRankUserEntity user = mList.get(position);
            holder.rank.setText(String.valueOf(user.getRank() > 0 ? user.getRank() : position + 1));
            holder.name.setText(user.getNickname());
            holder.value.setText(String.valueOf(user.getRiceCoin()));
            UserUtil.loadUserPhoto(mContext, user.getLogoUrl(), holder.avatar);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 隐身的用户不展示资料
                    if (!user.getStealth()) {
                        UserUtil.showUserInfo(mContext, user.getName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView rank;
            final ImageView avatar;
            final TextView name;
            final TextView value;

            Holder(View itemView) {
                super(itemView);
                rank = itemView.findViewById(R.id.tv_assets_rank_index);
                avatar = itemView.findViewById(R.id.iv_assets_rank_avatar);
                name = itemView.findViewById(R.id.tv_assets_rank_name);
                value = itemView.findViewById(R.id.tv_assets_rank_value);
            }
        }
    }
}
