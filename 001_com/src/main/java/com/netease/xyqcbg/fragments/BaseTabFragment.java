package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cbg.R;

/**
 * A page of the xyq main screen's tab pager. A tab that shows another screen's fragment names it
 * in createPage; it is added once, with this tab's arguments.
 */
public class BaseTabFragment extends Fragment {

    /** The fragment this tab shows, or null when the tab draws its own view. */
    protected Fragment createPage() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.tab_page_container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.tab_page_container) != null) {
            return;
        }
        Fragment page = createPage();
        if (page != null) {
            page.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.tab_page_container, page).commit();
        }
    }
}
