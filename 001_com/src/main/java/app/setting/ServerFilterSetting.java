/*
 * Stores one product's server filter choices in its own preference store, named
 * "<productName>_filter_view_setting". The selection mode is kept as three booleans that
 * setServerSelectionType always writes together. getSelectedServerType maps those booleans back to
 * codes 1 to 4, and the select and reset methods just call setServerSelectionType with a fixed
 * code. Saving the chosen server or the current-server choice also writes a fresh random UUID into
 * lastSelectedServerChangeTag, so any copy of the previous tag held elsewhere stops matching.
 * Every non-constructor method first asks ThunderUtil whether the call can be dropped while
 * thunder is set.
 */
package app.setting;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.ServerTypeInfo;

import java.util.UUID;

import app.preference.BooleanPref;
import app.preference.StringPref;
import app.thunder.ThunderInitializer;

/**
 * 关于筛选视图的内部设置
 */
public class ServerFilterSetting extends PrefsWrapper {
    public static Thunder thunder;

    //是否设置过当前区服筛选
    public final BooleanPref currentServerSetted;
    //上次选择的区服的筛选项
    public final BooleanPref currentServerSelected;
    //上次选择的区服信息描述
    public final StringPref lastSelectedServerInfo;
    //区服选择的变化标记，每次保存区服信息时更新
    public final StringPref lastSelectedServerChangeTag;
    public final StringPref argsChangeTag;

    //是否选择了所有区服，和筛选区服互斥
    public final BooleanPref allServerSelected;
    //是否选择了可购买的区服，和筛选区服互斥
    private final BooleanPref canBuyServerSelected;
    //指定的服务器
    private final BooleanPref appointServerSelected;

    public ServerFilterSetting(String productName) {
        super(ThunderInitializer.getAppContext(),
                String.format("%s_filter_view_setting", productName));
        currentServerSetted = new BooleanPref("key_is_current_server_setted", this, false);
        currentServerSelected = new BooleanPref("key_is_current_server_select", this, false);
        lastSelectedServerInfo = new StringPref("key_last_selected_server_info", this);
        // Both change tags read as "no_change" until a UUID is written over them.
        lastSelectedServerChangeTag = new StringPref("key_last_selected_server_change_tag", this, "no_change");
        argsChangeTag = new StringPref("key_args_change_tag", this, "no_change");

        allServerSelected = new BooleanPref("key_all_server_selected", this);
        canBuyServerSelected = new BooleanPref("key_canbuy_server_selected", this);
        // The key strings are what is persisted, so changing any of them, this one included,
        // leaves previously saved values unread.
        appointServerSelected = new BooleanPref("ke_appoint_server_selected",this);
    }

    /**
     * 保存所选区服的筛选项。
     */
    public void setCurrentServerSelected(boolean selected) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{selected}, new Class[]{boolean.class}, this, thunder, false, 21848)) {
            ThunderUtil.dropVoid(new Object[]{selected}, new Class[]{boolean.class}, this, thunder, false, 21848);
            return;
        }
        ThunderUtil.canTrace(21848);
        // Marks that a choice was made at all, so a stored false can be told apart from never
        // having chosen.
        this.currentServerSetted.enable();
        this.currentServerSelected.write(selected);
        // 刷新区服变化标记
        this.lastSelectedServerChangeTag.write(UUID.randomUUID().toString());
    }

    /**
     * 保存筛选的服务器信息
     */
    public void saveLastSelectedServer(ServerTypeInfo serverInfo) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverInfo}, new Class[]{ServerTypeInfo.class}, this, thunder, false, 21850)) {
            ThunderUtil.dropVoid(new Object[]{serverInfo}, new Class[]{ServerTypeInfo.class}, this, thunder, false, 21850);
            return;
        }
        ThunderUtil.canTrace(21850);
        // The whole ServerTypeInfo is kept as one JSON string, and the change tag is refreshed
        // after it, as in setCurrentServerSelected.
        String json = JsonBundleUtils.toJson(serverInfo);
        lastSelectedServerInfo.write(json);
        lastSelectedServerChangeTag.write(UUID.randomUUID().toString());
    }

    /**
     * 保存服务器筛选类型
     *
     * @param selectionType 1 筛选，2 可购买区服，3 全服，4 指定区服
     */
    public void setServerSelectionType(int selectionType) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{selectionType}, new Class[]{int.class}, this, thunder, false, 21851)) {
            ThunderUtil.dropVoid(new Object[]{selectionType}, new Class[]{int.class}, this, thunder, false, 21851);
            return;
        }
        ThunderUtil.canTrace(21851);
        // Each flag becomes whether it matches the code. For 2, 3 or 4 exactly one flag is true;
        // for 1 or any other value all three are false, so, for example, 5 reads back as 1.
        canBuyServerSelected.write(2 == selectionType);
        allServerSelected.write(3 == selectionType);
        appointServerSelected.write(4 == selectionType);
    }

    /**
     * 获取当前设置的服务器筛选类型
     *
     * @return 1 筛选，2 可购买区服，3 全服，4 指定区服
     */
    public int getSelectedServerType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 21852)) {
            return (Integer) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 21852);
        }
        ThunderUtil.canTrace(21852);
        // The order only matters if more than one flag is true, which setServerSelectionType alone
        // never produces. The all-server flag wins, then can-buy, then appoint, and with none set
        // the mode is 1.
        if (allServerSelected.isEnabled()) {
            return 3;
        }
        if (canBuyServerSelected.isEnabled()) {
            return 2;
        }
        if (appointServerSelected.isEnabled()) {
            return 4;
        }
        return 1;
    }

    /**
     * 全服
     */
    public void selectAllServers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 21853)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 21853);
            return;
        }
        ThunderUtil.canTrace(21853);
        //互斥
        setServerSelectionType(3);
    }

    /**
     * 可购买区服
     */
    public void selectCanBuyServers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 21854)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 21854);
            return;
        }
        ThunderUtil.canTrace(21854);
        //互斥
        setServerSelectionType(2);
    }

    /**
     * 重置为筛选
     */
    public void resetServerSelection() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 21855)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 21855);
            return;
        }
        ThunderUtil.canTrace(21855);
        // Code 1 clears all three flags, which getSelectedServerType reads back as plain
        // filtering.
        setServerSelectionType(1);
    }

    /**
     * 指定区服筛选
     */
    public void selectAppointServers() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 21856)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 21856);
            return;
        }
        ThunderUtil.canTrace(21856);
        setServerSelectionType(4);
    }

}
