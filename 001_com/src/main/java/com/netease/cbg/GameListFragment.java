/*
 * Shows a list of games taken from the global configuration, chosen by an integer index passed in
 * the fragment arguments, and reports a tapped game's identifier to the hosting activity.
 * onCreateView reads the index, picks the list, inflates the layout and wires a 10 dp blank header
 * and footer, the adapter and the click listener. The adapter and the click listener both read the
 * same mGameList field. The click listener calls mListener, which onAttach sets from the activity
 * and onDetach clears.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.OnNewMainFragmentListener;
import com.netease.cbg.common.RemoteImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GameListFragment extends Fragment {

    /**
     * Used by getGameList: 1 and 2 pick a category, and any other value picks the full game list.
     */
    private int mIndex;
    private List<GlobalConfigManager.GlobalConfigBase.GameInfo> mGameList;

    /**
     * The index is stored in the arguments bundle so onCreateView can read it back, including
     * after the fragment is recreated.
     */
    public static GameListFragment newInstance(int index) {
        GameListFragment fg = new GameListFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fg.setArguments(args);
        return fg;
    }

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments mIndex stays 0, which getGameList maps to the full list.
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }
        mGameList = getGameList(mIndex);
        View v = inflater.inflate(R.layout.fragment_game_list, container, false);
        mListView = (ListView) v.findViewById(R.id.listView_game);
        initHeadView();
        mListView.setAdapter(new _ViewAdapter());
        mListView.setOnItemClickListener(new _OnItemClickListener());
        return v;
    }

    private List<GlobalConfigManager.GlobalConfigBase.GameInfo> getGameList(int index) {
        List<GlobalConfigManager.GlobalConfigBase.GameInfo> result;
        // Indexes 1 and 2 look up the configuration's category map by key. Every other value,
        // including 0, returns the configuration's mGameList field itself.
        switch (index) {
            case 1:
                result = GlobalConfigManager.GlobalConfig.getInstance().mGameCategory.get("手游");
                break;
            case 2:
                result = GlobalConfigManager.GlobalConfig.getInstance().mGameCategory.get("端游");
                break;
            default:
                result = GlobalConfigManager.GlobalConfig.getInstance().mGameList;
                break;
        }
        return result;
    }

    private void initHeadView() {
        mListView.addHeaderView(createBorderView(0));
        mListView.addFooterView(createBorderView(0));
    }

    /**
     * A colorRes of 0 means no background, so both current calls produce transparent spacers 10 dp
     * high that span the list width.
     */
    private FrameLayout createBorderView(int colorRes) {
        FrameLayout layout = new FrameLayout(getActivity());
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getDpSize(10));
        if (colorRes != 0) {
            layout.setBackgroundColor(getResources().getColor(colorRes));
        }
        layout.setLayoutParams(p);
        return layout;
    }

    private class _ViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only game rows; ListView accounts for the header and footer itself.
            return mGameList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // A recycled row is reused when offered, and icon, name and description are always
            // rebound so no stale data remains.
            if (convertView == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.game_list_item, parent, false);
            } else {
                v = convertView;
            }
            ImageView imgViewIcon = (ImageView) v.findViewById(R.id.imageview_icon);
            TextView txtName = (TextView) v.findViewById(R.id.txt_game_name);
            TextView txtDesc = (TextView) v.findViewById(R.id.txt_game_desc);
            final GlobalConfigManager.GlobalConfigBase.GameInfo item = mGameList.get(position);
            // The icon URL is passed through RemoteImageCache before the image loader fills the
            // row's ImageView asynchronously.
            ImageLoader.getInstance().displayImage(
                    RemoteImageCache.getUrlWithCache(item.icon),
                    imgViewIcon);
            txtName.setText(item.name);
            txtDesc.setText(item.desc);
            return v;
        }
    }

    private class _OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position includes the header row, so with one header a tap on position 1 maps to
            // game index 0.
            int data_index = position - mListView.getHeaderViewsCount();
            // header and footer border views are not game items
            if (data_index < 0 || data_index >= mGameList.size()) {
                return;
            }
            String identifier = mGameList.get(data_index).identifier;
            mListener.onGameSelected(identifier);
        }
    }

    private OnNewMainFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnNewMainFragmentListener; otherwise attaching
            // fails with a ClassCastException.
            mListener = (OnNewMainFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private int getDpSize(float value) {
        // applyDimension multiplies by the display density and the cast truncates, so 10 dp at
        // density 1.5 gives 15 px and at 1.33 gives 13 px.
        return (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    private float getRawSize(int unit, float value) {
        Resources res = getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }
}
