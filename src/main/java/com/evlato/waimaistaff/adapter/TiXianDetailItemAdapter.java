/*
 * Fills a list with one row per Items entry, each showing a status with its own colours, an
 * optional reason, a time, account info and a minus-signed amount. setData swaps in a new list and
 * redraws. getView inflates a row only once and keeps its ButterKnife-bound holder in the view's
 * tag. Every bind then writes all shown fields from the item at that position.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TiXianDetailItemAdapter extends BaseAdapter {
    private Context context;
    private List<Items> data = new ArrayList<>();

    public TiXianDetailItemAdapter(Context context) {
        this.context = context;
    }

    //设置数据集合
    public void setData(List<Items> data) {
        // The list is kept by reference, so later changes to it show after the next
        // notifyDataSetChanged; a null list makes getCount throw.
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
        // Ids are positions, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // bound.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tixian_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String tixianStatus = data.get(position).status;
        // Hidden first because a recycled row may still show the reason of an earlier item that
        // used the third branch.
        holder.rejectReason.setVisibility(View.GONE);
        // Only "0" and "1" have their own text and colours; every other value takes the last
        // branch and shows the item's reason.
        if (tixianStatus.equals("0")) {
            holder.tixianStatus.setText(R.string.提现待审中);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.black));

        } else if (tixianStatus.equals("1")) {
            holder.tixianStatus.setText(R.string.提现成功);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.green));

        } else{
            holder.tixianStatus.setText(R.string.提现被拒绝);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.gGray));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.gGray));
            // Only a rejected row shows its reason; the others hide it (above).
            holder.rejectReason.setVisibility(View.VISIBLE);
            holder.rejectReason.setText(context.getResources().getString(R.string.原因) + "("+data.get(position).reason+")");
        }
        // The time is formatted with the pattern yyyy-MM-dd HH:mm and wrapped in parentheses.
        holder.tixianTime.setText("(" + Utils.convertDate(data.get(position).dateline, "yyyy-MM-dd HH:mm") + ")");
        holder.accountInfo.setText(context.getResources().getString(R.string.tixian_zhanghu_weixin2) + data.get(position).account_info);
        // The amount is shown as given with a minus sign in front, e.g. money "12.50" shows as
        // -12.50.
        holder.tixianMoney.setText("-" + data.get(position).money);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tixian_status)
        TextView tixianStatus;
        @BindView(R.id.reject_reason)
        TextView rejectReason;
        @BindView(R.id.tixian_time)
        TextView tixianTime;
        @BindView(R.id.account)
        TextView account;
        @BindView(R.id.account_info)
        TextView accountInfo;
        @BindView(R.id.tixian_money)
        TextView tixianMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
