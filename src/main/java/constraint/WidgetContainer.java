package constraint;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;

/**
 * Keeps a child list and sets each child's parent to this container.
 */
public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget constraintWidget) {
        // The widget is appended before being detached from its old parent. Re-adding an existing
        // child therefore removes its earlier entry and leaves it at the end. The old parent must
        // be a WidgetContainer.
        this.children.add(constraintWidget);
        if (constraintWidget.getParent() != null) {
            ((WidgetContainer) constraintWidget.getParent()).removeChild(constraintWidget);
        }
        constraintWidget.setParent(this);
    }

    public void addAll(ConstraintWidget... constraintWidgetArr) {
        for (ConstraintWidget constraintWidget : constraintWidgetArr) {
            addChild(constraintWidget);
        }
    }

    public void removeChild(ConstraintWidget constraintWidget) {
        this.children.remove(constraintWidget);
        constraintWidget.setParent(null);
    }

    public void removeAllChildren() {
        // Unlike removeChild, this leaves each child's parent unchanged.
        this.children.clear();
    }

    public ArrayList<ConstraintWidget> getChildren() {
        // This returns the live list, so changes to it affect the container.
        return this.children;
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    @Override
    public void setOffset(int i, int i2) {
        super.setOffset(i, i2);
        int size = this.children.size();
        for (int i3 = 0; i3 < size; i3++) {
            ConstraintWidget constraintWidget = this.children.get(i3);
            constraintWidget.setOffset(getRootX(), getRootY());
        }
    }

    public ConstraintWidgetContainer getRootContainer() {
        ConstraintWidget parent = getParent();
        // Returns the outermost ConstraintWidgetContainer on the parent chain, counting this one. Returns null if there
        // is none.
        ConstraintWidgetContainer root = (ConstraintWidget) this instanceof ConstraintWidgetContainer ? (ConstraintWidgetContainer) (ConstraintWidget) this : null;
        while (parent != null) {
            ConstraintWidget nextParent = parent.getParent();
            if (parent instanceof ConstraintWidgetContainer) {
                root = (ConstraintWidgetContainer) parent;
            }
            parent = nextParent;
        }
        return root;
    }

    public void updateNestedContainers() {
        // This only recurses into nested containers; leaf children are left untouched.
        if (this.children == null) {
            return;
        }
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = this.children.get(i);
            if (constraintWidget instanceof WidgetContainer) {
                ((WidgetContainer) constraintWidget).updateNestedContainers();
            }
        }
    }

    public WidgetContainer() {
    }

    public WidgetContainer(int i, int i2) {
        super(i, i2);
    }

    public WidgetContainer(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        // The same cache is passed to this widget first and then to every child.
        super.resetSolverVariables(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).resetSolverVariables(cache);
        }
    }
}
