package com.netease.cbgbase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

/** Small view and dialog helpers the screens share. */
public class ViewUtils {

    /** Padding given as left, right, top, bottom. */
    public static class ViewPadding {
        public int left;
        public int right;
        public int top;
        public int bottom;

        public ViewPadding(int left, int right, int top, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }

    /** Margins given as left, right, top, bottom. */
    public static class Margins extends ViewPadding {
        public Margins(int left, int right, int top, int bottom) {
            super(left, right, top, bottom);
        }
    }

    /** Disables the view for half a second, against double clicks. */
    public static void disableTemporarily(View view) {
        disableForDuration(view, 500);
    }

    public static void disableForDuration(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    /** A clicked option: guarded against a second click for a moment. */
    public static void onViewClicked(View view) {
        disableTemporarily(view);
    }

    /** Dismisses a showing dialog; a dialog whose window is gone is ignored. */
    public static void dismissSafely(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void closeDialog(Dialog dialog) {
        dismissSafely(dialog);
    }

    public static void setDialogWidth(Dialog dialog, int width) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = width;
        window.setAttributes(attrs);
    }

    public static void hideKeyboard(Dialog dialog) {
        KeyboardUtils.hideDialogKeyboard(dialog);
    }

    public static void setTransparentStatusBar(Activity activity) {
        ScreenUtils.makeStatusBarTransparent(activity);
    }

    /**
     * A new view of the android.widget (or android.view) class of that simple name, e.g.
     * "TextView", with the parent's default layout params when a parent is given.
     */
    public static View inflateByType(Context context, ViewGroup parent, String type) {
        View view;
        try {
            Class<?> cls;
            try {
                cls = Class.forName("android.widget." + type);
            } catch (ClassNotFoundException e) {
                cls = Class.forName("android.view." + type);
            }
            view = (View) cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("no view class " + type, e);
        }
        if (parent != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public static View createView(Context context, ViewGroup parent, String type) {
        return inflateByType(context, parent, type);
    }

    /** The position among the list's items, without its header rows. */
    public static int getRealPosition(ListView listView, int position) {
        return position - listView.getHeaderViewsCount();
    }

    /** The view inside a new FrameLayout that has the given padding. */
    public static FrameLayout wrapWithPadding(View view, ViewPadding padding) {
        FrameLayout container = new FrameLayout(view.getContext());
        container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        removeFromParent(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    public static FrameLayout wrapViewWithPadding(View view, ViewPadding padding) {
        return wrapWithPadding(view, padding);
    }

    /** The view, with margin layout params of the given margins. */
    public static View withMargins(View view, Margins margins) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        ViewGroup.MarginLayoutParams lp = old != null ? new ViewGroup.MarginLayoutParams(old)
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margins.left, margins.top, margins.right, margins.bottom);
        view.setLayoutParams(lp);
        return view;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Whether view is ancestor itself or lies inside it. */
    public static boolean isViewDescendant(View ancestor, View view) {
        if (ancestor == null || view == null) {
            return false;
        }
        View current = view;
        while (current != null) {
            if (current == ancestor) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /** The view's left and top within the given ancestor. */
    public static int[] getLocationInParent(ViewGroup parent, View view) {
        int[] parentLocation = new int[2];
        int[] viewLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        view.getLocationInWindow(viewLocation);
        return new int[]{viewLocation[0] - parentLocation[0], viewLocation[1] - parentLocation[1]};
    }
}
