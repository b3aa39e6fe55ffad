/*
 * Displays one image in a BigImageView, either a local file or a remote URL, chosen by an integer
 * type extra. The companion builders create matching intents. The file builder leaves the type
 * unset so it reads as 0, and the URL builder sets it to 1. onCreate sets the layout before
 * loading, so the lazily found view exists by then.
 */
package com.valdavo.m2.module.widget.picture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.module.widget.R

@Route(path = "/widget/picture")
class PictureActivity : BaseActivity() {

    /**
     * Found lazily so the lookup runs only after setContentView has inflated the layout.
     */
    private val bigImageView by lazy { findViewById<BigImageView>(R.id.bigImageView) }

    companion object {
        const val EXTRA_FILE_PATH = "filePath"
        const val EXTRA_TYPE = "type"
        const val EXTRA_URL = "url"

        fun createFilePathIntent(context: Context, filePath: String): Intent {
            val intent = Intent(context, PictureActivity::class.java)
            intent.putExtra(EXTRA_FILE_PATH, filePath)
            return intent
        }

        fun createUrlIntent(context: Context, url: String): Intent {
            val intent = Intent(context, PictureActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TYPE, 1)
            return intent
        }
    }

    private val filePath: String? by lazy { intent.getStringExtra(EXTRA_FILE_PATH) }
    /**
     * Defaults to 0 when the extra is absent, so an intent without it is treated as a local file.
     */
    private val type: Int by lazy { intent.getIntExtra(EXTRA_TYPE, 0) }
    private val url: String? by lazy { intent.getStringExtra(EXTRA_URL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture)
        loadImage()
    }

    /**
     * Any type other than 0 or 1 matches no branch and leaves the view empty.
     */
    private fun loadImage() {
        // type 0: local file, type 1: remote url
        when (type) {
            0 -> {
                val imageUri = Uri.parse("file://$filePath")
                (bigImageView as BigImageView).showImage(imageUri)
            }
            // Only remote loads get a pie progress indicator. It is set before showImage so it is
            // in place when loading starts.
            1 -> {
                val imageUri = Uri.parse(url)
                (bigImageView as BigImageView).setProgressIndicator(ProgressPieIndicator())
                (bigImageView as BigImageView).showImage(imageUri)
            }
        }
    }
}
