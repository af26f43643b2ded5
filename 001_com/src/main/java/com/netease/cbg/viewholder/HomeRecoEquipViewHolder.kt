/*
 * Binds one recommended Equip into a home list row: applyItem fills the icon, platform badge,
 * name, subtitle, server, price, short description, game name, highlights, extra attribute tags
 * and recommendation text in one pass. The short description comes from desc_sumup_short or, when
 * that is empty, from the equip's basic_attrs joined into one line. Rows are reused, so applyItem
 * sets visibility explicitly on both sides of its branches, and the sub-description list is
 * rebuilt on each non-empty bind. setShowGameName affects a row only if it is called before that
 * row's applyItem, since the flag is read only there.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonArray
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.models.Equip
import com.netease.cbg.util.AttrsParser
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import dranera.MainThreadErrorCatcher
import ui.richtext.RichText

class HomeRecoEquipViewHolder(view: View) : BaseAbsViewHolder<Equip>(view) {

    companion object {
        /**
         * Half a dp in pixels, computed once from the application context and shared by every
         * holder as the bottom line's height.
         */
        private val dividerHeight: Int = DisplayUtil.dp2px(CbgApp.getContext(), 0.5f)

        fun create(viewGroup: ViewGroup): HomeRecoEquipViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_home_equip, viewGroup, false);
            return HomeRecoEquipViewHolder(view);
        }
    }

    private val iconView: ImageView = findViewById(R.id.iv_icon) as ImageView
    private val platformView: ImageView = findViewById(R.id.iv_platform) as ImageView;
    private val equipNameView: TextView = findViewById(R.id.txt_equip_name) as TextView;
    private val subTitleView: TextView = findViewById(R.id.txt_sub_title) as TextView
    private val dividerView: View = findViewById(R.id.txt_divider)
    private val serverInfoView: TextView = findViewById(R.id.txt_server_info) as TextView;
    private val descView: TextView = findViewById(R.id.txt_desc) as TextView;
    private val subDescLayout: LinearLayout = findViewById(R.id.layout_sub_desc) as LinearLayout
    private val highlightsLayout: FlowLayout = findViewById(R.id.layout_highlights) as FlowLayout;
    private val priceView: PriceTextView = findViewById(R.id.txt_price_desc) as PriceTextView;
    private val gameNameView: TextView = findViewById(R.id.tv_game_name) as TextView;
    private val recoDescView: TextView = findViewById(R.id.tv_reco_desc) as TextView;
    private val rootContainer: View = findViewById(R.id.layout_root_container)
    private val bottomLine: View = findViewById(R.id.view_bottom_line)
    /**
     * Read only in applyItem, so a change takes effect on the next bind; defaults to true.
     */
    private var showGameName: Boolean = true;

    private fun setSubDescs(it: Array<String>?) {
        if (it == null || it.isEmpty()) {
            // Children from an earlier bind stay in place but hidden; they are removed on the next
            // non-empty bind.
            subDescLayout.visibility = View.GONE;
        } else {
            // Clears views added by an earlier bind of this reused row, then adds one TextView per
            // string.
            subDescLayout.removeAllViews();
            subDescLayout.visibility = View.VISIBLE;
            for (des in it) {
                subDescLayout.addView(createSubDescView(subDescLayout.context, des))
            }
        }
    }

    /**
     * Flattens basic_attrs into one space-separated line. A primitive is kept as text, and an
     * array of two or more items becomes "key:value" from its first two items. A one-item array
     * adds just that item, and other element kinds are skipped. For ["Lv", ["HP","120"]] the
     * result is "Lv HP:120". Any parse error is reported and an empty string is returned.
     */
    private fun joinBasicAttrs(array: JsonArray): String {
        try {
            val size = array.size()
            val splitArray = ArrayList<String>()
            for (i in 0 until size) {
                val item = array.get(i);
                if (item.isJsonPrimitive) {
                    splitArray.add(array.get(i).asString)
                    continue;
                }
                if (item is JsonArray) {
                    val subArray = item.asJsonArray;
                    if (subArray.size() >= 2) {
                        splitArray.add(subArray.get(0).asString + ":" + subArray.get(1).asString)
                        continue;
                    }
                    splitArray.add(subArray.get(0).asString)
                }
            }
            return splitArray.joinToString(" ");
        } catch (e: java.lang.Exception) {
            MainThreadErrorCatcher.reportException(e);
        }
        return "";
    }

    /**
     * Prefers desc_sumup_short and falls back to joinBasicAttrs only when that is null or empty
     * and basic_attrs is present and not JSON null. On a failure the error is reported and the
     * value held so far is returned, which may be null.
     */
    private fun getDescSumupShort(equip: Equip): String? {
        var desShort = equip.desc_sumup_short
        try {
            if (desShort.isNullOrEmpty()) {
                equip.otherInfo?.basic_attrs?.let {
                    if (!it.isJsonNull) {
                        val array = it.asJsonArray
                        desShort = joinBasicAttrs(array)
                    }
                }
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
        return desShort;
    }

    /**
     * Inflates with subDescLayout as the parent for layout params but without attaching;
     * setSubDescs adds the view itself.
     */
    private fun createSubDescView(context: Context, sub_desc: String): TextView {
        val textView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_equip_sub_des_view, subDescLayout, false) as TextView;
        textView.text = sub_desc;
        return textView;
    }

    /**
     * Hidden for null or empty text; otherwise the text is rendered through RichText.
     */
    private fun setRecoDesc(des: String?) {
        if (TextUtils.isEmpty(des)) {
            recoDescView.visibility = View.GONE
            return;
        }
        recoDescView.visibility = View.VISIBLE;
        RichText.of(des).into(recoDescView);
    }

    override fun applyItem(equip: Equip, isLastItem: Boolean) {
        EquipViewUtils.loadGrayBorderedImage(iconView, equip.icon);
        EquipViewUtils.setPlatformIcon(
            platformView,
            equip.platform_type,
            equip.game_channel,
            equip.product
        )
        equipNameView.run { text = equip.format_equip_name }
        subTitleView.run { text = equip.getDisplaySubTitle() }
        // The separator between name and subtitle shows only when both are non-empty; a name with
        // an empty subtitle hides it.
        dividerView.visibility =
            if (equip.format_equip_name.isNullOrEmpty() || equip.getDisplaySubTitle()
                    .isNullOrEmpty()
            ) View.GONE else View.VISIBLE;
        serverInfoView.run {
            // Server text is built by the factory for the equip's product from the area and server
            // names.
            text = AttrsParser.formatTip(
                ProductContext.getOrCreateFactory(equip.product),
                equip.area_name, equip.server_name
            )
        }
        priceView.run { setPriceFen(equip.price) }
        descView.run { text = getDescSumupShort(equip) }
        gameNameView.run {
            if (showGameName) {
                visibility = View.VISIBLE;
                // The text is null when GameListConfig has no game info for the product.
                text = GameListConfig.getInstance().getGameInfo(equip.product)?.name;
            } else {
                visibility = View.GONE;
            }
        }
        with(bottomLine) {
            // The height is reset on every bind; the line is hidden for the last row, which gets
            // the rounded-bottom background below instead.
            layoutParams.height = dividerHeight;
            visibility = if (isLastItem) View.GONE else View.VISIBLE;
        }
        if (isLastItem) {
            rootContainer.setBackgroundResource(R.drawable.content_background_round_bottom_selector);
        } else {
            rootContainer.setBackgroundResource(R.drawable.content_select_item_background);
        }
        highlightsLayout.setMaxLine(1);
        // Non-empty complex_highlights take precedence; otherwise the plain highlights list is
        // shown.
        if (equip.complex_highlights != null && equip.complex_highlights.isNotEmpty()) {
            EquipViewUtils.showHighlights(highlightsLayout, equip.complex_highlights);
        } else {
            EquipViewUtils.showTexts(highlightsLayout, equip.highlights);
        }
        setSubDescs(equip.agg_added_attrs)
        setRecoDesc(equip.rec_desc);
    }

    /**
     * 默认显示游戏名称
     */
    fun setShowGameName(show: Boolean) {
        showGameName = show;
    }
}
