/*
 * Gives typed access to the root LinearLayout and three views of activity_auto_topic_page: a
 * loading LinearLayout, a TabLayout and a ViewPager. inflate builds the tree, and bind finds
 * loading_container, topic_tab_layout and topic_view_pager in that order. It throws a
 * NullPointerException naming the first one that is missing.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_auto_topic_page.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityAutoTopicPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final TabLayout topicTabLayout;

    @NonNull
    public final ViewPager topicViewPager;

    /**
     * Private; instances come only from bind after all three lookups succeed.
     */
    private ActivityAutoTopicPageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout loadingContainer,
            @NonNull TabLayout topicTabLayout,
            @NonNull ViewPager topicViewPager) {
        this.rootView = rootView;
        this.loadingContainer = loadingContainer;
        this.topicTabLayout = topicTabLayout;
        this.topicViewPager = topicViewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAutoTopicPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutoTopicPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. The inflater returns the layout root because
        // attach is false, and addView below attaches it when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_auto_topic_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutoTopicPageBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the most recent lookup, so a break reports exactly the view
        // that failed.
        missingId: {
            id = R.id.loading_container;
            LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }
            id = R.id.topic_tab_layout;
            TabLayout topicTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (topicTabLayout == null) {
                break missingId;
            }
            id = R.id.topic_view_pager;
            // Must resolve to a ViewPager; a view of another class there throws ClassCastException
            // instead of the missing-view error.
            ViewPager topicViewPager = ViewBindings.findChildViewById(rootView, id);
            if (topicViewPager == null) {
                break missingId;
            }
            return new ActivityAutoTopicPageBinding((LinearLayout) rootView, loadingContainer, topicTabLayout, topicViewPager);
        }
        // Example: if topic_view_pager alone is missing, the first two lookups pass and the
        // message ends with id/topic_view_pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
