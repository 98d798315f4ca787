/*
 * Edits and submits the staff member's identity details. onCreate prefills the name, the number
 * and the stored photo from the verify extra. Tapping the photo opens a single-image picker, and
 * onActivityResult stores the pick in photoFile. Submit checks all three inputs and calls upload,
 * which sends the two fields as JSON together with the file and closes the screen on success.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.model.Verify;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

/**
 * Identity verification: real name, ID number and an ID photo picked from the gallery, uploaded to
 * staff/account/verify (photo as the "photo" part). Starts filled from the "verify" extra and
 * returns RESULT_OK after a successful upload.
 */
public class SetIdentityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the picker launched in onClick to its result in onActivityResult.
     */
    final int REQUEST_IMAGE = 0x111;
    EditText idName;
    EditText idNumber;
    ImageView idPhoto;
    /**
     * Stays null until a picture is picked on this screen. The prefilled photo is only displayed,
     * so submitting always needs a fresh pick.
     */
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_identity);
        idName = (EditText) findViewById(R.id.id_name);
        idNumber = (EditText) findViewById(R.id.id_number);
        idPhoto = (ImageView) findViewById(R.id.id_photo);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.id_submit).setOnClickListener(this);
        idPhoto.setOnClickListener(this);

        // The verify extra must be present, since its fields are read without a null check; an
        // empty id_photo leaves the image view unchanged.
        Verify verify = (Verify) getIntent().getSerializableExtra("verify");
        idName.setText(verify.id_name);
        idNumber.setText(verify.id_number);
        if (!TextUtils.isEmpty(verify.id_photo))
            Glide.with(this).load(verify.id_photo).into(idPhoto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.id_photo:
                MultiImageSelector.create(this).single().start(this, REQUEST_IMAGE);
                break;
            case R.id.id_submit:
                String name = idName.getText().toString().trim();
                String number = idNumber.getText().toString().trim();
                // Input is trimmed first, so a whitespace-only name or number counts as empty; if
                // any of the three is missing, a snackbar shows and nothing is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || photoFile == null) {
                    Snackbar.make(idName, R.string.资料填写不正确, Snackbar.LENGTH_SHORT).show();
                } else {
                    upload(name, number);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves photoFile unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            // single() mode returns one path, so the first entry is the chosen picture.
            photoFile = new File(path.get(0));
            Glide.with(this).load(photoFile).into(idPhoto);
        }
    }

    private void upload(String name, String number) {
        // The long snackbar stays up while the upload runs until a snackbar from the callback
        // replaces it.
        Snackbar.make(idName, R.string.正在上传, Snackbar.LENGTH_LONG).show();
        JsonObject o = new JsonObject();
        o.addProperty("id_name", name);
        o.addProperty("id_number", number);
        HttpUtils.requestFileData("staff/account/verify", o.toString(), photoFile, new BaseHttpRequestCallback<StaffResponse>() {
            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                try {
                    // An error of "0" means the server accepted the details and the caller
                    // receives RESULT_OK; any other value shows the server's message.
                    if (staffResponse.error.equals("0")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Snackbar.make(idName, staffResponse.message, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception while handling the response, such as a null error field, gives
                    // a toast and a crash log entry.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Snackbar.make(idName, getString(R.string.网络出了点小问题), Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
