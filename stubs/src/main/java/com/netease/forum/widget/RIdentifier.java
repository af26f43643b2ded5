package com.netease.forum.widget;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Stand-in for the forum SDK's resource ids (the maker's forum SDK, not rebuilt): the SDK finds its
 * resources by name in the host app; init looks each field's name up.
 */
public class RIdentifier {
    public static class id {
        public static int forum_sdk__actionbar;
        public static int forum_sdk__action_bar_back_bt;
        public static int forum_sdk__action_bar_back_icon;
        public static int forum_sdk__action_title;
        public static int forum_sdk__action_menu;
        public static int netease_mpay__actionbar_manage;
        public static int forum_sdk__activity_content;
        public static int forum_sdk__image;
    }

    public static class layout {
        public static int forum_sdk__actionbar_activity;
    }

    public static class drawable {
        public static int forum_sdk__menu_back;
    }

    public static class style {
        public static int ForumSDK_AppTheme;
    }

    public static void init(Context context) {
        for (Class<?> type : new Class<?>[]{id.class, layout.class, drawable.class, style.class}) {
            for (Field field : type.getFields()) {
                try {
                    field.setInt(null, context.getResources().getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
