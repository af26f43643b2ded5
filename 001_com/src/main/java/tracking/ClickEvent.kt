/*
 * Defines the click-event prototypes that pages report, and the static calls that report a click
 * on a view. Each static report call reads the app.tracking.ClickEvent tagged on the view under
 * tree_click_event_log_action. It stores that event's tid in current, or the view's resource name
 * when nothing is tagged, then hands the view to ViewTracker.reportViewClick. Instance calls are
 * meant for a clone of a prototype: setValue writes into the event it is called on, so calling it
 * on a shared constant changes that constant for every later user.
 */
package tracking

import android.view.View
import tree.click.ViewTracker

/**
 * The click events the pages report, each a shared prototype under its tid (the name in lower
 * case, as app.tracking.ClickEvent names its own): callers clone one, add their params and track
 * it. The static calls report a click on a view to the click tracker.
 */
open class ClickEvent(tid: String, text: String) : app.tracking.ClickEvent(tid, text) {

    /**
     * Narrows the result of the superclass clone to this type; how deep the copy goes is decided
     * by app.tracking.ClickEvent.
     */
    override fun clone(): ClickEvent = super.clone() as ClickEvent

    /**
     * Returns exactly what clone returns; despite the name, nothing further is copied here.
     */
    fun deepClone(): ClickEvent = clone()

    /** Puts value under "value", the param an event's value is reported under. */
    fun setValue(value: String?): ClickEvent = apply { putString("value", value) }

    /**
     * Same as setValue: it changes this event and returns it, so call it on a clone rather than on
     * a shared constant.
     */
    fun withValue(value: String?): ClickEvent = setValue(value)

    /** Tags view with a copy of this event, which the click tracker reports on its click. */
    fun bindView(view: View): ClickEvent = asLogAction(view) as ClickEvent

    /**
     * Same as bindView. The cast throws ClassCastException if asLogAction ever returns an event
     * that is not a ClickEvent.
     */
    fun attachTo(view: View): ClickEvent = asLogAction(view) as ClickEvent

    /**
     * A third name for bindView, with the same cast.
     */
    fun attachToView(view: View): ClickEvent = asLogAction(view) as ClickEvent

    /** Tracks this event as a click on view now. */
    fun trace(view: View) = track(view)

    /**
     * The companion holds state shared across the app: current, plus one prototype per constant.
     * All are created together the first time the class is initialised.
     */
    companion object {
        /** The tid of the last click reported through these calls, the trace action of a back press. */
        @JvmStatic
        var current: String? = null

        // A null view is ignored and leaves current as it was. Otherwise current is updated first
        // and the click reported second, so current already names this click when reportViewClick
        // runs.
        private fun report(view: View?, tid: String?) {
            if (view == null) return
            // When no event is tagged, the view's resource name is recorded instead of a tid, so
            // current can hold either kind of value.
            current = tid ?: ViewTracker.getViewResourceName(view)
            ViewTracker.reportViewClick(view)
        }

        // The safe cast yields null both when no tag is set and when the tag is some other type,
        // so either case falls back to the resource name. Events of the base class
        // app.tracking.ClickEvent match too, not only this subclass.
        private fun tagTid(view: View?): String? =
            (view?.getTag(com.netease.cbg.R.id.tree_click_event_log_action) as? app.tracking.ClickEvent)?.tid

        // This call and each static report call after it, down to bindClickTrace, run the same
        // body, report(view, tagTid(view)); they differ only in name.
        @JvmStatic
        fun recordClick(view: View?) = report(view, tagTid(view))

        @JvmStatic
        fun trackClick(view: View?) = report(view, tagTid(view))

        @JvmStatic
        fun markClicked(view: View?) = report(view, tagTid(view))

        @JvmStatic
        fun trackViewClick(view: View?) = report(view, tagTid(view))

        // Despite its name it does no filtering of its own; the tid still comes from the view's
        // tag.
        @JvmStatic
        fun trackFilterView(view: View?) = report(view, tagTid(view))

        @JvmStatic
        fun trackClickSource(view: View?) = report(view, tagTid(view))

        @JvmStatic
        fun traceClick(view: View?) = report(view, tagTid(view))

        // Overloads the private two-argument report, and Kotlin picks between them by argument
        // count. This one-argument form is the one visible outside the class.
        @JvmStatic
        fun report(view: View?) = report(view, tagTid(view))

        @JvmStatic
        fun onClick(view: View?) = report(view, tagTid(view))

        // Binds nothing: like the others it reports the click at once. Calling it while setting up
        // a view would log a click that has not happened.
        @JvmStatic
        fun bindPayTrace(view: View?) = report(view, tagTid(view))

        // Reports immediately, exactly as bindPayTrace does.
        @JvmStatic
        fun bindClickTrace(view: View?) = report(view, tagTid(view))

        /** Hooks the listeners of view and its children, so that their clicks are reported. */
        @JvmStatic
        fun attach(view: View?) = ViewTracker.hookListeners(view)

        // From here on, each constant is a prototype with empty text, built once with the
        // companion. @JvmField lets Java read it as a plain static field, ClickEvent.ABOUT, with
        // no Companion getter. Clone one before setting its value.
        @JvmField
        val ABOUT = ClickEvent("about", "")
        // ADD_TO_CART, CART_ADD_BUTTON, CART_ENTRANCE and the camel-case cartEntranceClick are
        // four different tids, though their names overlap.
        @JvmField
        val ADD_TO_CART = ClickEvent("add_to_cart", "")
        @JvmField
        val ADVANCE_FILTER_BUTTON = ClickEvent("advance_filter_button", "")
        @JvmField
        val ADVERTISE_CANCEL = ClickEvent("advertise_cancel", "")
        @JvmField
        val ADVERTISE_CONFIRM = ClickEvent("advertise_confirm", "")
        @JvmField
        val AD_DIALOG_CLICK = ClickEvent("ad_dialog_click", "")
        @JvmField
        val AD_DIALOG_CLOSE = ClickEvent("ad_dialog_close", "")
        @JvmField
        val AGENT = ClickEvent("agent", "")
        @JvmField
        val AGENTING_MSG_HELP = ClickEvent("agenting_msg_help", "")
        @JvmField
        val AGENT_BOX_CLICK = ClickEvent("agent_box_click", "")
        @JvmField
        val AGENT_EQUIP_CONFIRM = ClickEvent("agent_equip_confirm", "")
        @JvmField
        val AGREEMENT_CHECK = ClickEvent("agreement_check", "")
        @JvmField
        val AGREE_QUOTE = ClickEvent("agree_quote", "")
        @JvmField
        val AI_HELPER_ENTRANCE = ClickEvent("ai_helper_entrance", "")
        @JvmField
        val AI_TRADE_RECOMMEND_CLICK = ClickEvent("ai_trade_recommend_click", "")
        @JvmField
        val ALIPAY_ACCOUNT = ClickEvent("alipay_account", "")
        @JvmField
        val ALIPAY_ACCOUNT_SUBMIT = ClickEvent("alipay_account_submit", "")
        @JvmField
        val ALIPAY_CANCEL = ClickEvent("alipay_cancel", "")
        @JvmField
        val ALIPAY_OPEN = ClickEvent("alipay_open", "")
        @JvmField
        val ALIPAY_OPEN_ACCOUNT = ClickEvent("alipay_open_account", "")
        @JvmField
        val ALIPAY_PAYMENTS_ITEM = ClickEvent("alipay_payments_item", "")
        @JvmField
        val ALL_EQUIPS = ClickEvent("all_equips", "")
        @JvmField
        val ALL_TYPE_SELECT = ClickEvent("all_type_select", "")
        @JvmField
        val ALPHABET_BAR_TOUCH = ClickEvent("alphabet_bar_touch", "")
        @JvmField
        val ALPHABET_TOUCH = ClickEvent("alphabet_touch", "")
        @JvmField
        val ALPHABET_TOUCH_DOWN = ClickEvent("alphabet_touch_down", "")
        @JvmField
        val APP_LAUNCH = ClickEvent("app_launch", "")
        // Digits in a name are kept unchanged in the tid, as in app_list_1 here and app_topic_5_1
        // below.
        @JvmField
        val APP_LIST_1 = ClickEvent("app_list_1", "")
        @JvmField
        val APP_MARK = ClickEvent("app_mark", "")
        @JvmField
        val APP_MINE_APPOINTED = ClickEvent("app_mine_appointed", "")
        @JvmField
        val APP_MINE_MY_BARGAIN = ClickEvent("app_mine_my_bargain", "")
        @JvmField
        val APP_MINE_MY_EQUIPS = ClickEvent("app_mine_my_equips", "")
        @JvmField
        val APP_MINE_MY_HISTORY = ClickEvent("app_mine_my_history", "")
        @JvmField
        val APP_TOPIC_5_1 = ClickEvent("app_topic_5_1", "")
        @JvmField
        val ASK_SPLIT = ClickEvent("ask_split", "")
        @JvmField
        val AUTHORIZE = ClickEvent("authorize", "")
        @JvmField
        val AUTHOR_CLICK = ClickEvent("author_click", "")
        @JvmField
        val AUTH_PRIMARY = ClickEvent("auth_primary", "")
        @JvmField
        val AUTH_TERTIARY = ClickEvent("auth_tertiary", "")
        @JvmField
        val AUTO_AGENT = ClickEvent("auto_agent", "")
        @JvmField
        val AUTO_PUT_ON_SALE_QUESTION = ClickEvent("auto_put_on_sale_question", "")
        @JvmField
        val AUTO_TOPIC_ENTRY = ClickEvent("auto_topic_entry", "")
        @JvmField
        val AUTO_TOPIC_ITEM = ClickEvent("auto_topic_item", "")
        @JvmField
        val AUTO_TOPIC_TAB = ClickEvent("auto_topic_tab", "")
        @JvmField
        val BANK_CARD = ClickEvent("bank_card", "")
        // The bargain prototypes here are separate from the camel-case bargainConfirm further
        // down. Its tid, bargain_confirm, differs from both BARGAIN_CONFIRM_OK and
        // CONFIRM_BARGAIN.
        @JvmField
        val BARGAIN_BUTTON = ClickEvent("bargain_button", "")
        @JvmField
        val BARGAIN_CONFIRM_CANCEL = ClickEvent("bargain_confirm_cancel", "")
        @JvmField
        val BARGAIN_CONFIRM_OK = ClickEvent("bargain_confirm_ok", "")
        @JvmField
        val BARGAIN_MESSAGE = ClickEvent("bargain_message", "")
        @JvmField
        val BARGAIN_OPEN_PRIMARY = ClickEvent("bargain_open_primary", "")
        @JvmField
        val BARGAIN_OPEN_TERTIARY = ClickEvent("bargain_open_tertiary", "")
        @JvmField
        val BARGAIN_PAY = ClickEvent("bargain_pay", "")
        @JvmField
        val BARGAIN_SELLER = ClickEvent("bargain_seller", "")
        @JvmField
        val BELONG_ROLE_CLICK = ClickEvent("belong_role_click", "")
        // Tids are spelt exactly as the name, bind_card_binded included; a report matches on this
        // exact string.
        @JvmField
        val BIND_CARD_BINDED = ClickEvent("bind_card_binded", "")
        @JvmField
        val BIND_CARD_GUIDE_BIND = ClickEvent("bind_card_guide_bind", "")
        @JvmField
        val BIND_CARD_GUIDE_CLOSE = ClickEvent("bind_card_guide_close", "")
        @JvmField
        val BIND_CARD_GUIDE_LATER = ClickEvent("bind_card_guide_later", "")
        @JvmField
        val BIND_CARD_TO_BIND = ClickEvent("bind_card_to_bind", "")
        @JvmField
        val BIND_MOBILE = ClickEvent("bind_mobile", "")
        @JvmField
        val BIND_MOBILE_SUCCESS_CONFIRM = ClickEvent("bind_mobile_success_confirm", "")
        @JvmField
        val BIND_PHONE_NUM = ClickEvent("bind_phone_num", "")
        @JvmField
        val BUY = ClickEvent("buy", "")
        @JvmField
        val BUY_1_1 = ClickEvent("buy_1_1", "")
        @JvmField
        val BUY_CONFIRM = ClickEvent("buy_confirm", "")
        @JvmField
        val CALL_MOBILE = ClickEvent("call_mobile", "")
        @JvmField
        val CANCEL_AUDIT = ClickEvent("cancel_audit", "")
        @JvmField
        val CANCEL_COLLECT = ClickEvent("cancel_collect", "")
        @JvmField
        val CANCEL_ORDER = ClickEvent("cancel_order", "")
        @JvmField
        val CANCEL_PREPAY_ORDER = ClickEvent("cancel_prepay_order", "")
        @JvmField
        val CART = ClickEvent("cart", "")
        @JvmField
        val CART_ADD_BUTTON = ClickEvent("cart_add_button", "")
        @JvmField
        val CART_ENTRANCE = ClickEvent("cart_entrance", "")
        @JvmField
        val CATEGORY_ADVANCE_FILTER = ClickEvent("category_advance_filter", "")
        @JvmField
        val CATEGORY_KIND_CLICK = ClickEvent("category_kind_click", "")
        @JvmField
        val CATEGORY_KIND_TAB = ClickEvent("category_kind_tab", "")
        @JvmField
        val CATEGORY_SEARCH = ClickEvent("category_search", "")
        @JvmField
        val CBG_PHONE = ClickEvent("cbg_phone", "")
        @JvmField
        val CBG_WALLET = ClickEvent("cbg_wallet", "")
        @JvmField
        val CHANGE_BIND_MOBILE = ClickEvent("change_bind_mobile", "")
        @JvmField
        val CHANGE_MOBILE = ClickEvent("change_mobile", "")
        @JvmField
        val CHANGE_PHONE_TIP = ClickEvent("change_phone_tip", "")
        @JvmField
        val CHANGE_PRICE_CLICK = ClickEvent("change_price_click", "")
        @JvmField
        val CHANGE_PRICE_TIPS = ClickEvent("change_price_tips", "")
        @JvmField
        val CHANGE_SERVER = ClickEvent("change_server", "")
        @JvmField
        val CHECKED_QUESTION = ClickEvent("checked_question", "")
        @JvmField
        val CHECK_EXPOSURE_CARD_EFFECTS = ClickEvent("check_exposure_card_effects", "")
        @JvmField
        val CHOSE_ROLE = ClickEvent("chose_role", "")
        @JvmField
        val CHOSE_ROLE_ENTRY = ClickEvent("chose_role_entry", "")
        @JvmField
        val CLASSIFY_ORDER_CLICK = ClickEvent("classify_order_click", "")
        @JvmField
        val CLEAR_ACCOUNT = ClickEvent("clear_account", "")
        @JvmField
        val CLEAR_BARGAIN_PRICE = ClickEvent("clear_bargain_price", "")
        @JvmField
        val CLEAR_CACHE = ClickEvent("clear_cache", "")
        @JvmField
        val CLEAR_FILTER = ClickEvent("clear_filter", "")
        @JvmField
        val CLEAR_INPUT = ClickEvent("clear_input", "")
        @JvmField
        val CLEAR_SMS = ClickEvent("clear_sms", "")
        @JvmField
        val CLEAR_SMS_CODE = ClickEvent("clear_sms_code", "")
        @JvmField
        val CLICK_BUY_HELPER = ClickEvent("click_buy_helper", "")
        @JvmField
        val CLICK_CANCEL_REPORT = ClickEvent("click_cancel_report", "")
        @JvmField
        val CLICK_CLEAR_INPUT = ClickEvent("click_clear_input", "")
        @JvmField
        val CLICK_CROSS_SERVER_EXCHANGE = ClickEvent("click_cross_server_exchange", "")
        @JvmField
        val CLICK_FILTER = ClickEvent("click_filter", "")
        @JvmField
        val CLICK_GAME_STORAGE = ClickEvent("click_game_storage", "")
        @JvmField
        val CLICK_GO_ORDER_DETAIL = ClickEvent("click_go_order_detail", "")
        @JvmField
        val CLICK_GUIDE_UPGRADE = ClickEvent("click_guide_upgrade", "")
        @JvmField
        val CLICK_INSTALMENT = ClickEvent("click_instalment", "")
        @JvmField
        val CLICK_MINE_APPOINT_ME = ClickEvent("click_mine_appoint_me", "")
        @JvmField
        val CLICK_MINE_REGISTER = ClickEvent("click_mine_register", "")
        @JvmField
        val CLICK_MINE_SALE = ClickEvent("click_mine_sale", "")
        @JvmField
        val CLICK_MY_ORDERS = ClickEvent("click_my_orders", "")
        @JvmField
        val CLICK_MY_SPLIT_ASK = ClickEvent("click_my_split_ask", "")
        @JvmField
        val CLICK_PRICE_EXPLANATION = ClickEvent("click_price_explanation", "")
        @JvmField
        val CLICK_QUICK_BUY = ClickEvent("click_quick_buy", "")
        @JvmField
        val CLICK_RECEIVE_BARGAIN = ClickEvent("click_receive_bargain", "")
        @JvmField
        val CLICK_RECEIVE_SPLIT_ASK = ClickEvent("click_receive_split_ask", "")
        @JvmField
        val CLICK_REPORT_HELP = ClickEvent("click_report_help", "")
        @JvmField
        val CLICK_REPORT_LOST = ClickEvent("click_report_lost", "")
        // CLICK_SEARCH (click_search) and the camel-case searchClick (search_click) are two
        // different tids, and SEARCH_ prototypes below are different again.
        @JvmField
        val CLICK_SEARCH = ClickEvent("click_search", "")
        @JvmField
        val CLICK_SELECT_COUNTRY = ClickEvent("click_select_country", "")
        @JvmField
        val CLICK_SEND_SMS_CODE = ClickEvent("click_send_sms_code", "")
        @JvmField
        val CLICK_SHIELD_BUTTON = ClickEvent("click_shield_button", "")
        @JvmField
        val CLOSE_BUTTON_CLICK = ClickEvent("close_button_click", "")
        @JvmField
        val CLOSE_CAN_BUY_TIP = ClickEvent("close_can_buy_tip", "")
        @JvmField
        val CLOSE_CHANGE_PRICE_CLICK = ClickEvent("close_change_price_click", "")
        @JvmField
        val CLOSE_RANDOM_DRAW_TIP = ClickEvent("close_random_draw_tip", "")
        @JvmField
        val COLLECT = ClickEvent("collect", "")
        @JvmField
        val COLLECT_BUTTON = ClickEvent("collect_button", "")
        @JvmField
        val COLLECT_FILTER = ClickEvent("collect_filter", "")
        @JvmField
        val COLLECT_FILTER_TAB = ClickEvent("collect_filter_tab", "")
        @JvmField
        val COLLECT_GOODS_TYPE = ClickEvent("collect_goods_type", "")
        @JvmField
        val COLLECT_HISTORY = ClickEvent("collect_history", "")
        @JvmField
        val COLLECT_TIPS_CLOSE = ClickEvent("collect_tips_close", "")
        @JvmField
        val COLLECT_TYPE_TAB = ClickEvent("collect_type_tab", "")
        @JvmField
        val COLUMN_CLICK = ClickEvent("column_click", "")
        @JvmField
        val COMMENT_CLICK = ClickEvent("comment_click", "")
        @JvmField
        val CONFIRM = ClickEvent("confirm", "")
        @JvmField
        val CONFIRM_BARGAIN = ClickEvent("confirm_bargain", "")
        @JvmField
        val CONFIRM_REGISTER = ClickEvent("confirm_register", "")
        @JvmField
        val CONSIGN_ROLE_CONFIRM = ClickEvent("consign_role_confirm", "")
        // COUPON_ENTRY and the camel-case couponEntryClick further down are distinct prototypes
        // with distinct tids.
        @JvmField
        val COUPON = ClickEvent("coupon", "")
        @JvmField
        val COUPON_CANCEL = ClickEvent("coupon_cancel", "")
        @JvmField
        val COUPON_CONFIRM = ClickEvent("coupon_confirm", "")
        @JvmField
        val COUPON_ENTRANCE = ClickEvent("coupon_entrance", "")
        @JvmField
        val COUPON_ENTRY = ClickEvent("coupon_entry", "")
        @JvmField
        val COUPON_FILTER_TAB = ClickEvent("coupon_filter_tab", "")
        @JvmField
        val COUPON_ITEM = ClickEvent("coupon_item", "")
        @JvmField
        val COUPON_MORE = ClickEvent("coupon_more", "")
        @JvmField
        val COUPON_REDEEM = ClickEvent("coupon_redeem", "")
        @JvmField
        val COUPON_SWITCH = ClickEvent("coupon_switch", "")
        @JvmField
        val COUPON_TAG = ClickEvent("coupon_tag", "")
        @JvmField
        val CUSTOM_AUTH_OPTION = ClickEvent("custom_auth_option", "")
        @JvmField
        val CXQ_LEVEL_1 = ClickEvent("cxq_level_1", "")
        // Four dark-mode prototypes, each with its own tid; LIGHT_MODE_CLICK sits apart under L.
        @JvmField
        val DARK_MODE = ClickEvent("dark_mode", "")
        @JvmField
        val DARK_MODE_CLICK = ClickEvent("dark_mode_click", "")
        @JvmField
        val DARK_MODE_SWITCH = ClickEvent("dark_mode_switch", "")
        @JvmField
        val DARK_MODE_SWITCH_TRACE = ClickEvent("dark_mode_switch_trace", "")
        @JvmField
        val DATE_PICK = ClickEvent("date_pick", "")
        @JvmField
        val DELETE_COLLECT = ClickEvent("delete_collect", "")
        @JvmField
        val DELETE_MSG_CLICK = ClickEvent("delete_msg_click", "")
        @JvmField
        val DELETE_ORDER = ClickEvent("delete_order", "")
        @JvmField
        val DEPOSIT_BARGAIN = ClickEvent("deposit_bargain", "")
        @JvmField
        val DISLIKE = ClickEvent("dislike", "")
        @JvmField
        val DISTRIBUTION_AGREEMENT = ClickEvent("distribution_agreement", "")
        @JvmField
        val DISTRIBUTION_HELP = ClickEvent("distribution_help", "")
        @JvmField
        val DISTRIBUTION_LICENSE = ClickEvent("distribution_license", "")
        @JvmField
        val DISTRIBUTION_PRICE = ClickEvent("distribution_price", "")
        @JvmField
        val DISTRIBUTION_SWITCH = ClickEvent("distribution_switch", "")
        @JvmField
        val DOWNLOAD_GAME = ClickEvent("download_game", "")
        @JvmField
        val DOWNLOAD_GUIDE_CONFIRM = ClickEvent("download_guide_confirm", "")
        @JvmField
        val DRAW_TOPIC_CLICK = ClickEvent("draw_topic_click", "")
        @JvmField
        val DUE_OFF_SALE = ClickEvent("due_off_sale", "")
        @JvmField
        val EQUIP_BUTTON = ClickEvent("equip_button", "")
        @JvmField
        val EQUIP_DETAIL = ClickEvent("equip_detail", "")
        @JvmField
        val EQUIP_DISPLAY_ENTRANCE = ClickEvent("equip_display_entrance", "")
        @JvmField
        val EQUIP_FILTER_SUBMIT = ClickEvent("equip_filter_submit", "")
        @JvmField
        val EQUIP_MORE_CLICK = ClickEvent("equip_more_click", "")
        @JvmField
        val EQUIP_RECT_CANCEL = ClickEvent("equip_rect_cancel", "")
        @JvmField
        val EQUIP_RECT_CONFIRM = ClickEvent("equip_rect_confirm", "")
        @JvmField
        val EQUIP_SETTING = ClickEvent("equip_setting", "")
        @JvmField
        val EQUIP_TAG_COUPON_CLOSE = ClickEvent("equip_tag_coupon_close", "")
        @JvmField
        val EQUIP_TAG_COUPON_RECEIVE = ClickEvent("equip_tag_coupon_receive", "")
        @JvmField
        val EQUIP_TOP_CLICK = ClickEvent("equip_top_click", "")
        @JvmField
        val EXPAND_COIN_OPTION = ClickEvent("expand_coin_option", "")
        @JvmField
        val EXPIRED_EXPOSURE_CARD_EQUIP = ClickEvent("expired_exposure_card_equip", "")
        // EXPOSURE_EQUIP (exposure_equip) differs in tid from the camel-case exposeEquip
        // (expose_equip) and exposureEquipDetail, so pick one by its exact string.
        @JvmField
        val EXPOSURE_CARD_ENTRY = ClickEvent("exposure_card_entry", "")
        @JvmField
        val EXPOSURE_CARD_TIPS = ClickEvent("exposure_card_tips", "")
        @JvmField
        val EXPOSURE_COMMENT_NO = ClickEvent("exposure_comment_no", "")
        @JvmField
        val EXPOSURE_COMMENT_YES = ClickEvent("exposure_comment_yes", "")
        @JvmField
        val EXPOSURE_DATE_ITEM = ClickEvent("exposure_date_item", "")
        @JvmField
        val EXPOSURE_DATE_SPINNER = ClickEvent("exposure_date_spinner", "")
        @JvmField
        val EXPOSURE_EQUIP = ClickEvent("exposure_equip", "")
        @JvmField
        val EXPOSURE_PUT_ON_SALE = ClickEvent("exposure_put_on_sale", "")
        @JvmField
        val FACE_DETECT_CONFIRM = ClickEvent("face_detect_confirm", "")
        @JvmField
        val FACTORY_DIALOG_CLICK = ClickEvent("factory_dialog_click", "")
        @JvmField
        val FAST_SELLING_CLICK = ClickEvent("fast_selling_click", "")
        @JvmField
        val FAST_SELL_EXPOSURE_TIP = ClickEvent("fast_sell_exposure_tip", "")
        @JvmField
        val FAST_SELL_GUIDE = ClickEvent("fast_sell_guide", "")
        @JvmField
        val FAVORITE_CLICK = ClickEvent("favorite_click", "")
        @JvmField
        val FAVOR_ENTRY = ClickEvent("favor_entry", "")
        @JvmField
        val FEEDBACK = ClickEvent("feedback", "")
        @JvmField
        val FEEDBACK_FINISH_CLICK = ClickEvent("feedback_finish_click", "")
        @JvmField
        val FEEDBACK_LONG_PRESS = ClickEvent("feedback_long_press", "")
        @JvmField
        val FILTER_BAR_CLICK = ClickEvent("filter_bar_click", "")
        @JvmField
        val FILTER_CHANGED = ClickEvent("filter_changed", "")
        @JvmField
        val FILTER_CLICK = ClickEvent("filter_click", "")
        @JvmField
        val FILTER_CONFIRM = ClickEvent("filter_confirm", "")
        @JvmField
        val FILTER_NOT_SPLIT_EQUIP = ClickEvent("filter_not_split_equip", "")
        @JvmField
        val FILTER_RESET = ClickEvent("filter_reset", "")
        @JvmField
        val FILTER_TOGGLE = ClickEvent("filter_toggle", "")
        @JvmField
        val FIND_KOL = ClickEvent("find_kol", "")
        @JvmField
        val FIND_SELLER_OTHER_EQUIP = ClickEvent("find_seller_other_equip", "")
        @JvmField
        val FIND_SIMILAR = ClickEvent("find_similar", "")
        @JvmField
        val FORBID_QUOTE = ClickEvent("forbid_quote", "")
        @JvmField
        val FROM_CONSIGN = ClickEvent("from_consign", "")
        @JvmField
        val FULLSCREEN_BUTTON = ClickEvent("fullscreen_button", "")
        @JvmField
        val GAIN_BARGAIN_TIMES = ClickEvent("gain_bargain_times", "")
        @JvmField
        val GAME_DOWNLOAD = ClickEvent("game_download", "")
        @JvmField
        val GOTO_SET_MOBILE = ClickEvent("goto_set_mobile", "")
        @JvmField
        val GUIDE_CLOSE = ClickEvent("guide_close", "")
        @JvmField
        val GUIDE_CONFIRM = ClickEvent("guide_confirm", "")
        @JvmField
        val GUIDE_NEXT_STEP = ClickEvent("guide_next_step", "")
        @JvmField
        val GUIDE_SEARCH_1 = ClickEvent("guide_search_1", "")
        @JvmField
        val GUIDE_TIP_CONFIRM = ClickEvent("guide_tip_confirm", "")
        @JvmField
        val GUIDE_TOUR_START = ClickEvent("guide_tour_start", "")
        @JvmField
        val H3 = ClickEvent("h3", "")
        @JvmField
        val HEADLINE_LIST = ClickEvent("headline_list", "")
        @JvmField
        val HELP_CENTER = ClickEvent("help_center", "")
        @JvmField
        val HIDE_TIP_CLOSE = ClickEvent("hide_tip_close", "")
        @JvmField
        val HIGHLIGHT_SETTING = ClickEvent("highlight_setting", "")
        @JvmField
        val HISTORY_CLEAR = ClickEvent("history_clear", "")
        @JvmField
        val HISTORY_WORD = ClickEvent("history_word", "")
        // HOME_FEEDBACK sits ahead of HOME_EMPTY_LOGIN, so the list is not in strict alphabetical
        // order. Search for a tid before adding a constant, since nothing here rejects a second
        // constant with the same tid.
        @JvmField
        val HOME_FEEDBACK = ClickEvent("home_feedback", "")
        @JvmField
        val HOME_EMPTY_LOGIN = ClickEvent("home_empty_login", "")
        @JvmField
        val HOME_EQUIP_STYLE_CLICK = ClickEvent("home_equip_style_click", "")
        @JvmField
        val HOME_PRODUCT_TOP_BANNER = ClickEvent("home_product_top_banner", "")
        @JvmField
        val HOME_RECOMMEND_EQUIP_CLICK = ClickEvent("home_recommend_equip_click", "")
        // From this constant through PARTY_CARD_CLICK, the constants sit out of order among the
        // HOME_ ones. Their position has no effect, since each is read by name.
        @JvmField
        val DEEPSEEK_CONFIRM = ClickEvent("deepseek_confirm", "")
        @JvmField
        val NORMAL_CONFIRM = ClickEvent("normal_confirm", "")
        @JvmField
        val RECENT_SELECT_ENTRANCE = ClickEvent("recent_select_entrance", "")
        @JvmField
        val OCR_SCAN_ENTRANCE = ClickEvent("ocr_scan_entrance", "")
        @JvmField
        val WJD_CONFIRM_SEARCH = ClickEvent("wjd_confirm_search", "")
        @JvmField
        val PARTY_CARD_CLICK = ClickEvent("party_card_click", "")
        @JvmField
        val HOME_SORT_ITEM_CLICK = ClickEvent("home_sort_item_click", "")
        @JvmField
        val HOME_SORT_LOGIN_SUCCESS = ClickEvent("home_sort_login_success", "")
        @JvmField
        val HOME_TAB_5 = ClickEvent("home_tab_5", "")
        @JvmField
        val HOME_TAB_REPEAT = ClickEvent("home_tab_repeat", "")
        @JvmField
        val HOT_RECO_CLICK = ClickEvent("hot_reco_click", "")
        @JvmField
        val HOT_SEARCH_WORD_CLICK = ClickEvent("hot_search_word_click", "")
        @JvmField
        val HOT_WORD = ClickEvent("hot_word", "")
        @JvmField
        val HOW_TO_USE = ClickEvent("how_to_use", "")
        @JvmField
        val Hb = ClickEvent("hb", "")
        @JvmField
        val IDLE_BOTTOM_BUTTON = ClickEvent("idle_bottom_button", "")
        @JvmField
        val IDLE_GO_ONSALE = ClickEvent("idle_go_onsale", "")
        @JvmField
        val IDLE_PUSH_STATUS_CLICK = ClickEvent("idle_push_status_click", "")
        @JvmField
        val IDLE_PRICE_RANGE = ClickEvent("idle_price_range", "")
        @JvmField
        val IDLE_SIMILAR_PRICE = ClickEvent("idle_similar_price", "")
        @JvmField
        val IDLE_UPGRADE = ClickEvent("idle_upgrade", "")
        @JvmField
        val IMAGE_BROWSE_CLOSE = ClickEvent("image_browse_close", "")
        @JvmField
        val INSTALL_FAIL_FEEDBACK = ClickEvent("install_fail_feedback", "")
        @JvmField
        val INSTALL_FAIL_GUIDE = ClickEvent("install_fail_guide", "")
        @JvmField
        val INSTALL_FAIL_REINSTALL = ClickEvent("install_fail_reinstall", "")
        @JvmField
        val INSTALL_GUIDE_CONFIRM = ClickEvent("install_guide_confirm", "")
        @JvmField
        val INSTALL_GUIDE_LABEL = ClickEvent("install_guide_label", "")
        // The instalment prototypes give one tid per action; CLICK_INSTALMENT above has yet
        // another tid, click_instalment.
        @JvmField
        val INSTALMENT_CHECK_DETAIL = ClickEvent("instalment_check_detail", "")
        @JvmField
        val INSTALMENT_CONFIRM_CLICK = ClickEvent("instalment_confirm_click", "")
        @JvmField
        val INSTALMENT_ENTRANCE = ClickEvent("instalment_entrance", "")
        @JvmField
        val INSTALMENT_ENTRANCE_CLICK = ClickEvent("instalment_entrance_click", "")
        @JvmField
        val INSTALMENT_FLAG = ClickEvent("instalment_flag", "")
        @JvmField
        val INSTALMENT_HELP_CLICK = ClickEvent("instalment_help_click", "")
        @JvmField
        val INSTALMENT_TIP_CONFIRM = ClickEvent("instalment_tip_confirm", "")
        @JvmField
        val K3 = ClickEvent("k3", "")
        @JvmField
        val KEYWORD_SEARCH = ClickEvent("keyword_search", "")
        @JvmField
        val KIND_CLICK = ClickEvent("kind_click", "")
        @JvmField
        val KIND_ITEM_CLICK = ClickEvent("kind_item_click", "")
        @JvmField
        val LIGHT_MODE_CLICK = ClickEvent("light_mode_click", "")
        @JvmField
        val LIKE_CLICK = ClickEvent("like_click", "")
        @JvmField
        val LOCKED = ClickEvent("locked", "")
        @JvmField
        val LOCKED_TIPS = ClickEvent("locked_tips", "")
        @JvmField
        val LOGIN_BUTTON = ClickEvent("login_button", "")
        @JvmField
        val LOGOUT = ClickEvent("logout", "")
        @JvmField
        val LOGOUT_CONFIRM = ClickEvent("logout_confirm", "")
        // Sorted as text, so MAIN_10 and MAIN_17 come before MAIN_3; each number stays verbatim in
        // its tid.
        @JvmField
        val MAIN_10 = ClickEvent("main_10", "")
        @JvmField
        val MAIN_17 = ClickEvent("main_17", "")
        @JvmField
        val MAIN_3 = ClickEvent("main_3", "")
        @JvmField
        val MAIN_7 = ClickEvent("main_7", "")
        @JvmField
        val MAIN_8 = ClickEvent("main_8", "")
        @JvmField
        val MARK = ClickEvent("mark", "")
        @JvmField
        val MEMO_CLICK = ClickEvent("memo_click", "")
        @JvmField
        val MEMO_EDIT = ClickEvent("memo_edit", "")
        @JvmField
        val MENU_CANCEL = ClickEvent("menu_cancel", "")
        @JvmField
        val MENU_CART = ClickEvent("menu_cart", "")
        @JvmField
        val MENU_CLEAR = ClickEvent("menu_clear", "")
        @JvmField
        val MENU_CONFIRM = ClickEvent("menu_confirm", "")
        @JvmField
        val MENU_EDIT = ClickEvent("menu_edit", "")
        @JvmField
        val MENU_FAVORITE = ClickEvent("menu_favorite", "")
        @JvmField
        val MENU_FINISH = ClickEvent("menu_finish", "")
        @JvmField
        val MENU_HELP = ClickEvent("menu_help", "")
        @JvmField
        val MENU_MESSAGE = ClickEvent("menu_message", "")
        @JvmField
        val MENU_OTHER_BARGAIN = ClickEvent("menu_other_bargain", "")
        @JvmField
        val MENU_PUT_ON_RULE = ClickEvent("menu_put_on_rule", "")
        @JvmField
        val MENU_RESET = ClickEvent("menu_reset", "")
        @JvmField
        val MENU_SERVER = ClickEvent("menu_server", "")
        @JvmField
        val MENU_SHARE = ClickEvent("menu_share", "")
        @JvmField
        val MENU_SWITCH_GAME = ClickEvent("menu_switch_game", "")
        @JvmField
        val MERGE_PAY_CONFIRM = ClickEvent("merge_pay_confirm", "")
        @JvmField
        val MESSAGE_CENTER = ClickEvent("message_center", "")
        // Shares its tid, message_click, with the camel-case messageClick further down. The two
        // are separate objects, so a value set on one does not appear on the other, while their
        // reports carry the same tid.
        @JvmField
        val MESSAGE_CLICK = ClickEvent("message_click", "")
        @JvmField
        val MESSAGE_DISABLE_TIME_TOGGLE = ClickEvent("message_disable_time_toggle", "")
        @JvmField
        val MESSAGE_ENTRANCE = ClickEvent("message_entrance", "")
        @JvmField
        val MESSAGE_OPEN_PUSH = ClickEvent("message_open_push", "")
        @JvmField
        val MESSAGE_SWITCH = ClickEvent("message_switch", "")
        @JvmField
        val MIGRATE_TIP_CLOSE = ClickEvent("migrate_tip_close", "")
        @JvmField
        val MINE_2 = ClickEvent("mine_2", "")
        @JvmField
        val MINE_2_6 = ClickEvent("mine_2_6", "")
        @JvmField
        val MINE_EQUIP_LIST = ClickEvent("mine_equip_list", "")
        @JvmField
        val MODIFY_MOBILE = ClickEvent("modify_mobile", "")
        @JvmField
        val MODIFY_MOBILE_VERIFY_OLD_CONFIRM = ClickEvent("modify_mobile_verify_old_confirm", "")
        @JvmField
        val MORE_MENU_ITEM = ClickEvent("more_menu_item", "")
        @JvmField
        val MORE_OPTION = ClickEvent("more_option", "")
        @JvmField
        val MORE_ORDERS = ClickEvent("more_orders", "")
        @JvmField
        val MSG_EQUIP_CLICK = ClickEvent("msg_equip_click", "")
        @JvmField
        val MSG_IDLE_MAIN_EQUIP_CLICK = ClickEvent("msg_idle_main_equip_click", "")
        @JvmField
        val MSG_IDLE_SIMILAR_EQUIP_CLICK = ClickEvent("msg_idle_similar_equip_click", "")
        @JvmField
        val MUTE_BUTTON = ClickEvent("mute_button", "")
        @JvmField
        val MY_COLLECTIONS = ClickEvent("my_collections", "")
        @JvmField
        val MY_COLLECT_TAB = ClickEvent("my_collect_tab", "")
        @JvmField
        val NEXT_BUTTON = ClickEvent("next_button", "")
        @JvmField
        val NOTIFICATION_CLICK = ClickEvent("notification_click", "")
        @JvmField
        val NOTIFICATION_CLOSE = ClickEvent("notification_close", "")
        @JvmField
        val NOTIFY_FRIEND = ClickEvent("notify_friend", "")
        @JvmField
        val NOTIFY_TIP_CLICK = ClickEvent("notify_tip_click", "")
        @JvmField
        val NOTIFY_TIP_CLOSE = ClickEvent("notify_tip_close", "")
        @JvmField
        val NOT_SELLING_STATUS = ClickEvent("not_selling_status", "")
        @JvmField
        val NO_PUT_ON_SALE = ClickEvent("no_put_on_sale", "")
        @JvmField
        val NO_ROLE_LOGIN = ClickEvent("no_role_login", "")
        @JvmField
        val OFFER_BUTTON = ClickEvent("offer_button", "")
        @JvmField
        val OFF_SALE = ClickEvent("off_sale", "")
        @JvmField
        val ONE_STEP_SALE_CONFIRM = ClickEvent("one_step_sale_confirm", "")
        @JvmField
        val ONE_STEP_SALE_DIALOG_CONFIRM = ClickEvent("one_step_sale_dialog_confirm", "")
        @JvmField
        val ONE_STEP_SALE_DISCOUNT = ClickEvent("one_step_sale_discount", "")
        @JvmField
        val ONE_STEP_SALE_SELECT_ALL = ClickEvent("one_step_sale_select_all", "")
        @JvmField
        val ONSALE_PAGE = ClickEvent("onsale_page", "")
        @JvmField
        val ON_SALE_SUCCESS_CLOSE = ClickEvent("on_sale_success_close", "")
        @JvmField
        val OPEN_BIG_GOD_APP = ClickEvent("open_big_god_app", "")
        @JvmField
        val OPEN_PUSH_CLICK = ClickEvent("open_push_click", "")
        // ORDER_15 and its _1 to _3 variants are four separate tids; the suffix is part of the
        // string, not a value param.
        @JvmField
        val ORDER_15 = ClickEvent("order_15", "")
        @JvmField
        val ORDER_15_1 = ClickEvent("order_15_1", "")
        @JvmField
        val ORDER_15_2 = ClickEvent("order_15_2", "")
        @JvmField
        val ORDER_15_3 = ClickEvent("order_15_3", "")
        @JvmField
        val ORDER_16 = ClickEvent("order_16", "")
        @JvmField
        val ORDER_17 = ClickEvent("order_17", "")
        @JvmField
        val ORDER_17_1 = ClickEvent("order_17_1", "")
        @JvmField
        val ORDER_17_2 = ClickEvent("order_17_2", "")
        @JvmField
        val ORDER_DETAIL_PAY = ClickEvent("order_detail_pay", "")
        @JvmField
        val ORDER_EQUIP = ClickEvent("order_equip", "")
        @JvmField
        val ORDER_EQUIP_ITEM = ClickEvent("order_equip_item", "")
        @JvmField
        val ORDER_REPORT_CLICK = ClickEvent("order_report_click", "")
        @JvmField
        val ORDER_STATUS_FILTER = ClickEvent("order_status_filter", "")
        @JvmField
        val ORDER_TAB = ClickEvent("order_tab", "")
        @JvmField
        val OTHER_1 = ClickEvent("other_1", "")
        @JvmField
        val OTHER_PHONE = ClickEvent("other_phone", "")
        @JvmField
        val OVERALL_SEARCH = ClickEvent("overall_search", "")
        @JvmField
        val PASSWORD_FREE_LIMIT = ClickEvent("password_free_limit", "")
        @JvmField
        val PASSWORD_FREE_ORDER = ClickEvent("password_free_order", "")
        @JvmField
        val PAYMENTS = ClickEvent("payments", "")
        @JvmField
        val PAY_BIND_CARD = ClickEvent("pay_bind_card", "")
        @JvmField
        val PAY_BIND_CARD_NEW = ClickEvent("pay_bind_card_new", "")
        @JvmField
        val PAY_CLICK = ClickEvent("pay_click", "")
        @JvmField
        val PAY_ORDER_IDS = ClickEvent("pay_order_ids", "")
        @JvmField
        val PAY_SUCCESS_WELFARE_RETAIN = ClickEvent("pay_success_welfare_retain", "")
        @JvmField
        val PET_BANNER_ORDER_DETAIL = ClickEvent("pet_banner_order_detail", "")
        @JvmField
        val PET_BANNER_PAY_SUCCESS = ClickEvent("pet_banner_pay_success", "")
        @JvmField
        val PET_PEIZI_CLICK = ClickEvent("pet_peizi_click", "")
        @JvmField
        val PK_CLICK = ClickEvent("pk_click", "")
        @JvmField
        val PLAY_BUTTON = ClickEvent("play_button", "")
        @JvmField
        val POPUP_AD_CLICK = ClickEvent("popup_ad_click", "")
        @JvmField
        val POPUP_BUTTON_CLICK = ClickEvent("popup_button_click", "")
        @JvmField
        val POPUP_CLOSE = ClickEvent("popup_close", "")
        @JvmField
        val POPUP_TOPIC_TAG = ClickEvent("popup_topic_tag", "")
        @JvmField
        val POWER_UPGRADE_GUIDE = ClickEvent("power_upgrade_guide", "")
        @JvmField
        val PRAISE_FEEDBACK_CANCEL = ClickEvent("praise_feedback_cancel", "")
        @JvmField
        val PRAISE_GO_FEEDBACK = ClickEvent("praise_go_feedback", "")
        @JvmField
        val PRAISE_GO_REVIEW = ClickEvent("praise_go_review", "")
        @JvmField
        val PRAISE_LATER = ClickEvent("praise_later", "")
        @JvmField
        val PRAISE_REVIEW_CANCEL = ClickEvent("praise_review_cancel", "")
        // One prototype per star, from one to five; the star count is carried in the tid rather
        // than in the value param that setValue writes.
        @JvmField
        val PRAISE_STAR_1 = ClickEvent("praise_star_1", "")
        @JvmField
        val PRAISE_STAR_2 = ClickEvent("praise_star_2", "")
        @JvmField
        val PRAISE_STAR_3 = ClickEvent("praise_star_3", "")
        @JvmField
        val PRAISE_STAR_4 = ClickEvent("praise_star_4", "")
        @JvmField
        val PRAISE_STAR_5 = ClickEvent("praise_star_5", "")
        @JvmField
        val PRICE_EXPLANATION = ClickEvent("price_explanation", "")
        @JvmField
        val PRIVACY_LICENSE = ClickEvent("privacy_license", "")
        @JvmField
        val PRIVACY_POLICY = ClickEvent("privacy_policy", "")
        @JvmField
        val PROMOTION_EQUIP = ClickEvent("promotion_equip", "")
        @JvmField
        val PROTOCOL = ClickEvent("protocol", "")
        @JvmField
        val PUBLISH_BOUGHT_ENTRY = ClickEvent("publish_bought_entry", "")
        @JvmField
        val PUBLISH_CLOSE = ClickEvent("publish_close", "")
        @JvmField
        val PUBLISH_ENTRANCE = ClickEvent("publish_entrance", "")
        @JvmField
        val PUBLISH_FLOAT_NOTIFY = ClickEvent("publish_float_notify", "")
        @JvmField
        val PUBLISH_OFF_SALE = ClickEvent("publish_off_sale", "")
        @JvmField
        val PUBLISH_PREPARE_SALE = ClickEvent("publish_prepare_sale", "")
        @JvmField
        val PUBLISH_SELL_GUIDE = ClickEvent("publish_sell_guide", "")
        @JvmField
        val PUSH_IGNORE_CLICK = ClickEvent("push_ignore_click", "")
        @JvmField
        val PUSH_MESSAGE = ClickEvent("push_message", "")
        @JvmField
        val PUSH_MSG = ClickEvent("push_msg", "")
        @JvmField
        val PUSH_TIPS_IGNORE = ClickEvent("push_tips_ignore", "")
        @JvmField
        val PUSH_TIPS_OPEN = ClickEvent("push_tips_open", "")
        @JvmField
        val PUT_ON_SALE = ClickEvent("put_on_sale", "")
        @JvmField
        val PUT_ON_SALE_PRICE = ClickEvent("put_on_sale_price", "")
        @JvmField
        val QUERY_ALL = ClickEvent("query_all", "")
        @JvmField
        val QUERY_ALL_CLICK = ClickEvent("query_all_click", "")
        @JvmField
        val QUICK_BUY_CART_CLICK = ClickEvent("quick_buy_cart_click", "")
        @JvmField
        val QUICK_BUY_ORDER_CLICK = ClickEvent("quick_buy_order_click", "")
        @JvmField
        val QUICK_SELL = ClickEvent("quick_sell", "")
        @JvmField
        val R2 = ClickEvent("r2", "")
        @JvmField
        val R4 = ClickEvent("r4", "")
        @JvmField
        val RANK_ALL_SERVER = ClickEvent("rank_all_server", "")
        @JvmField
        val RANK_EQUIP_CLICK = ClickEvent("rank_equip_click", "")
        @JvmField
        val RANK_LIST_MORE = ClickEvent("rank_list_more", "")
        @JvmField
        val RANK_SELF_SERVER = ClickEvent("rank_self_server", "")
        @JvmField
        val READ_MSG_CLICK = ClickEvent("read_msg_click", "")
        @JvmField
        val REAL_NAME_BIND = ClickEvent("real_name_bind", "")
        @JvmField
        val REAL_NAME_CLOSE = ClickEvent("real_name_close", "")
        @JvmField
        val REAL_NAME_LATER = ClickEvent("real_name_later", "")
        @JvmField
        val RECALL_CLICK = ClickEvent("recall_click", "")
        // These recent-filter tids are separate from the camel-case recentFilter group further
        // down. That group has tids of its own, such as recent_filter_item_click beside
        // RECENT_FILTER_ITEM's recent_filter_item.
        @JvmField
        val RECENT_FILTER_CANCEL = ClickEvent("recent_filter_cancel", "")
        @JvmField
        val RECENT_FILTER_CREATE_SUBSCRIBE = ClickEvent("recent_filter_create_subscribe", "")
        @JvmField
        val RECENT_FILTER_DELETE = ClickEvent("recent_filter_delete", "")
        @JvmField
        val RECENT_FILTER_ITEM = ClickEvent("recent_filter_item", "")
        @JvmField
        val RECENT_FILTER_SETTING = ClickEvent("recent_filter_setting", "")
        @JvmField
        val RECENT_FILTER_TITLE_CONFIRM = ClickEvent("recent_filter_title_confirm", "")
        @JvmField
        val RECENT_SELECT_CLICK = ClickEvent("recent_select_click", "")
        @JvmField
        val RECENT_SELECT_GRID = ClickEvent("recent_select_grid", "")
        @JvmField
        val RECENT_TRADE = ClickEvent("recent_trade", "")
        @JvmField
        val RECOMMEND_CARD_CLICK = ClickEvent("recommend_card_click", "")
        @JvmField
        val RECOMMEND_MORE_CLICK = ClickEvent("recommend_more_click", "")
        @JvmField
        val RECOMMEND_SHELF = ClickEvent("recommend_shelf", "")
        @JvmField
        val RECOMMEND_TOPIC_CLICK = ClickEvent("recommend_topic_click", "")
        @JvmField
        val RECO_TOPIC_AUTO = ClickEvent("reco_topic_auto", "")
        @JvmField
        val RECO_TOPIC_AUTO_MENU = ClickEvent("reco_topic_auto_menu", "")
        @JvmField
        val RED_PACKAGE_ENTRY = ClickEvent("red_package_entry", "")
        @JvmField
        val RED_POCKET_TOPIC = ClickEvent("red_pocket_topic", "")
        @JvmField
        val REGISTER_SUCCESS_OK = ClickEvent("register_success_ok", "")
        @JvmField
        val REJECT_QUOTE = ClickEvent("reject_quote", "")
        @JvmField
        val RELOAD_DATA_CLICK = ClickEvent("reload_data_click", "")
        @JvmField
        val REMIND_ONSALE = ClickEvent("remind_onsale", "")
        @JvmField
        val REMIND_PRICE = ClickEvent("remind_price", "")
        @JvmField
        val REPLACEMENT_ONLY = ClickEvent("replacement_only", "")
        @JvmField
        val REPORT_LOSS = ClickEvent("report_loss", "")
        @JvmField
        val RE_ORDER = ClickEvent("re_order", "")
        @JvmField
        val RE_REGISTER = ClickEvent("re_register", "")
        @JvmField
        val RIGHT_BOTTOM_CLICK = ClickEvent("right_bottom_click", "")
        @JvmField
        val RIGHT_TOP_CLICK = ClickEvent("right_top_click", "")
        @JvmField
        val RIGHT_TOP_PROMO_CLICK = ClickEvent("right_top_promo_click", "")
        @JvmField
        val ROLE_TRANSFER_CHECK = ClickEvent("role_transfer_check", "")
        @JvmField
        val S2 = ClickEvent("s2", "")
        @JvmField
        val SALE = ClickEvent("sale", "")
        @JvmField
        val SALE_EQUIP_CONFIRM = ClickEvent("sale_equip_confirm", "")
        @JvmField
        val SALE_EQUIP_ITEM_SELECT = ClickEvent("sale_equip_item_select", "")
        @JvmField
        val SALE_WITH_RECALL = ClickEvent("sale_with_recall", "")
        @JvmField
        val SCAN = ClickEvent("scan", "")
        @JvmField
        val SCORE_TAB = ClickEvent("score_tab", "")
        // The SEARCH_ prototypes keep the prefix in the tid, so they never coincide with
        // CLICK_SEARCH or searchClick.
        @JvmField
        val SEARCH_CANCEL = ClickEvent("search_cancel", "")
        @JvmField
        val SEARCH_DISCOVER = ClickEvent("search_discover", "")
        @JvmField
        val SEARCH_FEEDBACK = ClickEvent("search_feedback", "")
        @JvmField
        val SEARCH_FILTER = ClickEvent("search_filter", "")
        @JvmField
        val SEARCH_FRIEND_CONFIRM = ClickEvent("search_friend_confirm", "")
        @JvmField
        val SEARCH_FRIEND_SERVER_INFO = ClickEvent("search_friend_server_info", "")
        @JvmField
        val SEARCH_HISTORY_DELETE = ClickEvent("search_history_delete", "")
        @JvmField
        val SEARCH_HISTORY_WORD = ClickEvent("search_history_word", "")
        @JvmField
        val SEARCH_HOT_WORD = ClickEvent("search_hot_word", "")
        @JvmField
        val SEARCH_INPUT_CLEAR = ClickEvent("search_input_clear", "")
        @JvmField
        val SEARCH_IN_ALL_EQUIP = ClickEvent("search_in_all_equip", "")
        @JvmField
        val SEARCH_KEYWORD_ADD = ClickEvent("search_keyword_add", "")
        @JvmField
        val SEARCH_KEYWORD_REMOVE = ClickEvent("search_keyword_remove", "")
        @JvmField
        val SEARCH_LIST_SEARCH_BAR = ClickEvent("search_list_search_bar", "")
        @JvmField
        val SEARCH_SUGGEST_ITEM = ClickEvent("search_suggest_item", "")
        @JvmField
        val SEARCH_TYPE_SELECT = ClickEvent("search_type_select", "")
        @JvmField
        val SEE_ORDERS_CLICK = ClickEvent("see_orders_click", "")
        @JvmField
        val SELECT_ACCOUNT = ClickEvent("select_account", "")
        @JvmField
        val SELECT_DISCOUNT = ClickEvent("select_discount", "")
        @JvmField
        val SELECT_GAME_ALPHABET = ClickEvent("select_game_alphabet", "")
        @JvmField
        val SELECT_GAME_GRID_ITEM = ClickEvent("select_game_grid_item", "")
        @JvmField
        val SELECT_GAME_HEADER_ITEM = ClickEvent("select_game_header_item", "")
        @JvmField
        val SELECT_GAME_LIST_ITEM = ClickEvent("select_game_list_item", "")
        @JvmField
        val SELECT_GAME_SEARCH = ClickEvent("select_game_search", "")
        @JvmField
        val SELECT_GAME_TAB = ClickEvent("select_game_tab", "")
        @JvmField
        val SELLER_BARGAIN_PREPAY_NOTIFY = ClickEvent("seller_bargain_prepay_notify", "")
        @JvmField
        val SELLER_EQUIP_BUTTON = ClickEvent("seller_equip_button", "")
        @JvmField
        val SELLER_INFO_CLICK = ClickEvent("seller_info_click", "")
        @JvmField
        val SELLER_OTHER_EQUIP = ClickEvent("seller_other_equip", "")
        @JvmField
        val SEND_SMS_CODE = ClickEvent("send_sms_code", "")
        @JvmField
        val SERVER_ITEM_CLICK = ClickEvent("server_item_click", "")
        @JvmField
        val SERVER_SELECT = ClickEvent("server_select", "")
        @JvmField
        val SERVICE_PROTOCOL = ClickEvent("service_protocol", "")
        @JvmField
        val SETTING_PAY = ClickEvent("setting_pay", "")
        @JvmField
        val SETTING_POLICY = ClickEvent("setting_policy", "")
        @JvmField
        val SETTING_PRIVACY_INFO = ClickEvent("setting_privacy_info", "")
        @JvmField
        val SET_AUTHORITY = ClickEvent("set_authority", "")
        @JvmField
        val SET_MOBILE_FINISH = ClickEvent("set_mobile_finish", "")
        @JvmField
        val SET_MOBILE_HELP = ClickEvent("set_mobile_help", "")
        @JvmField
        val SET_PROMOTION = ClickEvent("set_promotion", "")
        @JvmField
        val SHARE_CLICK = ClickEvent("share_click", "")
        @JvmField
        val SHARE_GODLIKE = ClickEvent("share_godlike", "")
        @JvmField
        val SHARE_SOURCE_CLICK = ClickEvent("share_source_click", "")
        @JvmField
        val SHARE_TO_FRIEND = ClickEvent("share_to_friend", "")
        @JvmField
        val SHIELD_CONFIRM = ClickEvent("shield_confirm", "")
        @JvmField
        val SHOP_CART_CLICK = ClickEvent("shop_cart_click", "")
        @JvmField
        val SHOW_ALL = ClickEvent("show_all", "")
        @JvmField
        val SIMILAR_CLICK = ClickEvent("similar_click", "")
        @JvmField
        val SIMILAR_HISTORY_CLICK = ClickEvent("similar_history_click", "")
        @JvmField
        val SIMILAR_RECOMMEND_CLICK = ClickEvent("similar_recommend_click", "")
        @JvmField
        val SIMILAR_TRADE_QUERY = ClickEvent("similar_trade_query", "")
        @JvmField
        val SPEED_UP = ClickEvent("speed_up", "")
        @JvmField
        val SPEED_UP_TIP = ClickEvent("speed_up_tip", "")
        @JvmField
        val SPEED_UP_TIP_XYQ = ClickEvent("speed_up_tip_xyq", "")
        @JvmField
        val SPLIT_SALE = ClickEvent("split_sale", "")
        @JvmField
        val SPLIT_SELL_ROLE = ClickEvent("split_sell_role", "")
        @JvmField
        val STATUS_DESC_BOTTOM = ClickEvent("status_desc_bottom", "")
        @JvmField
        val SUBSCRIBE_ACTION = ClickEvent("subscribe_action", "")
        @JvmField
        val SUBSCRIBE_CLICK = ClickEvent("subscribe_click", "")
        @JvmField
        val SUBSCRIBE_CREATE = ClickEvent("subscribe_create", "")
        @JvmField
        val SUBSCRIBE_CREATE_CONFIRM = ClickEvent("subscribe_create_confirm", "")
        @JvmField
        val SUBSCRIBE_ENTRANCE = ClickEvent("subscribe_entrance", "")
        @JvmField
        val SUBSCRIBE_TITLE = ClickEvent("subscribe_title", "")
        @JvmField
        val SUBSTITUTE_PAY = ClickEvent("substitute_pay", "")
        @JvmField
        val SURE_BARGAIN = ClickEvent("sure_bargain", "")
        @JvmField
        val SWIPE_MENU_CLICK = ClickEvent("swipe_menu_click", "")
        @JvmField
        val T2 = ClickEvent("t2", "")
        @JvmField
        val TAB_DEEPSEEK = ClickEvent("tab_deepseek", "")
        @JvmField
        val TAB_NORMAL_LIST = ClickEvent("tab_normal_list", "")
        @JvmField
        val TAG_COUPON_ENTRANCE_CLICK = ClickEvent("tag_coupon_entrance_click", "")
        @JvmField
        val TAKE_BACK = ClickEvent("take_back", "")
        @JvmField
        val THEME_ITEM_CLICK = ClickEvent("theme_item_click", "")
        @JvmField
        val TIEBA_SHARE_CLICK = ClickEvent("tieba_share_click", "")
        // More TIME_CARD_ prototypes follow in the block at the end: TIME_CARD_DETAIL,
        // TIME_CARD_TREASURE_HUNT and TIME_CARD_PAY_CONTINUE sit out of order there.
        @JvmField
        val TIME_CARD_BALANCE = ClickEvent("time_card_balance", "")
        @JvmField
        val TIME_CARD_NUM = ClickEvent("time_card_num", "")
        @JvmField
        val TIME_CARD_PAY = ClickEvent("time_card_pay", "")
        @JvmField
        val TIME_CARD_REMIND_CLOSE = ClickEvent("time_card_remind_close", "")
        @JvmField
        val TIME_CARD_TYPE = ClickEvent("time_card_type", "")
        @JvmField
        val TIME_CARD_URS = ClickEvent("time_card_urs", "")
        @JvmField
        val TIME_CARD_REMIND_QUICK_RECHARGE = ClickEvent("time_card_remind_quick_recharge", "")
        @JvmField
        val TIME_CARD_REMIND_RECHARGE = ClickEvent("time_card_remind_recharge", "")
        @JvmField
        val TIME_LOCK_EXCHANGE_TIPS = ClickEvent("time_lock_exchange_tips", "")
        @JvmField
        val TOGGLE_DROPDOWN = ClickEvent("toggle_dropdown", "")
        @JvmField
        val TOOLBAR_BACK_CLICK = ClickEvent("toolbar_back_click", "")
        @JvmField
        val TOPIC_CLICK = ClickEvent("topic_click", "")
        @JvmField
        val TOPIC_COUPON_CLOSE = ClickEvent("topic_coupon_close", "")
        @JvmField
        val TRADE_HISTORY = ClickEvent("trade_history", "")
        @JvmField
        val TRADE_HISTORY_BASE = ClickEvent("trade_history_base", "")
        @JvmField
        val TRADE_HISTORY_CONSUME_CONFIRM = ClickEvent("trade_history_consume_confirm", "")
        @JvmField
        val TRADE_QUERY_CLICK = ClickEvent("trade_query_click", "")
        @JvmField
        val TREASURE_HUNT_CLICK = ClickEvent("treasure_hunt_click", "")
        @JvmField
        val TRY_FIT_BUTTON = ClickEvent("try_fit_button", "")
        @JvmField
        val TRY_FIT_BUTTON_DEFAULT = ClickEvent("try_fit_button_default", "")
        @JvmField
        val TRY_ON = ClickEvent("try_on", "")
        @JvmField
        val TRY_ON_BASE = ClickEvent("try_on_base", "")
        @JvmField
        val TRY_ON_ENTRANCE = ClickEvent("try_on_entrance", "")
        @JvmField
        val UNCONFIRMED_ORDER = ClickEvent("unconfirmed_order", "")
        @JvmField
        val UNSALABLE_CLICK = ClickEvent("unsalable_click", "")
        @JvmField
        val URS_CONFIRM = ClickEvent("urs_confirm", "")
        @JvmField
        val URS_PHONE = ClickEvent("urs_phone", "")
        @JvmField
        val URS_SUGGESTION_ITEM = ClickEvent("urs_suggestion_item", "")
        @JvmField
        val USING_EXPOSURE_CARD_EQUIP = ClickEvent("using_exposure_card_equip", "")
        @JvmField
        val Ub = ClickEvent("ub", "")
        @JvmField
        val VE = ClickEvent("ve", "")
        @JvmField
        val VERSION_INFO = ClickEvent("version_info", "")
        // Three prototypes, one per option position; the position is part of the tid, not a value.
        @JvmField
        val VIDEO_AUTO_PLAY_FIRST_OPTION = ClickEvent("video_auto_play_first_option", "")
        @JvmField
        val VIDEO_AUTO_PLAY_SECOND_OPTION = ClickEvent("video_auto_play_second_option", "")
        @JvmField
        val VIDEO_AUTO_PLAY_THIRD_OPTION = ClickEvent("video_auto_play_third_option", "")
        @JvmField
        val VIEW_ALL_CLICK = ClickEvent("view_all_click", "")
        @JvmField
        val VIEW_EQUIP = ClickEvent("view_equip", "")
        @JvmField
        val Vb = ClickEvent("vb", "")
        @JvmField
        val WALLET_CAPITAL_LOCK_TIP = ClickEvent("wallet_capital_lock_tip", "")
        @JvmField
        val WALLET_LOCK_CALL = ClickEvent("wallet_lock_call", "")
        @JvmField
        val WALLET_QUESTION = ClickEvent("wallet_question", "")
        @JvmField
        val WALLET_SERVER = ClickEvent("wallet_server", "")
        @JvmField
        val WALLET_WITHDRAW_DETAIL = ClickEvent("wallet_withdraw_detail", "")
        @JvmField
        val WECHAT_NOTICE = ClickEvent("wechat_notice", "")
        @JvmField
        val WECHAT_REMINDER = ClickEvent("wechat_reminder", "")
        @JvmField
        val WELFARE_PICTURE_CLICK = ClickEvent("welfare_picture_click", "")
        @JvmField
        val WITHDRAW_TO_EPAY_CONFIRM = ClickEvent("withdraw_to_epay_confirm", "")
        @JvmField
        val XYQ_WALLET_SERVER = ClickEvent("xyq_wallet_server", "")
        @JvmField
        val Yb = ClickEvent("yb", "")
        @JvmField
        val Zb = ClickEvent("zb", "")
        // From here the names are camel case. Each tid is the name split at each capital into
        // lower-case words joined by underscores, so aiAnalyseExpandClick becomes
        // ai_analyse_expand_click, not the plain lower-cased name.
        @JvmField
        val aiAnalyseExpandClick = ClickEvent("ai_analyse_expand_click", "")
        @JvmField
        val aiAnalyseViewAllClick = ClickEvent("ai_analyse_view_all_click", "")
        @JvmField
        val askSplitInList = ClickEvent("ask_split_in_list", "")
        @JvmField
        val bargainConfirm = ClickEvent("bargain_confirm", "")
        @JvmField
        val bargainConfirmWhenFlagged = ClickEvent("bargain_confirm_when_flagged", "")
        // An ordinary prototype like the rest; nothing here derives the other events from it.
        @JvmField
        val baseEvent = ClickEvent("base_event", "")
        @JvmField
        val cartEntranceClick = ClickEvent("cart_entrance_click", "")
        @JvmField
        val changeIncomeAccountSubmit = ClickEvent("change_income_account_submit", "")
        @JvmField
        val changeIncomeAccountTip = ClickEvent("change_income_account_tip", "")
        @JvmField
        val connectedTopicClick = ClickEvent("connected_topic_click", "")
        @JvmField
        val consignmentNoMeetGuide = ClickEvent("consignment_no_meet_guide", "")
        @JvmField
        val consignmentNoMeetHandle = ClickEvent("consignment_no_meet_handle", "")
        @JvmField
        val couponEntryClick = ClickEvent("coupon_entry_click", "")
        @JvmField
        val defaultClick = ClickEvent("default_click", "")
        @JvmField
        val equipItemEvent = ClickEvent("equip_item_event", "")
        @JvmField
        val exposeEquip = ClickEvent("expose_equip", "")
        @JvmField
        val exposureEquipDetail = ClickEvent("exposure_equip_detail", "")
        @JvmField
        val floatNotifyClickLog = ClickEvent("float_notify_click_log", "")
        @JvmField
        val floatNotifyCloseLog = ClickEvent("float_notify_close_log", "")
        @JvmField
        val homeTopicClick = ClickEvent("home_topic_click", "")
        @JvmField
        val kindTabClick = ClickEvent("kind_tab_click", "")
        @JvmField
        val menuActionEvent = ClickEvent("menu_action_event", "")
        // Same tid as MESSAGE_CLICK, held in a different object.
        @JvmField
        val messageClick = ClickEvent("message_click", "")
        @JvmField
        val modifyPriceConfirm = ClickEvent("modify_price_confirm", "")
        @JvmField
        val modifyPriceToBargain = ClickEvent("modify_price_to_bargain", "")
        // offSaleConfirm and the three offSalePopup prototypes have tids apart from OFF_SALE and
        // PUBLISH_OFF_SALE.
        @JvmField
        val offSaleConfirm = ClickEvent("off_sale_confirm", "")
        @JvmField
        val offSalePopupCancel = ClickEvent("off_sale_popup_cancel", "")
        @JvmField
        val offSalePopupConfirm = ClickEvent("off_sale_popup_confirm", "")
        @JvmField
        val offSalePopupReserve = ClickEvent("off_sale_popup_reserve", "")
        @JvmField
        val offSaleToBargain = ClickEvent("off_sale_to_bargain", "")
        @JvmField
        val orderDetailEvent = ClickEvent("order_detail_event", "")
        @JvmField
        val payBargainEvent = ClickEvent("pay_bargain_event", "")
        @JvmField
        val pkConfirm = ClickEvent("pk_confirm", "")
        @JvmField
        val pkEquipSelect = ClickEvent("pk_equip_select", "")
        @JvmField
        val prepayActionEvent = ClickEvent("prepay_action_event", "")
        // Despite its name, it is built like every other constant, and no other event here is made
        // from it.
        @JvmField
        val prototype = ClickEvent("prototype", "")
        @JvmField
        val quickCoinBuyClick = ClickEvent("quick_coin_buy_click", "")
        @JvmField
        val quickCoinBuyCloseClick = ClickEvent("quick_coin_buy_close_click", "")
        @JvmField
        val recentFilterAdd = ClickEvent("recent_filter_add", "")
        @JvmField
        val recentFilterEditTitle = ClickEvent("recent_filter_edit_title", "")
        @JvmField
        val recentFilterItemClick = ClickEvent("recent_filter_item_click", "")
        @JvmField
        val recentFilterMore = ClickEvent("recent_filter_more", "")
        @JvmField
        val recentFilterSetCommon = ClickEvent("recent_filter_set_common", "")
        @JvmField
        val searchClick = ClickEvent("search_click", "")
        @JvmField
        val seeLongArticle = ClickEvent("see_long_article", "")
        @JvmField
        val sellingStrategy = ClickEvent("selling_strategy", "")
        @JvmField
        val shareActionEvent = ClickEvent("share_action_event", "")
        @JvmField
        val shareBaseEvent = ClickEvent("share_base_event", "")
        @JvmField
        val shieldOptionClick = ClickEvent("shield_option_click", "")
        @JvmField
        val showMoreNotSplitEquip = ClickEvent("show_more_not_split_equip", "")
        @JvmField
        val sortItemClick = ClickEvent("sort_item_click", "")
        @JvmField
        val submitButton = ClickEvent("submit_button", "")
        @JvmField
        val submitClick = ClickEvent("submit_click", "")
        // Like prototype above, an ordinary constant whose name gives it no special role in this
        // class.
        @JvmField
        val template = ClickEvent("template", "")
        @JvmField
        val topicEquipClick = ClickEvent("topic_equip_click", "")
        @JvmField
        val useExposureCard = ClickEvent("use_exposure_card", "")
        @JvmField
        val videoEquipCardClick = ClickEvent("video_equip_card_click", "")
        @JvmField
        val videoFeedAdClick = ClickEvent("video_feed_ad_click", "")
        @JvmField
        val videoGiftCardClick = ClickEvent("video_gift_card_click", "")
        @JvmField
        val videoServiceTagClick = ClickEvent("video_service_tag_click", "")
        @JvmField
        val videoTopicCardClick = ClickEvent("video_topic_card_click", "")
        // Upper-case names resume here after the camel-case block and are not sorted into the list
        // above; their tids follow the lower-cased rule again.
        @JvmField
        val CART_ACTIVITY_CLICK = ClickEvent("cart_activity_click", "")
        @JvmField
        val DIY_DESC_CLICK_EXPOSURED = ClickEvent("diy_desc_click_exposured", "")
        @JvmField
        val DIY_GUIDE_CLICK = ClickEvent("diy_guide_click", "")
        @JvmField
        val DIY_TIP_CLICK = ClickEvent("diy_tip_click", "")
        @JvmField
        val DIY_TOGGLE_VIEW = ClickEvent("diy_toggle_view", "")
        @JvmField
        val POPULAR_LIST_TAB_CLICK = ClickEvent("popular_list_tab_click", "")
        @JvmField
        val SIMILAR_RECOMMEND_TAB_CLICK = ClickEvent("similar_recommend_tab_click", "")
        @JvmField
        val PRESENT_ENTRY = ClickEvent("present_entry", "")
        @JvmField
        val LOCATION_CLICK = ClickEvent("location_click", "")
        @JvmField
        val SCREENSHOT_SAVED = ClickEvent("screenshot_saved", "")
        // Distinct from FILTER_CHANGED above; nothing in this class merges reports under the two
        // tids.
        @JvmField
        val FILTER_CONDITION_CHANGED = ClickEvent("filter_condition_changed", "")
        @JvmField
        val CLEAR_ALL_FILTER = ClickEvent("clear_all_filter", "")
        @JvmField
        val GET_CAPTCHA = ClickEvent("get_captcha", "")
        @JvmField
        val ROLE_SWITCH_OTHER_ROLE = ClickEvent("role_switch_other_role", "")
        @JvmField
        val ROLE_SWITCH_SELECT_ALL = ClickEvent("role_switch_select_all", "")
        @JvmField
        val ROLE_SWITCH_ITEM_TOGGLE = ClickEvent("role_switch_item_toggle", "")
        @JvmField
        val ROLE_SWITCH_DELETE_ROLE = ClickEvent("role_switch_delete_role", "")
        @JvmField
        val TIME_CARD_DETAIL = ClickEvent("time_card_detail", "")
        @JvmField
        val TIME_CARD_TREASURE_HUNT = ClickEvent("time_card_treasure_hunt", "")
        @JvmField
        val TIME_CARD_PAY_CONTINUE = ClickEvent("time_card_pay_continue", "")
        @JvmField
        val APP_CLICK_RECOMMEND_TAB = ClickEvent("app_click_recommend_tab", "")
        @JvmField
        val CC_LIVE_SHOW_MORE_CLICK = ClickEvent("cc_live_show_more_click", "")
        @JvmField
        val CC_LIVE_ROOM = ClickEvent("cc_live_room", "")
        // The last prototype. A new one belongs in the companion like these, with @JvmField so
        // that Java reads it as a field, and with a tid not already used above.
        @JvmField
        val CC_MORE_LIVE = ClickEvent("cc_more_live", "")
    }
}
