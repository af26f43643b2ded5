package com.netease.epay.sdk.dark;

/**
 * 黑暗模式色值，id固定处理
 */
public final class R {

    private R() {
    }

    public static final class color {

        /**
         * Dialog background color。
         */
        public static final int epaysdk_alert_bg = 2131100072;

        /**
         * Dialog background mask color。
         */
        public static final int epaysdk_alert_mask_bg = 2131100073;

        /**
         * 标题栏返回按钮icon颜色
         */
        public static final int epaysdk_back_button_tint = 2131100074;

        /**
         * View background color。
         */
        public static final int epaysdk_bg = 2131100075;

        /**
         * Selected color of button  。
         */
        public static final int epaysdk_button_bg = 2131100076;

        /**
         * The click color of 'button'。
         */
        public static final int epaysdk_button_click_bg = 2131100077;

        /**
         * The click text of 'button'。
         */
        public static final int epaysdk_button_click_title = 2131100078;

        /**
         * Disable color of button。
         */
        public static final int epaysdk_button_disable_bg = 2131100079;

        /**
         * Disable text color of button。
         */
        public static final int epaysdk_button_disable_title = 2131100080;

        /**
         * Selected text color of button。
         */
        public static final int epaysdk_button_title = 2131100081;

        /**
         * disable border color of “cards list footer”
         */
        public static final int epaysdk_card_list_foot_border_disable = 2131100082;

        /**
         * enable border of “cards list footer”
         */
        public static final int epaysdk_card_list_foot_border_enable = 2131100083;

        /**
         * disable solid color of “cards list footer”
         */
        public static final int epaysdk_card_list_foot_solid_disable = 2131100084;

        /**
         * enable solid color of “cards list footer”
         */
        public static final int epaysdk_card_list_foot_solid_enable = 2131100085;

        /**
         * Background color when click on cell。
         */
        public static final int epaysdk_cell_bg = 2131100086;

        public static final int epaysdk_discount_child_frame = 2131100092;

        /**
         * Dashed lines。
         */
        public static final int epaysdk_divier_dottedLine = 2131100094;

        /**
         * Text color with more importance。
         */
        public static final int epaysdk_high_primary = 2131100095;

        /**
         * Text color with less importance。
         */
        public static final int epaysdk_high_secondary = 2131100096;

        /**
         * Highlight Color of keyboard button。
         */
        public static final int epaysdk_kbd_highlight_bg = 2131100097;

        /**
         * Text color with important。
         */
        public static final int epaysdk_low_primary = 2131100099;

        /**
         * Text color with unimportant。
         */
        public static final int epaysdk_low_secondary = 2131100100;

        /**
         * Color of title。
         */
        public static final int epaysdk_main_title = 2131100101;

        /**
         * Background of navigation bar。
         */
        public static final int epaysdk_nav_bg = 2131100102;

        /**
         * Text color with normal importance。
         */
        public static final int epaysdk_normal_primary = 2131100103;

        public static final int epaysdk_notice = 2131100104;

        public static final int epaysdk_security_kdb_bg = 2131100109;

        /**
         * Sub Title text color。
         */
        public static final int epaysdk_sub_title = 2131100110;

        /**
         * 超链接的文本颜色
         */
        public static final int epaysdk_text_link = 2131100111;

        /**
         * 弹框的背景色
         */
        public static final int epaysdk_v2_alert_bg = 2131100114;

        /**
         * 弹出提示框遮罩色
         */
        public static final int epaysdk_v2_alert_mask_bg = 2131100115;

        /**
         * 标题栏返回按钮icon颜色
         */
        public static final int epaysdk_v2_back_button_tint = 2131100116;

        /**
         * View background color。
         */
        public static final int epaysdk_v2_bg = 2131100117;

        public static final int epaysdk_v2_bind_account_bg = 2131100118;

        public static final int epaysdk_v2_bind_account_cell = 2131100119;

        public static final int epaysdk_v2_bind_bg = 2131100120;

        /**
         * 气泡背景色
         */
        public static final int epaysdk_v2_bubble_window_bg = 2131100121;

        /**
         * 气泡超链接
         */
        public static final int epaysdk_v2_bubble_window_link = 2131100122;

        /**
         * 气泡标题
         */
        public static final int epaysdk_v2_bubble_window_title = 2131100123;

        /**
         * Selected color of button。
         */
        public static final int epaysdk_v2_button_bg = 2131100124;

        /**
         * The click color of 'button'。
         */
        public static final int epaysdk_v2_button_click_bg = 2131100125;

        /**
         * The click text of 'button'。
         */
        public static final int epaysdk_v2_button_click_title = 2131100126;

        /**
         * Disable color of button。
         */
        public static final int epaysdk_v2_button_disable_bg = 2131100127;

        /**
         * Disable text color of button。
         */
        public static final int epaysdk_v2_button_disable_title = 2131100128;

        /**
         * Selected text color of button。
         */
        public static final int epaysdk_v2_button_title = 2131100129;

        /**
         * 银行卡优惠份数的背景色
         */
        public static final int epaysdk_v2_card_bank_discount_bg = 2131100130;

        public static final int epaysdk_v2_card_bank_discount_tip = 2131100131;

        /**
         * Background color when click on cell。
         */
        public static final int epaysdk_v2_cell_bg = 2131100132;

        public static final int epaysdk_v2_discount_child_frame = 2131100133;

        /**
         * 优惠文案颜色
         */
        public static final int epaysdk_v2_discount_text = 2131100134;

        /**
         * Dashed lines。
         */
        public static final int epaysdk_v2_divier_dottedLine = 2131100135;

        /**
         * Text color with more importance。
         */
        public static final int epaysdk_v2_high_primary = 2131100136;

        /**
         * Text color with less importance。
         */
        public static final int epaysdk_v2_high_secondary = 2131100137;

        /**
         * 降级挽留银行卡背景色
         */
        public static final int epaysdk_v2_item_card_retain_bg = 2131100138;

        /**
         * Highlight Color of keyboard button。
         */
        public static final int epaysdk_v2_kbd_highlight_bg = 2131100139;

        /**
         * Text color with important hints。
         */
        public static final int epaysdk_v2_low_primary = 2131100140;

        /**
         * Text color with unimportant hints。
         */
        public static final int epaysdk_v2_low_secondary = 2131100141;

        /**
         * Color of title。
         */
        public static final int epaysdk_v2_main_title = 2131100142;

        /**
         * Background of navigation bar。
         */
        public static final int epaysdk_v2_nav_bg = 2131100143;

        /**
         * Text color with normal importance。
         */
        public static final int epaysdk_v2_normal_primary = 2131100144;

        public static final int epaysdk_v2_pay_bg = 2131100146;

        public static final int epaysdk_v2_secondary_unusable_bg = 2131100147;

        public static final int epaysdk_v2_secondary_usable_bg = 2131100148;

        public static final int epaysdk_v2_security_kdb_bg = 2131100149;

        public static final int epaysdk_v2_shot_pwd_bg = 2131100150;

        /**
         * Sub Title text color。
         */
        public static final int epaysdk_v2_sub_title = 2131100151;

        /**
         * 超链接的文本颜色
         */
        public static final int epaysdk_v2_text_link = 2131100152;

        /**
         * Color of title。
         */
        public static final int epaysdk_v2_title = 2131100153;

        public static final int epaysdk_v2_title_bg = 2131100154;

        public static final int epaysdk_v3_Ad_BG = 2131100155;

        /**
         * 营销区块，负责引流营销的广告透明度较大的背景色
         */
        public static final int epaysdk_v3_Ad_BG_Light = 2131100156;

        /**
         * 次级广告提醒文字
         */
        public static final int epaysdk_v3_Ad_Text = 2131100157;

        /**
         * Main Interaction View BG。
         */
        public static final int epaysdk_v3_BG = 2131100158;

        /**
         * 浮层的背景，如 Notification 弹层、登录注册弹层等。
         */
        public static final int epaysdk_v3_BG_High = 2131100159;

        public static final int epaysdk_v3_BG_Highest = 2131100160;

        /**
         * 背景中较小的承载内容的面积。
         */
        public static final int epaysdk_v3_BG_Low = 2131100161;

        public static final int epaysdk_v3_Border = 2131100162;

        /**
         * 除边框外，基本无感知的修饰性元素，如分割线
         */
        public static final int epaysdk_v3_Border_Light = 2131100163;

        public static final int epaysdk_v3_Border_Primary = 2131100164;

        public static final int epaysdk_v3_Border_Primary_Light = 2131100165;

        public static final int epaysdk_v3_Btn_Else_Dis = 2131100166;

        public static final int epaysdk_v3_Btn_Primary = 2131100167;

        public static final int epaysdk_v3_Btn_Primary_Push = 2131100168;

        public static final int epaysdk_v3_Btn_Primary_Text = 2131100169;

        public static final int epaysdk_v3_Btn_Primary_Text_disable = 2131100170;

        public static final int epaysdk_v3_Btn_Primary_disable = 2131100171;

        public static final int epaysdk_v3_Btn_Secondary_Push = 2131100172;

        public static final int epaysdk_v3_Btn_Secondary_Text = 2131100173;

        /**
         * 辅助按钮的按压态
         */
        public static final int epaysdk_v3_Btn_Tertiary_Push = 2131100174;

        public static final int epaysdk_v3_Btn_Tertiary_Text = 2131100175;

        /**
         * 可以点击的图标
         */
        public static final int epaysdk_v3_ICON = 2131100176;

        /**
         * 弱化的ICON,用于提示
         */
        public static final int epaysdk_v3_ICON_Light = 2131100177;

        public static final int epaysdk_v3_ICON_Low = 2131100178;

        public static final int epaysdk_v3_Mask = 2131100179;

        /**
         * 主要按钮和重要文字信息
         */
        public static final int epaysdk_v3_Primary = 2131100180;

        /**
         * 用于遮罩区域突出主任务状态颜色
         */
        public static final int epaysdk_v3_Primary_BG = 2131100181;

        /**
         * 成功状态色。
         */
        public static final int epaysdk_v3_Success = 2131100182;

        public static final int epaysdk_v3_Text_Link = 2131100183;

        /**
         * 最次文字色。原则上不用于任何需要识读的文字相关信息，可用于 Loading 动画等无需识别语义的界面元素
         */
        public static final int epaysdk_v3_Text_Lowest = 2131100184;

        /**
         * 标题、重要文字信息，次要按钮
         */
        public static final int epaysdk_v3_Text_Primary = 2131100185;

        public static final int epaysdk_v3_Text_Secondary = 2131100186;

        /**
         * 弱化的文字色，用于输入文字的提示
         */
        public static final int epaysdk_v3_Text_Tertiary = 2131100187;

        private color() {
        }
    }

    public static final class drawable {

        public static final int epaysdk_actv_bg_addcard_top = 2131231741;
        public static final int epaysdk_bg_checked = 2131231756;
        public static final int epaysdk_bg_discount_add_card = 2131231769;
        public static final int epaysdk_bg_discount_add_card_no_amount = 2131231770;
        public static final int epaysdk_bg_discount_card = 2131231773;
        public static final int epaysdk_bg_discount_card_dis = 2131231774;
        public static final int epaysdk_bg_unchecked = 2131231802;
        public static final int epaysdk_ic_help = 2131231820;
        public static final int epaysdk_ic_key_del = 2131231821;
        public static final int epaysdk_ic_logo_2 = 2131231823;
        public static final int epaysdk_icon_arrow_up = 2131231835;
        public static final int epaysdk_icon_back = 2131231838;
        public static final int epaysdk_icon_cleanup = 2131231857;
        public static final int epaysdk_icon_close = 2131231859;
        public static final int epaysdk_icon_network_error = 2131231879;
        public static final int epaysdk_icon_no_discount = 2131231882;
        public static final int epaysdk_icon_no_pay = 2131231883;
        public static final int epaysdk_icon_not_choose = 2131231884;
        public static final int epaysdk_icon_orderinfo_show = 2131231888;
        public static final int epaysdk_icon_pay_choose_unfold = 2131231890;
        public static final int epaysdk_icon_search = 2131231901;
        public static final int epaysdk_icon_tips = 2131231908;
        public static final int epaysdk_market_wallet_bankcard = 2131231925;
        public static final int epaysdk_market_wallet_billlist = 2131231926;
        public static final int epaysdk_market_wallet_helper_center = 2131231927;
        public static final int epaysdk_market_wallet_online_service = 2131231928;
        public static final int epaysdk_market_wallet_setting = 2131231929;
        public static final int epaysdk_wallet_bg_tips = 2131231967;
        public static final int epaysdk_wallet_bg_tips_arrow = 2131231968;

        private drawable() {
        }
    }
}
