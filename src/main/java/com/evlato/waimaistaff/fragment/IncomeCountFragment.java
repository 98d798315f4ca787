/*
 * Shows income totals for today, the week, the month and overall, plus a week line chart and a
 * month line chart, all from one request to "staff/tongji/amount". onCreateView binds the views,
 * styles both charts through setLineChart, and calls requestData straight away. The response fills
 * the four texts and refills the four point lists. It then draws the week chart with
 * loadLineChartData and the month chart with loadLineChartMonthData. Server errors and network
 * failures are both shown in a snackbar anchored to the week chart.
 */
package com.evlato.waimaistaff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeCountFragment extends Fragment {
    @BindView(R.id.line_chart_week)
    LineChart mLineChart;
    @BindView(R.id.line_chart_month)
    LineChart mLineChartMonth;
    @BindView(R.id.income_today_money)
    TextView incomeTodayMoney;
    @BindView(R.id.income_month_money)
    TextView incomeMonthMoney;
    @BindView(R.id.income_week_money)
    TextView incomeWeekMoney;
    @BindView(R.id.income_total_money)
    TextView incomeTotalMoney;
    /**
     * Refilled from each response, so a view made anew shows the points once.
     */
    private  ArrayList<Float> mWeekDataYs = new ArrayList<>();
    private ArrayList<String> mWeekDataXs = new ArrayList<>();
    private ArrayList<Float> mMonthDataYs = new ArrayList<>();
    private ArrayList<String> mMonthDataXs = new ArrayList<>();
    private boolean isPrepared = false;
    private boolean mHasLoadedOnce = false;

    /**
     * The first and last month keys, with their first five characters dropped, are joined as the
     * month line's legend label. If a response has no month keys, they keep their earlier values.
     */
    private String firstDate;
    private String lastDate;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incomecount, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        setLineChart(mLineChart);
        setLineChart(mLineChartMonth);
        isPrepared = true;
        requestData();
    }

    /**
     * Turns each month value into an entry whose x index is its list position, so value i sits
     * under label i of mMonthDataXs. The response loop keeps both lists the same length.
     */
    private void loadLineChartMonthData(LineChart chart) {
        ArrayList<LineDataSet> allLinesList = new ArrayList<>();
        ArrayList<Entry> entryList = new ArrayList<>();
        for (int i = 0; i <mMonthDataYs.size() ; i++) {
            entryList.add(new Entry(mMonthDataYs.get(i), i));
        }

        LineDataSet linesListRow;
        linesListRow = new LineDataSet(entryList,firstDate+"到"+lastDate);
        linesListRow.setLineWidth(2f);
        linesListRow.setCircleSize(3f);
        // The month line is drawn as a smooth curve without point circles, while the week line
        // draws circles in the theme color.
        linesListRow.setDrawCircles(false);
        linesListRow.setDrawCubic(true);
        linesListRow.setColor(getResources().getColor(R.color.colorTheme));// 线条颜色
        linesListRow.setHighLightColor(Color.RED);
        linesListRow.setDrawValues(false);//曲线的点的值
        linesListRow.setValueTextColor(Color.GREEN);//曲线上点x文字颜色
        linesListRow.setValueTextSize(14f);   //曲线上点x文字大小
        allLinesList.add(linesListRow);
        // Every month x label is ".", so the covered date span appears only in the legend label
        // built above.
        LineData mChartData = new LineData(mMonthDataXs, allLinesList);

        // 添加数据
        chart.setData(mChartData);

        // 动画指定的时间内从左到右绘制
        chart.animateX(6000);
        // A maximum of Float.MAX_VALUE puts no limit on the visible Y span, so the whole range of
        // values can be shown.
        chart.setVisibleYRangeMaximum(Float.MAX_VALUE, YAxis.AxisDependency.LEFT);
        chart.moveViewToY(0f, YAxis.AxisDependency.LEFT);

    }

    /**
     * Applies a fixed style to a chart before any data arrives. Touch, scaling and double-tap zoom
     * are all off, so the charts cannot be panned, zoomed or highlighted. X labels sit at the
     * bottom, the left axis shows about six labels outside the chart, and the right axis draws its
     * line without labels.
     */
    private void setLineChart(LineChart chart) {

        chart.setBackgroundColor(Color.WHITE);// 背景色
        chart.setDrawGridBackground(true); // 绘制背景色
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setTouchEnabled(false); // 设置是否可以触摸
        chart.setDoubleTapToZoomEnabled(false);// 设置双击不放大
        chart.setScaleEnabled(false);// 禁止缩放
        chart.setDoubleTapToZoomEnabled(false);// 设置双击不放大
        chart.setAutoScaleMinMaxEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X坐标轴
        xAxis.setEnabled(true);// 是否绘制X坐标轴上的对应值
        xAxis.setDrawGridLines(true);// 是否绘制属于x轴上的网格线。
        xAxis.setSpaceBetweenLabels(1);// 设置X轴上每个坐标之间的展示间隔,此处为每隔一个显示一个轴

        Legend legend = chart.getLegend();
        legend.setTextSize(10f);// 设置文字大小
        legend.setFormSize(14f);// 设置每个图例实体的大小
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setForm(Legend.LegendForm.LINE);

        YAxis leftAxis = chart.getAxisLeft();// 返回用于左侧轴(即: y轴的下部/左侧)的轴对象

        leftAxis.setTextSize(14f);
        leftAxis.setLabelCount(6, false);//设置Y轴显示几个数字
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);// 设置Y坐标轴位置

        YAxis rightAxis = chart.getAxisRight(); // 返回用于右侧轴(即: y轴的上部/右侧)的轴对象
        rightAxis.setDrawAxisLine(true);// 绘制右侧轴线
        rightAxis.setDrawLabels(false);// 是否绘制坐标轴上的标签, true：显示 y轴上的值； false：隐藏

    }

    /**
     * Follows the same steps as the month loader but uses the week lists, the fixed legend label
     * "dataLine", and visible point circles.
     */
    private void loadLineChartData(LineChart chart) {
        ArrayList<LineDataSet> allLinesList = new ArrayList<>();
        ArrayList<Entry> entryList = new ArrayList<>();
        for (int i = 0; i <mWeekDataYs.size() ; i++) {
            entryList.add(new Entry(mWeekDataYs.get(i), i));
        }

        LineDataSet linesListRow;

        linesListRow = new LineDataSet(entryList,"dataLine");
        linesListRow.setLineWidth(2f);
        linesListRow.setCircleSize(3f);
        linesListRow.setCircleColor(getResources().getColor(R.color.colorTheme));
        linesListRow.setColor(getResources().getColor(R.color.colorTheme));// 线条颜色
        linesListRow.setHighLightColor(Color.RED);
        linesListRow.setDrawValues(false);//曲线的点的值
        linesListRow.setValueTextColor(Color.GREEN);//曲线上点x文字颜色
        linesListRow.setValueTextSize(14f);   //曲线上点x文字大小
        allLinesList.add(linesListRow);
        LineData mChartData = new LineData(mWeekDataXs, allLinesList);

        // 添加数据
        chart.setData(mChartData);

        // 动画指定的时间内从左到右绘制
        chart.animateX(6000);
        chart.setVisibleYRangeMaximum(Float.MAX_VALUE, YAxis.AxisDependency.LEFT);
        chart.moveViewToY(0f, YAxis.AxisDependency.LEFT);

    }

    /**
     * Posts an empty JSON object and handles the reply asynchronously through Retrofit. On
     * Android, Retrofit delivers these callbacks on the main thread, so the views are updated
     * directly.
     */
    public void requestData() {
        JSONObject object = new JSONObject();

        String data = object.toString();
        Call<StaffResponse> call = HttpUtils.requestData("staff/tongji/amount", data);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // The user may have left the screen meanwhile; a detached fragment has no resources.
                if (!isAdded()) return;
                try {
                    // body() is null for a non-success HTTP status. The exception this causes on
                    // the next line is handled by the catch below, which shows a toast and saves a
                    // crash file.
                    StaffResponse sr = response.body();

                    // error is compared as a string. "0" fills the screen, and any other value
                    // shows the server's message instead.
                    if (sr.error.equals("0")) {
                        mHasLoadedOnce = true;

                        Data data = sr.data;
                        incomeTodayMoney.setText(data.today_save);
                        incomeWeekMoney.setText(data.week_save);
                        incomeMonthMoney.setText(data.month_save);
                        incomeTotalMoney.setText(data.total_save);
                        mWeekDataXs.clear();
                        mWeekDataYs.clear();
                        mMonthDataXs.clear();
                        mMonthDataYs.clear();

                        // Exactly seven week keys and values are read. Fewer than seven throws
                        // into the catch, leaving both charts undrawn, and any extra entries are
                        // ignored. Each value must parse as a float: "12.5" becomes 12.5f, while a
                        // non-numeric value throws the same way.
                        for (int i = 0; i < 7; i++) {
                            // substring(5) keeps the key from its sixth character on, so an
                            // eight-character key yields a three-character label, and a key
                            // shorter than five characters throws.
                            String label = sr.data.week_detail.key.get(i).substring(5);
                            mWeekDataXs.add(label);
                            mWeekDataYs.add(Float.parseFloat(sr.data.week_detail.value.get(i)));
                        }

                        // Every month key is used. The first and last keys become the legend
                        // range, and for a single key both come from that one entry.
                        for (int i = 0; i < sr.data.month_detail.key.size(); i++) {
                            if(i==0 ){
                                firstDate = sr.data.month_detail.key.get(i).substring(5);
                            }
                            if(i==sr.data.month_detail.key.size()-1){
                                lastDate = sr.data.month_detail.key.get(i).substring(5);
                            }
                            mMonthDataXs.add(".");
                            mMonthDataYs.add(Float.parseFloat(sr.data.month_detail.value.get(i)));
                        }

                        //设置数据
                        loadLineChartData(mLineChart);
                        loadLineChartMonthData(mLineChartMonth);

                    } else {
                        SnackUtils.show(mLineChart, sr.message, null);
                    }
                } catch (Exception e) {
                    // Reached for a null body, too few week entries or an unparsable value. Texts
                    // that were set before the failure stay on screen.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                if (!isAdded()) return;
                SnackUtils.show(mLineChart, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
