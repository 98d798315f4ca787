/*
 * The chained setters store the title and listeners, and onCreate wires them to the views. Because
 * onCreate runs on the first show, the title must be set before show(): a later setTitle changes
 * the field but not the shown text. The listeners are read at click time.
 */
package com.evlato.waimaistaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlato.waimaistaff.R;

/**
 * Yes/no question dialog. The negative button is the confirm action; either button closes the
 * dialog after running its listener.
 */
public class RejectReceivingDialog extends Dialog {
    private String title;
    /**
     * Run by the reject_ok view before the dialog closes.
     */
    View.OnClickListener negativeListener;
    /**
     * Run by the reject_cancel view. When it is null, that button only closes the dialog.
     */
    View.OnClickListener positiveListener;

    public RejectReceivingDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reject_receiving);
        ((TextView) findViewById(R.id.reject_title)).setText(title);
        findViewById(R.id.reject_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(v);
                // Closes the dialog whether or not a listener was set, right after the listener
                // returns.
                dismiss();
            }
        });
        findViewById(R.id.reject_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * A String overload: Dialog.setTitle(CharSequence) returns void and cannot be chained.
     */
    public RejectReceivingDialog setTitle(String title) {
        // Stored only; it reaches the reject_title view in onCreate.
        this.title = title;
        return this;
    }

    public RejectReceivingDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public RejectReceivingDialog setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }
}
