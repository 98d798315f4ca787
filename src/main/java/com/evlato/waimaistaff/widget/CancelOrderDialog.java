/*
 * Presents a cancel-order dialog with a free-text note field and three preset reason views;
 * tapping a reason highlights it alone and stores its text in mainThing. Callers register
 * listeners for the two buttons before the user taps them. Each button runs its stored listener,
 * if one is set, and then always dismisses the dialog. Callers read mainThing and note from inside
 * those listeners to learn the chosen reason.
 */
package com.evlato.waimaistaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.youshi)
    TextView youshi;
    @BindView(R.id.laibuji)
    TextView laibuji;
    @BindView(R.id.bushufu)
    TextView bushufu;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.note)
    public EditText note;
    /**
     * Stays empty until a reason view is tapped, so a caller must treat an empty value as meaning
     * no reason was chosen.
     */
    public String mainThing = "";
    /**
     * Kept for loading the drawables and colours used to highlight reasons.
     */
    Context context;
    View.OnClickListener negativeListener;
    View.OnClickListener positiveListener;

    public CancelOrderDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cancel_order_dialog);
        // Binding must come after setContentView, because the binder requires every id to exist in
        // the inflated layout.
        ButterKnife.bind(this);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(v);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    @OnClick({R.id.youshi, R.id.laibuji, R.id.bushufu})
    public void onClick(View v) {
        // Resetting all three views first keeps exactly one highlighted. For example, tapping
        // youshi and then laibuji returns youshi to the normal style and leaves mainThing holding
        // laibuji's text.
        reverseView();
        switch (v.getId()) {
            case R.id.youshi:
                youshi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                youshi.setTextColor(context.getResources().getColor(R.color.colorTheme));
                mainThing = youshi.getText().toString();
                break;
            case R.id.laibuji:
                laibuji.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                laibuji.setTextColor(context.getResources().getColor(R.color.colorTheme));
                mainThing = laibuji.getText().toString();
                break;
            case R.id.bushufu:
                bushufu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                bushufu.setTextColor(context.getResources().getColor(R.color.colorTheme));
                mainThing = bushufu.getText().toString();
                break;
        }
    }

    /**
     * Restores the unselected background and text colour on all three reason views without
     * changing mainThing.
     */
    private void reverseView() {
        youshi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        laibuji.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        bushufu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        youshi.setTextColor(context.getResources().getColor(R.color.lightBlack));
        laibuji.setTextColor(context.getResources().getColor(R.color.lightBlack));
        bushufu.setTextColor(context.getResources().getColor(R.color.lightBlack));
    }

    /**
     * Only stores the listener, so it may be called before show; it returns this so calls to the
     * other setter can be chained.
     */
    public CancelOrderDialog setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public CancelOrderDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
