// Stand-in for Android-PickerView 2.1.1 (com.bigkoo:pickerview) com.bigkoo.pickerview.OptionsPickerView (library not served by any registry).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A bottom dialog with two option columns (ListViews) and 取消 / 确定 buttons. Tapping an item in
 * the first column selects it and, when linked, fills the second column with that item's options
 * (second selection back to 0). 确定 calls onOptionsSelect(first, second, 0) and closes.
 * Views carry tags: "options1", "options2" (the columns), "btnSubmit", "btnCancel"; e.g.
 * ((ListView) dialogRoot.findViewWithTag("options1")).performItemClick(null, 2, 2).
 */
public class OptionsPickerView<T> extends Dialog {

    /**
     * The library selects by scrolling wheels and takes the centred item, but these are plain
     * lists where only a tap changes the selection, so a column the user never taps stays at index
     * 0.
     */
    private final ListView column1;
    private final ListView column2;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private boolean cyclic;
    private int selected1;
    private int selected2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("btnCancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("btnSubmit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The third index is always 0 because this picker has only two columns,
                    // whereas the library's picker can show a third wheel and passes its selected
                    // index here.
                    listener.onOptionsSelect(selected1, selected2, 0);
                }
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        column1 = column("options1");
        column2 = column("options2");
        column1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected1 = position;
                if (linkage) {
                    showColumn2();
                }
            }
        });
        column2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected2 = position;
            }
        });
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        columns.addView(column1, new LinearLayout.LayoutParams(0, height, 1));
        columns.addView(column2, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(columns);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ListView column(String tag) {
        ListView list = new ListView(getContext());
        list.setTag(tag);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    /** options2.get(i) are the second-column options of options1.get(i) when linkage is true. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        selected1 = 0;
        column1.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, options1Items));
        column1.setItemChecked(0, true);
        showColumn2();
    }

    private void showColumn2() {
        selected2 = 0;
        ArrayList<T> items = options2Items == null || options2Items.isEmpty() ? new ArrayList<T>()
                : options2Items.get(linkage ? selected1 : 0);
        column2.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        column2.setItemChecked(0, true);
    }

    /** Kept for the caller; lists do not wrap around. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        listener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
