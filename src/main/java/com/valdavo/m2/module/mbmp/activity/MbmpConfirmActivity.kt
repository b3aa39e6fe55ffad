/*
 * Shows a note field and a confirm button for the item whose id arrives as the Id extra, and hands
 * the note to ConfirmViewModel. The view model reports back through a callback that drives the
 * loading dialog and messages.
 */
package com.valdavo.m2.module.mbmp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.mbmp.viewmodel.ConfirmViewModel
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.mbmp.R

/**
 * Collects the confirmation note of a published item and sends it; on success the note goes back
 * to the caller under "Note".
 */
class MbmpConfirmActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, id: Int): Intent {
            return Intent(context, MbmpConfirmActivity::class.java).putExtra("Id", id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mbmp_confirm)
        supportActionBar?.title = "批复"
        val id = intent.getIntExtra("Id", 0)
        val viewModel = ViewModelProvider(this)[ConfirmViewModel::class.java]
        // The view model outlives configuration changes, so its listener is set again on each
        // creation to point at the current activity.
        viewModel.listener = object : ConfirmViewModel.ConfirmCallback {
            override fun onStarted() {
                showDefaultLoadingDialog()
            }

            override fun onMessage(message: String) {
                showMessage(message)
            }

            override fun onFinished() {
                dismissLoadingDialog()
            }
        }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The note is read when the button is pressed, not when the screen opens.
            viewModel.confirm(this, id, findViewById<EditText>(R.id.etNote).text.toString())
        }
    }
}
