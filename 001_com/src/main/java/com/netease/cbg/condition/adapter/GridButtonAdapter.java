/*
 * Supplies the cells of a button grid for choosing filter options, keeping its own list of checked
 * options and marking each cell selected when its option is in that list. getView picks one of two
 * layouts per item, sets the selection state, then hands off to handleButtonItemUI. That method
 * draws the cell in one of three ways: a numbered GIF image when mPrefixUrl is set, an image plus
 * text when mIndexPrefixUrl is set, or a plain text label. Clicks on each of these go to the one
 * listener given through setOnClickListener, with the item position stored as the view tag. The
 * layout and size setters should be called before rows are built, since the values they set are
 * read only at inflation.
 */
package com.netease.cbg.condition.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.cbg.condition.R;
import com.netease.cbg.condition.popwindow.SkillNameTipPopWindow;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GridButtonAdapter extends ListBaseAdapter<GridButtonChecker.CheckOption> {

    public static final int OPTION_TYPE_NORMAL = 0;
    public static final int OPTION_TYPE_SHOW_MORE = 1;

    /**
     * Options are compared with contains and remove, so equality decides whether two options count
     * as the same choice; insertion order is kept, which trimToSize relies on.
     */
    private List<GridButtonChecker.CheckOption> mCheckedOptions = new ArrayList<>();
    /**
     * The value 3 switches long clicks to a centered toast and sizes images to 45dp; other values
     * use the popup.
     */
    public int mViewType;
    private boolean mIsGrayStyle;
    private String mIndexPrefixUrl;

    private boolean mShowBiggerPicture;
    private String mPrefixUrl;
    /**
     * Read only when a normal cell is first inflated, so recycled views keep the size they were
     * built with.
     */
    private boolean mIsLargSize;

    public GridButtonAdapter(Context context) {
        super(context);
    }

    /**
     * Ignores an option that is already checked, so repeated calls never create duplicates.
     */
    public void addCheckedOptions(GridButtonChecker.CheckOption option) {
        if (!mCheckedOptions.contains(option)) {
            mCheckedOptions.add(option);
        }
    }

    @Override
    public int getItemViewType(int position) {
        GridButtonChecker.CheckOption option = getItem(position);
        // A null item, or any type other than OPTION_TYPE_NORMAL, is drawn as the show-more cell,
        // so the result is always 0 or 1, matching getViewTypeCount.
        return option == null || option.type != OPTION_TYPE_NORMAL ? OPTION_TYPE_SHOW_MORE : OPTION_TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridButtonChecker.CheckOption option = getItem(position);
        int viewType = getItemViewType(position);

        ViewHolder viewHolder = null;
        switch (viewType) {
            case OPTION_TYPE_NORMAL:
                if (convertView == null) {
                    // The gray flag only chooses the layout at inflation; a recycled view keeps
                    // the layout it was built with.
                    convertView = LayoutInflater.from(getContext()).inflate(mIsGrayStyle ? R.layout.con_item_btn_filter_range_unput_grid_check_gray : R.layout.con_item_btn_filter_range_input_grid_check, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.label = convertView.findViewById(R.id.tv_option);
                    viewHolder.imageView = convertView.findViewById(R.id.iv_btn_select);
                    viewHolder.flImageView = convertView.findViewById(R.id.fl_view);
                    viewHolder.label2 = convertView.findViewById(R.id.tv_option2);
                    viewHolder.btnImageView = convertView.findViewById(R.id.iv_image);
                    viewHolder.llImageTextView = convertView.findViewById(R.id.rl_image_text);
                    // Large size lets the label wrap to two lines and raises its height from a
                    // dimension resource.
                    if (mIsLargSize) {
                        viewHolder.label.setMaxLines(2);
                        viewHolder.label.getLayoutParams().height = ResourceUtils.getDimensionPixelSize2(R.dimen.con_condition_check_button_height_large);
                    }
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Selection must be set here, before handleButtonItemUI runs, because that method
                // reads isSelected on the image views to decide whether to draw the highlight
                // border.
                viewHolder.label.setSelected(mCheckedOptions.contains(option));
                viewHolder.label2.setSelected(mCheckedOptions.contains(option));
                viewHolder.imageView.setSelected(mCheckedOptions.contains(option));
                viewHolder.flImageView.setSelected(mCheckedOptions.contains(option));
                viewHolder.btnImageView.setSelected(mCheckedOptions.contains(option));
                viewHolder.llImageTextView.setSelected(mCheckedOptions.contains(option));
                break;

            case OPTION_TYPE_SHOW_MORE:
                if (convertView == null) {
                    // The show-more holder only fills label and leaves imageView null, which makes
                    // handleButtonItemUI take the plain text path for it.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.con_item_btn_filter_range_input_grid_show_more, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.label = convertView.findViewById(R.id.tv_option);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        handleButtonItemUI(convertView, option, viewHolder, position);
        return convertView;
    }

    private void handleButtonItemUI(View itemView, final GridButtonChecker.CheckOption option, ViewHolder viewHolder, int position) {
        // A null imageView means a show-more holder, which goes straight to the text path at the
        // end.
        if (viewHolder.imageView != null) {
            // Hidden first, so the frame stays hidden if loading below throws and the method
            // returns early.
            viewHolder.flImageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mPrefixUrl)) {
                try {
                    // The option value is parsed as an integer and padded to four digits, so value
                    // "7" with prefix P requests P + "0007.gif". A non-numeric value throws here,
                    // the stack trace is printed, and the cell is left with its image frame
                    // hidden.
                    ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(viewHolder.imageView, mPrefixUrl + getFormatImageNum(Integer.parseInt(option.value)) + ".gif")
                            .setErrorRes(R.drawable.con_ic_error)
                            .setPlaceholderRes(R.drawable.con_ic_error));

                    // Bigger pictures are sized to 48dp and show selection as a 2dp rounded border
                    // in the primary color; otherwise unselected images are dimmed to half
                    // opacity.
                    if (mShowBiggerPicture) {

                        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
                        // The cast requires the image to sit directly in a FrameLayout in the
                        // inflated layout.
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layoutParams;
                        p.width = DisplayUtil.dip2px(mContext, 48f);
                        p.height = DisplayUtil.dip2px(mContext, 48f);
                        viewHolder.imageView.setLayoutParams(p);

                        if (viewHolder.imageView.isSelected()) {
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(Color.TRANSPARENT);
                            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(mContext, 3f));
                            gradientDrawable.setStroke(DisplayUtil.dip2px(mContext, 2f), ContextCompat.getColor(mContext, R.color.con_colorPrimary));
                            viewHolder.imageView.setForeground(gradientDrawable);
                        } else {
                            viewHolder.imageView.setForeground(null);
                        }
                    } else {
                        viewHolder.imageView.setAlpha(mCheckedOptions.contains(option) ? 1f : 0.5f);
                    }


                    viewHolder.flImageView.setVisibility(View.VISIBLE);
                    viewHolder.label.setVisibility(View.GONE);
                    viewHolder.flImageView.setTag(position);
                    viewHolder.flImageView.setOnLongClickListener(v -> {
                        if (mViewType == 3) {
                            ToastUtils.showCenterToast(mContext, option.label);
                        } else {
                            // The context must be an Activity for this cast. The popup gets the
                            // option label and a horizontal offset equal to the view's screen x
                            // minus its right edge.
                            SkillNameTipPopWindow popWindow = new SkillNameTipPopWindow((Activity) mContext);
                            int[] viewLocation = new int[2];
                            v.getLocationOnScreen(viewLocation);
                            popWindow.setTipInfo(option.label, viewLocation[0] - v.getRight());
                            popWindow.showPopupWindow(v);
                        }
                        return true;
                    });
                    viewHolder.flImageView.setOnClickListener(mOnClickListener);
                    // Runs after the bigger-picture sizing, so when mViewType is 3 the 45dp size
                    // replaces 48dp.
                    if (mViewType == 3) {
                        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) layoutParams;
                        p.width = DisplayUtil.dip2px(mContext, 45f);
                        p.height = DisplayUtil.dip2px(mContext, 45f);
                        viewHolder.imageView.setLayoutParams(p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns so the text-label setup below does not run for image cells.
                return;
            } else if (!TextUtils.isEmpty(mIndexPrefixUrl)) {
                // The option's own icon_value and icon_format are used only when both are present;
                // otherwise value is used with a png extension. The integer parse here is not
                // inside a try, so a non-numeric string propagates out of getView.
                if (TextUtils.isEmpty(option.icon_format) || TextUtils.isEmpty(option.icon_value)) {
                    ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(viewHolder.btnImageView, mIndexPrefixUrl + Integer.parseInt(option.value) + ".png")
                            .setPlaceholderRes(R.drawable.con_ic_error)
                            .setCornerRadius(DisplayUtil.dip2px(mContext, 8f)));
                } else {
                    ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(viewHolder.btnImageView, mIndexPrefixUrl + Integer.parseInt(option.icon_value) + "." + option.icon_format)
                            .setPlaceholderRes(R.drawable.con_ic_error)
                            .setCornerRadius(DisplayUtil.dip2px(mContext, 8f)));
                }
                // Uses the same selection border as the bigger-picture path but thicker, 4dp with
                // a 7dp radius, drawn over the image, which has 8dp rounded corners.
                if (viewHolder.btnImageView.isSelected()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(DisplayUtil.dip2px(mContext, 7f));
                    gradientDrawable.setColor(Color.TRANSPARENT);
                    gradientDrawable.setStroke(DisplayUtil.dip2px(mContext, 4f), ContextCompat.getColor(mContext, R.color.con_colorPrimary));
                    viewHolder.btnImageView.setForeground(gradientDrawable);
                } else {
                    viewHolder.btnImageView.setForeground(null);
                }

                viewHolder.flImageView.setVisibility(View.GONE);
                viewHolder.label.setVisibility(View.GONE);
                viewHolder.label2.setVisibility(View.VISIBLE);
                viewHolder.label2.setText(option.label);
                viewHolder.llImageTextView.setVisibility(View.VISIBLE);
                viewHolder.llImageTextView.setTag(position);
                viewHolder.llImageTextView.setOnClickListener(mOnClickListener);
                return;
            }
        }
        viewHolder.label.setVisibility(View.VISIBLE);
        // Only some layouts contain this view, so a missing one is skipped.
        TextView secondLabel = itemView.findViewById(R.id.second_label);
        if (secondLabel != null) {
            if (option.shouldRowShowGroup) {
                if (option.showGroup) {
                    secondLabel.setVisibility(View.VISIBLE);
                    secondLabel.setText(option.group);
                } else {
                    // INVISIBLE keeps the group label's space, whereas GONE removes it when the
                    // row shows no groups at all.
                    secondLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                secondLabel.setVisibility(View.GONE);
            }
        }
        // Placeholder cells are blanked and made unclickable. The label background is saved on the
        // holder first, so a recycled view can restore it when it later shows a real option.
        if (option instanceof GridButtonChecker.EmptyPlaceHolderOption) {
            if (viewHolder.label.getBackground() != null) {
                viewHolder.labelBackground = viewHolder.label.getBackground();
            }
            viewHolder.label.setBackground(null);
            viewHolder.label.setText("");
            viewHolder.label.setOnClickListener(null);
        } else {
            if (viewHolder.labelBackground != null) {
                viewHolder.label.setBackground(viewHolder.labelBackground);
            }
            // Disabled options get a gray text appearance but keep the click listener, so the
            // listener decides what a click on them does.
            if (option.disable) {
                viewHolder.label.setTextAppearance(R.style.ConTextColorGary2TextAppearance);
            } else {
                viewHolder.label.setTextAppearance(mIsGrayStyle ? R.style.FilterOptionGrayTextAppearance : R.style.FilterOptionTextAppearance);
            }
            viewHolder.label.setText(option.label);
            viewHolder.label.setOnClickListener(mOnClickListener);
        }
        // The position is the only item data the shared click listener receives, read back from
        // this tag.
        viewHolder.label.setTag(position);
    }

    /**
     * Adds the option if absent and removes it if present, with no limit; trimToSize is what caps
     * the count.
     */
    public void toggleCheckedOptions(GridButtonChecker.CheckOption option) {
        if (mCheckedOptions.contains(option)) {
            mCheckedOptions.remove(option);
        } else {
            mCheckedOptions.add(option);
        }
    }

    /**
     * Removes from the front, so the earliest-checked options go first: with [a, b, c] and size 1
     * the list becomes [c]; a size of zero or less empties it.
     */
    public void trimToSize(int size) {
        while (mCheckedOptions.size() > size) {
            mCheckedOptions.remove(0);
        }
    }

    public void clearCheckedOptions() {
        mCheckedOptions.clear();
    }

    /**
     * Returns a copy, so callers can change the result without affecting the adapter's checked
     * state.
     */
    public List<GridButtonChecker.CheckOption> getCheckedOptions() {
        return new ArrayList<>(mCheckedOptions);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 and 1, as returned by getItemViewType.
        return 2;
    }

    public void setGrayStyle(boolean isGrayStyle) {
        mIsGrayStyle = isGrayStyle;
    }

    public void setIndexPrefixUrl(String indexPrefixUrl) {
        mIndexPrefixUrl = indexPrefixUrl;
    }

    class ViewHolder {
        TextView label, label2;
        ImageView imageView, btnImageView;
        View flImageView, flImageView2, llImageTextView;
        /**
         * The background saved from a real option's label before a placeholder clears it.
         */
        Drawable labelBackground;
    }

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setShowBiggerPicture(Boolean showBiggerPicture) {
        mShowBiggerPicture = showBiggerPicture;
    }

    private String getFormatImageNum(int index) {
        // Pads the number with zeros to four digits: 7 gives "0007", 42 gives "0042", 123 gives
        // "0123", and 1234 or more is left as is.
        if (index / 1000 >= 1) return "" + index + "";
        if (index / 100 >= 1) return "0" + index;
        if (index / 10 >= 1) return "00" + index;
        return "000" + index;
    }

    public void setPrefixUrl(String prefixUrl) {
        mPrefixUrl = prefixUrl;
    }

    public void setLargeSize(boolean largeSize) {
        mIsLargSize = largeSize;
    }
}
