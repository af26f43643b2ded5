/*
 * Shows a dropdown-style dialog of CheckOption labels positioned against an anchor view.
 * show(anchor) measures the content, places the window below the anchor, or above it when there is
 * too little room below, and then shows it. Tapping a row dismisses the dialog and reports the
 * option and its position to the listener. setData installs a fresh adapter, which chooses rounded
 * backgrounds and dividers by row position.
 */
package com.netease.cbg.condition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbg.condition.widget.GridButtonChecker.CheckOption;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;

import java.util.List;

/**
 * Acts as the list's own item-click listener, registered in initView.
 */
public class ConditionSingleSelectDialog extends Dialog implements OnItemClickListener {
    private View mViewRoot;

    private Context mContext;
    private View mViewContent;
    private ListView mLvCondition;

    /**
     * Receives the chosen option and its index in the list given to setData.
     */
    public interface ConditionItemClickListener {
        public void onItemClick(CheckOption item, int position);
    }

    private ConditionItemClickListener mItemClickListener;

    public ConditionSingleSelectDialog(Context context) {
        super(context, R.style.condition_PanelDialogTheme);
        mContext = context;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // With top-left gravity, the x and y set in show act as offsets from the top-left corner.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);

        mViewContent = LayoutInflater.from(context).inflate(R.layout.con_dialog_single_select, null);
        setContentView(mViewContent);

        initView(mViewContent);
    }

    /**
     * Returns [x, y] for the window. For example, with a 1920px screen, anchor top 1500 and height
     * 100, and a 400px popup, the space below is 1920-1500-100 = 320 < 400. The popup then goes
     * above: y = 1500-400-5dp-statusBar. Otherwise y is the anchor's bottom plus 5dp minus the
     * status bar height.
     */
    private int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // the location of the anchor relative to the screen
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();

        // determine whether there is enough space below the anchor view
        // for the pop up.
        // If not, attempt to fit the dialog upwards.
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());

        // measure the view to get the height
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();

        // Only the space below is tested; the space above is not checked before choosing it.
        boolean onTop = screenHeight - anchorLoc[1] - anchorHeight < popupHeight;

        int margin5 = DisplayUtil.dp(mContext, 5.0F);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);

        if (onTop) {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] - popupHeight - margin5 - statusBarHeight;
        } else {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] + anchorHeight + margin5 - statusBarHeight;
        }
        return windowPos;
    }

    private void initView(View view) {
        mLvCondition = (ListView) view.findViewById(R.id.list_condition);
        mLvCondition.setOnItemClickListener(this);
        // The root view is the one whose background setDialogBackground replaces.
        mViewRoot = view.findViewById(R.id.layout_root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The dialog is dismissed before the listener is called.
        dismiss();

        CheckOption item = (CheckOption) parent.getAdapter().getItem(position);
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(item, position);
        }
    }

    /**
     * Builds a new adapter on each call rather than updating the old one.
     */
    public void setData(List<CheckOption> data) {
        ListBaseAdapter<CheckOption> adapter = new ConditionAdapter(mContext);
        adapter.setDatas(data);
        mLvCondition.setAdapter(adapter);
    }

    /**
     * Sets the width to the given value plus 8dp converted to pixels; with density 2, 200 becomes
     * 216. The window and the list are updated only when that sum differs from the current window
     * width.
     */
    public void setWindowWidth(int widthDip) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params.width != widthDip + DisplayUtil.dp(mContext, 8.0F)) {
            params.width = widthDip + DisplayUtil.dp(mContext, 8.0F);
            getWindow().setAttributes(params);

            android.view.ViewGroup.LayoutParams p = mLvCondition.getLayoutParams();
            p.width = params.width;
            if (mLvCondition != null) {
                mLvCondition.setLayoutParams(p);
            }
        }
    }

    /**
     * Use this rather than the plain show() to get anchor placement. The x position is shifted
     * left by 4dp, so an anchor at x=100 with density 3 gives 88.
     */
    public void show(View anchorView){
        int[] pos = calculatePopWindowPos(anchorView, mViewContent);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        int margin4 = DisplayUtil.dp(mContext, 4.0F);
        pos[0] -= margin4;

        params.x = pos[0];
        params.y = pos[1];
        getWindow().setAttributes(params);

        super.show();
    }

    public void setDialogBackground(int resid) {
        mViewRoot.setBackgroundResource(resid);
    }

    public void setOnItemClickListener(ConditionItemClickListener l) {
        mItemClickListener = l;
    }

    class ConditionAdapter extends ViewHolderAdapter<CheckOption, ViewHolder> {
        public ConditionAdapter(Context context) {
            super(context);
        }

        @Override protected ViewHolder createViewHolder(int viewType, ViewGroup parent) {
            LayoutInflater inflater=LayoutInflater.from(getContext());
            View view=inflater.inflate(R.layout.con_item_spinner_dropdown_condition, null);
            return new ViewHolder(view);
        }

        /**
         * Every row except the last shows a divider. A single row gets the "one" background;
         * otherwise the first row gets the top shape, the last gets the bottom shape, and the rest
         * get the middle shape. For example, three rows give top, middle, bottom.
         */
        @Override protected void setUpdateView(ViewHolder holder, int position) {
            CheckOption item = (CheckOption) getItem(position);
            holder.tvLabel.setText(item.label);
            if (position != getCount() - 1) {
                holder.viewDivider.setVisibility(View.VISIBLE);
            } else {
                holder.viewDivider.setVisibility(View.GONE);
            }
            if(getCount() == 1){
                holder.viewRoot.setBackgroundResource(R.drawable.con_bg_shape_item_list_one);
            }else if(position == 0){
                holder.viewRoot.setBackgroundResource(R.drawable.con_bg_shape_item_list_top);
            }else if(position == getCount() - 1){
                holder.viewRoot.setBackgroundResource(R.drawable.con_bg_shape_item_list_bottom);
            }else{
                holder.viewRoot.setBackgroundResource(R.drawable.con_bg_shape_item_list_middle);
            }
        }
    }

    /**
     * Holds the label, divider and root views of one row so setUpdateView avoids repeated lookups.
     */
    class ViewHolder extends AbsViewHolder {
        public View viewRoot;
        public TextView tvLabel;
        public View viewDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            viewDivider = itemView.findViewById(R.id.view_divider);
            viewRoot = itemView.findViewById(R.id.layout_root);
        }
    }
}
