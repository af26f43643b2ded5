package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the seller's exposure
 * cards (exposure.py: list by state, detail with the exposures per day and week, effect feedback,
 * use on one of the seller's listings) and the seller's listings a card can be used on
 * (user_info.py all_equips / my_equips by sale status). A card is unused until used on a listing,
 * then in use until it expires. Its state is seeded from stubs/server/exposure.json on each start.
 */
final class ExposureApi {
    static final int UNUSED = 0;
    static final int IN_USE = 1;
    static final int EXPIRED = 2;
    private static List<Map<String, Object>> cards;

    private ExposureApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (InputStream in = ExposureApi.class.getResourceAsStream("/stubs/server/exposure.json")) {
            cards = (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8))).get("exposure_cards");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Server.on("app-api/exposure.py?get_card_list", r -> {
            long status = r.num("status", UNUSED);
            List<Map<String, Object>> list = new ArrayList<>();
            long exposed = 0;
            long available = 0;
            for (Map<String, Object> c : mine(r)) {
                exposed += exposures(c);
                if (status(c) == UNUSED) available++;
                if (status(c) == status) list.add(view(c, r));
            }
            Map<String, Object> m = r.page(list, "card_list", 15);
            m.put("total_exposure_num", exposed);
            m.put("available_exposure_card_num", available); // the coupon page's count of usable cards
            return m;
        });
        Server.on("app-api/exposure.py?card_detail", ExposureApi::detail);
        Server.on("app-api/exposure.py?effect_feedback", r -> {
            Map<String, Object> c = card(r);
            if (status(c) != EXPIRED) throw new Req.Fail(0, "曝光卡失效后才能反馈效果");
            c.put("feedback_status", r.num("feedback_status", 0));
            return null;
        });
        Server.on("app-api/exposure.py?use_card", r -> {
            Map<String, Object> c = card(r);
            if (status(c) != UNUSED) throw new Req.Fail(0, "该曝光卡不可使用");
            Map<String, Object> e = Server.store.needEquip(r);
            if (!r.user().get("urs").equals(e.get("seller")) || Store.num(e, "status") != 2) {
                throw new Req.Fail(0, "只能对上架中的商品使用曝光卡");
            }
            if (inExposure(e)) throw new Req.Fail(0, "该商品正在曝光中");
            c.put("eid", e.get("eid"));
            c.put("use_time", LocalDateTime.now().format(FavorApi.TIME));
            return null;
        });
        Server.Handler listings = r -> {
            List<String> statuses = List.of(r.str("status").split(","));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : Server.store.equips) {
                if (r.product().equals(e.get("product")) && r.user().get("urs").equals(e.get("seller"))
                        && (r.str("status").isEmpty() || statuses.contains(Store.str(e, "status")))) {
                    Map<String, Object> v = Server.store.equipView(e, r, false);
                    v.put("is_in_exposure", inExposure(e));
                    // the seller's row: its sale status and what the seller may do with it
                    v.put("equip_status", e.get("status"));
                    v.put("can_put_on_sale", Store.num(e, "status") == 1);
                    v.put("can_change_price", Store.num(e, "status") == 2);
                    v.put("accept_bargain", Boolean.TRUE.equals(e.get("allow_bargain")));
                    v.put("unreplied_bargain_count", Server.store.bargains.stream()
                            .filter(b -> e.get("eid").equals(b.get("eid")) && Store.num(b, "status") == BargainApi.PENDING).count());
                    if ("true".equals(r.str("need_quick_onsale"))) {
                        // the one-step sale's row: its last price, checked by default
                        v.put("last_price", e.get("price"));
                        v.put("batch_put_onsale_by_default", true);
                    }
                    list.add(v);
                }
            }
            return r.page(list, "equips", 15);
        };
        Server.on("user_info.py?all_equips", listings);
        Server.on("user_info.py?my_equips", listings);
    }

    /** The user's cards in the product. */
    private static List<Map<String, Object>> mine(Req r) {
        Object urs = r.user().get("urs");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : cards) {
            if (urs.equals(c.get("urs")) && r.product().equals(c.get("product"))) out.add(c);
        }
        return out;
    }

    private static Map<String, Object> card(Req r) {
        String id = r.need("exposure_card_id");
        for (Map<String, Object> c : mine(r)) {
            if (id.equals(c.get("exposure_card_id"))) return c;
        }
        throw new Req.Fail(0, "曝光卡不存在");
    }

    private static int status(Map<String, Object> c) {
        if (LocalDateTime.parse(Store.str(c, "expire_time"), FavorApi.TIME).isBefore(LocalDateTime.now())) return EXPIRED;
        return Store.str(c, "eid").isEmpty() ? UNUSED : IN_USE;
    }

    private static boolean inExposure(Map<String, Object> equip) {
        for (Map<String, Object> c : cards) {
            if (equip.get("eid").equals(c.get("eid")) && status(c) == IN_USE) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> days(Map<String, Object> c) {
        Object d = c.get("exposure_days");
        return d == null ? new ArrayList<>() : (List<Map<String, Object>>) d;
    }

    private static long exposures(Map<String, Object> c) {
        long n = 0;
        for (Map<String, Object> d : days(c)) n += Store.num(d, "exposure_num");
        return n;
    }

    private static Map<String, Object> view(Map<String, Object> c, Req r) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.remove("urs");
        v.remove("exposure_days");
        v.put("status", status(c));
        v.put("is_expired", status(c) == EXPIRED);
        v.put("exposure_num", exposures(c));
        Map<String, Object> e = Store.str(c, "eid").isEmpty() ? null : Server.store.equip(r.product(), "", "", Store.str(c, "eid"));
        if (e != null) v.put("equip", Server.store.equipView(e, r, false));
        return v;
    }

    /** The card, the weeks from its use to today or its expiry, and its exposures per day in the asked (or last) week. */
    private static Map<String, Object> detail(Req r) {
        Map<String, Object> c = card(r);
        List<List<String>> weeks = new ArrayList<>();
        if (!Store.str(c, "use_time").isEmpty()) {
            LocalDate from = LocalDate.parse(Store.str(c, "use_time").substring(0, 10));
            LocalDate end = LocalDate.parse(Store.str(c, "expire_time").substring(0, 10));
            if (LocalDate.now().isBefore(end)) end = LocalDate.now();
            for (LocalDate d = from; !d.isAfter(end); d = d.plusDays(7)) weeks.add(List.of(d.toString(), d.plusDays(6).toString()));
        }
        String start = r.str("exposure_data_start_dt");
        String stop = r.str("exposure_data_end_dt");
        if (start.isEmpty() && !weeks.isEmpty()) {
            start = weeks.get(weeks.size() - 1).get(0);
            stop = weeks.get(weeks.size() - 1).get(1);
        }
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> d : days(c)) {
            String dt = Store.str(d, "dt");
            if (dt.compareTo(start) >= 0 && dt.compareTo(stop) <= 0) days.add(d);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("card_info", view(c, r));
        m.put("week_spans", weeks);
        m.put("exposure_day_details", days);
        return m;
    }
}
