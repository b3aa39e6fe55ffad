/*
 * Holds child widgets in a list and points each child's parent at this container. Offset changes
 * and solver-variable resets are passed down to every child. getRootContainer walks upward through
 * parent pointers to find the outermost ConstraintWidgetContainer.
 */
package constraint;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    /**
     * The widget is appended before it leaves its old parent, and only then reparented. The old
     * parent is cast to WidgetContainer, so a parent of any other type throws ClassCastException.
     */
    public void addChild(ConstraintWidget widget) {
        this.children.add(widget);
        if (widget.getParent() != null) {
            ((WidgetContainer) widget.getParent()).removeChild(widget);
        }
        widget.setParent(this);
    }

    public void addAll(ConstraintWidget... widgets) {
        for (ConstraintWidget widget : widgets) {
            addChild(widget);
        }
    }

    public void removeChild(ConstraintWidget widget) {
        this.children.remove(widget);
        widget.setParent(null);
    }

    /**
     * Unlike removeChild, this leaves each child's parent pointer as it was.
     */
    public void removeAllChildren() {
        this.children.clear();
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return this.children;
    }

    @Override
    public void reset() {
        // Children are dropped from the list before the base reset runs, and their parent pointers
        // are not cleared here.
        this.children.clear();
        super.reset();
    }

    @Override
    public void setOffset(int x, int y) {
        // The base call runs first so that getRootX and getRootY already include the new offset
        // when each child receives them.
        super.setOffset(x, y);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget child = this.children.get(i);
            child.setOffset(getRootX(), getRootY());
        }
    }

    public ConstraintWidgetContainer getRootContainer() {
        ConstraintWidget parent = getParent();
        // Returns the outermost ConstraintWidgetContainer on the parent chain, counting this one. Returns null if there
        // is none.
        ConstraintWidgetContainer root = (ConstraintWidget) this instanceof ConstraintWidgetContainer ? (ConstraintWidgetContainer) (ConstraintWidget) this : null;
        // Each container found overwrites root, so the last one wins. For this → A (container) → B
        // (plain widget) → C (container), the result is C.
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
        if (this.children == null) {
            return;
        }
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget child = this.children.get(i);
            // Only nested WidgetContainers are visited, and this level does no work of its own, so
            // the call only recurses down the tree.
            if (child instanceof WidgetContainer) {
                ((WidgetContainer) child).updateNestedContainers();
            }
        }
    }

    public WidgetContainer() {
    }

    public WidgetContainer(int width, int height) {
        super(width, height);
    }

    public WidgetContainer(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        super.resetSolverVariables(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            // Each child is reset with the same cache, after this widget's own variables.
            this.children.get(i).resetSolverVariables(cache);
        }
    }
}
