/*
 * Lets the user find a game by typing a search term, then hands the chosen game's identifier back
 * to the calling activity under the "product" extra with RESULT_OK and finishes it. Every text
 * change rebuilds the shared items list through searchGames, which filters the lazily loaded
 * sorted game list. The adapter set up in onViewCreated renders that same list in compact mode. An
 * ad-configured hint can also offer a direct jump to one configured game, and the view fields are
 * looked up lazily, so they must not be read before onCreateView has inflated the layout.
 */
package com.netease.cbg.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.darkmode.DarkModeManager
import app.ext.setGoneIf
import com.netease.cbg.R
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.fragments.SelectGameGridFragment
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.models.GameInfo
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.KeyboardUtils
import me.drakeet.multitype.Items

class SelectGameSearchFragment : CbgBaseFragment() {

    /**
     * Read from the game list config on the first search and reused for every later keystroke.
     */
    private val sortedGameList by lazy {
        GameListConfig.getInstance().sortedGames
    }

    private val searchRecyclerView: RecyclerView by lazy {
        findViewById(R.id.search_game_list_recycler_view)
    }

    private val searchEditText by lazy {
        findViewById<EditText>(R.id.edittext_search)
    }

    private val emptyView by lazy {
        findViewById<View>(R.id.tv_empty_status)
    }
    /**
     * Shared by the adapter and the text watcher; the watcher clears and refills it in place, so
     * the adapter keeps the same list instance.
     */
    private val items = Items()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so layout params from the fragment container are not
        // applied to the root view.
        return inflater.inflate(R.layout.fragment_search_select_game, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EquipViewUtils.setStatusBarColor(requireActivity(), DarkModeManager.getAdaptiveColor(R.color.contentAreaColor))
        bindListeners()
        searchRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        val itemBinder = SelectGameGridFragment.GameListItemBinder().also {
            it.setCompactMode(true)
            it.setItemListener(object : BaseItemViewBinder.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, item: Any) {
                    // The cast holds because searchGames only ever produces GameInfo items and
                    // GameInfo is the only type registered with the adapter.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("product", (item as GameInfo).identifier)
                    })
                    requireActivity().finish()
                }

                override fun onItemLongClick(view: View, position: Int, item: Any): Boolean {
                    return false
                }
            })
        }
        searchRecyclerView.adapter = CbgMultiTypeAdapter.forFragment(this).withItems(items).register(GameInfo::class.java, itemBinder)
        // Focus and the delayed keyboard are posted so they run once the edit text is attached and
        // laid out.
        searchEditText.post {
            searchEditText.requestFocus()
            KeyboardUtils.showKeyboardDelayed(searchEditText, 100)
        }
    }

    private fun bindListeners() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }
        // When no hint advertisement is configured, the default hint stays and the direct-search
        // button gets no click listener.
        val hintGameConfig = AdConfigManager.getAdConfig(mProductFactory).gameHallSearchBarHint.getFirstAdvertise()
        if (hintGameConfig != null) {
            val product = hintGameConfig.extraConfig.optString2("hint_jump_product")
            val hintText = hintGameConfig.extraConfig.optString2("game_hint")
            // The direct-search hint is only shown for a known game with a non-empty hint
            if (GameListConfig.getInstance().getGameInfo(product) != null && !TextUtils.isEmpty(hintText)) {
                searchEditText.setHint(hintText)
                findViewById<View>(R.id.tv_direct_search).setOnClickListener {
                    // The game is looked up again at click time, and the click does nothing if it
                    // is no longer found.
                    GameListConfig.getInstance().getGameInfo(product)?.let { gameInfo ->
                        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("product", gameInfo.identifier)
                        })
                        requireActivity().finish()
                    }
                }
            }
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                items.clear()
                items.addAll(searchGames(s?.toString()))
                // With no results, the empty view shows only for non-empty text: typing a term
                // that matches nothing shows it, while clearing the field hides both it and the
                // list.
                if (CollectionUtils.isEmpty(items)) {
                    searchRecyclerView.visibility = View.GONE
                    emptyView.setGoneIf(s?.toString().isNullOrEmpty())
                } else {
                    searchRecyclerView.visibility = View.VISIBLE
                    // The adapter is notified only on this branch; the empty branch hides the list
                    // instead.
                    searchRecyclerView.adapter?.notifyDataSetChanged()
                    emptyView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun getPageTitle2() = "游戏选择搜索页"

    // Matches games whose name or any pinyin spelling contains the keywords, ignoring case
    private fun searchGames(keyWords: String?): List<GameInfo> {
        val result = ArrayList<GameInfo>()
        // Null or empty keywords give an empty result rather than every game.
        if (keyWords.isNullOrEmpty()) return result
        for (gameInfo in sortedGameList) {
            val name = gameInfo.name
            // The result keeps the order of sortedGameList. A game is added at most once, because
            // its pinyin spellings are checked only when the name does not match.
            if (name.contains(keyWords, true)) {
                result.add(gameInfo)
            } else {
                val pyList = gameInfo.pinyin
                if (!CollectionUtils.isEmpty(pyList)) {
                    // Null spellings are skipped, and the first spelling that matches is enough to
                    // add the game.
                    pyList.firstOrNull {
                        it != null && it.contains(keyWords, true)
                    }?.let {
                        result.add(gameInfo)
                    }
                }
            }
        }
        return result
    }
}
