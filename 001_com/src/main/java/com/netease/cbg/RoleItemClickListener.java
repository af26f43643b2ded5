/*
 * Turns a tap in the role list into a role switch on the role picker page.
 */
package com.netease.cbg;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A tap on a role row chooses that role. */
public class RoleItemClickListener implements AdapterView.OnItemClickListener {
    private final RoleSelectActivity page;

    public RoleItemClickListener(RoleSelectActivity page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes page.roleList directly, so the rows must be in roleList's order.
        Map role = (Map) page.roleList.get(position);
        page.roleId = String.valueOf(role.get("roleid"));
        page.switchRole();
    }
}
