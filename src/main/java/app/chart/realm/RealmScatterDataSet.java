package app.chart.realm;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.data.realm.base.RealmLineScatterCandleRadarDataSet;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * Scatter data set built from Realm query results, with the y value of each entry read from the
 * field named by yValuesField. The public shape fields are read by the chart through the
 * IScatterDataSet getters.
 */
public class RealmScatterDataSet<T extends RealmObject> extends RealmLineScatterCandleRadarDataSet<T, Entry> implements IScatterDataSet {
    /** the size the scattershape will have */
    public float shapeSize = 10f;

    /** the radius of the hole in the shape
     * - default: 0.0
     */
    public float shapeHoleRadius = 0f;

    /** color for the hole in the shape
     * - default: ColorTemplate.COLOR_NONE
     */
    public int shapeHoleColor = ColorTemplate.COLOR_NONE;

    /** the form/shape that is drawn for each value */
    public ScatterChart.ScatterShape scatterShape = ScatterChart.ScatterShape.SQUARE;

    public RealmScatterDataSet(RealmResults<T> result, String yValuesField) {
        super(result, yValuesField);
        // build must run before calcMinMax so the bounds are computed over the entries just built.
        // The range covers every row of results.
        build(results);
        calcMinMax(0, results.size());
    }

    public RealmScatterDataSet(RealmResults<T> result, String label, String yValuesField) {
        super(result, label, yValuesField);
        build(results);
        calcMinMax(0, results.size());
    }

    @Override
    public float getShapeSize() {
        return shapeSize;
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        scatterShape = shape;
    }

    public void setShapeHoleColor(int holeColor) {
        shapeHoleColor = holeColor;
    }

    public void setShapeHoleRadius(float holeRadius) {
        shapeHoleRadius = holeRadius;
    }

    public void setShapeSize(float size) {
        shapeSize = size;
    }

    @Override
    public int getShapeHoleColor() {
        return shapeHoleColor;
    }

    @Override
    public ScatterChart.ScatterShape getScatterShape() {
        return scatterShape;
    }

    @Override
    public float getShapeHoleRadius() {
        return shapeHoleRadius;
    }
}
