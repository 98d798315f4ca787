/*
 * Shows and edits the staff member's basic profile: avatar, name and mobile number. All of these
 * come from the launching intent, along with a Verify object whose status decides whether the name
 * may be changed. Tapping the name or mobile row opens an editor activity for a result with
 * request code 1; the avatar row opens a popup offering the camera or a single-image gallery pick,
 * each returning to onActivityResult under its own code. Edited text is written straight into the
 * TextViews, while a new image goes through uploadHead and is shown only once the server accepts
 * it. Both paths post true under the EventBus tag "account_changed".
 */
package com.evlato.waimaistaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.model.Verify;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.GlideCircleTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;

public class BaseDataActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.set_head)
    LinearLayout setHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.set_name)
    LinearLayout setName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.set_phone)
    LinearLayout setPhone;
    @BindView(R.id.iv_name_arrow)
    ImageView ivNameArrow;


    PopupWindow chooseHeadPop;
    /**
     * Request codes for the gallery picker (0x111 = 273) and the camera (0x123 = 291); both differ
     * from 1, the code used for the name and mobile editors, so each branch of onActivityResult
     * matches only its own caller.
     */
    final int REQUEST_IMAGE = 0x111;
    final int CAPTURE_IMAGE = 0x123;
    /**
     * Avatar URL read from the launching intent; an empty value or a single space means no avatar.
     */
    String face = "";
    /**
     * Stays -1 until initView parses verify.verify.
     */
    int verifyStatus = -1;
    Verify verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        Intent i = getIntent();
        face = i.getStringExtra("face");
        verify = (Verify) getIntent().getSerializableExtra("verify");
        // verify.verify holds the status as text; Integer.parseInt throws NumberFormatException if
        // it is not a whole number, which would abort onCreate.
        verifyStatus = Integer.parseInt((verify.verify));

        titleName.setText(R.string.基本资料);
        if(i != null){
            // An empty face or one made of a single space falls back to the bundled default
            // picture rounded by Utils.toRoundBitmap; any other value is loaded by Glide and
            // clipped to a circle by GlideCircleTransform.
            if(TextUtils.isEmpty(face) || TextUtils.equals(face," "))
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.order_default_pic)));
            else
                Glide.with(this).load(face+"").transform(new GlideCircleTransform(this)).into(head);
            name.setText(i.getStringExtra("name"));
            phone.setText(i.getStringExtra("mobile"));
        }
        if (verifyStatus == 1) {//如果已通过审核则不允许修改姓名
            setName.setEnabled(false);
            ivNameArrow.setVisibility(View.GONE);
        } else {
            // Any status other than 1, including the initial -1, keeps the name row tappable and
            // its arrow visible.
            setName.setEnabled(true);
            ivNameArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.set_head, R.id.set_name, R.id.set_phone })
    public void onClick(View view){
        // Both editors are started with request code 1, so onActivityResult tells their results
        // apart by the "type" extra, not by the code.
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.set_head:
                showChooseHead();
                break;
            case R.id.set_name:
                Intent setNameI = new Intent(this,UpdateNameActivity.class);
                startActivityForResult(setNameI,1);
                break;
            case R.id.set_phone:
                Intent updateMobileI = new Intent(this,UpdateMobileActivity.class);
                // The mobile number is passed on from the phone TextView, so an earlier edit here is
                // carried over.
                updateMobileI.putExtra("mobile",phone.getText().toString());
                startActivityForResult(updateMobileI,1);
                break;
        }
    }

    private void showChooseHead(){
        View chooseHeadView =  LayoutInflater.from(BaseDataActivity.this).inflate(R.layout.user_manager_pop,null);
        // A new focusable, full-screen popup is built on each call and replaces the reference in
        // chooseHeadPop, which dismiss later closes.
        chooseHeadPop = new PopupWindow(chooseHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseHeadPop.showAtLocation(chooseHeadView, Gravity.BOTTOM, 0, 20);
        // Any touch reaching the popup's root view closes it; returning false leaves the event
        // unconsumed.
        chooseHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        // The rows with ids man and woman are relabelled here as the camera and album options.
        TextView Camera = (TextView) chooseHeadView.findViewById(R.id.man);
        TextView choosePhoto = (TextView)chooseHeadView.findViewById(R.id.woman);
        Camera.setText(R.string.拍照);
        choosePhoto.setText(R.string.从相册选择);
        Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without EXTRA_OUTPUT the photo comes back inside the result intent instead of
                // being written to a chosen file.
                Intent cameraI = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraI,CAPTURE_IMAGE);
                // The popup is closed right after launching either picker, so it is gone when this
                // activity resumes.
                dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected path list returns to onActivityResult under REQUEST_IMAGE, which
                // uploads its first entry.
                MultiImageSelector.create(BaseDataActivity.this)
                        .single()//单选
                        .start(BaseDataActivity.this,REQUEST_IMAGE);
                dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an editor result, type "name" updates the name text and any other non-empty type
        // updates the phone text; an empty or missing type changes nothing and posts no event.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            Log.d("112233","111");
            String type = data.getStringExtra("type");
            if(!TextUtils.isEmpty(type)){
                if(type.equals("name"))
                    name.setText(data.getStringExtra("value"));
                else
                    phone.setText(data.getStringExtra("value"));
                // Posts true under the "account_changed" tag for any EventBus subscriber of that
                // tag.
                EventBus.getDefault().post(true,"account_changed");
                Snackbar.make(name,getString(R.string.修改成功),Snackbar.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            Log.d("112233","123");
            // Without mounted external storage the photo is dropped silently, with no message to
            // the user.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
            // 拍照结果以Bitmap形式放在extras中，先写入文件再上传
            Bitmap image = (Bitmap) data.getExtras().get("data");
            // The directory is created if needed, and each capture overwrites the same head.jpg
            // path.
            File file = new File("/sdcard/staff/");
            file.mkdirs();// 创建文件夹
            String fileName = "/sdcard/staff/" + "head.jpg";
            FileOutputStream fs = null;
            try {
                fs = new FileOutputStream(fileName);
                // PNG is lossless, so Bitmap.compress ignores the quality value 100.
                image.compress(Bitmap.CompressFormat.PNG, 100, fs);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                return;
            } finally {
                // Flushing and closing run on every path; a failure here is only printed, and the
                // upload below still proceeds.
                try {
                    if (fs != null) {
                        fs.flush();
                        fs.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The upload runs only once the file could be opened for writing.
            uploadHead("staff/account/update_face", new File(fileName));
        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Log.d("112233","321");
            // Only the first path is used, and that file is uploaded where it lies, without a
            // copy.
            List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            uploadHead("staff/account/update_face", new File(path.get(0)));
        }
    }

     /**
      * Does nothing when the popup was never created or is already hidden, so the touch handler
      * and both option handlers can call it unconditionally.
      */
     private void dismiss() {
        if(chooseHeadPop != null) {
            if (chooseHeadPop.isShowing())
                chooseHeadPop.dismiss();
        }

    }
    /**
     * Sends the image through HttpUtils.requestFileData and reports progress with snackbars
     * anchored on setHead. On error code "0" the local file, not a server URL, is shown as the new
     * avatar, the change is posted under "account_changed", and RESULT_OK is set so the caller
     * receives it when this activity finishes; any other code shows the server's message.
     */
    private void uploadHead(String api, final File face){
        Snackbar.make(setHead,R.string.正在上传,Snackbar.LENGTH_LONG).show();
        HttpUtils.requestFileData(api, "", face, new BaseHttpRequestCallback<StaffResponse>() {
            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                // Any exception while handling the response, such as a null error field, shows a
                // generic toast and is passed to Utils.saveCrashInfo2File.
                try {
                    if(staffResponse.error.equals("0")){
                        Glide.with(BaseDataActivity.this)
                                .load(face)
                                .transform(new GlideCircleTransform(BaseDataActivity.this))
                                .into(head);
                        Snackbar.make(setHead,BaseDataActivity.this.getString(R.string.上传成功),Snackbar.LENGTH_SHORT).show();
                        EventBus.getDefault().post(true,"account_changed");
                        setResult(RESULT_OK);
                    }else {
                        Snackbar.make(setHead,staffResponse.message,Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ToastUtil.show(BaseDataActivity.this.getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // After the base callback runs, a transport failure only shows a network error
                // snackbar; nothing is retried.
                super.onFailure(errorCode, msg);
                Snackbar.make(setHead,BaseDataActivity.this.getString(R.string.网络出了点小问题),Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
