package stubs.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): the account's bound
 * mobile (status, bind by SMS code or the earlier number, change, unbind, report lost and cancel, a check
 * by a code sent to it), and the SMS codes the server sends. No SMS can go out here: the last
 * code sent to each number is kept, and only a test reads it (Server.lastSms), as a user reads
 * their phone.
 */
final class MobileApi {
    private static final Map<String, String> sent = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private MobileApi() {
    }

    static void register() {
        sent.clear();
        Server.on("mobile/info", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            if (!Store.str(u, "lost_mobile").isEmpty()) {
                m.put("bind_status", 2);
                m.put("mobile", u.get("lost_mobile"));
                m.put("report_new_mobile", u.get("report_new_mobile"));
            } else if (!Store.str(u, "mobile").isEmpty()) {
                m.put("bind_status", 1);
                m.put("mobile", u.get("mobile"));
                if (!Store.str(u, "urs_mobile").isEmpty() && !r.str("is_block_mobile").isEmpty()) {
                    m.put("urs_mobile", u.get("urs_mobile"));
                    m.put("is_bind_mobile_same_urs", u.get("urs_mobile").equals(u.get("mobile")));
                }
            } else {
                m.put("bind_status", 0);
                if (!Store.str(u, "old_mobile").isEmpty()) m.put("default_mobile", u.get("old_mobile"));
            }
            return m;
        });
        // with no number given: the account's own mobile at the account centre (urs_mobile), which
        // replaces a bound one
        Server.on("mobile/send_bind_sms", r -> send(r.str("mobile").isEmpty() ? ursMobile(r) : r.need("mobile")));
        Server.on("mobile/bind", r -> {
            String mobile = r.str("mobile").isEmpty() ? ursMobile(r) : r.need("mobile");
            Map<String, Object> u = r.str("mobile").isEmpty() ? r.user() : unbound(r);
            check(mobile, r.need("verify_code"));
            u.put("mobile", mobile);
            return Map.of("mobile", mobile);
        });
        // a channel build's binding by the phone of the user's HMS account: the params its HMS
        // authorisation carries (the number to bind and a one-time state), for an account with none bound
        Server.on("mobile/prepare_client_check_mobile", r -> {
            unbound(r);
            return Map.of("client_params", Map.of("mobile", plain(r.need("mobile")), "state", String.format("%016x", random.nextLong())));
        });
        Server.on("mobile/bind_default", r -> {
            Map<String, Object> u = unbound(r);
            if (Store.str(u, "old_mobile").isEmpty()) throw new Req.Fail(0, "没有曾经绑定的手机号");
            u.put("mobile", u.get("old_mobile"));
            return null;
        });
        Server.on("mobile/send_unbind_sms", r -> send(bound(r)));
        Server.on("mobile/unbind", r -> {
            String mobile = bound(r);
            check(mobile, r.need("verify_code"));
            r.user().put("old_mobile", mobile);
            r.user().put("mobile", "");
            return null;
        });
        Server.on("mobile/send_report_lost_sms", r -> {
            bound(r);
            return send(r.need("mobile"));
        });
        // the older page sends the new number with its SMS code; the new binding's report-loss page
        // sends nothing (the bound number is reported, and shown as the report's number)
        Server.on("mobile/report_lost", r -> {
            String mobile = bound(r);
            String reported = mobile;
            if (!r.str("mobile").isEmpty() || !r.str("verify_code").isEmpty()) {
                check(r.need("mobile"), r.need("verify_code"));
                reported = plain(r.need("mobile"));
            }
            r.user().put("lost_mobile", mobile);
            r.user().put("report_new_mobile", reported);
            // the report is reviewed for 30 days (the page's tip); the end in seconds
            return Map.of("report_new_mobile", reported, "report_lost_finished_time",
                    System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        });
        Server.on("mobile/cancel_report_lost", r -> {
            Map<String, Object> u = r.user();
            if (Store.str(u, "lost_mobile").isEmpty()) throw new Req.Fail(0, "没有挂失的手机号");
            u.remove("lost_mobile");
            u.remove("report_new_mobile");
            return null;
        });
        // a product's check of the user by an SMS code to the bound mobile (before a guarded request)
        Server.on("mobile.py?get_sms_code", r -> send(bound(r)));
        Server.on("mobile.py?verify_sms_code", r -> {
            check(bound(r), r.need("verify_code"));
            return null;
        });
        // changing the bound number: the old number's code first, then the new one's ("86-139...")
        Server.on("mobile/get_sms_code", r -> {
            String mobile = r.str("mobile");
            return send(mobile.isEmpty() ? bound(r) : mobile.substring(mobile.indexOf('-') + 1));
        });
        Server.on("mobile/verify_sms_code", r -> {
            check(bound(r), r.need("sms_code"));
            r.user().put("old_mobile_checked", true);
            return null;
        });
        Server.on("mobile/change_bind_mobile", r -> {
            String mobile = r.need("mobile");
            if (r.user().remove("old_mobile_checked") == null) throw new Req.Fail(0, "请先验证原手机号");
            check(mobile, r.need("sms_code"));
            r.user().put("mobile", mobile);
            return Map.of("mobile", mobile);
        });
        // the bind page's first view of the account: status 0 none bound, the account centre's mobile
        // to bind; 5 none bound and none at the account centre; 1 bound but not the account
        // centre's mobile, 2 bound (the same), 3 reported lost; the bound mobile (mobile, cbg_mobile); and
        // the account centre's mobile (urs_mobile), which that page binds, also masked
        Server.Handler bindFirstPage = r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> m = new LinkedHashMap<>();
            boolean lost = !Store.str(u, "lost_mobile").isEmpty();
            String urs = Store.str(u, "urs_mobile");
            String mobile = Store.str(u, "mobile");
            m.put("bind_status", lost ? 3 : mobile.isEmpty() ? (urs.isEmpty() ? 5 : 0) : !urs.isEmpty() && !urs.equals(mobile) ? 1 : 2);
            m.put("mobile", lost ? u.get("lost_mobile") : mobile);
            m.put("cbg_mobile", m.get("mobile"));
            m.put("help_page_url", Server.url() + "/static/h5/kefu.html"); // its help: the customer service page
            if (!urs.isEmpty()) {
                m.put("urs_mobile", urs);
                m.put("block_urs_mobile", urs.substring(0, 3) + "****" + urs.substring(urs.length() - 4));
            }
            return m;
        };
        Server.on("mobile/show_bind_first_page", bindFirstPage);
        Server.on("bind_phone.py?show_bind_first_page", bindFirstPage); // the xyq product's name of it
        // the xyq phone page's unify on the account centre's mobile: its code, then the binding
        Server.on("bind_phone.py?get_change_to_urs_mobile_code", r -> send(ursMobile(r)));
        Server.on("bind_phone.py?change_to_urs_mobile", r -> {
            String urs = ursMobile(r);
            check(urs, r.need("valid_code"));
            r.user().put("mobile", urs);
            return Map.of("msg", "绑定成功");
        });
        // changing the income account: a code to the new account's mobile at the account centre,
        // then the name of its pay account (one with no card bound must be activated first)
        Server.on("user_info.py?cria_send_urs_mobile_sms", r -> send(Store.str(incomeAccount(r), "urs_mobile")));
        Server.on("user_info.py?cria_validate_urs_mobile_sms", r -> {
            Map<String, Object> account = incomeAccount(r);
            check(Store.str(account, "urs_mobile"), r.need("sms_code"));
            if (!(account.get("cards") instanceof List) || ((List<?>) account.get("cards")).isEmpty()) {
                return Map.of("req_active_epay_account", true, "epay_identity_url", Server.url() + "/epay");
            }
            r.user().put("income_urs", account.get("urs"));
            return Map.of("epay_display_name", account.get("display_name"));
        });
    }

    /** The account named to receive the logged-in user's income; Fail when it has no mobile at the account centre. */
    private static Map<String, Object> incomeAccount(Req r) {
        r.user();
        for (Map<String, Object> u : Server.store.users) {
            if (r.need("urs").equals(u.get("urs"))) {
                if (Store.str(u, "urs_mobile").isEmpty()) throw new Req.Fail(0, "网易账号未关联手机号");
                return u;
            }
        }
        throw new Req.Fail(0, "账号不存在");
    }

    /** The bound mobile of the logged-in user; Fail when none is bound or it was reported lost. */
    private static String bound(Req r) {
        Map<String, Object> u = r.user();
        if (Store.str(u, "mobile").isEmpty() || !Store.str(u, "lost_mobile").isEmpty()) {
            throw new Req.Fail(0, "您还没有绑定可用的手机号");
        }
        return Store.str(u, "mobile");
    }

    private static String ursMobile(Req r) {
        if (Store.str(r.user(), "urs_mobile").isEmpty()) throw new Req.Fail(0, "网易账号未关联手机号");
        return Store.str(r.user(), "urs_mobile");
    }

    private static Map<String, Object> unbound(Req r) {
        Map<String, Object> u = r.user();
        if (!Store.str(u, "mobile").isEmpty()) throw new Req.Fail(0, "您已经绑定了手机号");
        return u;
    }

    /** The number without the mainland area code that newer pages send ("86-13900000000"). */
    private static String plain(String mobile) {
        return mobile.startsWith("86-") ? mobile.substring(3) : mobile;
    }

    /** Sends a new 6-digit code to the number. */
    static Map<String, Object> send(String mobile) {
        mobile = plain(mobile);
        if (!mobile.matches("1\\d{10}")) throw new Req.Fail(0, "手机号格式错误");
        sent.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** Fails unless the code is the last one sent to the number; a code serves once. */
    static void check(String mobile, String code) {
        mobile = plain(mobile);
        if (!code.equals(sent.get(mobile))) throw new Req.Fail(0, "验证码错误");
        sent.remove(mobile);
    }

    static String last(String mobile) {
        return sent.get(mobile);
    }
}
