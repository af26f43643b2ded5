/*
 * Fills a caller-supplied container with one tappable cell for each home entrance in the current
 * product config. Each cell shows the entry's name and an icon loaded from the static file store.
 * Tapping a cell runs the entry's action through InnerActionHelper and records a click with the
 * entry's tracking id. initEntrance removes all child views first, so calling it again rebuilds
 * the cells instead of adding a second set. Every method first lets ThunderUtil take over the call
 * when the static thunder hook is set and canDrop accepts it.
 */
package com.netease.cbg.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.HomeEntrance;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ScreenUtil;

import java.util.List;

public class HomeEntranceHelper {
    public static Thunder thunder;
    ViewGroup parentView;

    public HomeEntranceHelper(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void initEntrance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2611)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2611);
            return;
        }
        parentView.removeAllViews();

        ProductFactory productFactory = ProductFactory.getCurrent();
        List<HomeEntrance> entrances = productFactory.Config.homeEntrance.getDatas();
        // A null entrance list leaves the container empty, because its old cells were already
        // removed above.
        if (entrances != null) {
            for (final HomeEntrance entrance : entrances) {
                // Inflating with the parent but attachToRoot false applies the parent's layout
                // params type without adding the view; it is added below with an explicit width.
                View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_home_entrance, parentView, false);
                final HomeEntranceViewHolder holder = new HomeEntranceViewHolder(view);
                holder.name.setText(entrance.name);
                // The icon name is resolved to a local file by StaticFileManager and turned into a
                // file URI string, which is what ImageHelper is given.
                String iconPath = StaticFileManager.getInstance().getStaticFile(entrance.icon).toURI().toString();
                ImageHelper.getInstance().display(holder.icon, iconPath);
                // Each cell gets a quarter of the screen width after padding_L is taken off both
                // sides. For example, a 1080px screen with 30px padding gives (1080 - 60) / 4 =
                // 255px per cell.
                int width = (ScreenUtil.getWidth(parentView.getContext()) - ResourceUtil.getDimensionPixelSize(R.dimen.padding_L) * 2) / 4;
                parentView.addView(holder.mView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

                holder.mView.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2610)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2610);
                            return;
                        }
                        // entrance is the final loop variable captured by this listener, so each
                        // cell acts on its own entry's action and tracking id.
                        InnerActionHelper.getInstance().perform(v.getContext(), entrance.action);
                        TrackerHelper.get().trace(new ClickAction(entrance.log_tid, ""));
                    }
                });
            }
        }
    }

    /**
     * Looks up the icon and name views once in the inflated list_item_home_entrance layout, so
     * initEntrance can fill them directly.
     */
    public class HomeEntranceViewHolder extends AbsViewHolder {
        ImageView icon;
        TextView name;

        public HomeEntranceViewHolder(View view) {
            super(view);
            icon = (ImageView) findViewById(R.id.iv_icon);
            name = (TextView) findViewById(R.id.tv_name);
        }
    }
}
