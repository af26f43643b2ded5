/*
 * Binds one row of the seven-day rank list: position number, avatar, name, experience value, noble
 * border and stealth marker. bind fills these from the model at the given position and takes
 * colors and backgrounds from Releasable by style index. A RoomTheme can override the position and
 * name colors for style 0. A row click opens a stealth page or a user card through
 * WebHelperService.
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

import com.netease.cc.env.theme.TextColorHelper;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.account.UserSession;
import com.netease.cc.activity.channel.game.dialog.HoreStealthModeFrom;
import com.netease.cc.activity.noble.util.NobleUtil;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.component.web.helper.WebHelperService;
import com.netease.cc.constants.ImageConstants;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.roomdata.channel.ContributeRankItemModel;
import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.AvatarLoader;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.StringUtils;
import com.netease.cbgbase.widget.CircleImageView;

import java.util.List;

public class RankOtherViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_noble_border)
    ImageView imgNobleBorder;

    @BindView(R.id.img_rank_avatar)
    CircleImageView imgRankAvatar;

    @BindView(R.id.img_stealth_mark)
    ImageView imgStealthMark;

    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;
    /**
     * Set in the constructor and replaced on every bind; applyTopRankColors reads whichever theme
     * was stored last.
     */
    private RoomTheme roomTheme;

    @BindView(R.id.tv_rank_exp)
    TextView tvRankExp;

    @BindView(R.id.tv_rank_name)
    TextView tvRankName;

    @BindView(R.id.tv_rank_position)
    TextView tvRankPosition;

    public RankOtherViewHolder(@NonNull View view, RoomTheme theme) {
        super(view);
        this.roomTheme = theme;
        ButterKnife.bind(this, view);
    }

    private void applyTopRankColors(int styleIndex) {
        if (this.roomTheme != null && styleIndex == 0) {
            TextColorHelper.setTextColor(this.tvRankPosition, this.roomTheme.common.secondaryAnnTxtColor);
            TextColorHelper.setTextColor(this.tvRankName, this.roomTheme.common.mainTxtColor);
        }
    }

    /**
     * Only viewType 202 and 203 set the position text and the views' visibility; any other
     * viewType leaves both as the previous bind of this recycled holder left them.
     */
    public void bind(List<ContributeRankItemModel> list, int position, View.OnClickListener onClickListener, RoomTheme theme) {
        ContributeRankItemModel model = list.get(position);
        int viewType = model.viewType;
        if (viewType == 202) {
            applyEntryVisibility(model);
        } else if (viewType == 203) {
            showRankNumber(position);
        }
        // The default avatar is set first, so a recycled row does not keep the previous user's
        // picture while the new one loads.
        DialogUtil2.setImageResource(this.imgRankAvatar, R.drawable.ccgroomsdk__default_icon_square);
        this.tvRankExp.setText(StringUtils.formatNumber(Long.valueOf(model.exp)));
        bindNobleBorder(this.imgNobleBorder, model);
        // A stealth user shows the stealth icon and text instead of the profile, and the marker
        // only for the current user. The noble border is hidden even when bindNobleBorder has just
        // shown it.
        if (model.isStealth()) {
            DialogUtil2.setImageResource(this.imgRankAvatar, R.drawable.ccgroomsdk__icon_stealth);
            this.tvRankName.setText(R.string.text_stealth);
            this.imgStealthMark.setVisibility(UserSession.isCurrentUser(model.uid) ? View.VISIBLE : View.GONE);
            this.imgNobleBorder.setVisibility(View.GONE);
        } else {
            AvatarLoader.loadAvatar(AppContext.getContext(), this.imgRankAvatar, ImageConstants.AVATAR_OPTION, model.purl, model.ptype);
            this.tvRankName.setText(model.nickname);
            this.imgStealthMark.setVisibility(View.GONE);
            this.imgNobleBorder.setVisibility(NobleUtil.isNobleLevel(model.v_lv) ? View.VISIBLE : View.GONE);
        }
        int styleId = Releasable.getStyleIndex(model);
        this.tvRankPosition.setTextColor(Releasable.getPositionColor(styleId));
        this.tvRankName.setTextColor(Releasable.getNameColor(styleId));
        this.tvRankExp.setTextColor(Releasable.getExpColor(styleId));
        this.layoutRoot.setBackgroundResource(model.viewType == 202 ? Releasable.firstBackgrounds[styleId] : Releasable.otherBackgrounds[styleId]);
        // The lambda captures this bind's model, so each rebind replaces the click target.
        this.layoutRoot.setOnClickListener(view -> onItemClick(model, view));
        // The stealth marker uses the caller's listener rather than onItemClick.
        this.imgStealthMark.setOnClickListener(onClickListener);
        // The theme is stored before applyTopRankColors, and that call comes after the Releasable
        // colors, so for style 0 the theme colors win.
        this.roomTheme = theme;
        applyTopRankColors(styleId);
    }



    /**
     * Stealth rows only open the stealth page, with the uid as a string and RANK_LIST as the
     * source, and do nothing if the service is missing. Other rows open the user card on the
     * current activity, unless lite mode is on.
     */
    private static void onItemClick(ContributeRankItemModel model, View view) {
        if (model.isStealth()) {
            WebHelperService webHelperService = ServiceLocator.getService(WebHelperService.class);
            if (webHelperService != null) {
                webHelperService.openStealthPage(String.valueOf(model.uid), HoreStealthModeFrom.RANK_LIST);
                return;
            }
            return;
        }
        if (!AppEnvironment.getInstance().isLiteMode()) {
            WebHelperService  dialogManager = ServiceLocator.getService(WebHelperService.class);
            if (dialogManager != null) {
                dialogManager.openUserCard( AppContext.getCurrentActivity(), String.valueOf(model.uid));
            }
        }
    }

    private void applyEntryVisibility(ContributeRankItemModel model) {
        // An entry with neither a nickname nor an avatar URL hides its position, avatar, name and
        // experience; otherwise all four are shown and the position reads 4.
        if (model.nickname == null && model.purl == null) {
            this.tvRankPosition.setVisibility(View.GONE);
            this.imgRankAvatar.setVisibility(View.GONE);
            this.tvRankName.setVisibility(View.GONE);
            this.tvRankExp.setVisibility(View.GONE);
            return;
        }
        this.tvRankPosition.setVisibility(View.VISIBLE);
        this.imgRankAvatar.setVisibility(View.VISIBLE);
        this.tvRankName.setVisibility(View.VISIBLE);
        this.tvRankExp.setVisibility(View.VISIBLE);
        this.tvRankPosition.setText("4");
    }

    private void showRankNumber(int position) {
        this.tvRankPosition.setVisibility(View.VISIBLE);
        this.imgRankAvatar.setVisibility(View.VISIBLE);
        this.tvRankName.setVisibility(View.VISIBLE);
        this.tvRankExp.setVisibility(View.VISIBLE);
        // Adds 3 to the adapter position, so position 2 shows 5.
        this.tvRankPosition.setText(String.valueOf(position + 3));
    }

    /**
     * A noble level gets the matching border image; any other level hides the border.
     */
    private void bindNobleBorder(ImageView imageView, ContributeRankItemModel model) {
        if (NobleUtil.isNobleLevel(model.v_lv)) {
            imageView.setImageResource(NobleUtil.getBorderResource(model.v_lv));
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        imageView.setVisibility(View.GONE);
    }
}
