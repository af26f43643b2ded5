/*
 * Binds the header of a contribution ranking that shows up to three top contributors, each with an
 * avatar, name, exp count, border and noble frame. bind reads items.topThree and fills the slots
 * in order. A slot with no entry has its name, exp and click listener cleared. A level from
 * Releasable.getLevel picks the background, borders and text colours; level 0 also shows the
 * no-skin images and applies the room theme. Avatar taps go through createClickListener to
 * openProfile, which sends stealth users and ordinary users to different WebHelperService calls.
 */
package com.netease.cc.activity.channel.game.fragment.tab.sevendayrank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.cc.activity.channel.game.dialog.HoreStealthModeFrom;
import com.netease.cc.activity.noble.util.NobleUtil;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.web.service.WebHelperService;
import com.netease.cc.constants.AvatarConstants;
import com.netease.cc.environment.AppEnvironment;
import com.netease.cc.environment.theme.ThemeUtil;
import com.netease.cc.roomdata.channel.ContributeRankItemModel;
import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.global.ServiceLocator;
import com.netease.cc.util.ImageLoader;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.StringUtils;
import com.netease.cbgbase.widget.CircleImageView;

import java.util.List;

public class TopThreeViewHolder extends RecyclerView.ViewHolder {

    @BindView
    ConstraintLayout layoutRoot;

    @BindView
    TextView tvTopMsg;

    @BindView
    ImageView imgNoSkinTop1;

    @BindView
    ImageView imgTop1Border; // 边框

    @BindView
    CircleImageView imgTops1Avatar; // 头像

    @BindView
    ImageView imgTops1NobleBorder; // 贵族头像框

    @BindView
    TextView tvTop1Name;

    @BindView
    TextView tvTop1Exp;

    @BindView
    ConstraintLayout layoutTop1;

    @BindView
    ImageView imgNoSkinTop2;

    @BindView
    ImageView imgTop2Border;

    @BindView
    CircleImageView imgTops2Avatar;

    @BindView
    ImageView imgTops2NobleBorder;

    @BindView
    TextView tvTop2Name;

    @BindView
    TextView tvTop2Exp;

    @BindView
    ConstraintLayout layoutTop2;

    @BindView
    ImageView imgNoSkinTop3;

    @BindView
    ImageView imgTop3Border;

    @BindView
    CircleImageView imgTops3Avatar;

    @BindView
    ImageView imgTops3NobleBorder;

    @BindView
    TextView tvTop3Name;

    @BindView
    TextView tvTop3Exp;

    @BindView
    ConstraintLayout layoutTop3;

    /**
     * Room theme for applyThemeColors. bind replaces the constructor value on every call, and a
     * null value leaves the Releasable colours in place.
     */
    private RoomTheme theme;

    public TopThreeViewHolder(@NonNull View itemView, RoomTheme theme) {
        super(itemView);
        this.theme = theme;
        ButterKnife.bind(this, itemView);
    }

    /**
     * items must be non-null, since topThree is read at once. level must be a valid index into
     * Releasable.backgrounds and Releasable.borderResources, or the lookups below throw
     * ArrayIndexOutOfBoundsException.
     */
    public void bind(ContributeRankItemModel items, View.OnClickListener listener, RoomTheme theme) {
        List<ContributeRankItemModel> topThree = items.topThree;
        final int level = Releasable.getLevel(items);

        if (CollectionUtils.isNotEmpty(topThree)) {
            ContributeRankItemModel top1 = topThree.get(0);
            // Each filled slot starts from the default square placeholder and a white background,
            // so a recycled view does not keep the previous occupant's look. The stealth branch
            // then swaps in the stealth icon and hides the noble frame.
            DialogUtil2.setPlaceholder(imgTops1Avatar, R.drawable.ccgroomsdk__default_icon_square);
            imgTops1Avatar.setBackgroundResource(R.drawable.icon_white);
            if (top1.isStealth()) {
                DialogUtil2.setPlaceholder(imgTops1Avatar, R.drawable.ccgroomsdk__icon_stealth);
                tvTop1Name.setText(R.string.text_stealth);
                imgTops1NobleBorder.setVisibility(View.GONE);
            } else {
                ImageLoader.load(
                        AppContext.getContext(), imgTops1Avatar, AvatarConstants.AVATAR_TYPE, top1.purl, top1.ptype);
                tvTop1Name.setText(top1.nickname);
                // Made visible first; showNobleBorder then hides it again if the user's v_lv is
                // not a noble level.
                imgTops1NobleBorder.setVisibility(View.VISIBLE);
                showNobleBorder(imgTops1NobleBorder, top1);
            }
            tvTop1Exp.setText(StringUtils.formatNumber(top1.exp));
            imgTops1Avatar.setOnClickListener(createClickListener(top1));

            if (topThree.size() > 1) {
                ContributeRankItemModel top2 = topThree.get(1);
                DialogUtil2.setPlaceholder(imgTops2Avatar, R.drawable.ccgroomsdk__default_icon_square);
                imgTops2Avatar.setBackgroundResource(R.drawable.icon_white);
                if (top2.isStealth()) {
                    DialogUtil2.setPlaceholder(imgTops2Avatar, R.drawable.ccgroomsdk__icon_stealth);
                    tvTop2Name.setText(R.string.text_stealth);
                    imgTops2NobleBorder.setVisibility(View.GONE);
                } else {
                    ImageLoader.load(AppContext.getContext(),
                            imgTops2Avatar,
                            AvatarConstants.AVATAR_TYPE,
                            top2.purl,
                            top2.ptype);
                    tvTop2Name.setText(top2.nickname);
                    imgTops2NobleBorder.setVisibility(View.VISIBLE);
                    showNobleBorder(imgTops2NobleBorder, top2);
                }

                tvTop2Exp.setText(StringUtils.formatNumber(top2.exp));
                imgTops2Avatar.setOnClickListener(createClickListener(top2));
            } else {
                // With fewer than two entries, slot two's name, exp and click listener are cleared;
                // it gets the default avatar only when level is 0.
                clearSlot(tvTop2Name, tvTop2Exp, imgTops2Avatar);
                if (level == 0) {
                    DialogUtil2.setPlaceholder(imgTops2Avatar, R.drawable.ccgroomsdk__icon_seven_day_rank_default_avatar);
                }
            }
            // Slot three is filled only when there is a third entry. For example, a list of size 2
            // fills slots one and two and clears slot three.
            if (topThree.size() > 2) {
                ContributeRankItemModel top3 = topThree.get(2);
                DialogUtil2.setPlaceholder(imgTops3Avatar, R.drawable.ccgroomsdk__default_icon_square);
                imgTops3Avatar.setBackgroundResource(R.drawable.icon_white);
                if (top3.isStealth()) {
                    DialogUtil2.setPlaceholder(imgTops3Avatar, R.drawable.ccgroomsdk__icon_stealth);
                    tvTop3Name.setText(R.string.text_stealth);
                    imgTops3NobleBorder.setVisibility(View.GONE);
                } else {
                    ImageLoader.load(AppContext.getContext(),
                            imgTops3Avatar,
                            AvatarConstants.AVATAR_TYPE,
                            top3.purl,
                            top3.ptype);
                    tvTop3Name.setText(top3.nickname);
                    imgTops3NobleBorder.setVisibility(View.VISIBLE);
                    showNobleBorder(imgTops3NobleBorder, top3);
                }
                tvTop3Exp.setText(StringUtils.formatNumber(top3.exp));
                imgTops3Avatar.setOnClickListener(createClickListener(top3));
            } else {
                clearSlot(tvTop3Name, tvTop3Exp, imgTops3Avatar);
                if (level == 0) {
                    DialogUtil2.setPlaceholder(imgTops3Avatar, R.drawable.ccgroomsdk__icon_seven_day_rank_default_avatar);
                }
            }
        } else {
            // Reached when isNotEmpty is false. All three slots lose their text and click
            // listeners, but their avatar images are not reset here.
            clearSlot(tvTop1Name, tvTop1Exp, imgTops1Avatar);
            clearSlot(tvTop2Name, tvTop2Exp, imgTops2Avatar);
            clearSlot(tvTop3Name, tvTop3Exp, imgTops3Avatar);
        }
        // The no-skin images appear only at level 0. That is also the level where missing slots
        // get the default avatar and where theme colours apply.
        if (level == 0) {
            imgNoSkinTop1.setVisibility(View.VISIBLE);
            imgNoSkinTop2.setVisibility(View.VISIBLE);
            imgNoSkinTop3.setVisibility(View.VISIBLE);
        } else {
            imgNoSkinTop1.setVisibility(View.GONE);
            imgNoSkinTop2.setVisibility(View.GONE);
            imgNoSkinTop3.setVisibility(View.GONE);
        }

        layoutRoot.setBackgroundResource(Releasable.backgrounds[level]);
        imgTop1Border.setImageResource(Releasable.borderResources[level]);
        imgTop2Border.setImageResource(Releasable.borderResources[level]);
        imgTop3Border.setImageResource(Releasable.borderResources[level]);
        // Names and the header take getTextColor, and exp counts take getExpColor. This must run
        // before applyThemeColors, which overwrites the name and header colours at level 0.
        tvTopMsg.setTextColor(Releasable.getTextColor(level));
        tvTop1Name.setTextColor(Releasable.getTextColor(level));
        tvTop2Name.setTextColor(Releasable.getTextColor(level));
        tvTop3Name.setTextColor(Releasable.getTextColor(level));
        tvTop1Exp.setTextColor(Releasable.getExpColor(level));
        tvTop2Exp.setTextColor(Releasable.getExpColor(level));
        tvTop3Exp.setTextColor(Releasable.getExpColor(level));

        this.theme = theme;
        applyThemeColors(level);

        // Audio hall is checked before peiwan, so if both report true the audio hall title is
        // used.
        if (AppEnvironment.getInstance().isAudioHall()) {
            tvTopMsg.setText(ResourceUtil.getString(R.string.text_audio_hall_contribution_rank_top_three));
        } else if (AppEnvironment.getInstance().isPeiwan()) {
            tvTopMsg.setText(ResourceUtil.getString(R.string.text_peiwan_contribution_rank_top_three));
        } else {
            tvTopMsg.setText(ResourceUtil.getString(R.string.text_contribution_rank_top_three));
        }
    }

    /**
     * Shows the noble frame for v_lv when NobleUtil counts it as a noble level; otherwise hides
     * the view.
     */
    private void showNobleBorder(ImageView view, ContributeRankItemModel model) {
        if (NobleUtil.isNobleLevel(model.v_lv)) {
            view.setImageResource(NobleUtil.getNobleBorderRes(model.v_lv));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the listener stops a tap on an empty slot from opening the profile of whoever last
     * held this recycled slot.
     */
    private void clearSlot(TextView name, TextView exp, View avatar) {
        name.setText("");
        exp.setText("");
        avatar.setOnClickListener(null);
    }

    /**
     * The lambda captures this model, so each avatar opens the user it was bound with.
     */
    private View.OnClickListener createClickListener(ContributeRankItemModel model) {
        return v -> openProfile(model, v);
    }

    /**
     * Stealth users are handled before the profile-blocked check. Their uid goes to the
     * stealth-mode openProfile with RANK_LIST as the source, even when profiles are blocked. Other
     * users are opened with the channel id and uid only when profiles aren't blocked. If
     * ServiceLocator returns no service, nothing opens.
     */
    private static void openProfile(ContributeRankItemModel model, View view) {
        if (model.isStealth()) {
            WebHelperService service = ServiceLocator.get(WebHelperService.class);
            if (service != null) {
                service.openProfile(String.valueOf(model.uid), HoreStealthModeFrom.RANK_LIST);
            }
            return;
        }
        if (AppEnvironment.getInstance().isProfileBlocked()) {
            return;
        }
        WebHelperService service = ServiceLocator.get(WebHelperService.class);
        if (service != null) {
            service.openProfile(AppContext.getChannelId(), String.valueOf(model.uid));
        }
    }

    /**
     * Theme colours apply only at level 0 with a theme present. Names get mainTxtColor and the
     * header gets secondaryAnnTxtColor; exp colours keep what bind set.
     */
    private void applyThemeColors(int level) {
        if (this.theme != null && level == 0) {
            ThemeUtil.setTextColor(this.tvTop1Name, this.theme.common.mainTxtColor);
            ThemeUtil.setTextColor(this.tvTop2Name, this.theme.common.mainTxtColor);
            ThemeUtil.setTextColor(this.tvTop3Name, this.theme.common.mainTxtColor);
            ThemeUtil.setTextColor(this.tvTopMsg, this.theme.common.secondaryAnnTxtColor);
        }
    }
}
