package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the headline articles
 * (值得看) of a product, newest first, and their columns (kinds): the paged article list with the
 * columns and the top articles above it, and one column's detail with its articles. Its state is
 * seeded from stubs/server/headline.json on each start.
 */
final class HeadlineApi {
    private static Map<String, Object> data;

    private HeadlineApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (InputStream in = HeadlineApi.class.getResourceAsStream("/stubs/server/headline.json")) {
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // a product's headlines; asked without a product (the centre's list), every product's
        Server.on("article/list", r -> {
            Map<String, Object> m = r.page(articles(r.product, r.str("kind_flag"), r.num("max_card_type", 99)), "result", 15);
            m.put("kind_list_info", kinds(r.product));
            m.put("article_top", top(r));
            return m;
        });
        // the home's headline block: the product's top articles, and its articles of the column
        Server.on("article/center_first", r -> Map.of("article_top", top(r),
                "result", articles(r.product, r.str("kind_flag"), r.num("max_card_type", 99))));
        Server.on("article/kind_detail", r -> {
            // a column's flag is unique over the products (the app asks without a product)
            String flag = r.need("kind_flag");
            for (Map<String, Object> k : list("kinds")) {
                if (!flag.equals(k.get("kind_flag"))) continue;
                Map<String, Object> page = r.page(articles((String) k.get("product"), flag, r.num("max_card_type", 99)), "article_list", 15);
                Map<String, Object> result = new LinkedHashMap<>();
                Map<String, Object> info = new LinkedHashMap<>(k);
                info.remove("product");
                result.put("kind_info", info);
                result.put("article_list", page.get("article_list"));
                return Map.of("result", result);
            }
            throw new Req.Fail(0, "栏目不存在");
        });
        // an article read once more (the older headline page, on opening): its view count, counted up
        Server.on("article/update_scan_count", r -> {
            String aid = r.need("aid");
            for (Map<String, Object> a : list("articles")) {
                if (!aid.equals(a.get("aid"))) continue;
                long count = ((Number) a.get("scan_count")).longValue() + 1;
                a.put("scan_count", count);
                return Map.of("scan_count", count);
            }
            throw new Req.Fail(0, "文章不存在");
        });
    }

    /** The product's top articles (is_top) up to the asked card type. */
    private static List<Map<String, Object>> top(Req r) {
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> a : articles(r.product, "", r.num("max_card_type", 99))) {
            if (Boolean.TRUE.equals(a.get("is_top"))) top.add(a);
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    /** The product's columns (every product's for null), without the product field. */
    private static List<Map<String, Object>> kinds(String product) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : list("kinds")) {
            if (product != null && !product.equals(k.get("product"))) continue;
            Map<String, Object> v = new LinkedHashMap<>(k);
            v.remove("product");
            out.add(v);
        }
        return out;
    }

    /** The product's (every product's for null) articles of a column (all with an empty flag) up to a card type, newest first, each with its column. */
    private static List<Map<String, Object>> articles(String product, String kindFlag, long maxCardType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list("articles")) {
            if (product != null && !product.equals(a.get("product")) || !(kindFlag.isEmpty() || kindFlag.equals(a.get("kind_flag")))
                    || Store.num(a, "card_type") > maxCardType) continue;
            Map<String, Object> v = new LinkedHashMap<>(a);
            for (Map<String, Object> k : kinds(product)) {
                if (k.get("kind_flag").equals(a.get("kind_flag"))) v.put("kind_info", k);
            }
            out.add(v);
        }
        out.sort((x, y) -> Store.str(y, "publish_time").compareTo(Store.str(x, "publish_time")));
        return out;
    }
}
