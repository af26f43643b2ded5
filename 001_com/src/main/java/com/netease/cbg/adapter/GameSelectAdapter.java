/*
 * Fills one grid cell per GameInfo: the icon, an optional corner flag, the name split over two
 * lines when long, and a recent-login marker. A recycled convertView is reused through the
 * GameSelectHolder stored under the R.layout.game_grid_item tag key, so every field is set again
 * on each call to clear the previous game's values.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.viewholder.GameSelectHolder;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.net.ImageLoader;

public class GameSelectAdapter extends ListBaseAdapter<GameInfo> {
    // hotfix hook: when set, patched methods may be redirected
    public static Thunder patchThunder;

    public GameSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (patchThunder != null) {
            Class[] types = {int.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, types, this, patchThunder, false, 14874)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, types, this, patchThunder, false, 14874);
            }
        }
        ThunderUtil.canTrace(14874);
        GameInfo game = getItem(position);

        GameSelectHolder h;
        // New cells are inflated with no parent; a reused convertView must carry a
        // GameSelectHolder under this tag key, or h will be null.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.game_grid_item, null);
            h = new GameSelectHolder(convertView);
            convertView.setTag(R.layout.game_grid_item, h);
        } else {
            h = (GameSelectHolder) convertView.getTag(R.layout.game_grid_item);
        }

        /* 设置游戏图标 */
        ImageLoader.ImageRequest request = new ImageLoader.ImageRequest(h.iconView, game.icon);
        ImageLoader.getInstance().load(request);

        /* 设置游戏右上角小图标 */
        if (TextUtils.isEmpty(game.gameFlag)) {
            // A null or empty gameFlag hides the flag view; any other value makes it visible and
            // loads it as webp.
            h.flagView.setVisibility(View.GONE);
        } else {
            h.flagView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWebp(h.flagView, game.gameFlag);
        }
        /*游戏标识*/
        h.identifier = game.identifier;

        /* 设置名称 */
        String name = game.name;
        // Names longer than six characters break after the sixth: "ABCDEFGHI" becomes
        // "ABCDEF\nGHI". game.name must be non-null.
        if (name.length() > 6) {
            name = name.substring(0, 6) + "\n" + name.substring(6);
        }
        h.nameView.setText(name);

        /*最近登录标识*/
        h.recentLoginView.setVisibility(game.recent_login ? View.VISIBLE : View.GONE);


        // The returned view is the same instance when convertView was passed in.
        return convertView;
    }
}
