/*
 * Turns a list of Items into order rows for a BaseAdapter-backed list. Each row shows the order
 * type label, an optional dispatch countdown with a give-up button, the fee, pickup and drop-off
 * addresses with distances, and call buttons for "waimai" orders. An action button is driven by
 * JudgeWaimaiOrderStatus or JudgeRunOrderStatus. User actions and countdown ends are reported back
 * as an action string plus row position through OnChangeListener. The caller owns the list through
 * setDatas and appendDatas and hides the action row through setStatus. A listener must be set
 * before any row can be clicked or a countdown can end. The tvOne button opens a path activity
 * chosen by order type, passing the order's coordinates and status as extras.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.MaiLookPathActivity;
import com.evlato.waimaistaff.activity.PaotuiLookPathActivity;
import com.evlato.waimaistaff.activity.SongLookPathActivity;
import com.evlato.waimaistaff.activity.WaimaiLookPathActivity;
import com.evlato.waimaistaff.activity.WaimaiLookPathActivityGMS;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.utils.JudgeRunOrderStatus;
import com.evlato.waimaistaff.utils.JudgeWaimaiOrderStatus;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑腿下单列表的适配器
 */
public class RunOrderAdapter extends BaseAdapter {

    /**
     * Backing list; setDatas stores the caller's list reference itself, so a later appendDatas
     * adds into that same list object.
     */
    private List<Items> itemses;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Receives every row action; all click and countdown callbacks call it without a null check.
     */
    private OnChangeListener changeListener;
    /**
     * List-level mode set by setStatus; only 4 and 5 change rendering, by hiding the action row.
     * The local status variables in the two show methods are separate values from the Judge
     * classes.
     */
    private int status;

    /**
     * Starts with an empty list so getCount and appendDatas work before any setDatas call.
     */
    public RunOrderAdapter(final Context context) {
        this.itemses = new ArrayList<>();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getCount() {
        // The null guard lets setDatas(null) show an empty list instead of failing here.
        return itemses == null ? 0 : itemses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Items; callers get the order through
        // getDatas().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify, so the new mode only shows on rows bound after the next refresh.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setDatas(List<Items> datas) {
        this.itemses = datas;
        notifyDataSetChanged();
    }

    /**
     * datas must be non-null. An empty page leaves the list unchanged and shows a no-more-data
     * toast, and the list is notified either way.
     */
    public void appendDatas(List<Items> datas) {
        if (datas.size() == 0) {
            ToastUtil.show(context, R.string.没有更多数据了);
        } else {
            itemses.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<Items> getDatas() {
        return itemses;
    }

    /**
     * Recycles rows through the holder stored in the view tag. Every branch below sets both states
     * of each visibility, text and listener it touches, so a reused row does not keep the previous
     * order's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.adapter_run_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Items item = itemses.get(position);

        // Only "waimai", "song" and "buy" get a type label; other types, and a null type, clear
        // it.
        if ("waimai".equals(item.type)) {
            holder.tvOrderType.setText(R.string.外卖单);
        } else if ("song".equals(item.type)) {
            holder.tvOrderType.setText(R.string.帮我送);
        } else if ("buy".equals(item.type)) {
            holder.tvOrderType.setText(R.string.帮我买);
        } else {
            holder.tvOrderType.setText("");
        }

        // 派单时显示倒计时和放弃按钮
        if (!TextUtils.isEmpty(item.is_paidan) && item.is_paidan.equals("1")) {
            holder.rlOrder.setVisibility(View.VISIBLE);
            holder.tvTip.setText(TextUtils.isEmpty(item.paidan_intro) ? "备注:无" : item.paidan_intro);
            // paidan_ltime is read as a deadline in epoch seconds and compared with the current
            // time in seconds; for example, a deadline of 1090 at 1000 gives cha = 90 and a 90000
            // ms countdown. Long.parseLong throws if paidan_ltime is null or not numeric.
            long cha = Long.parseLong(item.paidan_ltime) - System.currentTimeMillis() / 1000;
            holder.countdownview.start(cha * 1000);
            // The listener is replaced on every bind, so only the current order's position is
            // reported. Expiry and the give-up click both send "order_cancel", so the caller
            // cannot tell them apart.
            holder.countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    changeListener.change("order_cancel", position);
                }
            });
            holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeListener.change("order_cancel", position);
                }
            });
        } else {
            // A countdown started for a previous item on a recycled view is stopped, so its end
            // listener never reports this order.
            holder.rlOrder.setVisibility(View.GONE);
            holder.countdownview.stop();
        }

        holder.tvSendTime.setText(item.pei_time_label);
        holder.tvFright.setText(context.getString(R.string.￥) + item.paotui_amount);

        // An empty o_addr hides the pickup icon, distance and address row together;
        // MaiLookPathActivity receives the same test as is_appoint.
        if (TextUtils.isEmpty(item.o_addr)) {
            holder.ivOrderTake.setVisibility(View.GONE);
            holder.tvDistanceOne.setVisibility(View.GONE);
            holder.llTakeAddress.setVisibility(View.GONE);
        } else {
            holder.ivOrderTake.setVisibility(View.VISIBLE);
            holder.tvDistanceOne.setVisibility(View.VISIBLE);
            holder.llTakeAddress.setVisibility(View.VISIBLE);
            holder.tvDistanceOne.setText(item.juli_qidian);
            holder.tvTakeAddress.setText(item.o_addr);
        }

        // Address and house are joined with no separator.
        holder.tvSendAddress.setText(item.addr + item.house);
        holder.tvDistanceTwo.setText(item.juli_zhongdian);

        // 外卖单有联系信息
        if ("waimai".equals(item.type)) {
            // For "waimai" rows the names are shown but the phone text views are hidden; the
            // pickup call icon dials item.phone and the drop-off one dials item.mobile. Other
            // types hide the whole info rows, so their stale call listeners are never reachable.
            holder.llTakeInfo.setVisibility(View.VISIBLE);
            holder.llSendInfo.setVisibility(View.VISIBLE);
            holder.ivTakeCall.setVisibility(View.VISIBLE);
            holder.ivTakeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.showCallPhoneDialog(context, "拨打电话", item.phone);
                }
            });
            holder.ivSendCall.setVisibility(View.VISIBLE);
            holder.ivSendCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.showCallPhoneDialog(context, "拨打电话", item.mobile);
                }
            });
            holder.tvTakeName.setText(item.shop_name);
            holder.tvTakePhone.setVisibility(View.GONE);
            holder.tvSendName.setText(item.contact);
            holder.tvSendPhone.setVisibility(View.GONE);
        } else {
            holder.llTakeInfo.setVisibility(View.GONE);
            holder.llSendInfo.setVisibility(View.GONE);
            holder.ivTakeCall.setVisibility(View.GONE);
            holder.ivSendCall.setVisibility(View.GONE);
        }

        // 外卖单的状态显示
        if ("waimai".equals(item.type)) {
            showWaimaiOrderStatus(item, holder, position);
        } else {
            showRunOrderStatus(item, holder, position);
        }

        // 判断是否隐藏按钮
        if (status == 4 || status == 5) {
            // The field defaults to 0, so the action row shows until setStatus passes 4 or 5.
            holder.llOrderStatus.setVisibility(View.GONE);
        } else {
            holder.llOrderStatus.setVisibility(View.VISIBLE);
        }
        // The coordinate strings are parsed only when tvOne is clicked, so they must be numeric
        // then; Double.parseDouble throws on null or malformed text, and nothing here catches it.
        holder.tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                if ("waimai".equals(item.type)) {
                    // The waimai path screen depends on BaseApplication.MAP equalling Api.GAODE or
                    // Api.GOOGLE. Its money extra is pei_amount, while every other type passes
                    // paotui_amount.
                    if (BaseApplication.MAP.equals(Api.GAODE)) {
                        i.setClass(context, WaimaiLookPathActivity.class);
                    } else if (BaseApplication.MAP.equals(Api.GOOGLE)){
                        i.setClass(context, WaimaiLookPathActivityGMS.class);
                    }
                    i.putExtra("staff_id", item.staff_id);
                    i.putExtra("money", item.pei_amount);
                    i.putExtra("o_lat", Double.parseDouble(item.o_lat));
                    i.putExtra("o_lng", Double.parseDouble(item.o_lng));
                    i.putExtra("lat", Double.parseDouble(item.lat));
                    i.putExtra("lng", Double.parseDouble(item.lng));
                    i.putExtra("order_status", item.order_status);
                    i.putExtra("label", item.order_status_label);
                    i.putExtra("order_id", item.order_id);
                } else if ("song".equals(item.type)) {
                    i.setClass(context, SongLookPathActivity.class);
                    i.putExtra("money", item.paotui_amount);
                    i.putExtra("o_lat", Double.parseDouble(item.o_lat));
                    i.putExtra("o_lng", Double.parseDouble(item.o_lng));
                    i.putExtra("lat", Double.parseDouble(item.lat));
                    i.putExtra("lng", Double.parseDouble(item.lng));
                    i.putExtra("order_status", item.order_status);
                    i.putExtra("label", item.order_status_label);
                    i.putExtra("order_id", item.order_id);
                } else if ("buy".equals(item.type)) {
                    i.setClass(context, MaiLookPathActivity.class);
                    i.putExtra("is_appoint", !TextUtils.isEmpty(item.o_addr));
                    i.putExtra("money", item.paotui_amount);
                    i.putExtra("o_lat", Double.parseDouble(item.o_lat));
                    i.putExtra("o_lng", Double.parseDouble(item.o_lng));
                    i.putExtra("lat", Double.parseDouble(item.lat));
                    i.putExtra("lng", Double.parseDouble(item.lng));
                    i.putExtra("order_status", item.order_status);
                    i.putExtra("label", item.order_status_label);
                    i.putExtra("order_id", item.order_id);
                } else {
                    i.setClass(context, PaotuiLookPathActivity.class);
                    i.putExtra("lat", Double.parseDouble(item.lat));
                    i.putExtra("lng", Double.parseDouble(item.lng));
                    i.putExtra("order_status", item.order_status);
                    i.putExtra("money", item.paotui_amount);
                    i.putExtra("label", item.order_status_label);
                    i.putExtra("order_id", item.order_id);
                }
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Maps the run-order state from JudgeRunOrderStatus onto the tvTwo button. A selected button
     * is actionable and reports a run_* action. 109, 110 and 111 deselect it and leave it with no
     * listener; 111 shows the server's label.
     */
    private void showRunOrderStatus(final Items item, ViewHolder holder, final int position) {
        // Uses both order_status and type, so the same state code can map to different steps for
        // different run types.
        int status = JudgeRunOrderStatus.result(item.order_status, item.type);
        // Selection and listener are reset first, so a recycled view keeps neither the unselected
        // look nor the action of an earlier order.
        holder.tvTwo.setSelected(true);
        holder.tvTwo.setOnClickListener(null);
        switch (status) {
            // 接单
            case JudgeRunOrderStatus.STATUS_RECEIVE:
                holder.tvTwo.setText(R.string.接单);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("run_receive", position);
                    }
                });
                break;
            // 开始执行
            case JudgeRunOrderStatus.STATUS_TO_DO:
                // Only the label varies by type, and unrecognised types get the generic
                // service-start text; every type reports "run_to_do".
                if ("song".equals(item.type)) {
                    holder.tvTwo.setText(R.string.已取件);
                } else if ("buy".equals(item.type)) {
                    holder.tvTwo.setText(R.string.已购买);
                } else if ("paidui".equals(item.type)){
                    holder.tvTwo.setText(R.string.排队开始);
                } else if ("chongwu".equals(item.type)){
                    holder.tvTwo.setText(R.string.照顾开始);
                } else if ("seat".equals(item.type)){
                    holder.tvTwo.setText(R.string.开始占座);
                } else {
                    holder.tvTwo.setText(R.string.开始服务);
                }
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("run_to_do", position);
                    }
                });
                break;
            // 已送达
            case JudgeRunOrderStatus.STATUS_DONE:
                if ("song".equals(item.type)) {
                    holder.tvTwo.setText(R.string.已送达);
                } else if ("buy".equals(item.type)) {
                    holder.tvTwo.setText(R.string.已送达);
                } else if ("paidui".equals(item.type)){
                    holder.tvTwo.setText(R.string.排队结束);
                } else if ("chongwu".equals(item.type)){
                    holder.tvTwo.setText(R.string.照顾结束);
                } else if ("seat".equals(item.type)){
                    holder.tvTwo.setText(R.string.占座结束);
                } else {
                    holder.tvTwo.setText(R.string.完成服务);
                }
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("run_done", position);
                    }
                });
                break;
            // 设定总额
            case JudgeRunOrderStatus.STATUS_SET_MONEY:
                holder.tvTwo.setText(R.string.设定总额);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("run_set_money", position);
                    }
                });
                break;
            // 已设定总额
            case JudgeRunOrderStatus.STATUS_SET_MONEY_COMPLETE:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(R.string.已设定总额);
                break;
            // 订单完成
            case JudgeRunOrderStatus.STATUS_COMPLETE:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(R.string.已完成);
                break;
            // 只显示订单状态
            case JudgeRunOrderStatus.STATUS_OTHER:
                holder.tvTwo.setSelected(false);
                holder.tvTwo.setText(item.order_status_label);
                break;
            // Any other state leaves the text from the previous binding, with the button selected
            // and no listener.
            default:
                break;
        }
    }

    /**
     * Derives the state from staff_id and order_status. The actions "receive", "send" and
     * "send_complete" have no run_ prefix, so the caller can tell waimai steps from run-order
     * steps by the action string alone.
     */
    private void showWaimaiOrderStatus(final Items item, ViewHolder holder, final int position) {
        int status = JudgeWaimaiOrderStatus.result(item.staff_id, item.order_status);
        // Same reset as in showRunOrderStatus: selected with no listener unless a case below
        // attaches one.
        holder.tvTwo.setSelected(true);
        holder.tvTwo.setOnClickListener(null);
        Log.e("xxxxx", "" + status);
        switch (status) {
            // 接单
            case JudgeWaimaiOrderStatus.STATUS_RECEIVE:
                holder.tvTwo.setText(R.string.接单);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("receive", position);
                    }
                });
                break;
            // 配送
            case JudgeWaimaiOrderStatus.STATUS_START_SEND:
                holder.tvTwo.setText(R.string.配送);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("send", position);
                    }
                });
                break;
            // 已送达
            case JudgeWaimaiOrderStatus.STATUS_WILL_COMPLETE_SEND:
                holder.tvTwo.setText(R.string.已送达);
                holder.tvTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeListener.change("send_complete", position);
                    }
                });
                break;
            // 只显示订单状态
            case JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL:
                holder.tvTwo.setSelected(false);
                // For 108 the server-provided label is shown as-is, and the button is deselected.
                holder.tvTwo.setText(item.order_status_label);
                break;
            // Unmatched states keep the previous text, as in the run-order method.
            default:
                break;
        }
    }

    /**
     * Fields are package-visible rather than private so ButterKnife's binder can assign and clear
     * them directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_order_type)
        TextView tvOrderType;
        @BindView(R.id.tv_send_time)
        TextView tvSendTime;
        @BindView(R.id.tv_fright)
        TextView tvFright;
        @BindView(R.id.tv_distance_one)
        TextView tvDistanceOne;
        @BindView(R.id.iv_order_take)
        ImageView ivOrderTake;
        @BindView(R.id.tv_distance_two)
        TextView tvDistanceTwo;
        @BindView(R.id.ll_take_info)
        LinearLayout llTakeInfo;
        @BindView(R.id.ll_send_info)
        LinearLayout llSendInfo;
        @BindView(R.id.tv_take_name)
        TextView tvTakeName;
        @BindView(R.id.tv_take_phone)
        TextView tvTakePhone;
        @BindView(R.id.tv_take_address)
        TextView tvTakeAddress;
        @BindView(R.id.iv_take_call)
        ImageView ivTakeCall;
        @BindView(R.id.ll_take_address)
        LinearLayout llTakeAddress;
        @BindView(R.id.tv_send_name)
        TextView tvSendName;
        @BindView(R.id.tv_send_phone)
        TextView tvSendPhone;
        @BindView(R.id.tv_send_address)
        TextView tvSendAddress;
        @BindView(R.id.iv_send_call)
        ImageView ivSendCall;
        @BindView(R.id.tv_one)
        TextView tvOne;
        @BindView(R.id.tv_two)
        TextView tvTwo;
        @BindView(R.id.ll_order_status)
        LinearLayout llOrderStatus;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.tv_giveup)
        TextView tvGiveup;
        @BindView(R.id.rl_order)
        RelativeLayout rlOrder;
        @BindView(R.id.countdownview)
        CountdownView countdownview;

        ViewHolder(View view) {
            // Binding fails if the row layout lacks any of the ids above, so the holder is only
            // created fully populated.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The position is the row index at bind time; the caller resolves the order through
     * getDatas(), since getItem returns only the index.
     */
    public interface OnChangeListener {
        void change(String action, int position);
    }
}
