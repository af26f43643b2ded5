/*
 * Adapts a list of Equip items to a RecyclerView with one footer slot holding an advertise banner
 * and a LoadMoreController. The footer's place depends on the item count: alone with no items,
 * after the single item with one, and at position 2 with two or more, so later items sit one row
 * below their list index. getItemCount, getItemViewType and toDataPosition all encode this layout,
 * and onBindViewHolder relies on them to tag each content row with its list index for the click
 * listener. addAll and setDatas only change the list; the caller has to notify the RecyclerView.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ViewConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.ContentViewHolder;
import com.netease.cbg.viewholder.LoadMoreController;
import com.netease.cbg.viewholder.ViewHolderFactory;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;
import com.netease.xyqcbg.widget.AdvertiseBanner;

import java.util.ArrayList;
import java.util.List;

public class MainHomeAdapter extends RecyclerView.Adapter<MainHomeAdapter._ViewHolder> {
    public static Thunder sPatchThunder;

    /**
     * One footer view for the adapter's whole life; since a View can have only one parent,
     * onCreateViewHolder detaches it before handing it to a new holder.
     */
    private LinearLayout footerLayout;
    private LoadMoreController loadMoreController;

    private ViewConfig viewConfig;
    /**
     * Backing list; RecyclerView positions differ from indices here once there are two or more
     * items, see toDataPosition.
     */
    private List<Equip> equips;
    private View.OnClickListener itemClickListener;
    private AdvertiseBanner banner;

    /** The footer slot holds the product's list banner ("banner_advertise"). */
    public MainHomeAdapter(Context context) {
        viewConfig = ViewConfig.getInstance();
        equips = new ArrayList<>();
        footerLayout = new LinearLayout(context);
        banner = new AdvertiseBanner(context);
        footerLayout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreController = new LoadMoreController(footerLayout);
        // Runs once here so the banner starts shown or hidden; later changes need an explicit
        // call.
        updateBanners();
    }

    public void addAll(List<Equip> list) {
        equips.addAll(list);
    }

    public void setDatas(List<Equip> list) {
        equips.clear();
        equips.addAll(list);
    }

    public Equip getEquip(int position) {
        return equips.get(position);
    }

    /** The listener gets the item's data position, read from the row's tag. */
    public void setOnItemClickListener(final FlowRecyclerViewHelper.OnItemClickListener listener) {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the list index set in onBindViewHolder, passed as both position and
                // id; the cast takes the row to be a direct child of the RecyclerView.
                int position = (Integer) v.getTag();
                listener.onItemClick((RecyclerView) v.getParent(), v, position, position);
            }
        };
    }

    /** Shows the product's list banners; with none the banner is hidden. */
    public void updateBanners() {
        List<Advertise> advertises = ProductFactory.getCurrent().getProductAdvertiseLoader().getBannerAdvertises();
        if (advertises == null || advertises.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setBanners(advertises, 3);
    }

    public void release() {
        banner.release();
    }

    protected class _ViewHolder extends RecyclerView.ViewHolder {
        //控件放入加载更多,公用的布局,若有返回数据控件则传入相应ContentViewHolder,否则为null
        public ViewGroup container;
        public ContentViewHolder contentViewHolder;

        public _ViewHolder(ViewGroup itemView) {
            super(itemView);
            container = itemView;
        }

        public _ViewHolder(ViewGroup itemView, ContentViewHolder contentViewHolder) {
            super(itemView);
            container = itemView;
            this.contentViewHolder = contentViewHolder;
        }
    }

    @Override
    public _ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[] { ViewGroup.class, int.class };
            if (ThunderUtil.canDrop(new Object[] { parent, new Integer(viewType) }, parameters, this,
                    sPatchThunder, false, 4165)) {
                return (MainHomeAdapter._ViewHolder) ThunderUtil.drop(new Object[] { parent, new Integer(viewType) },
                        parameters, this, sPatchThunder, false, 4165);
            }
        }
        // 2：footer，1：content
        if (viewType == 2) {
            // Removing it from its old parent first avoids the exception Android raises when a
            // view that has a parent is added again.
            if (footerLayout.getParent() != null) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            footerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new _ViewHolder(footerLayout);
        } else if (viewType == 1) {
            // Content rows wrap the view built by ViewHolderFactory for the configured content
            // type in a full-width vertical LinearLayout.
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            ContentViewHolder contentViewHolder = ViewHolderFactory.create(layout, viewConfig.getContentType());
            layout.addView(contentViewHolder.mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new _ViewHolder(layout, contentViewHolder);
        } else {
            // The unpatched getItemViewType returns only 1 or 2, so this empty row is a fallback.
            LinearLayout layout = new LinearLayout(parent.getContext());
            return new _ViewHolder(layout);
        }
    }

    private  void updateLoadMore(){
        if (sPatchThunder != null) {
            Class[] parameters = null;
            if (ThunderUtil.canDrop(new Object[] {  }, parameters, this,
                    sPatchThunder, false, 4166)) {
                ThunderUtil.dropVoid(new Object[] {  }, parameters, this,
                        sPatchThunder, false, 4166);
                return;
            }
        }
        // Tells the controller whether any item exists; onBindViewHolder calls this after every
        // bind.
        loadMoreController.setHasData(equips.size()>0);
    }
    @Override
    public int getItemCount() {
        if (sPatchThunder != null) {
            Class[] parameters = null;
            if (ThunderUtil.canDrop(new Object[] {  }, parameters, this,
                    sPatchThunder, false, 4167)) {
                return (Integer) ThunderUtil.drop(new Object[] {  }, parameters, this,
                        sPatchThunder, false, 4167);
            }
        }
        // footer分析，size=0：footer；size=1：content，footer；size>=2：第3项为footer，其余为content
        return equips.size() + 1;
    }

    @Override
    public void onBindViewHolder(MainHomeAdapter._ViewHolder holder, int position) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[] { _ViewHolder.class, int.class };
            if (ThunderUtil.canDrop(new Object[] { holder, new Integer(position) }, parameters, this,
                    sPatchThunder, false, 4170)) {
                ThunderUtil.dropVoid(new Object[] { holder, new Integer(position) }, parameters, this,
                        sPatchThunder, false, 4170);
                return;
            }
        }
        // Content row: the list index goes into the tag for the click listener, and the item bound
        // is the one at that index.
        if (getItemViewType(position) == 1) {
            Equip equip = null;
            holder.itemView.setTag(toDataPosition(position));
            holder.itemView.setOnClickListener(itemClickListener);
            equip = equips.get(toDataPosition(position));
            holder.contentViewHolder.bind(equip, false);
        } else if (getItemViewType(position) == 2) {
            // The footer is made visible whenever it is bound, and the load-more state is
            // refreshed after either branch.
            loadMoreController.setFooterVisible(true);
        }
        updateLoadMore();
    }

    /**
     * Maps a content row's position to its list index. With two or more items row 2 is the footer,
     * so rows above it keep their number and rows below drop by one: with 4 items, rows 0, 1, 3, 4
     * map to 0, 1, 2, 3. Row 2 itself is never mapped, as only content rows reach here. With fewer
     * items no footer precedes content, so the position is returned as is.
     */
    private int toDataPosition(int position) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[] { int.class };
            if (ThunderUtil.canDrop(new Object[] { new Integer(position) }, parameters, this,
                    sPatchThunder, false, 4171)) {
                return (Integer) ThunderUtil.drop(new Object[] { new Integer(position) }, parameters, this,
                        sPatchThunder, false, 4171);
            }
        }
        if (equips.size() >= 2) {
            if (position <= 2) {
                return position;
            } else {
                return position - 1;
            }
        } else {
            return position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (sPatchThunder != null) {
            Class[] parameters = new Class[] { int.class };
            if (ThunderUtil.canDrop(new Object[] { new Integer(position) }, parameters, this,
                    sPatchThunder, false, 4172)) {
                return (Integer) ThunderUtil.drop(new Object[] { new Integer(position) }, parameters, this,
                        sPatchThunder, false, 4172);
            }
        }
        // Must agree with getItemCount and toDataPosition: 0 items gives a lone footer, 1 item
        // gives content then footer, and with more the third row is the footer; with 2 items, rows
        // 0 and 1 are content and row 2 the footer.
        if (equips.size() == 0) {
            return 2;
        } else if (equips.size() == 1) {
            if (position == 0) {
                return 1;
            }else{
                return 2;
            }
        } else {
            if (position == 2) {
                return 2;
            } else {
                return 1;
            }
        }
    }
}
