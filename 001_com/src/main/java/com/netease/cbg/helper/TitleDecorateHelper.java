/*
 * Puts the current product's left and right title decoration icons into the two given image views,
 * loading each icon from the static file store. Both icons must be configured. If either one is
 * empty, load returns before touching either view, so both views keep what they showed before.
 */
package com.netease.cbg.helper;

import android.widget.ImageView;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;

import java.io.File;

public class TitleDecorateHelper {
    public static Thunder thunder;
    private ImageView leftView;
    private ImageView rightView;

    public TitleDecorateHelper(ImageView leftView, ImageView rightView) {
        this.leftView = leftView;
        this.rightView = rightView;
    }

    public void load() {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts call id 2636,
        // ThunderUtil.dropVoid runs instead of the loading below.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2636)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2636);
            return;
        }
        ProductFactory factory = ProductFactory.getCurrent();
        if (factory.Config.titleDecorateLeftIcon.isEmpty()
                || factory.Config.titleDecorateRightIcon.isEmpty()) {
            return;
        }
        // Each configured icon name is resolved to a local file by StaticFileManager, and the File
        // is passed straight to ImageHelper.
        File leftFile = StaticFileManager.getInstance().getStaticFile(factory.Config.titleDecorateLeftIcon.value());
        File rightFile = StaticFileManager.getInstance().getStaticFile(factory.Config.titleDecorateRightIcon.value());
        ImageHelper.getInstance().display(leftView, leftFile);
        ImageHelper.getInstance().display(rightView, rightFile);
    }
}
