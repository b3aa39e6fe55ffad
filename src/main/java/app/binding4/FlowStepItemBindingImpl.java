/*
 * Renders one step of a flow timeline from a FlowStep. setStep stores the step and requests a
 * rebind. executeBindings copies the dirty bits, reads the step once, then sets extra bits that
 * decide whether getNote() and getStartTime() are read at all. Finished steps get the gray icon
 * and flow_text_gray text, unfinished ones the blue icon and color_primary. A null step renders as
 * unfinished, with empty texts except the time label and both dividers INVISIBLE.
 */
package app.binding4;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.adapters.ImageBinder;
import com.hf.iOffice.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.module.flow.v3.fragment.FlowStepFragment;

import java.util.Date;

public class FlowStepItemBindingImpl extends FlowStepItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only the time image is found by id, in slot 9. It is passed to the base class and never
     * bound below.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.flow_step_time_image, 9);
    }

    /**
     * Slot 0 of the bindings array, kept here so its tag can be cleared.
     */
    @NonNull
    public final LinearLayout layoutStep;

    /**
     * 0x1 (new step) and 0x2 (full invalidation) are the triggers. Higher bits are set only on the
     * local copy inside executeBindings, to decide which extra getters run. The initial -1 keeps a
     * pass pending from construction.
     */
    public long dirtyFlags = -1L;

    public FlowStepItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public FlowStepItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8], (android.widget.ImageView) bindings[9],
                (android.widget.ImageView) bindings[3], (android.view.View) bindings[1], (android.view.View) bindings[2]);
        // Construction fails when no DataBindingComponent is present. executeBindings needs it for
        // both the image binder and the text binder.
        ensureBindingComponentIsNotNull(ImageBinder.class);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.secondImage.setTag(null);
        this.firstDivider.setTag(null);
        this.secondDivider.setTag(null);
        this.layoutStep = (LinearLayout) bindings[0];
        this.layoutStep.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the row is filled even before setStep.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 0x2, which alone passes the 0x3 test and refreshes
            // every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field changes inside FlowStep are not observed. Only setStep triggers a refresh.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        // Variable id 20 matches the id setStep announces. Any other id is rejected with false.
        if (20 == variableId) {
            this.setStep((FlowStep) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void setStep(@Nullable FlowStep Step) {
        this.step = Step;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setStep arriving during the
            // view writes causes another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FlowStep step = this.step;

        Date stepFinishTime;
        String stepComment;
        boolean stepCommentEmpty;
        Drawable stepFinishDrawable;
        int stepFinishColorThirdText;
        int stepFinishColorFirstText;
        boolean stepFinishTimeNull;
        int stepIsBootomlineVisibility;
        String stepTimeLabel;
        String stepName;
        boolean stepIsSuspension;
        String stepDateTimeFormat;
        String stepStepName;
        int stepIsToplineVisibility;

        // Step values are computed only when bit 0x1 or 0x2 is set. Otherwise placeholders fill
        // the locals and no view is written.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean stepIsBootomline;
            boolean stepIsFinish;
            boolean stepIsTopline;

            if (step != null) {
                // read step.getComment()
                stepComment = step.getComment();
                // read step.isBootomline()
                stepIsBootomline = step.isBootomline();
                // read step.isFinish()
                stepIsFinish = step.isFinish();
                // read step.getName()
                stepName = step.getName();
                // read step.isSuspension()
                stepIsSuspension = step.isSuspension();
                // read step.isTopline()
                stepIsTopline = step.isTopline();
                // read step.getDateTimeFormat()
                stepDateTimeFormat = step.getDateTimeFormat();
                // read step.getStepName()
                stepStepName = step.getStepName();
                // read step.getFinishTime()
                stepFinishTime = step.getFinishTime();
            } else {
                // These null-step defaults render as an unfinished step with no comment, no name
                // and no dividers.
                stepComment = null;
                stepIsBootomline = false;
                stepIsFinish = false;
                stepName = null;
                stepIsSuspension = false;
                stepIsTopline = false;
                stepDateTimeFormat = null;
                stepStepName = null;
                stepFinishTime = null;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stepIsBootomline) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stepIsFinish) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stepIsTopline) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }

            // read step.getComment() == ""
            stepCommentEmpty = (stepComment) != null ? (stepComment.equals("")) : false;
            // Bits 0x20 and 0x80 mark an empty comment and later allow the note to be read as a
            // fallback. Only the exact empty string counts; a null comment leaves these bits
            // clear.
            if ((dirtyFlags & 0x3L) != 0) {
                if (stepCommentEmpty) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            // read step.isBootomline() ? View.VISIBLE : View.INVISIBLE
            stepIsBootomlineVisibility = ((stepIsBootomline) ? (View.VISIBLE) : (View.INVISIBLE));
            // read step.isFinish() ? gray icon : blue icon
            stepFinishDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(secondImage.getContext(),
                    stepIsFinish ? R.drawable.ic_svg_flow_step_gray_8dp : R.drawable.ic_svg_flow_step_blue_15dp);
            // Finished steps draw thirdText in flow_text_gray and others in color_primary.
            // firstText follows the same rule on the next statement.
            stepFinishColorThirdText = stepIsFinish
                    ? ViewDataBinding.getColorFromResource(thirdText, R.color.flow_text_gray)
                    : ViewDataBinding.getColorFromResource(thirdText, R.color.color_primary);
            stepFinishColorFirstText = stepIsFinish
                    ? ViewDataBinding.getColorFromResource(firstText, R.color.flow_text_gray)
                    : ViewDataBinding.getColorFromResource(firstText, R.color.color_primary);
            // read step.isTopline() ? View.VISIBLE : View.INVISIBLE
            stepIsToplineVisibility = ((stepIsTopline) ? (View.VISIBLE) : (View.INVISIBLE));

            // read step.getFinishTime() == null
            stepFinishTimeNull = (stepFinishTime) == (null);
            // Bit 0x8000 marks a missing finish time and later gates the call to getStartTime().
            if ((dirtyFlags & 0x3L) != 0) {
                if (stepFinishTimeNull) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
                }
            }
            // A null finish time selects the first label and any finish time selects the second.
            // The same test picks which time is shown next to it.
            stepTimeLabel = stepFinishTimeNull ? "\u63d0\u4ea4\u65f6\u95f4:" : "\u5904\u7406\u65f6\u95f4:";
        } else {
            // These placeholders only satisfy definite assignment. The later guards skip all view
            // writes in this case.
            stepCommentEmpty = false;
            stepFinishDrawable = null;
            stepFinishColorFirstText = 0;
            stepFinishColorThirdText = 0;
            stepComment = null;
            stepFinishTimeNull = false;
            stepFinishTime = null;
            stepIsBootomlineVisibility = 0;
            stepTimeLabel = null;
            stepName = null;
            stepIsSuspension = false;
            stepDateTimeFormat = null;
            stepStepName = null;
            stepIsToplineVisibility = 0;
        }

        String stepNote;
        boolean stepNoteEmpty;
        // 0xa0 is 0x20 | 0x80, and both bits are set only for an empty comment. So getNote() is
        // called only when the comment is exactly "".
        if ((dirtyFlags & 0xa0L) != 0) {
            // read step.getNote()
            if (step != null) {
                stepNote = step.getNote();
            } else {
                stepNote = null;
            }
            // read step.getNote() == ""
            if ((dirtyFlags & 0x80L) != 0 && stepNote != null) {
                stepNoteEmpty = stepNote.equals("");
            } else {
                stepNoteEmpty = false;
            }
        } else {
            stepNote = null;
            stepNoteEmpty = false;
        }
        // read step.getStartTime()
        Date stepTime = (dirtyFlags & 0x8000L) != 0 && step != null ? step.getStartTime() : null;

        int stepCommentVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // an empty comment falls back to the note
            if (stepCommentEmpty) {
                stepComment = stepNote;
            }
            // A real comment keeps firstText visible, whatever the note holds.
            if (!stepCommentEmpty) {
                stepNoteEmpty = false;
            }
            // read step.getFinishTime() == null ? step.getStartTime() : step.getFinishTime()
            if (!stepFinishTimeNull) {
                // A present finish time replaces the start time. Example: a finished step shows
                // the second label with its finish time, while a step without one shows the first
                // label with its start time.
                stepTime = stepFinishTime;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (stepNoteEmpty) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            // Trace: comment "" with note "" gives GONE. Comment "" with note "x" shows x. Comment
            // null shows an empty but visible line, since null never counts as empty.
            stepCommentVisibility = ((stepNoteEmpty) ? (View.GONE) : (View.VISIBLE));
        } else {
            // These placeholders only satisfy definite assignment. The guard below skips every
            // view write.
            stepTime = null;
            stepComment = null;
            stepCommentVisibility = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(firstText, stepComment);
            firstText.setTextColor(stepFinishColorFirstText);
            firstText.setVisibility(stepCommentVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(secondText, stepName);
            thirdText.setTextColor(stepFinishColorThirdText);
            // The text of thirdText is left to FlowStepFragment.bindStepName, which gets the
            // suspension flag and getStepName(). The color was set just before.
            FlowStepFragment.bindStepName(thirdText, stepIsSuspension, stepStepName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(fourthText, stepTimeLabel);
            // The component's TextBinder formats the chosen start or finish time using the step's
            // own getDateTimeFormat() pattern.
            mBindingComponent.getTextBinder().setDateFormatted(fifthText, stepTime, stepDateTimeFormat);
            mBindingComponent.getImageBinder().setImage(secondImage, stepFinishDrawable);
            // INVISIBLE rather than GONE, so each divider still takes up its space when hidden.
            firstDivider.setVisibility(stepIsBootomlineVisibility);
            secondDivider.setVisibility(stepIsToplineVisibility);
        }
    }

}
