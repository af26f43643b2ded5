/*
 * Fills one list row with the Alipay collection-record entry for a user and a product.
 * setAlipayItem reads the merchant status and account from UserWalletInfo, then sets the title,
 * status text, indicator and title opacity. It also installs a click listener. The listener either
 * tracks the click and opens WalletPaymentsActivity, or shows AlipayPayDialog, whose callback
 * starts AlipayOpenAccountFragment. When the shared companion thunder is set, every method and
 * listener first asks ThunderUtil.canDrop whether to hand the call to drop or dropVoid instead of
 * running its own body. Otherwise it calls canTrace with the same id and continues.
 */
package com.netease.cbg.viewholder

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import app.darkmode.DarkModeManager
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.databinding.ItemAlipayPaymentsRecordBinding
import com.netease.cbg.dialog.AlipayPayDialog
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.AlipayUserInfo
import com.netease.cbg.module.onsale.AlipayOpenAccountFragment
import com.netease.cbg.activities.WalletPaymentsActivity
import com.netease.cbg.util.SpannableTextHelper
import com.netease.cbgbase.adapter.AbsViewHolder

class AlipayPaymentsItemViewHolder(
    val context: Context,
    view: View
) :
    AbsViewHolder(view) {

    /**
     * Binds the row view once, on first access, and caches the result for the life of this holder.
     * Whatever the first access returns, including a binding from ThunderUtil.drop, is the value
     * every later access sees.
     */
    private val lazyBinding: ItemAlipayPaymentsRecordBinding by lazy {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 5084)) {
            return@lazy ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 5084) as ItemAlipayPaymentsRecordBinding
        }
        ThunderUtil.canTrace(5084)
        ItemAlipayPaymentsRecordBinding.bind(view)
    }

    /**
     * Each call repeats the canDrop check under its own id, so a drop here can return a different
     * binding than the cached one. setAlipayItem reads the binding only through this method.
     */
    fun getMBinding(): ItemAlipayPaymentsRecordBinding {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 4894)) {
            return ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 4894) as ItemAlipayPaymentsRecordBinding
        }
        ThunderUtil.canTrace(4894)
        return lazyBinding
    }

    fun setAlipayItem(userData: UserWalletInfo, productFactory: ProductFactory) {
        // The argument values and their classes are passed in matching order; when canDrop says
        // yes, dropVoid receives the same values and the rest of the method is skipped.
        if (thunder != null) {
            val argTypes = arrayOf(UserWalletInfo::class.java, ProductFactory::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf(userData, productFactory),
                    argTypes,
                    this,
                    thunder,
                    false,
                    4895
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf(userData, productFactory),
                    argTypes,
                    this,
                    thunder,
                    false,
                    4895
                )
                return
            }
        }
        // Reached only when the call was not handed off, so canTrace runs once per real execution
        // of the body.
        ThunderUtil.canTrace(4895)
        val apply = getMBinding()
        // Only isXy3 products show the row; for any other product the container is hidden at the
        // end of this method.
        if (productFactory.isXy3) {
            apply.layoutContainer.visibility = View.VISIBLE
            val alipayStatus = userData.userAlipayMerchantStatus
            // The check is true both for a null account and for an empty one, so either case shows
            // the plain one-line title.
            if (userData.alipayAccount?.isEmpty() != false) {
                apply.tvTitle.text = "支付宝收款记录"
            } else {
                // Reached only when the check above saw a non-null, non-empty account.
                val account = userData.alipayAccount!!

                // Builds a two-line title: the fixed heading, a newline, then the account. For
                // account "abc" the second line reads "abc" at 0.9 times the text size, in
                // textColor3 adapted for the current dark-mode setting.
                val span = SpannableStringBuilder("支付宝收款记录")
                    .append("\n")
                    .append(
                        SpannableTextHelper.foregroundColor(
                            SpannableTextHelper.relativeSize(
                                account,
                                0.9f
                            ),
                            DarkModeManager.getAdaptiveColor(R.color.textColor3)
                        )
                    )

                apply.tvTitle.text = span
            }
            // 2: account opened, 1: under review, otherwise not yet bound
            if (alipayStatus == 2) {
                apply.tvTitle.alpha = 1f
                // Each status branch installs its own listener, replacing whatever an earlier bind
                // of this reused row left on the container.
                apply.layoutContainer.setOnClickListener {
                    // In the listeners the drop check passes the holder and the clicked view with
                    // a null target and the flag set to true, unlike the false flag the methods
                    // use.
                    if (thunder != null
                        &&
                        ThunderUtil.canDrop(
                            arrayOf(
                                this, it
                            ), arrayOf(AlipayPaymentsItemViewHolder::class.java, View::class.java), null,
                            thunder, true, 4896
                        )
                    ) {
                        ThunderUtil.dropVoid(
                            arrayOf(
                                this, it
                            ), arrayOf(AlipayPaymentsItemViewHolder::class.java, View::class.java), null,
                            thunder, true, 4896
                        )
                        return@setOnClickListener
                    }
                    ThunderUtil.canTrace(4896)
                    EventTracker.getInstance().track(ClickEvent.ALIPAY_PAYMENTS_ITEM)
                    WalletPaymentsActivity.start(context)
                }
                // Both cases set the text and the indicator, so a reused row never keeps the
                // "sold" message or the indicator from a previous user.
                if (userData.isCbgpayHasNewIncome) {
                    apply.tvStatus.text = "商品售出啦！"
                    apply.ivIndicator.visibility = View.VISIBLE
                } else {
                    apply.tvStatus.text = null
                    apply.ivIndicator.visibility = View.GONE
                }
            } else {
                // Every status other than 2 dims the title to 0.4 opacity, while still leaving the
                // row clickable.
                apply.tvTitle.alpha = 0.4f
                if (alipayStatus == 1) {
                    apply.tvStatus.text = "信息审核中"
                    apply.ivIndicator.visibility = View.GONE
                    apply.layoutContainer.setOnClickListener {
                        if (thunder != null
                            &&
                            ThunderUtil.canDrop(
                                arrayOf(
                                    apply, this, it
                                ), arrayOf(
                                    ItemAlipayPaymentsRecordBinding::class.java,
                                    AlipayPaymentsItemViewHolder::class.java,
                                    View::class.java
                                ), null,
                                thunder, true, 4897
                            )
                        ) {
                            ThunderUtil.dropVoid(
                                arrayOf(
                                    apply, this, it
                                ), arrayOf(
                                    ItemAlipayPaymentsRecordBinding::class.java,
                                    AlipayPaymentsItemViewHolder::class.java,
                                    View::class.java
                                ), null,
                                thunder, true, 4897
                            )
                            return@setOnClickListener
                        }
                        ThunderUtil.canTrace(4897)
                        // Clones the shared event before setting its text, so the
                        // ALIPAY_PAYMENTS_ITEM constant itself is not changed. The text is read
                        // when the click happens, so it reflects the status shown at that moment.
                        EventTracker.getInstance().track(
                            ClickEvent.ALIPAY_PAYMENTS_ITEM.clone().setText(
                                apply.tvStatus.text.toString()
                            )
                        )
                        WalletPaymentsActivity.start(context)
                    }
                } else {
                    // Covers every status value other than 1 and 2, including null or unexpected
                    // values.
                    apply.tvStatus.text = "前往绑定支付宝账户"
                    apply.ivIndicator.visibility = View.VISIBLE
                    apply.layoutContainer.setOnClickListener {
                        if (thunder != null
                            &&
                            ThunderUtil.canDrop(
                                arrayOf(
                                    apply, this, productFactory, it
                                ), arrayOf(
                                    ItemAlipayPaymentsRecordBinding::class.java,
                                    AlipayPaymentsItemViewHolder::class.java,
                                    ProductFactory::class.java,
                                    View::class.java
                                ), null,
                                thunder, true, 4898
                            )
                        ) {
                            ThunderUtil.dropVoid(
                                arrayOf(
                                    apply, this, productFactory, it
                                ), arrayOf(
                                    ItemAlipayPaymentsRecordBinding::class.java,
                                    AlipayPaymentsItemViewHolder::class.java,
                                    ProductFactory::class.java,
                                    View::class.java
                                ), null,
                                thunder, true, 4898
                            )
                            return@setOnClickListener
                        }
                        ThunderUtil.canTrace(4898)
                        // This event carries the status text shown at click time, just as the
                        // under-review branch does.
                        EventTracker.getInstance().track(ClickEvent.ALIPAY_PAYMENTS_ITEM.clone().setText(apply.tvStatus.text.toString()))
                        // The second lambda receives the AlipayUserInfo, which may be null,
                        // produced by the dialog. The trailing empty lambda passed to the
                        // constructor does nothing.
                        AlipayPayDialog(
                            context,
                            productFactory,
                            {
                                // This callback's drop check uses the holder as target and a false
                                // flag, and has no early return: the else branch carries the
                                // normal path.
                                if (thunder != null
                                    &&
                                    ThunderUtil.canDrop(
                                        arrayOf(
                                            it
                                        ), arrayOf(AlipayUserInfo::class.java), this,
                                        thunder, false, 5070
                                    )
                                ) {
                                    ThunderUtil.dropVoid(
                                        arrayOf(
                                            it
                                        ), arrayOf(AlipayUserInfo::class.java), this,
                                        thunder, false, 5070
                                    )
                                } else {
                                    ThunderUtil.canTrace(5070)
                                    // A failed authorization hands back no account: nothing opens.
                                    if (it != null) AlipayOpenAccountFragment.start(context, it)
                                }
                            }
                        ) {}.show()
                    }
                }
            }

        } else {
            // Only the container's visibility changes here; the title, status, indicator and
            // listener keep whatever an earlier bind set.
            apply.layoutContainer.visibility = View.GONE
        }
    }

    /**
     * Shared by every instance of this holder. While it is null, no canDrop call is made anywhere
     * in the class, and each body runs directly after canTrace.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
