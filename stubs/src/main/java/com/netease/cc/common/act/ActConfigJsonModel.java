package com.netease.cc.common.act;

import java.util.List;

/** Stand-in for the live-room SDK's room activity banners config (sent by the live server, not here). */
public class ActConfigJsonModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One banner: a web page (type 0) or a picture (type 1). */
    public static class DataBean {
        public int index;
        public int show_nolive;
        /** 0: the banner's page shows in the room's banner dialog. */
        public int browser_style;
        private String link_url;

        public String getLink_url() {
            return link_url;
        }
        private int act_id;
        private int config_type;
        private String web_url;
        private String pic_url;

        public int getAct_id() {
            return act_id;
        }

        public int getConfig_type() {
            return config_type;
        }

        public String getWeb_url() {
            return web_url;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
