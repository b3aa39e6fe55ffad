/*
 * Shows one mail summary as a single data-bound item in a sectioned RecyclerView and paints a
 * watermark over it. getItemViewHolder inflates the section's item layout into a
 * BindingViewHolder, and onBindItemViewHolder binds the summary and attaches a layout listener. On
 * each layout pass, the listener gets the app settings service through ARouter. When that service
 * reports a first launch, the listener stretches the waterMark view to the root's height and draws
 * the channel and version text onto it.
 */
package detail

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import app.binding5.BindingViewHolder
import app.network.model.MailSummary
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.helper.WatermarkDrawer
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.portal.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class DetailAdapter(private val detailModel: MailSummary, param: SectionParameters) : Section(param) {
    var waterMarkListener: WaterMarkListener? = null

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is unchecked, but it holds because getItemViewHolder only ever returns a
        // BindingViewHolder.
        val binding = (holder as BindingViewHolder).binding
        binding.setVariable(BR.notificationInfo, detailModel)
        // Applies the binding now instead of on the next frame, so the view shows the summary
        // before layout runs.
        binding.executePendingBindings()

        waterMarkListener = WaterMarkListener(binding.root)
        binding.root.addOnLayoutChangeListener(waterMarkListener)
    }

    class WaterMarkListener(val root: View) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val service = ARouter.getInstance().navigation(AppSettingService::class.java)
                if (service != null) {
                    val ctx = root.context
                    if (service.isFirstLaunch(ctx)) {
                        val logoText = "  ${service.getAppChannel(ctx)}  "
                        val versionText = service.getAppVersion(ctx)

                        val waterMark = root.findViewById<View>(R.id.waterMark)
                        val params = waterMark.layoutParams
                        // The params are reassigned only when the height differs, because
                        // assigning them requests another layout, which would call this listener
                        // again.
                        if (params.height != root.height) {
                            params.height = root.height
                            waterMark.layoutParams = params
                        }

                        WatermarkDrawer.applyWatermark(waterMark, 0, logoText, versionText)
                    }
                }
            }
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(view.context)
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(layout, itemResourceId, null, false, DataBindingUtil.getDefaultComponent())
        return BindingViewHolder(dataBinding)
    }

    /**
     * The section always holds exactly one item, the summary.
     */
    override fun getContentItemsTotal(): Int = 1
}
