package run;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.activities.HomeActivity;

/** The way to an item: 分类, its kind, the item list (EquipListActivity), the item's row; each a tap. */
public final class Items {
    /** The item list last opened. */
    static Activity list;

    private Items() {
    }

    /** Opens the item of the kind (角色, 召唤兽, 装备) from its list; returns the item page once it shows the item. */
    public static EquipDetailActivity open(HomeActivity home, String kind, String name) {
        Journey.tab(home, "分类");
        Journey.until(() -> shown(home.getWindow().getDecorView(), R.id.gv_kinds) != null);
        GridView kinds = shown(home.getWindow().getDecorView(), R.id.gv_kinds);
        tapRow(kinds, kind);
        list = Journey.next(home);
        ListView rows = Views.find(list.findViewById(R.id.flow_listview_equip), ListView.class);
        Journey.until(() -> Views.texts(rows).contains(name));
        if ("设置排序错误".equals(Views.toast())) throw new AssertionError("the list's sort bar failed");
        Tap.text(rows, name);
        EquipDetailActivity item = (EquipDetailActivity) Journey.next(list);
        Journey.until(() -> Views.texts(item.getWindow().getDecorView()).contains(name));
        return item;
    }

    /** On an item list page (its list in layout_con): taps the item's row; returns the item page once it shows the text. */
    public static Activity openRow(Activity list, String name, String shows) {
        ListView rows = Views.find(list.findViewById(R.id.layout_con), ListView.class);
        Journey.until(() -> Views.rows(rows) > 0);
        tapRow(rows, name);
        Activity item = Journey.next(list);
        Journey.until(() -> Views.texts(item.getWindow().getDecorView()).contains(shows));
        return item;
    }

    /** Taps the list's laid-out row that shows the text, once the list shows it. */
    public static void tapRow(AdapterView<?> list, String text) {
        Journey.until(() -> Tap.row(list, text) != null);
        View row = Tap.drawn(Tap.row(list, text), text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
