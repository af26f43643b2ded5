package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the older wallet pages:
 * balance and trade records, banks (wallet.json) and card lookup by number, bound cards (sign with
 * an SMS code, unsign), withdraw to a card and its history, and paying an order from the wallet;
 * the buyer's Alipay account registered for Alipay payment.
 * The payment itself is the pay service's, which cannot be had here: a verified payment is
 * refused and the order stays unpaid (only a test's Server.markPaid pays an order).
 */
final class WalletApi {
    private static Map<String, Object> banks;
    /** signId or payId -> the request waiting for its SMS code */
    private static final Map<String, Map<String, Object>> pending = new HashMap<>();

    private WalletApi() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        try (InputStream in = WalletApi.class.getResourceAsStream("/stubs/server/wallet.json")) {
            banks = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pending.clear();
        Server.on("wallet/get_info", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance_data", balance(r.user()));
            m.put("account_support_withdraw", !cards(r.user(), true).isEmpty());
            return m;
        });
        Server.on("user_info.py?get_user_trade_record", WalletApi::records);
        Server.on("wallet/query_banks", r -> Map.of("bank_types", banks.get("bank_types"), "banks", banks.get("banks")));
        Server.on("wallet/query_card", r -> {
            String no = r.need("cardNo").replace(" ", "");
            Map<String, Object> m = new LinkedHashMap<>();
            String bin = (String) ((Map<String, Object>) banks.get("bins")).get(no.length() < 6 ? no : no.substring(0, 6));
            if (bin != null) m.put("card_info", bank(bin.split("/")[1], bin.split("/")[0]));
            return m;
        });
        Server.on("wallet/query_user_card", r -> Map.of("cards", cards(r.user(), "1".equals(r.str("support_withdraw")))));
        Server.on("wallet/sign_card", r -> {
            r.user();
            Map<String, Object> bank = bank(r.need("bankId"), r.need("card_type"));
            if (bank == null) throw new Req.Fail(0, "不支持该银行卡");
            String no = r.need("cardNo").replace(" ", "");
            r.need("cardAccountName");
            r.need("certNo");
            Map<String, Object> card = new LinkedHashMap<>(bank);
            card.put("cardNoTail", no.substring(Math.max(0, no.length() - 4)));
            card.put("quickPayId", "Q" + Server.store.nextId());
            card.put("supportWithdraw", "debit".equals(bank.get("cardType")));
            return Map.of("sign_data", Map.of("signId", wait(r, r.need("mobilePhone"), card)));
        });
        Server.on("wallet/verify_sign_card", r -> {
            Map<String, Object> card = verified(r, r.need("signId"));
            myCards(r.user()).add(card);
            return null;
        });
        Server.on("wallet/unsign_card", r -> {
            myCards(r.user()).remove(card(r.user(), r.need("quickPayId")));
            return null;
        });
        Server.on("wallet/withdraw", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> card = card(u, r.need("quickPayId"));
            if (!Boolean.TRUE.equals(card.get("supportWithdraw"))) throw new Req.Fail(0, "该银行卡不支持提现");
            long fen;
            try {
                fen = new BigDecimal(r.need("withdrawAmount")).movePointRight(2).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new Req.Fail(0, "提现金额错误");
            }
            if (fen <= 0) throw new Req.Fail(0, "提现金额错误");
            if (fen > Store.num(u, "balance")) throw new Req.Fail(0, "余额不足");
            u.put("balance", Store.num(u, "balance") - fen);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("urs", u.get("urs"));
            w.put("amount", -fen);
            w.put("type", "withdraw");
            w.put("desc", "提现到" + card.get("bankName") + " 尾号" + card.get("cardNoTail"));
            w.put("time", LocalDateTime.now().format(FavorApi.TIME));
            Server.store.walletRecords.add(w);
            return null;
        });
        Server.on("wallet/withdraw_history", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> w : Server.store.walletRecords) {
                if (!r.user().get("urs").equals(w.get("urs")) || !"withdraw".equals(w.get("type"))) continue;
                String[] desc = Store.str(w, "desc").substring(3).split(" ", 2);
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("withdrawBank", desc[0]);
                h.put("bankAccount", desc.length > 1 ? desc[1] : "");
                h.put("withdrawAmount", Store.yuan(-Store.num(w, "amount")));
                h.put("withdrawTime", w.get("time"));
                h.put("withdrawState", "处理中");
                list.add(0, h);
            }
            return Map.of("withdraw_history", list);
        });
        Server.on("wallet/pay_info", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("support_balance_pay", true);
            m.put("balance_data", balance(r.user()));
            m.put("cards", cards(r.user(), false));
            return m;
        });
        Server.on("wallet/apply_pay", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = OrderApi.byEpayId(r, r.need("batchOrderId"));
            if (Store.num(o, "status") != OrderApi.UNPAID) throw new Req.Fail(0, "订单不是待支付状态");
            String method = r.need("payMethod");
            String mobile = Store.str(u, "mobile");
            if ("balance".equals(method)) {
                if (Store.num(u, "balance") < Store.num(o, "price_total")) throw new Req.Fail(0, "余额不足");
            } else if (!r.str("quickPayId").isEmpty()) {
                card(u, r.str("quickPayId"));
            } else {
                mobile = r.need("mobilePhone");
                r.need("cardNo");
            }
            if (mobile.isEmpty()) throw new Req.Fail(0, "您还没有绑定手机号");
            Map<String, Object> pay = new LinkedHashMap<>(r.params);
            return Map.of("pay_data", Map.of("payId", wait(r, mobile, pay)));
        });
        Server.on("wallet/verify_pay", r -> {
            verified(r, r.need("payId"));
            throw new Req.Fail(0, "支付服务暂不可用，订单仍待支付");
        });
        // the newer pages' full wallet payment: the code goes to the bound mobile; the order is the request's id
        Server.on("pay.py?apply_full_wallet_pay", r -> {
            Map<String, Object> o = OrderApi.byEpayId(r, r.need("orderid_to_epay"));
            if (Store.num(o, "status") != OrderApi.UNPAID) throw new Req.Fail(0, "订单不是待支付状态");
            String mobile = Store.str(r.user(), "mobile");
            if (mobile.isEmpty()) throw new Req.Fail(0, "您还没有绑定手机号");
            MobileApi.send(mobile);
            return null;
        });
        Server.on("pay.py?verify_full_wallet_pay", r -> {
            MobileApi.check(Store.str(r.user(), "mobile"), r.need("sms_code"));
            throw new Req.Fail(0, "支付服务暂不可用，订单仍待支付");
        });
        // the buyer's Alipay payment (支付设置): the pay account is real-name verified once a card is bound; the
        // Alipay app's sign-in string; the Alipay account registered by hand, bound while its review runs (status 2)
        Server.on("api/check_epay_is_active", r -> Map.of("is_identity", r.user().get("cards") != null));
        Server.on("api/get_alipay_account_auth", r -> Map.of("auth", "apiname=com.alipay.account.auth&target_id=" + r.user().get("urs")));
        Server.on("app-api/user_info.py?cbgpay_reg_merchant", r -> {
            for (String k : List.of("id_card_name", "id_card_no", "mobile")) r.need(k);
            r.user().put("alipay_account", r.need("alipay_account"));
            r.user().put("user_alipay_merchant_status", 2);
            return null;
        });
        // the xyq wallet's pay of an order (its orderid_to_epay as wallet_sub_payid), confirmed by an SMS code to the bound mobile
        Server.on("user_trade.py?apply_cbg_wallet_pay", r -> {
            Map<String, Object> o = OrderApi.byEpayId(r, r.need("wallet_sub_payid"));
            if (Store.num(o, "status") != OrderApi.UNPAID) throw new Req.Fail(0, "订单不是待支付状态");
            if (Store.str(r.user(), "mobile").isEmpty()) throw new Req.Fail(0, "您还没有绑定手机号");
            return MobileApi.send(Store.str(r.user(), "mobile"));
        });
        Server.on("user_trade.py?verify_cbg_wallet_pay", r -> {
            OrderApi.byEpayId(r, r.need("wallet_sub_payid"));
            MobileApi.check(Store.str(r.user(), "mobile"), r.need("sms_code"));
            throw new Req.Fail(0, "支付服务暂不可用，订单仍待支付");
        });
    }

    /** Keeps the request under a new id and sends an SMS code to the number. */
    private static String wait(Req r, String mobile, Map<String, Object> what) {
        MobileApi.send(mobile);
        String id = "W" + Server.store.nextId();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("urs", r.user().get("urs"));
        p.put("mobile", mobile);
        p.put("what", what);
        pending.put(id, p);
        return id;
    }

    /** The waiting request of the user once its SMS code (authCode) checks out. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> verified(Req r, String id) {
        Map<String, Object> p = pending.get(id);
        if (p == null || !r.user().get("urs").equals(p.get("urs"))) throw new Req.Fail(0, "请求已失效，请重新操作");
        MobileApi.check((String) p.get("mobile"), r.need("authCode"));
        pending.remove(id);
        return (Map<String, Object>) p.get("what");
    }

    private static Map<String, Object> balance(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", Store.yuan(Store.num(u, "balance")));
        m.put("balance_fen", Store.num(u, "balance"));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bank(String bankId, String type) {
        Object list = ((Map<String, Object>) banks.get("banks")).get(type);
        for (Map<String, Object> b : list == null ? List.<Map<String, Object>>of() : (List<Map<String, Object>>) list) {
            if (bankId.equals(b.get("bankId"))) return b;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> myCards(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.computeIfAbsent("cards", k -> new ArrayList<>());
    }

    private static List<Map<String, Object>> cards(Map<String, Object> u, boolean withdrawOnly) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : myCards(u)) {
            if (!withdrawOnly || Boolean.TRUE.equals(c.get("supportWithdraw"))) out.add(c);
        }
        return out;
    }

    private static Map<String, Object> card(Map<String, Object> u, String quickPayId) {
        for (Map<String, Object> c : myCards(u)) {
            if (quickPayId.equals(c.get("quickPayId"))) return c;
        }
        throw new Req.Fail(0, "银行卡不存在");
    }

    /** The user's trades: the orders bought (buy) and the items sold (sell), newest first. */
    private static Map<String, Object> records(Req r) {
        Object urs = r.user().get("urs");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Server.store.orders) {
            if (!urs.equals(o.get("urs"))) continue;
            Map<String, Object> e = Server.store.equip((String) o.get("product"), "", "", Store.str(o, "eid"));
            if (e == null) continue;
            Map<String, Object> v = Server.store.equipView(e, r, false);
            v.putAll(OrderApi.view(o, r));
            v.put("trade_type", "buy");
            v.put("subtitle", v.get("status_desc"));
            list.add(0, v);
        }
        for (Map<String, Object> e : Server.store.equips) {
            if (!urs.equals(e.get("seller")) || Store.num(e, "status") != 4) continue;
            Map<String, Object> v = Server.store.equipView(e, r, false);
            v.put("trade_type", "sell");
            v.put("subtitle", "已售出");
            v.put("transfer_money_desc", "货款已转入钱包");
            list.add(0, v);
        }
        for (Map<String, Object> v : list) {
            v.putIfAbsent("icon", "");
            v.putIfAbsent("pass_fair_show", 1);
        }
        return Map.of("records", list);
    }
}
