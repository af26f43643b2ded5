package com.netease.cbg.models;

import java.util.List;

/**
 * One page of a topic's items as the server answers it: the items, the page, the search type, the
 * sort headers it offers and the sort in force.
 */
public class AutoTopicHttpModel {
    private int page;
    private String search_type;
    private List<Equip> equip_list;
    private List<OrderHeadersBean> order_headers;
    private String order_field;
    private String order_direction;

    public int getPage() {
        return page;
    }

    public String getSearch_type() {
        return search_type;
    }

    public List<Equip> getEquip_list() {
        return equip_list;
    }

    public List<OrderHeadersBean> getOrder_headers() {
        return order_headers;
    }

    public String getOrder_field() {
        return order_field;
    }

    public String getOrder_direction() {
        return order_direction;
    }

    public static class OrderHeadersBean {
        private String name;
        private String field;
        // The directions the header can sort in; the first is its default.
        private List<String> direction;

        public String getName() {
            return name;
        }

        public String getField() {
            return field;
        }

        public List<String> getDirection() {
            return direction;
        }
    }
}
