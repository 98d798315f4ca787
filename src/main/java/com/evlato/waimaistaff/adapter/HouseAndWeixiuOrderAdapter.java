/*
 * Shows service orders from a list of Items as RecyclerView cards and gives each card an action
 * button whose label and behaviour follow the order's status code. The stored "from" value picks
 * the house or weixiu family of endpoints. Taps open a confirmation, amount or call dialog, or
 * post directly, sending the order id as a JSON body through HttpUtils. Successful replies are not
 * applied to the list here; they are broadcast as tagged EventBus messages (receiving_success,
 * pending_changed, complete_changed). Error replies and failures appear in a snackbar anchored on
 * the item view that was inflated last.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.activity.HouseLookPathActivity;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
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

public class HouseAndWeixiuOrderAdapter extends RecyclerView.Adapter<HouseAndWeixiuOrderAdapter.ReceivingHolder> {
  /**
   * setData replaces this list wholesale and getItemCount reads its size, so it must not be null
   * when the list is laid out.
   */
  List<Items> data = new ArrayList<>();
  Context context;
  /**
   * Read from Hawk in the constructor; only "house" and "weixiu" match a branch, so any other
   * value makes the action taps send no request.
   */
  String from = "";
  /**
   * Holds the item view most recently inflated by onCreateViewHolder; the request callbacks use it
   * as the snackbar anchor.
   */
  View view;

  public HouseAndWeixiuOrderAdapter(Context context) {
    this.context = context;
    from = Hawk.get("from");
  }

  public void setData(List<Items> data) {
    // Keeps the caller's list by reference, and notifyDataSetChanged rebinds every row.
    this.data = data;
    notifyDataSetChanged();
  }

  @Override
  public HouseAndWeixiuOrderAdapter.ReceivingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Also overwrites the shared view field that later snackbars anchor on.
    view = LayoutInflater.from(context).inflate(R.layout.adapter_house_order_item, null);
    return new ReceivingHolder(view);
  }

  @Override
  public void onBindViewHolder(final ReceivingHolder holder, final int position) {
    final Items subData = data.get(position);
    holder.userName.setText(subData.contact);
    holder.userPhone.setText(subData.mobile);
    holder.orderId.setText(subData.order_id);
    holder.orderTime.setText(Utils.convertDate(subData.dateline, "yyyy-MM-dd HH:mm"));
    // When house is non-empty it is appended to addr with no separator, e.g. addr "5 Main St" and
    // house "Unit 2" show as "5 Main StUnit 2".
    if (!TextUtils.isEmpty(subData.house)) {
      holder.orderAddress.setText(subData.addr + subData.house);
    } else {
      holder.orderAddress.setText(subData.addr);
    }
    holder.orderNote.setText(subData.intro);
    holder.distance.setText(subData.juli_label);
    // The amount text is appended directly to the R.string.￥ text.
    holder.orderMoney.setText(context.getString(R.string.￥) + subData.danbao_amount);

    holder.orderType.setText(subData.cate_title);
    holder.orderStatus.setText(subData.order_status_label);
    // order_status picks the button: "0" posts the qiang request at once, "1"/"2" and "3" open a
    // confirmation dialog, and "4" opens the amount dialog, all enabled in the theme colour; "5",
    // "8" and any other code disable it in gray, the last case showing order_status_label.
    final String orderStatus = data.get(position).order_status;

    if (orderStatus.equals("0")) {
      normalText(holder.receiving);//变成可用状态
      holder.receiving.setText(R.string.接单);
      holder.receiving.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // E.g. with from "weixiu", a tap posts this row's order_id to staff/weixiu/order/qiang
          // with no confirmation step.
          if (from.equals("house")) {
            requestOrderWork("staff/house/order/qiang", data.get(position).order_id);
          } else if (from.equals("weixiu")) {
            requestOrderWork("staff/weixiu/order/qiang", data.get(position).order_id);
          }

        }
      });

    } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
      normalText(holder.receiving);
      holder.receiving.setText(R.string.开始服务);
      holder.receiving.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The start and finish statuses both reach showDialog, which tells them apart only by
          // the title text.
          showDialog(context.getString(R.string.确定要开始服务吗), position);
        }
      });
    } else if (orderStatus.equals("3")) {
      normalText(holder.receiving);
      holder.receiving.setText(R.string.完成服务);
      holder.receiving.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showDialog(context.getString(R.string.确定已经完成服务了吗), position);
        }

      });
    } else if (orderStatus.equals("4")) {
      normalText(holder.receiving);
      holder.receiving.setText(R.string.设定总额);
      holder.receiving.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showSetMoneyDialog(position);
        }
      });
    } else if (orderStatus.equals("5")) {
      // No listener is set for the disabled states; reverseText disables the view, so a listener
      // left from an earlier binding of a recycled holder does not fire.
      holder.receiving.setText(R.string.已设定总额);
      reverseText(holder.receiving);

    } else if (orderStatus.equals("8")) {
      holder.receiving.setText(R.string.已完成);
      reverseText(holder.receiving);
    } else {
      holder.receiving.setText(subData.order_status_label);
      reverseText(holder.receiving);

    }
    holder.lookPath.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(context, HouseLookPathActivity.class);
        // lat and lng go through Double.parseDouble, so both must be numeric strings; the activity
        // also receives the status, amount, label and order id.
        i.putExtra("lat", Double.parseDouble(subData.lat));
        i.putExtra("lng", Double.parseDouble(subData.lng));
        i.putExtra("order_status", subData.order_status);
        i.putExtra("money", data.get(position).danbao_amount);
        i.putExtra("label", subData.order_status_label);
        i.putExtra("order_id", subData.order_id);
        context.startActivity(i);
      }
    });
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on the whole card reaches the optional listener with the bound position; with no
        // listener it does nothing.
        if (listener != null) {
          listener.onClick(v, position);
        }
      }
    });
    holder.callPhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The number dialled is the text userPhone currently shows, which is this row's mobile.
        showCallPhoneDialog(context.getString(R.string.拨打电话), holder.userPhone.getText().toString());
      }
    });
  }

  /**
   * Enables the button in colorTheme; reverseText below is the disabled, gray counterpart.
   */
  private void normalText(TextView tv) {
    tv.setEnabled(true);
    tv.setTextColor(context.getResources().getColor(R.color.colorTheme));
  }

  private void reverseText(TextView tv) {
    tv.setEnabled(false);
    tv.setTextColor(context.getResources().getColor(R.color.gray));
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * ButterKnife.bind in the constructor fills every annotated field, and each id must exist in the
   * inflated item layout, or binding fails.
   */
  class ReceivingHolder extends RecyclerView.ViewHolder {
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

    @BindView(R.id.order_address)
    TextView orderAddress;

    @BindView(R.id.order_note)
    TextView orderNote;

    @BindView(R.id.call_phone)
    ImageView callPhone;

    @BindView(R.id.order_money)
    TextView orderMoney;

    @BindView(R.id.look_path)
    TextView lookPath;

    @BindView(R.id.receiving)
    TextView receiving;
    @BindView(R.id.distance)
    TextView distance;

    public ReceivingHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }


  /**
   * Optional; while it is null, taps on a card are ignored.
   */
  OnItemClickListener listener;

  public void setOnItemClickListener(OnItemClickListener l) {
    listener = l;
  }

  public interface OnItemClickListener {
    void onClick(View view, int position);
  }

  /**
   * 拨打电话对话框
   *
   * @param title
   */
  public void showCallPhoneDialog(String title, final String mobile) {
    final RejectReceivingDialog dialog = new RejectReceivingDialog(context);
    // The title joins the prompt and the number with a colon, e.g. prompt "T" and mobile "555"
    // give "T:555"; the negative button places the call and the positive one only closes the
    // dialog.
    dialog.setTitle(title + ":" + mobile)
      .setNegativeButton(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 隐式意图
          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
          // Without the CALL_PHONE permission the tap dials nothing, because no permission is
          // requested here; the dialog closes either way.
          if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(intent);
            dialog.dismiss();
          }
        }
      }).setPositiveButton(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    }).show();
  }

  private void showDialog(final String title, final int position) {
    // Only a negative button is set; its request depends on from, and on whether the title
    // contains the R.string.开始 text (startwork) or not (finshed).
    final RejectReceivingDialog dialog = new RejectReceivingDialog(context);
    dialog.setTitle(title)
      .setNegativeButton(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (from.equals("house")) {
            if (title.contains(context.getString(R.string.开始))) {
              requestOrderWork("staff/house/order/startwork", data.get(position).order_id);

            } else {
              requestOrderWork("staff/house/order/finshed", data.get(position).order_id);

            }
          } else if (from.equals("weixiu")) {
            if (title.contains(context.getString(R.string.开始))) {
              requestOrderWork("staff/weixiu/order/startwork", data.get(position).order_id);

            } else {
              requestOrderWork("staff/weixiu/order/finshed", data.get(position).order_id);

            }

          }

        }

      }).show();
  }

  private void showSetMoneyDialog(final int position) {
    final SetMoneyDialog dialog = new SetMoneyDialog(context);
    dialog.setNegativeButton(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The trimmed input is sent as a string with no parsing here; an empty field sends an
        // empty string.
        String money = dialog.inputMoney.getText().toString().trim();
        if (from.equals("house")) {
          requestSetMoney("staff/house/order/setprice", money, data.get(position).order_id);
        } else if (from.equals("weixiu")) {
          requestSetMoney("staff/weixiu/order/setprice", money, data.get(position).order_id);
        }

      }
    }).show();
  }

  /**
   * Posts order_id and jiesuan_price; when error is "0" it posts the R.string.设定总额成功 text under
   * complete_changed, otherwise it shows the server's message.
   */
  private void requestSetMoney(final String api, String money, final String order_id) {
    JSONObject o = new JSONObject();
    try {
      o.put("order_id", order_id);
      o.put("jiesuan_price", money);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
      @Override
      public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {


        // A null body or error field throws inside this try, so it ends in a toast plus a crash
        // file instead of escaping the callback.
        try {

          StaffResponse sr = response.body();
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
        SnackUtils.show(view, context.getString(R.string.网络出了点小问题), null);

      }
    });

  }


  /**
   * 订单操作请求（接单、开始服务、完成服务）
   *
   * @param api
   * @param order_id
   */
  private void requestOrderWork(final String api, String order_id) {
    JSONObject o = new JSONObject();
    try {
      o.put("order_id", order_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The progress dialog is shown before the request is queued, and each callback dismisses it
    // first.
    CustomeroadingIndicatorDialog.showProgressDialog(context);
    HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
      @Override
      public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {

        try {
          CustomeroadingIndicatorDialog.dismiss();
          StaffResponse sr = response.body();
          if (sr.error.equals("0")) {
            // The api string that was sent chooses which events to post, and the house and weixiu
            // cases post the same events; e.g. a successful staff/house/order/finshed posts the
            // R.string.完成服务 text under pending_changed and an empty string under complete_changed.
            switch (api) {
              case "staff/house/order/qiang":
                // A successful qiang call posts true under receiving_success and an empty string
                // under pending_changed.
                EventBus.getDefault().post(true, "receiving_success");
                EventBus.getDefault().post("", "pending_changed");
                break;
              case "staff/weixiu/order/qiang":
                EventBus.getDefault().post(true, "receiving_success");
                EventBus.getDefault().post("", "pending_changed");
                break;

              case "staff/house/order/startwork":
                EventBus.getDefault().post(context.getString(R.string.开始服务), "pending_changed");
                break;
              case "staff/weixiu/order/startwork":
                EventBus.getDefault().post(context.getString(R.string.开始服务), "pending_changed");
                break;
              case "staff/house/order/finshed":
                EventBus.getDefault().post(context.getString(R.string.完成服务), "pending_changed");
                EventBus.getDefault().post("", "complete_changed");
                break;
              case "staff/weixiu/order/finshed":
                EventBus.getDefault().post(context.getString(R.string.完成服务), "pending_changed");
                EventBus.getDefault().post("", "complete_changed");
                break;
            }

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
        // On a network failure the progress dialog is dismissed and a snackbar appears on the
        // stored item view.
        CustomeroadingIndicatorDialog.dismiss();
        SnackUtils.show(view, context.getString(R.string.网络出了点小问题), null);

      }

    });

  }
}
