package com.netease.cbg.helper

import account.login.LoginManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.netease.cbg.R
import com.netease.cbg.activities.MessageCategoryActivity
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.activities.SearchActivity
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.StatusBarUtil
import com.netease.cbgbase.net.ImageLoader

/**
 * The product home's title bar, inflated into the page's title stub: the game (tap: change game),
 * the search box, the selected server (tap: the listener picks another) and the message entry with
 * its unread dot. Its background fills in as the page scrolls under it.
 */
class MainHomeTitleHelper(
    private val context: Context,
    fragment: Fragment,
    root: View,
    private var product: ProductFactory
) {
    interface TitleListener {
        fun onAreaServerClick()
    }

    val mView: View = LayoutInflater.from(context).inflate(R.layout.layout_main_home_title, root as ViewGroup, false)
        .also { root.addView(it) }
    private val ivChangeGame: ImageView = mView.findViewById(R.id.iv_change_game)
    private val tvGameName: TextView = mView.findViewById(R.id.tv_game_name)
    private val layoutSearch: View = mView.findViewById(R.id.layout_search)
    private val tvServerName: TextView = mView.findViewById(R.id.tv_server_name)
    private val redPoint: View = mView.findViewById(R.id.iv_red_point)
    private var titleListener: TitleListener? = null
    private var shownServerId = 0
    private var scrollY = 0
    private var solid = false

    @JvmField
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollY = maxOf(0, scrollY + dy)
            if (!solid) mView.background?.mutate()?.alpha = (255 * titleAlpha()).toInt()
        }
    }

    init {
        mView.setBackgroundColor(0xFFFFFFFF.toInt())
        mView.background.alpha = 0
        ivChangeGame.setOnClickListener {
            context.startActivity(Intent(context, NewMainActivity::class.java)
                .putExtra("key_show_switch", true).putExtra("key_switch_game_in_page", true))
        }
        layoutSearch.setOnClickListener { context.startActivity(Intent(context, SearchActivity::class.java)) }
        tvServerName.setOnClickListener { titleListener?.onAreaServerClick() }
        mView.findViewById<View>(R.id.iv_msg).setOnClickListener {
            // as the other message entries: with no signed-in role the tap opens login
            if (!LoginInformation.getInstance().hasLoggedInRole()) LoginManager.login(context)
            else MessageCategoryActivity.openMessageCategoryActivity(context)
        }
        bindGame()
        checkServerChanged()
        refreshNotice()
    }

    fun setTitleListener(listener: TitleListener?) {
        titleListener = listener
    }

    /** The feed home's bar: its background shows at once and stays while the page scrolls. */
    fun setV4TitleViewBar() {
        solid = true
        mView.background.alpha = 255
    }

    fun getChangeGameView(): View = ivChangeGame

    fun getSearchView(): View = layoutSearch

    /** 0 at the top of the page, 1 once the page scrolled by the bar's height. */
    private fun titleAlpha(): Float = minOf(1f, scrollY / maxOf(1f, mView.height.toFloat()))

    private fun bindGame() {
        tvGameName.text = product.gameName
        val icon = product.gameIcon
        if (!icon.isNullOrEmpty()) ImageLoader.getInstance().displayWebp(ivChangeGame, icon)
    }

    fun onNewGameConfigChanged() = bindGame()

    fun refreshProvider() = bindGame()

    fun onProductSwitched(product: ProductFactory) {
        this.product = product
        bindGame()
        checkServerChanged()
        refreshNotice()
    }

    fun refreshNotice() {
        redPoint.visibility = if (product.getCacheSource().getNewMsgNum() > 0) View.VISIBLE else View.GONE
    }

    /** Shows the selected server; true when it is another one than shown before. */
    fun checkServerChanged(): Boolean {
        val server = product.getSelectedServer()
        val serverId = server.getServerId()
        tvServerName.text = if (serverId > 0) server.getServerName() else "选择服务器"
        val changed = serverId != shownServerId
        shownServerId = serverId
        return changed
    }

    fun onResume() = refreshNotice()

    /** The bar runs nothing in the background, so there is nothing to pause. */
    fun onStop() {}

    /** Dark status bar icons once the bar's white background shows (scrolled past half of it). */
    fun updateStatusBar(activity: Activity?, offset: Int, isHide: Boolean) {
        if (isHide) return
        StatusBarUtil.setLightMode(activity, offset >= mView.height / 2)
    }

    fun destroy() {
        titleListener = null
    }
}
