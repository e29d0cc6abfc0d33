/*
 * Shows a friend list with a checkbox per row, grouped under sticky letter headers and filterable
 * by pinyin prefix. Two lists are kept: mFriendsAll holds the rows currently shown, while
 * mFilterListAll holds the full set from setData and is the source for filtering and for every
 * selection query. Selection lives on each UserEntity through setSelected, so it survives
 * filtering, and getSelectUserCount, getSelectUserList and getSelectedUserIds all scan the full
 * list. setData does not call notifyDataSetChanged, so the caller must refresh the list itself.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.stickylistview.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PermissionFriendsAdapter extends BaseAdapter implements StickyListHeadersAdapter,
        SectionIndexer, Filterable {

    private Context mContext;
    /**
     * Shown rows; the filter's publishResults replaces its contents.
     */
    private List<UserEntity> mFriendsAll= new ArrayList<UserEntity>();
    private List<UserEntity> mFilterListAll= new ArrayList<UserEntity>();
    /**
     * Reused output of the selection methods, cleared and refilled on each call.
     */
    private List<UserEntity> mFriendsSelected=new ArrayList<>();

    public PermissionFriendsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mFriendsAll.size();
    }

    /**
     * Copies the same entities into both lists, so selection flags set on shown rows are seen
     * through the full list.
     */
    public void setData(List<UserEntity> data) {
        mFriendsAll.clear();
        mFilterListAll.clear();
        mFriendsAll.addAll(data);
        mFilterListAll.addAll(data);
    }

    @Override
    public Object getItem(int position) {
        return mFriendsAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Sets type 2 on the row at index only when there are rows, then redraws; index must lie
     * within the shown list.
     */
    private void deleteCell(View v, int index) {
        if (mFriendsAll.size() != 0) {
            mFriendsAll.get(index).setType(2);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view whose root is not a RelativeLayout is not reused; a fresh row is
        // inflated instead.
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = View.inflate(mContext, R.layout.item_friends_letter_sort, null);
            holder = new ViewHolder();
            View deleteLl = convertView.findViewById(R.id.follow_cb);
            deleteLl.setVisibility(View.GONE);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.letterTv = (TextView) convertView.findViewById(R.id.letter_tv);
            holder.myUserPhoto = convertView.findViewById(R.id.my_user_photo);
            holder.allowCb = convertView.findViewById(R.id.allow_cb);
            // The listener is attached once per inflated row and reads the friend from the
            // checkbox tag, so it always updates the friend the row currently shows.
            holder.allowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserEntity userEntity= (UserEntity) compoundButton.getTag();
                    if(userEntity!=null){
                        userEntity.setSelected(isChecked);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserEntity friend = mFriendsAll.get(position);
        // The tag must be set before setChecked, because setChecked fires the change listener;
        // with a stale tag the previous occupant of a recycled row would get this friend's state.
        holder.allowCb.setTag(friend);
        holder.myUserPhoto.setIsVip(friend.getVip());
        holder.allowCb.setChecked(friend.isSelected());
        // The box is disabled, so it only reflects the stored selected flag.
        holder.allowCb.setEnabled(false);
        holder.allowCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(((CheckBox)view).isChecked()){
                    friend.setSelected(true);
                }else{
                    friend.setSelected(false);
                }
            }
        });
        // The shown name comes from the remark helper, given both the account name and the
        // nickname.
        String showName = UserUtil.getUserRemark(mContext, friend.getName(), friend.getNickname());
        holder.titleTv.setText(showName);
        UserUtil.showUserPhoto(mContext, friend.getLogourl(), holder.myUserPhoto);
        return convertView;
    }

    /**
     * Rebuilds mFriendsSelected from the selected flags in mFilterListAll, the full list, and
     * returns how many are selected.
     */
    public int getSelectUserCount(){
        mFriendsSelected.clear();
        for (UserEntity userEntity:mFilterListAll){
            if(userEntity.isSelected()){
                mFriendsSelected.add(userEntity);
            }
        }
        return mFriendsSelected.size();
    }

    /**
     * Returns the internal list itself. The next call to this method or getSelectUserCount clears and
     * refills it.
     */
    public List<UserEntity> getSelectUserList() {
        mFriendsSelected.clear();
        for (UserEntity userEntity:mFilterListAll){
            if(userEntity.isSelected()){
                mFriendsSelected.add(userEntity);
            }
        }
        return mFriendsSelected;
    }

    /**
     * Collects getName of each selected friend in full-list order, regardless of the current
     * filter.
     */
    public JSONArray getSelectedUserIds() {
        JSONArray jsonArray=new JSONArray();
        int size=mFilterListAll.size();
        for (int i = 0; i < size; i++) {
            if(mFilterListAll.get(i).isSelected()){
                jsonArray.put(mFilterListAll.get(i).getName());
            }
        }
        return jsonArray;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Compares the upper-cased first sort letter with section as a char code: section 66 ('B')
     * returns the first shown row whose sort letter starts with b or B, or -1 if none.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mFriendsAll.size(); i++) {
            String sortStr = mFriendsAll.get(i).getSortLetter();
            if (sortStr != null) {

                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as stored, without upper-casing, or -1
        // for a null row or empty letter.
        if (mFriendsAll.get(position) == null
                || TextUtils.isEmpty(mFriendsAll.get(position).getSortLetter())) {
            return -1;
        }

        return mFriendsAll.get(position).getSortLetter().charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sticky_header, parent, false);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.sticky_header_letter_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.tvLetter.setText(mFriendsAll.get(position).getSortLetter());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows share a sticky header when their sort letters share a first char, whose char code
        // is the id; null or empty letters all map to 0 and so share one header.
        String headerStr = mFriendsAll.get(position).getSortLetter();
        if (headerStr == null) {
            return 0;
        }
        if (headerStr.length() == 0) {
            return 0;
        }
        return headerStr.subSequence(0, 1).charAt(0);
    }

    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<UserEntity> filterList = new ArrayList<UserEntity>();
                // Matching is a case-insensitive prefix test on pinyin: "zh" matches "Zhangsan"
                // but not "Azhu". Each friend's pinyin must be non-null.
                String filterString = constraint.toString().toLowerCase();
                int length = mFilterListAll.size();
                for (int i = 0; i < length; i++) {
                    String name = mFilterListAll.get(i).getPinyin();
                    if (name.toLowerCase().startsWith(filterString)) {
                        filterList.add(mFilterListAll.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The matches replace the shown rows in mFriendsAll. mFilterListAll keeps the
                // full list, so the next filter searches all friends.
                mFriendsAll.clear();
                mFriendsAll.addAll((List<UserEntity>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    private static class HeaderViewHolder {
        TextView tvLetter;
    }

    private static class ViewHolder {
        TextView letterTv;
        TextView titleTv;
        CheckBox allowCb;
        MyUserPhoto myUserPhoto;
    }

    private static final int ANIMATION_DURATION = 200;
}
