/*
 * Shows up to two team tags on an equip view. One is a stable-team entrance for a role that
 * already has a team. The other shows how many teams are recruiting the role. Each opens an H5
 * team page on click. bindTeamEntrance picks one of two tag layouts and sets visibility, text,
 * click handlers and a one-time tip; updateTeamTag refreshes an existing LayoutDhxyTeamTagBinding
 * without click handlers. Both hide everything first, show only the entrances whose equip fields
 * are set, then pass the binding to applyTeamTagStyle. Each method first offers its call to
 * thunder through ThunderUtil and runs its own body only when thunder is null or canDrop declines.
 */
package com.netease.cbg.helper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.group.H5AppPathConfigGroup
import com.netease.cbg.databinding.LayoutDhxyTeamTagBinding
import com.netease.cbg.databinding.LayoutDhxyTeamTagV3Binding
import com.netease.cbg.dialog.TipPopupHelper as PopoverHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import app.ext.intDpToPx

object DhxyTeamTagHelper {

    /**
     * Binds the team tags inside teamEntranceRootView, which must be inflated from the V3 layout
     * when addPadding is true and from the plain layout otherwise, because the matching binding
     * class is bound to it. isNeedV2Tag adds a bordered background to both texts before the
     * visibility rules run.
     */
    fun bindTeamEntrance(
        context: Context,
        productFactory: ProductFactory,
        teamEntranceRootView: View,
        equip: Equip,
        isNeedV2Tag: Boolean = false,
        addPadding: Boolean = false,
    ) {
        // Hotfix dispatch
        if (thunder != null) {
            // The class list mirrors the six parameters in order, with the primitive boolean type
            // for the two flags, so it must change together with the signature.
            val paramTypes = arrayOf<Class<*>>(
                Context::class.java,
                ProductFactory::class.java,
                View::class.java,
                Equip::class.java,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE
            )
            // canDrop and dropVoid get the same arguments, types, receiver and number; when
            // canDrop accepts, the whole local body is skipped.
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(
                        context,
                        productFactory,
                        teamEntranceRootView,
                        equip,
                        isNeedV2Tag,
                        addPadding
                    ),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    3383
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(
                        context,
                        productFactory,
                        teamEntranceRootView,
                        equip,
                        isNeedV2Tag,
                        addPadding
                    ),
                    paramTypes,
                    this,
                    thunder,
                    false,
                    3383
                )
                return
            }
        }
        // Reached only on the local path, with the same number used above.
        ThunderUtil.canTrace(3383)
        val icon: TextView
        val stableIcon: TextView
        val layoutTeamEntrance: View
        val layoutStableTeamEntrance: View

        // Both layouts expose the same four views, so everything after this block works the same
        // whichever binding was chosen.
        if (addPadding) {
            val teamV3Binding = LayoutDhxyTeamTagV3Binding.bind(teamEntranceRootView)
            icon = teamV3Binding.tvTeamText
            stableIcon = teamV3Binding.tvStableTeamText
            layoutTeamEntrance = teamV3Binding.layoutTeamEntrance
            layoutStableTeamEntrance = teamV3Binding.layoutStableTeamEntrance
        } else {
            val teamBinding = LayoutDhxyTeamTagBinding.bind(teamEntranceRootView)
            icon = teamBinding.tvTeamText
            stableIcon = teamBinding.tvStableTeamText
            layoutTeamEntrance = teamBinding.layoutTeamEntrance
            layoutStableTeamEntrance = teamBinding.layoutStableTeamEntrance
        }

        // GradientDrawable reads cornerRadii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left, so only the right-hand corners get the 2dp rounding. For dhxy items,
        // applyTeamTagStyle may later replace this background.
        if (isNeedV2Tag) {
            val teamBgDrawable = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(1.intDpToPx(), Color.parseColor("#B2FF7B00"))
                cornerRadii =
                    floatArrayOf(0f, 0f, 2.intDpToPx().toFloat(), 2.intDpToPx().toFloat(), 2.intDpToPx().toFloat(),
                        2.intDpToPx().toFloat(), 0f, 0f)
            }

            icon.setBackground(teamBgDrawable)
            stableIcon.setBackground(teamBgDrawable)
        }

        // Reset before the checks so a view bound earlier for another equip does not keep a stale
        // entrance visible; if neither check passes, the whole root stays GONE.
        teamEntranceRootView.setVisibility(View.GONE)
        layoutTeamEntrance.setVisibility(View.GONE)
        layoutStableTeamEntrance.setVisibility(View.GONE)

        var needHighlightTagTxt = false
        // The stable entrance appears only for a non-null, non-empty equip_play_team, which
        // openTeamDetailPage then sends as the team id.
        if (!equip.equip_play_team.isNullOrEmpty()) {
            teamEntranceRootView.setVisibility(View.VISIBLE)
            layoutStableTeamEntrance.setVisibility(View.VISIBLE)
            layoutStableTeamEntrance.setOnClickListener {
                openTeamDetailPage(
                    productFactory,
                    equip,
                    context,
                    it,
                )
            }

            // One-time tip for the stable team entrance
            if (!productFactory.serverInfoStore.isShowStableTeamTips.isTrue()) {
                // The flag is set right after the tip is shown, so the tip appears at most once
                // for as long as serverInfoStore keeps it.
                PopoverHelper.buildTextTipWindow(
                    layoutStableTeamEntrance,
                    "该角色在游戏内有稳定固定队，点此查看队伍战力",
                    PopoverHelper.TipOptions().apply {
                        arrowOffset = 30.intDpToPx()
                    },
                )
                productFactory.serverInfoStore.isShowStableTeamTips.setTrue()
            }
            needHighlightTagTxt = true
        }

        // Checked independently of the stable team, so both entrances can be visible together.
        // Example: play_team_cnt 3 on xyq shows "3个组队招募", while on my the count is not shown at
        // all.
        if (equip.play_team_cnt > 0) {
            teamEntranceRootView.setVisibility(View.VISIBLE)
            layoutTeamEntrance.setVisibility(View.VISIBLE)
            if (productFactory.isMy) {
                icon.setText("该角色队伍热招中")
            } else if (productFactory.isXyq) {
                icon.setText("${equip.play_team_cnt}个组队招募")
            } else {
                icon.setText("${equip.play_team_cnt}个固定队选中")
            }
            layoutTeamEntrance.setOnClickListener {
                openTeamListPage(
                    productFactory,
                    equip,
                    context,
                    it,
                )
            }
            needHighlightTagTxt = true
        }

        // Only the plain layout is styled; the root is bound again as LayoutDhxyTeamTagBinding,
        // which fits only when addPadding is false.
        if (needHighlightTagTxt) {
            if (!addPadding) {
                applyTeamTagStyle(equip, LayoutDhxyTeamTagBinding.bind(teamEntranceRootView))
            }
        }
    }

    /**
     * Routes the recruiting-team entrance click. It picks between the detail page and the list
     * page based on the product and the team count.
     */
    private fun openTeamListPage(
        productFactory: ProductFactory,
        equip: Equip,
        context: Context,
        view: View,
    ) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(
                ProductFactory::class.java,
                Equip::class.java,
                Context::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(productFactory, equip, context, view), paramTypes, null, thunder, true, 3387)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, equip, context, view), paramTypes, null, thunder, true, 3387)
                return
            }
        }
        ThunderUtil.canTrace(3387)
        // Example: play_team_cnt 1 on my or xyq opens the single team's detail page via
        // cbg_team_sn; a count of 2, or any count on another product, opens the list filtered by
        // server id and order sn.
        if ((productFactory.isMy || productFactory.isXyq) && equip.play_team_cnt == 1) {
            productFactory.productConfig.h5AppPathConfigGroup.teamDetail.builder()
                .addQueryParam(
                    "fromPage",
                    "productDetail"
                )
                .addQueryParam("cbg_team_sn", equip.cbg_team_sn)
                .open(context)
        } else {
            productFactory.productConfig.h5AppPathConfigGroup.teamList
                .builder()
                .addQueryParam("fromPage", "productDetail")
                .addQueryParam(
                    "serverId",
                    equip.serverid.toString()
                )
                .addQueryParam("orderSn", equip.game_ordersn)
                .open(context)
        }
    }

    /**
     * Opens the stable team's detail page. It passes equip_play_team as team_sn, unlike the
     * single-team branch of openTeamListPage, which sends cbg_team_sn.
     */
    private fun openTeamDetailPage(
        productFactory: ProductFactory,
        equip: Equip,
        context: Context,
        view: View,
    ) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(
                ProductFactory::class.java,
                Equip::class.java,
                Context::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(arrayOf<Any?>(productFactory, equip, context, view), paramTypes, null, thunder, true, 3386)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(productFactory, equip, context, view), paramTypes, null, thunder, true, 3386)
                return
            }
        }
        ThunderUtil.canTrace(3386)
        productFactory.productConfig.h5AppPathConfigGroup.teamDetail.builder()
                .addQueryParam("fromPage", "productDetail")
                .addQueryParam("team_sn", equip.equip_play_team)
                .addQueryParam("game_ordersn", equip.game_ordersn)
                .open(context)
    }

    /**
     * Styles the visible tag texts. dhxy items get a tinted background with the right-hand corners
     * rounded, horizontal 5dp padding and the v2 team icon on both entrances. Every other product
     * only gets fake-bold text.
     */
    private fun applyTeamTagStyle(equip: Equip, teamV2Binding: LayoutDhxyTeamTagBinding) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Equip::class.java, LayoutDhxyTeamTagBinding::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(equip, teamV2Binding), paramTypes, this, thunder, false, 3385)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(equip, teamV2Binding), paramTypes, this, thunder, false, 3385)
                return
            }
        }
        ThunderUtil.canTrace(3385)
        if (equip.product == "dhxy") {
            val teamBgDrawable = GradientDrawable().apply {
                setColor(Color.parseColor("#26FBA952"))
                cornerRadii =
                    floatArrayOf(
                        0f, 0f, 2.intDpToPx().toFloat(), 2.intDpToPx()
                            .toFloat(), 2.intDpToPx().toFloat(),
                        2.intDpToPx().toFloat(), 0f, 0f
                    )
            }

            teamV2Binding.tvTeamText.setPadding(5.intDpToPx(), 0, 5.intDpToPx(), 0)
            teamV2Binding.tvStableTeamText.setPadding(5.intDpToPx(), 0, 5.intDpToPx(), 0)

            teamV2Binding.tvTeamText.setBackground(teamBgDrawable)
            teamV2Binding.tvStableTeamText.setBackground(teamBgDrawable)
            teamV2Binding.teamIcon.setImageResource(R.drawable.icon_team_v2)
            teamV2Binding.stableTeamIcon.setImageResource(R.drawable.icon_team_v2)
        } else {
            teamV2Binding.tvTeamText.getPaint().setFakeBoldText(true)
            teamV2Binding.tvStableTeamText.getPaint().setFakeBoldText(true)
        }
    }

    /**
     * Refreshes a bound tag from an equip using the same visibility rules as bindTeamEntrance. It
     * attaches no click listeners and shows no tip.
     */
    fun updateTeamTag(teamEntranceBinding: LayoutDhxyTeamTagBinding, equip: Equip) {
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutDhxyTeamTagBinding::class.java, Equip::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(teamEntranceBinding, equip), paramTypes, this, thunder, false, 3384)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(teamEntranceBinding, equip), paramTypes, this, thunder, false, 3384)
                return
            }
        }
        ThunderUtil.canTrace(3384)
        teamEntranceBinding.root.setVisibility(View.GONE)
        teamEntranceBinding.layoutTeamEntrance.setVisibility(View.GONE)
        teamEntranceBinding.layoutStableTeamEntrance.setVisibility(View.GONE)

        var needHighlightTagTxt = false
        if (!equip.equip_play_team.isNullOrEmpty()) {
            teamEntranceBinding.root.setVisibility(View.VISIBLE)
            teamEntranceBinding.layoutStableTeamEntrance.setVisibility(View.VISIBLE)
            // Compound drawables are cleared on each text that becomes visible, so any drawable
            // set on the text in the layout is removed.
            teamEntranceBinding.tvStableTeamText.setCompoundDrawables(null, null, null, null)
            needHighlightTagTxt = true
        }

        if (equip.play_team_cnt > 0) {
            teamEntranceBinding.root.setVisibility(View.VISIBLE)
            teamEntranceBinding.layoutTeamEntrance.setVisibility(View.VISIBLE)
            teamEntranceBinding.tvTeamText.setCompoundDrawables(null, null, null, null)
            needHighlightTagTxt = true
            // The wording follows equip.product here, whereas bindTeamEntrance decides by
            // productFactory.isMy and isXyq.
            when (equip.product) {
                "my" -> {
                    teamEntranceBinding.tvTeamText.setText("该角色队伍热招中")
                }
                "xyq" -> {
                    teamEntranceBinding.tvTeamText.setText("${equip.play_team_cnt}个组队招募")
                }
                else -> {
                    teamEntranceBinding.tvTeamText.setText("${equip.play_team_cnt}个固定队选中")
                }
            }
        }

        if (needHighlightTagTxt) {
            applyTeamTagStyle(equip, teamEntranceBinding)
        }
    }

    @JvmField
    var thunder: Thunder? = null
}
