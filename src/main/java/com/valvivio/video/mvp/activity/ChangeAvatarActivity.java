/*
 * Lets the user pick an avatar either from a paged grid of alternative avatars or from a grid of
 * their own uploaded images, and then submits the choice through the presenter. The two adapters
 * share one logical selection: picking in one grid clears the other, and isck and getCkItem read
 * whichever checked id is not -1. The custom grid carries a type-1 item that opens the gallery
 * picker, and addInfoOper adds or removes it as the count changes. Presenter callbacks refill both
 * lists, advance the paging offset, and close the screen with the chosen avatar URL as the result.
 */
package com.valvivio.video.mvp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.valvivio.video.adapter_new.ChangeAvatarAdapterNew;
import com.valvivio.video.adapter_new.TypeImageAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.TypeImageInfo;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.contract.ChangeAvatarContract;
import com.valvivio.video.mvp.presenter.ChangeAvatarPresenter;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.GlideEngine;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 更换多张头像
 */

public class ChangeAvatarActivity extends MVPBaseActivity<ChangeAvatarContract.IView, ChangeAvatarPresenter> implements ChangeAvatarContract.IView {

    private static final int REQUEST_CODE_IMAGE = 0;
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_RESULT = 2;
    private RecyclerView recyclerView,recycleradd;
    private Button finishButton;
    private ImageView imageView;
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Path restored from preferences in onRestoreInstanceState; the file is deleted whenever an
     * alternative avatar is tapped.
     */
    private File mTempLogoPic;
    private ChangeAvatarAdapterNew avatarAdapter;
    private TypeImageAdapter typeImageAdapter;
    private List<TypeImageInfo> list;
    /**
     * Paging offset passed to getAlternativeAvatarList; onMoreData moves it forward by 10 or
     * resets it to 0.
     */
    private int start =0;
    private List<String> urlList =new ArrayList<>();
    private List<TypeImageInfo> imgAds =new ArrayList<>();
    /**
     * Cap on custom images; with the add item, the custom list can hold up to max + 1 entries
     * before addInfoOper trims it.
     */
    private int max=10;
    private String img_arr="";
    /**
     * Set during one picker result if any chosen image is narrower than 720 px, so one toast
     * covers all rejected images.
     */
    private boolean isNotMatch = false;

    //设置白色状态栏
    public void setWhiteBarColor() {
        // The bar turns white first and then gets dark icons; white icons on a white bar would be
        // invisible.
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteBarColor();
        setContentView(R.layout.activity_change_avatar);
        initView();
        initData();
    }

    //设置状态栏字体黑色
    public void setLightStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // Replaces all system UI flags with just the light-status-bar flag, so any other
                // flag set earlier is cleared.
                decorView.setSystemUiVisibility(option);
            }
        }
    }
    //设置状态栏颜色
    protected void setStatusBarColor(int statusColor) {
        // Below API 21 the window has no status bar colour setter, so nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置颜色
            window.setStatusBarColor(ContextCompat.getColor(this, statusColor));
        }
    }

    /**
     * 添加自定义头像
     */
    private void addHead(){
        // The picker allows max minus the current image count; the adapter size includes the add
        // item, hence the minus 1. Example: 3 images plus the add tile gives size 4, so 10 - 3 = 7
        // more may be picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(2)
                .maxSelectNum(max-(typeImageAdapter.getData().size()-1))
                .isCompress(true)
                .synOrAsy(false)
                .isEnableCrop(true)
                .circleDimmedLayer(false)
                .withAspectRatio(1,1)
                .freeStyleCropEnabled(true)//裁切框可拖动
                .hideBottomControls(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        isNotMatch = false;
                        if (result.size()!=0) {
                            for (int i = 0; i < result.size(); i++) {
                                // Images under 720 px wide are skipped, only raising the flag,
                                // while wider ones in the same batch are still added.
                                if(result.get(i).getWidth()<720){
                                    isNotMatch = true;

                                }else{
                                    // Inserting at size - 1 keeps the add tile last: [A, +]
                                    // becomes [A, B, +].
                                    typeImageAdapter.addData(typeImageAdapter.getData().size() - 1,
                                            new TypeImageInfo().seturl(result.get(i).getCompressPath()));
                                    // Run after each insert so the add tile is trimmed as soon as
                                    // the limit is reached within a multi-image batch.
                                    addInfoOper();
                                    // The compressed copy is uploaded, not the original file.
                                    mPresenter.uploadOssCustom(ChangeAvatarActivity.this, new File(result.get(i).getCompressPath()));
                                }
                            }
                        }
                        if (isNotMatch) {
                            SingleToast.show(ChangeAvatarActivity.this, getString(R.string.choose_pic_not_match));
                        }
                        typeImageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Builds both grids and their listeners and seeds the add tile. It then asks the presenter for
     * both avatar lists and shows the user's current logo until something is chosen.
     */
    private void initData() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(avatarAdapter = new ChangeAvatarAdapterNew(list));
        avatarAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Tapping an alternative avatar discards any leftover temp logo file.
                if (mTempLogoPic != null && mTempLogoPic.exists()) {
                    mTempLogoPic.delete();
                }
            // Toggles this avatar and clears the custom grid, so at most one item is checked
            // across the two adapters.
            avatarAdapter.toggleChecked(avatarAdapter.getItem(position).getId());
                typeImageAdapter.clearChecked();
                setFinishButtonEnable();
        });
        //自定义头像显示列表
        recycleradd.setLayoutManager(new GridLayoutManager(this, 5));
        typeImageAdapter =new TypeImageAdapter(imgAds);
        // Registers the delete icon so taps on it reach the child-click listener rather than the
        // item-click listener.
        typeImageAdapter.addChildClickViewIds(R.id.delete);
        typeImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.delete:
                    deleteHead(position);
                    break;
            }
        });
        typeImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A type-1 item is the add tile: tapping it opens the picker instead of selecting.
            if(typeImageAdapter.getItem(position).getType()==1){
                addHead();
            }else {
                Logger.e("ChangeAadvatar","getAuditStatus="+typeImageAdapter.getData().get(position).getAuditStatus());
                // Only items with audit status 1 can be selected; tapping any other status only
                // logs it.
                if(typeImageAdapter.getItem(position).getAuditStatus()==1){
                    avatarAdapter.clearChecked();
                    typeImageAdapter.toggleChecked( typeImageAdapter.getItem(position).getId());
                    setFinishButtonEnable();
                }
            }
        });
        recycleradd.setAdapter(typeImageAdapter);
        // The add tile is present before any server data arrives, so the grid can be used at once.
        typeImageAdapter.addData(new TypeImageInfo(1));

        //备用头像
        mPresenter.getAlternativeAvatarList(start);

        //自定义头像
        mPresenter.getCustomAvatarList();

        // The preview starts with the user's current logo and is replaced once a selection is
        // made.
        GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView,Utils.Dp2Px(getContext(),5),YZBApplication.getUser_2().getLogourl());
    }

    /**
     * Adds a type-1 tile when the list holds fewer than max items and noAddInfo() is false. It
     * drops the last item when the list has reached max + 1 and noAddInfo() is true. Example with
     * max 10: a size of 11 with noAddInfo() true removes index 10.
     */
    private void addInfoOper(){
        if(typeImageAdapter.getData().size()<max&&!typeImageAdapter.noAddInfo()){
            typeImageAdapter.addData(new TypeImageInfo(1));
        }
        if(typeImageAdapter.getData().size()>=max+1&&typeImageAdapter.noAddInfo()){
            typeImageAdapter.removeAt(typeImageAdapter.getData().size()-1);
        }
    }
    /**
     * 删除自定义头像
     */
    private void deleteHead(int position){
        // The delete request is sent and the item is removed locally right away, without waiting
        // for the presenter's outcome.
        mPresenter.CustomAvaDelete(typeImageAdapter.getItem(position).getId());
        typeImageAdapter.removeAt(position);
        // Deleting may bring the list back under max, so the add tile may need to return.
        addInfoOper();
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.image);
        TextView textView = (TextView) findViewById(R.id.for_another_batch);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recycleradd = (RecyclerView) findViewById(R.id.recycleradd);
        finishButton = (Button) findViewById(R.id.finish);
        // All three views share the activity's onClick, which dispatches by view id.
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    //设置选择后 确定按钮是否可点击
    private void setFinishButtonEnable() {
        // Finish is enabled only while an item is checked, and the preview follows that item's
        // URL.
        if (isck()) {
            finishButton.setEnabled(true);
            String url = getCkItem().getAvatarUrl();
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView,Utils.Dp2Px(getContext(),5),url);
        } else {
            finishButton.setEnabled(false);
        }
    }

    private boolean isck(){
        // -1 is the "nothing checked" id for both adapters.
        return avatarAdapter.getCheckedId() != -1 || typeImageAdapter.getCheckedId() != -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.for_another_batch:
                // Loads the next page at the current offset; onMoreData then advances it for the
                // following batch.
                mPresenter.getAlternativeAvatarList(start);
                // Runs before the new page arrives, so it reflects the selection that existed
                // before the refresh.
                setFinishButtonEnable();
                break;
            case R.id.finish:
                if (isck()) {
                    if (avatarAdapter.getCheckedId() != -1) {
                        // The type string tells the presenter which grid the checked id belongs
                        // to.
                        mPresenter.checkCustomHead("BACKUP_AVATAR",getCkItem().getId());
                    }
                    if (typeImageAdapter.getCheckedId() != -1) {
                        mPresenter.checkCustomHead("CUSTOM_AVATAR",getCkItem().getId());
                    }
                }
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the temp logo path saved under "user_Image", which the adapter click handler
        // may later delete.
        mTempLogoPic = new File(Preferences.getInstance(this).getString("user_Image"));
    }

    /**
     * Finds the checked item by id. A custom match returns at once and so wins over an alternative
     * match. The method yields null when nothing is checked or the id is absent from the list.
     */
    private TypeImageInfo getCkItem() {
        TypeImageInfo info = null;
        if(avatarAdapter.getCheckedId() != -1 || typeImageAdapter.getCheckedId() != -1) {
            if(avatarAdapter.getCheckedId() != -1) {
                for (int i = 0; i < avatarAdapter.getData().size(); i++) {
                    if(avatarAdapter.getCheckedId() == avatarAdapter.getData().get(i).getId()) {
                        info = avatarAdapter.getData().get(i);
                        break;
                    }
                }
            }
            if(typeImageAdapter.getCheckedId() != -1) {
                for (int i = 0; i < typeImageAdapter.getData().size(); i++) {
                    if(typeImageAdapter.getCheckedId() == typeImageAdapter.getData().get(i).getId())
                        return typeImageAdapter.getData().get(i);
                }
            }
        }
        return info;
    }

    /**
     * 显示自定义头像列表
     */
    @Override
    public void notifyCustomAvatar(List<TypeImageInfo> list) {
        // A null list is ignored and the current custom grid is kept.
        if(list==null)return;
        // Clearing also drops the add tile seeded in initData; addInfoOper then re-adds it when
        // the limit allows.
        typeImageAdapter.clear();
        typeImageAdapter.addData(list);
        addInfoOper();
        for (int i = 0; i < typeImageAdapter.getData().size(); i++) {
            // The first item marked active becomes the selection and the preview, and any
            // alternative selection is cleared.
            if(typeImageAdapter.getItem(i).getActive()) {
                avatarAdapter.clearChecked();
                typeImageAdapter.toggleChecked(typeImageAdapter.getItem(i).getId());
                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView, Utils.Dp2Px(getContext(), 5), typeImageAdapter.getItem(i).getAvatarUrl());
                break;
            }
        }
    }

    /**
     * 显示备用头像列表
     */
    @Override
    public void notifyAvatar(List<TypeImageInfo> list) {
        // Replaces the page and clears its selection. setFinishButtonEnable then keeps the button
        // on only if a custom item is still checked.
        avatarAdapter.clear();
        avatarAdapter.addData(list);
        avatarAdapter.clearChecked();
        setFinishButtonEnable();
        //备用头像设置回显
        if(!isck()) {
            for (int i = 0; i < avatarAdapter.getData().size(); i++) {
                if(avatarAdapter.getItem(i).getActive()) {
                    avatarAdapter.toggleChecked(avatarAdapter.getItem(i).getId());
                    GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(imageView, Utils.Dp2Px(getContext(), 5), avatarAdapter.getItem(i).getAvatarUrl());
                    break;
                }
            }
        }
    }

    @Override
    public void checkFinish() {
        Intent data = new Intent();
        // The id extra is always -1; callers get the chosen avatar only through avatarUrl.
        data.putExtra("avatarId",-1);
        data.putExtra("avatarUrl", getCkItem().getAvatarUrl());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 上传图片完毕
     */
    @Override
    public void uploadFinish() {
        // Closes the screen without setting a result.
        finish();
    }

    @Override
    public void lodingEnd() {
    }

    /**
     * 备用头像分页的起始位置
     */
    @Override
    public void onMoreData(boolean isEmpty) {
        // Empty page resets the offset so the next batch starts again from the first page;
        // otherwise 0 becomes 10, then 20.
        if (isEmpty)
            start = 0;
        else
            start += 10;
    }
}
