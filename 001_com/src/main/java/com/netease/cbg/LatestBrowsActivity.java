/*
 * Shows the locally recorded list of recently browsed items and lets the user open one, delete one
 * with a long press, or clear all through the title bar button. initData loads the records from
 * LatestBrowseManager on a background task. Back on the main thread, it replaces mEquipInfoList
 * and calls initView, which rebuilds the content from scratch as either an empty-state view or a
 * new list. Both confirmation dialogs change the records through the manager and then call
 * initData again, so the adapter is never edited in place. addRecord lets callers add a record
 * after converting its price.
 */
package com.netease.cbg;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.LatestBrowseManager;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LatestBrowsActivity extends CommonActivityBase {
    /**
     * This list is only ever replaced as a whole in onPostExecute and is never mutated here.
     */
    private List<Map<String, String>> mEquipInfoList = new ArrayList<Map<String, String>>();
    private ListView mLv = null;
    private FrameLayout mRootLayout = null;

    private _ViewBinder mViewBinder = new _ViewBinder();

    /**
     * Binds three views itself; returning false for any other view lets SimpleAdapter apply its
     * default text binding.
     */
    private class _ViewBinder implements SimpleAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            boolean bHandle = true;
            if (view.getId() == R.id.equip_img) {
                String imgUrl = (String) data;
                ImageLoader.getInstance().displayImage(imgUrl, (ImageView) view);
            } else if (view.getId() == R.id.mark_gongshi) {
                // A pass_fair_show value of "0" shows the mark; any other value, including null,
                // hides it while keeping its space.
                if ("0".equals(data)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            } else if (view.getId() == R.id.equip_tips) {
                TextView textView = (TextView) view;
                String tipString = (String) data;
                // The tip text is HTML, so markup in desc_sumup_short is rendered rather than
                // shown literally.
                textView.setText(Html.fromHtml(tipString));
            } else {
                bHandle = false;
            }
            return bHandle;
        }

    }

    /** An item the older item page shows (its price in yuan) joins the browsed items (prices in fen). */
    @SuppressWarnings("unchecked")
    public static void addRecord(Context context, Map equipInfo) {
        // The map is copied so the caller's map keeps its original price. For example, a price of
        // "12.5" becomes Math.round(1250.0), which is stored as "1250". A missing or non-numeric
        // price makes parseDouble throw before anything is stored.
        Map<String, String> record = new java.util.HashMap<String, String>(equipInfo);
        record.put("price", String.valueOf(Math.round(Double.parseDouble(record.get("price")) * 100)));
        LatestBrowseManager.getInstance().addEquipInfo(context, record);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_brow);
        mRootLayout = (FrameLayout) findViewById(R.id.layout_con);
        // The right button only opens a confirmation; nothing is cleared until the user confirms.
        getCustomBar().Config.setTitle("最近浏览").setShowBackButton(true)
                .setProduct(SettingData.getCurrentIdentifier())
                .setShowRightButton("清空", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmClearRecords();
                    }
                });
        initData();
    }

    private void initData() {
        AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {
            private List<Map<String, String>> mLoadedList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The field is replaced, not modified, on the main thread right before initView
                // builds a new adapter.
                mLoadedList = LatestBrowseManager.getInstance().getEquipList();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mEquipInfoList = mLoadedList;
                initView();
            }
        };
        async.execute();
    }

    private void initView() {
        // Clearing first lets initView run after every reload without stacking empty views or
        // lists.
        mRootLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        if (mEquipInfoList.size() == 0) {
            View emptyView = inflater.inflate(R.layout.empty_result, mRootLayout, false);
            TextView txtEmptyResult = (TextView) emptyView.findViewById(R.id.textView1);
            txtEmptyResult.setText("您没有最近浏览的商品");
            mRootLayout.addView(emptyView);
        } else {
            // A fresh ListView and adapter are built each time. The from keys map item fields to
            // row views by position, so icon goes to equip_img and pass_fair_show goes to
            // mark_gongshi.
            mLv = (ListView) inflater.inflate(R.layout.common_list_view, null);
            BrowsedEquipAdapter adapter = new BrowsedEquipAdapter(
                    this,
                    mEquipInfoList,
                    R.layout.equip_list_item,
                    new String[]{
                            "equip_name", "price_desc", "icon", "desc_sumup_short", "level_desc",
                            "pass_fair_show"
                    },
                    new int[]{
                            R.id.equip_name, R.id.equip_price, R.id.equip_img, R.id.equip_tips,
                            R.id.uni_desc, R.id.mark_gongshi
                    });
            adapter.setViewBinder(mViewBinder);
            mLv.setAdapter(adapter);
            mRootLayout.addView(mLv);
        }
    }

    private void confirmClearRecords() {
        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener
                = new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                // Clears through the manager and then reloads, which leads initView to show the
                // empty state.
                LatestBrowseManager.getInstance().clearRecords();
                initData();
            }
        };
        String msg = "是否清空最近浏览记录？";
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示", msg, "取消", "清空");
        dialog.setClickListener(confirmDialogListener);
        dialog.show();
    }

    private void confirmRemoveOneRecord(final Map<String, String> equipInfo) {
        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener
                = new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                // The map removed is the object taken from mEquipInfoList, so the manager receives
                // the record exactly as it was loaded.
                LatestBrowseManager.getInstance().removeOneRecord(equipInfo);
                initData();
            }
        };
        String msg = "是否删除该条浏览记录？";
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示", msg, "取消", "删除");
        dialog.setClickListener(confirmDialogListener);
        dialog.show();
    }

    private class BrowsedEquipAdapter extends SimpleAdapter {

        public BrowsedEquipAdapter(Context context,
                                   List<? extends Map<String, ?>> data, int resource, String[] from,
                                   int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Only the last row hides bottom_line1 and shows bottom_line2, giving the list a
            // different final divider.
            if (position == mEquipInfoList.size() - 1) {
                view.findViewById(R.id.bottom_line1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.bottom_line2).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.bottom_line1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.bottom_line2).setVisibility(View.INVISIBLE);
            }
            // Listeners are set on every getView call because rows are recycled; each one captures
            // the position from this call.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmRemoveOneRecord(mEquipInfoList.get(position));
                    // Returning true consumes the long press, so the regular click does not also
                    // open the item.
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> equipInfo =
                            mEquipInfoList.get(position);
                    Intent intent = new Intent(LatestBrowsActivity.this, EquipInfoActivity.class);
                    Bundle extras = new Bundle();
                    // The record is passed as a Serializable extra, so the cast throws if the
                    // loaded map type is not Serializable.
                    extras.putSerializable("equip_info", (Serializable) equipInfo);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
            return view;
        }

    }

}
