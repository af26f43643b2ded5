/*
 * Holds the time card types in a list whose order matches the adapter rows one to one, so a
 * checked row position indexes straight into that list. setTypes rebuilds both the list and the
 * rows and checks the first row. setSelectedIdentifier can then move the check to a given card.
 * getSelectedType maps the checked position back to a type.
 */
package com.netease.xyqcbg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.xyqcbg.model.TimeCardType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the game of a special time card: one row per special type (its game), one of them checked,
 * and a confirm button that hands the choice to the listener.
 */
public class ChargeTypeDialog extends Dialog {
    /**
     * Index i here is row i of the adapter; setTypes keeps the two in step.
     */
    private final List<TimeCardType> types = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private final Button confirmButton;

    public ChargeTypeDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        // Single choice keeps at most one row checked, so getCheckedItemPosition names the choice.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        // Height 0 with weight 1 gives the list all the space left, which keeps the button visible
        // below it however many rows there are.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(confirmButton);
        setContentView(layout);
    }

    /** The listener runs on confirm, after which the dialog closes. */
    public void setOnConfirmListener(View.OnClickListener listener) {
        // Each call replaces the click handler. The listener runs before dismiss, so it can still
        // call getSelectedType.
        confirmButton.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }

    public void setTypes(List<TimeCardType> list) {
        types.clear();
        types.addAll(list);
        adapter.clear();
        for (TimeCardType type : types) {
            // A type with an empty game falls back to its name as the row label.
            adapter.add(TextUtils.isEmpty(type.game) ? type.name : type.game);
        }
        if (!types.isEmpty()) {
            // Resets the check to row 0, so call setSelectedIdentifier after setTypes, not before.
            listView.setItemChecked(0, true);
        }
    }

    /**
     * When no type has this identifier, the current check stays as it was.
     */
    public void setSelectedIdentifier(String cbgIdentifier) {
        for (int i = 0; i < types.size(); i++) {
            if (TextUtils.equals(types.get(i).cbgIdentifier, cbgIdentifier)) {
                listView.setItemChecked(i, true);
                return;
            }
        }
    }

    public TimeCardType getSelectedType() {
        int position = listView.getCheckedItemPosition();
        // With nothing checked the position is -1, and the range test turns it into null.
        return position >= 0 && position < types.size() ? types.get(position) : null;
    }
}
