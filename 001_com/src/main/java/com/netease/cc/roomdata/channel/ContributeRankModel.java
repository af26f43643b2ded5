/*
 * Turns a contribution-rank response into the ordered row list a ranked-list view renders, and
 * tells whether the response turns skins on. Each row has a viewType code: 201 is a header holding
 * the top three, 202 the fourth place, 203 each later place, and 204 a footer. Every row also
 * copies the response's skin flag and skin type.
 */
package com.netease.cc.roomdata.channel;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.utils.JsonModel;

import java.util.ArrayList;
import java.util.List;

public class ContributeRankModel extends JsonModel {

    /**
     * 以下内容由于加载皮肤判断
     */
    public static final int SKIN_TYPE_NULL = 0;//兼容

    @SerializedName("rank_list")
    public List<ContributeRankItemModel> rankList;

    @SerializedName("introduce_text")
    public String introduceText;

    @SerializedName("is_enable_skin")
    public int isEnableSkin; //1：生效取skin_type的值，0：不生效。

    @SerializedName("skin_type")
    public int skinType;  //0：用兼容之前的本地皮肤，非0：用动态skin_type标识取值下载皮肤包。

    @SerializedName("up_uid")
    public int upUid; // 主播UID

    @SerializedName("mic_uid")
    public int micUid; // 麦序UID

    public String day; // 统计日期

    @SerializedName("up_from")
    public int upFrom; //开始计算的名次

    @SerializedName("up_to")
    public int upTo = 0; //冲榜名次（0的时候代表未冲榜）

    /**
     * Expects data.rankList to be non-null, since its size is read at once. The entries of
     * rankList are changed in place, not copied. Six entries give five rows: the header with
     * three, the fourth, two rows of 203, and the footer.
     */
    public static List<ContributeRankItemModel> generateDisplayList(ContributeRankModel data) {
        List<ContributeRankItemModel> displayList = new ArrayList<>();
        List<ContributeRankItemModel> rankList = data.rankList;

        //前三名
        ContributeRankItemModel three = new ContributeRankItemModel();
        three.topThree = new ArrayList<>();
        three.viewType = 201;
        three.isEnableSkin = data.isEnableSkin();
        three.skinType = data.skinType;
        // The double bound lets a list of fewer than three entries fill the header with only what
        // exists; an empty list leaves topThree empty.
        for (int index = 0; index < rankList.size() && index < 3; index++) {
            three.topThree.add(rankList.get(index));
        }
        displayList.add(three);

        //第四名
        if (rankList.size() >= 4) {
            ContributeRankItemModel four = rankList.get(3);
            four.viewType = 202;
            four.isEnableSkin = data.isEnableSkin();
            four.skinType = data.skinType;
            displayList.add(four);
        } else {
            ContributeRankItemModel four = new ContributeRankItemModel();
            four.viewType = 202;
            four.isEnableSkin = data.isEnableSkin();
            four.skinType = data.skinType;
            displayList.add(four);
        }

        //第四名以后
        for (int index = 4; index < rankList.size(); index++) {
            ContributeRankItemModel rankItem = rankList.get(index);
            rankItem.viewType = 203;
            rankItem.isEnableSkin = data.isEnableSkin();
            rankItem.skinType = data.skinType;
            displayList.add(rankItem);
        }

        //底部
        ContributeRankItemModel footer = new ContributeRankItemModel();
        footer.viewType = 204;
        footer.isEnableSkin = data.isEnableSkin();
        footer.skinType = data.skinType;
        // Adding at index size() appends, so the footer always ends the list.
        displayList.add(displayList.size(), footer);
        return displayList;
    }

    /**
     * Only the value 1 counts as enabled; 0 and any other value mean the skin type is ignored.
     */
    public boolean isEnableSkin() {
        return isEnableSkin == 1;
    }

}
