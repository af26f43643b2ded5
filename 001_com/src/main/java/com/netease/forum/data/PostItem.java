/*
 * Holds one post of a thread and turns its HTML message into display form. getDisplayMessage first
 * rewrites a locked div block into a replyToView element, then rewrites cbg tags into img tags
 * with a cbg: source. Posts are equal when pid and tid both match.
 */
package com.netease.forum.data;

import android.text.TextUtils;

public class PostItem {
    public int position;
    public int tid;
    public int first;
    public int pid;
    public int authorid;
    public String author;
    public String dateline;
    public int dbdateline;
    public String message;
    public String signature;
    public int number;
    public int memberstatus;
    public int anonymous;
    public String groupiconid;
    public int groupid;
    public int status;
    public int adminid;
    public String username;
    public int attachment;
    public int replycredit;

    /**
     * <div class="locked"> ==> <replyToView class="locked">
     * </div> ==> </replyToView>
     *
     * @return message
     */
    public String replaceLockedDiv() {
        if (TextUtils.isEmpty(message)) {
            return message;
        }

        // Works on a copy and rewrites the first </div> after the first locked opening tag; for
        // example, <div class="locked">hi</div>x becomes <replyToView
        // class="locked">hi</replyToView>x.
        String ret = new String(message);
        boolean replaced = false;
        final String div_1 = "<div class=\"locked\">";
        final String div_2 = "</div>";
        int pos = ret.indexOf(div_1);
        if (pos >= 0) {
            int end = ret.indexOf(div_2, pos);
            if (end >= 0) {
                ret = ret.substring(0, end)
                        + "</replyToView>"
                        + ret.substring(end + div_2.length(), ret.length());
                replaced = true;
            }
        }

        // Without a closing tag nothing is rewritten, so the opening tags are left as they were.
        if (!replaced) {
            return message;
        }

        ret = ret.replace(div_1, "<replyToView class=\"locked\">");
        return ret;
    }

    /**
     * Uses its argument, not the field, so it can work on the output of replaceLockedDiv;
     * <cbg>abc</cbg> becomes <img src="cbg:abc"></img>.
     */
    public String replaceCbgTags(String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        message = message.replace("<cbg>", "<img src=\"cbg:");
        message = message.replace("</cbg>", "\"></img>");
        return message;
    }

    public String getDisplayMessage() {
        return replaceCbgTags(replaceLockedDiv());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!(o instanceof PostItem)) {
            return false;
        } else {
            PostItem item = (PostItem) o;
            return item.pid == this.pid && item.tid == this.tid;
        }
    }
}
