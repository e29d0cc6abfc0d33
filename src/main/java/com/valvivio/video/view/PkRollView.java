/*
 * Compound view that shows two rows of four avatar slots, one row per side, with a click area for
 * each side. Every constructor inflates the same layout and binds its views through the inner
 * holder, which the setters then read. setLeftUrl and setRightUrl first reset their four slots to
 * a side-specific placeholder. They then fill slots in list order, showing either a mystery image
 * for stealth users or a photo loaded from the user's logo url.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.UserUtil;

import java.util.List;

public class PkRollView extends FrameLayout {
    private View mview;
    private Context mContext;
    /**
     * Created once in initView and shared by all setters, which assume binding succeeded.
     */
    ViewHolder viewHolder;

    public PkRollView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PkRollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PkRollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with a null root ignores the layout root's own layout params; addView then
        // gives it FrameLayout's default params, which match the parent both ways.
        mview = LayoutInflater.from(context).inflate(R.layout.view_pk_roll_layout, null);
        viewHolder = new ViewHolder(mview);
        addView(mview);
    }

    /**
     * Fields suffixed 1 to 4 are the left slots and the other-prefixed ones the right slots; the
     * setters map list index 0 to slot 1, index 1 to slot 2, and so on.
     */
    class ViewHolder {
        @BindView(R.id.iv_photo4)
        MyUserPhoto ivPhoto4;
        @BindView(R.id.iv_list4)
        ImageView ivList4;
        @BindView(R.id.iv_photo3)
        MyUserPhoto ivPhoto3;
        @BindView(R.id.iv_list3)
        ImageView ivList3;
        @BindView(R.id.iv_photo2)
        MyUserPhoto ivPhoto2;
        @BindView(R.id.iv_list2)
        ImageView ivList2;
        @BindView(R.id.iv_photo1)
        MyUserPhoto ivPhoto1;
        @BindView(R.id.iv_list1)
        ImageView ivList1;


        @BindView(R.id.iv_otherphoto4)
        MyUserPhoto ivOtherphoto4;
        @BindView(R.id.iv_otherlist4)
        ImageView ivOtherlist4;
        @BindView(R.id.iv_otherphoto3)
        MyUserPhoto ivOtherphoto3;
        @BindView(R.id.iv_otherlist3)
        ImageView ivOtherlist3;
        @BindView(R.id.iv_otherphoto2)
        MyUserPhoto ivOtherphoto2;
        @BindView(R.id.iv_otherlist2)
        ImageView ivOtherlist2;
        @BindView(R.id.iv_otherphoto1)
        MyUserPhoto ivOtherphoto1;
        @BindView(R.id.iv_otherlist1)
        ImageView ivOtherlist1;
        @BindView(R.id.pkRollView_left)
        View pkRollView_left;
        @BindView(R.id.pkRollView_right)
        View pkRollView_right;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setLeftUrl(List<PkScoreEntity.User> l){
        MyUserPhoto[] myUserPhotos = new MyUserPhoto[4];
        myUserPhotos[0] = viewHolder.ivPhoto1;
        myUserPhotos[1] = viewHolder.ivPhoto2;
        myUserPhotos[2] = viewHolder.ivPhoto3;
        myUserPhotos[3] = viewHolder.ivPhoto4;
        // Resetting all four slots first stops slots beyond the list's size from keeping an avatar
        // from an earlier call. For a list of two users, slots 3 and 4 end up as placeholders.
        for (int i = 0; i < myUserPhotos.length; i++) {
            myUserPhotos[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pk_our_icon));
        }

        if (l != null && l.size() > 0){
            for (int i = 0; i < l.size(); i++) {
                // Stealth users get the fixed mystery image, and their url is neither logged nor
                // loaded.
                if (l.get(i).isListStealth()){
                    myUserPhotos[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_mystery_man));
                }else {
                    Logger.e("setLeftUrl", "url ==" + l.get(i).getLogourl());
                    UserUtil.showUserPhoto(getContext(), l.get(i).getLogourl(), myUserPhotos[i]);
                }
            }
        }
    }

    public void setRightUrl(List<PkScoreEntity.User> l) {
        MyUserPhoto[] myUserPhotos = new MyUserPhoto[4];
        myUserPhotos[0] = viewHolder.ivOtherphoto1;
        myUserPhotos[1] = viewHolder.ivOtherphoto2;
        myUserPhotos[2] = viewHolder.ivOtherphoto3;
        myUserPhotos[3] = viewHolder.ivOtherphoto4;
        for (int i = 0; i < myUserPhotos.length; i++) {
            myUserPhotos[i].setImageResource(R.drawable.ic_pk_other_icon);
        }

        if (l != null && l.size() > 0){
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i).isListStealth()) {
                    myUserPhotos[i].setImageResource(R.drawable.ic_mystery_man);
                }else {
                    String url = l.get(i).getLogourl();
                    Logger.e("setRightUrl", "url ==" + url);
                    UserUtil.showUserPhoto(getContext(), url, myUserPhotos[i]);
                }
            }
        }
    }

    /**
     * The listener goes on the side's click area view, not on the avatars themselves.
     */
    public void setLeftClick(OnClickListener onClickListener){
        viewHolder.pkRollView_left.setOnClickListener(onClickListener);
    }

    public void setRightClick(OnClickListener onClickListener){
        viewHolder.pkRollView_right.setOnClickListener(onClickListener);
    }
    /**
     * Compares two user lists position by position on their logo url strings. It returns true only
     * when both lists are non-null, have equal size and every url matches. Concatenating with an
     * empty string turns a null url into the text null, so two null urls count as equal. Two empty
     * lists return false because the loop never runs.
     */
    private boolean equalList(List<PkScoreEntity.User> old,List<PkScoreEntity.User> news){
        if (old != null && news != null && old.size() == news.size()){
            //集合中User的logoUrl只要有一个不同，就返回false
            for (int i = 0; i < old.size(); i++) {
                String oldUrl = old.get(i).getLogourl() + "";
                String newUrl = news.get(i).getLogourl() + "";

                if (!newUrl.equals(oldUrl)) {
                    return false;
                }else {
                    // True comes only once the last index has also matched; for lists of three,
                    // indices 0 and 1 must match before i == 2 can return.
                    if (i == old.size()-1){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
