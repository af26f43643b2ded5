/*
 * Builds list and home-page views for a product. addTopicView inserts either a sort row or a
 * filter bar into a container for an auto topic. createHomeViewHolder maps a string view type to
 * an AbsViewHolder and usually picks the variant from whichever home-style flag is enabled in
 * productFactory.productConfig. Unknown types go to createViewHolder, which passes them to
 * ViewHolderFactory, and createHomeViewHolderNoData forwards with no data. Many branches return
 * null when productFactory is null or no matching flag is on, so callers must handle a null
 * holder.
 */
@file:JvmName("ViewFactoryUtil")

package com.netease.cbg.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.intDpToPx
import app.viewholder.ViewHolderFactory
import com.netease.cbg.R
import com.netease.cbg.business.gamedownload.CpsGameInfoLoader
import com.netease.cbg.common.LoginRequirement
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.game.GameApkDownloadBarHelper
import com.netease.cbg.viewholder.AdvertiseContainerViewHolder
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbg.viewholder.EquipViewHolderLazy
import com.netease.cbg.viewholder.HomeBigBannerViewHolder
import com.netease.cbg.viewholder.HomeFooterLoginViewHolder
import com.netease.cbg.viewholder.HomeRecoEquipViewHolder
import com.netease.cbg.viewholder.PersonalizedViewHolder
import com.netease.cbg.viewholder.common.AutoTopicViewHolderV2
import com.netease.cbg.viewholder.common.AutoTopicViewHolderV3
import com.netease.cbg.viewholder.common.AutoTopicViewHolderV5
import com.netease.cbg.viewholder.common.DataLoadingViewHolder
import com.netease.cbg.viewholder.common.GameEquipListBottomViewHolder
import com.netease.cbg.viewholder.common.GameEquipTitleViewHolderV5
import com.netease.cbg.viewholder.common.GameEquipViewHolder
import com.netease.cbg.viewholder.common.GameGuessYouLikeViewHolder
import com.netease.cbg.viewholder.common.HeadlineViewHolder
import com.netease.cbg.viewholder.common.KindGenerateViewHolder
import com.netease.cbg.viewholder.common.MainHomeAnnouncementViewHolder
import com.netease.cbg.viewholder.common.MoreTopicViewHolder
import com.netease.cbg.viewholder.common.NewHomeDataLoadingViewHolder
import com.netease.cbg.viewholder.common.RegisterSoldAndBuyerSellerViewHolder
import com.netease.cbg.viewholder.common.ScrollHomeEntranceViewHolder
import com.netease.cbg.viewholder.common.TopBannerViewHolder
import com.netease.cbg.viewholder.newhome.HomeEmptyPlaceViewHolder
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder
import com.netease.cbg.viewholder.newhome.HomeHotServiceViewHolder
import com.netease.cbg.viewholder.newhome.HomeNormalTopicViewHolder
import com.netease.cbg.viewholder.newhome.HomePromotionViewHolder
import com.netease.cbg.viewholder.newhome.HomeSpecialTopicViewHolder
import com.netease.cbg.viewholder.viewbinder.autotopic.model.FilterInfo
import com.netease.cbg.viewholder.viewbinder.autotopic.model.SortInfo
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.common.LogHelper
import dranera.MainThreadErrorCatcher

/**
 * Adds auto-topic controls to container according to viewType. "auto_topic_sort_view" expects
 * viewData to be a SortInfo and "auto_topic_filter_view" expects a FilterInfo; any other type adds
 * nothing. onSortActionClickListener is only used for the sort row and receives the clicked item
 * view, whose tag holds the item.
 */
fun addTopicView(
    viewType: String,
    viewData: Any?,
    container: ViewGroup,
    productFactory: ProductFactory,
    onSortActionClickListener: (View) -> Unit,
) {
    // Any exception from the casts, inflation or view building is caught here and reported, so a
    // wrong viewData type or a layout missing its ids never reaches the caller. Views already
    // added before the failure stay in the container.
    try {
        // createSortView's returned view is ignored because it adds its views straight into
        // container, which here is never null.
        when (viewType) {
            "auto_topic_sort_view" -> createSortView(
                container.context,
                viewData as SortInfo,
                container,
                onSortActionClickListener
            )
            "auto_topic_filter_view" -> {
                // The filter bar is built by FilterBarHelper, which also gets productFactory; this
                // function adds nothing else for filters.
                FilterBarHelper.createFilterBar(viewData as FilterInfo, container, productFactory)
            }
            else -> {}
        }
    } catch (e: Exception) {
        // Reporting replaces rethrowing, so addTopicView never throws for exceptions caught here.
        MainThreadErrorCatcher.reportException(e)
    }
}

/**
 * Inflates one view per sort item, shows its name and arrow state, tags it with the item and wires
 * its click to onSortClickListener. The item views are added to the container, or to a
 * horizontally scrolling row inside it, and the container is returned.
 */
@SuppressLint("MissingInflatedId")
private fun createSortView(
    context: Context,
    sortInfo: SortInfo,
    container: ViewGroup?,
    onSortClickListener: (View) -> Unit
): View {
    LogHelper.log("ViewFactoryUtil", "createSortView")
    // Shadowing the parameter lets a fresh LinearLayout stand in when null is passed. That new
    // layout is attached to nothing, so only the return value gives access to it.
    var container = container
    // Tracks whether an item has already been marked selected, so at most one item view ends up
    // selected.
    var isSortItemShowSelected = false
    if (container == null) {
        container = LinearLayout(context)
    }
    // More than four items switch to a scrolling row. With five items, all five go into the inner
    // LinearLayout with 20dp side padding each. With four or fewer, items are added directly to
    // container with the inflated padding.
    val shouldUseScrollableLayout = sortInfo.sortItems.size > 4
    var sortScrollableLayout: LinearLayout? = null
    if (shouldUseScrollableLayout) {
        val sortHorizontalScrollView = HorizontalScrollView(context)
        sortHorizontalScrollView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // The scroll bar is hidden, so the row scrolls without a visible indicator.
        sortHorizontalScrollView.isHorizontalScrollBarEnabled = false
        sortScrollableLayout = LinearLayout(context)
        sortScrollableLayout.setHorizontalGravity(Gravity.NO_GRAVITY)
        sortScrollableLayout.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Gravity CENTER is set after NO_GRAVITY and replaces it, so items are centred when they
        // fit within the width.
        sortScrollableLayout.gravity = Gravity.CENTER
        sortHorizontalScrollView.addView(sortScrollableLayout)
        // The scroll view is attached before any items are built, so it comes after whatever
        // container already holds. The items then go into sortScrollableLayout, not container.
        container.addView(sortHorizontalScrollView)
    }
    for (sortItem in sortInfo.sortItems) {
        // Passing container as parent with attachToRoot false gives the inflated view layout
        // params for that parent without attaching it. The view is attached further down, to the
        // container or the scrolling row.
        val sortItemView =
            LayoutInflater.from(context).inflate(R.layout.equip_list_sort_item, container, false)
        val sortNameView: TextView
        val sortIconView: ImageView
        // The sort item layout may use either of two id sets
        if (null == sortItemView.findViewById<View>(R.id.tv_sort_text)) {
            // The !! throws if neither text id exists in the inflated layout; from addTopicView
            // that exception is caught and reported.
            sortNameView = sortItemView.findViewById<TextView>(R.id.txt_text)!!
        } else {
            sortNameView = sortItemView.findViewById<TextView>(R.id.tv_sort_text)!!
        }
        if (null == sortItemView.findViewById<View>(R.id.iv_sort_arrow)) {
            // Same fallback as the text view: imageview_sort_arrow is used only when iv_sort_arrow
            // is absent, and !! throws if both are missing.
            sortIconView =
                sortItemView.findViewById<ImageView>(R.id.imageview_sort_arrow)!!
        } else {
            sortIconView =
                sortItemView.findViewById<ImageView>(R.id.iv_sort_arrow)!!
        }
        sortNameView.text = sortItem.name
        // The arrow shows only when showArrow is set. For a selected item, order 1 shows the up
        // arrow, 2 the down arrow and any other value the default arrow. Unselected items always
        // show the default arrow.
        if (sortItem.showArrow) {
            sortIconView.visibility = View.VISIBLE
            if (sortItem.isSelected) {
                when (sortItem.order) {
                    1 -> sortIconView.setImageResource(
                        R.drawable.icon_sort_arrow_up
                    )
                    2 -> sortIconView.setImageResource(
                        R.drawable.icon_sort_arrow_down
                    )
                    else -> sortIconView.setImageResource(
                        R.drawable.icon_sort_arrow_default
                    )
                }
            } else {
                sortIconView.setImageResource(R.drawable.icon_sort_arrow_default)
            }
        } else {
            sortIconView.visibility = View.GONE
        }
        // If several items are flagged selected, only the first in list order gets isSelected on
        // its view; later ones keep their arrow state but not the selected view state.
        if (!isSortItemShowSelected && sortItem.isSelected) {
            sortItemView.isSelected = true
            isSortItemShowSelected = true
        }
        // The tag carries the SortInfo item, so the click listener can tell which sort was chosen
        // from the View it receives.
        sortItemView.tag = sortItem
        sortItemView.setOnClickListener { onSortClickListener.invoke(it) }
        if (shouldUseScrollableLayout) {
            // Side padding is applied only in scroll mode, giving each item 20dp converted to
            // pixels on the left and right.
            sortItemView.setPadding(
                20.intDpToPx(),
                0,
                20.intDpToPx(),
                0
            )
            sortScrollableLayout?.addView(sortItemView)
        } else {
            container.addView(sortItemView)
        }
    }
    // The container is returned even when items went into the nested scrolling row.
    return container
}

/**
 * 在指定的 parent 下创建指定类型的 ViewHolder 实例
 *
 * @param viewType 对应类型
 * @param parent AdapterView
 * @param productFactory [ProductFactory]
 * @param viewData  可选数据
 * @return 对应类型的ViewHolder
 */
fun createViewHolder( viewType: String, parent: ViewGroup, productFactory: ProductFactory?, viewData: Any? ): AbsViewHolder? {
    // Delegates unchanged to ViewHolderFactory; whether it returns null for an unknown type is
    // decided there.
    return ViewHolderFactory.createViewHolder( viewType, parent, productFactory, viewData )
}

/**
 * 在指定的 parent 下创建指定类型的 ViewHolder 实例
 *
 * @param viewType 对应类型
 * @param data 可选数据
 * @return 对应类型的ViewHolder
 */
fun createHomeViewHolder(
    viewType: String,
    productFactory: ProductFactory?,
    parent: ViewGroup,
    data: Any? = null
): AbsViewHolder? {
    // In each when block the first true branch wins. Most branches test V2, then V3, V4 and V5, so
    // if several style flags are enabled the earliest listed one picks the variant. banner_view
    // and the download bar check V5 first instead.
    return when (viewType) {
        "more_topic_view" -> {
            when {
                productFactory == null -> {
                    null
                }
                // A more-topic holder is created only when the product config enables
                // hasMoreTopic; otherwise null.
                productFactory.productConfig.moreTopicGroup.hasMoreTopic.isEnabled() -> {
                    MoreTopicViewHolder.createViewHolder(parent, productFactory)
                }
                else -> {
                    null
                }
            }
        }
        "banner_view" -> {
            when {
                productFactory == null -> {
                    null
                }
                // With V5 enabled no top banner is created, even if V2 to V4 are also on. With no
                // style flag on, the V2 banner is the fallback rather than null.
                productFactory.productConfig.homeStyleV5.isEnabled() -> {
                    null
                }
                productFactory.productConfig.homeStyleV2.isEnabled() -> {
                    TopBannerViewHolder.createV2(parent)
                }
                productFactory.productConfig.homeStyleV3.isEnabled() -> {
                    TopBannerViewHolder.createV3(parent)
                }
                productFactory.productConfig.homeStyleV4.isEnabled() -> {
                    TopBannerViewHolder.createV4(parent)
                }
                else -> {
                    TopBannerViewHolder.createV2(parent)
                }
            }
        }
        "home_normal_topic" -> {
            // These types need no productFactory and are created even when it is null; some
            // receive data directly.
            HomeNormalTopicViewHolder.createViewHolder(parent)
        }
        "game_home_middle_banner" ->{
            when {
                productFactory == null -> {
                    null
                }
                // The middle banner exists only under home style V5 and gets data for its content.
                productFactory.productConfig.homeStyleV5.isEnabled() -> {
                    AdvertiseContainerViewHolder.createMiddleBanner(parent, data)
                }
                else -> {
                    null
                }
            }
        }
        "home_big_banner" -> {
            HomeBigBannerViewHolder.create(parent, data)
        }
        "home_loading_view_holder" -> {
            NewHomeDataLoadingViewHolder.create(parent)
        }
        "home_banner" -> {
            AdvertiseContainerViewHolder.create(parent, data)
        }
        "home_resource_operation" -> {
            HomePromotionViewHolder.createViewHolder(parent)
        }
        "home_equip_list_item_view" -> {
            HomeRecoEquipViewHolder.create( parent )
        }
        "home_loading_view" -> {
            DataLoadingViewHolder.create(parent)
        }
        "empty_place_holder" -> {
            HomeEmptyPlaceViewHolder.create(parent, data)
        }
        "home_footer_login" -> {
            HomeFooterLoginViewHolder.create(parent)
        }
        "home_hot_service" -> {
            HomeHotServiceViewHolder.create(parent, data)
        }
        "home_equip" -> {
            // The product tag shows only when a productFactory is given and isXyq returns false. A
            // null factory still yields a holder, just without the tag.
            HomeEquipNewStyleHolder.createHolder(parent).apply { cardAction.showProductTag = (productFactory != null) && !productFactory.isXyq()  }
        }
        "home_special_topic" -> {
            HomeSpecialTopicViewHolder.create(parent)
        }
        "headline_view" -> {
                 // Headline: V2 uses the plain variant, while V3 and V4 use the background
                 // variant. V5 alone, no style, or a null factory gives null.
                 when {
                    productFactory == null -> {
                        null
                    }
                    productFactory.productConfig.homeStyleV2.isEnabled() -> {
                        HeadlineViewHolder.create(parent, productFactory)
                    }
                    productFactory.productConfig.homeStyleV3.isEnabled() -> {
                        HeadlineViewHolder.createWithBackground(parent, productFactory)
                    }
                    productFactory.productConfig.homeStyleV4.isEnabled() -> {
                        HeadlineViewHolder.createWithBackground(parent, productFactory)
                    }
                    else -> {
                        null
                    }
                }
        }
        "entrance_view" -> {
            // Entrance: V3 and V4 share createV3 with a null second argument, and V5 uses the
            // factory-aware create. A null factory or no flag gives null.
            when {
                productFactory == null -> {
                    null
                }
                productFactory.productConfig.homeStyleV2.isEnabled() -> {
                    ScrollHomeEntranceViewHolder.createV2(parent)
                }
                productFactory.productConfig.homeStyleV3.isEnabled() -> {
                    ScrollHomeEntranceViewHolder.createV3(parent, null)
                }
                productFactory.productConfig.homeStyleV4.isEnabled() -> {
                    ScrollHomeEntranceViewHolder.createV3(parent, null)
                }
                productFactory.productConfig.homeStyleV5.isEnabled() -> {
                    ScrollHomeEntranceViewHolder.create(parent, productFactory)
                }
                else -> {
                    null
                }
            }
        }
        "kind_generate_view" -> {
            // Both kind_generate_view and guess_you_like_view exist only when isRecommendHome is
            // enabled.
            when {
                productFactory == null -> {
                    null
                }
                productFactory.productConfig.isRecommendHome.isEnabled() -> {
                     KindGenerateViewHolder.create(parent)
                }
                else -> {
                    null
                }
            }
        }
       "guess_you_like_view" -> {
            when {
                productFactory == null -> {
                    null
                }
                productFactory.productConfig.isRecommendHome.isEnabled() -> {
                    // 猜你喜欢
                     GameGuessYouLikeViewHolder.create( parent)
                }
                else -> {
                    null
                }
            }
        }
        "announcement_view" ->{
            // Announcement padding varies by style: bottom padding for V2, side padding for V3 and
            // V4, large padding for V5. With no flag it falls back to the plain variant instead of
            // null; only a null factory gives null.
            when {
                productFactory == null -> {
                  null
                }
                productFactory.productConfig.homeStyleV2.isEnabled() -> {
                    MainHomeAnnouncementViewHolder.createWithBottomPadding( parent )
                }
                productFactory.productConfig.homeStyleV3.isEnabled() -> {
                    MainHomeAnnouncementViewHolder.createWithSidePadding( parent )
                }
                productFactory.productConfig.homeStyleV4.isEnabled() -> {
                    MainHomeAnnouncementViewHolder.createWithSidePadding( parent )
                }
                productFactory.productConfig.homeStyleV5.isEnabled() -> {
                    MainHomeAnnouncementViewHolder.createWithLargePadding( parent )
                }
                else -> {
                    MainHomeAnnouncementViewHolder.createPlain( parent )
                }
            }


        }
        "register_and_sold_view" -> {
            when {
                productFactory == null -> {
                    null
                }
                // hideRegisterAndSold is checked before the style flags, so it suppresses this
                // view under every style. Only V2 and V3 produce a holder; V4, V5 or no flag give
                // null.
                productFactory.productConfig.hideRegisterAndSold.isEnabled() -> {
                    null
                }

                productFactory.productConfig.homeStyleV2.isEnabled() -> {
                    RegisterSoldAndBuyerSellerViewHolder.create( parent )
                }
                productFactory.productConfig.homeStyleV3.isEnabled() -> {
                    RegisterSoldAndBuyerSellerViewHolder.createWithBackground( parent )
                }
                else -> {
                    null
                }
            }
        }
        "me_equip", "home_equip_list_item" -> {
            // me_equip and home_equip_list_item share one configuration: a home item without
            // divider or border, a product tag only for a non-null, non-Xyq factory, and a yellow
            // price colour.
            EquipViewHolder.create(parent).also {
                it.isHomeItem = true
                it.displayOptions.let { option ->
                    option.showDivider = false
                    option.showProductTag = (productFactory != null) && !productFactory.isXyq()
                    option.showBorder = false
                    option.priceColorRes = R.color.xy2_yellow5
                }
                // The listener is given a LoginRequirement constructed with true.
                it.setListener(LoginRequirement(true))
            }
        }
        "recommend_equip_list_item_view" -> {
            // Recommended equip items: V2 uses createV2, while V3, V4 and V5 all use
            // createNewStyle with the same arguments. A null factory or no flag gives null.
            when {
            productFactory == null -> {
                null
            }
            productFactory.productConfig.homeStyleV2.isEnabled() -> {
                GameEquipViewHolder.createV2( parent, productFactory )
            }
            productFactory.productConfig.homeStyleV3.isEnabled() -> {
                GameEquipViewHolder.createNewStyle( parent, true, productFactory )
            }
            productFactory.productConfig.homeStyleV4.isEnabled() -> {
                GameEquipViewHolder.createNewStyle( parent, true, productFactory )
            }
            productFactory.productConfig.homeStyleV5.isEnabled() -> {
                GameEquipViewHolder.createNewStyle( parent, true, productFactory )
            }
            else -> {
                null
            }
        }

        }
        "recommend_equip_title_view" -> {
             // All four styles create the same title holder, so this is null only for a null
             // factory or when none of V2 to V5 is enabled.
             when {
                    productFactory == null -> {
                   null
                    }
                    productFactory.productConfig.homeStyleV2.isEnabled() -> {
                        GameEquipTitleViewHolderV5.createViewHolder(parent )
                    }
                    productFactory.productConfig.homeStyleV3.isEnabled() -> {
                        GameEquipTitleViewHolderV5.createViewHolder(parent )
                    }
                    productFactory.productConfig.homeStyleV4.isEnabled() -> {
                        GameEquipTitleViewHolderV5.createViewHolder(parent )
                    }
                    productFactory.productConfig.homeStyleV5.isEnabled() -> {
                        GameEquipTitleViewHolderV5.createViewHolder(parent )
                    }
                    else -> {
                        null
                    }
                }
        }
        "equip_list_item" -> {
            // The cast needs the root of list_item_equip_lazy to be a FrameLayout; a different
            // root throws ClassCastException, which nothing here catches. The product tag is
            // always on here, regardless of productFactory.
            EquipViewHolderLazy( LayoutInflater.from(parent.context).inflate( R.layout.list_item_equip_lazy, parent, false ) as FrameLayout ).also {
                it.isHomeItem = true
                it.displayOptions.let { option ->
                    option.showProductTag = true
                    option.isHomeList = true
                }
            }
        }
        "auto_topic_equip_list_item"->{
            // Same lazy holder as equip_list_item, with isAutoTopic also set for auto-topic lists.
            EquipViewHolderLazy( LayoutInflater.from(parent.context).inflate( R.layout.list_item_equip_lazy, parent, false ) as FrameLayout ).also {
                it.isHomeItem = true
                it.displayOptions.let { option ->
                    option.showProductTag = true
                    option.isHomeList = true
                    option.isAutoTopic = true
                }
            }
        }
        "auto_topic_view" -> {
            // Auto topic containers: V2 passes the factory, V3 and V4 share the V3 container, and
            // V5 uses its own holder.
            when {
                productFactory == null -> {
                    null
                }
                productFactory.productConfig.homeStyleV2.isEnabled() -> {
                    AutoTopicViewHolderV2.createContainer(parent, productFactory)
                }
                productFactory.productConfig.homeStyleV3.isEnabled() -> {
                    AutoTopicViewHolderV3.createContainer(parent)
                }
                productFactory.productConfig.homeStyleV4.isEnabled() -> {
                    AutoTopicViewHolderV3.createContainer(parent)
                }
                productFactory.productConfig.homeStyleV5.isEnabled() -> {
                    AutoTopicViewHolderV5.createViewHolder(parent)
                }
                else -> {
                    null
                }
            }
        }
        "home_bottom_loading_view" -> {
            // Bottom loading row: V3 and V4 share createV3, while V2 and V5 have their own
            // variants.
            when {
                    productFactory == null -> {
                        null
                    }
                    productFactory.productConfig.homeStyleV2.isEnabled() -> {
                        GameEquipListBottomViewHolder.createV2(  parent )
                    }
                    productFactory.productConfig.homeStyleV3.isEnabled() -> {
                        GameEquipListBottomViewHolder.createV3(  parent )
                    }
                    productFactory.productConfig.homeStyleV4.isEnabled() -> {
                        GameEquipListBottomViewHolder.createV3(  parent )
                    }
                    productFactory.productConfig.homeStyleV5.isEnabled() -> {
                        GameEquipListBottomViewHolder.createV5(  parent )
                    }
                    else -> {
                        null
                    }
                }
        }
        "data_loading_view" -> {
            // Any one of the four style flags is enough for the same DataLoadingViewHolder;
            // otherwise null.
            when {
                productFactory == null -> {
                    null
                }
                (
                        productFactory.productConfig.homeStyleV2.isEnabled() ||
                        productFactory.productConfig.homeStyleV3.isEnabled() ||
                        productFactory.productConfig.homeStyleV4.isEnabled() ||
                        productFactory.productConfig.homeStyleV5.isEnabled()) -> {
                            DataLoadingViewHolder.create(parent)
                        }
                else -> {
                    null
                }
                }
        }
        "personalized_topic_view" -> {
                 when {
                    productFactory == null -> {
                        null
                    }
                    (
                            productFactory.isFeatureEnabled( "is_show_personalized_topic" )) -> {
                        PersonalizedViewHolder.create( parent, productFactory )
                    }
                    else -> {
                        null
                    }
                }
        }
        "GAME_DOWNLOAD_BAR" -> {
            when {
                    productFactory == null -> {
                        null
                    }
                    // The download bar is built only when CpsGameInfoLoader finds game info for
                    // this product; otherwise null.
                    productFactory.run { CpsGameInfoLoader.findByProductFactory( this ) } == null -> {
                        null
                    }
                    else -> {
                        // The bar is created with the "game_home" argument, and its inner layout
                        // is then restyled. The cast below needs layoutInner's params to be
                        // FrameLayout.LayoutParams.
                        val helper = GameApkDownloadBarHelper.create( parent, productFactory.asProductFactory(), "game_home" )
                        val container = helper.binding.layoutInner
                        (container.layoutParams as FrameLayout.LayoutParams).run {
                            // The margins are in dp converted to pixels. V5 gets 16dp sides, V4
                            // and V3 get 12dp sides, and all three get a 12dp bottom with 8dp
                            // rounded corners. Any other style gets only a 5dp bottom margin and
                            // no corners.
                            when {
                                productFactory.productConfig.homeStyleV5.isEnabled() -> {
                                    // The 8dp radius is converted to pixels and multiplied by 1f
                                    // to pass it as a float.
                                    with(ViewSpanUtils) { container.setRoundCorners(8.intDpToPx() * 1f) }
                                    this@run.leftMargin = 16.intDpToPx()
                                    this@run.rightMargin = 16.intDpToPx()
                                    this@run.bottomMargin = 12.intDpToPx()
                                }
                                productFactory.productConfig.homeStyleV4.isEnabled() -> {
                                    with(ViewSpanUtils) { container.setRoundCorners(8.intDpToPx() * 1f) }
                                    this@run.leftMargin = 12.intDpToPx()
                                    this@run.rightMargin = 12.intDpToPx()
                                    this@run.bottomMargin = 12.intDpToPx()
                                }
                                productFactory.productConfig.homeStyleV3.isEnabled() -> {
                                    with(ViewSpanUtils) { container.setRoundCorners(8.intDpToPx() * 1f) }
                                    this@run.leftMargin = 12.intDpToPx()
                                    this@run.rightMargin = 12.intDpToPx()
                                    this@run.bottomMargin = 12.intDpToPx()
                                }
                                else -> {
                                    this@run.bottomMargin = 5.intDpToPx()
                                }
                            }
                        }
                        // The helper itself is returned as the view holder for this type.
                        helper
                    }
                }
        }
        else -> { createViewHolder( viewType, parent, productFactory, data )}
    }
}

/**
 * Convenience entry point for callers with no data; it is equivalent to calling
 * createHomeViewHolder with data null.
 */
fun createHomeViewHolderNoData(
    viewType: String,
    productFactory: ProductFactory?,
    parent: ViewGroup
): AbsViewHolder? {
    // data is left to its default of null, so types that use data get null here.
    return createHomeViewHolder(viewType, productFactory, parent)
}
