/*
 * Maps a string key to a new view holder built on the given parent and product context, and
 * returns null for any unknown key. The public key properties expose five of the six keys for
 * callers to pass back in. The role-info key has no getter.
 */
package app.viewholder

import android.view.ViewGroup
import com.netease.cbg.common.ProductContext
import com.netease.cbg.viewholder.FilterActivityViewHolder
import com.netease.cbg.viewholder.equipdetail.delegate.RoleBaseInfoCardViewDelegate
import com.netease.cbg.viewholder.fastsell.ChangePriceViewHolder
import com.netease.cbg.viewholder.fastsell.ChatViewHolder
import com.netease.cbg.viewholder.fastsell.ModifyPriceInputViewHolder
import com.netease.cbg.viewholder.fastsell.SimilarityEquipViewHolder
import com.netease.cbgbase.adapter.AbsViewHolder

object ViewHolderFactory {
    private val ROLE_INFO_KEY  =  "new_role_info_view"
    private val MODIFY_PRICE_KEY = "key_modify_price"
    private val FAST_SELL_CHAT_KEY = "key_fast_sell_chat"
    private val CHANGE_PRICE_KEY = "key_change_price"
    private val SIMILARITY_EQUIP_KEY = "key_similarity_equip"
    private val FILTER_ACTIVITY_KEY = "key_filter_activity_action"

    /**
     * Each call builds a new holder. The key is matched by string equality against the six
     * constants, so any other string gives null.
     */
    fun createViewHolder(key: String, parent: ViewGroup, productContext: ProductContext?, param: Any?): AbsViewHolder? {
        return when (key) {
            // This holder comes from the companion create of RoleBaseInfoCardViewDelegate rather
            // than from a constructor like the other cases.
            ROLE_INFO_KEY -> RoleBaseInfoCardViewDelegate.Companion.create(parent, productContext)
            MODIFY_PRICE_KEY -> ModifyPriceInputViewHolder(parent, productContext)
            FAST_SELL_CHAT_KEY -> ChatViewHolder(parent, productContext)
            CHANGE_PRICE_KEY -> ChangePriceViewHolder(parent, productContext)
            SIMILARITY_EQUIP_KEY -> SimilarityEquipViewHolder(parent, productContext)
            FILTER_ACTIVITY_KEY -> FilterActivityViewHolder(parent, productContext)
            else -> null
        }
    }

    /**
     * These getters return the same constants createViewHolder matches, and each of their branches
     * calls a constructor. A key taken from them therefore always gets a holder rather than null.
     */
    val changePriceKey: String
        get() = CHANGE_PRICE_KEY

    val modifyPriceKey: String
        get() = MODIFY_PRICE_KEY

    val fastSellChatKey: String
        get() = FAST_SELL_CHAT_KEY

    val similarityEquipKey: String
        get() = SIMILARITY_EQUIP_KEY

    val filterActivityKey: String
        get() = FILTER_ACTIVITY_KEY
}
