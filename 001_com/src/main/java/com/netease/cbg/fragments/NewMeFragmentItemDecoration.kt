/*
 * Draws 1dp divider lines inside a grid RecyclerView, using the divider colour from
 * DarkModeManager. onDraw walks the attached children and asks three helpers whether each one is
 * in the last row, the last column or the first row. Those flags decide which right-edge and
 * bottom-edge lines are drawn and how far they are inset. Each helper casts the layout manager to
 * GridLayoutManager and reads its span count, so any other layout manager makes these casts throw.
 * Every method defers to ThunderUtil when the static thunder is set and canDrop accepts the call.
 */
package com.netease.cbg.fragments

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.DisplayUtil
import app.darkmode.DarkModeManager

class NewMeFragmentItemDecoration : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val thunder = thunder
        val classes = arrayOf<Class<*>>(Canvas::class.java, RecyclerView::class.java, RecyclerView.State::class.java)
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(c, parent, state),
                classes,
                this,
                thunder,
                false,
                14147
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(c, parent, state), classes, this, thunder, false, 14147)
            return
        }
        val paint = Paint()
        paint.color = DarkModeManager.getColor(R.color.divider)
        paint.strokeWidth = DisplayUtil.dpToPx(1).toFloat()
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)

                // The child index i is the value each helper receives as pos.
                val lastRow = isLastRow(state, i, parent)
                val lastColumn = isLastColumn(i, parent)
                val firstRow = isFirstRow(i, parent)
                if (!lastColumn) {
                    if (lastRow && firstRow) {
                        c.drawLine(
                            view.right.toFloat(),
                            view.top + DisplayUtil.dpToPx(12).toFloat(), view.right.toFloat(),
                            view.bottom - DisplayUtil.dpToPx(12).toFloat(), paint
                        )
                    } else if (lastRow) {
                        c.drawLine(
                            view.right.toFloat(),
                            view.top.toFloat(), view.right.toFloat(),
                            view.bottom - DisplayUtil.dpToPx(16).toFloat(), paint
                        )
                    } else {
                        c.drawLine(
                            view.right.toFloat(),
                            view.top + DisplayUtil.dpToPx(16).toFloat(),
                            view.right.toFloat(),
                            view.bottom.toFloat(),
                            paint
                        )
                    }
                }
                // Bottom-edge line for every row but the last. With span 3, cells in columns 0 and
                // 1 start 12dp in from their left edge, while the column 2 cell starts at its left
                // edge and stops 12dp short of its right edge.
                if (!lastRow) {
                    if (lastColumn) {
                        c.drawLine(
                            view.left.toFloat(),
                            view.bottom.toFloat(),
                            view.right - DisplayUtil.dpToPx(12).toFloat(),
                            view.bottom.toFloat(),
                            paint
                        )
                    } else {
                        c.drawLine(
                            view.left.toFloat() + DisplayUtil.dpToPx(12).toFloat(),
                            view.bottom.toFloat(),
                            view.right.toFloat(),
                            view.bottom.toFloat(),
                            paint
                        )
                    }
                }
            }
        }
    }

    private fun isLastRow(state: RecyclerView.State, pos: Int, parent: RecyclerView): Boolean {
        thunder?.let {
            val classes = arrayOf<Class<*>?>(RecyclerView.State::class.java, Int::class.javaPrimitiveType, RecyclerView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf(state, pos, parent),
                    classes,
                    this,
                    thunder,
                    false,
                    14150
                )
            ) {
                return ThunderUtil.drop(arrayOf(state, pos, parent), classes, this, thunder, false, 14150) as Boolean
            }
        }
        // Positions in the same row as the final item count as the last row. With 7 items and
        // span 3, only position 6 is in the last row.
        val layoutManager = parent.layoutManager as GridLayoutManager
        // Integer division maps positions to row numbers, and itemCount - 1 gives the row of the
        // final item. With zero items this is -1 / 3, which truncates to 0 in Kotlin, so row 0
        // would count as the last row.
        val lineCount: Int = layoutManager.spanCount
        val itemCount: Int = state.itemCount
        return pos / lineCount == (itemCount - 1) / lineCount
    }

    private fun isFirstRow(pos: Int, parent: RecyclerView): Boolean {
        thunder?.let {
            val classes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, RecyclerView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf(pos, parent),
                    classes,
                    this,
                    thunder,
                    false,
                    14148
                )
            ) {
                return ThunderUtil.drop(arrayOf(pos, parent), classes, this, thunder, false, 14148) as Boolean
            }
        }
        val layoutManager = parent.layoutManager as GridLayoutManager
        val lineCount: Int = layoutManager.spanCount
        // With span 3, positions 0 to 2 are in the first row.
        return pos < lineCount
    }

    private fun isLastColumn(pos: Int, parent: RecyclerView): Boolean {
        thunder?.let {
            val classes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, RecyclerView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf(pos, parent),
                    classes,
                    this,
                    thunder,
                    false,
                    14149
                )
            ) {
                return ThunderUtil.drop(arrayOf(pos, parent), classes, this, thunder, false, 14149) as Boolean
            }
        }
        val layoutManager = parent.layoutManager as GridLayoutManager
        val lineCount: Int = layoutManager.spanCount
        // Marks every span-th position as rightmost; with span 3 these are positions 2, 5 and 8.
        // Span sizes are not read, so each item is treated as exactly one cell.
        return (pos + 1) % lineCount == 0
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
