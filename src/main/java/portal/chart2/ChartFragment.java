/*
 * Fetches one portal chart definition over SOAP and draws it, either as a pie in a local ECharts
 * page inside a WebView or as a bar, line or combined MPAndroidChart view. newInstance stores a
 * column id and a filter list in the arguments, onCreate reads them back, and onViewCreated finds
 * the views, loads the WebView page and calls loadData. A successful reply is parsed into
 * portalChart, which every later step reads. renderChart picks a view by chart type, showChartView
 * makes it visible, and configureChart styles its axes and calls the build methods that turn each
 * axis's string values into data sets. An optional ChartLoadListener hears start, success, failure
 * and timeout.
 */
package portal.chart2;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.network.NavigationItem;
import app.network.model.FilterCondition;
import app.paging.BaseFragment;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.chart.ChartMarkerView;
import com.valdavo.m2.module.portal.model.ChardbSetEmpList;
import com.valdavo.m2.module.portal.model.ChartResponseModel;
import com.valdavo.m2.module.portal.model.NewPortalChart;
import com.valdavo.m2.module.portal.model.NewPortalChartAxis;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import portal.chart.ChartVersions;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds the request inputs, the inflated views and the parsed chart as public fields. portalChart
 * is null until the first successful reply, and every render and build method reads it, so those
 * methods must run only after onResponse has set it.
 */
public class ChartFragment extends BaseFragment {

    /**
     * Optional receiver of load events. Each callback checks it for null, so leaving it unset just
     * silences them; it must be set before onViewCreated sends the request for onStart to reach
     * it.
     */
    public ChartLoadListener listener;

    /**
     * Request inputs restored from the arguments in onCreate. Without arguments, columnId is -1
     * and the list is a new empty one.
     */
    public ChardbSetEmpList chardbSetEmpList;
    public int columnId;

    /**
     * Packs the inputs into the argument bundle under the keys "columnID" and "chardbSetEmpList",
     * which onCreate reads back by the same names. The list must be Serializable to fit in the
     * bundle, and arguments are kept when the system re-creates the fragment.
     */
    public static ChartFragment newInstance(int columnId, ChardbSetEmpList chardbSetEmpList) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putInt("columnID", columnId);
        args.putSerializable("chardbSetEmpList", chardbSetEmpList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the arguments, such as a failed cast, is printed and
        // swallowed instead of crashing, leaving any field not yet assigned at its Java default.
        try {
            Bundle args = getArguments();
            columnId = args != null ? args.getInt("columnID") : -1;
            chardbSetEmpList
                    = args != null ? (ChardbSetEmpList) args.getSerializable("chardbSetEmpList") : new ChardbSetEmpList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself. The view is kept in rootView so the chart views can be looked up by id
        // later.
        rootView = inflater.inflate(R.layout.newportal_chart_activity, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must come before setupWebView and loadData, because both of them, and
        // renderChart later, read these fields.
        webView = (WebView) view.findViewById(R.id.webView);
        titleView = (TextView) view.findViewById(R.id.newportal_chart_title);

        setupWebView();

        // Passes the list restored in onCreate. The request goes out each time the view is
        // created, so re-creating the view fetches the chart again.
        loadData(chardbSetEmpList);
    }

    public View rootView;
    public WebView webView;
    public TextView titleView;

    /**
     * Prepares the WebView for the pie chart. JavaScript must be on because renderChart calls the
     * page's initData function; zoom works by pinch with the on-screen buttons hidden; the cache
     * is bypassed so the bundled page is reloaded each time.
     */
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("file:///android_asset/echarts-2.2.7/echarts.html");
    }

    /**
     * Sends the chart request and routes the reply to the listener and renderChart. Returns early
     * without an activity, since both the method name lookup and the client call need it. The
     * parameter is sent as chardbSetEmpList, while columnId always comes from the field.
     */
    public final void loadData(ChardbSetEmpList chardbSetEmpList) {
        if (getActivity() == null) {
            return;
        }
        // The same method name, with "Result" appended, picks the reply property in onResponse.
        String soapMethod = ChartVersions.getChartInfoName(getActivity());
        // The two arrays are paired by index: name 0 goes with value 0, and name 1 with value 1.
        String[] propertyNames = {"columnID", "chardbSetEmpList"};
        Object[] propertyValues = {columnId, chardbSetEmpList};

        // Type entries passed to the client alongside the values: one for the list type, and one
        // pairing the element name ChardbSetEmp with FilterCondition.
        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem("http://mobile.example/mobile/", "ChardbSetEmpList", ChardbSetEmpList.class));
        items.add(new NavigationItem("http://mobile.example/mobile/", "ChardbSetEmp", FilterCondition.class));

        // The success path rechecks getActivity before touching views, since the reply can arrive
        // after the fragment has left its activity.
        ApiClient.execute(getActivity(), propertyNames, propertyValues, soapMethod, items, new SoapCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onResponse(SoapObject soapObject) {
                // Reads the result object named after the method; for a method named X the
                // property is XResult. A missing property or a value that is not a SoapObject
                // makes this cast fail.
                SoapObject chart = (SoapObject) soapObject.getProperty(soapMethod + "Result");
                // portalChart is stored before the listener hears success, so a listener that
                // reads the fragment in onSuccess sees the new chart.
                portalChart = NewPortalChart.getInstance(chart);
                if (listener != null) {
                    listener.onSuccess(portalChart);
                }
                // The listener is told first, so it learns of success even when the fragment has
                // lost its activity and nothing is drawn.
                if (getActivity() == null) {
                    return;
                }
                renderChart();
            }

            @Override
            public void onError(SOAP_STATE errorCode) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            // A timeout reaches the listener as onFinish, not as onFail.
            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public NewPortalChart portalChart;

    /**
     * Shows the view for the chart type, sets the title, and fills the view. Type 1 goes to the
     * WebView as JSON, types 2 to 5 go to configureChart with the matching chart view, and any
     * other type only shows the title.
     */
    public final void renderChart() {
        // showChartView runs before the switch, so the chosen view is already visible when it is
        // configured.
        showChartView(portalChart.getChartType());
        titleView.setText(portalChart.getChartTitle());
        titleView.setVisibility(View.VISIBLE);
        switch (portalChart.getChartType()) {
            case 1: {
                titleView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                ChartResponseModel chartResponseModel = portalChart.toEChartPieModel();
                Gson gson = new Gson();
                String chartJson = gson.toJson(chartResponseModel);
                // The model is serialised twice: first to JSON text, then that text to a JSON
                // string literal. The inner quotes are escaped and the page receives one string
                // argument, e.g. {"a":1} becomes initData("{\"a\":1}").
                String chartdata = "initData(" + gson.toJson(chartJson) + ")";
                // The null callback ignores the script's result. initData exists only once the
                // asset page loaded by setupWebView has finished loading.
                webView.evaluateJavascript(chartdata, null);
            }
            break;
            case 2:
                //柱状图
                if (!portalChart.isHorizontal()) {
                    configureChart((Chart) rootView.findViewById(R.id.newportal_chart_bar));
                } else {
                    // 此时把这个柱状图画成水平的
                    configureChart((Chart) rootView.findViewById(R.id.newportal_chart_HorizontalBar));

                }
                break;
            // Types 3 and 4 share one line view. Per series, buildLineData tells them apart by
            // each axis's own chart type, not by this value.
            case 3:
                //折线图
                configureChart((Chart) rootView.findViewById(R.id.newportal_chart_line));
                break;
            case 4:
                //折线图
                configureChart((Chart) rootView.findViewById(R.id.newportal_chart_line));
                break;
            case 5:
                //混合图
                configureChart((Chart) rootView.findViewById(R.id.newportal_chart_CombinedChart));
                break;
            default:

                break;
        }
    }

    /**
     * Applies shared settings (selection listener, blank description, white background, legend
     * above and to the left), then per-type styling, axis setup and data, and finally invalidates
     * so the chart redraws. Each branch walks the axis list the same way: chart type 0 marks the
     * category axis, which sets the marker and the x axis, and other entries configure the left or
     * right value axis according to their axis type.
     */
    public final void configureChart(Chart chart) {


        // Selections are accepted but do nothing, since both listener methods are empty.
        chart.setOnChartValueSelectedListener(new ChartSelectionListener());
        chart.setDescription("");
        chart.setBackgroundColor(Color.WHITE);
        chart.setNoDataTextDescription("");
        chart.getLegend().setEnabled(true);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setTextSize(14f);
        // No branch handles type 1; renderChart sends that type to the WebView, so it never
        // reaches here.
        int chartType = portalChart.getChartType();
        switch (chartType) {
            case 2: {
                BarChart barChart = (BarChart) chart;
                barChart.setDrawBarShadow(false);
                barChart.setDrawValueAboveBar(true);
                // Value labels are drawn only while fewer than 160 values are visible.
                barChart.setMaxVisibleValueCount(160);
                barChart.setDoubleTapToZoomEnabled(false);
                barChart.setPinchZoom(false);
                barChart.setDrawGridBackground(false);
                barChart.setBorderColor(Color.BLACK);
                // Drag and scale are on while double-tap zoom and pinch zoom are off, so the two
                // directions scale separately.
                barChart.setDragEnabled(true);
                barChart.setScaleEnabled(true);
                barChart.setHighlightPerDragEnabled(true);


                // The font comes from the app assets; createFromAsset throws if the file cannot be
                // loaded.
                Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                List<NewPortalChartAxis> chartAxis = portalChart.getChartAxisList();
                int leftAxisCount = 0;

                int rightAxisCount = 0;

                // colorPosition hands out palette colours in order to axes whose AxisColor is 0.
                // It starts at 0 here and counts only value axes, separately from the series
                // counter in buildBarData.
                int colorPosition = 0;

                for (int i = 0; i < chartAxis.size(); i++) {
                    NewPortalChartAxis axis = chartAxis.get(i);
                    // Chart type 0 is the category axis: its values become marker labels, and its
                    // axis type chooses the x axis side. Vertical bars use 1 for top and 2 for
                    // bottom, horizontal bars use 3 for bottom and 4 for top, and any other value
                    // keeps the library default.
                    if (axis.getChartType() == 0) {
                        barChart.setMarkerView(new ChartMarkerView(getActivity(), axis.getAxisValues()));
                        barChart.setDoubleTapToZoomEnabled(false);
                        XAxis xAxis = barChart.getXAxis();
                        xAxis.setTypeface(tf);
                        xAxis.setDrawGridLines(false);
                        xAxis.setSpaceBetweenLabels(0);
                        if (!portalChart.isHorizontal()) {
                            if (axis.getAxisType() == 1) {
                                xAxis.setPosition(XAxis.XAxisPosition.TOP);
                            } else if (axis.getAxisType() == 2) {
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            }
                        } else {
                            if (axis.getAxisType() == 3) {
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            } else if (axis.getAxisType() == 4) {
                                xAxis.setPosition(XAxis.XAxisPosition.TOP);
                            }
                        }

                    } else if ((!portalChart.isHorizontal() && axis.getAxisType() == 3) || (portalChart.isHorizontal() && axis.getAxisType() == 1)) {
                        leftAxisCount++;

                        YAxis leftAxis = barChart.getAxisLeft();
                        leftAxis.setEnabled(true);
                        leftAxis.setTypeface(tf);
                        // Forces exactly eight evenly spaced labels.
                        leftAxis.setLabelCount(8, true);
                        // Label format follows the chart's integer flag, read here as the field
                        // axisIsShowInt and for values through isAxisIsShowInt.
                        leftAxis.setValueFormatter(new AxisValueFormatter(portalChart.axisIsShowInt));
                        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                        leftAxis.setSpaceTop(15f);
                        leftAxis.setAxisMinValue(0);
                        // AxisColor 0 means take the next palette colour. Any other value indexes
                        // the eight-entry palette directly, so it must be 1 to 7.
                        if (axis.getAxisColor() == 0) {
                            leftAxis.setTextColor(chartColors()[colorPosition]);
                            leftAxis.setAxisLineColor(chartColors()[colorPosition]);
                            colorPosition += 1;
                        } else {
                            leftAxis.setTextColor(chartColors()[axis.getAxisColor()]);
                            leftAxis.setAxisLineColor(chartColors()[axis.getAxisColor()]);
                        }

                        // The minimum is reset to 0 above for each axis, then lowered only when
                        // this axis's minimum is 0 or less. The maximum is never reset, so it only
                        // grows. Two left axes with maxima 100 then 80 leave 100; minima 10 then
                        // -5 leave -5, while minima -5 then 10 leave 0.
                        float axisMaxValue = (float) axis.getAxisMax();
                        if (axisMaxValue >= leftAxis.getAxisMaxValue()) {
                            leftAxis.setAxisMaxValue(axisMaxValue);
                        }
                        float axisMinValue = (float) axis.getAxisMin();
                        if (axisMinValue <= leftAxis.getAxisMinValue()) {
                            leftAxis.setAxisMinValue(axisMinValue);
                        }
                    } else if ((!portalChart.isHorizontal() && axis.getAxisType() == 4) || (portalChart.isHorizontal() && axis.getAxisType() == 2)) {
                        rightAxisCount++;

                        YAxis rightAxis = barChart.getAxisRight();
                        rightAxis.setEnabled(true);
                        rightAxis.setDrawGridLines(false);
                        rightAxis.setTypeface(tf);
                        rightAxis.setLabelCount(8, true);
                        rightAxis.setValueFormatter(new AxisValueFormatter(portalChart.axisIsShowInt));
                        // Unlike the left axis, the right axis draws its labels inside the plot
                        // and has no grid lines.
                        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                        rightAxis.setSpaceTop(15f);
                        rightAxis.setAxisMinValue(0);
                        if (axis.getAxisColor() == 0) {
                            rightAxis.setTextColor(chartColors()[colorPosition]);
                            rightAxis.setAxisLineColor(chartColors()[colorPosition]);
                            colorPosition += 1;
                        } else {
                            rightAxis.setTextColor(chartColors()[axis.getAxisColor()]);
                            rightAxis.setAxisLineColor(chartColors()[axis.getAxisColor()]);
                        }

                        float axisMaxValue = (float) axis.getAxisMax();
                        if (axisMaxValue >= rightAxis.getAxisMaxValue()) {
                            rightAxis.setAxisMaxValue(axisMaxValue);
                        }
                        float axisMinValue = (float) axis.getAxisMin();
                        if (axisMinValue <= rightAxis.getAxisMinValue()) {
                            rightAxis.setAxisMinValue(axisMinValue);
                        }
                    }

                }

                // With two or more axes on one side, that side is drawn black instead of in the
                // colour of whichever axis was handled last.
                if (leftAxisCount >= 2) {
                    YAxis leftDefaultAxis = barChart.getAxisLeft();
                    leftDefaultAxis.setTextColor(Color.BLACK);
                    leftDefaultAxis.setAxisLineColor(Color.BLACK);
                }
                if (rightAxisCount >= 2) {
                    YAxis rightDefaultAxis = barChart.getAxisRight();
                    rightDefaultAxis.setTextColor(Color.BLACK);
                    rightDefaultAxis.setAxisLineColor(Color.BLACK);
                }
                // A side that no axis claimed is hidden.
                if (leftAxisCount == 0) {
                    YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setEnabled(false);
                }
                if (rightAxisCount == 0) {
                    barChart.getAxisRight().setEnabled(false);
                }


                BarData barData = createBarData();
                // In integer mode, value labels drop the fraction by casting, so 12.9 shows as 12.
                if (portalChart.isAxisIsShowInt()) {
                    barData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> formatBarValue(value, entry, dataSetIndex, viewPortHandler));
                }
                barChart.setData(barData);
                // The visible range comes from the label count: 5 labels give a maximum of 20 and
                // a minimum of 15 x values. Without a category axis, size is 0 and both limits are
                // 0.
                int size = barData.getXVals().size();
                barChart.setVisibleXRangeMaximum(size * 4);
                barChart.setVisibleXRangeMinimum(size * 3);
                // Bars grow vertically over 2000 ms.
                barChart.animateY(2000);
            }
            break;
            case 3:
            // Both line types share this branch. Line charts ignore isHorizontal, so axis types 1
            // and 2 always place the x axis at top and bottom, and types 3 and 4 always select
            // left and right.
            case 4: {
                LineChart lineChart = (LineChart) chart;
                lineChart.setPinchZoom(false);
                lineChart.setDrawGridBackground(false);
                lineChart.setDrawBorders(false);

                Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

                List<NewPortalChartAxis> chartAxis = portalChart.getChartAxisList();
                int leftAxisCount = 0;

                int rightAxisCount = 0;

                int colorPosition = 0;

                for (int i = 0; i < chartAxis.size(); i++) {
                    NewPortalChartAxis axis = chartAxis.get(i);
                    if (axis.getChartType() == 0) {
                        lineChart.setMarkerView(new ChartMarkerView(getActivity(), axis.getAxisValues()));
                        lineChart.setDoubleTapToZoomEnabled(false);
                        // chart and lineChart are the same object, so both return the same x axis.
                        XAxis xAxis = chart.getXAxis();
                        if (axis.getAxisType() == 1) {
                            xAxis.setPosition(XAxis.XAxisPosition.TOP);
                        } else if (axis.getAxisType() == 2) {
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        }
                        xAxis.setTypeface(tf);
                        xAxis.setDrawGridLines(false);
                        xAxis.setSpaceBetweenLabels(0);
                    } else if (axis.getAxisType() == 3) {
                        leftAxisCount++;

                        YAxis leftAxis = lineChart.getAxisLeft();
                        leftAxis.setTypeface(tf);
                        leftAxis.setLabelCount(8, true);
                        leftAxis.setValueFormatter(new AxisValueFormatter(portalChart.axisIsShowInt));
                        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                        leftAxis.setSpaceTop(15f);
                        leftAxis.setAxisMinValue(0);
                        if (axis.getAxisColor() == 0) {
                            leftAxis.setTextColor(chartColors()[colorPosition]);
                            leftAxis.setAxisLineColor(chartColors()[colorPosition]);
                            colorPosition += 1;
                        } else {
                            leftAxis.setTextColor(chartColors()[axis.getAxisColor()]);
                            leftAxis.setAxisLineColor(chartColors()[axis.getAxisColor()]);
                        }
                        // Unlike the bar branch, line axes draw grid lines and a zero line and
                        // enable granularity. The axis is enabled last, after its range is set.
                        leftAxis.setDrawGridLines(true);
                        leftAxis.setDrawZeroLine(true);
                        leftAxis.setGranularityEnabled(true);

                        float axisMaxValue = (float) axis.getAxisMax();
                        if (axisMaxValue >= leftAxis.getAxisMaxValue()) {
                            leftAxis.setAxisMaxValue(axisMaxValue);
                        }
                        float axisMinValue = (float) axis.getAxisMin();
                        if (axisMinValue <= leftAxis.getAxisMinValue()) {
                            leftAxis.setAxisMinValue(axisMinValue);
                        }
                        leftAxis.setEnabled(true);
                    } else if (axis.getAxisType() == 4) {
                        rightAxisCount++;

                        YAxis rightAxis = lineChart.getAxisRight();
                        rightAxis.setTypeface(tf);
                        rightAxis.setLabelCount(8, true);
                        rightAxis.setValueFormatter(new AxisValueFormatter(portalChart.axisIsShowInt));
                        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                        rightAxis.setSpaceTop(15f);
                        rightAxis.setAxisMinValue(0);
                        if (axis.getAxisColor() == 0) {
                            rightAxis.setTextColor(chartColors()[colorPosition]);
                            rightAxis.setAxisLineColor(chartColors()[colorPosition]);
                            colorPosition += 1;
                        } else {
                            rightAxis.setTextColor(chartColors()[axis.getAxisColor()]);
                            rightAxis.setAxisLineColor(chartColors()[axis.getAxisColor()]);
                        }
                        rightAxis.setDrawGridLines(true);
                        rightAxis.setDrawZeroLine(true);
                        rightAxis.setGranularityEnabled(true);

                        float axisMaxValue = (float) axis.getAxisMax();
                        if (axisMaxValue >= rightAxis.getAxisMaxValue()) {
                            rightAxis.setAxisMaxValue(axisMaxValue);
                        }
                        float axisMinValue = (float) axis.getAxisMin();
                        if (axisMinValue <= rightAxis.getAxisMinValue()) {
                            rightAxis.setAxisMinValue(axisMinValue);
                        }
                        rightAxis.setEnabled(true);
                    }

                }

                if (leftAxisCount >= 2) {
                    YAxis leftDefaultAxis = lineChart.getAxisLeft();
                    leftDefaultAxis.setTextColor(Color.BLACK);
                    leftDefaultAxis.setAxisLineColor(Color.BLACK);
                }
                if (rightAxisCount >= 2) {
                    YAxis rightDefaultAxis = lineChart.getAxisRight();
                    rightDefaultAxis.setTextColor(Color.BLACK);
                    rightDefaultAxis.setAxisLineColor(Color.BLACK);
                }
                if (leftAxisCount == 0) {
                    YAxis leftAxis = lineChart.getAxisLeft();
                    leftAxis.setEnabled(false);
                }
                if (rightAxisCount == 0) {
                    lineChart.getAxisRight().setEnabled(false);
                }
                // Data is built only after the axes are configured, and the value formatter
                // applies to every set in it.
                LineData lineData = createLineData();
                if (portalChart.isAxisIsShowInt()) {
                    lineData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> formatLineValue(value, entry, dataSetIndex, viewPortHandler));
                }
                lineChart.setData(lineData);
                // Fixed limits here, unlike the bar branch: between 3 and 4 x values are visible
                // at once, and the line is revealed from left to right over 2000 ms.
                lineChart.setVisibleXRangeMaximum(4);
                lineChart.setVisibleXRangeMinimum(3);
                lineChart.animateX(2000);
            }
            break;
            case 5: {
                // Bars and lines share one chart and one pair of value axes, which are configured
                // as in the line branch.
                CombinedChart combinedChart = (CombinedChart) chart;
                combinedChart.setBackgroundColor(Color.WHITE);
                combinedChart.setDrawGridBackground(false);
                combinedChart.setDrawBarShadow(false);
                combinedChart.setHighlightFullBarEnabled(false);
                // Bars are drawn first, so lines sit on top of them.
                CombinedChart.DrawOrder[] orders = new CombinedChart.DrawOrder[]{
                        CombinedChart.DrawOrder.BAR,
                        CombinedChart.DrawOrder.LINE
                };
                combinedChart.setDrawOrder(orders);
                Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

                List<NewPortalChartAxis> chartAxis = portalChart.getChartAxisList();
                int leftAxisCount = 0;

                int rightAxisCount = 0;

                int colorPosition = 0;
                for (int i = 0; i < chartAxis.size(); i++) {
                    NewPortalChartAxis axis = chartAxis.get(i);
                    if (axis.getChartType() == 0) {
                        combinedChart.setMarkerView(new ChartMarkerView(getActivity(), axis.getAxisValues()));
                        combinedChart.setDoubleTapToZoomEnabled(false);
                        XAxis xAxis = chart.getXAxis();
                        if (axis.getAxisType() == 1) {
                            xAxis.setPosition(XAxis.XAxisPosition.TOP);
                        } else if (axis.getAxisType() == 2) {
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        }
                        xAxis.setTypeface(tf);
                        xAxis.setDrawGridLines(false);
                        xAxis.setSpaceBetweenLabels(0);
                    } else if (axis.getAxisType() == 3) {
                        leftAxisCount++;

                        YAxis leftAxis = combinedChart.getAxisLeft();
                        leftAxis.setTypeface(tf);
                        leftAxis.setLabelCount(8, true);
                        leftAxis.setValueFormatter(new AxisValueFormatter(portalChart.axisIsShowInt));
                        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                        leftAxis.setSpaceTop(15f);
                        leftAxis.setAxisMinValue(0);
                        if (axis.getAxisColor() == 0) {
                            leftAxis.setTextColor(chartColors()[colorPosition]);
                            leftAxis.setAxisLineColor(chartColors()[colorPosition]);
                            colorPosition += 1;
                        } else {
                            leftAxis.setTextColor(chartColors()[axis.getAxisColor()]);
                            leftAxis.setAxisLineColor(chartColors()[axis.getAxisColor()]);
                        }
                        leftAxis.setDrawGridLines(true);
                        leftAxis.setDrawZeroLine(true);
                        leftAxis.setGranularityEnabled(true);

                        float axisMaxValue = (float) axis.getAxisMax();
                        if (axisMaxValue >= leftAxis.getAxisMaxValue()) {
                            leftAxis.setAxisMaxValue(axisMaxValue);
                        }
                        float axisMinValue = (float) axis.getAxisMin();
                        if (axisMinValue <= leftAxis.getAxisMinValue()) {
                            leftAxis.setAxisMinValue(axisMinValue);
                        }
                        leftAxis.setEnabled(true);
                    } else if (axis.getAxisType() == 4) {
                        rightAxisCount++;

                        YAxis rightAxis = combinedChart.getAxisRight();
                        rightAxis.setTypeface(tf);
                        rightAxis.setLabelCount(8, true);
                        rightAxis.setValueFormatter(new AxisValueFormatter(portalChart.axisIsShowInt));
                        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                        rightAxis.setSpaceTop(15f);
                        rightAxis.setAxisMinValue(0);
                        if (axis.getAxisColor() == 0) {
                            rightAxis.setTextColor(chartColors()[colorPosition]);
                            rightAxis.setAxisLineColor(chartColors()[colorPosition]);
                        } else {
                            rightAxis.setTextColor(chartColors()[axis.getAxisColor()]);
                            rightAxis.setAxisLineColor(chartColors()[axis.getAxisColor()]);
                        }
                        rightAxis.setDrawGridLines(true);
                        rightAxis.setDrawZeroLine(true);
                        rightAxis.setGranularityEnabled(true);

                        float axisMaxValue = (float) axis.getAxisMax();
                        if (axisMaxValue >= rightAxis.getAxisMaxValue()) {
                            rightAxis.setAxisMaxValue(axisMaxValue);
                        }
                        float axisMinValue = (float) axis.getAxisMin();
                        if (axisMinValue <= rightAxis.getAxisMinValue()) {
                            rightAxis.setAxisMinValue(axisMinValue);
                        }
                        rightAxis.setEnabled(true);
                    }
                }

                if (leftAxisCount >= 2) {
                    YAxis leftDefaultAxis = combinedChart.getAxisLeft();
                    leftDefaultAxis.setTextColor(Color.BLACK);
                    leftDefaultAxis.setAxisLineColor(Color.BLACK);
                }
                if (rightAxisCount >= 2) {
                    YAxis rightDefaultAxis = combinedChart.getAxisRight();
                    rightDefaultAxis.setTextColor(Color.BLACK);
                    rightDefaultAxis.setAxisLineColor(Color.BLACK);
                }
                if (leftAxisCount == 0) {
                    YAxis leftAxis = combinedChart.getAxisLeft();
                    leftAxis.setEnabled(false);
                }
                if (rightAxisCount == 0) {
                    combinedChart.getAxisRight().setEnabled(false);
                }

                // The combined data holds the x labels and merges the unlabeled bar and line data.
                // Integer value formatting is not applied in this branch.
                CombinedData data = createCombinedData();
                combinedChart.setData(data);

                combinedChart.setVisibleXRangeMaximum(4);
                combinedChart.setVisibleXRangeMinimum(3);
                combinedChart.animateX(2000);
            }
            break;
        }
        // Runs for every type, including those no branch handled.
        chart.invalidate();
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setListener(ChartLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Only makes the view for the type visible and never hides the others. Type 1 and unknown
     * types change nothing here; renderChart shows the WebView for type 1.
     */
    public final void showChartView(int chartType) {
        switch (chartType) {
            case 2:
                //柱状图
                if (!portalChart.isHorizontal()) {
                    rootView.findViewById(R.id.newportal_chart_bar).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.newportal_chart_HorizontalBar).setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                //折线图
                rootView.findViewById(R.id.newportal_chart_line).setVisibility(View.VISIBLE);
                break;
            case 5:
                //混合图
                rootView.findViewById(R.id.newportal_chart_CombinedChart).setVisibility(View.VISIBLE);
                break;
            default:
                //饼状图
                break;
        }
    }

    /**
     * Stateless listener that does nothing; being static, it keeps no reference to the fragment.
     */
    public static class ChartSelectionListener implements OnChartValueSelectedListener {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        }

        @Override
        public void onNothingSelected() {

        }
    }

    /**
     * Formats value-axis labels with grouping separators. Integer mode turns 1234.56 into "1,235";
     * otherwise one decimal is kept, giving "1,234.6". The pattern is built once in the
     * constructor and reused for every label.
     */
    public static class AxisValueFormatter implements YAxisValueFormatter {

        public DecimalFormat formatter;

        public AxisValueFormatter(boolean isShowInt) {
            if (isShowInt) {
                formatter = new DecimalFormat("###,###,###,##0");
            } else {
                formatter = new DecimalFormat("###,###,###,##0.0");
            }
        }

        @Override
        public String getFormattedValue(float value, YAxis axis) {
            return formatter.format(value);
        }
    }

    /**
     * The labelled form used by bar charts; the combined chart calls buildBarData(true) instead.
     */
    public final BarData createBarData() {
        return buildBarData(false);
    }

    /**
     * When omitXLabels is true, the BarData is built without x labels and the sets are added one by
     * one. This is the form createCombinedData uses, because the CombinedData there carries the x
     * labels itself. Otherwise the last chart-type-0 axis supplies the labels.
     */
    public final BarData buildBarData(boolean omitXLabels) {

        // If no axis has chart type 0, the labels stay an empty list. If several do, the last one
        // wins, because each replaces the previous one.
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();

        int colorPosition = 0;
        List<NewPortalChartAxis> chartAxis = portalChart.getChartAxisList();
        for (int i = 0; i < chartAxis.size(); i++) {
            NewPortalChartAxis axis = chartAxis.get(i);
            if (axis.getChartType() == 0) {
                xValues = axis.getAxisValues();
            } else if (axis.getChartType() == 2) {
                ArrayList<BarEntry> barEntries = new ArrayList<>();
                ArrayList<String> yValues = axis.getAxisValues();
                for (int j = 0; j < yValues.size(); j++) {
                    // Each string must parse as a float, or Float.parseFloat throws. Position j
                    // becomes the entry's x index, so value j lines up with label j.
                    float value = Float.parseFloat(yValues.get(j));
                    BarEntry barEntry = new BarEntry(value, j);
                    barEntries.add(barEntry);
                }
                BarDataSet barDataSet = new BarDataSet(barEntries, axis.getAxisName());
                // 35% of each bar slot is left empty as the gap between bars.
                barDataSet.setBarSpacePercent(35f);
                if (axis.getAxisColor() == 0) {
                    barDataSet.setColor(chartColors()[colorPosition]);
                    colorPosition += 1;
                } else {
                    barDataSet.setColor(chartColors()[axis.getAxisColor()]);
                }

                // Uses the same side mapping as the value axes in configureChart. An axis type
                // with no mapping keeps the library's default dependency.
                if (!portalChart.isHorizontal()) {
                    if (axis.getAxisType() == 3) {
                        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    } else if (axis.getAxisType() == 4) {
                        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    }
                } else {
                    if (axis.getAxisType() == 1) {
                        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    } else if (axis.getAxisType() == 2) {
                        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    }
                }
                barDataSets.add(barDataSet);

            }
        }
        BarData barData;
        if (omitXLabels) {
            barData = new BarData();
            for (int i = 0; i < barDataSets.size(); i++) {
                barData.addDataSet(barDataSets.get(i));
            }
        } else {
            barData = new BarData(xValues, barDataSets);
        }

        barData.setValueTextSize(11f);
        // The font is loaded again on each call and applies to all value labels.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        barData.setValueTypeface(tf);
        return barData;
    }

    /**
     * Truncates toward zero, so 12.9 gives "12" and -3.7 gives "-3". The other parameters are
     * unused.
     */
    private static String formatBarValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return (int) value + "";
    }

    private static String formatLineValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return (int) value + "";
    }


    /**
     * A new array is built on each call. Because AxisColor 0 means auto, index 0 is reached only
     * through the auto counters, and explicit colours use indexes 1 to 7.
     */
    public final int[] chartColors() {
        return new int[]{
                Color.rgb(0x34, 0x98, 0xdb),
                Color.rgb(0xe7, 0x4c, 0x3c),
                Color.rgb(0xff, 0x99, 0x66),
                Color.rgb(0xf1, 0xc4, 0x0f),
                Color.rgb(0x2e, 0xcc, 0x71),
                Color.rgb(0x00, 0x00, 0xff),
                Color.rgb(0x60, 0x07, 0x97),
                Color.rgb(0x00, 0x00, 0x00),};
    }

    /**
     * Finds the labels the same way the build methods do, with the last chart-type-0 axis winning,
     * then wraps the bar and line parts.
     */
    public final CombinedData createCombinedData() {

        List<NewPortalChartAxis> chartAxis = portalChart.getChartAxisList();
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < chartAxis.size(); i++) {
            NewPortalChartAxis axis = chartAxis.get(i);
            if (axis.getChartType() == 0) {
                xValues = axis.getAxisValues();
            }
        }

        // The x labels come only from the CombinedData. The line and bar parts are built with
        // omitXLabels true, so they carry no labels of their own.
        CombinedData data = new CombinedData(xValues);
        // Each setData call adds one kind of data, so setting both lets the combined chart draw
        // bars and lines together.
        data.setData(buildLineData(true));
        data.setData(buildBarData(true));
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        data.setValueTypeface(tf);
        return data;

    }

    public final LineData createLineData() {
        return buildLineData(false);
    }

    /**
     * Builds one set per axis of chart type 3 or 4, using the same colour counter rule and label
     * handling as buildBarData.
     */
    public final LineData buildLineData(boolean omitXLabels) {

        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

        int colorPosition = 0;
        List<NewPortalChartAxis> chartAxis = portalChart.getChartAxisList();
        for (int i = 0; i < chartAxis.size(); i++) {
            NewPortalChartAxis axis = chartAxis.get(i);
            if (axis.getChartType() == 0) {
                xValues = axis.getAxisValues();
            } else if (axis.getChartType() == 3 || axis.getChartType() == 4) {

                ArrayList<Entry> lineEntries = new ArrayList<>();
                ArrayList<String> yValues = axis.getAxisValues();
                // Entries are BarEntry objects, a subclass of Entry, with position j as the x
                // index; every value must parse as a float.
                for (int j = 0; j < yValues.size(); j++) {
                    float value = Float.parseFloat(yValues.get(j));
                    BarEntry barEntry = new BarEntry(value, j);
                    lineEntries.add(barEntry);
                }
                LineDataSet lineDataSet = new LineDataSet(lineEntries, axis.getAxisName());
                lineDataSet.setValueTextSize(11f);

                // A hole radius just under the circle radius leaves a thin ring around each point.
                lineDataSet.setCircleRadius(4.5f);
                lineDataSet.setCircleHoleRadius(4f);

                if (axis.getAxisColor() == 0) {
                    lineDataSet.setColor(chartColors()[colorPosition]);
                    lineDataSet.setCircleColor(chartColors()[colorPosition]);
                    colorPosition += 1;
                } else {
                    lineDataSet.setColor(chartColors()[axis.getAxisColor()]);
                    lineDataSet.setCircleColor(chartColors()[axis.getAxisColor()]);
                }

                // Line series map axis types 3 and 4 to left and right, with no horizontal
                // variant.
                if (axis.getAxisType() == 3) {
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                } else if (axis.getAxisType() == 4) {
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                }

                // Type 3 series get only the plain line styling. Type 4 series get the extra
                // settings below, and are filled in their line's colour.
                if (axis.getChartType() == 3) {
                    lineDataSet.setLineWidth(2.75f);
                } else if (axis.getChartType() == 4) {
                    lineDataSet.setDrawCubic(true);
                    // An intensity of 0.2 sets how strongly the curve bends between points.
                    lineDataSet.setCubicIntensity(0.2f);
                    lineDataSet.setDrawCircles(true);
                    lineDataSet.setDrawFilled(true);
                    // colorPosition was already advanced for this series, so colorPosition - 1 is
                    // the colour just given to its line. For example, the first auto series takes
                    // index 0, the counter becomes 1, and the fill reads index 0.
                    if (axis.getAxisColor() == 0) {
                        lineDataSet.setFillColor(chartColors()[colorPosition - 1]);
                    } else {
                        lineDataSet.setFillColor(chartColors()[axis.getAxisColor()]);
                    }
                    lineDataSet.setDrawValues(true);
                }
                lineDataSets.add(lineDataSet);

            }
        }
        // The omitXLabels form leaves out the x labels so the set list can be merged into a CombinedData.
        // Otherwise the last chart-type-0 axis supplies the labels.
        if (omitXLabels) {
            LineData unlabeled = new LineData();
            for (int i = 0; i < lineDataSets.size(); i++) {
                unlabeled.addDataSet(lineDataSets.get(i));
            }
            return unlabeled;
        } else {
            return new LineData(xValues, lineDataSets);
        }


    }
}
