/*
 * Lists bank titles for a chooser. setData swaps in the caller's list and refreshes, and each
 * row's text is its item's title.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Bank names (Items.title) in the choose-bank popup.
 */
public class ChooseBankItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount is 0 before setData; setData stores the caller's list itself, which
     * must not be null.
     */
    private List<Items> data = new ArrayList<>();

    public ChooseBankItemAdapter(Context context) {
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
        // Recycled rows are reused and only get new text, with the TextView looked up on every
        // bind.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_bank_item, null);
        }
        ((TextView) view.findViewById(R.id.bank_name)).setText(data.get(position).title);
        return view;
    }
}
