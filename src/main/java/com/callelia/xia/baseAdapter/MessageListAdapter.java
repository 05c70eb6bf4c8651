/*
 * Shows each app message record as one row with its title, content and creation time. getView
 * builds a new HoldView on every bind, so the three views are looked up with findViewById each
 * time and the row's tag is replaced with the new holder.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.AppMessageListEntity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<AppMessageListEntity.Records> entities;

    /**
     * The context is kept to inflate each new row; the list is held by reference, not copied.
     */
    public MessageListAdapter(Context context, List<AppMessageListEntity.Records> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public AppMessageListEntity.Records getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        // A row is inflated only when the list has none to recycle.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_list, viewGroup, false);
            holdView = new HoldView(view);
        }
        // The holder is rebuilt here for fresh and recycled rows alike, so its fields always point
        // into the row being bound.
        holdView = new HoldView(view);
        AppMessageListEntity.Records entity = getItem(position);
        holdView.tvContent.setText(entity.getContent());
        holdView.tvTitle.setText(entity.getTitle());
        holdView.tvCreateTime.setText(entity.getCreateTime());
        return view;
    }

    /**
     * Collects the title, time and content views of a row and tags the row with itself.
     */
    public class HoldView {
        public TextView tvTitle;
        public TextView tvCreateTime;
        public TextView tvContent;

        public HoldView(View view) {
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tvCreateTime = view.findViewById(R.id.tvCreateTime);
            this.tvContent = view.findViewById(R.id.tvContent);
            view.setTag(this);
        }

    }
}
