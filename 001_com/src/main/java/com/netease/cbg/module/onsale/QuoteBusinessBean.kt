/*
 * Maps a JSON quote response onto mutable fields: the last quoted price, the allowed price range,
 * quote counts and time info, and the offer the seller accepted. hasSellerAccepted reads only the
 * nested ValidOfferBean. The Parcelable part writes a single int and rebuilds a fresh instance, so
 * no field value is carried through a Parcel.
 */
package com.netease.cbg.module.onsale

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey
import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
class QuoteBusinessBean() : Parcelable {
    @JsonKey("last_offer_price")
    var lastQuotedPrice: Long? = null

    @JsonKey("price_info")
    var quotePriceRange: PriceRangeBean? = null

    @JsonKey("offer_times_info")
    var quoteTimeInfo: QuoteTimeBean? = null

    @JsonKey("seller_process_time_desc")
    var sellerDealQuoteTimeDesc: String? = null

    @JsonKey("today_left_offer_times")
    var totalLeftQuoteTimes: Int = 0

    @JsonKey("equip_left_offer_times")
    var equipLeftQuoteTimes: Int = 0

    @JsonKey("equip_data_lock")
    var equipDataLock: Int = 0

    @JsonKey("valid_offer")
    var validOffer: ValidOfferBean? = null


    /**
     * Unlike the other top-level fields, it has no JsonKey mapping, and it starts at 0.
     */
    @Transient
    var equipPrice: Long = 0

    /**
     * True only when both the accepted price and the remaining buy seconds are above 0. A null
     * validOffer or null price counts as 0, so price 500 with 0 seconds left gives false.
     */
    fun hasSellerAccepted(): Boolean {
        val sellerAcceptedPrice = validOffer?.sellerAcceptedQuotedPrice ?: 0L
        val remainBuySeconds = validOffer?.remainCanBuySeconds ?: 0
        return (sellerAcceptedPrice > 0 && remainBuySeconds > 0)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only a marker int. The read side consumes exactly this one value.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuoteBusinessBean> {

            override fun createFromParcel(parcel: Parcel): QuoteBusinessBean {
                // Reads the marker so the parcel position matches what writeToParcel wrote, then
                // returns an instance with default values.
                parcel.readInt()
                return QuoteBusinessBean()
            }

            override fun newArray(size: Int): Array<QuoteBusinessBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    @CbgKeep
    class PriceRangeBean {
        @JsonKey("min_price")
        var minPrice: Long = 0

        @JsonKey("mid_price")
        var middlePrice: Long = 0

        @JsonKey("max_price")
        var maxPrice: Long = 0

        @JsonKey("last_offer_price")
        var lastQuotedPrice: Long = 0


        @JsonKey("min_offer_price_ratio")
        var minQuotedRatio: Long = 80

        @JsonKey("max_offer_price_ratio")
        var maxQuotedRatio: Long = 100
    }

    @CbgKeep
    class QuoteTimeBean {
        @JsonKey("today_total_times")
        var alreadyQuotedTimesToday: Int = 0

        @JsonKey("today_equip_times")
        var alreadyQuotedTimesInEquip: Int = 0
    }

    @CbgKeep
    class ValidOfferBean {
        /**
         * Nullable. hasSellerAccepted treats null the same as 0, meaning not accepted.
         */
        @JsonKey("price")
        var sellerAcceptedQuotedPrice: Long? = null

        @JsonKey("add_order_remain_seconds")
        var remainCanBuySeconds: Int = 0
    }
}
