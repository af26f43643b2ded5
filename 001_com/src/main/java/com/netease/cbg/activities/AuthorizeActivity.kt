package com.netease.cbg.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.R
import com.netease.cbg.databinding.ActivityAuthorizeBinding
import com.netease.cbg.databinding.LayoutCustomAuthOptionsBinding
import com.netease.cbg.http.cbgapi.ShareApi
import com.netease.cbg.setting.AppSettings
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The settings page of the user's authorisations: sharing to the game's moments (in general, after
 * a purchase, after putting on sale), the further options the server lists in "custom_auth_options",
 * and the video auto-play choice. Each switch is saved on the server under its key
 * (user_info.py set_auth_config), which answers with the whole list again.
 */
class AuthorizeActivity : CbgBaseActivity() {

    /** A further authorisation the server lists; desc, when set, is asked before it is turned off. */
    class CustomAuthOption(val key: String, val title: String, val desc: String, val isEnabled: Boolean)

    lateinit var binding: ActivityAuthorizeBinding

    /** True while the switches are set from the server's list, so their listeners send nothing. */
    var applying_authority = false

    private var authList: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthorizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setTitle(R.string.screens_auth_title)
        initEvents()
        runIfLoggedIn { loadAuthority() }
    }

    private fun initEvents() {
        binding.switchSharePyq.setOnCheckedChangeListener { _, isChecked ->
            if (!applying_authority) SharePyqAction(this, isChecked).invoke()
        }
        binding.switchBuySharePyq.setOnCheckedChangeListener { _, isChecked ->
            if (!applying_authority) BuySharePyqAction(this, isChecked).invoke()
        }
        binding.switchOnsaleSharePyq.setOnCheckedChangeListener { _, isChecked ->
            if (!applying_authority) OnsaleSharePyqAction(this, isChecked).invoke()
        }
        val labels = resources.getStringArray(R.array.screens_video_auto_play_options)
        val index = AppSettings.getInstance().videoAutoPlaySelectIndex.get().coerceIn(0, labels.size - 1)
        binding.tvVideoAutoPlay.text = labels[index]
        val onSelected = InitEventsAction(this)
        binding.layoutVideoAutoPlay.setOnClickListener {
            AlertDialog.Builder(this).setItems(labels) { _, which -> onSelected(which, labels[which]) }.show()
        }
    }

    private fun loadAuthority() {
        lifecycleScope.launch {
            ShareApi.getAuthConfig(this@AuthorizeActivity, currentProduct)?.let { bindAuthority(it) }
        }
    }

    private fun bindAuthority(list: JSONObject) {
        authList = list
        applying_authority = true
        binding.switchSharePyq.isChecked = list.optBoolean("share_to_game_pyq")
        binding.switchBuySharePyq.isChecked = list.optBoolean("buy_share_to_game_pyq")
        binding.switchOnsaleSharePyq.isChecked = list.optBoolean("onsale_share_to_game_pyq")
        binding.layoutCustomOptions.removeAllViews()
        val options = list.optJSONArray("custom_auth_options")
        for (i in 0 until (options?.length() ?: 0)) {
            val json = options!!.optJSONObject(i) ?: continue
            val option = CustomAuthOption(json.optString("key"), json.optString("title"), json.optString("desc"),
                json.optBoolean("enabled", true))
            val optionBinding = LayoutCustomAuthOptionsBinding.inflate(LayoutInflater.from(this), binding.layoutCustomOptions, true)
            optionBinding.switchAuthOption.text = option.title
            optionBinding.switchAuthOption.isChecked = list.optBoolean(option.key)
            optionBinding.switchAuthOption.setOnCheckedChangeListener { view: CompoundButton, isChecked ->
                if (!applying_authority) CustomOptionAction(view, isChecked, option, this, optionBinding).invoke()
            }
        }
        applying_authority = false
    }

    /**
     * Saves one authorisation. An option that is not open for change (enabled false) is put back
     * as the server last listed it, and nothing is sent.
     */
    @JvmOverloads
    fun setAuthority(key: String, value: Boolean, enabled: Boolean = true) {
        if (!enabled) {
            authList?.let { bindAuthority(it) }
            return
        }
        lifecycleScope.launch {
            val list = ShareApi.setAuthConfig(this@AuthorizeActivity, currentProduct, key, value)
            // A refused change puts the switches back as the server last listed them.
            (list ?: authList)?.let { bindAuthority(it) }
        }
    }
}
