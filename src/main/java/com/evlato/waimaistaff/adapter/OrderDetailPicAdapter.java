/*
 * Shows image URLs as thumbnails. setData stores the URL list and refreshes, and each getView asks
 * Glide to load the URL at that position into the row's detail_pic view.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photo thumbnails loaded from URLs; position i shows the i-th URL given to setData, which
 * callers rely on when they open the full-screen viewer.
 */
public class OrderDetailPicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setData, which stores the caller's list without copying it; a null list would
     * fail in getCount.
     */
    private List<String> data = new ArrayList<>();

    public OrderDetailPicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the layout's own size
            // parameters inside the grid.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_order_detail_pic, parent, false);
        }
        // Glide gets the recycled ImageView on every bind, so a reused cell's new URL replaces the
        // load started for its old position.
        Glide.with(context).load(data.get(position)).into((ImageView) view.findViewById(R.id.detail_pic));
        return view;
    }
}
