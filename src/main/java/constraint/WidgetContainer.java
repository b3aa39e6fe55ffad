package constraint;

import androidx.constraintlayout.solver.c_2;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.d_2;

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
    public void t0() {
        this.children.clear();
        super.t0();
    }

    @Override
    public void a1(int i, int i2) {
        super.a1(i, i2);
        int size = this.children.size();
        for (int i3 = 0; i3 < size; i3++) {
            ConstraintWidget constraintWidget = this.children.get(i3);
            constraintWidget.a1(T(), U());
        }
    }

    public d_2 getRootContainer() {
        ConstraintWidget parent = getParent();
        // Returns the outermost d_2 on the parent chain, counting this one. Returns null if there
        // is none.
        d_2 root = this instanceof d_2 ? (d_2) this : null;
        while (parent != null) {
            ConstraintWidget nextParent = parent.getParent();
            if (parent instanceof d_2) {
                root = (d_2) parent;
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
    public void x0(c_2 cache) {
        // The same cache is passed to this widget first and then to every child.
        super.x0(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).x0(cache);
        }
    }
}
