/*
 * Shows and hides one progress dialog kept in a static field, so dismiss can be called from
 * anywhere and closes the most recently shown dialog.
 */
package com.evlato.waimaistaff.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evlato.waimaistaff.R;

public class CustomeroadingIndicatorDialog {
    private static Dialog dialog;

    /**
     * 展示自定义View的Dialog
     */
    public static void showProgressDialog(Context context) {

        // Inflated with a null parent, so the view's size comes from the MATCH_PARENT params
        // passed to setContentView below.
        View v = LayoutInflater.from(context).inflate(R.layout.progress_avld, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);// true点击边缘取消dialog
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
        dialog.show();
    }


    /**
     * Does nothing when no dialog is stored or it is not showing; after closing, it clears the
     * field so a later call finds nothing to close.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
