/*
 * Lists banks from a JSON array string and hands the one the user taps to the hosting context.
 * newInstance puts the string in the fragment arguments. onCreateView parses it into banks and
 * fills a ListView through the inner adapter, which shows each entry's bankName. The host is
 * stored as OnBankSelectListener in onAttach and cleared in onDetach, so listener is set only
 * between those two calls.
 */
package com.netease.xyqcbg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import dranera.MainThreadErrorCatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListFragment extends CbgBaseFragment {

    public static Thunder patchThunder;
    /**
     * Saved in onCreateView so the adapter can inflate its rows with it.
     */
    private LayoutInflater layoutInflater;
    /**
     * Parsed list of bank objects. It stays null when there are no arguments, which the adapter
     * treats as zero rows.
     */
    private JSONArray banks;
    private OnBankSelectListener listener = null;

    public interface OnBankSelectListener {
        void onBankSelected(JSONObject bankJson);
    }

    /**
     * Static factory. The string travels in the arguments Bundle, which Android restores when it
     * recreates the fragment.
     */
    public static BankListFragment newInstance(String banksJson) {
        if (patchThunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{banksJson}, cs, null, patchThunder, true, 24207)) {
                return (BankListFragment) ThunderUtil.drop(new Object[]{banksJson}, cs, null, patchThunder, true, 24207);
            }
        }
        ThunderUtil.canTrace(24207);
        Bundle bundle = new Bundle();
        bundle.putString("banks", banksJson);
        BankListFragment fragment = new BankListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {

        if (patchThunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, this, patchThunder, false, 24208)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, this, patchThunder, false, 24208);
                return;
            }
        }
        ThunderUtil.canTrace(24208);

        super.onAttach(context);
        // The host context must implement OnBankSelectListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = (OnBankSelectListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24210)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24210);
            }
        }
        ThunderUtil.canTrace(24210);

        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.general_list_view, container, false);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                banks = new JSONArray(bundle.getString("banks"));
            }
        } catch (JSONException ex) {
            // On malformed JSON the error is reported and the bare layout is returned with no
            // adapter, empty view or click listener, so there is nothing to pick.
            MainThreadErrorCatcher.reportException(ex);
            return view;
        }
        ListView areaListView = (ListView) view.findViewById(R.id.listview);
        // layout_empty_result is shown when the adapter has zero rows, for example when no
        // arguments were set or the array is empty.
        areaListView.setEmptyView(view.findViewById(R.id.layout_empty_result));
        areaListView.setAdapter(new BankListAdapter());
        // The lambda forwards to onBankItemClick, so every click passes through that method's hook
        // check.
        areaListView.setOnItemClickListener((parent, view1, position, id) -> onBankItemClick(parent, view1, position, id));
        return view;
    }

    /**
     * Row positions match array indexes, so tapping the third row sends banks[2]. If that entry is
     * not a JSON object, getJSONObject throws, the exception is ignored and the listener receives
     * null.
     */
    private void onBankItemClick(AdapterView parent, View view, int position, long id) {
        if (patchThunder != null) {
            Class[] cs = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, patchThunder, false, 24211)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, patchThunder, false, 24211);
                return;
            }
        }
        ThunderUtil.canTrace(24211);
        JSONObject bank = null;
        try {
            bank = banks.getJSONObject(position);
        } catch (JSONException ignored) {
        }
        listener.onBankSelected(bank);
    }

    /**
     * A non-static inner class, so it can read banks and layoutInflater from the fragment.
     */
    private class BankListAdapter extends BaseAdapter {
        public static Thunder patchThunder;

        @Override
        public int getCount() {
            if (patchThunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, patchThunder, false, 24681)) {
                return (int) ThunderUtil.drop(new Object[]{}, null, this, patchThunder, false, 24681);
            }
            ThunderUtil.canTrace(24681);
            if (banks == null) {
                return 0;
            } else {
                return banks.length();
            }
        }

        /**
         * Returns null for every position; entries are read from banks by index instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so convertView is reused when one is given. The text is set only when
         * the entry at position is a JSON object. A missing bankName gives an empty string from
         * optString.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (patchThunder != null) {
                Class[] cs = {int.class, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, cs, this, patchThunder, false, 24682)) {
                    return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, cs, this, patchThunder, false, 24682);
                }
            }
            ThunderUtil.canTrace(24682);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.xyq_area_list_item, parent, false);
            }
            if (banks.optJSONObject(position) != null) {
                ((TextView) convertView.findViewById(R.id.text1)).setText(banks.optJSONObject(position).optString("bankName"));
            }
            return convertView;
        }
    }

    @Override
    public void onDetach() {

        if (patchThunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, patchThunder, false, 24209)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, patchThunder, false, 24209);
            return;
        }
        ThunderUtil.canTrace(24209);

        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached host.
        listener = null;
    }
}
