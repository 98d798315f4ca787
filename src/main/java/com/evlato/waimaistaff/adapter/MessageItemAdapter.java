/*
 * Binds message items into list rows, reusing each row's views through a ViewHolder kept as the
 * view tag. setData only stores the list and notifies. A caller that appends to that same list
 * must call setData again, or notify the adapter some other way, before the new rows show.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the staff message list: title, content and time, with a dot on unread messages
 * (is_read "0"). setData keeps the caller's list, which the caller keeps appending to.
 */
public class MessageItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setData; a null list would fail in getCount.
     */
    private List<Items> data = new ArrayList<>();

    public MessageItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A new row builds a ViewHolder and stores it as the tag; a recycled row reads it back.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_message_item, null);
            holder = new ViewHolder();
            holder.unread = view.findViewById(R.id.message_unread);
            holder.title = (TextView) view.findViewById(R.id.message_title);
            holder.content = (TextView) view.findViewById(R.id.message_content);
            holder.time = (TextView) view.findViewById(R.id.message_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Items item = data.get(position);
        // "0".equals is null-safe, so a missing is_read counts as read and hides the dot.
        // INVISIBLE rather than GONE keeps the dot's space, so titles line up on read and unread
        // rows.
        holder.unread.setVisibility("0".equals(item.is_read) ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(item.title);
        holder.content.setText(item.content);
        // Each field is rewritten on every bind, so a recycled row never keeps text from its
        // previous item.
        holder.time.setText(Utils.convertDate(item.dateline, "yyyy-MM-dd HH:mm"));
        return view;
    }

    class ViewHolder {
        View unread;
        TextView title;
        TextView content;
        TextView time;
    }
}
