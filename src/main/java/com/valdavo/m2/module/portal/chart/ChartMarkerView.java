package com.valdavo.m2.module.portal.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.valdavo.m2.module.portal.R;

import java.util.ArrayList;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class ChartMarkerView extends MarkerView {

    public ArrayList<String> labels;


    public ChartMarkerView(Context context, ArrayList<String> labels) {
        super(context, R.layout.chart_marker_view);
        this.labels = labels;

    }

    /**
     * Field initialisers run after super() has inflated the marker layout, so the TextView already
     * exists here.
     */
    public TextView contentView = (TextView) findViewById(R.id.tvContent);


    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Candle entries show a formatted value and other entries show it raw. Both use e.getXIndex()
            // as an index into labels, which must cover every such index.
            contentView.setText(labels.get(e.getXIndex()) + "\n" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            contentView.setText(labels.get(e.getXIndex()) + "\n" + e.getVal());
        }

    }

}
