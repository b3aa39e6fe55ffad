/*
 * Stand-in for MPAndroidChart 2.x's RealmLineScatterCandleRadarDataSet
 * (com.github.mikephil.charting.data.realm.base), written for this project (no registry serves
 * MPAndroidChart 2.x): a data set whose entries are read from Realm query results, the value from the
 * field named yValuesField of each object, and the x index from the field named xIndexField, or the
 * object's position when there is none.
 */
package com.github.mikephil.charting.data.realm.base;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import io.realm.RealmObject;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class RealmLineScatterCandleRadarDataSet<T extends RealmObject, S extends Entry> extends DataSet<S> {
    protected RealmResults<T> results;
    protected String mValuesField;
    protected String mIndexField;

    public RealmLineScatterCandleRadarDataSet(RealmResults<T> results, String yValuesField) {
        this(results, yValuesField, null);
    }

    public RealmLineScatterCandleRadarDataSet(RealmResults<T> results, String yValuesField, String xIndexField) {
        super(new ArrayList<S>(), "");
        this.results = results;
        this.mValuesField = yValuesField;
        this.mIndexField = xIndexField;
    }

    /**
     * Makes one entry per object of the results.
     */
    @SuppressWarnings("unchecked")
    public void build(RealmResults<T> results) {
        mYVals.clear();
        for (int i = 0; i < results.size(); i++) {
            T object = results.get(i);
            float value = readNumber(object, mValuesField).floatValue();
            int xIndex = mIndexField == null ? i : readNumber(object, mIndexField).intValue();
            mYVals.add((S) new Entry(value, xIndex));
        }
    }

    private static Number readNumber(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (Number) field.get(object);
            } catch (NoSuchFieldException e) {
                // Looked for in the superclass next.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot read " + fieldName, e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }
}
