/*
 * Binds income log items into list rows. setData swaps in the list and refreshes, and getView
 * reuses each row's TextViews through a ViewHolder kept as the view tag.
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
 * Income log rows: what the income was for, when, and the amount (shown with a leading plus).
 */
public class IncomeDetailItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setData, which stores the caller's list without copying it; a null list would
     * fail in getCount.
     */
    private List<Items> data = new ArrayList<>();

    public IncomeDetailItemAdapter(Context context) {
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_income_detail_item, null);
            holder = new ViewHolder();
            holder.intro = (TextView) view.findViewById(R.id.income_intro);
            holder.time = (TextView) view.findViewById(R.id.income_time);
            holder.money = (TextView) view.findViewById(R.id.income_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Items item = data.get(position);
        holder.intro.setText(item.intro);
        // dateline goes through Utils.convertDate with the pattern yyyy-MM-dd HH:mm.
        holder.time.setText(Utils.convertDate(item.dateline, "yyyy-MM-dd HH:mm"));
        // Every amount gets a plus prefix, e.g. 8.50 shows +8.50; the sign is not read from the
        // data.
        holder.money.setText("+" + item.money);
        return view;
    }

    class ViewHolder {
        TextView intro;
        TextView time;
        TextView money;
    }
}
