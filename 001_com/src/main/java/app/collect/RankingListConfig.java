package app.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.xyqcbg.model.RankingListEntity;
import com.netease.xyqcbg.viewholders.RankingListHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * The ranking categories of RankingListActivity: one row per rank (RankingListHolder), parsed from
 * the "rank_list" array of query.py?act=rank_list.
 */
public class RankingListConfig extends PagedEquipLoader<RankingListEntity> {

    public RankingListConfig(Context context) {
        super(context, new ViewHolderAdapter<RankingListEntity, RankingListHolder>(context) {
            @Override
            protected RankingListHolder createViewHolder(int position, ViewGroup parent) {
                return new RankingListHolder(LayoutInflater.from(getContext()).inflate(R.layout.xyq_list_item_ranking, parent, false));
            }

            @Override
            protected void setUpdateView(RankingListHolder holder, int position) {
                holder.bindEntity(position, getItem(position));
            }
        });
    }

    /** A failed load shows its reload button in view, which reloads for target. */
    public void bindReloadView(Object target, View view) {
        setReloadTarget(target, view);
    }

    @Override
    protected List<RankingListEntity> parseItems(JSONObject json) {
        return RankingListEntity.parseList(json.optJSONArray("rank_list"));
    }
}
