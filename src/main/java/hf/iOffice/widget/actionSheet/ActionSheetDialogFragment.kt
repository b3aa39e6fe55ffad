/*
 * Shows a dialog pinned to the bottom of the screen with a title, a list of text options and a
 * cancel button. newInstance stores the title and option strings in the arguments. onCreate turns
 * them into ActionSheetItem entries, onViewCreated binds and sizes the list, and onStart sizes the
 * window from the same item count. Tapping a row passes its position to onItemClickListener and
 * then dismisses the dialog; the cancel button only dismisses it.
 */
package hf.iOffice.widget.actionSheet

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingRecyclerAdapter
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import decoration.DividerDecoration
import androidx.core.content.ContextCompat

/**
 * 底部弹出的操作表对话框
 */
@Deprecated("已迁移到com.valdavo.m2.common.widget.actionSheet")
class ActionSheetDialogFragment : DialogFragment() {

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_ITEMS = "items"

        /**
         * Only strings travel in the arguments; onCreate assigns their text color.
         */
        fun newInstance(title: String, items: ArrayList<String>): ActionSheetDialogFragment {
            val fragment = ActionSheetDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putStringArrayList(ARG_ITEMS, items)
            fragment.arguments = args
            return fragment
        }
    }

    /** 点击item之后的回调，参数为item的位置 */
    var onItemClickListener: ((Int) -> Unit)? = null

    /** item 字体色值 */
    private var itemTextColor: Int = 0

    /** 底部弹框标题 */
    var title: String = ""

    /** 底部弹框item */
    var items: ArrayList<ActionSheetItem> = ArrayList()

    /** 最底部取消按钮的文本 */
    private var cancelText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // itemTextColor is private and starts at 0, so when a context exists it always becomes
        // colorPrimary. It must be resolved before the items below are built, because each item
        // copies it.
        if (itemTextColor == 0) {
            context?.let {
                itemTextColor = ContextCompat.getColor(it, R.color.colorPrimary)
            }
        }
        arguments?.let {
            title = it.getString(ARG_TITLE) ?: ""
            val itemStrs = it.getStringArrayList(ARG_ITEMS) ?: arrayListOf()
            // addAll appends, so any entries already placed in items stay ahead of the ones taken
            // from the arguments.
            items.addAll(itemStrs.map { text ->
                ActionSheetItem(text, itemTextColor)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_action_sheet_dialog, container)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is sized here rather than in onCreate, and it uses items.size, so the
        // item list must be complete by this point.
        setupWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnActionSheetCancel).setOnClickListener(::onCancelClick)
        if (cancelText.isNotEmpty()) {
            requireView().findViewById<Button>(R.id.btnActionSheetCancel).text = cancelText
        }
        requireView().findViewById<TextView>(R.id.tvActionSheetTitle).text = title
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            LinearLayoutManager(context)
        )
        // 2 为 item 布局中数据绑定变量的 id
        val adapter = BindingRecyclerAdapter<ActionSheetItem>(items, R.layout.widget_action_sheet_dialog_item, 2)
        // The position indexes items. The listener runs before dismiss, so it still sees the
        // fragment attached.
        adapter.setOnItemClickListener { _, position ->
            onItemClickListener?.invoke(position)
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        // This cast needs the RecyclerView's parent in the layout to be a RelativeLayout;
        // otherwise it throws ClassCastException.
        val params = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams
                as RelativeLayout.LayoutParams
        // The list gets dpToPx(58) per row plus one pixel, so three items give three times
        // dpToPx(58) plus 1.
        params.height = (ToastHelper.dpToPx(58.0f, context) * items.size) + 1
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams = params
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerDecoration(
                context!!,
                R.color.divider
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupWindow() {
        // 配置宽高
        dialog?.let {
            it.window?.let { window ->
                val layoutParams = window.attributes
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.y = 0
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The dp sum is 132 + 58 × items.size; for example, two items pass 248 to dpToPx.
                layoutParams.height = ToastHelper.dpToPx(16f + (58f * items.size) + 57f + 57f + 1f + 1f, context)
                window.attributes = layoutParams
                // A color value of 0 is fully transparent, so only the inflated layout's own
                // background shows.
                window.setBackgroundDrawable(ColorDrawable(0))
            }
        }
    }

    /**
     * The unused View parameter lets this method serve as the OnClickListener through a function
     * reference.
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

}
