/*
 * Themed confirmation dialog with an optional caption, an optional message and up to two buttons.
 * Callers chain setCaption, setMessage, setPositiveButton and setNegativeButton before showing it,
 * because onCreate reads those fields once to build the views; setters called after the dialog has
 * been created do not change what is displayed. A button appears only if its setter was called,
 * and a click runs the given listener, if there is one, and then dismisses the dialog.
 */
package com.evlato.waimaistaff.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.waimaistaff.R;

public class ConfirmDialog extends Dialog {

    private LinearLayout titleLayout;
    private LinearLayout msgLayout;
    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;
    private View line;
    private Context context;

    /**
     * Set only by the button setters; a button whose flag is still false is hidden in onCreate.
     */
    private boolean bYes;
    private boolean bNo;

    private CharSequence titleStr;
    private CharSequence msgStr;
    private CharSequence positiveStr;
    private CharSequence negativeStr;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_confirm);
        // Width is the value Utils.getScreenW returns minus 60, with height wrapping the content;
        // for a screen width of 1080 the dialog is 1020 wide.
        getWindow().setLayout((Utils.getScreenW(context)-60), LinearLayout.LayoutParams.WRAP_CONTENT);

        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        msgLayout = (LinearLayout) findViewById(R.id.msgLayout);

        title = (TextView) findViewById(R.id.title);

        // A null or empty caption hides the whole title row instead of leaving a blank one.
        if(this.titleStr!=null && !Utils.isEmpty(this.titleStr.toString())) {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(this.titleStr);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        message = (TextView) findViewById(R.id.message);

        // Without message text the message row is hidden; with text, the row keeps whatever
        // visibility the layout gives it.
        if(this.msgStr!=null && !Utils.isEmpty(this.msgStr.toString())) {
            message.setText(this.msgStr);
        } else {
            msgLayout.setVisibility(View.GONE);
        }

        line = findViewById(R.id.line);

        negative = (TextView) findViewById(R.id.negative);
        // A null label is shown as an empty string.
        negative.setText(this.negativeStr==null? "" : this.negativeStr);
        negative.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before dismiss, so it still sees the dialog open; with a null
                // listener a click only closes the dialog.
                if(negativeListener != null) {
                    negativeListener.onClick(v);
                }

                dismiss();
            }
        });

        positive = (TextView) findViewById(R.id.positive);
        positive.setText(this.positiveStr==null? "" : this.positiveStr);
        positive.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(positiveListener != null) {
                    positiveListener.onClick(v);
                }

                dismiss();
            }
        });

        // The divider line is hidden when either button is missing, so it shows only when both
        // buttons are shown.
        if(!this.bYes) {
            positive.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        if(!this.bNo) {
            negative.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the caption for onCreate to read and returns this for chaining.
     */
    public ConfirmDialog setCaption(CharSequence str) {
        titleStr = str;

        return this;
    }

    public ConfirmDialog setMessage(CharSequence str) {
        msgStr = str;

        return this;
    }

    /**
     * Turns the positive button on; the listener may be null, in which case a click just
     * dismisses.
     */
    public ConfirmDialog setPositiveButton(CharSequence text, View.OnClickListener l) {
        bYes = true;
        positiveStr = text;
        positiveListener = l;

        return this;
    }

    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener l) {
        bNo = true;
        negativeStr = text;
        negativeListener = l;

        return this;
    }
}
