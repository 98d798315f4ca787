/*
 * Shows a full-screen popup that asks the user to type the code from a server-supplied image, then
 * hands the typed code to a listener. The constructor inflates the layout and starts fetching the
 * image straight away. It also wires the image (tap to refresh), cancel and OK;
 * ShowImageCodePoouWindow puts the popup on screen. RequestImageCode fetches the image off the UI
 * thread and passes the decoded bitmap to mhandler, which sets it on the ImageView on the
 * handler's thread.
 */
package com.evlato.waimaistaff.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.widget.BaseApplication;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageCodeUtils {
    private Context context;
    private PopupWindow ImagePupwindow;
    /**
     * Assigned in the constructor before the first fetch, so the handler always has a view to draw
     * into.
     */
    private final ImageView ImageCode;

    public ImageCodeUtils(Context context, SandSmsCodeListener mSandSmsCodeListener) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popuwindow_imagecode, null);
        final EditText ImagecodeEd = view.findViewById(R.id.ImagecodeEd);
        ImageCode = view.findViewById(R.id.imagecode);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView OkBtn = view.findViewById(R.id.trueButton);
        // The fetch starts before the popup is shown, so the image is usually ready by the time it
        // appears.
        RequestImageCode();
        // Focusable is true so the EditText can take keyboard input.
        ImagePupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Each tap starts a new fetch; the image only changes when a new bitmap arrives.
        ImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestImageCode();
            }
        });

        ScrollView layout = view.findViewById(R.id.layout);
        // Alpha 127 out of 255 makes the backdrop about half transparent.
        layout.getBackground().setAlpha(127);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImagePupwindow != null && ImagePupwindow.isShowing()) {
                    ImagePupwindow.dismiss();
                }
            }
        });
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is rejected with a toast and the popup stays open.
                if (TextUtils.isEmpty(ImagecodeEd.getText())) {
                    ToastUtil.show(context, "图片验证码不能为空!");
                } else {
                    // The listener is called only while the popup is showing, so a second tap
                    // after the dismiss does not send the code twice.
                    if (ImagePupwindow != null && ImagePupwindow.isShowing()) {
                        ImagePupwindow.dismiss();
                        mSandSmsCodeListener.SendSmsCode(ImagecodeEd.getText().toString());
                    }
                }
            }
        });

        ImagePupwindow.setContentView(view);
    }

    private static final int ERROR = 1;
    private static final int SUCCESS = 2;
    /**
     * The Handler has no Looper argument, so it binds to the thread that constructs this object,
     * which must have a Looper. Field initialisers run before the constructor body, so it exists
     * by the time the first fetch posts to it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    ToastUtil.show(context, "请求超时");
                    break;
                case SUCCESS:
                    ImageCode.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
        }
    };

    private void RequestImageCode() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the same cookie jar as the API client, so any cookies it receives or
                    // sends are shared with those requests.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .cookieJar(BaseApplication.getCookieJar())
                            .build();

                    RequestBody formBody = new FormBody.Builder()
                            .add("API", "magic/verify")
                            .build();
                    Request request = new Request.Builder()
                            .url(Api.BASE_URL + "api.php")
                            .post(formBody)
                            .build();

                    // enqueue is itself asynchronous, so the callbacks below run on OkHttp's
                    // threads, not on this one.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure is only toasted and sends no ERROR message; ERROR
                            // is used only when building the request throws.
                            ToastUtil.show(context, "网络异常！");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResponseBody body = response.body();
                            InputStream in = body.byteStream();
                            // BitmapFactory returns null when the body is not a decodable image,
                            // and setImageBitmap(null) then clears the view.
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // Closing the body after decoding releases the connection.
                            body.close();
                            Message msg = Message.obtain();
                            msg.what = SUCCESS;
                            msg.obj = bitmap;
                            mhandler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = ERROR;
                    mhandler.sendMessage(msg);
                }
            }
        }.start();
    }

    public void ShowImageCodePoouWindow(View view) {
        // Does nothing if the popup is already showing.
        if (ImagePupwindow != null && !ImagePupwindow.isShowing()) {
            ImagePupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Receives the text the user typed once OK accepts a non-empty entry.
     */
    public interface SandSmsCodeListener {
        void SendSmsCode(String result);
    }
}
