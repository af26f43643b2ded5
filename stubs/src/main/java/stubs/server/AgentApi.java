package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the agent sale (寄售) of
 * a role's items on agent.py. A role's items in the game are its "bag" (each with the price the
 * seller gave it in the game); the item choice lists those of a category, and the agent sale takes
 * one from the bag into the seller's items on sale for ONSALE_DAYS days.
 */
final class AgentApi {
    static final int ONSALE_DAYS = 14;

    private AgentApi() {
    }

    static void register() {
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
