/*
 * Static helpers shared by the screens: crash logging, time and coordinate conversion, avatar
 * cropping, version lookup, the self-update flow, network and screen queries, a call confirmation
 * and the Directions URL. saveCrashInfo2File and getVersion read BaseApplication.context, so they
 * rely on the application having set it in onCreate. Updating runs in a chain: showUpdateDialog,
 * then downloadApk on the button, then the installer intent when the download is done.
 */
package com.evlato.waimaistaff.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.google.android.gms.maps.model.LatLng;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.widget.BaseApplication;
import com.evlato.waimaistaff.widget.RejectReceivingDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * 把捕获的异常写进崩溃日志文件（应用外部存储的 crash 目录，每次一个文件）；自身从不抛异常
     */
    public static void saveCrashInfo2File(Throwable ex) {
        Log.e(TAG, "saveCrashInfo2File", ex);
        try {
            // The logs go in a crash folder under the app's external files dir. mkdirs leaves an
            // existing folder as it is.
            File dir = new File(BaseApplication.context.getExternalFilesDir(null), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            // The time to the second plus the millisecond clock keeps two crashes in the same
            // second from sharing a file name.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + "-" + System.currentTimeMillis() + ".log")));
            pw.println("version: " + getVersion());
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo2File failed", e);
        }
    }

    /**
     * 时间戳（秒）转成日期字符串
     */
    public static String convertDate(String timestamp, String pattern) {
        // The text is whole seconds, and × 1000 gives Date's milliseconds. For example,
        // "1500000000" becomes 1500000000000 ms. Non-numeric text throws NumberFormatException.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /**
     * Fixed factor used inside the sin and cos correction terms of bd_lat_u and bd_lon_u.
     */
    private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)，返回纬度
     */
    public static double bd_lat_u(double lat, double lng) {
        // Both converters run the same steps: shift the point, take its radius z and angle theta
        // with small corrections, then return the sine part (latitude) or the cosine part
        // (longitude). A caller that needs both values computes the steps twice.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return z * Math.sin(theta);
    }

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)，返回经度
     */
    public static double bd_lon_u(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return z * Math.cos(theta);
    }

    /**
     * 把图片裁成圆形（取中间的正方形）
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The side is the shorter edge. For example, 200×300 gives size 200, left 0 and top
        // (300−200)/2 = 50, so source rows 50–250 fill the circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn. That is why the circle is
        // drawn first and the mode is set only afterwards.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 当前应用的版本名 versionName
     */
    public static String getVersion() {
        try {
            Context context = BaseApplication.context;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty string, which then appears in crash logs as
            // the version.
            return "";
        }
    }

    /**
     * 发现新版本：force 为 "1" 时必须更新（不能取消）；确定后下载 apk 并打开安装
     */
    public static void showUpdateDialog(final Context context, String intro, final String downloadUrl, String force) {
        // When force is "1", the dialog can't be cancelled and gets no negative button. Any other
        // value, null included, allows both.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(intro)
                .setCancelable(!"1".equals(force))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(context, downloadUrl);
                    }
                });
        if (!"1".equals(force)) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void downloadApk(final Context context, String downloadUrl) {
        final ProgressDialog downloadDialog = new ProgressDialog(context);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);
        // A fixed path in the app's external files dir; the install intent in onDone opens this
        // same file.
        final File apkFile = new File(context.getExternalFilesDir(null), "staff.apk");
        HttpRequest.download(downloadUrl, apkFile, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog appears only once the download starts. It is dismissed on
                // failure or on completion.
                downloadDialog.show();
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                downloadDialog.setProgress(progress);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                downloadDialog.dismiss();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDone() {
                super.onDone();
                downloadDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the installer start even when context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
    }

    public static boolean isEmpty(String str) {
        // Both null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isHasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null) counts as offline.
        return info != null && info.isConnected();
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dip at
        // density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 拨打电话确认框：确认（negative）时有拨号权限就拨出；两个按钮都会关闭对话框
     */
    public static void showCallPhoneDialog(final Context context, String title, final String phone) {
        // This dialog's negative button is its confirm action, so the dial listener goes there.
        // The title reads "title:phone".
        new RejectReceivingDialog(context).setTitle(title + ":" + phone)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        // Without CALL_PHONE granted, the confirm tap only closes the dialog.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * Google 路线规划（Directions）请求地址；服务地址可用系统属性 waimaistaff.directions 指定
     */
    public static String getDirectionsUrl(LatLng origin, LatLng dest) {
        String parameters = "origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude
                + "&sensor=false&mode=driving";
        // The property replaces only the host part, so its value must end with a slash. For
        // example, 1.0,2.0 to 3.0,4.0 gives
        // …maps/api/directions/json?origin=1.0,2.0&destination=3.0,4.0&sensor=false&mode=driving.
        return System.getProperty("waimaistaff.directions", "https://maps.googleapis.com/") + "maps/api/directions/json?" + parameters;
    }
}
