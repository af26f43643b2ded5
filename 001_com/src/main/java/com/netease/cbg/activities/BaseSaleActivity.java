package com.netease.cbg.activities;

import android.view.View;

/**
 * Base of the sale pages (put on sale, modify price). Before a sale is sent the page lists what
 * will be sold as rows of its confirm dialog (EquipViewUtils.bindDialogItems draws them).
 */
public abstract class BaseSaleActivity extends CbgBaseActivity {

    /** One row of the confirm dialog: start text, middle text and end text, or a view of its own. */
    public static class DialogItem {
        public String startText;
        public String midText;
        public String endText;
        public String midBottomText;
        public String startBehindText;
        public String tipText;
        public boolean highlightEnd;
        public boolean strikeThrough;
        public View customView;

        public DialogItem(String startText, String midText, String endText) {
            this.startText = startText;
            this.midText = midText;
            this.endText = endText;
        }
    }

    /** A row of the sale summary; epay account rows are marked so they can be told apart. */
    public static class SaleInfoItem extends DialogItem {
        public boolean isEpayInfo;

        public SaleInfoItem(String startText, String midText, String endText) {
            super(startText, midText, endText);
        }
    }
}
