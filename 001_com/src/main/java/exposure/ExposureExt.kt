package exposure

import android.view.View
import app.event.BaseLogEvent
import com.netease.cbg.tracker.widget.ExposureView
import com.netease.cbg.util.ExposureHelper

/**
 * Wraps [view] in an ExposureView that reports [event] once the view is seen; with [simpleCheck]
 * being on screen is enough, without it the view must be seen long enough.
 */
fun attachExposure(view: View, event: BaseLogEvent?, simpleCheck: Boolean = false): ExposureView =
    ExposureHelper.wrapWithExposureView(view, event).also { it.setSimpleCheck(simpleCheck) }
