/*
 * Offers two installable packages to download. Tapping one fetches a fixed package file to a fixed
 * path on external storage, with a horizontal progress dialog shown while it runs. The download
 * callbacks drive everything: onStart shows the progress, onProgress updates it, and both
 * onFailure and onDone close the progress and this dialog and show a toast. onDone also hands the
 * saved file to the package installer. The progress dialog is built in onCreate, so the callbacks
 * rely on this dialog having been shown first.
 */
package com.evlato.waimaistaff.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.evlato.waimaistaff.R;

import java.io.File;

public class DownloadTTSDialog extends Dialog {
    @BindView(R.id.xunfei)
    TextView xunfei;
    @BindView(R.id.google)
    TextView google;
    /**
     * Created once in onCreate and reused by both download paths.
     */
    ProgressDialog downloadDialog;

    public DownloadTTSDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_tts_dialog);
        ButterKnife.bind(this);
        downloadDialog = new ProgressDialog(getContext());
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Cannot be cancelled by the back key or by outside taps, so it stays up until a download
        // callback dismisses it.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);
    }

    @OnClick({R.id.xunfei, R.id.google})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xunfei:
                // The file is final so that the anonymous callback can open it once the download
                // finishes.
                final File saveFile = new File("/sdcard/xunfei_tts.apk");
                HttpRequest.download("http://shouji.360tpcdn.com/150629/5fb29ca85bc4d0c874efc7c7d08647df/com.iflytek.speechcloud_112.apk", saveFile, new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        // The value is passed straight to the bar, whose maximum is 100 unless
                        // changed.
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        dismissProgress();
                        // The option dialog closes as well, so a retry means opening it again.
                        dismiss();
                        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dismissProgress();
                        dismiss();
                        Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                        openFile(saveFile);
                    }
                });
                break;
            case R.id.google:
                // Follows the same flow as the other option; only the target path and the source
                // differ.
                final File googleFile = new File("/sdcard/google_tts.apk");
                HttpRequest.download("http://www.ijh.cc/attachs/down/com.google.tts.3.9.11.apk", googleFile, new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        dismissProgress();
                        dismiss();
                        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dismissProgress();
                        dismiss();
                        Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                        openFile(googleFile);
                    }
                });
                break;
        }
    }

    /**
     * Asks the system to open the file as an installable package. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work even when the context is not an Activity.
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    private void showProgress() {
        downloadDialog.show();
    }

    private void dismissProgress() {
        // The null check covers a call made before onCreate has built the progress dialog.
        if (downloadDialog != null)
            downloadDialog.dismiss();
    }
}
