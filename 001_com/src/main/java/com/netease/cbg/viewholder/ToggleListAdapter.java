package com.netease.cbg.viewholder;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.netease.cbg.common.ToggleItem;

import java.util.ArrayList;
import java.util.List;

/** Adds one toggle button per item to the container; each button keeps its item's state. */
public class ToggleListAdapter {
    private final List<ToggleButton> buttons = new ArrayList<>();

    public ToggleListAdapter(ViewGroup container, List<ToggleItem> items) {
        for (final ToggleItem item : items) {
            ToggleButton button = new ToggleButton(container.getContext());
            button.setTextOn(item.title);
            button.setTextOff(item.title);
            button.setChecked(item.checked);
            button.setTag(item);
            container.addView(button);
            buttons.add(button);
        }
    }

    /** The listener hears every button; the button's tag is its ToggleItem, already updated. */
    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        for (ToggleButton button : buttons) {
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                    ((ToggleItem) view.getTag()).checked = checked;
                    listener.onCheckedChanged(view, checked);
                }
            });
        }
    }
}
