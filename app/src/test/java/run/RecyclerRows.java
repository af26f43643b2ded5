package run;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView's rows as its adapter binds them, whether or not the screen's placeholder
 * layouts leave room to show them: the row count and the texts of one row (as Views.texts).
 */
public final class RecyclerRows {
    private RecyclerRows() {
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    public static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return Views.texts(holder.itemView);
    }

    /** The texts of all rows, one after another. */
    public static String all(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count(list); i++) out.append(row(list, i));
        return out.toString();
    }
}
