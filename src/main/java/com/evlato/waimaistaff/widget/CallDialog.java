package com.evlato.waimaistaff.widget;

import android.content.Context;
import android.view.View;

import com.evlato.waimaistaff.utils.ConfirmDialog;

/**
 * The two-button tip dialog (title, message, cancel, OK). It is ConfirmDialog under the name the
 * callers use; the overrides only narrow the return type so a chain can end in a CallDialog.
 */
public class CallDialog extends ConfirmDialog {

    public CallDialog(Context context) {
        super(context);
    }

    public CallDialog setTipTitle(CharSequence str) {
        // This is not an override: it sets ConfirmDialog's caption and returns this for chaining.
        setCaption(str);
        return this;
    }

    @Override
    public CallDialog setMessage(CharSequence str) {
        super.setMessage(str);
        return this;
    }

    @Override
    public CallDialog setNegativeButton(CharSequence text, View.OnClickListener l) {
        super.setNegativeButton(text, l);
        return this;
    }

    @Override
    public CallDialog setPositiveButton(CharSequence text, View.OnClickListener l) {
        super.setPositiveButton(text, l);
        return this;
    }
}
