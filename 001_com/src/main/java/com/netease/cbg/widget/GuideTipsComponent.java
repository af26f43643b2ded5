/*
 * Decides whether a guide tip should be shown for a product and which text it carries, and builds
 * that tip inside the guide framework. The static checks read the global block flag, the
 * per-product and global shown flags and the entrance check; an instance is configured through its
 * setters before onViewCreated, which fills the layout, registers next-step and close views on the
 * shared GuideBuilder and sets fade animations. getPosition places the view against the target
 * rectangle, and adjustPosition is posted to run after layout to correct the left margin by the
 * view's width.
 */
package com.netease.cbg.widget;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.netease.cbg.R;
import com.netease.cbg.common.GlobalState;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.GlobalSettings;
import com.netease.cbg.viewholder.common.ScrollHomeEntranceViewHolder;

import guide.GuideBuilder;
import guide.GuideComponent;
import tracking.ClickEvent;

public class GuideTipsComponent extends GuideComponent {
    /**
     * Passed as the fit position by both constructors.
     */
    private static int defaultFitPosition = 83;
    private static int layoutRes = R.layout.guide_view_tips_layout;
    // Hotfix hook: when set, calls may be redirected through ThunderUtil.
    public static Thunder thunder;
    private String hintText;
    private String confirmText;
    /**
     * 0 keeps the layout's own background; any other value is applied to whichever block is shown.
     */
    private int backgroundRes;
    /**
     * Chooses between the two layout blocks in onViewCreated; like the other settings it is read
     * only there, so the setters must run before the view is created.
     */
    private boolean hasNextStep = true;
    /**
     * Only consulted when hasNextStep is false.
     */
    private boolean showConfirmButton = false;
    private GuideBuilder guideBuilder;

    public GuideTipsComponent(GuideBuilder guideBuilder) {
        super(layoutRes, defaultFitPosition);
        this.guideBuilder = guideBuilder;
    }

    /**
     * True only when guides are not blocked, the identifier is dh2, tx2, xy2 or xyq, the product's
     * all-kind guide tip has not been shown yet and it has an entrance; hasEntrance is consulted
     * only once the flag check passes. A null product or any other identifier gives false.
     */
    public static boolean shouldShowEntranceGuide(ProductFactory product) {
        if (thunder != null) {
            Class<?>[] paramTypes = {ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{product}, paramTypes, null, thunder, true, 16135)) {
                return (Boolean) ThunderUtil.drop(new Object[]{product}, paramTypes, null, thunder, true, 16135);
            }
        }
        ThunderUtil.canTrace(16135);
        if (GlobalState.getInstance().isGuideBlocked()) {
            return false;
        }
        if (product != null) {
            switch (product.getIdentifier()) {
                case "dh2":
                case "tx2":
                case "xy2":
                case "xyq":
                    return !product.getServerInfoStore().hasShownGameFragmentAllKindGuideTip.getValue().booleanValue()
                            && ScrollHomeEntranceViewHolder.hasEntrance(product);
                default:
                    break;
            }
        }
        return false;
    }

    public static boolean shouldShowGlobalGuide() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16136)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16136);
        }
        ThunderUtil.canTrace(16136);
        if (GlobalState.getInstance().isGuideBlocked()) {
            return false;
        }
        // Keeps returning true until the global bottomEntranceGuideShown setting becomes true.
        return !GlobalSettings.getInstance().bottomEntranceGuideShown.getValue();
    }

    public static boolean shouldShowGuide(ProductFactory product) {
        if (thunder != null) {
            Class<?>[] paramTypes = {ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{product}, paramTypes, null, thunder, true, 16137)) {
                return (Boolean) ThunderUtil.drop(new Object[]{product}, paramTypes, null, thunder, true, 16137);
            }
        }
        ThunderUtil.canTrace(16137);
        // The entrance check runs first, so the global setting is read only when it fails; each
        // check applies the block flag on its own.
        return shouldShowEntranceGuide(product) || shouldShowGlobalGuide();
    }

    /**
     * Returns one text for qn, a shared text for the four entrance products, and an empty string
     * otherwise, including for a null product.
     */
    public static String getGuideText(ProductFactory product) {
        if (thunder != null) {
            Class<?>[] paramTypes = {ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{product}, paramTypes, null, thunder, true, 16138)) {
                return (String) ThunderUtil.drop(new Object[]{product}, paramTypes, null, thunder, true, 16138);
            }
        }
        ThunderUtil.canTrace(16138);
        if (product != null) {
            switch (product.getIdentifier()) {
                case "qn":
                    return "\u5e95\u90e8\u641c\u7d22\u5165\u53e3\u79fb\u5230\u8fd9\u513f\u4e86";
                case "dh2":
                case "tx2":
                case "xy2":
                case "xyq":
                    return "\u5e95\u90e8\u5206\u7c7b\u5165\u53e3\u79fb\u5230\u8fd9\u513f\u4e86";
                default:
                    break;
            }
        }
        return "";
    }

    // Centers the tip horizontally on its anchor point once it has been laid out.
    private void adjustPosition(View view) {
        if (thunder != null) {
            Class<?>[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 16139)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 16139);
                return;
            }
        }
        ThunderUtil.canTrace(16139);
        // Only the 81 placement needs this step: getPosition set left to the target's center, and
        // the view's width is known only after layout, so half of it is subtracted now; e.g.
        // center 200 and width 120 give a left margin of 140.
        if (getFitPosition() == 81) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin -= view.getWidth() / 2;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public GuideComponent.Position getPosition(int fitPosition, ViewGroup group, View view) {
        if (thunder != null) {
            Class<?>[] paramTypes = {int.class, ViewGroup.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(fitPosition), group, view}, paramTypes, this, thunder, false, 16134)) {
                return (GuideComponent.Position) ThunderUtil.drop(new Object[]{Integer.valueOf(fitPosition), group, view}, paramTypes, this, thunder, false, 16134);
            }
        }
        ThunderUtil.canTrace(16134);
        // Puts the top edge below the target by the offset and the left edge at the target's
        // horizontal center, e.g. rect 100..300 gives left 200; adjustPosition later takes off
        // half the view's width.
        if (fitPosition == 81) {
            GuideComponent.Position position = new GuideComponent.Position();
            // With no target or no rectangle there is nothing to place against, and null is
            // returned.
            if (getTarget() == null) {
                return null;
            }
            RectF rect = getTarget().getRectIn(group);
            if (rect == null) {
                return null;
            }
            position.setTop((int) (rect.bottom + getOffset()));
            float right = rect.right;
            float left = rect.left;
            position.setLeft((int) ((right - left) / 2.0F + left));
            return position;
        }
        if (fitPosition == 49) {
            GuideComponent.Position position = new GuideComponent.Position();
            if (getTarget() == null) {
                return null;
            }
            RectF rect = getTarget().getRectIn(group);
            if (rect == null) {
                return null;
            }
            position.setTop((int) (rect.bottom + getOffset()));
            // Measures with an unspecified size in both directions so the tip's natural width and
            // height are known before layout.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            // Centers the tip on the target: rect 100..300 with a measured width of 120 gives 300
            // - 60 - 100 = 140.
            position.setLeft((int) (rect.right - view.getMeasuredWidth() / 2 - rect.width() / 2.0F));
            // The final top puts the tip above the target: rect.top 500, measured height 80 and
            // offset 10 give 410; this value replaces the one set from rect.bottom.
            position.setTop((int) (rect.top - view.getMeasuredHeight() - getOffset()));
            return position;
        }
        // Any other fit position uses the superclass placement.
        return super.getPosition(fitPosition, group, view);
    }

    @Override
    public void onViewCreated(View view) {
        if (thunder != null) {
            Class<?>[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, thunder, false, 16133)) {
                ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, thunder, false, 16133);
                return;
            }
        }
        ThunderUtil.canTrace(16133);
        // Click-log tags are set on the close icon and on both blocks in every mode, whichever
        // block ends up visible.
        view.findViewById(R.id.close_image_view).setTag(R.id.tree_click_event_log_action, ClickEvent.GUIDE_CLOSE);
        view.findViewById(R.id.guide_view_layout1).setTag(R.id.tree_click_event_log_action, ClickEvent.GUIDE_NEXT_STEP);
        view.findViewById(R.id.guide_view_layout2).setTag(R.id.tree_click_event_log_action, ClickEvent.GUIDE_CONFIRM);
        // With a next step, the first block shows the hint and confirm text, both confirm_btn and
        // the whole block advance the guide, and close_image_view closes it; empty texts and a
        // zero background leave the layout's own values.
        if (hasNextStep) {
            if (!TextUtils.isEmpty(hintText)) {
                TextView hintView = (TextView) view.findViewById(R.id.text_hint);
                if (hintView != null) {
                    hintView.setText(hintText);
                }
            }
            if (!TextUtils.isEmpty(confirmText)) {
                TextView confirmView = (TextView) view.findViewById(R.id.confirm_btn);
                if (confirmView != null) {
                    confirmView.setText(confirmText);
                }
            }
            if (backgroundRes != 0) {
                view.findViewById(R.id.guide_view_layout1).setBackgroundResource(backgroundRes);
            }
            guideBuilder.addNextStepView(R.id.confirm_btn);
            guideBuilder.addNextStepView(R.id.guide_view_layout1);
            guideBuilder.addCloseView(R.id.close_image_view);
        } else {
            // Without a next step, the second block replaces the first, and no close view is
            // registered in this branch.
            view.findViewById(R.id.guide_view_layout1).setVisibility(View.GONE);
            view.findViewById(R.id.guide_view_layout2).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hintText)) {
                TextView hintView = (TextView) view.findViewById(R.id.no_next_step_hint_text);
                if (hintView != null) {
                    hintView.setText(hintText);
                }
            }
            if (backgroundRes != 0) {
                view.findViewById(R.id.guide_view_layout2).setBackgroundResource(backgroundRes);
            }
            // With showConfirmButton set, the button advances the guide; if the layout has no such
            // button, the whole block does instead.
            if (showConfirmButton) {
                Button button = (Button) view.findViewById(R.id.no_next_step_confirm_btn);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(confirmText)) {
                        button.setText(confirmText);
                    }
                    guideBuilder.addNextStepView(R.id.no_next_step_confirm_btn);
                } else {
                    guideBuilder.addNextStepView(R.id.guide_view_layout2);
                }
            } else {
                // Otherwise the button is hidden and the whole block advances the guide.
                View button = view.findViewById(R.id.no_next_step_confirm_btn);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                guideBuilder.addNextStepView(R.id.guide_view_layout2);
            }
        }
        // Fades in over 300 ms and out over 200 ms; both animations are set on the builder each
        // time a view is created.
        Animation enterAnimation = new AlphaAnimation(0.0F, 1.0F);
        enterAnimation.setDuration(300L);
        Animation exitAnimation = new AlphaAnimation(1.0F, 0.0F);
        exitAnimation.setDuration(200L);
        guideBuilder.setEnterAnimation(enterAnimation);
        guideBuilder.setExitAnimation(exitAnimation);
        // Posted so adjustPosition runs after the view has been laid out and getWidth reports its
        // real width.
        view.post(() -> adjustPosition(view));
    }

    /**
     * Same as the first constructor but with a caller-chosen layout and an offset, which
     * getPosition adds between the target and the tip.
     */
    public GuideTipsComponent(GuideBuilder guideBuilder, @LayoutRes int layout, int offset) {
        super(layout, defaultFitPosition, offset);
        this.guideBuilder = guideBuilder;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setShowConfirmButton(boolean showConfirmButton) {
        this.showConfirmButton = showConfirmButton;
    }

    public void setHasNextStep(boolean hasNextStep) {
        this.hasNextStep = hasNextStep;
    }
}
