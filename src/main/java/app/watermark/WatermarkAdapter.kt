/*
 * Provides a one-item section for a sectioned RecyclerView that binds a MailSummary into its item
 * layout and draws a watermark over it. Each bind attaches a new WatermarkListener to the item
 * root and removes the previous one, so the adapter holds one listener at a time. On each layout
 * pass the listener gets AppSettingService through ARouter and checks whether to draw. If so, it
 * sizes the waterMark view to the root's height and passes channel and version strings to
 * WatermarkDrawer.
 */
package app.watermark

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import app.binding5.BindingViewHolder
import com.valdavo.m2.common.helper.WatermarkDrawer
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.dorratec.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.alibaba.android.arouter.launcher.ARouter
import app.network.model.MailSummary

class WatermarkAdapter (
    private val detailModel: MailSummary,
    param: SectionParameters
) : Section(param) {
    private var watermarkListener: WatermarkListener? = null

    /**
     * The section always has exactly one content item, whatever the data.
     */
    override fun getContentItemsTotal() = 1

    /**
     * Inflates itemResourceId from the SectionParameters through data binding, with no parent, and
     * wraps the binding in a BindingViewHolder.
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder =
        BindingViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(view.context),
                itemResourceId, null, false, DataBindingUtil.getDefaultComponent()))

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.setVariable(BR.notificationInfo, detailModel)
        viewHolder.binding.executePendingBindings()
        // Removes the previous listener from the root it was attached to, so a rebound or recycled
        // view does not pile up listeners.
        watermarkListener?.let { it.root.removeOnLayoutChangeListener(it) }
        watermarkListener = WatermarkListener(viewHolder.binding.root)
        viewHolder.binding.root.addOnLayoutChangeListener(watermarkListener)
    }

    fun getWatermarkListener(): WatermarkListener? {
        return watermarkListener
    }

    fun setWatermarkListener(listener: WatermarkListener?) {
        watermarkListener = listener
    }

    class WatermarkListener(val root: View) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ARouter.getInstance().navigation(AppSettingService::class.java)?.let { settingService ->
                    if (settingService.isFirstLaunch(root.context)) {
                        val tag = "  ${settingService.getAppChannel(root.context)}  "
                        val notice = settingService.getAppVersion(root.context)
                        val watermarkView = root.findViewById<View>(R.id.waterMark)
                        val layoutParams = watermarkView.layoutParams
                        // Reassigns layoutParams only when the height differs. Setting them
                        // requests another layout, which fires this listener again, and on that
                        // pass the heights match, so it stops.
                        if (layoutParams.height != root.height) {
                            layoutParams.height = root.height
                            watermarkView.layoutParams = layoutParams
                        }
                        WatermarkDrawer.applyWatermark(watermarkView, 0, tag, notice)
                    }
                }
            }
        }

    }
}
