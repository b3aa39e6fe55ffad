/*
 * Callbacks a chart load reports: start, success with its result, failure and finish.
 */
package portal.chart2;

public interface ChartLoadListener {
    void onStart();

    void onSuccess(Object result);

    void onFail();

    void onFinish();
}
