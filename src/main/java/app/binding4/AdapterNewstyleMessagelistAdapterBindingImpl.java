/*
 * Fills one message list row from a MessageItem. setModel and invalidateAll each set a dirty bit
 * (0x1 and 0x2) and request a rebind. executeBindings then takes and clears the flags under the
 * lock, reads every model getter once, derives texts and visibilities, and writes them all to the
 * views. A change inside the model shows only after another setModel or invalidateAll. Avatars,
 * the recipient grid and the title style are handed to the binding component, which the
 * constructor requires to be non-null.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import app.binding5.BindingAdapters;

import com.hf.iOffice.R;

import java.util.List;

import app.message.request.MessageItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterNewstyleMessagelistAdapterBindingImpl extends AdapterNewstyleMessagelistAdapterBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; slots 17 and 18 follow the root (0) and the
     * sixteen tagged views (1–16), which is why mapBindings is asked for 19 slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.new_message_line, 17);
        sViewsWithIds.put(R.id.new_message_bottom_rel, 18);
    }
    /**
     * The row's root RelativeLayout, taken from slot 0 of the bindings array.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout mboundView0;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public AdapterNewstyleMessagelistAdapterBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 19 views indexed by tag or
        // by the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public AdapterNewstyleMessagelistAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes follow the tag order in the layout, not the field order: userAvatar is slot
        // 1 while leftIcon is slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.GridView) bindings[4]
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            );
        // Fails at construction if the component is null, because executeBindings calls
        // mBindingComponent.getBindingAdapters() and getTextBinder() on every pass.
        this.ensureBindingComponentIsNotNull(BindingAdapters.class);

        // Clears the tags mapBindings used to find each bound view; headerLayout and separator
        // were found by id and keep their tags.
        this.leftIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightIcon.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.countText.setTag(null);
        this.avatarView.setTag(null);
        this.nameText.setTag(null);
        this.dateText.setTag(null);
        this.summaryText.setTag(null);
        this.gridView.setTag(null);
        this.userAvatar.setTag(null);
        this.statusText.setTag(null);
        this.numberText.setTag(null);
        this.footerText.setTag(null);
        // Stores this binding on the root view so that bind on the same view can find it again.
        setRootTag(root);
        invalidateAll(); // 初始化数据绑定
    }

    @Override
    public void setModel(@androidx.annotation.Nullable MessageItem model) {
        // The model is stored before the dirty bit is set, so a pass triggered by this call always
        // reads the new value.
        this.model = model;
        synchronized(this) {
            // Bit 0x1 records a model change; executeBindings treats it the same as 0x2, because
            // both fall under the mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property listeners with id 35, the same id that setVariable
        // routes here.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, which loses no information because every bit set here or
            // by setModel leads to the same full pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 35 is accepted; any other id returns false and changes nothing, and a variable
        // of the wrong type throws on the cast.
        if (35 == variableId) {
            setModel((MessageItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setModel that arrives during the
        // pass sets a fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one model even if setModel runs
        // meanwhile.
        MessageItem currentModel = model;
        String modelContent = null;
        String modelReplyContent = null;
        int modelStatus = 0;
        List<String> modelRecEmpNameList = null;
        List<String> modelRecEmpList = null;
        boolean styleTypeIsZero = false;
        int replyVisibility = 0;
        int attVisibility = 0;
        String recipientCountText = null;
        int modelReplyEmpId = 0;
        int modelNumber = 0;
        String attCountText = null;
        int modelReadIcon = 0;
        String modelFooter = null;
        int modelReadStatus = 0;
        int gridVisibility = 0;
        int modelEmpId = 0;
        int empNameVisibility = 0;
        int userAvatarVisibility = 0;
        int modelStyleMessageReadType = 0;
        String modelReplyEmpName = null;
        String modelTitle = null;
        String replyCountText = null;
        String modelEmpName = null;

        // Either bit 0x1 or 0x2 recomputes the whole row; with a null model every value keeps its
        // default of 0 or null.
        if ((dirtyFlags & 0x3L) != 0) {
            int modelSendEmpCount = 0;
            int modelReplyCount = 0;
            int modelAttCount = 0;
            int modelRecEmpCount = 0;
            // With a null model, the read type 0 hides gridView and the reply id 0 hides the reply
            // views, and the counts display as "0" and "0/0".
            if (currentModel != null) {
                modelReplyEmpId = currentModel.getLastReplyEmpId();
                modelSendEmpCount = currentModel.getSendEmpCount();
                modelTitle = currentModel.getSubject();
                modelReplyEmpName = currentModel.getLastReplyEmpName();
                modelReplyContent = currentModel.getLastReplyContent();
                modelNumber = currentModel.getStatusTextRes();
                modelReplyCount = currentModel.getReplyCount();
                modelStatus = currentModel.getStatus();
                modelReadIcon = currentModel.getReadIconIndex();
                modelFooter = currentModel.getFormattedDate();
                modelContent = currentModel.getContent();
                modelReadStatus = currentModel.getReadStateRes();
                modelEmpName = currentModel.getEmpName();
                modelRecEmpNameList = currentModel.getRecEmpNameList();
                modelAttCount = currentModel.getAttCount();
                modelEmpId = currentModel.getEmpId();
                modelStyleMessageReadType = currentModel.getReadStatus();
                modelRecEmpList = currentModel.getRecEmpList();
                // The number on the left of summaryText comes from getSealFragCount, not from the
                // size of the recipient list.
                modelRecEmpCount = currentModel.getSealFragCount();
            }
            boolean replyEmpIdIsZero = modelReplyEmpId == 0;
            String sendEmpCountText = String.valueOf(modelSendEmpCount);
            replyCountText = String.valueOf(modelReplyCount);
            attCountText = String.valueOf(modelAttCount);
            boolean hasAttachments = modelAttCount > 0;
            styleTypeIsZero = modelStyleMessageReadType == 0;
            boolean styleTypeIsOne = modelStyleMessageReadType == 1;
            String recEmpCountText = String.valueOf(modelRecEmpCount);
            // These branch bits are local to this pass; only 0x20 is read again, by the seal check
            // below, and the others have no further effect.
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= replyEmpIdIsZero ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasAttachments ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (styleTypeIsZero) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (styleTypeIsOne) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x4000L;
                }
            }
            // For example, a reply id of 0 hides avatarView and nameText, and any other id shows
            // them.
            replyVisibility = replyEmpIdIsZero ? View.GONE : View.VISIBLE;
            attVisibility = hasAttachments ? View.VISIBLE : View.GONE;
            gridVisibility = styleTypeIsZero ? View.GONE : View.VISIBLE;
            empNameVisibility = styleTypeIsOne ? View.GONE : View.VISIBLE;
            // Read type 1 hides the sender name (GONE) but makes the avatar INVISIBLE, so the
            // avatar still takes up its space.
            userAvatarVisibility = styleTypeIsOne ? View.INVISIBLE : View.VISIBLE;
            // For example, sealFragCount 2 and sendEmpCount 5 give "2/5".
            recipientCountText = recEmpCountText + "/" + sendEmpCountText;
        }

        // the seal flag is only read when the read type is 0
        boolean showSeal = false;
        // Bit 0x20 is set above only when styleTypeIsZero is true, so getSealFlag is never called
        // for other read types.
        if ((dirtyFlags & 0x20L) != 0) {
            int modelShowSeal = currentModel != null ? currentModel.getSealFlag() : 0;
            // Only a seal flag of exactly 1 counts; for example, read type 0 with flag 1 makes
            // leftIcon VISIBLE, and flag 2 leaves it GONE.
            showSeal = modelShowSeal == 1;
        }
        int sealVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // The read type is tested again so that a showSeal left false by a skipped check
            // cannot be mistaken for a decision.
            boolean sealShown = styleTypeIsZero ? showSeal : false;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= sealShown ? 0x2000L : 0x1000L;
            }
            sealVisibility = sealShown ? View.VISIBLE : View.GONE;
        }

        // Every view is rewritten on each pass, including views that are about to be hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            this.leftIcon.setVisibility(sealVisibility);
            this.rightIcon.setVisibility(attVisibility);
            // For example, attCount 3 shows "3" and makes titleText, rightIcon and divider
            // VISIBLE; attCount 0 shows "0" but hides all three.
            TextViewBindingAdapter.setText(this.titleText, attCountText);
            this.titleText.setVisibility(attVisibility);
            this.divider.setVisibility(attVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, modelContent);
            TextViewBindingAdapter.setText(this.timeText, modelFooter);
            // The getter returns a string resource id; 0 is not a valid resource id, so the text
            // is cleared instead of being looked up.
            if (modelReadStatus != 0) {
                this.countText.setText(modelReadStatus);
            } else {
                TextViewBindingAdapter.setText(this.countText, null);
            }
            this.avatarView.setVisibility(replyVisibility);
            // Binds the last replier's avatar by id and name; this call runs even when
            // replyVisibility has hidden the view.
            this.mBindingComponent.getBindingAdapters().bindAvatar(this.avatarView, modelReplyEmpId, modelReplyEmpName);
            TextViewBindingAdapter.setText(this.nameText, modelReplyContent);
            this.nameText.setVisibility(replyVisibility);
            TextViewBindingAdapter.setText(this.dateText, replyCountText);
            TextViewBindingAdapter.setText(this.summaryText, recipientCountText);
            this.gridView.setVisibility(gridVisibility);
            // The grid receives the read type, both recipient lists and the status, and all layout
            // of its cells happens inside the component.
            this.mBindingComponent.getBindingAdapters().bindMessageList(this.gridView, modelStyleMessageReadType, modelRecEmpList, modelRecEmpNameList, modelStatus);
            this.userAvatar.setVisibility(userAvatarVisibility);
            this.mBindingComponent.getBindingAdapters().bindAvatar(this.userAvatar, modelEmpId, modelEmpName);
            TextViewBindingAdapter.setText(this.statusText, modelEmpName);
            this.statusText.setVisibility(empNameVisibility);
            // The same rule as for countText: a resource id of 0 clears the text.
            if (modelNumber != 0) {
                this.numberText.setText(modelNumber);
            } else {
                TextViewBindingAdapter.setText(this.numberText, null);
            }
            TextViewBindingAdapter.setText(this.footerText, modelTitle);
            // Styles the subject text according to the read icon index from the model.
            this.mBindingComponent.getTextBinder().setTextStyle(this.footerText, modelReadIcon);
        }
    }

    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 2 before
     * any pass; every later read or write is made under synchronized(this).
     */
    public long mDirtyFlags = -1L;
}
