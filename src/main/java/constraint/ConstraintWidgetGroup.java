/*
 * Collects member widgets in a growable array so the group can serve as a layout Helper. add fills
 * the array, removeAllIds empties it, and copy rebuilds it from another group through a widget
 * map. updateConstraints does nothing.
 */
package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.Helper;

import java.util.Arrays;
import java.util.HashMap;

public class ConstraintWidgetGroup extends ConstraintWidget implements Helper
{
    /**
     * Only the first widgetCount slots hold members. The array starts with room for four and
     * doubles when full.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override // androidx.constraintlayout.solver.widgets.Helper
    public void add(ConstraintWidget widget) {
        if (widget == this || widget == null) {
            return;
        }
        // Duplicates are not checked, so one widget can be stored twice. For example, with four
        // members and length 4, the fifth add copies into a length-8 array and then stores at
        // index 4.
        int newCount = this.widgetCount + 1;
        ConstraintWidget[] oldWidgets = this.widgets;
        if (newCount > oldWidgets.length) {
            this.widgets = Arrays.copyOf(oldWidgets, oldWidgets.length * 2);
        }
        ConstraintWidget[] slots = this.widgets;
        int index = this.widgetCount;
        slots[index] = widget;
        this.widgetCount = index + 1;
    }

    @Override // androidx.constraintlayout.solver.widgets.Helper
    public void removeAllIds() {
        this.widgetCount = 0;
        // The array keeps its grown length, and nulling the slots drops the references to former
        // members.
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(src, map);
        ConstraintWidgetGroup srcGroup = (ConstraintWidgetGroup) src;
        // Members are remapped through map. Widgets missing from the map come back null and
        // add skips them.
        this.widgetCount = 0;
        int count = srcGroup.widgetCount;
        for (int i = 0; i < count; i++) {
            add(map.get(srcGroup.widgets[i]));
        }
    }

    @Override // androidx.constraintlayout.solver.widgets.Helper
    public void updateConstraints(ConstraintWidgetContainer container) {

    }
}
