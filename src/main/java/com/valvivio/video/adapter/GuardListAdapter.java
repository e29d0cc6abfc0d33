/*
 * Shows a list of guard entries as rows, each with an avatar, a name, an expiry line, tier
 * decorations, a level, a follow toggle and manager or delete controls. The adapter renders the
 * entries, and the inner holder wires all click handling. A follow click calls the follow or
 * unfollow API and, on success, updates both the entry and the toggle's selected state. A delete
 * or manager click sends a manager "add" or "del" request. When that request ends without error,
 * the holder finds the entry by name and then either removes it or flips its manager flag. The
 * list passed in is held by reference and changed in place, so the caller sees these removals and
 * edits.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.inter.GetObjectData;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class GuardListAdapter  extends RecyclerView.Adapter<GuardListAdapter.Holder>{

    private Context mContext;
    /**
     * Shared with the caller and mutated by toManager: entries are removed for type 2 and have
     * their manager flag flipped otherwise.
     */
    private List<GuardListEntityArray.GuardEntity> mList;
    private LayoutInflater mInflater;
    /**
     * When true, avatar clicks do nothing, and type 1 rows show the manager toggle with the
     * nickname cut to four characters.
     */
    private boolean isAuthor;
    /**
     * Optional listener, checked for null before each use: it gets the new list size after a
     * removal, or -1 after a manager flag change.
     */
    private GetObjectData<Integer> mGetObjectData;

    public GuardListAdapter(Context context, List<GuardListEntityArray.GuardEntity> list, boolean isAuthor, GetObjectData<Integer> getObjectData) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        this.isAuthor = isAuthor;
        mGetObjectData = getObjectData;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_open_guard, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The holder captures both the entity and this position in its click listeners, so the
        // values stay those of the last bind.
        final GuardListEntityArray.GuardEntity data = mList.get(position);
        holder.bindData(data, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final MyUserPhoto userPhoto;
        private final TextView tv_name;
        private final TextView tv_sign;
        private final TextView tv_level;
        private final ImageView iv_focus;
        private final TextView btn_delete;
        private final TextView tv_gender;
        private final TextView iv_setManager;
        private final ImageView iv_headBg;
        private final ImageView iv_headBg_level;
        private final TextView user_guard_level;


        public Holder(@NonNull View view) {
            super(view);
            userPhoto = view.findViewById(R.id.my_user_photo);
            tv_name = view.findViewById(R.id.tv_name);
            tv_sign = view.findViewById(R.id.tv_sign);
            tv_level = view.findViewById(R.id.user_level_tv);
            iv_focus = view.findViewById(R.id.iv_focus);
            btn_delete = view.findViewById(R.id.btn_delete);
            tv_gender = view.findViewById(R.id.tv_gender);
            iv_setManager = view.findViewById(R.id.iv_setManager);
            iv_headBg = view.findViewById(R.id.iv_headBg);
            iv_headBg_level = view.findViewById(R.id.iv_headBg_level);
            user_guard_level = view.findViewById(R.id.user_guard_level_tv);
        }

        /**
         * Holders are recycled, so each view's visibility, text and listener is set on every
         * branch here to clear what an earlier row left behind.
         */
        public void bindData(final GuardListEntityArray.GuardEntity data, final int position) {
            UserUtil.showUserPhoto(mContext, data.getLogourl(), userPhoto);
            userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached in all cases, but it only opens user info when the
                    // viewer is not the author.
                    if (!isAuthor) {
                        UserUtil.showUserInfo(mContext, data.getName());
                    }
                }
            });
            String name = data.getNickname();
            // Type 1 names longer than eight characters are cut to seven plus "...". For example,
            // a 10-character name becomes 7 characters and "...", and a 9-character name is
            // shortened the same way.
            if (data.getType() == 1) {
                if (!TextUtils.isEmpty(name) &&
                        name.length() > 8) {
                    name = name.substring(0, 7) + "...";
                }
            }
            tv_name.setText(name);
            // A positive expire time is formatted into the deadline string. Zero or a negative
            // value clears the text so a recycled row does not keep an old deadline.
            if (data.getExpire_time() > 0) {
                tv_sign.setText(String.format(mContext.getString(R.string.guard_deadline_str), DateTimeUtil.getDeadlineTime(data.getExpire_time())));
            } else {
                tv_sign.setText("");
            }

            //设置守护等级
            user_guard_level.setText("" + data.getGuardian_level());

            // Guardian types 3, 2 and 1 each read a background URL from preferences under
            // "guard_list_N" and fall back to a bundled drawable when it is empty. They also set
            // the matching badge, level background and text colour. Any other type hides all three
            // decoration views.
            if (data.getGuardian_type() == 3) {
                String url_3 = Preferences.getInstance().getString("guard_list_3", "");
                if (TextUtils.isEmpty(url_3)) {
                    iv_headBg.setImageResource(R.drawable.ic_guard_love1);
                } else {
                    Glide.with(mContext).load(url_3).into(iv_headBg);
                }
                iv_headBg.setVisibility(View.VISIBLE);
                iv_headBg_level.setVisibility(View.VISIBLE);
                user_guard_level.setVisibility(View.VISIBLE);

                iv_headBg_level.setImageResource(R.drawable.ic_guard_love_icon);
                user_guard_level.setBackgroundResource(R.drawable.ic_guard_love_level);
                user_guard_level.setTextColor(mContext.getResources().getColor(R.color.guard_love));
            } else if (data.getGuardian_type() == 2) {
                String url_2 = Preferences.getInstance().getString("guard_list_2", "");
                if (TextUtils.isEmpty(url_2)) {
                    iv_headBg.setImageResource(R.drawable.ic_guard_live1);
                } else {
                    Glide.with(mContext).load(url_2).into(iv_headBg);
                }
                iv_headBg_level.setImageResource(R.drawable.ic_guard_live_icon);
                user_guard_level.setBackgroundResource(R.drawable.ic_guard_live_level);
                user_guard_level.setTextColor(mContext.getResources().getColor(R.color.guard_live));
                iv_headBg.setVisibility(View.VISIBLE);
                iv_headBg_level.setVisibility(View.VISIBLE);
                user_guard_level.setVisibility(View.VISIBLE);
            } else if (data.getGuardian_type() == 1) {
                String url_1 = Preferences.getInstance().getString("guard_list_1", "");
                if (TextUtils.isEmpty(url_1)) {
                    iv_headBg.setImageResource(R.drawable.ic_guard_normal1);
                } else {
                    Glide.with(mContext).load(url_1).into(iv_headBg);
                }
                iv_headBg_level.setImageResource(R.drawable.ic_guard_normal_icon);
                iv_headBg.setVisibility(View.VISIBLE);
                iv_headBg_level.setVisibility(View.VISIBLE);
                user_guard_level.setVisibility(View.VISIBLE);

                user_guard_level.setBackgroundResource(R.drawable.ic_guard_normal_level);
                user_guard_level.setTextColor(mContext.getResources().getColor(R.color.guard_normal));
            } else {
                iv_headBg.setVisibility(View.GONE);
                iv_headBg_level.setVisibility(View.GONE);
                user_guard_level.setVisibility(View.GONE);
            }

            // The shared level helper draws the user level into tv_level.
            UserUtil.setUserLevel(tv_level, 1, data.getLevel());
            // The selected state mirrors is_followed == 1. The click handler reads the current
            // selection, so after a successful toggle the next click sends the opposite request.
            iv_focus.setSelected(data.getIs_followed() == 1);
            iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focus(data, iv_focus.isSelected());
                }
            });

            // Type 1 rows show the follow toggle and hide the delete button with INVISIBLE, which
            // keeps its space, and hide gender. Other types show delete and gender instead.
            if (data.getType() == 1) {
                iv_focus.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.INVISIBLE);
                tv_gender.setVisibility(View.GONE);

            } else {
                iv_focus.setVisibility(View.INVISIBLE);
                btn_delete.setVisibility(View.VISIBLE);
                tv_gender.setVisibility(View.VISIBLE);
                UserUtil.setGender(tv_gender, data.getGender());
            }
            // This check runs after the type branch, so it decides follow visibility for every
            // row: hidden on the logged-in user's own row and visible on all others.
            if (Preferences.getInstance(mContext).getUserNumber().equals(data.getName())) {
                iv_focus.setVisibility(View.INVISIBLE);
            } else {
                iv_focus.setVisibility(View.VISIBLE);
            }

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete always passes manager = true, which makes toManager send "del".
                    toManager(data.getType(), true, data.getName(), position);
                }
            });

            // In this branch the four-character cut replaces the earlier seven-character one. For
            // example, a six-character nickname shows as its first four characters plus "...".
            if (isAuthor && data.getType() == 1) {
                iv_setManager.setVisibility(View.VISIBLE);
                if (data.getNickname().length() > 4) {
                    tv_name.setText(data.getNickname().substring(0, 4) + "...");
                }
                if (data.isIs_manager()) {
                    iv_setManager.setBackgroundResource(R.drawable.icon_live_cancel_manager);
                } else {
                    iv_setManager.setBackgroundResource(R.drawable.icon_live_set_manager);
                }
            } else {
                iv_setManager.setVisibility(View.GONE);
            }
            // The listener is set even when the view is hidden. It passes the current flag, so an
            // existing manager is removed and a non-manager is added.
            iv_setManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toManager(data.getType(), data.isIs_manager(), data.getName(), position);


                }
            });


        }
        /**
         * Sends "del" when manager is true and "add" otherwise. All local state changes are made
         * in onFinish, and only when no error was reported.
         */
        private void toManager(final int type,final boolean manager,final String number,final int position) {
            ApiHelper.setUserManager(mContext, number, manager?"del":"add",new LotusCallback<String>() {
                // Reset in onStart and set in onLotusError so onFinish can tell whether the
                // request failed.
                private boolean mError;

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    mError=false;
                }

                @Override
                public void onSuccess(Response<String> response) {
                }
                @Override
                protected boolean enableErrorToast() {
                    return true;
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    mError=true;
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mError) {
                        return;
                    }
                    // The entry is found again by name instead of using the bound position,
                    // because earlier removals may have shifted indices. If the name is gone,
                    // nothing is changed.
                    final int pos = indexOfName(number);
                    if (pos < 0) {
                        return;
                    }
                    // For type 2 the row is removed and the new size is reported, so five entries
                    // become getData(4). The whole list is redrawn because every later row's
                    // captured position has shifted.
                    if(type == 2){
                        Utils.removeLiveManager(number, mContext);
                        SingleToast.show(mContext, mContext.getString(R.string.cancel_manager_success));
                        mList.remove(pos);
                        if (mGetObjectData != null) {
                            mGetObjectData.getData(mList.size());
                        }
                        notifyDataSetChanged();
                    }else{
                        // For other types the flag is flipped in the list and in Utils, -1 is
                        // reported to the listener and only that row is redrawn.
                        if (manager) {
                            Utils.removeLiveManager(number, mContext);
                            mList.get(pos).setIs_manager(false);
                            SingleToast.show(mContext, mContext.getString(R.string.cancel_manager_success));
                        }else{
                            Utils.addLiveManager(number, mContext);
                            SingleToast.show(mContext, mContext.getString(R.string.set_manager_success));
                            mList.get(pos).setIs_manager(true);
                        }
                        if (mGetObjectData != null) {
                            mGetObjectData.getData(-1);
                        }
                        notifyItemChanged(pos);
                    }

                }
            });
        }

        /**
         * Scans the list in order and returns the first index whose name matches, or -1.
         * TextUtils.equals also treats two null names as equal.
         */
        private int indexOfName(String number) {
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(mList.get(i).getName(), number)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * isFocused is the toggle's selected state at click time. Success changes the entity and
         * the toggle only when the response body is present and its data is true.
         */
        private void focus(final GuardListEntityArray.GuardEntity data, boolean isFocused) {
            if (isFocused) {
                ApiHelper.setUnFollow(mContext, data.getName(), "", new LotusCallback<DataEntity>() {
                    @Override
                    public void onSuccess(Response<DataEntity> response) {
                        DataEntity body = response.body();
                        if (body != null && body.getData()) {
                            data.setIs_followed(0);
                            iv_focus.setSelected(false);
                            SingleToast.show(mContext, R.string.msg_unfollow_success);
                        }
                    }

                    @Override
                    public void onError(Response<DataEntity> response) {
                        super.onError(response);
                        SingleToast.show(mContext, R.string.msg_unfollow_success);
                    }


                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        // Server-reported errors show the message the server returned.
                        SingleToast.show(mContext, message);
                    }
                });
            } else {
                ApiHelper.setFollow(mContext, data.getName(), "", new LotusCallback<DataEntity>() {
                    @Override
                    public void onSuccess(Response<DataEntity> response) {
                        DataEntity body = response.body();
                        if (body != null && body.getData()) {
                            data.setIs_followed(1);
                            iv_focus.setSelected(true);
                            SingleToast.show(mContext, R.string.msg_follow_success);
                        }
                    }

                    @Override
                    public void onError(Response<DataEntity> response) {
                        super.onError(response);
                        SingleToast.show(mContext, R.string.msg_follow_failed);

                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        SingleToast.show(mContext, message);

                    }
                });
            }
        }
    }

}
