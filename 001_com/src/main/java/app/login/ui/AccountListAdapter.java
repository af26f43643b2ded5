/*
 * Backs an account-picker list: each saved account gets a row, and outside edit mode one extra
 * trailing row with a null item offers to add an account. getView picks one of two row layouts
 * depending on whether URSdkHelper reports a token. With a token, bindDefaultReceiver reads that
 * token as a JSON array and fills in the row's receiver details for the matching account. Edit
 * mode, set through setEditMode, drops the add row, shows the delete buttons and hides the
 * current-account marker. Every delete button carries its account as a tag and shares the one
 * listener set by setDeleteClickListener.
 */
package app.login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsAccountManager;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.loginapi.expose.vo.LoginOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors, convert dp to pixels and look up the account manager.
     */
    private Context context;
    /**
     * The adapter's own copy of the accounts. Positions 0 to size-1 map to it, and any position at
     * or beyond its size is the add-account row.
     */
    private List<UrsAccountInfo> accounts;
    /**
     * When true, getCount leaves out the add row, delete buttons are shown and the current-account
     * marker is hidden; it only shows up on the next redraw.
     */
    private boolean editMode;
    /**
     * Shared by every delete button; the clicked view's tag holds the UrsAccountInfo that row
     * shows.
     */
    private View.OnClickListener deleteClickListener;

    /**
     * Starts with an empty list, so before setAccounts is called the list shows only the add row
     * (count 1).
     */
    public AccountListAdapter(Context context) {
        accounts = new ArrayList<UrsAccountInfo>();
        this.context = context;
    }

    private void bindDefaultReceiver(String currentToken, UrsAccountInfo info, View accountRow) {
        try {
            JSONArray jsonArray = new JSONArray(currentToken);
            JSONObject jsonObject;
            String url;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                url = jsonObject.optString("urs");
                if (url != null
                        && (TextUtils.equals(jsonObject.getString("urs"), info.account)
                        || TextUtils.equals(jsonObject.getString("urs"), "m" + info.account))) {
                    LinearLayout defaultReceiverView = (LinearLayout) accountRow.findViewById(R.id.ll_default_receiver);

                    ImageView defaultIcon = (ImageView) accountRow.findViewById(R.id.iv_default_receiver_icon);
                    TextView nameView = (TextView) accountRow.findViewById(R.id.tv_default_receiver_name);
                    TextView levelView = (TextView) accountRow.findViewById(R.id.tv_default_receiver_level);
                    TextView tagView = (TextView) accountRow.findViewById(R.id.tv_default_receiver_tag);
                    TextView idView = (TextView) accountRow.findViewById(R.id.tv_default_receiver_desc);
                    TextView serverNameView = (TextView) accountRow.findViewById(R.id.tv_default_receiver_server);

                    // Only a matched row has its receiver block made visible here.
                    defaultReceiverView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(defaultIcon, jsonObject.optString("icon"))
                            .setCircle(true)
                            .setDiskCache(true));
                    nameView.setText(jsonObject.optString("nickname"));
                    levelView.setText(jsonObject.optString("user_level_desc"));
                    idView.setText("ID:" + jsonObject.optString("roleid"));
                    // For example, area_name "East" and server_name "One" give "East-One".
                    serverNameView.setText(jsonObject.optString("area_name") + "-" + jsonObject.optString("server_name"));

                    // The tag is highlighted only on the row whose account the manager reports as
                    // current.
                    if (TextUtils.equals(UrsAccountManager.getInstance(context).getCurrentAccountName(), info.account)) {
                        tagView.setSelected(true);
                        tagView.setTextColor(context.getResources().getColor(R.color.base_colorPrimary));
                    }
                    // Stops at the first match, so later elements for the same account are
                    // ignored.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row for the token case. It inflates urs_list_item_account_new anew on every call and does
     * not use convertView, so no view state carries over between rows. A real account gets its
     * name, an email or phone icon and receiver info; the null item becomes the add-account row.
     */
    private View buildNewAccountRow(int position, View convertView, ViewGroup parent) {
        View accountRow = LayoutInflater.from(context).inflate(R.layout.urs_list_item_account_new, parent, false);

        UrsAccountInfo item = (UrsAccountInfo) getItem(position);
        TextView accountText = (TextView) accountRow.findViewById(R.id.tv_urs);
        ImageView accountIcon = (ImageView) accountRow.findViewById(R.id.iv_urs_type);
        View deleteBtn = (Button) accountRow.findViewById(R.id.btn_delete);
        View currentIcon = (ImageView) accountRow.findViewById(R.id.iv_current_account);
        if (item != null) {
            String currentToken = URSdkHelper.getToken();

            // Receiver info is bound only when getToken returns a string, even though getView
            // already checked hasToken to reach this path.
            if (currentToken != null)
                bindDefaultReceiver(currentToken, item, accountRow);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) accountText.getLayoutParams();
            // Margins are left 4dp, top 12dp, right 0, bottom 12dp.
            lp.setMargins(DisplayUtil.dpToPx(context, 4), DisplayUtil.dpToPx(context, 12), 0, DisplayUtil.dpToPx(context, 12));
            accountText.setLayoutParams(lp);
            accountText.setText(item.account);
            // Any account type other than EMAIL gets the phone icon.
            accountIcon.setImageResource(item.accountType == LoginOptions.AccountType.EMAIL ? R.drawable.icon_urs_mail :
                    R.drawable.icon_urs_telephone);

            deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
            deleteBtn.setOnClickListener(deleteClickListener);
            // Tagging the button with its item lets the shared delete listener tell which account
            // was clicked.
            deleteBtn.setTag(item);

            // The marker shows only when this row's account is the current one and edit mode is
            // off.
            currentIcon.setVisibility(TextUtils.equals(UrsAccountManager.getInstance(context).getCurrentAccountName(), item.account)
                    && !editMode ? View.VISIBLE : View.GONE);
        } else {
            // Add-account row: the label is set to 16dip, and the icon is resized to 32x32dp with
            // its own margins and hidden marker and delete button.
            accountText.setText("添加账号");
            accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            accountText.setTextColor(context.getResources().getColor(R.color.textColor2));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) accountIcon.getLayoutParams();
            lp.height = DisplayUtil.dpToPx(context, 32);
            lp.width = DisplayUtil.dpToPx(context, 32);
            lp.setMargins(DisplayUtil.dpToPx(context, 8), DisplayUtil.dpToPx(context, 11)
                    , DisplayUtil.dpToPx(context, 4), DisplayUtil.dpToPx(context, 11));
            accountIcon.setLayoutParams(lp);
            accountIcon.setImageResource(R.drawable.urs_ic_add_account_new);
            currentIcon.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }

        return accountRow;
    }

    /**
     * Row for the no-token case, using urs_list_item_accout; it is also inflated anew on each
     * call. It adds an account-type label (mailbox or phone). ThirdLoginUrsAccountInfo items are
     * passed to URSdkHelper.bindThirdPartyView, while other items hide the third-party icon and
     * the game name.
     */
    private View buildAccountRow(int position, View convertView, ViewGroup parent) {
        View accountRow = LayoutInflater.from(context).inflate(R.layout.urs_list_item_accout, parent, false);

        UrsAccountInfo item = (UrsAccountInfo) getItem(position);
        TextView accountText = (TextView) accountRow.findViewById(R.id.tv_urs);
        TextView accountType = (TextView) accountRow.findViewById(R.id.tv_account_type);
        View deleteBtn = (Button) accountRow.findViewById(R.id.btn_delete);
        ImageView accountIcon = (ImageView) accountRow.findViewById(R.id.iv_account_icon);
        ImageView currentIcon = (ImageView) accountRow.findViewById(R.id.iv_current_account);
        if (item != null) {
            accountType.setVisibility(View.VISIBLE);
            accountText.setText(item.account);
            accountIcon.setImageResource(R.drawable.urs_ic_account);

            deleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
            deleteBtn.setOnClickListener(deleteClickListener);
            deleteBtn.setTag(item);

            currentIcon.setVisibility(TextUtils.equals(UrsAccountManager.getInstance(context).getCurrentAccountName(), item.account)
                    && !editMode ? View.VISIBLE : View.GONE);

            // Any account type other than EMAIL is labelled as a phone account.
            accountType.setText(item.accountType == LoginOptions.AccountType.EMAIL ? "网易邮箱" : "手机账号");
            if (item instanceof ThirdLoginUrsAccountInfo) {
                // Stores the current edit mode on the marker view before the third-party binding
                // runs.
                currentIcon.setTag(editMode);
                URSdkHelper.bindThirdPartyView(accountRow, (ThirdLoginUrsAccountInfo) item);
            } else {
                accountRow.findViewById(R.id.iv_third_account_type_icon).setVisibility(View.GONE);
                accountRow.findViewById(R.id.tv_game_name).setVisibility(View.GONE);
            }
        } else {
            // Add-account row: hides the type label, the marker, the delete button and both
            // third-party views.
            accountText.setText("添加账号");
            accountIcon.setImageResource(R.drawable.urs_ic_add_account);
            accountType.setVisibility(View.GONE);
            currentIcon.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            accountRow.findViewById(R.id.iv_third_account_type_icon).setVisibility(View.GONE);
            accountRow.findViewById(R.id.tv_game_name).setVisibility(View.GONE);
        }

        return accountRow;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list don't show.
     * Passing null throws NullPointerException from addAll. Nothing notifies observers here, so
     * the caller must call notifyDataSetChanged.
     */
    public void setAccounts(List<UrsAccountInfo> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
    }

    @Override
    public int getCount() {
        // For example, 3 accounts give 4 rows normally and 3 in edit mode.
        return accounts.size() + (editMode ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Null marks the add row, so positions past the list never index into it.
        return position >= accounts.size() ? null : accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen afresh on each call from URSdkHelper.hasToken(); it is not stored.
        return URSdkHelper.hasToken() ? buildNewAccountRow(position, convertView, parent) :
                buildAccountRow(position, convertView, parent);
    }

    /**
     * Changes both the count and the row contents; the caller must call notifyDataSetChanged for
     * the list to update.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setDeleteClickListener(View.OnClickListener deleteListener) {
        this.deleteClickListener = deleteListener;
    }
}
