/*
 * Holds the viewers of a live room for a RecyclerView, binding each entry to a NewWatchingUserView
 * together with the author id. Every add or update first gives the entry a ranking from two
 * contributor name lists, then sorts the whole list by the entity's own ordering and refreshes the
 * view. Changes from update and the contributor setters also remove entries whose names parse to
 * the same number as an earlier one. The add, update and remove methods lock on a shared object,
 * while the setters and the clear methods do not lock.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.NumberUtil;
import com.valvivio.video.view.NewWatchingUserView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 观看用户列表
 */
public class WatchingUserAdapter extends RecyclerView.Adapter<WatchingUserAdapter.ViewHolder> {
    private static final String TAG = "WatchingUserAdapter";
    private static final int WATCHING_NUMBER_LIMIT = 50;
    /**
     * Held by update, both add methods, both addAll methods and removeItem while they change
     * mListData.
     */
    private final Object lock = new Object();
    /**
     * Starts as the caller's own list object, or an empty list if null is passed.
     * removeSameWatcher later swaps in a new list, so a reference returned by getList before that
     * no longer tracks the adapter.
     */
    private List<WatchingUserEntity> mListData;
    /**
     * Contributor names in rank order; index 0 is first place. A viewer whose name is at index i
     * gets ranking 3 - i, so first place gets 3, second 2 and third 1.
     */
    private List<String> mListRiceRollContributor;
    private List<String> yearContributor;

    private LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    /**
     * Passed to every row view when it binds, and used by clearData(String) as the only name to
     * keep.
     */
    private String arthorId;

    public WatchingUserAdapter(Context context, List<WatchingUserEntity> mInitialUserList, String authorid) {
        mInflater = LayoutInflater.from(context);
        this.mListData = mInitialUserList;
        this.mContext = context;
        mListRiceRollContributor = new ArrayList<>();
        yearContributor = new ArrayList<>();
        this.arthorId = authorid;
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setArthorId(String userId) {
        arthorId = userId;
    }

    public List<WatchingUserEntity> getList() {
        return mListData;
    }

    /**
     * 去除相同的用户
     */
    public void removeSameWatcher() {
        // Entries are compared by the int NumberUtil.parseNumber returns for their name, not by
        // the name string. Walking in list order keeps the first entry with each number. Because
        // sort runs before this method in update and in the setters, the survivor is the one that
        // sorts first. For example, with numbers [7, 3, 7] the result is [7, 3].
        Set<Integer> seenNumbers = new HashSet<>();
        Iterator<WatchingUserEntity> iterator = mListData.iterator();
        List<WatchingUserEntity> list = new ArrayList<>();
        while (iterator.hasNext()) {
            WatchingUserEntity entity = iterator.next();
            int number = NumberUtil.parseNumber(entity.getName());
            if (seenNumbers.contains(number)) {
                iterator.remove();
            } else {
                seenNumbers.add(number);
                list.add(entity);
            }
        }
        // The kept entries replace the list, so the caller's original list object is no longer the
        // one being displayed.
        mListData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Returns the raw name of the entry, which is the same key used for ranking lookups and for
     * removeItem matching.
     */
    public String getId(int position) {
        return mListData.get(position).getName();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logger.d(TAG,
                "onBindViewHolder: logo url=" + mListData.get(position).getLogourl() + "===" + mListData.get(position).getFgt() + "==" + mListData.get(position).getNickname());
        // The author id is passed on each bind, so a later setArthorId only shows on rows that
        // bind again.
        holder.userContainer.setWatchingView(mContext, mListData.get(position), arthorId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_watching_user_container, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NewWatchingUserView userContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            userContainer = (NewWatchingUserView) itemView.findViewById(R.id.watching_user_container);
            // The click listener is attached only when a listener was set before this holder was
            // created; holders made earlier stay unclickable.
            if (mOnItemClickListener != null) {
                // getLayoutPosition is read when the click happens, so the position reflects the
                // list after any sort or removal.
                itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(itemView, getLayoutPosition()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void update(int index, WatchingUserEntity newData) {
        synchronized (lock) {
            if (mListRiceRollContributor != null) {
                // Example: with contributors [a, b, c] and newData named b, rank is 1 and the
                // riceRanking becomes 2. A name not in the list keeps whatever ranking the entity
                // already had.
                int rank = mListRiceRollContributor.indexOf(newData.getName());
                if (rank >= 0) {
                    newData.setRiceRanking(3 - rank);
                }
            }
            if (yearContributor != null) {
                int rank = yearContributor.indexOf(newData.getName());
                if (rank >= 0) {
                    newData.setRiceYearRanking(3 - rank);
                }
            }
            // The replaced entry is sorted into place, and then duplicates are removed;
            // removeSameWatcher also issues the change notification.
            mListData.set(index, newData);
            sort();
            removeSameWatcher();
        }
    }

    public void add(int location, WatchingUserEntity item) {
        synchronized (lock) {
            if (mListRiceRollContributor != null) {
                int rank = mListRiceRollContributor.indexOf(item.getName());
                if (rank >= 0) {
                    item.setRiceRanking(3 - rank);
                }
            }
            if (yearContributor != null) {
                int rank = yearContributor.indexOf(item.getName());
                if (rank >= 0) {
                    item.setRiceYearRanking(3 - rank);
                }
            }
            mListData.add(location, item);
            sort();
            notifyDataSetChanged();
        }

    }

    public boolean addAll(int location, Collection<? extends WatchingUserEntity> collection) {
        synchronized (lock) {
            // Rankings are applied only if the insert changed the list; an empty collection
            // returns false with no sort and no refresh.
            if (mListData.addAll(location, collection)) {
                if (mListRiceRollContributor != null) {
                    // The pass covers the entire list, not just the inserted range, so entries
                    // already present pick up rank changes as well.
                    for (int i = 0; i < mListData.size(); i++) {
                        int rank = mListRiceRollContributor.indexOf(mListData.get(i).getName());
                        if (rank >= 0) {
                            mListData.get(i).setRiceRanking(3 - rank);
                        }
                    }
                }
                if (yearContributor != null) {
                    for (int i = 0; i < mListData.size(); i++) {
                        int rank = yearContributor.indexOf(mListData.get(i).getName());
                        if (rank >= 0) {
                            mListData.get(i).setRiceYearRanking(3 - rank);
                        }
                    }
                }
                sort();
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

    }

    /**
     * 添加观众
     *
     * @return 是否已添加
     */
    public boolean add(WatchingUserEntity wue) {
        synchronized (lock) {
            if (mListRiceRollContributor != null) {
                int rank = mListRiceRollContributor.indexOf(wue.getName());
                if (rank >= 0) {
                    wue.setRiceRanking(3 - rank);
                }
            }
            if (yearContributor != null) {
                int rank = yearContributor.indexOf(wue.getName());
                if (rank >= 0) {
                    wue.setRiceYearRanking(3 - rank);
                }
            }
            // The new viewer is appended and then moved by sort, but this path does not remove
            // duplicates.
            if (mListData.add(wue)) {
                sort();
                notifyDataSetChanged();
                return true;
            }
            return false;
        }


    }

    public boolean addAll(List<WatchingUserEntity> list) {
        synchronized (lock) {
            if (mListData.addAll(list)) {
                if (mListRiceRollContributor != null) {
                    for (int i = 0; i < mListData.size(); i++) {
                        int rank = mListRiceRollContributor.indexOf(mListData.get(i).getName());
                        if (rank >= 0) {
                            mListData.get(i).setRiceRanking(3 - rank);
                        }
                    }
                }
                if (yearContributor != null) {
                    for (int i = 0; i < mListData.size(); i++) {
                        int rank = yearContributor.indexOf(mListData.get(i).getName());
                        if (rank >= 0) {
                            mListData.get(i).setRiceYearRanking(3 - rank);
                        }
                    }
                }
                sort();
                notifyDataSetChanged();
                return true;
            }
            return false;
        }
    }

    public boolean removeItem(WatchingUserEntity wue) {
        synchronized (lock) {
            int length = mListData.size();
            int index = -1;
            // Without a break, the loop ends on the last entry with a matching name, and only that
            // one is removed.
            for (int i = 0; i < length; i++) {
                if (mListData.get(i).getName().equals(wue.getName())) {
                    index = i;
                }
            }
            if (index > -1 && mListData.remove(index) != null) {
                // A removal keeps the order of the other entries, so only that one position is
                // notified and no sort is needed.
                notifyItemRemoved(index);
                return true;
            } else {
                return false;
            }
        }
    }

    private void updateOriginData(int upperEndOriginDataIndex) {
        // When the count is smaller than the size, the first N entries are copied and then removed
        // by equality, so any later entry equal to one of them is removed too. For example, with a
        // size of 5 and N = 2, entries 0 and 1 are removed along with any equal entries further
        // down. A count of at least the size clears the list.
        if (upperEndOriginDataIndex < mListData.size()) {
            ArrayList<WatchingUserEntity> originData = new ArrayList<>(mListData.subList(0, upperEndOriginDataIndex));
            mListData.removeAll(originData);

        } else {
            mListData.clear();
        }

        notifyDataSetChanged();
    }

    public void setYearContributorList(List<String> yearContributor) {
        this.yearContributor = yearContributor;
        // Passing null keeps the rankings entries already have but still sorts the list and
        // removes duplicates.
        if (yearContributor != null) {
            for (int i = 0; i < mListData.size(); i++) {
                int rank = this.yearContributor.indexOf(mListData.get(i).getName());
                if (rank >= 0) {
                    mListData.get(i).setRiceYearRanking(3 - rank);
                }
            }
        }
        sort();
        removeSameWatcher();
    }

    public void setRiceRollContributorList(List<String> contributorList) {
        mListRiceRollContributor = contributorList;
        // This works like setYearContributorList, but sets the riceRanking field from this list.
        if (contributorList != null) {
            for (int i = 0; i < mListData.size(); i++) {
                int rank = mListRiceRollContributor.indexOf(mListData.get(i).getName());
                if (rank >= 0) {
                    mListData.get(i).setRiceRanking(3 - rank);
                }
            }
        }
        sort();
        removeSameWatcher();
    }

    public void clearData() {
        mListData.clear();
        notifyDataSetChanged();
    }

    private void sort() {
        Collections.sort(mListData);
    }

    public void clearData(String arthorId) {
        for (int j = 0; j < mListData.size(); j++) {
            // After a removal, the next entry shifts into index j, so j is moved back to check
            // that index again. For example, with names [x, author, y], x is removed, the author
            // at the new index 0 is kept, and y is removed.
            if (!mListData.get(j).getName().equals(arthorId)) {
                mListData.remove(j);
                j--;
            }
        }
        // No notification is issued here because removeSameWatcher sends it after removing
        // duplicates of the author.
        removeSameWatcher();
    }
}
