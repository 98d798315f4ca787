/*
 * Runs the staff home screen: a navigation drawer with the account summary and four menu rows,
 * plus a three-page ViewPager of order fragments with highlighted tab headers. onCreate binds
 * views, registers with EventBus and builds everything in initView. Each onResume posts message 1
 * to handler, which calls requestAccount. A good reply stores the account in data and Hawk and
 * fills the drawer through initAccount. EventBus subscribers handle network state, account
 * changes, the pending badge and starting or stopping RequestOrderService. upData looks for a
 * newer app version; when none is offered, intitNotify prompts for the permissions the screen
 * relies on.
 */
package com.evlato.waimaistaff.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.ManagerItemAdapter;
import com.evlato.waimaistaff.fragment.OrderCompleteFragment;
import com.evlato.waimaistaff.fragment.WaitPendingFragment;
import com.evlato.waimaistaff.fragment.WaitReceivingFragment;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.service.RequestOrderService;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.CallDialog;
import com.evlato.waimaistaff.widget.GlideCircleTransform;

import ezy.assist.compat.SettingsCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener{

    /**
     * These fields are package-private because MainActivity$$ViewBinder writes them directly
     * during ButterKnife.bind and nulls them again when unbinding.
     */
    @BindView(R.id.tv_history_order)
    TextView tvHistoryOrder;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.bottom_line1)
    View bottomLine1;
    @BindView(R.id.wait_receiving)
    LinearLayout waitReceiving;
    @BindView(R.id.bottom_line2)
    View bottomLine2;
    @BindView(R.id.pending_layout)
    RelativeLayout pendingLayout;
    @BindView(R.id.bottom_line3)
    View bottomLine3;
    @BindView(R.id.complete_layout)
    LinearLayout completeLayout;
    @BindView(R.id.main_viewpager)
    ViewPager mainViewpager;
    @BindView(R.id.main_drawerlayout)
    DrawerLayout mainDrawerlayout;
    @BindView(R.id.receiving_text)
    TextView receivingText;
    @BindView(R.id.pending_text)
    TextView pendingText;
    @BindView(R.id.complete_text)
    TextView completeText;
    @BindView(R.id.manager_list)
    RecyclerView managerList;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_layout)
    RelativeLayout userLayout;
    @BindView(R.id.pending_count)
    TextView pendingCount;
    @BindView(R.id.no_net)
    LinearLayout noNet;
    @BindView(R.id.is_verify)
    TextView goVerify;
    @BindView(R.id.tv_type)
    TextView tv_type;

    /**
     * Holds the CallDialog built by intitNotify. Its button listeners read this field when clicked
     * in order to dismiss it.
     */
    private CallDialog dialog;
    ActionBarDrawerToggle mToggle;
    FragmentPagerAdapter pagerAdapter;
    FragmentManager fragmentManager;
    Fragment waitReceivingFragment;
    Fragment waitPendingFragment;
    Fragment orderCompleteFragment;
    /**
     * ViewPager pages in tab order: 0 is waitReceivingFragment, 1 is waitPendingFragment, 2 is
     * orderCompleteFragment. onClick, onNewIntent and showView all use these same indices.
     */
    List<Fragment> fragments = new ArrayList<>();
    ManagerItemAdapter managerAdapter;
    /**
     * The latest account from requestAccount. It is null until the first successful reply, which
     * is why initAccount checks it first.
     */
    Data data;
    /**
     * managerTitle and managerIcon are parallel lists for the drawer menu. Entry i of each
     * describes row i, and their order must match the position+1 cases in the drawer click
     * listener.
     */
    List<String> managerTitle = new ArrayList<>();
    List<Integer> managerIcon = new ArrayList<>();
    LinearLayoutManager layoutManager;
    double lat;
    double lng;
    /**
     * Built once in initView and reused by every startService and stopService call, so they all
     * address RequestOrderService.
     */
    Intent requestOrderServiceI;
    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity.
     * requestAccount therefore starts on the UI thread. Only what == 1 is handled; other messages
     * are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    requestAccount();
                    break;
            }
        }
    };


    /**
     * Static handle on this screen, set in onCreate each time an instance is created.
     */
    public static MainActivity instance;


    /**
     * Refreshes the account whenever the screen returns to the foreground, including right after
     * onCreate. It posts message 1 rather than calling requestAccount inline.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which finds the views in this layout.
        // Binding must come before initView, which uses the bound fields straight away.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        instance = this;
        // Registering is what lets the @Subscriber methods below receive events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        // The service intent is created first so subscribers and requestAccount can use it once
        // events or replies arrive.
        requestOrderServiceI = new Intent(this, RequestOrderService.class);
        mainToolbar.setTitle("");
        tvHistoryOrder.setOnClickListener(this);
        goVerify.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        setSupportActionBar(mainToolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so these calls act
        // on mainToolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's home button now opens and closes mainDrawerlayout. The two overrides only
        // call super, so they behave like the plain toggle.
        mToggle = new ActionBarDrawerToggle(this,mainDrawerlayout,mainToolbar,R.string.打开,R.string.关闭){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        mToggle.syncState();
        mainDrawerlayout.addDrawerListener(mToggle);
        //获取碎片管理者
        fragmentManager = getSupportFragmentManager();
        //注册监听点击事件
        waitReceiving.setOnClickListener(this);
        pendingLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);

        // A limit of 3 with only three pages keeps every fragment's view alive, so switching tabs
        // does not rebuild a page.
        mainViewpager.setOffscreenPageLimit(3);

        //侧边目录数据
        managerTitle.add(getString(R.string.资金管理));
        managerTitle.add(getString(R.string.消息管理));
        managerTitle.add(getString(R.string.统计报表));
        managerTitle.add(getString(R.string.应用设置));

        //fragment
        waitReceivingFragment = new WaitReceivingFragment();
        waitPendingFragment = new WaitPendingFragment();
        orderCompleteFragment = new OrderCompleteFragment();
        // Highlights tab 0 up front to match the page the ViewPager starts on, since nothing else
        // marks the first header before a page change.
        showView(0);
        //将fragment存入list
        fragments.add(waitReceivingFragment);
        fragments.add(waitPendingFragment);
        fragments.add(orderCompleteFragment);


        //侧边目录Icon
        managerIcon.add(R.mipmap.icon_money);
        managerIcon.add(R.mipmap.icon_message);
        managerIcon.add(R.mipmap.icon_tongji);
        managerIcon.add(R.mipmap.setting);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // The adapter gets both parallel lists before it is attached to managerList.
        managerAdapter = new ManagerItemAdapter(this);
        managerAdapter.setData(managerTitle,managerIcon);
        managerList.setLayoutManager(layoutManager);
        managerList.setAdapter(managerAdapter);
        managerAdapter.notifyDataSetChanged();
        // position is zero-based, so position+1 turns the first row into case 1. The cases follow
        // the order in which titles were added, and the drawer closes after any row.
        managerAdapter.setOnItemClickListener(new ManagerItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                switch (position+1){
                    case 1:
                        intent.setClass(MainActivity.this, WhatSpeechActivity.class);
                        intent.putExtra("url","http://staff-portal.example/staff");
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(MainActivity.this, MessageActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(MainActivity.this, TongJiActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        Intent settingIntent = new Intent(MainActivity.this,SettingActivity.class);
                        startActivity(settingIntent);
                        break;
                }
                mainDrawerlayout.closeDrawers();
            }
        });



        // Pages come straight from the fragments list. getCount is 3 once initView has added all
        // three fragments, and getItem(i) returns fragments.get(i).
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        //将Fragment与ViewPager绑定
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // hideView first resets all three headers, then showView marks the new one.
                // Without the reset, the previously selected tab would stay highlighted too.
                hideView();
                showView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached last, after the page listener is registered and fragments is
        // filled, so the pager never asks for a page from an empty list.
        mainViewpager.setAdapter(pagerAdapter);




    }

    /**
     * Fills the drawer from data and does nothing while data is null. Fields the reply doesn't
     * match keep whatever they showed before.
     */
    private void initAccount() {
        if(data!=null){
            // verify "0" and "2" reveal goVerify with a status text. "3" reveals it with the
            // layout's own text, and any other value leaves its visibility unchanged.
            if(data.verify.verify.equals("0")){
                goVerify.setVisibility(View.VISIBLE);
                goVerify.setText(R.string.请耐心等待哦);
            }else if(data.verify.verify.equals("2")){
                goVerify.setVisibility(View.VISIBLE);
                goVerify.setText(R.string.请重新申请哦);
            }else if(data.verify.verify.equals("3")){
                goVerify.setVisibility(View.VISIBLE);
            }

            // An empty face, or one that is a single space, falls back to the bundled picture cut
            // into a circle. Otherwise Glide loads the address with the same circular look.
            if(TextUtils.isEmpty(data.face) || TextUtils.equals(data.face," ")){
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }else{
                Glide.with(this).load(""+data.face).transform(new GlideCircleTransform(this)).into(head);
            }

            userPhone.setText(data.mobile);
            userName.setText(data.name);
            // Only the three known values set a type label; any other value leaves tv_type as it
            // was.
            if("house".equals(data.from)){
                tv_type.setText(R.string.家政);
            }else if("paotui".equals(data.from)){
                tv_type.setText(R.string.跑腿);
            }else if("weixiu".equals(data.from)){
                tv_type.setText(R.string.维修);
            }

            // Global.from keeps the account's type for code outside this activity.
            Global.from = data.from;


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the subscribers stop receiving events once the
        // activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The three tab headers move the pager to pages 0, 1 and 2, and page changes then restyle
        // the headers through onPageSelected.
        switch (v.getId()){
            case R.id.tv_history_order:
                Intent historyOrderI = new Intent(this,HistoryOrderActivity.class);
                startActivity(historyOrderI);
                break;
            case R.id.wait_receiving://item点击事件
                mainViewpager.setCurrentItem(0);
                break;
            case R.id.pending_layout:
                mainViewpager.setCurrentItem(1);
                break;
            case R.id.complete_layout:
                mainViewpager.setCurrentItem(2);
                break;
            case R.id.is_verify://去验证界面
                Intent goVerifyI = new Intent(MainActivity.this,SetIdentityActivity.class);
                // Request code 1 is what onActivityResult checks before refreshing the account.
                goVerifyI.putExtra("verify",data.verify);
                startActivityForResult(goVerifyI,1);
                break;
            case R.id.user_layout://个人信息
                Intent userManagerI = new Intent(this, UserManagerActivity.class);
                startActivity(userManagerI);
                mainDrawerlayout.closeDrawers();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when it comes back from the request started with code 1 and reports
        // RESULT_OK. Then the account is fetched again to pick up the new verify state.
        if(requestCode == 1 && resultCode == RESULT_OK){
            SnackUtils.show(pendingLayout,getString(R.string.上传成功),null);
            requestAccount();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String type = intent.getStringExtra("type");
        // The "type" extra picks a page. Missing or empty types return early, "newOrder" opens
        // page 0, "paiOrder" opens page 1, and any other value changes nothing.
        if(TextUtils.isEmpty(type))return;
        // The guard skips switching pages if the views are not bound.
        if(mainViewpager!=null){
            if(type.equals("newOrder")){
                mainViewpager.setCurrentItem(0);
            }else if(type.equals("paiOrder")){
                mainViewpager.setCurrentItem(1);
            }
        }

    }

    //点击后底部变色
    private void showView(int position) {
        // Only adds the highlight for one tab and never clears the others, so callers switching
        // tabs run hideView first. Positions outside 0..2 change nothing.
        switch (position){
            case 0:
                receivingText.setTextColor(getResources().getColor(R.color.colorTheme));
                bottomLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                pendingText.setTextColor(getResources().getColor(R.color.colorTheme));
                bottomLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                completeText.setTextColor(getResources().getColor(R.color.colorTheme));
                bottomLine3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    //初始底部颜色背景
    private void hideView() {
        // Puts all three headers back to black text with hidden underlines. INVISIBLE keeps each
        // underline's space, so the header row does not shift.
        bottomLine1.setVisibility(View.INVISIBLE);
        bottomLine2.setVisibility(View.INVISIBLE);
        bottomLine3.setVisibility(View.INVISIBLE);
        receivingText.setTextColor(getResources().getColor(R.color.black));
        pendingText.setTextColor(getResources().getColor(R.color.black));
        completeText.setTextColor(getResources().getColor(R.color.black));
    }


    //切换账号
    @Subscriber(tag = "account_changed")
    private void accountUpdate(boolean isChanged){
        // A false event is ignored. Only true triggers a fresh account request.
        if(isChanged){
            requestAccount();
        }
    }

    /**
     * Has no tag, so it receives boolean events posted without one. It only ever hides noNet, and
     * only when true arrives while the banner is visible.
     */
    @Subscriber
    private void resetDrawableLayout(boolean isOk){
        if(isOk && noNet.getVisibility()==View.VISIBLE){
            noNet.setVisibility(View.GONE);
        }
    }

    //监听网络
    @Subscriber(tag = "no_net")
    private void noNet(boolean isNoNet){
        // Shows or hides the offline banner directly from the posted flag.
        if(isNoNet){
            noNet.setVisibility(View.VISIBLE);
        }else{
            noNet.setVisibility(View.GONE);
        }
    }


    //请求个人账户
    private void requestAccount(){
        // The reply is handled on the main thread. Any exception in handling, such as a missing
        // body, is caught below, logged to file and shown as a toast.
        HttpUtils.requestData("staff/account/index","").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try{
                    StaffResponse sr = response.body();
                    // error "0" marks success; other values leave data and the drawer untouched.
                    if(sr.error.equals("0")){
                        data = sr.data;
                        // status "1" starts RequestOrderService. Other values do not stop a
                        // running one here; that happens only through request_new_order.
                        if(data.status.equals("1")){
                            startService(requestOrderServiceI);
                        }
                        Global.intro = data.intro;
                        // The account is saved under the key "user" so it survives restarts, and
                        // only then is the drawer filled.
                        Hawk.put("user",data);
                        initAccount();
                    }
                }catch (Exception e){
                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            // Network failures are ignored, so the drawer keeps showing the last loaded account.
            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });
    }

    //请求订单服务开启与关闭
    @Subscriber(tag = "request_new_order")
    private void startAndStopRequestOrder(boolean isRequest){
        // true starts and false stops the same service through the shared intent.
        if(isRequest){
            startService(requestOrderServiceI);
        }else{
            stopService(requestOrderServiceI);
        }
    }

    @Subscriber(tag = "pending_count")
    private void waitPendingCount(String count){
        // Any count other than the exact string "0" is shown as posted; "0" hides the badge.
        if(!count.equals("0")){
            pendingCount.setVisibility(View.VISIBLE);
            pendingCount.setText(count);
        }else{
            pendingCount.setVisibility(View.GONE);
        }
    }

    //当前网络连接
    @Subscriber(tag = "network_connected")
    private void netWorkConnected(boolean connected){
        // A false event is ignored. On reconnect the banner is hidden and the account is fetched
        // again.
        if(connected){
            noNet.setVisibility(View.GONE);
            requestAccount();
        }
    }

//------------------------------更新代码
private boolean isFirstUpdata = true;


    /**
     * Runs only on Android 6.0 (M) and later, where battery-optimization exemptions exist. If the
     * app is not exempt, it opens the system request for this package. Any exception is printed
     * and ignored.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                if (!hasIgnored) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the system settings page for this app so the user can change its permissions.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start as its own task.
     */
    private void goToSet() {

        Intent localIntent = new  Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gingerbread and later use the standard app-details action with a package: URI. Froyo and
        // earlier address the settings activity by class name and pass the package as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package" , getPackageName() , null));
        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings" ,  "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName" , getPackageName());
        }
        startActivity(localIntent);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {

        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        // Reads the app-ops state for posting notifications through reflection. It looks up
        // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant on AppOpsManager.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored and
            // the constant's int value is returned.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // The result is true only when the op's mode for this uid and package is MODE_ALLOWED;
            // any other mode yields false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any reflective failure falls through to false, which intitNotify treats as notifications
        // being off.
        return false;
    }

    /**
     * 更新版本
     */
    public void upData(final Context context, final boolean isPress){
        // The check runs when the user asked for it (isPress) or on the first automatic call.
        // Later automatic calls do nothing once a check has succeeded.
        if(isPress || isFirstUpdata) {
            HttpRequestCallback callback = new HttpRequestCallback() {
                @Override
                public void onSuccess(StaffResponse response) {
                    String apk_staff_packname = response.data.apk_staff_packname;
                    String version = response.data.apk_staff_version;
                    String force = response.data.apk_staff_force_update;
                    String download = response.data.apk_staff_download;
                    String intro = response.data.apk_staff_intro;
                    // Versions are compared part by part as numbers, so "1.10" ranks above "1.9".
                    if (!TextUtils.isEmpty(version) && isNewer(version, Utils.getVersion())) {
                        // A newer server version always shows the update dialog, and the
                        // permission prompts are skipped on this pass.
                        Utils.showUpdateDialog(context, intro, download, force);
                    } else {
                        // When no update is offered, a user-started check confirms with a toast,
                        // and either way intitNotify follows.
                        if (isPress)
                            ToastUtil.show(context, "当前已是最新版本");
                        intitNotify();
                    }
                    // Cleared only on a successful reply. The empty onFailure leaves it true, so
                    // the next automatic call tries again.
                    isFirstUpdata = false;
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }
            };
            // The reply fields read above (version, download, force, intro) all come from this
            // request's data object.
            HttpUtils.httpRequest("magic/appver", null, callback);
        }
    }

    /** Whether dotted version a is above b; a missing part counts as 0, a longer number is larger. */
    private static boolean isNewer(String a, String b) {
        // Splits both strings on dots and compares part by part, padding the shorter one. For
        // example, "2.0.1" against "2.0": "2" = "2", "0" = "0", then "1" against the padded "0"
        // gives a positive result, so it returns true. "1.2" against "1.2.0" finds no difference
        // and returns false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // Parts of different length are decided by length alone. Parts of the same length are
            // compared as text, which gives numeric order for digit-only strings.
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (c != 0) return c > 0;
        }
        return false;
    }

    private void intitNotify() {
        // Shows at most one prompt per call, in priority order: notifications first, then overlay
        // permission, and only when both are granted, the battery-optimization request.
        boolean enabled = isNotificationEnabled(this);
        if (!enabled) {
            dialog = new CallDialog(this)
                    .setMessage("开启通知栏权限能够及时收到订单信息")
                    .setTipTitle("获取通知的权限")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            goToSet();
                        }
                    });
            // The prompt can't be dismissed by tapping outside it, so the user must pick one of
            // the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }else if(!SettingsCompat.canDrawOverlays(this)){
            // Reached only when notifications are enabled but overlay drawing is not. The positive
            // button opens the overlay-permission screen through SettingsCompat.
            dialog = new CallDialog(this)
                    .setMessage("开启悬浮窗限能够及时收到订单信息\n页面底部的权限管理 -> 勾选显示悬浮窗")
                    .setTipTitle("获取悬浮窗的权限")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            SettingsCompat.manageDrawOverlays(MainActivity.this);
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }else {

            // Both permissions are in place, so the last step asks for an exemption from battery
            // optimization.
            ignoreBatteryOptimization(this);
        }
    }
}
