/*
 * Binds one row of the PK search results. onBindViews wraps the root in a ViewHolder that fills
 * its fields by annotation. onUpdateViews then sets the avatar, nickname, ID, level badge, gender
 * and fan count from the PkAssignEntity. It hides the invite button on the row whose name equals
 * the stored user number. Tapping invite passes that row's entity to the GetObjectData callback.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.inter.GetObjectData;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 用户邀请界面跳转的搜索界面
 */
public class PkSearchRcvAdapterItem implements AdapterItem<PkAssignEntity> {

    private Context mContext;
    /**
     * Receives the entity whose invite button was tapped. It may be null.
     */
    private GetObjectData<PkAssignEntity> getObjectData;
    private ViewHolder viewHolder;

    public PkSearchRcvAdapterItem(Context context, GetObjectData<PkAssignEntity> getObjectData) {
        mContext = context;
        this.getObjectData = getObjectData;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_appoint_search_layout;
    }

    @Override
    public void onBindViews(View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(PkAssignEntity model, int position) {
        UserUtil.showUserPhoto(mContext, model.getLogoUrl(), viewHolder.ivUserPhotp);
        viewHolder.tvName.setText(model.getNickname());
        viewHolder.tvAuhtorId.setText("ID:" + model.getName());

        UserUtil.setUserLevel(viewHolder.ivAuhtor, 3, model.getAnchorLevel());
        UserUtil.setGender(viewHolder.tvAge, model.getGender(), "");
        viewHolder.tvFans.setText(mContext.getResources().getString(R.string.fans_flag, model.getFansCount()));

        // The user's own number is read from Preferences on each update. A row whose name equals
        // it gets no invite button, so the user cannot invite their own entry. getName() must be
        // non-null here.
        String userNumber = Preferences.getInstance(mContext).getUserNumber();
        if (model.getName().equals(userNumber)) {
            viewHolder.tvInvitePk.setVisibility(View.GONE);
        } else {
            viewHolder.tvInvitePk.setVisibility(View.VISIBLE);
        }
        // A fresh listener is set on every update, so a recycled row always passes the model it
        // currently shows.
        viewHolder.tvInvitePk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getObjectData != null) {
                    getObjectData.getData(model);
                }
            }
        });
    }

    /**
     * The field names must stay in line with the binding class that assigns them during
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_photp)
        MyUserPhoto ivUserPhotp;
        @BindView(com.qzlemontea.R.id.tv_name)
        TextView tvName;
        @BindView(com.qzlemontea.R.id.tv_age)
        TextView tvAge;
        @BindView(R.id.iv_auhtor)
        ImageView ivAuhtor;
        @BindView(R.id.tv_auhtor_id)
        TextView tvAuhtorId;
        @BindView(R.id.tv_fans)
        TextView tvFans;
        @BindView(R.id.tv_invite_pk)
        TextView tvInvitePk;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
