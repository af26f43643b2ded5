package com.netease.cc.fans.view;

import com.netease.cc.fans.model.CustomBadgeInfoModel;

/** Builds the fan badge drawn for a badge name and level. */
class BadgeDrawableFactory {
    static BadgeDrawable create(String name, int level, float textSize, CustomBadgeInfoModel customBadgeInfo) {
        return new BadgeDrawable(name, level, textSize);
    }
}
