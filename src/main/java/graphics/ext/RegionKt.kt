package graphics.ext

import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator

/**
 * Region 扩展函数集合
 */

/**
 * 创建一个新的Region，是当前Region与指定Rect的交集
 *
 * @param r 要相交的矩形
 * @return 两个区域的交集
 */
fun Region.intersectRect(r: Rect): Region {
    // Copies the receiver so that op() changes only the copy and the caller's Region is left as it
    // was; the other builders here follow the same pattern.
    val result = Region(this)
    result.op(r, Region.Op.INTERSECT)
    return result
}

/**
 * 创建一个新的Region，是当前Region与指定Region的交集
 *
 * @param r 要相交的区域
 * @return 两个区域的交集
 */
fun Region.intersectRegion(r: Region): Region {
    val result = Region(this)
    result.op(r, Region.Op.INTERSECT)
    return result
}

/**
 * 判断点是否在区域内的便捷函数
 *
 * @param p 要检查的点
 * @return 如果点在区域内返回true，否则返回false
 */
fun Region.containsPoint(p: Point): Boolean {
    return this.contains(p.x, p.y)
}

/**
 * 遍历区域内的所有矩形
 *
 * @param action 对每个矩形执行的操作
 */
fun Region.forEachRect(action: (Rect) -> Unit) {
    val iterator = RegionIterator(this)
    // Each callback gets its own Rect, so action may keep a reference without the next
    // iterator.next() call overwriting it.
    var r = Rect()
    while (iterator.next(r)) {
        action(r)
        r = Rect()
    }
}

/**
 * 创建一个区域的迭代器实现
 */
operator fun Region.iterator(): Iterator<Rect> {
    val iterator = RegionIterator(this)
    val current = Rect()
    // Fetches the first rect up front, so an empty region reports hasNext false straight away.
    var hasNext = iterator.next(current)

    return object : Iterator<Rect> {
        override fun hasNext(): Boolean = hasNext

        override fun next(): Rect {
            // Calling next() after the end throws IndexOutOfBoundsException, not
            // NoSuchElementException.
            if (!hasNext) throw IndexOutOfBoundsException()
            // Returns a copy because the following iterator.next(current) call overwrites current
            // in place.
            val result = Rect(current)
            hasNext = iterator.next(current)
            return result
        }
    }
}

/**
 * 创建一个新的Region，是当前Region与指定Rect的差集
 *
 * @param r 要差异比较的矩形
 * @return 当前区域与指定矩形的差集
 */
fun Region.minusRect(r: Rect): Region {
    val result = Region(this)
    result.op(r, Region.Op.DIFFERENCE)
    return result
}

/**
 * 创建一个新的Region，是当前Region与指定Region的差集
 *
 * @param r 要差异比较的区域
 * @return 当前区域与指定区域的差集
 */
fun Region.minusRegion(r: Region): Region {
    val result = Region(this)
    result.op(r, Region.Op.DIFFERENCE)
    return result
}

/**
 * 创建一个新的Region，是当前Region的补集（某种程度上）
 * 注意：这只是原始Region与bounds之间的区域差集
 *
 * @return 当前区域的补集
 */
fun Region.complement(): Region {
    // Only the uncovered part of the bounding box is returned, never anything outside it. An empty
    // region has empty bounds, so the result is empty too.
    val result = Region(this.bounds)
    result.op(this, Region.Op.DIFFERENCE)
    return result
}

/**
 * 创建一个新的Region，是当前Region与指定Rect的并集
 *
 * @param r 要合并的矩形
 * @return 两个区域的并集
 */
fun Region.unionRect(r: Rect): Region {
    val result = Region(this)
    // union(Rect) gives the same result as op(r, Region.Op.UNION).
    result.union(r)
    return result
}

/**
 * 创建一个新的Region，是当前Region与指定Region的并集
 *
 * @param r 要合并的区域
 * @return 两个区域的并集
 */
fun Region.unionRegion(r: Region): Region {
    val result = Region(this)
    result.op(r, Region.Op.UNION)
    return result
}

/**
 * 创建当前Region的副本，然后与另一个矩形取并集
 * （与unionRect相同，此扩展提供明确的命名）
 *
 * @param r 要合并的矩形
 * @return 当前区域和指定矩形的并集
 */
fun Region.unionRectCopy(r: Rect): Region {
    val result = Region(this)
    result.union(r)
    return result
}

/**
 * 创建当前Region的副本，然后与另一个Region取并集
 * (与unionRegion相同，此扩展提供明确的命名）
 *
 * @param r 要合并的区域
 * @return 当前区域和指定区域的并集
 */
fun Region.unionRegionCopy(r: Region): Region {
    val result = Region(this)
    result.op(r, Region.Op.UNION)
    return result
}

/**
 * 创建一个新的Region，是当前Region的补集（某种程度上）
 * 注意：这只是bounds区域与当前region之间的差集
 *
 * @return 当前区域的补集
 */
fun Region.complementOfBounds(): Region {
    val result = Region(bounds)

    result.op(this, Region.Op.DIFFERENCE)

    return result
}

/**
 * 创建一个新的Region，是当前Region与指定Rect的异或操作
 * 即只在其中一个区域中存在的部分
 *
 * @param r 要进行异或操作的矩形
 * @return 两个区域的异或结果
 */
fun Region.xorRect(r: Rect): Region {
    val result = Region(this)
    // For example, region (0,0,10,10) xor rect (5,0,15,10) gives (0,0,5,10) plus (10,0,15,10).
    result.op(r, Region.Op.XOR)
    return result
}

/**
 * 创建一个新的Region，是当前Region与指定Region的异或操作
 * 即只在其中一个区域中存在的部分
 *
 * @param r 要进行异或的区域
 * @return 两个区域的异或结果
 */
fun Region.xorRegion(r: Region): Region {
    val result = Region(this)
    result.op(r, Region.Op.XOR)
    return result
}
