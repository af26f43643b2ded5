/*
 * Shows up to nine games from the global config in a three-per-row GridLayout. The index picks the
 * list: 1 is the "手游" category, 2 is "端游", and any other value is the full game list. A longer
 * list is cut to nine, and a "more" button opens GameListActivity with the same index. Each cell
 * carries a ViewHolder tag, and a click passes its identifier to the host activity's listener.
 * onAttach sets that listener and onDetach clears it.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.legacy.widget.Space;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.OnNewMainFragmentListener;
import com.netease.cbg.common.RemoteImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.netease.cbg.common.OnNewMainFragmentListener} interface
 * to handle interaction events.
 * Use the {@link GameGridFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GameGridFragment extends Fragment {

    /**
     * Items and Space spacers are added in order. The spacing assumes each row holds five
     * children: an item, a spacer, an item, a spacer and an item.
     */
    private GridLayout mGridViewGames;
    private Button mBtnMore;
    private int mIndex = 0;
    private OnNewMainFragmentListener mListener;
    private List<GlobalConfigManager.GlobalConfigBase.GameInfo> mGameList;
    /**
     * Set to false when the list was cut to nine; this decides whether the "more" button is shown.
     */
    private boolean mIsShowComplete = true;

    public GameGridFragment() {
        // Required empty public constructor
    }

    public static GameGridFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        GameGridFragment fragment = new GameGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }
        mGameList = getGameList(mIndex);
        if (mGameList.size() > 9) {
            mGameList = mGameList.subList(0, 9);
            mIsShowComplete = false;
        }
    }

    private List<GlobalConfigManager.GlobalConfigBase.GameInfo> getGameList(int index) {
        List<GlobalConfigManager.GlobalConfigBase.GameInfo> list;
        switch (index) {
            case 1:
                list = GlobalConfigManager.GlobalConfig.getInstance().mGameCategory.get("手游");
                break;
            case 2:
                list = GlobalConfigManager.GlobalConfig.getInstance().mGameCategory.get("端游");
                break;
            default:
                list = GlobalConfigManager.GlobalConfig.getInstance().mGameList;
                break;
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_game_grid, container, false);
        mGridViewGames = (GridLayout) v.findViewById(R.id.gridView_game_list);
        mBtnMore = (Button) v.findViewById(R.id.btn_more_game);
        initGridView();
        initBtnMoreGame();
        return v;
    }

    private void initBtnMoreGame() {
        // The "more" button is only wired and made visible when games were left out.
        if (!mIsShowComplete) {
            mBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GameListActivity.class);
                    intent.putExtra("index", mIndex);
                    startActivity(intent);
                }
            });
            mBtnMore.setVisibility(View.VISIBLE);
        }
    }

    private void initGridView() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Item width is what remains after 86 dp, split in three. For example, at 1080 px and
        // density 3, 86 dp is 258 px, so (1080 - 258) / 3 = 274 px.
        int itemWidth = (displaymetrics.widthPixels - getDpSize(86)) / 3;
        for (int i = 0; i < mGameList.size(); i++) {
            fitSpacing(i);
            GlobalConfigManager.GlobalConfigBase.GameInfo item = mGameList.get(i);
            ViewHolder holder = new ViewHolder();
            // Inflated with no parent; GridLayout gives the view its own layout params when it is
            // added.
            View view = getActivity().getLayoutInflater().inflate(R.layout.game_grid_item, null);
            view.setOnClickListener(new _OnClickListener());
            holder.identifier = item.identifier;
            holder.imageViewIcon = (ImageView) view.findViewById(R.id.imageView_icon);
            holder.textViewTitle = (TextView) view.findViewById(R.id.textView_title);
            holder.textViewDesc = (TextView) view.findViewById(R.id.textView_desc);

            view.setTag(holder);
            ImageLoader.getInstance().displayImage(RemoteImageCache.getUrlWithCache(item.icon), holder.imageViewIcon);

            // The icon is made square at the computed item width.
            holder.imageViewIcon.getLayoutParams().width = itemWidth;
            holder.imageViewIcon.getLayoutParams().height = itemWidth;
            setGameName(holder.textViewTitle, item.name, itemWidth);
            setText(holder.textViewDesc, item.desc, itemWidth);
            mGridViewGames.addView(view);
        }
    }

    private void fitSpacing(int i) {
        // The first item needs no spacer before it.
        if (i == 0) {

        } else if (i % 3 == 0) {
            addLineSpace();
        } else {
            // Between items in a row, one 28 dp spacer fills the column between them.
            Space s = new Space(getActivity());
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.width = getDpSize(28);
            mGridViewGames.addView(s, param);
        }
    }

    private void addLineSpace() {
        for (int i = 0; i < 5; i++) {
            Space s = new Space(getActivity());
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.height = getDpSize(20);
            mGridViewGames.addView(s, param);
        }
    }

    /**
     * Tries 14 dp, then 13, then 12 until the text is narrower than maxWidth. If it doesn't fit
     * even at 12 dp, the loop ends with dp at 11 but the text keeps the last size set, 12 dp.
     */
    private void setGameName(TextView tv, String txt, int maxWidth) {
        int min_text_dp = 12;
        int max_text_dp = 14;
        int dp = max_text_dp;
        while (dp >= min_text_dp) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
            int width = (int) tv.getPaint().measureText(txt);
            if (width < maxWidth) {
                break;
            }
            dp--;
        }
        tv.setText(txt);
    }

    /**
     * The line count is the ceiling of width over maxWidth, capped at 2. With maxWidth 274, a
     * width of 300 gives 299 / 274 + 1 = 2, and a width of 0 gives -1 / 274 + 1 = 1, because
     * integer division truncates toward zero.
     */
    private void setText(TextView tv, String txt, int maxWidth) {
        int width = (int) tv.getPaint().measureText(txt);
        int lines = (width - 1) / maxWidth + 1;
        lines = Math.min(2, lines);
        tv.setLines(lines);
        tv.setText(txt);
    }

    /**
     * The pixel value is cut toward zero, not rounded.
     */
    private int getDpSize(float value) {
        return (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, value);
    }

    private float getRawSize(int unit, float value) {
        Resources res = getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }

    public void selectGame(String product) {
        if (mListener != null) {
            mListener.onGameSelected(product);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clearer message if the host activity does not implement
            // the listener.
            mListener = (OnNewMainFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectGame does nothing after detach.
        mListener = null;
    }

    private class _OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the ViewHolder set in initGridView, so the identifier matches the cell
            // that was clicked.
            ViewHolder holder = (ViewHolder) v.getTag();
            selectGame(holder.identifier);
        }
    }

    private class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewTitle;
        TextView textViewDesc;
        String identifier;
    }

}
