/*
 * Shows a list of banks passed in as a JSON array string and reports the tapped bank to the
 * hosting activity. newInstance stores the string in the fragment arguments. onCreateView parses
 * it into mTypeBanks, which the adapter reads for row count and row text and the click listener
 * reads for the selected object. The host context must implement OnInteractionListener, because
 * onAttach casts it.
 */
package com.netease.cbg;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListFragment extends Fragment {

    private JSONArray mTypeBanks;
    private OnInteractionListener mListener = null;
    private LayoutInflater mInflater;

    public interface OnInteractionListener {
        void onSetResult(JSONObject bank);
    }

    public BankListFragment() {
    }

    /**
     * Create the fragment through this factory, because onCreateView reads the "banks" argument
     * and getArguments returns null when no arguments were set.
     */
    public static BankListFragment newInstance(String banks) {
        Bundle b = new Bundle();
        b.putString("banks", banks);
        BankListFragment fg = new BankListFragment();
        fg.setArguments(b);
        return fg;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnInteractionListener.
        mListener = (OnInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.general_list_view, container, false);
        try {
            mTypeBanks = new JSONArray(getArguments().getString("banks"));
        } catch (JSONException e) {
            // If the string is not a valid JSON array, the bare layout is returned with no adapter
            // or click handling attached.
            return v;
        }
        mListView = (ListView) v.findViewById(R.id.listview);
        mListView.setEmptyView(v.findViewById(R.id.layout_empty_result));
        mListView.setAdapter(new _dataAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject data = null;
                try {
                    // If the row can't be read, data stays null and the listener receives null.
                    data = mTypeBanks.getJSONObject(position);
                } catch (JSONException ignore) {
                }
                mListener.onSetResult(data);
            }
        });
        return v;
    }

    private ListView mListView;

    private class _dataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Until parsing succeeds the count is 0, so the empty view shows.
            return mTypeBanks == null ? 0 : mTypeBanks.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // A recycled convertView is reused when available; otherwise a new area_list_item row
            // is inflated.
            if (convertView == null) {
                v = mInflater.inflate(R.layout.area_list_item, parent, false);
            } else {
                v = convertView;
            }
            // If a row has no "bankName", a recycled view keeps the text from its earlier row.
            try {
                ((TextView) v.findViewById(R.id.text1))
                        .setText(mTypeBanks.getJSONObject(position).getString("bankName"));
            } catch (JSONException ignore) {

            }
            return v;
        }
    }
}
