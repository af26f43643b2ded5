/*
 * Shows one HotReco card on the home page and routes its clicks. bind stores the reco and fills
 * the image, title, detail link, tags and heat. The root click listener is set once in init and
 * reads the stored reco at click time, so rebinding a reused holder needs no new listener. A card
 * click tracks an event tagged with trackAction and, inside a FragmentActivity, lets
 * GameSelectHelper select the game before the home tab opens. The description view opens the game
 * detail page.
 */
package com.netease.cbg.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.helper.GameNavigator
import com.netease.cbg.helper.GameSelectHelper
import com.netease.cbg.models.HotReco
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.xyqcbg.activities.HomeActivity

class HotRecoViewHolder(view: View) : AbsViewHolder(view) {
    companion object {
        fun create(viewGroup: ViewGroup): HotRecoViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_home_hot_reco, viewGroup, false);
            return HotRecoViewHolder(view);
        }

        @JvmStatic
        private fun onItemClick(holder: HotRecoViewHolder, @Suppress("UNUSED_PARAMETER") view: View?) {
            // A click before the first bind does nothing.
            val hotReco = holder.hotReco ?: return;
            EventTracker.getInstance().trackEventWithTag(holder.rootView, holder.trackAction, hotReco.game_name);
            val context = holder.mContext
            // Outside a FragmentActivity only the tracking event is sent and no game selection
            // happens.
            if (context is FragmentActivity) {
                val gameSelectHelper = GameSelectHelper(context);
                // The home tab opens only from the selection callback, after the game has been
                // selected.
                gameSelectHelper.setOnSelected({ openHome(holder) });
                gameSelectHelper.select(hotReco.game);
            }
        }

        @JvmStatic
        private fun openHome(holder: HotRecoViewHolder) {
            HomeActivity.showHomeTab(holder.mContext, true);
        }

        @JvmStatic
        private fun onGameDetailClick(
            holder: HotRecoViewHolder, hotReco: HotReco, @Suppress("UNUSED_PARAMETER") view: View
        ) {
            GameNavigator.openGameDetail(holder.mContext, hotReco.game);
        }
    }

    private var hotReco: HotReco? = null;

    private val rootView: View = view;
    private val introImageView: ImageView = findViewById(R.id.iv_game_intro) as ImageView;
    private val titleView: TextView = findViewById(R.id.tv_title) as TextView;
    private val descView: TextView = findViewById(R.id.tv_desc) as TextView;
    private val tagView: TextView = findViewById(R.id.tv_tag) as TextView;
    private val hotView: TextView = findViewById(R.id.tv_hot) as TextView;
    private val topContainer: RoundLinearLayout = findViewById(R.id.layout_top_container) as RoundLinearLayout
    /**
     * Tag that onItemClick uses for tracking; it stays defaultClick until setTrackAction changes
     * it.
     */
    private var trackAction: ClickEvent = ClickEvent.defaultClick;

    init {
        // The listener is set once here; onItemClick reads hotReco at click time, so rebinding a
        // reused holder needs no new listener.
        rootView.setOnClickListener { view -> onItemClick(this, view); }
    }

    fun bind(reco: HotReco) {
        hotReco = reco;
        // A 10 dp corner radius, converted to pixels for the image loader.
        val radiusDp = 10.toFloat();
        ImageLoader.getInstance().displayRoundedWithRadius(
            introImageView,
            reco.game_desc_image,
            DisplayUtil.dp2px(mContext, radiusDp)
        )
        titleView.text = reco.game_name;
        // The detail link appears only for a mobile game with a non-empty game_detail_url.
        // INVISIBLE keeps its space so the layout does not shift, and the listener is cleared so a
        // reused holder cannot open an earlier reco's page.
        if (GameListConfig.getInstance().isMobileGame(reco.game)
            && !TextUtils.isEmpty(reco.game_detail_url)
        ) {
            descView.visibility = View.VISIBLE;
            descView.setOnClickListener { view -> onGameDetailClick(this, reco, view) }
        } else {
            descView.visibility = View.INVISIBLE;
            descView.setOnClickListener(null);
        }
        // Tags are joined with " | ", e.g. ["A","B"] gives "A | B". When game_tags is null,
        // tagView is cleared.
        if (reco.game_tags != null) {
            val tags = StringBuffer();
            for (i in reco.game_tags.indices) {
                tags.append(reco.game_tags[i])
                if (i != reco.game_tags.size - 1) {
                    tags.append(" | ")
                }
            }
            tagView.text = tags.toString();
        } else {
            tagView.text = "";
        }
        // A fixed label followed by game_hot.
        hotView.text = "交易热度：" + reco.game_hot;
    }

    fun getTopContainer(): RoundLinearLayout {
        return topContainer;
    }

    fun setTrackAction(action: ClickEvent) {
        trackAction = action;
    }
}
