/*
 * Wraps another condition in a collapsible section with a title bar, a value summary and a fold
 * arrow. The constructor subscribes to the inner condition's changes and reads fold_orientation
 * and fold_values to choose the starting fold state. onCreateView either shows the inner view
 * directly when it asks for top level, or builds the bar and content through initMain. In vertical
 * orientation, bar taps cycle the fold state and update the content visibility, the arrow and the
 * inner condition. Horizontal orientation starts unfolded and never folds from the bar.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterCondition extends ConditionDecorator {

    private View mLayoutBar;
    private ViewGroup mLayoutContent;
    private TextView mTxtTitle;
    private TextView mTxtValueDesc;
    private int[] mPadding;
    private OnExpandListener mOnExpandListener;
    private ImageView mImageViewArrow;
    /**
     * Counts fold-cycling bar taps. Nothing here resets it, and the next state is derived from it
     * modulo the number of states.
     */
    private int mFoldCount;
    private ImageView mIvSelectHelp;
    /**
     * State chosen by the most recent bar tap; it stays null until the first tap.
     */
    public String mFoldStateFlag;
    private OnLayoutBarClickListener mOnLayoutBarClickListener = null;
    //fold state orientation，default vertical
    protected String mFoldOrientation = FOLD_ORIENTATION_VERTICAL;
    public static final String FOLD_ORIENTATION_HORIZONTAL = "horizontal";
    public static final String FOLD_ORIENTATION_VERTICAL = "vertical";

    public FilterCondition(ConditionFactory factory, Context context, BaseCondition condition) {
        super(factory, context, condition, condition.getJsonConfig());

        // Default starting state; initConditionFoldState below may replace it.
        mFoldState = "fold";
        //折叠状态（横向：unfold，纵向：fold）
        mCondition.addOnOnValueChangedListener(new BaseCondition.OnValueChangedListener() {
            @Override
            public void onValueChanged(BaseCondition baseCondition) {
                // Each inner change refreshes the summary text and is raised again, so listeners
                // of this wrapper see it too.
                setValueDescText(mCondition.getValueDesc());
                notifyValueChanged();
            }
        });

        initConditionFoldState(mJsonConfig);
    }

    /**
     * Advances one step per tap. With fold_values of two or more entries the state is list[count %
     * size]: for [fold, fold_part, unfold] the first tap gives fold_part (1 % 3), the second
     * unfold, the third fold again. Otherwise odd counts give unfold and even counts give fold, so
     * the first tap from the default fold opens the content.
     */
    private void handleConditionFoldState() {
        mFoldCount++;
        String foldState = "";
        if (mFoldValueList != null && mFoldValueList.size() > 1) {
            int count = mFoldCount % mFoldValueList.size();
            foldState = mFoldValueList.get(count);
        } else if (mFoldCount % 2 == 0) {
            foldState = "fold";
        } else {
            foldState = "unfold";
        }
        mFoldStateFlag = foldState;

        // unfold is matched ignoring case, fold_part only exactly; any other string, fold
        // included, hides the content.
        if ("unfold".equalsIgnoreCase(foldState)) {
            mLayoutContent.setVisibility(View.VISIBLE);
            mImageViewArrow.setImageResource(R.drawable.con_ic_arrow_top_darker);

            // An inner condition that implements OnPerformExpandListener receives the y just below
            // the bar: for example, bar top 40 and height 48 gives 88.
            if (mCondition instanceof OnPerformExpandListener) {
                ((OnPerformExpandListener) mCondition).performExpand(mLayoutBar.getTop() + mLayoutBar.getHeight());
            }

            if (mOnExpandListener != null) {
                mOnExpandListener.onExpand(this);
            }

        } else if ("fold_part".equals(foldState)) {
            mLayoutContent.setVisibility(View.VISIBLE);
            mImageViewArrow.setImageResource(R.drawable.con_ic_arrow_bottom_darker);
        } else {
            mLayoutContent.setVisibility(View.GONE);
            mImageViewArrow.setImageResource(R.drawable.con_ic_arrow_bottom_darker);
        }
        // Every branch ends here, so the inner condition always learns the new state.
        mCondition.onFoldStateUpdate(foldState);
    }

    /**
     * 初始化折叠状态，读取fold_values和fold_orientation配置
     *
     * @param jsonConfig 条件配置
     */
    private void initConditionFoldState(JSONObject jsonConfig) {

        // Only the exact strings horizontal and vertical are compared later. Any other value shows
        // the arrow, but bar taps then do not fold.
        if (mJsonConfig.has("fold_orientation")) {
            mFoldOrientation = mJsonConfig.optString("fold_orientation");
        }

        // An empty array or a single entry falls back to fold. With two or more entries the first
        // one is the starting state. Without fold_values the constructor's fold remains.
        if (jsonConfig.has("fold_values")) {
            JSONArray jsonArray = jsonConfig.optJSONArray("fold_values");
            if (!JsonBundleUtils.isEmptyArray(jsonArray)) {
                int length = jsonArray.length();
                mFoldValueList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    mFoldValueList.add(jsonArray.optString(i));
                }
            }
            if (mFoldValueList != null && mFoldValueList.size() > 1) {
                mFoldState = mFoldValueList.get(0);
            } else {
                mFoldState = "fold";
            }
        }
        // Applied last, so horizontal orientation overrides whatever fold_values chose.
        if (FOLD_ORIENTATION_HORIZONTAL.equals(mFoldOrientation)) {
            mFoldState = "unfold";
        }
    }

    /**
     * Hides the content without changing mFoldCount or mFoldStateFlag and without telling the
     * inner condition, so the next bar tap still steps from the tap count.
     */
    public void foldup() {
        if (mLayoutContent != null) {
            mLayoutContent.setVisibility(View.GONE);
            mImageViewArrow.setImageResource(R.drawable.con_ic_arrow_bottom);
        }
    }

    /**
     * Opens the content outside of a tap. It does nothing until initMain has built the views, and
     * it leaves the tap counter untouched.
     */
    public void handleUnFoldState() {
        if (mLayoutContent != null && mImageViewArrow != null) {
            mLayoutContent.setVisibility(View.VISIBLE);
            mImageViewArrow.setImageResource(R.drawable.con_ic_arrow_top_darker);
            if (mOnExpandListener != null) {
                mOnExpandListener.onExpand(this);
            }
            mCondition.onFoldStateUpdate("unfold");
        }
    }


    /**
     * Builds the bar and the content area, creates the inner view inside the content, and then
     * applies the starting fold state. The inner condition gets that state right after its view is
     * created and before the view is added.
     */
    protected View initMain() {

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_main, null);
        mLayoutBar = rootView.findViewById(R.id.layout_condition_bar);
        mLayoutContent = (ViewGroup) rootView.findViewById(R.id.layout_condition_content);
        mTxtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
        mTxtValueDesc = (TextView) rootView.findViewById(R.id.txt_value_desc);
        mImageViewArrow = (ImageView) rootView.findViewById(R.id.imageview_arrow);
        mIvSelectHelp = (ImageView) rootView.findViewById(R.id.iv_select_help);
        mTxtTitle.setText(mCondition.getLabel());
        // bubble_tip is read from the inner condition's config; a non-empty tip shows the help
        // icon, which opens a bubble with that text.
        String mTipsBubble = mCondition.mJsonConfig.optString("bubble_tip");
        boolean hideTitleBar = mJsonConfig.optBoolean("hide_title_bar");
        if (hideTitleBar) {
            mLayoutBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTipsBubble)) {
            mIvSelectHelp.setVisibility(View.VISIBLE);
            mIvSelectHelp.setOnClickListener(view -> TipsUtil.showBubbleTips(view, mTipsBubble));
        } else {
            mIvSelectHelp.setVisibility(View.GONE);
        }
        //订阅场景下在标题下面显示子标题
        String subTitle = mJsonConfig.optString("subscribe_sub_title");
        if (isViewInSubsribe() && !TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        mCondition.dispatchCreateView(mLayoutContent);
        // Only vertical orientation passes on the starting state; in horizontal orientation the
        // inner condition is not told.
        if (!TextUtils.isEmpty(mFoldState) && mFoldOrientation.equals(FOLD_ORIENTATION_VERTICAL)) {
            mCondition.onFoldStateUpdate(mFoldState);
        }
        // wrap_content keeps the inner view at its own width; otherwise it fills the content
        // width.
        if (mCondition.wrap_content) {
            mLayoutContent.addView(mCondition.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mLayoutContent.addView(mCondition.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mFoldOrientation.equals(FOLD_ORIENTATION_HORIZONTAL)) {
            //横向折叠的话不展示指示图标
            mImageViewArrow.setVisibility(View.GONE);
        } else {
            mImageViewArrow.setVisibility(View.VISIBLE);
            mImageViewArrow.setImageResource("unfold".equals(mFoldState) ? R.drawable.con_ic_arrow_top_darker : R.drawable.con_ic_arrow_bottom_darker);
        }
        // Only fold hides the content; unfold and fold_part both show it.
        mLayoutContent.setVisibility("fold".equals(mFoldState) ? View.GONE : View.VISIBLE);

        mLayoutBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external bar listener fires on every tap, but fold cycling happens only in
                // vertical orientation.
                if (mFoldOrientation.equals(FOLD_ORIENTATION_VERTICAL)) {
                    handleConditionFoldState();
                }
                if (mOnLayoutBarClickListener != null) {
                    mOnLayoutBarClickListener.onClick(FilterCondition.this);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        if (mCondition != null)
            mCondition.onConfirm();
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View result;
        // The top-level path skips the bar, so the fold views stay null; setValueDescText, foldup
        // and handleUnFoldState check for that before touching them.
        if (mCondition.showTopLevel()) {
            mCondition.dispatchCreateView(parent);
            result = mCondition.getView();
        } else {
            result = initMain();
        }
        // The same 10dp horizontal padding applies on both paths.
        result.setPadding(DisplayUtil.dp2px(mContext, 10.0F), 0, DisplayUtil.dp2px(mContext, 10.0F), 0);
        return result;
    }

    public void setValueDescText(String text) {
        // Skipped when the bar was never built or when hideDesc returns true.
        if (mTxtValueDesc != null && !hideDesc()) {
            mTxtValueDesc.setText(text);
        }
    }

    public View getView(ViewGroup parent) {
        return getView();
    }

    @Override
    public void hide() {
        getView().setVisibility(View.GONE);
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        mOnExpandListener = onExpandListener;
    }

    public void setOnLayoutBarClickListener(OnLayoutBarClickListener onLayoutBarClickListener) {
        mOnLayoutBarClickListener = onLayoutBarClickListener;
    }

    @Override
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public interface OnExpandListener {
        void onExpand(FilterCondition filterCondition);
    }

    /**
     * Implemented by an inner condition that needs the y position just below the bar when a tap
     * unfolds it.
     */
    public interface OnPerformExpandListener {
        void performExpand(int y);
    }

    public interface OnLayoutBarClickListener {
        void onClick(FilterCondition filterCondition);
    }
}
