/*
 * Shows a delivery staff member's order list in a RecyclerView, and lays out and acts on each row
 * according to the order's type string and status code. onBindViewHolder fills the shared fields
 * and maps the type to a view-type constant. It then calls waimaiOrderStatus or paotuiOrderStatus
 * to set the action button, and a layout branch to set the addresses. The action button opens a
 * confirmation dialog whose confirm button sends a JSON request through requestOrderWork or
 * requestSetMoney. Results are posted on the EventBus under the tags receiving_success,
 * pending_changed and complete_changed. The fields subData and view are rewritten on every bind
 * and every inflate, and the helpers and network callbacks read them afterwards.
 */
package com.evlato.waimaistaff.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.MaiLookPathActivity;
import com.evlato.waimaistaff.activity.PaotuiLookPathActivity;
import com.evlato.waimaistaff.activity.SongLookPathActivity;
import com.evlato.waimaistaff.activity.WaimaiLookPathActivity;
import com.evlato.waimaistaff.activity.WaimaiLookPathActivityGMS;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;
import com.evlato.waimaistaff.widget.SetMoneyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaotuiOrderAdapter extends RecyclerView.Adapter<PaotuiOrderAdapter.PaotuiViewHolder> {
    /**
     * View-type codes returned by getItemViewType. A type string not matched there yields 0, which
     * has no constant, and onBindViewHolder sends it to its default branch.
     */
    public static final int WAIMAI = 1;
    public static final int SONG = 2;
    public static final int MAI = 3;
    public static final int PAI = 4;
    public static final int CHONGWU = 5;
    public static final int ZHANZUO = 6;

    /**
     * Starts empty so getItemCount returns 0 before setData is called. setData replaces this
     * reference with the caller's list and does not copy it.
     */
    private List<Items> data = new ArrayList<>();
    private Context context;
    /**
     * Optional row click callback. It is attached to a row only during a bind in which it is
     * non-null.
     */
    private OnItemClickListener listener;
    /**
     * Item of the most recent onBindViewHolder call. It is passed to the status and layout helpers
     * within that same bind, while click handlers read data.get(position) instead.
     */
    private Items subData;
    /**
     * Row view from the latest onCreateViewHolder call. The request callbacks use it as the
     * Snackbar anchor, whichever row it belongs to.
     */
    private View view;

    public PaotuiOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the whole list and redraws every row, with no per-item change notice.
     */
    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the item's type string in order, for example "waimai" gives WAIMAI (1), "buy"
        // gives MAI (3) and "paidui" gives PAI (4); any other string gives 0. The type must be
        // non-null, since equals is called on it.
        return (data.get(position).type.equals("waimai")) ? WAIMAI :
                (data.get(position).type.equals("buy")) ? MAI :
                        (data.get(position).type.equals("chongwu")) ? CHONGWU :
                                (data.get(position).type.equals("seat")) ? ZHANZUO :
                                        (data.get(position).type.equals("song")) ? SONG :
                                                (data.get(position).type.equals("paidui")) ? PAI : 0;
    }

    @Override
    public PaotuiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses this one layout, and rows differ only in what onBindViewHolder
        // fills, shows or hides. The inflated view is also kept in the view field for Snackbar
        // messages.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_paotui_order_item, null);
        return new PaotuiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaotuiViewHolder holder, final int position) {
        // With no listener set, this bind attaches no row click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    listener.onClick(v, position);

                }
            });
        }
        // The fields filled from here down to the switch are common to every order type.
        subData = data.get(position);
        holder.userName.setText(subData.contact);
        holder.userPhone.setText(subData.mobile);
        holder.orderId.setText(subData.order_id);
        // dateline is formatted through Utils.convertDate using this minute-precision pattern.
        holder.orderTime.setText(Utils.convertDate(subData.dateline, "yyyy-MM-dd HH:mm"));
        // Every type shows the ￥ string resource followed directly by paotui_amount; for example
        // an amount of "12.5" shows that prefix and then 12.5. The waimai path screen is given
        // pei_amount instead.
        holder.orderMoney.setText(context.getString(R.string.￥) + subData.paotui_amount);
        holder.orderStatus.setText(subData.order_status_label);
        // The money label is reset on every bind because the holder may be recycled.
        holder.moneyLabel.setText(R.string.配送费);
        // The raw status code string, read once so the status helpers and the switch work from the
        // same value.
        final String orderStatus = data.get(position).order_status;
        // The view type is kept in a final local so the path button's click handler can choose its
        // screen from it.
        final int type = getItemViewType(position);
        // In each branch a status helper first sets the receiving button, and the rest of the
        // branch then fills the address block for that type.
        switch (type) {
            case WAIMAI:
                //外卖单
                waimaiOrderStatus(orderStatus, holder, position, subData);
                holder.peiLayout.setVisibility(View.VISIBLE);
                // Only waimai rows show the delivery-time line: pei_time_label is wrapped in
                // parentheses, so a label "x" shows "(x)".
                holder.peiTime.setText("(" + subData.pei_time_label + ")");
                // In the two-address layout, juli_qidian sits beside the start address o_addr and
                // juli_zhongdian beside the destination addr.
                holder.getDistance.setText(subData.juli_qidian);
                holder.toDistance.setText(subData.juli_zhongdian);
                holder.orderAddress.setText(subData.o_addr);
                holder.toAddress.setText(subData.addr);
                holder.shopName.setText(subData.shop_name);
                holder.orderType.setText(R.string.外卖单);
                holder.shopName.setVisibility(View.VISIBLE);
                holder.topText.setText(R.string.商家);
                holder.bottomText.setText(R.string.客户);
                holder.isAppoint.setVisibility(View.GONE);
                holder.topImg.setImageResource(R.mipmap.order_address);
                holder.bottomImg.setImageResource(R.mipmap.order_addr_orange);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Song rows use the paotui status rules and the same two-address layout as waimai, but
            // hide the delivery-time line, the shop name and the badge.
            case SONG:
                //帮我送
                paotuiOrderStatus(orderStatus, holder, position, subData);
                holder.peiLayout.setVisibility(View.GONE);
                holder.isAppoint.setVisibility(View.GONE);
                holder.getDistance.setText(subData.juli_qidian);
                holder.toDistance.setText(subData.juli_zhongdian);
                holder.orderAddress.setText(subData.o_addr);
                holder.toAddress.setText(subData.addr);
                holder.orderType.setText(R.string.帮我送);
                holder.shopName.setVisibility(View.GONE);
                holder.topText.setText(R.string.取货地址);
                holder.bottomText.setText(R.string.收货地址);
                holder.topImg.setImageResource(R.mipmap.order_address);
                holder.bottomImg.setImageResource(R.mipmap.order_addr_orange);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Buy rows also use two addresses, with the badge in place of the shop name.
            case MAI:
                //帮我买
                paotuiOrderStatus(orderStatus, holder, position, subData);
                holder.peiLayout.setVisibility(View.GONE);
                // A buy order with no o_addr uses the "no appointed place" badge and hides the
                // start distance; one with an o_addr shows it again on a recycled row.
                if (TextUtils.isEmpty(subData.o_addr)) {
                    holder.isAppoint.setImageResource(R.mipmap.order_label_appointno);
                    holder.getDistance.setVisibility(View.GONE);
                } else {
                    holder.isAppoint.setImageResource(R.mipmap.order_label_appoint);
                    holder.getDistance.setVisibility(View.VISIBLE);
                }
                holder.getDistance.setText(subData.juli_qidian);
                holder.toDistance.setText(subData.juli_zhongdian);
                holder.orderAddress.setText(subData.o_addr);
                holder.toAddress.setText(subData.addr);
                holder.orderType.setText(R.string.帮我买);
                holder.shopName.setVisibility(View.GONE);
                holder.topText.setText(R.string.购买地址);
                holder.bottomText.setText(R.string.收货地址);
                holder.topImg.setImageResource(R.mipmap.order_address);
                holder.bottomImg.setImageResource(R.mipmap.order_addr_orange);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Queue, pet-care and seat orders differ only in the order-type label. singleViewType
            // collapses their address block to a single row.
            case PAI:
                //帮我排队
                paotuiOrderStatus(orderStatus, holder, position, subData);
                holder.orderType.setText(R.string.代排队);
                singleViewType(holder, subData);
                break;
            case CHONGWU:
                //宠物托管
                paotuiOrderStatus(orderStatus, holder, position, subData);
                holder.orderType.setText(R.string.宠物照顾);
                singleViewType(holder, subData);
                break;
            case ZHANZUO:
                //代替占座
                paotuiOrderStatus(orderStatus, holder, position, subData);
                holder.orderType.setText(R.string.餐馆占座);
                singleViewType(holder, subData);
                break;

            // Handles view type 0, meaning any unmatched type string, in the same way as the
            // single-address paotui types.
            default:
                paotuiOrderStatus(orderStatus, holder, position, subData);
                holder.orderType.setText(R.string.其他);
                singleViewType(holder, subData);
                break;
        }
        // Opens a map screen chosen by the order type captured at bind time. The coordinates are
        // parsed from the item's strings with Double.parseDouble, and the values are read from
        // data.get(position) when the button is clicked.
        holder.lookPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // For waimai, BaseApplication.MAP picks the screen: Api.GAODE gives
                // WaimaiLookPathActivity and Api.GOOGLE gives WaimaiLookPathActivityGMS. Waimai is
                // also the only type that sends staff_id and that uses pei_amount as money.
                if (type == WAIMAI) {
                    if (BaseApplication.MAP.equals(Api.GAODE)) {
                        i.setClass(context, WaimaiLookPathActivity.class);
                    } else if (BaseApplication.MAP.equals(Api.GOOGLE)) {
                        i.setClass(context, WaimaiLookPathActivityGMS.class);
                    }
                    i.putExtra("staff_id", data.get(position).staff_id);
                    i.putExtra("money", data.get(position).pei_amount);
                    i.putExtra("o_lat", Double.parseDouble(data.get(position).o_lat));
                    i.putExtra("o_lng", Double.parseDouble(data.get(position).o_lng));
                    i.putExtra("lat", Double.parseDouble(data.get(position).lat));
                    i.putExtra("lng", Double.parseDouble(data.get(position).lng));
                    i.putExtra("order_status", data.get(position).order_status);
                    i.putExtra("label", data.get(position).order_status_label);
                    i.putExtra("order_id", data.get(position).order_id);
                } else if (type == SONG) {
                    i.setClass(context, SongLookPathActivity.class);
                    i.putExtra("money", data.get(position).paotui_amount);
                    i.putExtra("o_lat", Double.parseDouble(data.get(position).o_lat));
                    i.putExtra("o_lng", Double.parseDouble(data.get(position).o_lng));
                    i.putExtra("lat", Double.parseDouble(data.get(position).lat));
                    i.putExtra("lng", Double.parseDouble(data.get(position).lng));
                    i.putExtra("order_status", data.get(position).order_status);
                    i.putExtra("label", data.get(position).order_status_label);
                    i.putExtra("order_id", data.get(position).order_id);
                } else if (type == MAI) {
                    i.setClass(context, MaiLookPathActivity.class);
                    // is_appoint follows the same rule as the badge set during binding: it is true
                    // when o_addr is non-empty.
                    i.putExtra("is_appoint", !TextUtils.isEmpty(data.get(position).o_addr));
                    i.putExtra("money", data.get(position).paotui_amount);
                    i.putExtra("o_lat", Double.parseDouble(data.get(position).o_lat));
                    i.putExtra("o_lng", Double.parseDouble(data.get(position).o_lng));
                    i.putExtra("lat", Double.parseDouble(data.get(position).lat));
                    i.putExtra("lng", Double.parseDouble(data.get(position).lng));
                    i.putExtra("order_status", data.get(position).order_status);
                    i.putExtra("label", data.get(position).order_status_label);
                    i.putExtra("order_id", data.get(position).order_id);
                } else {
                    i.setClass(context, PaotuiLookPathActivity.class);
                    i.putExtra("lat", Double.parseDouble(data.get(position).lat));
                    i.putExtra("lng", Double.parseDouble(data.get(position).lng));
                    i.putExtra("order_status", data.get(position).order_status);
                    i.putExtra("money", data.get(position).paotui_amount);
                    i.putExtra("label", data.get(position).order_status_label);
                    i.putExtra("order_id", data.get(position).order_id);
                }
                context.startActivity(i);
            }
        });
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the row's userPhone text, which this bind set from
                // subData.mobile.
                showCallPhoneDialog(context.getString(R.string.拨打电话), holder.userPhone.getText().toString());
            }
        });
    }

    /**
     * Call confirmation dialog whose title is title + ":" + mobile. The negative button dials the
     * number and the positive button only dismisses the dialog.
     */
    public void showCallPhoneDialog(String title, final String mobile) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(context);
        dialog.setTitle(title + ":" + mobile)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a tel: URI from the raw number, for example "12345" gives
                        // tel:12345.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        // ACTION_CALL needs the CALL_PHONE permission. Without it, nothing is
                        // dialled, because no permission request is made here; the dialog closes.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * 外卖单各个状态的显示
     *
     * @param orderStatus
     * @param holder
     * @param position
     * @param subData
     */
    private void waimaiOrderStatus(final String orderStatus, PaotuiViewHolder holder, final int position, final Items subData) {
        // staff_id "0" is tested before the status, so an order with that staff_id shows 接单
        // whatever its order_status is. Tapping it calls staff/waimai/order/qiang with no
        // confirmation dialog.
        if (subData.staff_id.equals("0")) {
            normalText(holder.receiving);
            holder.receiving.setText(R.string.接单);
            holder.receiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("112233", "ok");
                    requestOrderWork("staff/waimai/order/qiang", data.get(position).order_id);
                }
            });
        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
            //配送状态
            normalText(holder.receiving);
            holder.receiving.setText(R.string.配送);
            holder.receiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(context.getString(R.string.确定要开始配送吗), position, "waimai", 1);
                }
            });
        } else if (orderStatus.equals("3")) {
            normalText(holder.receiving);
            holder.receiving.setText(R.string.已送达);
            holder.receiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(context.getString(R.string.确定已经送达了吗), position, "waimai", 2);
                }
            });
        } else {
            holder.receiving.setText(subData.order_status_label);
            reverseText(holder.receiving);
        }
    }

    /**
     * 跑腿单各个状态的显示
     *
     * @param orderStatus
     * @param holder
     * @param subData
     */
    private void paotuiOrderStatus(final String orderStatus, final PaotuiViewHolder holder, final int position, final Items subData) {
        // Paotui order status codes. "0" means the order is open to grab through
        // staff/paotui/order/qiang, with no confirmation. Unlike the waimai path, status decides
        // this here, not staff_id.
        if (orderStatus.equals("0")) {
            normalText(holder.receiving);
            holder.receiving.setText(R.string.接单);
            holder.receiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOrderWork("staff/paotui/order/qiang", data.get(position).order_id);
                }
            });
        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
            //开始服务状态
            normalText(holder.receiving);
            if (subData.type.equals("song")) {
                holder.receiving.setText(R.string.已取件);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经取件了吗), position, "paotui", 1);
                    }
                });
            } else if (subData.type.equals("buy")) {
                holder.receiving.setText(R.string.已购买);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经购买了吗), position, "paotui", 1);
                    }
                });
            } else if (subData.type.equals("paidui")) {
                holder.receiving.setText(R.string.排队开始);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经开始排队了吗), position, "paotui", 1);
                    }
                });
            } else if (subData.type.equals("chongwu")) {
                holder.receiving.setText(R.string.照顾开始);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经开始照顾了吗), position, "paotui", 1);
                    }
                });
            } else if (subData.type.equals("seat")) {
                holder.receiving.setText(R.string.开始占座);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经开始占座了吗), position, "paotui", 1);
                    }
                });
            } else {
                holder.receiving.setText(R.string.开始服务);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定要开始服务吗), position, "paotui", 1);
                    }
                });
            }
        } else if (orderStatus.equals("3")) {
            //完成服务状态
            normalText(holder.receiving);
            if (subData.type.equals("song")) {
                holder.receiving.setText(R.string.已送达);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经送达了吗), position, "paotui", 2);
                    }
                });
            } else if (subData.type.equals("buy")) {
                holder.receiving.setText(R.string.已送达);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经送达了吗), position, "paotui", 2);
                    }
                });
            } else if (subData.type.equals("paidui")) {
                holder.receiving.setText(R.string.排队结束);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经结束了吗), position, "paotui", 2);
                    }
                });
            } else if (subData.type.equals("chongwu")) {
                holder.receiving.setText(R.string.照顾结束);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经结束了吗), position, "paotui", 2);
                    }
                });
            } else if (subData.type.equals("seat")) {
                holder.receiving.setText(R.string.占座结束);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经结束了吗), position, "paotui", 2);
                    }
                });
            } else {
                holder.receiving.setText(R.string.完成服务);
                holder.receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(context.getString(R.string.确定已经完成服务了吗), position, "paotui", 2);
                    }
                });
            }
        } else if (orderStatus.equals("4") && subData.type.equals("buy")) {
            normalText(holder.receiving);
            holder.receiving.setText(R.string.设定总额);
            holder.receiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSetMoneyDialog(position);
                }
            });
        } else if (orderStatus.equals("5") && subData.type.equals("buy")) {
            holder.receiving.setText(R.string.已设定总额);
            reverseText(holder.receiving);
        } else if (orderStatus.equals("8")) {
            holder.receiving.setText(R.string.已完成);
            reverseText(holder.receiving);
        } else {
            holder.receiving.setText(subData.order_status_label);
            reverseText(holder.receiving);
        }
    }

    /**
     * 四种单独单行显示
     *
     * @param holder
     * @param subData
     */
    private void singleViewType(PaotuiViewHolder holder, Items subData) {
        // Single-row address layout for every type other than waimai, song and buy. It hides the
        // delivery-time line, the badge and the whole bottom address row.
        holder.peiLayout.setVisibility(View.GONE);
        holder.isAppoint.setVisibility(View.GONE);
        holder.topText.setText(R.string.服务地址);
        holder.topImg.setImageResource(R.mipmap.order_address);
        // The top row shows the whole-trip distance juli_quancheng next to the destination addr,
        // not o_addr.
        holder.getDistance.setText(subData.juli_quancheng);
        holder.orderAddress.setText(subData.addr);
        holder.bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Actionable style: enables the button and uses the theme colour. Every actionable branch
     * calls this because a recycled holder may have been disabled by reverseText.
     */
    private void normalText(TextView tv) {
        tv.setEnabled(true);
        tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
    }

    /**
     * Status-only style: disables the button so taps do nothing, and turns the text grey.
     */
    private void reverseText(TextView tv) {
        tv.setEnabled(false);
        tv.setTextColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public int getItemCount() {
        // Row count follows the current list, so it is 0 until setData is given a non-empty list.
        return data.size();
    }

    /**
     * Row click callback that receives the clicked view and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Holds one row's views. The fields are package-private so the binder class can assign them
     * when ButterKnife.bind runs in the constructor.
     */
    class PaotuiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_type)
        TextView orderType;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_phone)
        TextView userPhone;
        @BindView(R.id.order_status)
        TextView orderStatus;
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.is_appoint)
        ImageView isAppoint;
        @BindView(R.id.order_address)
        TextView orderAddress;
        @BindView(R.id.get_distance)
        TextView getDistance;
        @BindView(R.id.to_address)
        TextView toAddress;
        @BindView(R.id.to_distance)
        TextView toDistance;
        @BindView(R.id.call_phone)
        ImageView callPhone;
        @BindView(R.id.order_money)
        TextView orderMoney;
        @BindView(R.id.look_path)
        TextView lookPath;
        @BindView(R.id.receiving)
        TextView receiving;
        @BindView(R.id.bottom_img)
        ImageView bottomImg;
        @BindView(R.id.top_img)
        ImageView topImg;
        @BindView(R.id.bottom_text)
        TextView bottomText;
        @BindView(R.id.top_text)
        TextView topText;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.bottom_layout)
        LinearLayout bottomLayout;
        @BindView(R.id.pei_time_layout)
        LinearLayout peiLayout;
        @BindView(R.id.pei_time)
        TextView peiTime;
        @BindView(R.id.money_label)
        TextView moneyLabel;

        public PaotuiViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView. The Unbinder it returns is not kept here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Generic confirmation dialog: only the negative button is set, and it sends the request for
     * the order at position. For type "paotui", status 1 calls startwork and any other status
     * calls finshed.
     */
    private void showDialog(String title, final int position, final String type, final int status) {
        final RejectReceivingDialog dialog = new RejectReceivingDialog(context);
        dialog.setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equals("paotui")) {
                            if (status == 1) {
                                requestOrderWork("staff/paotui/order/startwork", data.get(position).order_id);
                            } else {
                                requestOrderWork("staff/paotui/order/finshed", data.get(position).order_id);
                            }
                        } else {
                            // For any type other than "paotui", status is ignored. A title
                            // containing the 开始 string resource calls staff/waimai/order/pei, and
                            // any other title calls staff/waimai/order/finshed.
                            if (title.contains(context.getString(R.string.开始))) {
                                requestOrderWork("staff/waimai/order/pei", data.get(position).order_id);
                            } else {
                                requestOrderWork("staff/waimai/order/finshed", data.get(position).order_id);
                            }
                        }
                    }
                }).show();
    }

    /**
     * 显示设定总额的对话框
     *
     * @param position
     */
    private void showSetMoneyDialog(final int position) {
        // The confirm button sends the trimmed input text unchanged as jiesuan_price for the order
        // at position, through staff/paotui/order/setprice.
        final SetMoneyDialog dialog = new SetMoneyDialog(context);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = dialog.inputMoney.getText().toString().trim();
                requestSetMoney("staff/paotui/order/setprice", money, data.get(position).order_id);
            }
        }).show();
    }

    /**
     * 请求设定总额
     *
     * @param money
     * @param order_id
     */
    private void requestSetMoney(final String api, String money, String order_id) {
        // The request body is {"order_id": ..., "jiesuan_price": ...}, with both values as
        // strings.
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
            o.put("jiesuan_price", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog opens before the call is queued, and both callbacks below close it.
        CustomeroadingIndicatorDialog.showProgressDialog(context);
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    CustomeroadingIndicatorDialog.dismiss();
                    StaffResponse sr = response.body();
                    // error "0" means success: the success message is posted with tag
                    // complete_changed. Any other value shows the server's message in a Snackbar
                    // anchored on the latest inflated row.
                    if (sr.error.equals("0")) {
                        EventBus.getDefault().post(context.getString(R.string.设定总额成功), "complete_changed");
                    } else {
                        SnackUtils.show(view, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(context, context.getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Transport failures close the progress dialog and show a network-error Snackbar.
                CustomeroadingIndicatorDialog.dismiss();
                SnackUtils.show(view, context.getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * 请求订单操作（接单、开始、完成）
     *
     * @param order_id
     */
    private void requestOrderWork(final String api, String order_id) {
        // Shared request for grab, start and finish actions. The body carries only order_id, and
        // api selects both the endpoint and the events posted on success.
        JSONObject o = new JSONObject();
        try {
            o.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(context);
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // body() itself does not throw, so the dialog closes before any failure on a
                    // null sr below.
                    CustomeroadingIndicatorDialog.dismiss();
                    if (sr.error.equals("0")) {
                        // Dispatches on the api path string. Both grab endpoints post true with
                        // tag receiving_success plus pending_changed. Both finish endpoints post
                        // pending_changed and complete_changed. The start endpoints post only
                        // pending_changed, carrying a status text. A path not listed here posts
                        // nothing.
                        switch (api) {
                            case "staff/paotui/order/qiang":
                                //抢跑腿单成功
                                EventBus.getDefault().post(true, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/paotui/order/startwork":
                                //开始服务
                                EventBus.getDefault().post(context.getString(R.string.开始服务), "pending_changed");
                                break;
                            case "staff/paotui/order/finshed":
                                //完成服务
                                EventBus.getDefault().post(context.getString(R.string.完成服务), "pending_changed");
                                EventBus.getDefault().post("", "complete_changed");
                                break;
                            case "staff/waimai/order/qiang":
                                //抢外卖单成功
                                EventBus.getDefault().post(true, "receiving_success");
                                EventBus.getDefault().post("", "pending_changed");
                                break;
                            case "staff/waimai/order/pei":
                                //开始配送
                                EventBus.getDefault().post(context.getString(R.string.开始配送), "pending_changed");
                                break;
                            case "staff/waimai/order/finshed":
                                //完成配送
                                EventBus.getDefault().post(context.getString(R.string.完成配送), "pending_changed");
                                EventBus.getDefault().post("", "complete_changed");
                                break;

                        }
                    } else {
                        // On a non-zero error code, no event is posted, so the list is not told to
                        // reload.
                        SnackUtils.show(view, sr.message, null);
                    }
                } catch (Exception e) {
                    // Same handling as in requestSetMoney: a toast plus a crash-file entry for any
                    // exception while reading the reply.
                    ToastUtil.show(context, context.getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On network failure the dialog is closed and no event is posted.
                CustomeroadingIndicatorDialog.dismiss();
                SnackUtils.show(view, context.getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
