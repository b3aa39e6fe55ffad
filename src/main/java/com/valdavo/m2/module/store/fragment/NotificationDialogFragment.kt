/*
 * Shows a small dialog with a title, a body text and a close button, built from a custom layout
 * placed inside an AlertDialog. The title and content are stored in the arguments bundle by
 * newInstance and read lazily when the dialog is built.
 */
package com.valdavo.m2.module.store.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valdavo.m2.module.store.R

class NotificationDialogFragment : DialogFragment() {

    companion object {

        const val ARG_TITLE = "Title"
        const val ARG_CONTENT = "Content"

        fun newInstance(title: String, content: String) =
            NotificationDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_CONTENT, content)
                }
            }
        
    }

    private val title: String by lazy {
        // A missing argument gives an empty string, so the TextViews never receive null.
        arguments?.getString(ARG_TITLE) ?: ""
    }

    private val content: String by lazy {
        arguments?.getString(ARG_CONTENT) ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a host activity no custom layout can be inflated, so the plain base dialog is
        // returned instead.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        val layout = activity.layoutInflater.inflate(R.layout.fragment_store_notification_dialog, null)
        // The close button only dismisses the dialog; no result is passed back.
        layout.findViewById<Button>(R.id.btnClose).setOnClickListener { dismiss() }
        layout.findViewById<TextView>(R.id.tvTitle).text = title
        layout.findViewById<TextView>(R.id.tvContent).text = content
        builder.setView(layout)
        return builder.create()
    }

}
