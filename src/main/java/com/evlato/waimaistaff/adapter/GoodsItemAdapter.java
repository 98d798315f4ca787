/*
 * Feeds order products into list rows. setData swaps in the list and refreshes. getView inflates a
 * row once and caches its three TextViews in a ViewHolder kept as the view tag.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Line items of a take-out order: name, quantity and price of each product.
 */
public class GoodsItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Empty until setData, which stores the caller's list without copying it; a null list would
     * fail in getCount.
     */
    private List<Product> data = new ArrayList<>();

    public GoodsItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Product> data) {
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
        ViewHolder holder;
        // A new row builds a ViewHolder and stores it as the tag; a recycled row reads it back and
        // skips the lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, null);
            holder = new ViewHolder();
            holder.productName = (TextView) view.findViewById(R.id.product_name);
            holder.productNumber = (TextView) view.findViewById(R.id.product_number);
            holder.productPrice = (TextView) view.findViewById(R.id.product_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Product product = data.get(position);
        holder.productName.setText(product.product_name);
        // The quantity gets an x prefix, e.g. 3 shows x3; the price follows the R.string.￥ text,
        // e.g. 12.5 shows that prefix then 12.5.
        holder.productNumber.setText("x" + product.product_number);
        holder.productPrice.setText(context.getString(R.string.￥) + product.product_price);
        return view;
    }

    /**
     * Holds the three TextViews of one row so a recycled row is rebound without searching its
     * views again.
     */
    class ViewHolder {
        TextView productName;
        TextView productNumber;
        TextView productPrice;
    }
}
