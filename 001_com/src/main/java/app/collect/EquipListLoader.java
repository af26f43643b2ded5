/*
 * Configures an equipment list loader through public flags, a keyword, extra string parameters, a
 * click listener and a ScanAction. Every setter except setListener returns this, so the setters
 * can be chained in one expression. The boolean flags start false; the fields that hold objects
 * start null until a setter assigns them. No shown method reads these fields; they stay public so
 * other code can read or assign them directly.
 */
package app.collect;

import android.content.Context;

import com.netease.cbg.models.Equip;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EquipListLoader extends PagedEquipLoader<Equip> {

    public boolean showEmpty = false;
    public boolean reverse = false;
    public boolean withDetail;
    public boolean withExtra;
    public boolean autoLoad;
    public boolean filterOwned = false;
    /**
     * The setter stores this map by reference, so later changes to the caller's map are seen here.
     */
    public Map<String,String> extraParams;
    public boolean noCache = false;
    public SimpleEquipListAdapter.EquipClickListener listener;
    public boolean loadOnce = false;
    public String keyword;
    public ScanAction scanAction;

    public EquipListLoader(Context context, ListBaseAdapter<Equip> adapter) {
        super(context, adapter);
    }

    public EquipListLoader setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    public EquipListLoader setExtraParams(Map<String,String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public EquipListLoader setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        return this;
    }

    public EquipListLoader setLoadOnce(boolean loadOnce){
        this.loadOnce = loadOnce;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in the middle of a setter chain.
     */
    public void setListener(SimpleEquipListAdapter.EquipClickListener listener){
        this.listener = listener;
    }

    public EquipListLoader setScanAction(ScanAction scanAction) {
        this.scanAction = scanAction;
        return this;
    }

    public EquipListLoader setNoCache(boolean noCache) {
        this.noCache = noCache;
        return this;
    }

    public EquipListLoader setWithDetail(boolean withDetail) {
        this.withDetail = withDetail;
        return this;
    }

    public EquipListLoader setWithExtra(boolean withExtra) {
        this.withExtra = withExtra;
        return this;
    }

    public EquipListLoader setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    public EquipListLoader setFilterOwned(boolean filterOwned) {
        this.filterOwned = filterOwned;
        return this;
    }

    public EquipListLoader setKeyword(String keyword){
        this.keyword = keyword;
        return this;
    }

    /**
     * Any call that reaches this body throws AbstractMethodError rather than returning a list.
     */
    protected List parseItems(JSONObject result) {
        throw new AbstractMethodError();
    }
}
