package com.netease.cbg.models.httpmodels;

import java.util.List;

/**
 * One tab of an item's detail pictures, as the server and the web pages send them: the tab's
 * name and its images.
 */
public class EquipDetailPicInfo {
    public String tab_name;
    public List<ContentsBean> contents;

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean {
        public String image;
        public String thumbnail;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
