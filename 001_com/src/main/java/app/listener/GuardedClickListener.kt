/*
 * Decorates a plain click listener: each click is first checked by ClickGuard, then handled by the
 * delegate and reported, with any exception sent to the error callback.
 */
package app.listener

import android.view.View
import com.netease.cbg.tree.TreeClickReporter
import tree.click.ClickGuard
import tree.click.ViewTracker

/**
 * 装饰模式
 */
class GuardedClickListener(private val delegate: View.OnClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            // 返回 true 表示本次应被忽略
            if (ClickGuard.shouldIgnore(v)) {
                return
            }
            delegate.onClick(v)
            ViewTracker.tracker.reportViewClick(v)
        } catch (t: Exception) {
            TreeClickReporter.instance.callBackListener?.onError(t)
        }
    }
}
