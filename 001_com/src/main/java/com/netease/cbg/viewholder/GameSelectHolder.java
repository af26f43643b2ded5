package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * The views of one game in the game grid, and the identifier of the game it shows.
 */
public class GameSelectHolder {
    public final ImageView iconView;
    public final ImageView flagView;
    public final TextView nameView;
    public final View recentLoginView;
    public String identifier;

    public GameSelectHolder(View view) {
        iconView = view.findViewById(R.id.imageView_icon);
        flagView = view.findViewById(R.id.iv_game_flag);
        nameView = view.findViewById(R.id.textView_title);
        recentLoginView = view.findViewById(R.id.tv_recent_login);
    }
}
