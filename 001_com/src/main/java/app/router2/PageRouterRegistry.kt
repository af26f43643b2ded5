/*
 * Registers the pages of the cbg_page group: five route names each mapped to one activity class,
 * plus the web page and game switch handlers from PageRouterHelper. Adding a page means adding one
 * ActivityRouter line with its route name here.
 */
package app.router2

import app.router.ActivityRouter
import app.router.GroupRouter
import com.netease.cbg.business.exposure.MyExposureCardActivity
import com.netease.xyqcbg.activities.EquipDetailActivity
import com.netease.xyqcbg.activities.FeedbackSuccessActivity
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.activities.MessageActionListActivity

object PageRouterRegistry : GroupRouter("cbg_page") {
    init {
        addHandler(ActivityRouter("find_similar", FindSimilarActivity::class.java))
        addHandler(ActivityRouter("xyq_equip_detail", EquipDetailActivity::class.java))
        addHandler(ActivityRouter("feedback_success", FeedbackSuccessActivity::class.java))
        addHandler(ActivityRouter("message_hot_activity", MessageActionListActivity::class.java))
        addHandler(ActivityRouter("my_exposure_card", MyExposureCardActivity::class.java))
        addHandler(getWebviewSceneHandler())
        addHandler(getSwitchGameHandler())
    }
}
