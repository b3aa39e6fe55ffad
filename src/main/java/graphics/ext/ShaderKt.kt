package graphics.ext

import android.graphics.Matrix
import android.graphics.Shader

/**
 * Shader 的扩展函数集合
 */

/**
 * 应用本地矩阵到 Shader 的便捷函数
 *
 * @param block 对 Matrix 的修改操作
 */
fun Shader.applyLocalMatrix(block: Matrix.() -> Unit) {
    val matrix = Matrix()
    // Starts from the shader's current local matrix, so block builds on it rather than replacing
    // it.
    getLocalMatrix(matrix)
    matrix.block()
    setLocalMatrix(matrix)
}
