package h5core

import android.app.Activity
import android.content.Context
import com.netease.cbg.CbgApp
import com.netease.cbg.util.WebNavigator
import org.json.JSONObject

/**
 * The H5 app's pages: each web page that opens registers here, so the H5 app can open a page,
 * go back one page, or close all of its pages.
 */
object H5Navigator {

    fun interface AccountRouter {
        fun onGoHome(params: JSONObject?)
    }

    class Pages {
        private val pages = LinkedHashMap<String, Activity>()

        fun register(id: String, activity: Activity) {
            pages[id] = activity
        }

        fun unregister(activity: Activity) {
            pages.entries.removeAll { it.value == activity }
        }

        fun openPage(context: Context, url: String, title: String?) {
            WebNavigator.openWebPage(context, url, title)
        }

        /** Closes the page opened last. */
        fun goBack() {
            pages.values.lastOrNull()?.finish()
        }

        /** Closes every page of the H5 app. */
        fun reset() {
            pages.values.toList().forEach { it.finish() }
        }
    }

    private val pages = Pages()

    @JvmStatic
    fun navigator(): Pages = pages

    /** The host routes no "go home" of its own: the H5 app then opens its home page itself. */
    @JvmStatic
    fun accountRouter(): AccountRouter? = null

    @JvmStatic
    fun appContext(): Context = CbgApp.getContext()
}
