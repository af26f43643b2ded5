/*
 * Shows a list of banks taken from a JSON array and reports the one the user taps. newInstance
 * stores the array text as the "banks" argument. onCreateView parses it, feeds a BaseAdapter that
 * renders each element's "bankName", and sets a click listener that fetches the element at the
 * tapped position. The selection goes to the host activity, which onAttach casts to
 * OnBankSelectedListener and onDetach clears. The fragment, the adapter and the click listener
 * each check their own static Thunder field before running a body.
 */
package com.netease.cbg.fragments;

import android.annotation.SuppressLint;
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
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import dranera.MainThreadErrorCatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListFragment extends CbgBaseFragment {
    /**
     * While this is null, the fragment's methods run their bodies. Once it is set, a call that
     * ThunderUtil.canDrop accepts is handled by ThunderUtil.drop, or dropVoid for void methods,
     * and the body is skipped.
     */
    public static Thunder thunderPatch;
    /**
     * Taken from onCreateView and used by the adapter to inflate rows, so rows can only be built
     * after that call.
     */
    private LayoutInflater inflater;
    private OnBankSelectedListener listener = null;
    private ListView listView;

    /**
     * Parsed in onCreateView; the adapter reports zero rows while it is null.
     */
    private JSONArray banks;

    /**
     * The JSON text is kept unparsed in the arguments bundle, which the framework keeps when it
     * recreates the fragment, and it is parsed again each time the view is created.
     */
    public static BankListFragment newInstance(String banks) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{banks}, argTypes, (Object) null, thunderPatch, true, 14049)) {
                return (BankListFragment) ThunderUtil.drop(new Object[]{banks}, argTypes, (Object) null, thunderPatch, true, 14049);
            }
        }

        ThunderUtil.canTrace(14049);
        Bundle bundle = new Bundle();
        bundle.putString("banks", banks);
        BankListFragment fragment = new BankListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, this, thunderPatch, false, 14050)) {
                ThunderUtil.dropVoid(new Object[]{context}, argTypes, this, thunderPatch, false, 14050);
                return;
            }
        }

        ThunderUtil.canTrace(14050);
        // After this call the context is cast to OnBankSelectedListener; a host that does not
        // implement it fails with ClassCastException.
        super.onAttach(context);
        // The host activity must implement OnBankSelectedListener
        this.listener = (OnBankSelectedListener) context;
    }

    @Override
    public void onDetach() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14051)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14051);
                return;
            }
        }

        ThunderUtil.canTrace(14051);
        super.onDetach();
        this.listener = null;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderPatch, false, 14052)) {

                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this,
                        thunderPatch, false, 14052);
            }
        }

        ThunderUtil.canTrace(14052);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.general_list_view, container, false);

        try {
            this.banks = new JSONArray(this.getArguments().getString("banks"));
        } catch (JSONException e) {
            // Invalid JSON ends here: the layout comes back with no adapter, empty view or click
            // listener, so nothing is listed.
            return view;
        }

        this.listView = (ListView) view.findViewById(R.id.listview);
        // Shown instead of the list when the adapter count is zero, for example when the argument
        // is "[]".
        this.listView.setEmptyView(view.findViewById(R.id.layout_empty_result));
        this.listView.setAdapter(new BankListFragment.BankListAdapter());
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static Thunder thunderPatch;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (thunderPatch != null) {
                    Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, Integer.valueOf(position),
                            Long.valueOf(id)}, argTypes, this, thunderPatch, false, 14337)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, Integer.valueOf(position),
                                Long.valueOf(id)}, argTypes, this, thunderPatch, false, 14337);
                        return;
                    }
                }

                ThunderUtil.canTrace(14337);
                JSONObject bank = null;

                try {
                    // If the element at this position is not a JSON object, getJSONObject throws
                    // and bank stays null, so the listener is called with null.
                    bank = BankListFragment.this.banks.getJSONObject(position);
                } catch (JSONException e) {
                }

                BankListFragment.this.listener.onBankSelected(bank);
            }
        });
        return view;
    }

    /**
     * Implemented by the host activity. onBankSelected receives the tapped array element, which
     * may be null when that element is not an object.
     */
    public interface OnBankSelectedListener {
        void onBankSelected(JSONObject bank);
    }

    /**
     * getItem returns null, so the click handler reads elements from banks by position rather than
     * through the adapter.
     */
    private class BankListAdapter extends BaseAdapter {
        public static Thunder thunderPatch;

        private BankListAdapter() {
        }

        @Override
        public int getCount() {
            if (thunderPatch != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14673)) {
                    return (Integer) ThunderUtil.drop(new Object[0], null, this, thunderPatch, false, 14673);
                }
            }

            ThunderUtil.canTrace(14673);
            // One row per array element: an array holding two bank objects gives a count of 2.
            return BankListFragment.this.banks == null ? 0 : BankListFragment.this.banks.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        @SuppressLint({"JSONGetValueError"})
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunderPatch != null) {
                Class[] argTypes = new Class[]{Integer.TYPE, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, argTypes, this, thunderPatch, false, 14674)) {
                    return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, argTypes, this, thunderPatch, false, 14674);
                }
            }

            ThunderUtil.canTrace(14674);
            // ListView passes in a recycled row when it has one; a new row is inflated only when
            // none is available.
            if (convertView == null) {
                convertView = BankListFragment.this.inflater.inflate(R.layout.area_list_item, parent, false);
            }

            // A missing "bankName" key, or an element that is not an object, is reported through
            // MainThreadErrorCatcher, and the row's text is left as it was.
            try {
                ((TextView) convertView.findViewById(R.id.text1)).setText(BankListFragment.this.banks.getJSONObject(position).getString("bankName"));
            } catch (JSONException e) {
                MainThreadErrorCatcher.reportException(e);
            }

            return convertView;
        }
    }
}
