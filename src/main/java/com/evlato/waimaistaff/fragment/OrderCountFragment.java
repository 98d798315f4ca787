/*
 * Shows order statistics: four count texts, a week line chart and a month line chart. onCreateView
 * inflates the layout, binds the fields, styles both charts with the same settings and starts
 * requestData. The response callback fills the four texts, refills the week and month point lists
 * from the response arrays, and then draws each chart from its lists. An error code or a network
 * failure shows a snackbar anchored on the week chart. The lists and firstDate/lastDate are shared
 * state written only in the callback and read by the two chart loaders, so the loaders must run
 * after the lists are filled.
 */
package com.evlato.waimaistaff.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 统计
 */
public class OrderCountFragment extends Fragment {
    /**
     * 是否视图初始化完成
     */
    private boolean isPrepared = false;
    /**
     * 是否已经加载过
     */
    private boolean mHasLoadedOnce = false;
    @BindView(R.id.line_chart_week)
    LineChart mLineChart;
    @BindView(R.id.line_chart_month)
    LineChart mLineCharMonth;
    @BindView(R.id.tv_today_order)
    TextView tvTodayOrder;
    @BindView(R.id.tv_month_order)
    TextView tvMonthOrder;
    @BindView(R.id.tv_week_order)
    TextView tvWeekOrder;
    @BindView(R.id.tv_total_order)
    TextView tvTotalOrder;
    //周的数据
    private ArrayList<Float> mWeekDataYs = new ArrayList<>();
    /**
     * Week x labels; the label at index i belongs to the value at index i in mWeekDataYs, and each
     * entry's x is that index.
     */
    private ArrayList<String> mWeekDataXs = new ArrayList<>();
    //月的数据
    private ArrayList<Float> mMonthDataYs = new ArrayList<>();
    /**
     * Each month point gets "." as its label, so the month chart shows no dates on its x axis; the
     * date range appears in the legend instead.
     */
    private ArrayList<String> mMonthDataXs = new ArrayList<>();
    /**
     * Set from the first and last month keys without their first five characters and used in the
     * month legend as firstDate + "到" + lastDate; both stay null until a successful response.
     */
    private String firstDate;
    private String lastDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null parent means the root's layout params are not resolved against container, and
        // the view is not attached here.
        View view = inflater.inflate(R.layout.fragment_count, null);
        // Binding must come before initView, because setLineChart reads mLineChart and
        // mLineCharMonth.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        setLineChart(mLineChart);
        setLineChart(mLineCharMonth);
        isPrepared = true;
        // The request is sent on every view creation. Because isPrepared and mHasLoadedOnce are
        // not checked, recreating the view refetches the data, which replaces the lists' points.
        requestData();
    }

    List<Items> items = new ArrayList<>();

    /**
     * Applies the same style to both charts; touch, scaling and double-tap zoom are off, so the
     * charts cannot be scrolled or zoomed.
     */
    private void setLineChart(LineChart chart) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setTouchEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setScaleEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);

        chart.setAutoScaleMinMaxEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // 设置xAxis的现实位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 启用X轴
        xAxis.setEnabled(true);
        // 设置网格线
        xAxis.setDrawGridLines(true);
        // 设置X轴标签间隔
        xAxis.setSpaceBetweenLabels(1);

        // 设置比例图标示
        Legend l = chart.getLegend();
        // 字体
        l.setTextSize(10f);
        //大小
        l.setFormSize(14f);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setForm(Legend.LegendForm.CIRCLE);
        // Each setForm call replaces the previous one, so the legend uses LINE.
        l.setForm(Legend.LegendForm.LINE);

        // 调出左边的Y轴
        YAxis leftAxis = chart.getAxisLeft();
        // 字体大小
        leftAxis.setTextSize(14f);
        // 设置Y轴上的标签个数
        leftAxis.setLabelCount(6, false);
        // The left-axis labels are drawn outside the plotting area, next to the axis line.
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = chart.getAxisRight();
        // The right axis keeps its line but no labels, so the value scale is read only from the
        // left axis.
        rightAxis.setDrawAxisLine(true);
        // 禁止绘制右边Y周上面的标签
        rightAxis.setDrawLabels(false);

    }

    // 折线图的数据方法 由坐标数组构建折线中的点
    private void loadLineChartMonthData(LineChart chart) {
        // 折线集合提供了所有的折线结合对象
        ArrayList<LineDataSet> allLinesList = new ArrayList<>();
        // 点结合对象提供了一组用于折线的点
        ArrayList<Entry> entryList = new ArrayList<>();
        // 1----------------初始化一个折线
        // a.获取月数据的点放到点集合中
        for (int index = 0; index < mMonthDataYs.size(); index++) {
            // 点对象接受两个参数 一个是坐标值 一个是坐标的索引
            entryList.add(new Entry(mMonthDataYs.get(index), index));
        }
        // b.实例化线对象，其中传入绘制线含有的业务数据点集合对象
        LineDataSet lineDataSet = new LineDataSet(entryList, firstDate+"到"+lastDate);
        // c.设置线对象的线的颜色，點的形状，高亮色 以及显示点的值文本的颜色
        lineDataSet.setLineWidth(2f);
        // 设置点的大小
        lineDataSet.setCircleSize(3f);
        // 不绘制点
        lineDataSet.setDrawCircles(false);
        // 设置折线为曲线
        lineDataSet.setDrawCubic(true);
        // getResources needs an attached fragment; the callback checks isAdded before reaching
        // this loader.
        lineDataSet.setColor(getResources().getColor(R.color.colorTheme));
        // 设置高亮线的颜色
        lineDataSet.setHighLightColor(Color.RED);
        // 设置折线图上是否显示数值
        lineDataSet.setDrawValues(false);
        // 设置绘制时，点的值时文本的颜色
        lineDataSet.setValueTextColor(android.graphics.Color.GREEN);
        // 设置折线图上文本的大小
        lineDataSet.setValueTextSize(14f);

        // d.将上面配置差好的折线添加到要绘制的折线的集合中
        allLinesList.add(lineDataSet);

        // 3. 将所有的折线的数据集合，构造折线的数据集合
        LineData mChartData = new LineData(mMonthDataXs, allLinesList);
        //e. 加载渲染
        chart.setData(mChartData);
        // 4. 默认动画
        chart.animateX(6000);
        // A Float.MAX_VALUE cap puts no practical limit on the visible Y range; the view is then
        // moved to Y value 0 of the left axis.
        chart.setVisibleYRangeMaximum(Float.MAX_VALUE, YAxis.AxisDependency.LEFT);
        chart.moveViewToY(0, YAxis.AxisDependency.LEFT);
    }

    // 折线图的数据方法 由坐标数组构建折线中的点
    private void loadLineChartData(LineChart chart) {
        // 折线集合提供了所有的折线结合对象
        ArrayList<LineDataSet> allLinesList = new ArrayList<>();

        // 点结合对象提供了一组用于折线的点
        ArrayList<Entry> entryList = new ArrayList<>();
        // 1----------------初始化一个折线
        // a.获取周数据的点放到点集合中
        for (int index = 0; index < mWeekDataYs.size(); index++) {
            // 点对象接受两个参数 一个是坐标值 一个是坐标的索引
            entryList.add(new Entry(mWeekDataYs.get(index), index));
        }
        // b.实例化线对象，其中传入绘制线含有的业务数据点集合对象
        LineDataSet lineDataSet = new LineDataSet(entryList, "dataLine");
        // c.设置线对象的线的颜色，點的形状，高亮色 以及显示点的值文本的颜色
        lineDataSet.setLineWidth(2f);
        // 设置点的大小
        lineDataSet.setCircleSize(3f);
        // 设置点的颜色
        lineDataSet.setCircleColor(getResources().getColor(R.color.colorTheme));
        // Unlike the month line, the week line keeps its circles and is not cubic, so each of the
        // seven days shows a point in the theme colour.
        lineDataSet.setColor(getResources().getColor(R.color.colorTheme));
        // 设置高亮线的颜色
        lineDataSet.setHighLightColor(Color.RED);
        // 设置折线图上是否显示数值
        lineDataSet.setDrawValues(false);
        // 设置绘制时，点的值时文本的颜色
        lineDataSet.setValueTextColor(android.graphics.Color.GREEN);
        // 设置折线图上文本的大小
        lineDataSet.setValueTextSize(14f);

        // d.将上面配置差好的折线添加到要绘制的折线的集合中
        allLinesList.add(lineDataSet);

        // 3. 将所有的折线的数据集合，构造折线的数据集合
        LineData mChartData = new LineData(mWeekDataXs, allLinesList);
        //e. 加载渲染
        chart.setData(mChartData);
        // 4. 默认动画
        chart.animateX(6000);
        chart.setVisibleYRangeMaximum(Float.MAX_VALUE, YAxis.AxisDependency.LEFT);
        chart.moveViewToY(0, YAxis.AxisDependency.LEFT);
    }


    /**
     * Sends an empty JSON object, "{}", to the statistics endpoint; enqueue returns at once and
     * the views change only when a callback runs.
     */
    public void requestData() {
        JSONObject jsonObject = new JSONObject();

        String jsonString = jsonObject.toString();


        Call<StaffResponse> call = HttpUtils.requestData("staff/tongji/order", jsonString);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // The user may have left the screen meanwhile; a detached fragment has no resources.
                if (!isAdded()) return;
                try {
                    // Retrofit gives a null body for an unsuccessful HTTP response; sr.error then
                    // throws, and the catch below turns that into a toast.
                    StaffResponse sr = response.body();
                    //0是正确
                    if (sr.error.equals("0")) {
                        // Marks a successful load; it is set only when the error code equals "0".
                        mHasLoadedOnce = true;
                        //拿到的data

                        Data data = sr.data;
                        tvTodayOrder.setText(data.today_orders);
                        tvWeekOrder.setText(data.week_orders);
                        tvMonthOrder.setText(data.month_orders);
                        tvTotalOrder.setText(data.total_orders);

                        // The lists are cleared first, so a second successful requestData call
                        // replaces the points on both charts.
                        mWeekDataXs.clear();
                        mWeekDataYs.clear();
                        mMonthDataXs.clear();
                        mMonthDataYs.clear();
                        // Exactly seven week entries are read; a shorter key or value list throws
                        // IndexOutOfBoundsException, which the catch handles, so the charts are
                        // not redrawn. substring(5) drops the first five characters, e.g. a
                        // "yyyy-MM-dd" key becomes "MM-dd".
                        for (int i = 0; i < 7; i++) {
                            String key = sr.data.week_arr.key.get(i).substring(5);
                            mWeekDataXs.add(key);
                            // A non-numeric value makes parseFloat throw NumberFormatException,
                            // which the catch below also handles.
                            mWeekDataYs.add(Float.parseFloat(sr.data.week_arr.value.get(i)));

                        }
                        // Iterates over all month keys; the value list must be at least as long as
                        // the key list.
                        for (int i = 0; i < sr.data.month_arr.key.size(); i++) {
                            if (i == 0){
                                firstDate = sr.data.month_arr.key.get(i).substring(5);

                            }
                            // With a single key, index 0 is also the last index, so firstDate and
                            // lastDate get the same value.
                            if (i == sr.data.month_arr.key.size() - 1) {
                                Log.e("123123123", "onResponse1: " +sr.data.month_arr.key.get(sr.data.month_arr.key.size() - 1).substring(5));
                                Log.e("123123123", "onResponse2: " +sr.data.month_arr.key.get(sr.data.month_arr.key.size() - 2).substring(5));
                                Log.e("123123123", "onResponse3: " +sr.data.month_arr.key.get(sr.data.month_arr.key.size() - 3).substring(5));
                                lastDate = sr.data.month_arr.key.get(i).substring(5);


                            }
                            // One label per value keeps the x list the same length as the y list
                            // that LineData pairs it with.
                            mMonthDataXs.add(".");
                            mMonthDataYs.add(Float.parseFloat(sr.data.month_arr.value.get(i)));
                        }
                        // The charts are redrawn only after every list is filled, inside the try,
                        // so any parse error leaves both loaders uncalled.
                        loadLineChartData(mLineChart);
                        loadLineChartMonthData(mLineCharMonth);
                    } else {
                        // A nonzero error code shows the server's message in a snackbar anchored
                        // on the week chart; the counts and charts stay unchanged.
                        SnackUtils.show(mLineChart, sr.message, null);
                    }
                } catch (Exception e) {
                    // Any exception in parsing or drawing shows a generic toast and writes the
                    // exception to a crash file through Utils.
                    ToastUtil.show(getActivity(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // The callback can run after the user has left; getString needs the fragment to
                // still be attached.
                if (!isAdded()) return;
                // Network or conversion failures show a fixed network message; no retry is made.
                SnackUtils.show(mLineChart, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
