/*
 * Builds the rows of an account picker list. The first row is a synthetic entry that holds only
 * the main account name, and the history accounts passed in follow it. getView inflates a row or
 * reuses a recycled one through a ViewHolder stored as the view's tag. It formats phone-number
 * names for display, and it shows a label on the first row and an arrow on every other row.
 * Because of this layout, adapter position n+1 corresponds to history index n.
 */
package epay.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.SwitchAccount;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epaysdk.sac.R;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds SwitchAccount objects: index 0 is the main-account entry built in the constructor, and
     * index n+1 holds historyAccounts[n].
     */
    private List items;

    public AccountListAdapter(Context context, String mainAccount, List historyAccounts){
        this.context=context;

        items=new ArrayList();
        // Only showAccountName is set on this entry; its other fields keep their defaults.
        SwitchAccount mainSAccount=new SwitchAccount();
        mainSAccount.showAccountName=mainAccount;
        items.add(mainSAccount);

        // historyAccounts must not be null, or addAll throws; AccountSwitchFragment passes an
        // empty list instead of null.
        items.addAll(historyAccounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder as the tag, and a recycled row reads it back, which avoids
        // repeated findViewById calls.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.epaysdk_sac_view_account_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        SwitchAccount switchAccount = getItem(position);
        String showName=switchAccount.showAccountName;
        // Names that InputValidator accepts as phone numbers are reformatted by LogicUtil; other
        // names are shown unchanged.
        if(InputValidator.isPhoneNumber(showName))
            showName=LogicUtil.formatPhoneNumber(showName);

        holder.maskAccount.setText(showName);
        // Both views are set in each branch because a recycled row keeps the visibility it had for
        // its previous position.
        if(position==0){
            holder.label.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        }else{
            holder.label.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder{
        public TextView maskAccount;
        public ImageView arrow;
        public TextView label;

        public ViewHolder(View view){
            maskAccount=view.findViewById(R.id.tvMaskAccount);
            arrow=view.findViewById(R.id.ivArrow);
            label=view.findViewById(R.id.tvLabel);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SwitchAccount getItem(int position) {
        return (SwitchAccount)items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}
