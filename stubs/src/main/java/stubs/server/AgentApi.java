package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the agent sale (寄售) of
 * a role's items on agent.py. A role's items in the game are its "bag" (each with the price the
 * seller gave it in the game); the item choice lists those of a category, and the agent sale takes
 * one from the bag into the seller's items on sale for ONSALE_DAYS days. A role is registered (登记)
 * for sale, listed by state and taken back.
 */
final class AgentApi {
    static final int ONSALE_DAYS = 14;

    private AgentApi() {
    }

    static void register() {
        // a role registered for sale (登记), listed by the status tab (1 registering, 2 registered, 3 cancelled), taken back
        Server.on("user_trade.py?register_role", r -> {
            Map<String, Object> role = role(r);
            Map<String, Object> reg = new LinkedHashMap<>();
            reg.put("agent_id", "A" + Server.store.nextId());
            reg.put("product", r.product());
            reg.put("roleid", role.get("roleid"));
            reg.put("nickname", role.get("nickname"));
            reg.put("serverid", role.get("serverid"));
            Map<String, Object> s = Server.store.server(r.product(), Store.num(role, "serverid"));
            reg.put("server_name", s == null ? "" : s.get("server_name"));
            reg.put("status", 1);
            reg.put("register_left_time_desc", "剩余" + ONSALE_DAYS + "天");
            registrations(r).add(0, reg);
            return Map.of("agent_id", reg.get("agent_id"));
        });
        Server.on("user_info.py?my_register_roles", r -> {
            int tab = r.num("status", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> reg : registrations(r)) {
                long st = Store.num(reg, "status");
                if (r.product().equals(reg.get("product")) && (tab == 0 || tab == st || (tab == 3 && st >= 3))) list.add(reg);
            }
            return Map.of("roles", list, "is_last_page", true);
        });
        Server.on("user_trade.py?cancel_register_role", r -> {
            for (Map<String, Object> reg : registrations(r)) {
                if (r.need("agent_id").equals(reg.get("agent_id"))) reg.put("status", 4);
            }
            return null;
        });
        Server.on("agent.py?get_role_equips", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> item : bag(r)) {
                if (r.str("category").isEmpty() || r.str("category").equals(item.get("category"))) out.add(item);
            }
            return Map.of("result", out);
        });
        Server.on("agent.py?agent_role_equip", r -> {
            List<Map<String, Object>> bag = bag(r);
            String sn = r.need("equip_sn");
            for (Map<String, Object> item : bag) {
                if (!sn.equals(item.get("equip_sn"))) continue;
                bag.remove(item);
                long id = Server.store.nextId();
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("product", r.product());
                e.put("serverid", Store.num(role(r), "serverid"));
                e.put("eid", r.product() + "-e" + id);
                e.put("equipid", id);
                e.put("equip_name", item.get("equip_name"));
                e.put("level_desc", item.get("level_desc"));
                e.put("price", item.get("price"));
                e.put("status", 2);
                e.put("onsale_days", ONSALE_DAYS);
                e.put("seller", r.user().get("urs"));
                Server.store.equips.add(e);
                return Map.of("onsale_days", ONSALE_DAYS);
            }
            throw new Req.Fail(0, "该道具已不在角色身上");
        });
    }

    /** The signed-in user's role of the request (serverid, roleid). */
    /** The user's role registrations (登记) of the product: status 1 registering, 4 cancelled. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> registrations(Req r) {
        return (List<Map<String, Object>>) r.user().computeIfAbsent("registrations", k -> new ArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> role(Req r) {
        for (Map<String, Object> role : LoginApi.roles(r.user(), r.product())) {
            if (r.need("roleid").equals(Store.str(role, "roleid")) && r.need("serverid").equals(Store.str(role, "serverid"))) return role;
        }
        throw new Req.Fail(0, "角色不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> bag(Req r) {
        Object bag = role(r).get("bag");
        return bag == null ? new ArrayList<>() : (List<Map<String, Object>>) bag;
    }
}
