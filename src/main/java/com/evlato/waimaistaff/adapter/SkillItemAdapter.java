package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Items;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of skill tags; each tag shows as selected or unselected, and one position can
 * be toggled on top of the server's selection.
 */
public class SkillItemAdapter extends BaseAdapter {

    private Context context;
    private List<Items> data = new ArrayList<Items>();
    /**
     * Toggled position; -1 means nothing has been tapped yet, so selection comes from each item's
     * is_selected flag.
     */
    private int position = -1;

    public SkillItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Setting a position draws that row toggled from its item's is_selected; the toggle of the
     * position set before is first kept in that item's is_selected.
     */
    public void setPosition(int position) {
        if (this.position != -1) {
            Items tapped = data.get(this.position);
            tapped.is_selected = "1".equals(tapped.is_selected) ? "0" : "1";
        }
        this.position = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Rows are recycled: a reused view keeps its holder in the tag; its colours and close icon
        // are drawn again below.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_skill_item, null);
            holder = new ViewHolder();
            holder.skill = view.findViewById(R.id.skill_item_text);
            holder.skillClose = view.findViewById(R.id.skill_close);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.skill.setText(data.get(position).title);
        final String isSelected = data.get(position).is_selected;
        // Only "1" counts as selected; null, empty or any other value draws the row unselected.
        if (!TextUtils.isEmpty(isSelected) && isSelected.equals("1")) {
            holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.verify_ok_bg));
            holder.skillClose.setVisibility(View.VISIBLE);
            holder.skill.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.enter_edit_bg));
            holder.skillClose.setVisibility(View.GONE);
            holder.skill.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // Toggle flips the styling applied just above from the item, so every bind of the row
        // shows the same.
        if (this.position == position) {
            if (holder.skillClose.getVisibility() == View.VISIBLE) {
                holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.enter_edit_bg));
                holder.skillClose.setVisibility(View.GONE);
                holder.skill.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                holder.skill.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.verify_ok_bg));
                holder.skillClose.setVisibility(View.VISIBLE);
                holder.skill.setTextColor(context.getResources().getColor(R.color.white));
            }

        }

        return view;
    }

    class ViewHolder {
        TextView skill;
        ImageView skillClose;
    }
}
