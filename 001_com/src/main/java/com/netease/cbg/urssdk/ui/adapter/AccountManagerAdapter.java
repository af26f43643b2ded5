/*
 * Feeds a list view with stored accounts plus, outside edit mode, one trailing "添加帐号" row. getItem
 * returns null for that trailing position, and getView uses the null to draw the add row instead
 * of an account. Edit mode shows each row's delete button, whose tag carries the account for the
 * listener, and hides the check mark that otherwise marks the account saved as current.
 */
package com.netease.cbg.urssdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.UrsAccountSetting;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.loginapi.expose.vo.LoginOptions;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerAdapter extends BaseAdapter {

    private Context context;
    private View.OnClickListener deleteListener;
    private List<UrsAccountInfo> accounts = new ArrayList<>();
    private boolean editMode;

    public AccountManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list; as with any BaseAdapter, the view only redraws after
     * notifyDataSetChanged.
     */
    public void setUrsAccountInfos(List<UrsAccountInfo> infos) {
        accounts.clear();
        accounts.addAll(infos);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        // With 3 accounts this is 4 in normal mode, the last being the add row, and 3 in edit
        // mode.
        return accounts.size() + (editMode ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        if (position >= accounts.size()) {
            return null;
        }
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.urs_list_item_accout, parent, false);
        }
        UrsAccountInfo item = (UrsAccountInfo) getItem(position);
        TextView tvAccount = (TextView) convertView.findViewById(R.id.tv_urs);
        TextView tvAccountType = (TextView) convertView.findViewById(R.id.tv_account_type);
        Button btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_account_icon);
        ImageView ivCurrent = (ImageView) convertView.findViewById(R.id.iv_current_account);

        // Null only for the trailing add row, so every per-account view is hidden there.
        if (item == null) {
            tvAccount.setText("添加帐号");
            ivIcon.setImageResource(R.drawable.urs_ic_add_account);
            tvAccountType.setVisibility(View.GONE);
            ivCurrent.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        } else {
            tvAccountType.setVisibility(View.VISIBLE);
            tvAccount.setText(item.account);
            ivIcon.setImageResource(R.drawable.urs_ic_account);
            btnDelete.setVisibility(editMode ? View.VISIBLE:View.GONE);
            // The listener is read at bind time, so setOnDeleteListener has to come before rows
            // are drawn, or the list must be refreshed afterwards.
            btnDelete.setOnClickListener(deleteListener);
            btnDelete.setTag(item);
            // Shown only for the account saved as current, and never in edit mode.
            ivCurrent.setVisibility(TextUtils.equals(UrsAccountSetting.getInstance(context).getCurrentAccount(), item.account) && !editMode ? View.VISIBLE : View.GONE);
            // Any type other than EMAIL is labelled as a phone account.
            tvAccountType.setText(item.accountType == LoginOptions.AccountType.EMAIL ? "网易邮箱" : "手机帐号");
        }
        return convertView;
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }
}
