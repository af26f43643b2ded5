/*
 * Shows a screen where the user applies an exposure card, passed in the launching intent under
 * "key_exposure_card", to one of their equips; without a card the activity finishes during
 * creation. initView binds the card's details, registers an ExposureEquipViewBinder whose click
 * handler may show a confirmation dialog before calling useExposureCard, then attaches
 * flowListCallback to a FlowListHelper and refreshes it. The helper calls loadPage, which calls
 * loadData to fetch a page of equips in a coroutine and hand the result back through onPageLoaded.
 * The loader's appendItems and replaceItems keep the shared items list, which the adapter
 * displays, in step. Each method and callback first checks sThunder with ThunderUtil.canDrop and,
 * when that passes, returns what ThunderUtil.drop or dropVoid gives, skipping its own body;
 * otherwise it calls canTrace with its number and runs the body.
 */
package com.netease.cbg.business.exposure

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.R
import com.netease.cbg.adapter.CbgMultiTypeAdapter
import com.netease.cbg.base.SafePageActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.http.cbgapi.ExposureCardApi
import com.netease.cbg.http.cbgapi.SellApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.ExposureCard
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.widget.rv.FlowRecyclerView
import kotlinx.coroutines.launch
import listpaging.FlowListHelper
import me.drakeet.multitype.Items
import tracking.ClickEvent

class UseExposureCardActivity : SafePageActivity() {
    private var flowRecyclerView: FlowRecyclerView? = null
    private lateinit var _flowRecyclerViewHelper: FlowListHelper<Equip>
    private val items = Items()
    /**
     * The adapter wraps this same Items instance, so the list shows only what the loader callbacks
     * add to or clear from items, once they call a notify method.
     */
    private val adapter = CbgMultiTypeAdapter.forActivity(this).withItems(items)
    /**
     * Lazy, so the intent extra is read once and later reads get the same ExposureCard object; an
     * absent or non-ExposureCard extra gives null here, or a cast failure.
     */
    private val cachedExposureCard by lazy {
        // The body below, reading the intent, runs only when sThunder is null or canDrop refuses;
        // with the default null sThunder it always runs.
        if (sThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, sThunder, false, 1035)) {
            ThunderUtil.drop(arrayOf<Any?>(), null, this, sThunder, false, 1035) as ExposureCard?
        } else {
            ThunderUtil.canTrace(1035)
            intent.getSerializableExtra("key_exposure_card") as ExposureCard?
        }
    }

    /**
     * Returns the lazily cached card unless the sThunder gate supplies a value instead;
     * onSafeCreate, initView and useExposureCard all read the card through here.
     */
    private fun getExposureCard(): ExposureCard? {
        if (sThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, sThunder, false, 1058)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, sThunder, false, 1058) as ExposureCard?
        } else {
            ThunderUtil.canTrace(1058)
            return cachedExposureCard

        }
    }

    /**
     * The layout has to be set before setupToolbar and before initView looks up views by id; a
     * missing card finishes the activity before any view is bound or data loaded.
     */
    override fun onSafeCreate(bundle: Bundle?) {
        if (sThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(bundle), arrayOf<Class<*>>(Bundle::class.java), this, sThunder, false, 1059
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any?>(bundle), arrayOf<Class<*>>(Bundle::class.java), this, sThunder, false, 1059)
            return
        } else {
            ThunderUtil.canTrace(1059)
            super.onSafeCreate(bundle)
            setContentView(R.layout.activity_use_exposure_card)
            title = "使用曝光卡"
            setupToolbar()
            if (getExposureCard() == null) {
                finish()
                return
            }
            initView()
        }
    }

    private fun bindExposureCard(exposureCard: ExposureCard) {
        if (sThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(exposureCard), arrayOf<Class<*>>(ExposureCard::class.java), this, sThunder, false, 1061
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(exposureCard), arrayOf<Class<*>>(ExposureCard::class.java), this, sThunder, false, 1061
            )
            return
        } else {
            ThunderUtil.canTrace(1061)
            val tvCardAmount = findViewById<TextView>(R.id.tv_exposure_card_count)
            // exposure_amount is shown as plain text; the same field is used in the success
            // message after a card is applied.
            tvCardAmount.text = exposureCard.exposure_amount.toString()
            val tvExpireDate = findViewById<TextView>(R.id.tv_card_expire_date_desc)
            tvExpireDate.text = "有效期至 ${exposureCard.expire_time}"
            val btnHowToUse = findViewById<TextView>(R.id.tv_how_to_use_entrance)
            // Tracking is attached before the click listener is set, so the button carries the
            // HOW_TO_USE click event in the tracker.
            EventTracker.getInstance().trackClick(btnHowToUse, ClickEvent.HOW_TO_USE)
            btnHowToUse.visibility = View.VISIBLE
            btnHowToUse.setOnClickListener {
                onHowToUseClick(this, it)
            }

        }
    }

    /**
     * Takes the activity as a parameter and gates with a null target and true flag, unlike the
     * instance methods that pass this and false.
     */
    private fun onHowToUseClick(activity: UseExposureCardActivity, view: View?) {
        if (sThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(activity, view),
                arrayOf<Class<*>>(UseExposureCardActivity::class.java, View::class.java),
                null, sThunder, true, 1064
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(activity, view),
                arrayOf<Class<*>>(UseExposureCardActivity::class.java, View::class.java),
                null, sThunder, true, 1064
            )
            return
        } else {
            ThunderUtil.canTrace(1064)
            // If the configured help link is null or empty the click does nothing; otherwise the
            // same config value is read again and opened in the web navigator.
            if (!activity.nonNullProductFactory.config().exposureCardHelp.value().isNullOrEmpty()) {
                WebNavigator.open(activity, activity.nonNullProductFactory.config().exposureCardHelp.value())
            }
        }
    }

    /**
     * Called only from flowListCallback.loadPage with the page the list helper asks for; the
     * request also passes the fixed filter "2,3" unchanged.
     */
    private fun loadData(page: Int) {
        if (sThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(page), arrayOf<Class<*>>(Int::class.java), this, sThunder, false, 1063
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any?>(page), arrayOf<Class<*>>(Int::class.java), this, sThunder, false, 1063)
            return
        } else {
            ThunderUtil.canTrace(1063)
            lifecycleScope.launch {
                // A null response ends the coroutine after finish, without calling onPageLoaded
                // for this page.
                val json = SellApi.getAllMyEquips(nonNullProductFactory, page, "2,3") ?: run {
                    flowListCallback.finish()
                    return@launch
                }
                // Takes the "equips" array when present and falls back to "equip_list" otherwise,
                // so both response shapes parse the same way.
                val equipsJson = json.optJSONArray("equips") ?: (json.optJSONArray("equip_list"))
                flowListCallback.onPageLoaded(
                    JsonBundleUtils.parseList(
                        equipsJson.toString(),
                        Array<Equip>::class.java
                    ), json
                )
                // finish runs after the page is delivered, on both the success path here and the
                // null-response path above.
                flowListCallback.finish()
            }

        }
    }

    /**
     * Applies the current card to one equip; nothing happens if there is no card, the card has no
     * exposure_card_id, or requestUseCard returns null.
     */
    private fun useExposureCard(equip: Equip) {
        if (sThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, sThunder, false, 1062
            )
        ) {
            ThunderUtil.dropVoid(arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, sThunder, false, 1062)
            return
        } else {
            ThunderUtil.canTrace(1062)
            lifecycleScope.launch {
                val exposureCard = getExposureCard() ?: return@launch
                exposureCard.exposure_card_id?.let {
                    val json = ExposureCardApi.requestUseCard(
                        nonNullProductFactory,
                        it,
                        equip.serverid,
                        equip.game_ordersn
                    ) ?: return@launch
                    // indexOf looks the equip up in the shared list; if a refresh has replaced the
                    // list and the equip is not found, its is_in_exposure flag is not set and no
                    // row is redrawn, but the event and message below still follow.
                    val index = items.indexOf(equip)
                    if (index >= 0) {
                        equip.is_in_exposure = true
                        adapter.notifyItemChanged(index)
                    }
                    // Sends "KEY_EXPOSURE_CARD_USED" with true after every request that returned a
                    // response.
                    BikeHelper.sendEvent("KEY_EXPOSURE_CARD_USED", true)
                    // The message reads the card again; for example an exposure_amount of 3 gives
                    // "曝光成功,预计可增加3次曝光".
                    DialogHelper.showMessage(
                        this@UseExposureCardActivity,
                        "曝光成功,预计可增加${getExposureCard()?.exposure_amount?.toString()}次曝光"
                    )
                }

            }

        }
    }

    private fun initView() {
        if (sThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, sThunder, false, 1060)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, sThunder, false, 1060)
            return
        } else {
            ThunderUtil.canTrace(1060)
            // Returns quietly if the card is null, though onSafeCreate has already finished the
            // activity in that case.
            val card = getExposureCard() ?: return
            bindExposureCard(card)
            flowRecyclerView = findViewById(R.id.flow_recycler_view)
            // The lateinit helper must be assigned here before setLoader and refresh below;
            // touching it earlier throws.
            _flowRecyclerViewHelper = FlowListHelper(this, flowRecyclerView)
            // Clicking an equip row calls this lambda with that equip, which either asks for
            // confirmation or applies the card directly.
            adapter.register(
                Equip::class.java,
                ExposureEquipViewBinder { equip: Equip ->
                    if (sThunder != null && ThunderUtil.canDrop(
                            arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, sThunder, false, 1045
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf<Any?>(equip), arrayOf<Class<*>>(Equip::class.java), this, sThunder, false, 1045
                        )
                        return@ExposureEquipViewBinder
                    } else {
                        ThunderUtil.canTrace(1045)
                        // The stored setting decides whether a confirmation dialog appears before
                        // the card is applied.
                        if (AppSettings.getInstance().showDialogWhenUseExposureCard.value()) {
                            // Local flag shared by the checkbox and the positive button; it starts
                            // true and is the value written back to settings.
                            var showDialog = true
                            val errorContentView = LayoutInflater.from(this)
                                .inflate(R.layout.dialog_use_exposure_card_tips, null)
                            val cbNoRemind =
                                errorContentView.findViewById<CheckBox>(R.id.cb_dialog_no_remind)
                            cbNoRemind.setOnCheckedChangeListener { button, isChecked ->
                                if (sThunder != null && ThunderUtil.canDrop(
                                        arrayOf<Any?>(showDialog, button, isChecked),
                                        arrayOf<Class<*>>(
                                            Boolean::class.java,
                                            CompoundButton::class.java,
                                            Boolean::class.java
                                        ),
                                        null, sThunder, true, 1046
                                    )
                                ) {
                                    ThunderUtil.dropVoid(
                                        arrayOf<Any?>(showDialog, button, isChecked),
                                        arrayOf<Class<*>>(
                                            Boolean::class.java,
                                            CompoundButton::class.java,
                                            Boolean::class.java
                                        ),
                                        null, sThunder, true, 1046
                                    )
                                } else {
                                    ThunderUtil.canTrace(1046)
                                    // Ticking the checkbox sets the flag to false, unticking sets
                                    // it back to true.
                                    showDialog = !isChecked
                                }
                            }
                            CustomDialog(
                                this,
                                CustomDialog.Builder(this)
                                    .setCustomView(errorContentView)
                                    .setNegativeText("暂不使用", null)
                                    .setPositiveText("使用") { dialog, which ->
                                        if (sThunder != null && ThunderUtil.canDrop(
                                                arrayOf<Any?>(showDialog, this, equip, dialog, which),
                                                arrayOf<Class<*>>(
                                                    Boolean::class.java,
                                                    UseExposureCardActivity::class.java,
                                                    Equip::class.java,
                                                    DialogInterface::class.java,
                                                    Int::class.java
                                                ),
                                                null, sThunder, true, 1047
                                            )
                                        ) {
                                            ThunderUtil.dropVoid(
                                                arrayOf<Any?>(showDialog, this, equip, dialog, which),
                                                arrayOf<Class<*>>(
                                                    Boolean::class.java,
                                                    UseExposureCardActivity::class.java,
                                                    Equip::class.java,
                                                    DialogInterface::class.java,
                                                    Int::class.java
                                                ),
                                                null, sThunder, true, 1047
                                            )
                                        } else {
                                            ThunderUtil.canTrace(1047)
                                            // The flag is saved only when the user confirms; after
                                            // ticking the checkbox and pressing "使用", false is
                                            // stored and later clicks go straight to
                                            // useExposureCard.
                                            AppSettings.getInstance().showDialogWhenUseExposureCard.setValue(
                                                showDialog
                                            )
                                            useExposureCard(equip)
                                        }
                                    }
                            ).show()
                        } else {
                            useExposureCard(equip)
                        }

                    }

                })

            // The adapter must be set on the loader before it is attached and the first refresh
            // triggers loadPage.
            flowListCallback.adapter = adapter
            _flowRecyclerViewHelper.setLoader(flowListCallback)
            _flowRecyclerViewHelper.refresh()
        }
    }

    /**
     * Created during activity construction with the activity's context; loadPage forwards to
     * loadData, and the item callbacks mirror each page into the activity's items.
     */
    private val flowListCallback: FlowListHelper.AdapterPageLoader<Equip> =
        object : FlowListHelper.AdapterPageLoader<Equip>(context) {
            override fun loadPage(page: Int) {
                if (sThunder != null && ThunderUtil.canDrop(
                        arrayOf<Any?>(page), arrayOf<Class<*>>(Int::class.java), this, sThunder, false, 1077
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(page), arrayOf<Class<*>>(Int::class.java), this, sThunder, false, 1077
                    )
                    return
                } else {
                    ThunderUtil.canTrace(1077)
                    loadData(page)
                }
            }

            // super runs first; a null list then returns without adding rows or notifying the
            // adapter.
            override fun appendItems(items: MutableList<Equip>?) {
                if (sThunder != null && ThunderUtil.canDrop(
                        arrayOf<Any?>(items), arrayOf<Class<*>>(List::class.java), this, sThunder, false, 1080
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(items), arrayOf<Class<*>>(List::class.java), this, sThunder, false, 1080
                    )
                    return
                } else {
                    ThunderUtil.canTrace(1080)
                    super.appendItems(items)
                    this@UseExposureCardActivity.items.addAll(items ?: return)
                    adapter.notifyDataSetChanged()
                }
            }

            // The shared list is cleared before the null check, so a null list leaves it empty
            // without a notify call.
            override fun replaceItems(items: MutableList<Equip>?) {
                if (sThunder != null && ThunderUtil.canDrop(
                        arrayOf<Any?>(items), arrayOf<Class<*>>(List::class.java), this, sThunder, false, 1079
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(items), arrayOf<Class<*>>(List::class.java), this, sThunder, false, 1079
                    )
                    return
                } else {
                    ThunderUtil.canTrace(1079)
                    super.replaceItems(items)
                    this@UseExposureCardActivity.items.clear()
                    this@UseExposureCardActivity.items.addAll(items ?: return)
                    adapter.notifyDataSetChanged()
                }
            }

            // Only true once there are items and more than one page is loaded; after just the
            // first page, loadedPage is 1 and this stays false even with rows present.
            override fun hasEnoughItems(): Boolean {
                return if (sThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, sThunder, false, 1078)) {
                    ThunderUtil.drop(arrayOf<Any?>(), null, this, sThunder, false, 1078) as Boolean
                } else {
                    ThunderUtil.canTrace(1078)
                    itemCount > 0 && loadedPage > 1
                }
            }
        }

    companion object {
        @JvmField
        var sThunder: Thunder? = null
    }
}
