// Stand-in for DatePicker 2.2.0 (cn.aigestudio.datepicker) cn.aigestudio.datepicker.views.DatePicker (library not served by any registry).
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.cons.DPMode;

/**
 * One month of days under a "‹ yyyy-M ›" title (the arrows step the month). Tapping a day calls
 * onDatePicked("yyyy-M-d"), unpadded. Each day cell carries that same string as its tag, so
 * findViewWithTag("2017-3-7").performClick() picks it.
 */
public class DatePicker extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    private int month;
    private DPMode mode = DPMode.SINGLE;
    private OnDatePickedListener listener;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        Calendar calendar = Calendar.getInstance();
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /** @param month 1-12 */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = Math.max(1, Math.min(12, month));
        build();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    private void build() {
        removeAllViews();
        LinearLayout title = row();
        TextView prev = cell("‹");
        TextView current = cell(year + "-" + month);
        TextView next = cell("›");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        title.addView(prev, weight(1));
        title.addView(current, weight(5));
        title.addView(next, weight(1));
        addView(title);

        LinearLayout week = row();
        for (String w : WEEK) {
            week.addView(cell(w), weight(1));
        }
        addView(week);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout line = null;
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                line = row();
                addView(line);
            }
            if (i < blanks) {
                line.addView(cell(""), weight(1));
                continue;
            }
            final String date = year + "-" + month + "-" + (i - blanks + 1);
            TextView day = cell(String.valueOf(i - blanks + 1));
            day.setTag(date);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == DPMode.SINGLE && listener != null) {
                        listener.onDatePicked(date);
                    }
                }
            });
            line.addView(day, weight(1));
        }
        for (int i = (blanks + days) % 7; i > 0 && i < 7; i++) {
            line.addView(cell(""), weight(1));
        }
    }

    private void step(int delta) {
        int m = month + delta;
        setDate(m < 1 ? year - 1 : m > 12 ? year + 1 : year, m < 1 ? 12 : m > 12 ? 1 : m);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private static LayoutParams weight(float weight) {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }
}
