/*
 * Both buttons close the dialog. Only set_money_ok runs a caller's listener first, so the listener
 * can read the typed amount. The listener is read at click time, so setNegativeButton works before
 * or after show(), but inputMoney exists only after onCreate.
 */
package com.evlato.waimaistaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evlato.waimaistaff.R;

/**
 * Input dialog for the order total. The negative button submits (callers read inputMoney in its
 * listener) and then closes the dialog; the other button only closes it.
 */
public class SetMoneyDialog extends Dialog {
    /**
     * Assigned in onCreate; until the first show it is null.
     */
    public EditText inputMoney;
    View.OnClickListener negativeListener;

    public SetMoneyDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_money);
        inputMoney = (EditText) findViewById(R.id.input_money);
        findViewById(R.id.set_money_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, this button only closes the dialog, like the cancel one.
                if (negativeListener != null)
                    negativeListener.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.set_money_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this for chaining. A later call replaces the earlier listener.
     */
    public SetMoneyDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
