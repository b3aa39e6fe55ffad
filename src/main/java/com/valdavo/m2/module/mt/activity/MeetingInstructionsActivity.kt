/*
 * Shows the text from the "instructions" extra, or empty text if that extra is missing, with one
 * always-visible action item. Choosing that item finishes the activity and posts
 * MtInstructionsStatusEvent(true) on EventBus, so a subscriber learns it was chosen.
 */
package com.valdavo.m2.module.mt.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.mt.R
import com.valdavo.m2.network.models.meeting.MtInstructionsStatusEvent
import org.greenrobot.eventbus.EventBus

@Route(path = "/meeting_manage/instructions")
class MeetingInstructionsActivity : BaseActivity() {
    private val textView: TextView by lazy { findViewById(R.id.text) }

    private val content by lazy { intent.getStringExtra("instructions") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_activity_instructions)

        supportActionBar?.title = "会议须知"

        textView.text = content
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, 10987, 0, "我已知晓").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // Id 10987 matches the item added in onCreateOptionsMenu. finish only schedules
            // closing, so the event after it is still posted.
            10987 -> {
                finish()
                EventBus.getDefault().post(MtInstructionsStatusEvent(true))
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
