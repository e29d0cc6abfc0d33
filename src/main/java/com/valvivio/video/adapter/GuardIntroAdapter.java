/*
 * Fills ListView rows that describe guard benefits, each with a title and an optional description.
 * getView reuses recycled rows through a holder kept in the view's tag. The description joins each
 * text line of a Content, indenting every line by two spaces. When no text results, the
 * description view is hidden. getItem and getItemId return fixed values, so the rows carry no item
 * data or stable ids.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.guard.Content;

import java.util.List;

public class GuardIntroAdapter extends BaseAdapter {
    private Context mContext;
    private List<Content> mList;
    private LayoutInflater mLayoutInflater;

    public GuardIntroAdapter(Context context, List<Content> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // mList is used without a null check, so the constructor must receive a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuardIntroHolder guardIntroHolder;
        View contentView;
        // A new row is inflated only when there is no recycled view; otherwise the holder comes
        // back from the tag set at creation.
        if (convertView == null) {
            contentView = mLayoutInflater.inflate(R.layout.item_guard_intro_layout, parent, false);
            guardIntroHolder = new GuardIntroHolder(contentView);
            contentView.setTag(guardIntroHolder);
        } else {
            contentView = convertView;
            guardIntroHolder = (GuardIntroHolder) contentView.getTag();
        }
        Content content = mList.get(position);
        // A null entry still makes a row, with an empty title.
        if (content != null) {
            guardIntroHolder.title.setText(content.getTitle());
        } else {
            guardIntroHolder.title.setText("");
        }
        // The two spaces are the indent for the first line; if nothing is appended, desc stays
        // exactly "  " and the description view is hidden.
        String desc = "  ";
        if (content != null && content.getDesc() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(desc);
            // Each line after the first starts on a new line with the same indent: ["a","b"]
            // builds "  a\n  b". desc is updated on each pass, so it ends as the full text.
            for (int i = 0; i < content.getDesc().size(); i++) {
                builder.append(content.getDesc().get(i));
                desc = builder.toString();
                if (i < content.getDesc().size() - 1) {
                    builder.append("\n").append("  ");
                    desc = builder.toString();
                }
            }
        }
        // A null or empty description list, or a single empty line, leaves only the indent, so the
        // view is hidden instead of showing blank space.
        if (TextUtils.isEmpty(desc) || "  ".equals(desc)) {
            guardIntroHolder.desc.setVisibility(View.GONE);
        } else {
            guardIntroHolder.desc.setVisibility(View.VISIBLE);
            guardIntroHolder.desc.setText(desc);
        }
        return contentView;
    }

    /**
     * Used only to hold the two TextViews for BaseAdapter rows via setTag, not inside a
     * RecyclerView.
     */
    class GuardIntroHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;

        public GuardIntroHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.intro_title);
            desc = (TextView) itemView.findViewById(R.id.intro_desc);
        }
    }
}
