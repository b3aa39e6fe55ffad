/*
 * Carries one chart as a type code, a display config and a list of data points, shaped for Gson
 * through the annotated names and also built directly in code, as NewPortalChart.toEChartPieModel
 * does for pies. ChartData finds the numeric range of its points, choosing labels or values as the
 * source, and its isNumeric check is shared with NewPortSqlSettingItem when it builds comparisons.
 */
package com.valdavo.m2.module.portal.model;

import app.network.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChartResponseModel extends ApiResponse {

    @SerializedName("Type")
    public int type;
    @SerializedName("Config")
    public ChartConfig config;

    public ChartConfig getConfig() {
        return config;
    }

    public ChartData getDataPoint() {
        return dataPoint;
    }

    /**
     * Maps the stored code to a constant by position, which works because each constant's value
     * equals its ordinal; a code outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public ChartType getChartType() {
        return ChartType.values()[type];
    }

    @SerializedName("DataPoint")
    public ChartData dataPoint;

    /**
     * Constant order must stay aligned with the numeric values, since getChartType indexes
     * values() directly; inserting a constant in the middle would shift every later mapping.
     */
    public enum ChartType {
        line(0), area(1), bar(2), column(3), pie(4);
        private int type;

        ChartType(int type) {
            this.type = type;
        }

        public int getValue() {
            return this.type;
        }
    }


    /**
     * Display options for a chart; toEChartPieModel sets the label and the three pie flags, and
     * leaves the rest at their Java defaults.
     */
    public static class ChartConfig {
        /**
         * Color
         */
        public String color;
        /**
         * Label
         */
        public String label;
        /**
         * Axis
         */
        public ChartOptionSet axis;
        /**
         * Series
         */
        public Object seriesData;
        /**
         * Option
         */
        public Object options;
        /**
         * Show Legend (Pie)
         */
        public boolean showLegend;
        /**
         * Show Label (Pie)
         */
        public boolean showLabel;
        /**
         * Show Value (Pie)
         */
        public boolean showValue;
        public boolean smooth;

        public String getColor() {
            return color;
        }

        public String getLabel() {
            return label;
        }

        public ChartOptionSet getAxis() {
            return axis;
        }

        /**
         * Typed as Object, so Gson fills it with its generic maps, lists or numbers and readers
         * must cast the result.
         */
        public Object getSeriesData() {
            return seriesData;
        }

        public Object getOptions() {
            return options;
        }

        public boolean isShowLegend() {
            return showLegend;
        }

        public boolean isShowLabel() {
            return showLabel;
        }

        public boolean isShowValue() {
            return showValue;
        }

        public boolean isSmooth() {
            return smooth;
        }

        /**
         * Axis settings: an enabled flag plus nested detail for text, sorting and display toggles,
         * all plain holders read through getters.
         */
        public static class ChartOptionSet {
            public boolean enabled;

            public ChartDetail detail;

            public ChartDetail getDetail() {
                return detail;
            }

            public boolean isEnabled() {
                return enabled;
            }


            public static class ChartDetail {

                public ChartTextSettings textSettings;

                public ChartSortOption sortOption;
                public ChartShowOption showOption;

                public ChartTextSettings getTextSettings() {
                    return textSettings;
                }

                public ChartSortOption getSortOption() {
                    return sortOption;
                }

                public ChartShowOption getShowOption() {
                    return showOption;
                }


                /**
                 * Pairs a visibility flag with the list of text items; the setters let code adjust
                 * them after parsing.
                 */
                public static class ChartTextSettings {
                    public boolean visible;

                    public List<String> items;

                    public List<String> getItems() {
                        return items;
                    }

                    public boolean isVisible() {
                        return visible;
                    }

                    public void setVisible(boolean isVisible) {
                        visible = isVisible;
                    }

                    public void setItems(List<String> items) {
                        this.items = items;
                    }
                }

                public static class ChartSortOption {
                    public boolean enabled;

                    public boolean isEnabled() {
                        return enabled;
                    }

                    public void setEnabled(boolean isEnabled) {
                        enabled = isEnabled;
                    }
                }

                public static class ChartShowOption {
                    public boolean enabled;

                    public boolean isEnabled() {
                        return enabled;
                    }

                    public void setEnabled(boolean isEnabled) {
                        enabled = isEnabled;
                    }
                }

            }

        }
    }

    public static class ChartData {


        /**
         * Starts empty rather than null so a parsed chart without a title still returns a usable
         * string.
         */
        public String title = "";

        /**
         * Picks its source from the first point alone: if that label is numeric, every label is
         * parsed, otherwise every value is parsed. For labels 1, 3, 2 it returns 1; for labels A,
         * B with values 5, 2 it returns 2. An empty list throws IndexOutOfBoundsException and any
         * unparsable string throws NumberFormatException.
         */
        public float getMinValue() {

            if (isNumeric(getDataPoints().get(0).getLabel())) {
                float minValue = Float.parseFloat(dataPoints.get(0).getLabel());
                for (ChartData.ChartDataPoint dp : dataPoints) {
                    float val = Float.parseFloat(dp.getLabel());
                    if (val < minValue) {
                        minValue = val;
                    }
                }
                return minValue;
            } else {
                float minValue = Float.parseFloat(dataPoints.get(0).getValue4());
                for (ChartData.ChartDataPoint dp : dataPoints) {
                    float val = Float.parseFloat(dp.getValue4());
                    if (val < minValue) {
                        minValue = val;
                    }
                }
                return minValue;
            }

        }

        /**
         * Mirrors getMinValue with the same source choice and failure cases; labels 1, 3, 2 give
         * 3.
         */
        public float getMaxValue() {

            if (isNumeric(getDataPoints().get(0).getLabel())) {
                float maxValue = Float.parseFloat(dataPoints.get(0).getLabel());
                for (ChartData.ChartDataPoint dp : dataPoints) {
                    float val = Float.parseFloat(dp.getLabel());
                    if (val > maxValue) {
                        maxValue = val;
                    }
                }
                return maxValue;
            } else {
                float maxValue = Float.parseFloat(dataPoints.get(0).getValue4());
                for (ChartData.ChartDataPoint dp : dataPoints) {
                    float val = Float.parseFloat(dp.getValue4());
                    if (val > maxValue) {
                        maxValue = val;
                    }
                }
                return maxValue;
            }
        }

        /**
         * Accepts an optional sign and digits with an optional fraction, or a bare fraction: 12,
         * -3.5 and .5 pass, while 1., 1e3 and the empty string fail; a null argument throws
         * NullPointerException.
         */
        public static boolean isNumeric(String str) {
            String pattern = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$";
            return str.matches(pattern);
        }

        public String getTitle() {
            return title;
        }

        public List<ChartDataPoint> getDataPoints() {
            return dataPoints;
        }

        /**
         * Initialized to an empty list so points can be appended right after construction, as
         * toEChartPieModel does.
         */
        @SerializedName("datapoints")
        public List<ChartDataPoint> dataPoints = new ArrayList<>();

        public static class ChartDataPoint {
            public String label;
            public String value;

            public String getLabel() {
                return label;
            }

            public ChartDataPoint(String label, String value) {
                super();
                this.label = label;
                this.value = value;
            }

            /**
             * Returns the value field; label and value stay strings and are parsed only when a
             * range is computed.
             */
            public String getValue4() {
                return value;
            }

        }
    }


}
