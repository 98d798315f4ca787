/*
 * Asks for whichever of the five listed permissions are not yet granted, each time the screen
 * resumes, until the user has answered once. onResume collects the missing permissions and
 * requests them. onRequestPermissionsResult then clears the flag, so later resumes skip the check.
 */
package com.evlato.waimaistaff.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks once for the runtime permissions the app needs: location (route maps), storage (photos,
 * downloads, crash logs) and phone (calling shops and customers).
 */
public class CheckPermissionsActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code leaves the
     * flag set.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    // 用户答复过一次后不再反复弹框
    private boolean isNeedCheck = true;

    /**
     * The system permission dialog pauses this screen, so onResume runs again when the dialog
     * closes. Without the flag that the result callback clears, a refused permission would be
     * requested again at once. The flag belongs to the instance, so a recreated activity checks
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            List<String> denied = new ArrayList<>();
            for (String permission : needPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            // No request is made when every permission is already granted; e.g. with only
            // CALL_PHONE missing, the request carries that one name.
            if (!denied.isEmpty()) {
                ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            isNeedCheck = false;
        }
    }
}
