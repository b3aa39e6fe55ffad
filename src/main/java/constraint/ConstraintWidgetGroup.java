package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.Helper;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds a list of widgets in a growable array; only the first widgetCount slots are live.
 */
public class ConstraintWidgetGroup extends ConstraintWidget implements Helper
{
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override // androidx.constraintlayout.solver.widgets.Helper
    public void add(ConstraintWidget constraintWidget) {
        if (constraintWidget == this || constraintWidget == null) {
            return;
        }
        int i = this.widgetCount + 1;
        ConstraintWidget[] constraintWidgetArr = this.widgets;
        if (i > constraintWidgetArr.length) {
            this.widgets = Arrays.copyOf(constraintWidgetArr, constraintWidgetArr.length * 2);
        }
        ConstraintWidget[] constraintWidgetArr2 = this.widgets;
        int i2 = this.widgetCount;
        constraintWidgetArr2[i2] = constraintWidget;
        this.widgetCount = i2 + 1;
    }

    @Override // androidx.constraintlayout.solver.widgets.Helper
    public void removeAllIds() {
        this.widgetCount = 0;
        // Clearing the slots drops the references but keeps the capacity.
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void copy(ConstraintWidget constraintWidget, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.copy(constraintWidget, hashMap);
        ConstraintWidgetGroup constraintWidgetGroup = (ConstraintWidgetGroup) constraintWidget;
        // Members are remapped through hashMap. Widgets missing from the map come back null and
        // add skips them.
        this.widgetCount = 0;
        int i = constraintWidgetGroup.widgetCount;
        for (int i2 = 0; i2 < i; i2++) {
            add(hashMap.get(constraintWidgetGroup.widgets[i2]));
        }
    }

    @Override // androidx.constraintlayout.solver.widgets.Helper
    public void updateConstraints(ConstraintWidgetContainer container) {

    }
}
