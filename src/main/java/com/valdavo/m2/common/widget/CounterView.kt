/*
 * Shows an integer count between a plus and a minus button and exposes it to two-way data binding.
 * Every write to count, whether from a tap, from code or from the count binding adapter, refreshes
 * the label and then calls the registered InverseBindingListener, so binding can read the value
 * back through getCounterViewValue. The buttons keep the count between 0 and 999, but direct
 * assignment is not clamped.
 */
package com.valdavo.m2.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

import com.valdavo.m2.common.R

import android.widget.TextView

import kotlin.jvm.JvmStatic

/**
 * 计数器视图组件
 * 提供数量加减操作的计数UI控件，支持双向数据绑定
 */
class CounterView
/**
 * 构造函数
 * 初始化计数器视图
 *
 * @param context 上下文
 * @param attributeSet 属性集合
 */ constructor(
        context: Context,
        attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    // Resolved lazily on first use, so these must not be touched before init has inflated the
    // layout.
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val btnAdd by lazy { findViewById<View>(R.id.btnAdd) }
    private val btnSubtraction by lazy { findViewById<View>(R.id.btnSubtraction) }

    /**
     * 值变化监听器
     * 用于数据绑定，监听计数器值变化
     */
    private var valueListener: InverseBindingListener? = null

    /**
     * 计数值
     * 当前计数器的值，更新时自动刷新显示
     */
    var count: Int = 0
        set(value) {
            // Runs on every assignment, even when the value is unchanged, so onChange fires each
            // time; the initializer's 0 does not go through this setter.
            field = value
            //更新显示
            tvTitle.text = String.format("%d", field)
            valueListener?.onChange()
        }

    init {
        // Must come first, because the lazy views and the label update below look up children of
        // this inflated layout.
        inflate(context, R.layout.common_widget_counter_view, this)

        //更新显示
        tvTitle.text = String.format("%d", count)

        //注册加号点击事件
        btnAdd.setOnClickListener {
            onAddClick(this, it)
        }

        //注册减号点击事件
        btnSubtraction.setOnClickListener {
            onSubtractClick(this, it)
        }
    }

    /**
     * 加号点击事件处理
     * 增加计数值
     *
     * @param view 当前计数器视图
     * @param btn 加号按钮
     */
    private fun onAddClick(view: CounterView, btn: View) {
        // Bound applies to taps only: at 999 a tap on plus does nothing, while at 998 it yields
        // 999.
        if (view.count >= 999)
            return

        view.count++
    }

    /**
     * 减号点击事件处理
     * 减少计数值
     *
     * @param view 当前计数器视图
     * @param btn 减号按钮
     */
    private fun onSubtractClick(view: CounterView, btn: View) {
        // At 0 a tap on minus is ignored, so taps never go negative, although a binding may still
        // set a negative value.
        if (view.count <= 0)
            return

        view.count--
    }

    /**
     * 设置值变化监听器
     *
     * @param listener 数据绑定监听器
     */
    fun setListener(listener: InverseBindingListener) {
        valueListener = listener
    }

    /**
     * 计数器视图数据绑定伴生对象
     * 提供数据绑定相关的适配方法
     */
    companion object {
        @JvmStatic
        @InverseBindingAdapter(attribute = "count", event = "onCountValueChanged")
        fun getCounterViewValue(view: CounterView): Int {
            return view.count
        }

        @JvmStatic
        @BindingAdapter(value = ["count"], requireAll = false)
        fun setCounterViewValue(counterView: CounterView, count: Int) {
            counterView.count = count
        }

        /**
         * Registers the listener that the count setter notifies, matching the onCountValueChanged
         * event named in the inverse adapter above.
         */
        @JvmStatic
        @BindingAdapter(value = ["onCountValueChanged"], requireAll = false)
        fun setOnCountAttrChanged(counterView: CounterView, inverseBindingListener: InverseBindingListener) {
            counterView.setListener(inverseBindingListener)
        }
    }
}
