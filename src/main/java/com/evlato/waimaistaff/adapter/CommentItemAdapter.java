/*
 * Feeds a ListView with one row per customer comment (Items). Each row shows the avatar, name,
 * star score, post time and text, an optional photo grid, and either the existing reply or a reply
 * button. setData swaps in a new list and triggers a redraw. getView inflates adapter_comment_item
 * only when no recycled row is offered, caches the ViewHolder in the row's tag, and refills every
 * widget from the Items at that position. Tapping a photo opens LookImageActivity with all the
 * comment's photo URLs and the tapped index. Tapping reply opens ReplyActivity with that comment's
 * comment_id.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.LookImageActivity;
import com.evlato.waimaistaff.activity.ReplyActivity;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.GlideCircleTransform;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class CommentItemAdapter extends BaseAdapter {
    /**
     * The list starts empty, so getCount is 0 until setData runs.
     */
    List<Items> data = new ArrayList<>();

    Context context;

    public CommentItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later changes to it appear on
     * the next redraw.
     */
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
        // The id is just the position, so ids do not follow an item when setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A non-null convertView is a recycled row that already carries its ViewHolder in the tag;
        // every widget below is reset so that no values are left over from the earlier row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This stops the nested grid from taking focus, which in a ListView row would keep the row
        // itself from receiving clicks.
        holder.commentPics.setFocusable(false);

        final Items subData = data.get(position);

        // photos must not be null. When it is empty the grid is hidden; otherwise a fresh
        // OrderDetailPicAdapter is built on every bind.
        if (subData.photos.size() == 0) {
            holder.commentPics.setVisibility(View.GONE);
        } else {
            OrderDetailPicAdapter adapter = new OrderDetailPicAdapter(context);
            holder.commentPics.setVisibility(View.VISIBLE);
            adapter.setData(subData.photos);
            holder.commentPics.setAdapter(adapter);

            // Inside this listener, position shadows the row position and means the index of the
            // tapped photo within subData.photos; it is sent as "page".
            holder.commentPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        final int position, long id) {
                    Intent i = new Intent(context, LookImageActivity.class);
                    Bundle b = new Bundle();
                    b.putStringArrayList("pics", subData.photos);
                    i.putExtras(b);
                    i.putExtra("page", position);
                    context.startActivity(i);
                }
            });
        }
        // Both branches set both layouts, because a recycled row may have shown the other state. A
        // null or empty reply shows the reply button.
        if (TextUtils.isEmpty(subData.reply)) {
            holder.replyLayout.setVisibility(View.GONE);
            holder.replyBtnLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyBtnLayout.setVisibility(View.GONE);
            holder.replyContent.setText(subData.reply);
            // reply_time and dateline are formatted with the same "yyyy-MM-dd HH:mm" pattern by
            // Utils.convertDate.
            holder.replyTime.setText(Utils.convertDate(subData.reply_time, "yyyy-MM-dd HH:mm"));
        }
        holder.evaluationContent.setText(subData.content);
        // The empty-string concatenation always hands Glide a String built from member_face.
        Glide.with(context).load("" + subData.member_face)
                .transform(new GlideCircleTransform(context))
                .into(holder.evaluationHead);
        holder.evaluationName.setText(subData.member_name);
        // score must be an integer string, for example "4" sets progress 4; any other text throws
        // NumberFormatException and breaks the row.
        holder.evaluationStar.setProgress(Integer.parseInt(subData.score));
        // The post time is shown wrapped in parentheses, unlike the reply time.
        holder.evaluationTime.setText("(" + Utils.convertDate(subData.dateline, "yyyy-MM-dd HH:mm") + ")");
        // A new listener replaces the old one on each bind, so a recycled row never opens the
        // previous comment.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ReplyActivity.class);
                // The item is read from data at click time, so it follows the list as it is when
                // tapped, not subData.
                i.putExtra("comment_id", data.get(position).comment_id);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.evaluation_head)
        ImageView evaluationHead;
        @BindView(R.id.evaluation_name)
        TextView evaluationName;
        @BindView(R.id.evaluation_time)
        TextView evaluationTime;
        @BindView(R.id.evaluation_content)
        TextView evaluationContent;
        @BindView(R.id.evaluation_star)
        RatingBar evaluationStar;
        @BindView(R.id.evaluation_layout)
        RelativeLayout evaluationLayout;
        @BindView(R.id.comment_pics)
        GridViewForScrollView commentPics;
        @BindView(R.id.reply_content)
        TextView replyContent;
        @BindView(R.id.reply_time)
        TextView replyTime;
        @BindView(R.id.reply_layout)
        LinearLayout replyLayout;
        @BindView(R.id.reply)
        TextView reply;
        @BindView(R.id.reply_btn_layout)
        RelativeLayout replyBtnLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
