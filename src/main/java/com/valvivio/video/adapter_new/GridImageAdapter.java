/*
 * Drives a grid of picked images and videos, plus a trailing add tile shown while fewer than
 * selectMax items are held. The add tile calls onAddPicClickListener. Each media tile shows a
 * thumbnail, opens a DeleteImageDialog from its delete view and reports taps to an optional
 * OnItemClickListener. Confirming a delete removes the item from the held list, redraws, and calls
 * onNotPicClickListener once the list is empty. The list given to setList is held and changed in
 * place, so the caller's list loses deleted items too.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.LocalMedia;
import com.valvivio.video.dialog.DeleteImageDialog;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片多选适配器
 *
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    onNotPicClickListener mOnNotPicClickListener;


    public interface onAddPicClickListener {
        void onAddPicClick();
    }
    public interface onNotPicClickListener {
        void onEnptyPicClick();
    }

    /**
     * setList swaps this without notifying, so a redraw has to be triggered separately.
     */
    List<LocalMedia> list = new ArrayList<>();
    /**
     * At most this many media tiles; once it is reached the add tile is dropped.
     */
    private int selectMax = 6;
    private Context context;
    private DeleteImageDialog mDeleteImageDialog;


    //Type
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    //Media Type
    private static int SELECT_IMAGE = 1;
    private static int SELECT_VIDEO = 2;


    protected OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context mContext, onAddPicClickListener mOnAddPicClickListener,onNotPicClickListener mOnNotPicClickListener) {
        this.context = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.mOnNotPicClickListener = mOnNotPicClickListener;

    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        // The returned count is not used, so a new maximum shows at the next layout or notify
        // call.
        getItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: with 3 items and selectMax 6 there are 4 positions and the last is the add
        // tile; with 6 items there are exactly 6.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_publish_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() is the add tile; at the limit no such position exists, so the tile
        // never appears.
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //少于最大数量时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            // INVISIBLE rather than GONE hides the delete view while keeping the space it takes.
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(holder.mImg, 7, R.drawable.ic_add_img);
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.llDel.setVisibility(View.INVISIBLE);
        } else {
            final LocalMedia media = list.get(position);
            final int mediaType = media.getMediaType();
            holder.llDel.setVisibility(View.VISIBLE);
            holder.llDel.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1(RecyclerView.NO_POSITION)造成数据下标越界,
                // 删除时该view可能正处于被移除或添加的状态
                if (index != RecyclerView.NO_POSITION) {
                    // One dialog is reused for all tiles, and its confirm handler and title are
                    // replaced on each open, so it acts on the tile tapped last.
                    if (mDeleteImageDialog == null) {
                        mDeleteImageDialog = new DeleteImageDialog(context);
                    }
                    mDeleteImageDialog.setmConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes at the index captured when the delete view was tapped, not
                            // the position at confirm time.
                            list.remove(index);
                            // A full redraw also restores the add tile when the count falls below
                            // selectMax, for example from 6 items to 5.
                            notifyDataSetChanged();
                            if (list.size() == 0) {
                                if (mOnNotPicClickListener != null) {
                                    mOnNotPicClickListener.onEnptyPicClick();
                                }
                            }
                        }
                    });
                    if (mediaType == SELECT_VIDEO){
                        mDeleteImageDialog.setTitle(R.string.delete_select_video);
                    } else {
                        mDeleteImageDialog.setTitle(R.string.delete_image);
                    }
                    mDeleteImageDialog.show();
                }
            });
            String path = media.getPath();
            // Videos show the cover from getVideoPhoto rather than the media path.
            if (mediaType == SELECT_VIDEO) {

                GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(holder.mImg, 7, media.getVideoPhoto());

            } else {
                UserUtil.loadUserPhoto(holder.itemView.getContext(),path, holder.mImg,R.color.color_9);
            }

            if (mItemClickListener != null) {
                // Reports the holder's adapter position at tap time rather than the position it
                // was bound with.
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    private boolean isShowAddItem(int position) {
        // Both arms give list.size(), so this is position == list.size().
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        View llDel;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_image);
            llDel = itemView.findViewById(com.qzlemontea.R.id.iv_delete);
        }
    }

}
