package stubs.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the user's messages by
 * group (trade, system; in the games other than xyq also bargain): groups with unread counts,
 * lists, detail (which marks it read), seen and delete; the account's push settings per group.
 * Other areas send messages here (bargains, orders).
 */
final class MessageApi {
    static final String[][] GROUPS = {{"trade", "交易消息"}, {"system", "系统消息"}};
    /** the other games' groups: their group 2 is the bargains, which 我's 收到还价 opens as 还价消息 */
    static final String[][] OTHER_GROUPS = {{"trade", "交易消息"}, {"bargain", "还价消息"}, {"system", "系统消息"}};

    private MessageApi() {
    }

    static void register() {
        Server.on("message.py?msg_groups2", r -> Map.of("groups", groups(r)));
        Server.on("user_info.py?my_message_groups", r -> Map.of("groups", groups(r)));
        // 收到还价 asks for the bargain messages (msg_types 1): the bargains on the user's items
        Server.on("message.py?msg_list", r -> "1".equals(r.str("msg_types")) ? BargainApi.sellerList(r) : r.page(list(r), "msg_list", 15));
        Server.on("user_info.py?my_messages", r -> r.product == null ? CenterApi.messages(r) : r.page(rows(r), "messages", 15));
        Server.on("message.py?ajax_detail", MessageApi::detail);
        Server.on("app-api/message.py?ajax_detail", MessageApi::detail);
        Server.on("user_info.py?rich_msg_detail", MessageApi::richDetail);
        Server.on("message.py?set_msg_seen", r -> {
            find(r).put("new_msg", false);
            return null;
        });
        Server.on("message.py?set_all_msg_seen", r -> {
            for (Map<String, Object> m : mine(r, group(r))) m.put("new_msg", false);
            return null;
        });
        Server.on("message.py?ajax_del", r -> {
            Server.store.messages.remove(find(r));
            return null;
        });
        Server.on("user_info.py?del_msg", r -> {
            Server.store.messages.remove(find(r));
            return null;
        });
        Server.on("message.py?get_urs_push_msg_setting", MessageApi::pushSettings);
        Server.on("message.py?set_urs_push_msg_setting", r -> {
            Map<String, Object> u = r.user();
            u.put("push_disabled_groups", r.str("disabled_groups"));
            u.put("idle_msg_setting", r.num("idle_msg_setting", 1));
            u.put("push_disabled_time", r.str("disabled_time_from").isEmpty() ? null
                    : List.of(r.num("disabled_time_from", 0), r.num("disabled_time_to", 0)));
            return null;
        });
        // the account's push through the phone maker's channel (the settings' third-party row): on unless it turned it off
        Server.on("get_user_push_setting", r -> Map.of("data", Map.of("third_switch",
                Map.of("label", "第三方推送", "disable", "0".equals(r.user().get("third_switch"))))));
        Server.on("set_user_push_setting", r -> {
            r.user().put("third_switch", r.need("third_switch"));
            return null;
        });
        // the device's push switch (on unless the device turned it off)
        Server.on("get_push_msg_status", r -> Map.of("msg_switcher_status", 1));
        Server.on("app-api/message.py?get_urs_push_popup_msg_setting", r -> Map.of("data", popupSettings(r)));
        Server.on("app-api/message.py?set_urs_push_popup_msg_setting", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.str("disabled_ids").split(",")) if (!id.isEmpty()) ids.add(id);
            r.user().put("popup_disabled_ids", ids);
            return null;
        });
    }

    /** The group of the product's bargain messages: xyq's trade messages, the other games' bargain group. */
    static String bargainGroup(String product) {
        return "xyq".equals(product) ? "trade" : "bargain";
    }

    /** The product's message groups, numbered from 1. */
    private static String[][] groupsOf(Req r) {
        return "xyq".equals(r.product) ? GROUPS : OTHER_GROUPS;
    }

    static Map<String, Object> send(String urs, String product, String group, String title, String content, String eid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgid", Server.store.nextId());
        m.put("urs", urs);
        m.put("product", product);
        m.put("group", group);
        m.put("msg_type", 1);
        m.put("title", title);
        m.put("content", content);
        m.put("eid", eid);
        m.put("new_msg", true);
        m.put("send_time", LocalDateTime.now().format(FavorApi.TIME));
        Server.store.messages.add(m);
        return m;
    }

    /** The user's messages of the product (of one group unless group is empty), newest first. */
    private static List<Map<String, Object>> mine(Req r, String group) {
        Object urs = r.user().get("urs");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Server.store.messages) {
            if (urs.equals(m.get("urs")) && r.product().equals(m.get("product"))
                    && (group.isEmpty() || group.equals(m.get("group")))) out.add(0, m);
        }
        return out;
    }

    private static List<Map<String, Object>> groups(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] groups = groupsOf(r);
        for (int i = 0; i < groups.length; i++) {
            List<Map<String, Object>> msgs = mine(r, groups[i][0]);
            int unread = 0;
            for (Map<String, Object> m : msgs) {
                if (Boolean.TRUE.equals(m.get("new_msg"))) unread++;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("group", i + 1);
            v.put("label", groups[i][1]);
            v.put("unread_count", unread);
            v.put("last_msg", msgs.isEmpty() ? null
                    : Map.of("subject", msgs.get(0).get("title"), "time_desc", msgs.get(0).get("send_time")));
            out.add(v);
        }
        return out;
    }

    private static List<Map<String, Object>> list(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : mine(r, group(r))) out.add(view(m, r));
        return out;
    }

    /** The list as the newer message page reads it: subject, text and read state (1 unread, 2 read). */
    private static List<Map<String, Object>> rows(Req r) {
        List<Map<String, Object>> out = list(r);
        for (Map<String, Object> v : out) {
            v.put("subject", v.get("title"));
            v.put("message", v.get("content"));
            v.put("status", Boolean.TRUE.equals(v.get("new_msg")) ? 1 : 2);
        }
        return out;
    }

    /** The group the client names by its number (1, 2, ...; 0 or none: all groups). */
    private static String group(Req r) {
        int n = r.num("group", 0);
        String[][] groups = groupsOf(r);
        return n > 0 && n <= groups.length ? groups[n - 1][0] : "";
    }

    private static Map<String, Object> find(Req r) {
        // the newer lists name a message by its msg_sn
        String id = r.str("msg_sn").isEmpty() ? r.need("msgid") : r.str("msg_sn");
        for (Map<String, Object> m : mine(r, "")) {
            if (id.equals(Store.str(m, "msgid"))) return m;
        }
        throw new Req.Fail(0, "消息不存在");
    }

    private static Map<String, Object> detail(Req r) {
        Map<String, Object> m = find(r);
        m.put("new_msg", false);
        return Map.of("message_info", view(m, r));
    }

    /** The newer detail page's form: the message (also as msg), its text as a rich-text row, and its item. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> richDetail(Req r) {
        Map<String, Object> bargain = BargainApi.received(r);
        if (bargain != null) return bargain;
        Map<String, Object> v = (Map<String, Object>) detail(r).get("message_info");
        v.put("subject", v.get("title"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("message_info", v);
        out.put("msg", v);
        out.put("message", List.of(Map.of("component_type", 1, "value", Map.of("text", v.get("content")))));
        if (v.get("equip") != null) out.put("equip", v.get("equip"));
        // a quote message carries its quote
        Map<String, Object> offer = OfferApi.bySn(Store.str(v, "offer_sn"));
        if (offer != null) out.put("offer_info", OfferApi.view(offer));
        return out;
    }

    private static Map<String, Object> view(Map<String, Object> m, Req r) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.remove("urs");
        v.put("msg_sn", Store.str(m, "msgid"));
        v.put("send_time_raw", m.get("send_time"));
        Map<String, Object> e = Store.str(m, "eid").isEmpty() ? null
                : Server.store.equip((String) m.get("product"), "", "", Store.str(m, "eid"));
        if (e != null) {
            Map<String, Object> ev = Server.store.equipView(e, r, false);
            v.put("equip", ev);
            v.put("serverid", ev.get("serverid"));
            v.put("server_name", ev.get("server_name"));
        }
        v.put("can_redirect", e != null);
        return v;
    }

    /**
     * The account's push settings: a switch per message group (group 1, 2, ...; off when the
     * account disabled it), the idle-item push row (group 10, its setting), and the quiet hours.
     */
    private static Map<String, Object> pushSettings(Req r) {
        Map<String, Object> u = r.user();
        List<String> disabled = List.of(((String) u.getOrDefault("push_disabled_groups", "")).split(","));
        List<Map<String, Object>> groups = new ArrayList<>();
        String[][] own = groupsOf(r);
        for (int i = 0; i < own.length; i++) {
            groups.add(Map.of("group", i + 1, "label", own[i][1], "disabled", disabled.contains(String.valueOf(i + 1))));
        }
        groups.add(Map.of("group", 10, "label", "闲置消息推送", "push_setting", u.getOrDefault("idle_msg_setting", 1)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("groups", groups);
        if (u.get("push_disabled_time") != null) out.put("disabled_time_range", u.get("push_disabled_time"));
        return out;
    }

    /** The in-app popup reminders of the account, one a message group (id 1, 2, ...), with its choice. */
    private static List<Map<String, Object>> popupSettings(Req r) {
        Object disabled = r.user().getOrDefault("popup_disabled_ids", List.of());
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] groups = groupsOf(r);
        for (int i = 0; i < groups.length; i++) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", i + 1);
            v.put("label", groups[i][1]);
            v.put("enable_remark", "收到" + groups[i][1] + "时在app内弹窗提醒");
            v.put("disable_remark", "收到" + groups[i][1] + "时不弹窗");
            v.put("disabled", ((List<?>) disabled).contains(String.valueOf(i + 1)));
            out.add(v);
        }
        return out;
    }
}
