/*
 * Item decoration that reserves space below every row and paints a filled bar there in the given
 * colour. getItemOffsets adds the divider height to each row's bottom, and onDraw paints from the
 * parent's left padding plus margin to its right padding edge. Height and margin can come from
 * dimension resources, or the height from a raw pixel value.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * Draws a line of the given colour under every row, 1 px high unless set otherwise, starting after
 * the left margin.
 */
class DividerDecoration(context: Context, @ColorRes colorRes: Int) : RecyclerView.ItemDecoration() {

    private val resources = context.resources
    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }
    private var dividerHeight = 1f
    private var margin = 0

    fun setMarginRes(@DimenRes marginRes: Int) {
        margin = resources.getDimensionPixelSize(marginRes)
    }

    fun setSizeRes(@DimenRes sizeRes: Int) {
        dividerHeight = resources.getDimension(sizeRes)
    }

    fun setDividerHeight(dividerHeight: Float) {
        this.dividerHeight = dividerHeight
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Rounded up so that a fractional height such as 1.5 px still reserves 2 px, keeping the
        // bar inside the gap.
        outRect.set(0, 0, 0, ceil(dividerHeight).toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = (parent.paddingLeft + margin).toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            // Each bar starts at its child's bottom, inside the space reserved by getItemOffsets,
            // and is drawn beneath the rows.
            val top = parent.getChildAt(i).bottom.toFloat()
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
