/*
 * Shows a DialogFragment whose title and choice texts come from arguments set by newInstance. A
 * tap passes the tapped index to the listener given to setOnItemClickListener.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.valdavo.m2.common.widget.dialog.ChoiceDialogModel

/**
 * A titled list of choices; a tap reports the row index and closes the dialog.
 */
class ChoiceListDialog : DialogFragment() {
    /**
     * Kept only in memory, not in the arguments; while it is null, a tap just closes the dialog.
     */
    private var itemClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing models give an empty list, so the dialog shows only its title.
        val models = requireArguments().getParcelableArrayList<ChoiceDialogModel>("models") ?: arrayListOf()
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString("title"))
            .setItems(models.map { it.content }.toTypedArray()) { _, which -> itemClickListener?.invoke(which) }
            .create()
    }

    companion object {
        fun newInstance(models: ArrayList<ChoiceDialogModel>, title: String): ChoiceListDialog {
            return ChoiceListDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("models", models)
                    putString("title", title)
                }
            }
        }
    }
}
