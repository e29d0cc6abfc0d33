/*
 * Shows one group per permission option, each with a single-choice radio button, and puts the same
 * full user list under every group as children. Users carry a pinyin-based section letter that
 * drives the letter headers, and a check box in each row marks a user as selected. setData must be
 * called before children exist; it regroups the caller's list in place and takes a snapshot that
 * the filter later searches by nickname prefix. getSelectedUserIds collects the names of the
 * checked users.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoPermissionOptionEntity;
import com.valvivio.video.utils.CharacterParser;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class VideoLimitSetAdapter extends BaseExpandableListAdapter implements SectionIndexer, Filterable {

    private Context mContext;
    private LayoutInflater mInflater = null;

    /**
     * This is the caller's list itself, not a copy; setData and the filter both change it in
     * place.
     */
    private List<UserEntity> mListAll = new ArrayList<>();
    /**
     * The regrouped snapshot that the filter searches, so narrowing the list never loses users.
     */
    private List<UserEntity> mListAllCopy = new ArrayList<>();
    /**
     * Maps a group position to its radio state. It starts empty and is replaced by the caller's
     * map in setData.
     */
    private Map<Integer, Boolean> mCheckStateMap;
    private List<VideoPermissionOptionEntity> mPermissionList;
    private String mPassword;

    public VideoLimitSetAdapter(Context context, List<VideoPermissionOptionEntity> list) {
        mContext = context;
        mPermissionList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckStateMap = new HashMap<>(mPermissionList.size());
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Regroups the users without sorting them. Each user's sort letter is the upper-cased first
     * pinyin character, or "#" when that is not A to Z, and "#" users are moved to the front in
     * their original order. For example, Bob, 1abc, Amy becomes 1abc, Bob, Amy. Each nickname's
     * pinyin must be non-empty for substring(0, 1). The adapter is not notified here.
     */
    public void setData(List<UserEntity> list, Map<Integer, Boolean> checkStateMap) {
        mCheckStateMap = checkStateMap;
        mListAll = list;

        CharacterParser characterParser = CharacterParser.getInstance();
        List<UserEntity> otherList = new ArrayList<>();
        // 设置拼音和分组字母，非字母开头的移到列表前面
        for (int i = 0; i < mListAll.size(); i++) {
            UserEntity friend = list.get(i);
            String pinyin = characterParser.getSelling(friend.getNickname());
            friend.setPinyin(pinyin);
            //取拼音首字母并转为大写
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                friend.setSortLetter(sortString.toUpperCase());
            } else {
                friend.setSortLetter("#");
                otherList.add(mListAll.get(i));
                // After the removal the next user shifts down into index i, so the decrement keeps
                // the loop from skipping that user.
                mListAll.remove(i);
                i--;
            }
        }
        int index = 0;
        int length = otherList.size();
        // Inserting at i puts the moved users at the front in the same order they were collected.
        for (int i = index; i < length; i++) {
            mListAll.add(i, otherList.get(i));
        }
        mListAllCopy = new ArrayList<>(mListAll);
    }

    @Override
    public int getGroupCount() {
        return mPermissionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has the same children, so the group position is not used.
        return mListAll.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mPermissionList.get(groupPosition).getTitle();
    }

    @Override
    public UserEntity getChild(int groupPosition, int childPosition) {
        return mListAll.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public JSONArray getSelectedUserIds() {
        JSONArray array = new JSONArray();
        for (int i = 0, size = mListAll.size(); i < size; i++) {
            if (mListAll.get(i).isSelected()) {
                // Collects names rather than ids, in the current displayed order, and only from
                // the list as it is currently filtered.
                array.put(mListAll.get(i).getName());
            }
        }
        return array;
    }
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friends_letter_sort, parent, false);
            convertView.findViewById(R.id.follow_cb).setVisibility(View.GONE);
            childViewHolder.titleTv = (TextView) convertView.findViewById(R.id.title);
            childViewHolder.letterTv = (TextView) convertView.findViewById(R.id.letter_tv);
            childViewHolder.myUserPhoto = (MyUserPhoto) convertView.findViewById(R.id.my_user_photo);
            childViewHolder.allowCb = (CheckBox) convertView.findViewById(R.id.allow_cb);
            // The listener updates whichever user is tagged on the box at that moment, which lets
            // recycled rows write to the right entry.
            childViewHolder.allowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    UserEntity friend = (UserEntity) buttonView.getTag();
                    if (friend != null) {
                        friend.setSelected(isChecked);
                    }
                }
            });
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final UserEntity friend = mListAll.get(childPosition);
        // The tag must be set before setChecked below, because setChecked fires the listener; with
        // this order the listener writes the user's own value back, not into the user the row
        // showed before.
        childViewHolder.allowCb.setTag(friend);
        //获取当前位置分组首字母的Char ascii值
        int sectionId = getSectionForPosition(childPosition);

        childViewHolder.myUserPhoto.setIsVip(friend.getVip());

        //如果当前位置等于分组第一次出现的位置 显示分组头
        if (childPosition == getPositionForSection(sectionId)) {
            childViewHolder.letterTv.setVisibility(View.VISIBLE);
            childViewHolder.letterTv.setText(friend.getSortLetter());
        } else {
            childViewHolder.letterTv.setVisibility(View.GONE);
        }
        childViewHolder.allowCb.setChecked(friend.isSelected());
        childViewHolder.allowCb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CompoundButton cb = (CompoundButton) v;
                if (cb.isChecked()) {
                    friend.setSelected(true);
                } else {
                    friend.setSelected(false);
                }
            }
        });
        String remark = UserUtil.getUserRemark(mContext, friend.getName(), friend.getNickname());
        childViewHolder.titleTv.setText(remark);
        UserUtil.showUserPhoto(mContext, friend.getLogourl(), childViewHolder.myUserPhoto);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        final RadioButton radio;
        // A new holder is built on every call, so the views are looked up each time and the row is
        // never tagged for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_video_limit_group, parent, false);
        }

        groupViewHolder = new GroupViewHolder();
        groupViewHolder.mGroupName = (TextView) convertView.findViewById(R.id.group_name_tv);
        groupViewHolder.mGroupName.setText(mPermissionList.get(groupPosition).getTitle());

        groupViewHolder.mGroupDescName = (TextView) convertView.findViewById(R.id.group_desc_tv);
        groupViewHolder.mGroupDescName.setText(mPermissionList.get(groupPosition).getHint());

        groupViewHolder.mRadioButton = (RadioButton) convertView.findViewById(R.id.limit_public_rb);
        radio = groupViewHolder.mRadioButton;

        // This makes the radios single-choice. Every key already in the map is cleared and then
        // the clicked group is set, for example {0: true, 2: false} becomes {0: false, 2: true}.
        // The notify call then rebinds all the radios.
        groupViewHolder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i : mCheckStateMap.keySet()) {
                    mCheckStateMap.put(i, false);
                }
                mCheckStateMap.put(groupPosition, radio.isChecked());
                notifyDataSetChanged();
            }
        });
        // A group with no entry in the map counts as unchecked.
        boolean isChecked = mCheckStateMap.get(groupPosition) == null ? false : mCheckStateMap.get(groupPosition);
        groupViewHolder.mRadioButton.setChecked(isChecked);
        return convertView;
    }

    private class GroupViewHolder {
        TextView mGroupName;
        TextView mGroupDescName;
        RadioButton mRadioButton;

    }

    private class ChildViewHolder {
        TextView titleTv;//昵称
        TextView letterTv;//字母分组
        MyUserPhoto myUserPhoto;//头像
        CheckBox allowCb;

    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // getChildrenCount ignores its argument, so this scans the whole list. It returns -1 when
        // no user has the letter, which never equals a row position.
        for (int i = 0; i < getChildrenCount(3); i++) {
            //判断分组首字母是否匹配
            if (mListAll.get(i).getSortLetter().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    //根据position返回对应分组首字母的Char值
    @Override
    public int getSectionForPosition(int position) {
        // Relies on setData having given every user a sort letter.
        return mListAll.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Filter getFilter() {
        // An empty constraint restores the full snapshot. Any other constraint keeps users whose
        // nickname starts with it, case-sensitively: "Li" matches "Lisa" but not "lisa". The
        // snapshot's order is kept, so "#" users stay first. The constraint must be non-null for
        // toString.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                //执行过滤操作
                ArrayList<UserEntity> newArrayList = new ArrayList<>();
                String text = constraint.toString();
                //搜索为空
                if (TextUtils.isEmpty(text)) {
                    filterResults.count = mListAllCopy.size();
                    filterResults.values = mListAllCopy;
                } else {
                    int mListAllCopySize = mListAllCopy.size();
                    for (int i = 0; i < mListAllCopySize; i++) {
                        if (mListAllCopy.get(i).getNickname().startsWith(text)) {
                            newArrayList.add(mListAllCopy.get(i));
                        }
                    }
                    filterResults.count = newArrayList.size();
                    filterResults.values = newArrayList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //刷新列表
                mListAll.clear();
                // The caller's list is cleared and refilled with the filtered users; the snapshot
                // is a separate list, so it is unaffected.
                mListAll.addAll((List<UserEntity>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
