/*
 * Opens one document in a tabbed screen. A caller builds the launch Intent with createIntent, and
 * onCreate reads back the id, address and name. onCreate titles the action bar with the name, pins
 * the toolbar and fills four tabs (attachments, info, comments, score) that all get the same id.
 */
package com.valdavo.m2.module.fm.v2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.module.fm.R
import app.document.DocAttachmentFragment
import app.document.DocCommentFragment
import app.document.DocInfoFragment
import app.document.DocScoreFragment

class FmDocActivity : PagerSlidingTabsBaseActivity() {

    companion object {
        var docId = "docID"
        var address = "adress"
        var docName = "docName"
        /**
         * The literal keys written here must equal the companion values onCreate reads with.
         */
        fun createIntent(context: Context, docID: Int, adress: String, docName: String): Intent {
            val intent = Intent(context, FmDocActivity::class.java)
            intent.putExtra("docID", docID)
            intent.putExtra("adress", adress)
            intent.putExtra("docName", docName)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing id falls back to -1 and still reaches every fragment.
        val id = intent.getIntExtra(docId, -1)
        val adress = intent.getStringExtra(address)
        val title = intent.getStringExtra(docName)
        supportActionBar?.let {
            it.title = title
        }

        //不添加图标
        showTabArrow = false

        val params = findViewById<Toolbar>(R.id.toolbar).layoutParams as AppBarLayout.LayoutParams
        // Flag 0 keeps the toolbar fixed instead of scrolling away with content.
        params.setScrollFlags(0)//移除toolbar的scroll属性
        val fragmentList = arrayListOf<Fragment>()

        // The attachment path is address plus name plus "/", e.g. "/docs/" and "Plan" give
        // "/docs/Plan/". A missing extra appears as "null" in the string.
        fragmentList.add(DocAttachmentFragment.newInstance(id, adress + title + "/"))
        fragmentList.add(DocInfoFragment.newInstance(id, adress))
        fragmentList.add(DocCommentFragment.newInstance(id))
        fragmentList.add(DocScoreFragment.newInstance(id))

        // The titles must stay in the same order as fragmentList.
        val titles = arrayOf("附件", "信息", "评论", "评分") // 定义tab title
        val iconTags = "msg"

        setupTabsWithStyle(fragmentList, titles, iconTags)

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Switching tabs dismisses any toast left by ToastHelper.
            override fun onPageSelected(p0: Int) {
                ToastHelper.cancelToast(this@FmDocActivity)
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

        })
    }

}
