/*
 * Shows a sorted contact list in a RecyclerView, with letter headers, pinyin prefix filtering and
 * an action button on each row. setData fills three lists from one input: list is what the rows
 * show, mFriendsAll backs the section lookups and mFilterListAll is the source every filter starts
 * from. The button's label and click depend on the user's type: 0 follows through the server, 1
 * invites by SMS or a Weibo share depending on the adapter's type, 2 is already followed. A
 * successful follow changes the user object to type 2, so the row keeps that state when rebound.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContentWebpage;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.PinyinComparatorContact;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsAdapterHolder> implements SectionIndexer, Filterable {

    private Context mContext;
    /**
     * Either TYPE_CONTACT or TYPE_SINA as passed in; it is read only when an invite button is
     * clicked, to pick SMS or Weibo.
     */
    private int mType;

    /**
     * Rows currently shown; setData refills it from the full data and publishResults replaces it
     * with filter matches.
     */
    List<UserEntity> list = new ArrayList<>();

    public static int TYPE_CONTACT = 1;
    public static int TYPE_SINA = 2;

    public ContactsAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @NonNull
    @Override
    public ContactsAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_layout,null);
        return new ContactsAdapterHolder(rootView);
    }

    /**
     * All three lists are cleared and refilled from data, then each is sorted with the same
     * comparator, so they start with the same entries. An empty input empties them; a null one
     * makes the first addAll throw after list has already been cleared.
     */
    public void setData(List<UserEntity> data) {
        list.clear();
        list.addAll(data);
        mFriendsAll.clear();
        mFilterListAll.clear();
        mFriendsAll.addAll(data);
        mFilterListAll.addAll(data);
        PinyinComparatorContact pinyinComparatorUserAll = new PinyinComparatorContact();
        pinyinComparatorUserAll.sort(mFriendsAll);
        pinyinComparatorUserAll.sort(mFilterListAll);
        pinyinComparatorUserAll.sort(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsAdapterHolder contactsAdapterHolder, int position) {
        final UserEntity user = list.get(position);
        UserUtil.loadUserPhoto(mContext, user.getLogourl(), contactsAdapterHolder.myUserPhoto);
        Logger.e("ContactsAdapter",user.getSortLetter()+"......");
        //如果当前位置等于分类标准值首次出现位置，将现实分类
        if (position == 0) {
            // The first row always shows its letter header.
            contactsAdapterHolder.letterTv.setVisibility(View.VISIBLE);
        } else if (position > 0) {
            // Later rows show the header only when their sort letter is non-null and differs from
            // the row above, e.g. letters A, A, B give headers at positions 0 and 2 and none at 1;
            // a null letter hides it.
            if (user.getSortLetter()!=null&&!user.getSortLetter().equals(list.get(position - 1).getSortLetter())) {
                contactsAdapterHolder.letterTv.setVisibility(View.VISIBLE);
            } else {
                contactsAdapterHolder.letterTv.setVisibility(View.GONE);
            }
        }
        contactsAdapterHolder.letterTv.setText(user.getSortLetter());
        // The contact name is shown unless the user has a non-empty nickname, which then takes its
        // place.
        String nickName = user.getContact_name();
        if (!TextUtils.isEmpty(user.getNickname())) {
            nickName = user.getNickname();
        }
        contactsAdapterHolder.tvUserName.setText(nickName);
        //显示邀请、已关注或关注
        contactsAdapterHolder.tvUserInvite.setVisibility(View.GONE);
        // Visibility was reset to GONE just above so that a recycled row whose user has a type
        // other than 0, 1 or 2 shows no stale button.
        if (user.getType() == 1) {
            contactsAdapterHolder.tvUserInvite.setVisibility(View.VISIBLE);
            contactsAdapterHolder.tvUserInvite.setText(R.string.invite);
        } else if (user.getType() == 2) {
            contactsAdapterHolder.tvUserInvite.setVisibility(View.VISIBLE);
            contactsAdapterHolder.tvUserInvite.setText(R.string.followed);
        } else if (user.getType() == 0){
            contactsAdapterHolder.tvUserInvite.setVisibility(View.VISIBLE);
            contactsAdapterHolder.tvUserInvite.setText(R.string.follow);
        }
        // Copied to a final local so the click listener can use it in the Weibo invite message.
        final String finalNickName = nickName;
        // The tag lets attention check, when its response arrives, whether this button still
        // belongs to the same user.
        contactsAdapterHolder.tvUserInvite.setTag(user);
        contactsAdapterHolder.tvUserInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at click time, so once a successful follow has set it to 2,
                // further clicks do nothing.
                switch (user.getType()) {
                    case 0:
                        attention("follow", contactsAdapterHolder.tvUserInvite, user);
                        break;
                    case 1:
                        if (mType == TYPE_CONTACT) {
                            // The smsto: URI with ACTION_SENDTO opens an SMS composer addressed to
                            // the contact, and sms_body prefills the invite text built from string
                            // resources and the current user's number.
                            Uri smsToUri = Uri.parse("smsto:" + StringUtil.splitString(user.getPhone()));
                            String msg = mContext.getResources().getString(R.string.share_to_contact_friends)
                                    + Preferences.getInstance(mContext).getUserNumber()
                                    + "," + mContext.getResources().getString(R.string.attention_me)
                                    + mContext.getResources().getString(R.string.download_msg)
                                    + mContext.getResources().getString(R.string.common_share_url);
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            smsIntent.putExtra("sms_body", msg);
                            mContext.startActivity(smsIntent);
                        } else if (mType == TYPE_SINA) {
                            // The share carries a title, the @nickname invite message, the share
                            // URL with the user's number appended and the logo file path in the
                            // app's files directory.
                            ShareContentWebpage bean = new ShareContentWebpage(mContext.getString(R.string.title_share), getInviteMsg(finalNickName),
                                    mContext.getString(R.string.common_share_url) + Preferences.getInstance(mContext).getUserNumber(),
                                    mContext.getFilesDir() + File.separator + FileUtil.LOGO_FILE_NAME);
                            Utils.shareContent(mContext, "weibo", bean, "app");
                            // After the share is started, the invite endpoint is called; its
                            // response is ignored, and the request is tagged with the context.
                            OkGo.<String>get(ApiConstant.getInviteUser())
                                    .tag(mContext)
                                    .execute(new RetInfoCallback<String>() {

                                        @Override
                                        public void onSuccess(Response<String> response) {}
                                    });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        contactsAdapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row opens the user's profile for every type except 1, the invite
                // rows.
                if (user.getType() != 1) {
                    UserUtil.showUserInfo(mContext, user.getName(), user.getContact_name());

                }
            }
        });
    }

    /**
     * Only a response whose body is non-null and whose data is true changes the user. It is then
     * marked followed (type 2) and the button, while its row still shows that user, is relabelled.
     * Any other response leaves the row as it was.
     */
    private void attention(final String action, final TextView tvAttention, final UserEntity user) {
        ApiHelper.setFollow(mContext, user.getName(), "",
                new LotusCallback<DataEntity>() {

                    @Override
                    public void onSuccess(Response<DataEntity> response) {
                        DataEntity result = response.body();
                        if (result != null) {
                            if (result.getData()) {

                                user.setFollowed(1);
                                SingleToast.show(mContext, R.string.msg_follow_success);
                                user.setType(2);
                                // An identity check on the tag: if the row was rebound to another
                                // user before the response, the label is left alone, and the next
                                // bind of this user reads type 2 and shows followed.
                                if (tvAttention.getTag() == user) {
                                    tvAttention.setText(R.string.followed);
                                }

                            }
                        }
                    }
                });
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * The section index is taken as a character code: the scan over mFriendsAll returns the first
     * index whose upper-cased sort letter starts with that character, or -1. Example: i = 'B' over
     * letters A, A, B returns 2. Entries with a null letter are skipped.
     */
    @Override
    public int getPositionForSection(int i) {
        for (int j = 0; j < mFriendsAll.size(); j++) {
            String sortLetter = mFriendsAll.get(j).getSortLetter();
            if (sortLetter != null) {
                char firstChar = sortLetter.toUpperCase().charAt(0);
                if (firstChar == i) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the sort letter at that index as an int, not upper-cased, or
     * -1 when the entry is null or its letter is empty; an index outside mFriendsAll throws.
     */
    @Override
    public int getSectionForPosition(int i) {
        if (mFriendsAll.get(i) != null && !TextUtils.isEmpty(mFriendsAll.get(i).getSortLetter())) {
            return mFriendsAll.get(i).getSortLetter().charAt(0);
        }
        return -1;
    }

    private void deleteCell(View v, final int position) {
        if (mFriendsAll.size() != 0) {
            mFriendsAll.get(position).setType(2);
        }
        notifyDataSetChanged();
    }

    private String getInviteMsg(String nickName) {
        return "@" + nickName + mContext.getResources().getString(R.string.common_share_message);
    }

    /**
     * Full sorted data kept apart from list, so section lookups are not affected by filtering.
     */
    private List<UserEntity> mFriendsAll = new ArrayList<>();
    /**
     * Filter source: each filter starts from all entries, not from the previous matches.
     */
    private List<UserEntity> mFilterListAll = new ArrayList<>();

    @Override
    public Filter getFilter() {
        // A new Filter is created on every call; performFiltering runs off the UI thread and reads
        // only mFilterListAll.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<UserEntity> mResultList = new ArrayList<>();
                FilterResults results = new FilterResults();
                String filterString = constraint.toString().toLowerCase();
                // Matches by lower-cased pinyin prefix, keeping sorted order; e.g. constraint Zh
                // matches pinyin zhang but not azhe, and an empty constraint matches everyone.
                for (int i = 0, l = mFilterListAll.size(); i < l; i++) {
                    String pinyin = mFilterListAll.get(i).getPinyin().toLowerCase();
                    if (pinyin.startsWith(filterString)) {
                        mResultList.add(mFilterListAll.get(i));
                    }
                }
                results.count = mResultList.size();
                results.values = mResultList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the displayed list with the matches.
                list.clear();
                // The cast holds since performFiltering always stores a list of UserEntity; the
                // two full lists are left alone, so a later filter can widen the result again.
                list.addAll((List<UserEntity>) results.values);
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated holder binding, which throws if
     * a view is missing.
     */
    static class ContactsAdapterHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.letter_tv)
        TextView letterTv;
        @BindView(R.id.my_user_photo)
        CircleImageView myUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_invite)
        TextView tvUserInvite;

        ContactsAdapterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
