// Stand-in for the staff app's backend logic (api.php): in-memory staff, orders, money, messages,
// comments and stats, seeded from the fixture in seed.json beside it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Backend {

    static final int PAGE = 10;

    /** An uploaded file part. */
    static final class Upload {
        final String type;
        final byte[] bytes;
        final String fileName;

        Upload(String type, byte[] bytes, String fileName) {
            this.type = type;
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    final String base;
    String apkVersion = "";
    final Map<String, Map<String, String>> staff = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    final Map<String, List<Map<String, String>>> products = new HashMap<>();
    Map<String, String> newStaff;
    List<Map<String, String>> techs, banks;
    JsonElement cities;
    final List<Map<String, String>> comments = new ArrayList<>();
    final List<Map<String, String>> messages = new ArrayList<>();
    final List<Map<String, String>> moneyLog = new ArrayList<>();
    final List<Map<String, String>> txLog = new ArrayList<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, String> smsLog = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    String lastCaptcha;
    final Map<String, Upload> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    Backend(String base) {
        this.base = base;
        seed();
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, String> ms(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return m("error", "0", "message", msg, "data", data == null ? m() : data);
    }

    static Map<String, Object> err(String code, String msg) {
        return m("error", code, "message", msg, "data", m());
    }

    static Map<String, Object> fail(String msg) {
        return err("201", msg);
    }

    static String s(JsonObject d, String k) {
        JsonElement e = d.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date(sec * 1000));
    }

    static JsonObject parse(String data) {
        try {
            JsonElement e = new JsonParser().parse(data == null ? "" : data);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Public (wire) fields of a record: keys starting with '_' are internal. */
    static Map<String, Object> pub(Map<String, String> r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.entrySet()) if (!e.getKey().startsWith("_")) out.put(e.getKey(), e.getValue());
        return out;
    }

    List<String> photos(String csv) {
        List<String> out = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.isEmpty()) out.add(p.startsWith("http") ? p : base + p);
        return out;
    }

    static <T> List<T> page(List<T> all, JsonObject d) {
        int page = Math.max(1, (int) num(s(d, "page")));
        int from = (page - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    List<Map<String, String>> mine(List<Map<String, String>> rows, Map<String, String> me) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) if (me.get("staff_id").equals(r.get("_staff"))) out.add(0, r);
        out.sort(Comparator.comparingLong(r -> -Long.parseLong(r.get("dateline"))));
        return out;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static String juli(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }

    String newId() {
        return String.valueOf(++seq);
    }

    boolean checkSms(String mobile, String code) {
        String[] e = sms.get(mobile.trim());
        if (e == null || !e[0].equals(code.trim()) || now() - Long.parseLong(e[1]) > 600) return false;
        sms.remove(mobile.trim());
        return true;
    }

    Map<String, String> byMobile(String mobile) {
        for (Map<String, String> st : staff.values()) if (st.get("mobile").equals(mobile.trim())) return st;
        return null;
    }

    String newCaptcha(String sid) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        if (sid != null) captchas.put(sid, code);
        lastCaptcha = code;
        return code;
    }

    // ---------------------------------------------------------------- dispatch

    Map<String, Object> call(String api, Map<String, String> p, Map<String, Upload> files, String sid) {
        JsonObject d = parse(p.get("data"));
        switch (api) {
            case "magic/appver":
                return ok("", m("apk_staff_packname", "com.evlato.waimaistaff", "apk_staff_version", apkVersion,
                        "apk_staff_force_update", "0", "apk_staff_download", base + "static/staff.apk",
                        "apk_staff_intro", "修复已知问题"));
            case "magic/sendsms":
                return sendSms(d, sid);
            case "staff/entry/login": {
                Map<String, String> st = byMobile(s(d, "mobile"));
                if (st == null || !st.get("_passwd").equals(s(d, "passwd"))) return fail("账号或密码错误");
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
                tokens.put(token, st.get("staff_id"));
                st.put("_register_id", s(d, "register_id"));
                Map<String, Object> a = account(st);
                a.put("token", token);
                return ok("登录成功", a);
            }
            case "staff/entry/combine": {
                String mobile = s(d, "mobile").trim();
                if (!checkSms(mobile, s(d, "sms_code"))) return fail("短信验证码不正确");
                if (byMobile(mobile) != null) return fail("该手机号已注册");
                String from = s(d, "from").isEmpty() ? "paotui" : s(d, "from");
                Map<String, String> st = new LinkedHashMap<>(newStaff);
                st.putAll(ms("staff_id", newId(), "from", from, "name", s(d, "uname"), "mobile", mobile, "_passwd", s(d, "passwd")));
                staff.put(st.get("staff_id"), st);
                st.put("city_id", s(d, "city_id").isEmpty() ? p.getOrDefault("CITY_ID", "0551") : s(d, "city_id"));
                return ok("注册成功", null);
            }
            case "staff/entry/forgot": {
                Map<String, String> st = byMobile(s(d, "mobile"));
                if (st == null) return fail("该手机号未注册");
                if (!checkSms(s(d, "mobile"), s(d, "sms_code"))) return fail("短信验证码不正确");
                st.put("_passwd", s(d, "passwd"));
                return ok("密码修改成功", null);
            }
            case "staff/data/city":
                return ok("", cities);
            default:
        }
        Map<String, String> me = staff.get(tokens.get(p.getOrDefault("TOKEN", "")));
        if (me == null) return err("101", "请先登录");
        if (api.startsWith("staff/account/")) return account(api.substring(14), me, d, files, p.get("TOKEN"));
        switch (api) {
            case "staff/paotui/v3/order":
                return list("paotui", me, d);
            case "staff/house/order":
                return list("house", me, d);
            case "staff/weixiu/order":
                return list("weixiu", me, d);
            case "staff/comment/items": {
                List<Map<String, String>> all = mine(comments, me);
                int total = 0, good = 0;
                List<Object> items = new ArrayList<>();
                for (Map<String, String> c : all) {
                    total += Integer.parseInt(c.get("score"));
                    if (Integer.parseInt(c.get("score")) >= 4) good++;
                }
                for (Map<String, String> c : page(all, d)) items.add(comment(c));
                return ok("", m("items", items, "count", "" + all.size(), "total_score", "" + total,
                        "total_precent", all.isEmpty() ? "0" : String.format(Locale.US, "%.2f", good / (double) all.size())));
            }
            case "staff/comment/detail":
            case "staff/comment/reply": {
                Map<String, String> c = null;
                for (Map<String, String> x : mine(comments, me)) if (x.get("comment_id").equals(s(d, "comment_id"))) c = x;
                if (c == null) return fail("评价不存在");
                if (api.endsWith("detail")) return ok("", comment(c));
                if (s(d, "reply").trim().isEmpty()) return fail("请输入回复内容");
                if (!c.get("reply").isEmpty()) return fail("该评价已回复");
                c.put("reply", s(d, "reply"));
                c.put("reply_time", "" + now());
                return ok("回复成功", null);
            }
            case "staff/mesg/items": {
                List<Object> items = new ArrayList<>();
                for (Map<String, String> x : page(mine(messages, me), d)) items.add(pub(x));
                return ok("", m("items", items));
            }
            case "staff/mesg/read":
                for (String id : s(d, "msg_id").split(","))
                    for (Map<String, String> x : mine(messages, me)) if (x.get("msg_id").equals(id.trim())) x.put("is_read", "1");
                return ok("", null);
            case "staff/money/capital":
                return ok("", m("money", me.get("_money"), "tixian", me.get("_tixian"), "total_wait_money",
                        num(me.get("_wait")) == 0 ? "0" : me.get("_wait")));
            case "staff/money/log":
            case "staff/money/txlog": {
                List<Object> items = new ArrayList<>();
                for (Map<String, String> x : page(mine(api.endsWith("txlog") ? txLog : moneyLog, me), d)) items.add(pub(x));
                return ok("", m("items", items));
            }
            case "staff/money/tixian":
                if (me.get("account_name").isEmpty()) return fail("请先设置提现账户");
                return ok("", m("accountId", me.get("staff_id"), "accountMoney", me.get("_tixian"), "accountTitle", me.get("account_title"),
                        "accountName", me.get("account_name"), "accountNumber", me.get("account_number"), "accountValue", me.get("account_value")));
            case "staff/money/sure_tixian": {
                double amount = num(s(d, "money"));
                if (!me.get("_passwd").equals(s(d, "pswd"))) return fail("密码错误");
                if (me.get("account_name").isEmpty()) return fail("请先设置提现账户");
                if (amount <= 0) return fail("请输入正确的提现金额");
                if (amount > num(me.get("_tixian")) + 1e-9) return fail("可提现金额不足");
                me.put("_tixian", money(num(me.get("_tixian")) - amount));
                me.put("_money", money(num(me.get("_money")) - amount));
                me.put("_wait", money(num(me.get("_wait")) + amount));
                txLog.add(ms("tixian_id", newId(), "_staff", me.get("staff_id"), "money", money(amount), "status", "0", "reason", "",
                        "dateline", "" + now(), "account_info", accountText(me)));
                return ok("提现申请已提交", null);
            }
            case "staff/tongji/order":
            case "staff/tongji/amount":
                return stats(api.endsWith("order"), me);
            default:
        }
        java.util.regex.Matcher orderApi = java.util.regex.Pattern
                .compile("staff/(paotui|waimai|house|weixiu)/order/(detail|qiang|pei|startwork|finshed|setprice|cancel)").matcher(api);
        if (orderApi.matches()) return order(orderApi.group(2), me, d);
        return err("404", "未知接口: " + api);
    }

    Map<String, Object> sendSms(JsonObject d, String sid) {
        String mobile = s(d, "mobile").trim(), img = s(d, "img_code").trim();
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号码");
        if (!img.isEmpty()) {
            String want = sid != null && captchas.get(sid) != null ? captchas.get(sid) : lastCaptcha;
            if (want == null || !want.equals(img)) return fail("图片验证码不正确");
            if (sid != null && captchas.containsKey(sid)) captchas.put(sid, null);
            if (want.equals(lastCaptcha)) lastCaptcha = null;
        } else {
            String[] last = sms.get(mobile);
            if (last != null && now() - Long.parseLong(last[1]) < 60) return ok("请输入图片验证码", m("sms_code", "1"));
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sms.put(mobile, new String[]{code, "" + now()});
        smsLog.put(mobile, code);
        // Only prints the code to standard output, and no text message is sent, unlike the backend
        // it imitates, which delivers the code to the phone.
        System.out.println("[stubserver] sms " + mobile + ": " + code);
        return ok("验证码已发送", m("sms_code", "0"));
    }

    // ---------------------------------------------------------------- account

    Map<String, Object> account(Map<String, String> st) {
        String v = st.get("verify");
        Map<String, Object> a = pub(st);
        a.put("tech_number", "" + (st.get("_techs").isEmpty() ? 0 : st.get("_techs").split(",").length));
        a.put("verify_name", "1".equals(v) ? "已认证" : "0".equals(v) ? "待审核" : "未认证");
        for (String k : new String[]{"verify", "id_name", "id_number", "id_photo", "account_title", "account_name",
                "account_number", "account_value", "group_name", "group_contact", "group_mobile", "group_addr"}) a.remove(k);
        a.put("verify", m("verify", v, "id_name", st.get("id_name"), "id_number", st.get("id_number"), "id_photo", st.get("id_photo")));
        a.put("account_info", m("account_title", st.get("account_title"), "account_name", st.get("account_name"),
                "account_number", st.get("account_number"), "account_value", st.get("account_value")));
        a.put("group", m("group_name", st.get("group_name"), "contact", st.get("group_contact"), "mobile", st.get("group_mobile"),
                "addr", st.get("group_addr")));
        return a;
    }

    static String accountText(Map<String, String> st) {
        return st.get("account_title") + "(" + st.get("account_name") + " " + st.get("account_number") + ")";
    }

    Map<String, Object> account(String op, Map<String, String> me, JsonObject d, Map<String, Upload> files, String token) {
        switch (op) {
            case "index":
                return ok("", account(me));
            case "logout":
                tokens.remove(token);
                return ok("已退出", null);
            case "set_status":
                me.put("status", "1".equals(s(d, "status")) ? "1" : "0");
                return ok("", null);
            case "sex":
                if (!s(d, "sex").matches("[12]")) return fail("请选择性别");
                me.put("sex", s(d, "sex"));
                return ok("修改成功", null);
            case "techs": {
                if (!d.has("options")) {
                    List<Object> items = new ArrayList<>();
                    List<String> sel = Arrays.asList(me.get("_techs").split(","));
                    for (Map<String, String> t : techs)
                        if (t.get("from").equals(me.get("from")))
                            items.add(m("cate_id", t.get("cate_id"), "title", t.get("title"), "is_selected", sel.contains(t.get("cate_id")) ? "1" : "0"));
                    return ok("", m("items", items));
                }
                StringBuilder ids = new StringBuilder();
                JsonArray opts = d.get("options").isJsonArray() ? d.getAsJsonArray("options") : new JsonArray();
                for (JsonElement e : opts) {
                    String id = e.isJsonObject() ? s(e.getAsJsonObject(), "cate_id") : "";
                    for (Map<String, String> t : techs)
                        if (t.get("cate_id").equals(id) && t.get("from").equals(me.get("from"))) ids.append(ids.length() == 0 ? "" : ",").append(id);
                }
                if (ids.length() == 0) return fail("请选择技能");
                me.put("_techs", ids.toString());
                return ok("保存成功", null);
            }
            case "update_face": {
                Upload f = files.get("face");
                if (f == null) return fail("请选择头像");
                me.put("face", store("face", f));
                return ok("头像上传成功", null);
            }
            case "verify": {
                Upload f = files.get("photo");
                if (f == null) return fail("请上传证件照片");
                me.put("id_name", s(d, "id_name"));
                me.put("id_number", s(d, "id_number"));
                me.put("id_photo", store("id", f));
                me.put("verify", "0");
                return ok("提交成功，请等待审核", null);
            }
            case "update_intro":
                if (s(d, "intro").trim().isEmpty()) return fail("请输入个人简介");
                me.put("intro", s(d, "intro").trim());
                return ok("修改成功", null);
            case "update_name":
                if ("1".equals(me.get("verify"))) return fail("已实名认证，不能修改姓名");
                if (s(d, "name").trim().isEmpty()) return fail("请输入姓名");
                me.put("name", s(d, "name").trim());
                return ok("修改成功", null);
            case "update_mobile": {
                String mobile = s(d, "mobile").trim();
                if (!checkSms(mobile, s(d, "sms_code"))) return fail("短信验证码不正确");
                if (byMobile(mobile) != null) return fail("该手机号已被使用");
                me.put("mobile", mobile);
                return ok("手机号修改成功", null);
            }
            case "account_set": {
                if (d.entrySet().isEmpty()) {
                    return ok("", m("items", banks));
                }
                me.put("account_value", s(d, "account_type"));
                me.put("account_name", s(d, "account_name"));
                me.put("account_number", s(d, "account"));
                me.put("account_title", s(d, "account_title"));
                return ok("设置成功", null);
            }
            default:
                return err("404", "未知接口: staff/account/" + op);
        }
    }

    String store(String kind, Upload f) {
        String ext = f.bytes.length > 3 && f.bytes[1] == 'P' && f.bytes[2] == 'N' ? ".png" : ".jpg";
        String name = kind + "_" + newId() + ext;
        uploads.put(name, f);
        return base + "upload/" + name;
    }

    // ---------------------------------------------------------------- orders

    static String family(Map<String, String> o) {
        String t = o.get("type");
        return "house".equals(t) || "weixiu".equals(t) ? t : "paotui";
    }

    /** Types that need a settled total after the work is done (finshed 3 -> 4, setprice 4 -> 5). */
    static boolean priced(Map<String, String> o) {
        return "buy".equals(o.get("type")) || !"paotui".equals(family(o));
    }

    static String paidanTo(Map<String, String> o) {
        return !o.get("_paidan").isEmpty() && num(o.get("paidan_ltime")) > now() ? o.get("_paidan") : "";
    }

    /** Open for this staff member to grab: unassigned, in his service line, not offered to someone else. */
    static boolean open(Map<String, String> o, Map<String, String> me) {
        String st = o.get("order_status"), to = paidanTo(o);
        boolean free = "0".equals(st) || "waimai".equals(o.get("type")) && ("1".equals(st) || "2".equals(st));
        return "0".equals(o.get("staff_id")) && free && family(o).equals(me.get("from")) && (to.isEmpty() || to.equals(me.get("staff_id")));
    }

    static String label(Map<String, String> o) {
        boolean w = "waimai".equals(o.get("type"));
        switch (o.get("order_status")) {
            case "0": return "待接单";
            case "1": return w ? "待取货" : "已接单";
            case "2": return w ? "待配送" : "已接单";
            case "3": return w ? "配送中" : "服务中";
            case "4": return "待设定总额";
            case "5": return "待付款";
            case "8": return "已完成";
            case "-1": return "已取消";
            default: return "处理中";
        }
    }

    Map<String, Object> row(Map<String, String> o, Map<String, String> me) {
        Map<String, Object> r = pub(o);
        r.put("order_status_label", label(o));
        r.put("is_paidan", !paidanTo(o).isEmpty() && paidanTo(o).equals(me.get("staff_id")) ? "1" : "0");
        double sl = num(me.get("_lat")), sg = num(me.get("_lng")), ol = num(o.get("o_lat")), og = num(o.get("o_lng"));
        double dl = num(o.get("lat")), dg = num(o.get("lng"));
        boolean pick = !o.get("o_addr").isEmpty();
        r.put("juli_qidian", pick ? juli(meters(sl, sg, ol, og)) : "");
        r.put("juli_zhongdian", juli(pick ? meters(ol, og, dl, dg) : meters(sl, sg, dl, dg)));
        r.put("juli_quancheng", juli((pick ? meters(sl, sg, ol, og) + meters(ol, og, dl, dg) : meters(sl, sg, dl, dg))));
        r.put("juli_label", juli(meters(sl, sg, dl, dg)));
        return r;
    }

    Map<String, Object> comment(Map<String, String> c) {
        Map<String, Object> r = pub(c);
        r.put("photos", photos(c.get("_photos")));
        return r;
    }

    Map<String, Object> detail(Map<String, String> o, Map<String, String> me) {
        Map<String, Object> r = row(o, me);
        r.put("photos", photos(o.get("_photos")));
        boolean voice = !o.get("_voice").isEmpty();
        r.put("voice_info", m("voice_id", voice ? o.get("order_id") : "0", "order_id", o.get("order_id"), "voice", voice ? base + o.get("_voice") : "",
                "voice_time", o.get("_voice_time"), "dateline", voice ? o.get("dateline") : ""));
        Object ci = m("comment_id", "0", "order_id", o.get("order_id"), "score", "0", "content", "", "reply", "", "photos", new ArrayList<>());
        for (Map<String, String> c : comments) if (c.get("order_id").equals(o.get("order_id"))) ci = comment(c);
        r.put("comment_info", ci);
        if ("waimai".equals(o.get("type"))) {
            r.put("shop", m("shop_id", o.get("_shop_id"), "title", o.get("shop_name"), "addr", o.get("o_addr"), "phone", o.get("phone"),
                    "logo", base + "static/shop" + o.get("_shop_id") + ".png"));
            r.put("products", products.getOrDefault(o.get("order_id"), new ArrayList<Map<String, String>>()));
        }
        return r;
    }

    Map<String, Object> list(String fam, Map<String, String> me, JsonObject d) {
        int status = (int) num(s(d, "status"));
        String id = me.get("staff_id"), day = "";
        if (!s(d, "time").isEmpty()) {
            try {
                day = day(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(s(d, "time")).getTime() / 1000);
            } catch (ParseException e) {
                return fail("日期格式不正确");
            }
        }
        List<Map<String, String>> hit = new ArrayList<>();
        int wait = 0;
        for (Map<String, String> o : orders.values()) {
            if (!fam.equals(family(o))) continue;
            String st = o.get("order_status");
            boolean mine = id.equals(o.get("staff_id")), offer = open(o, me);
            boolean dayOk = day.isEmpty() || !o.get("_ftime").isEmpty() && day.equals(day(Long.parseLong(o.get("_ftime"))));
            if (offer) wait++;
            if (status == 1 ? offer
                    : status == 2 ? mine && ("1".equals(st) || "2".equals(st))
                    : status == 3 ? mine && ("3".equals(st) || "4".equals(st) || "5".equals(st))
                    : status == 4 ? mine && "8".equals(st) && dayOk
                    : status == 5 && mine && "-1".equals(st) && dayOk) hit.add(o);
        }
        final String key = status >= 4 ? "_ftime" : "dateline";
        Collections.sort(hit, (a, b) -> Long.compare(Long.parseLong(b.get(key)), Long.parseLong(a.get(key))));
        List<Object> items = new ArrayList<>();
        for (Map<String, String> o : page(hit, d)) items.add(row(o, me));
        return ok("", m("items", items, "total_count", "" + hit.size(), "wait_count", "" + wait));
    }

    Map<String, Object> order(String verb, Map<String, String> me, JsonObject d) {
        Map<String, String> o = orders.get(s(d, "order_id"));
        if (o == null || !family(o).equals(me.get("from"))) return fail("订单不存在");
        String id = me.get("staff_id"), st = o.get("order_status");
        boolean mine = id.equals(o.get("staff_id"));
        if ("qiang".equals(verb)) {
            if (!open(o, me)) return fail(mine ? "您已接过该订单" : "手慢了，订单已被抢");
            o.put("staff_id", id);
            o.put("_paidan", "");
            if ("0".equals(st)) o.put("order_status", "1");
            return ok("接单成功", null);
        }
        if ("cancel".equals(verb) && s(d, "reason").isEmpty()) {
            if (!id.equals(paidanTo(o))) return fail("该订单未派给您");
            o.put("_paidan", "");
            return ok("已拒绝派单", null);
        }
        if ("detail".equals(verb) && (mine || open(o, me))) return ok("", detail(o, me));
        if (!mine) return fail("0".equals(o.get("staff_id")) ? "请先接单" : "该订单已被其他配送员接单");
        switch (verb) {
            case "pei":
            case "startwork":
                if (!"1".equals(st) && !"2".equals(st)) return fail("订单当前状态不能执行此操作");
                o.put("order_status", "3");
                return ok("操作成功", null);
            case "finshed":
                if (!"3".equals(st)) return fail("订单当前状态不能执行此操作");
                o.put("order_status", priced(o) ? "4" : "8");
                credit(me, o, now());
                return ok("操作成功", null);
            case "setprice": {
                double price = num(s(d, "jiesuan_price"));
                if (!"4".equals(st) || !priced(o)) return fail("订单当前状态不能设定总额");
                if (price <= 0) return fail("请输入正确的金额");
                o.put("jiesuan_price", money(price));
                o.put("total_price", money(price));
                o.put("order_status", "5");
                return ok("设定总额成功", null);
            }
            default: // cancel with a reason: give the order back to the pool
                if (!st.matches("[1-4]")) return fail("订单当前状态不能取消");
                o.put("staff_id", "0");
                o.put("order_status", "0");
                o.put("_paidan", "");
                o.put("_reason", s(d, "reason"));
                return ok("取消成功", null);
        }
    }

    void credit(Map<String, String> me, Map<String, String> o, long when) {
        double fee = num(o.get("_fee"));
        o.put("_ftime", "" + when);
        me.put("_money", money(num(me.get("_money")) + fee));
        me.put("_tixian", money(num(me.get("_tixian")) + fee));
        moneyLog.add(ms("log_id", newId(), "_staff", me.get("staff_id"), "order_id", o.get("order_id"), "type", "income",
                "title", "订单收入", "intro", "订单#" + o.get("order_id") + "配送费", "money", money(fee), "dateline", "" + when));
    }

    Map<String, Object> stats(boolean orderCount, Map<String, String> me) {
        Map<String, Double> perDay = new HashMap<>();
        double total = 0;
        if (orderCount) {
            for (Map<String, String> o : orders.values())
                if (me.get("staff_id").equals(o.get("staff_id")) && o.get("order_status").matches("[458]")) {
                    perDay.merge(day(Long.parseLong(o.get("_ftime"))), 1.0, Double::sum);
                    total++;
                }
        } else {
            for (Map<String, String> l : mine(moneyLog, me)) {
                perDay.merge(day(Long.parseLong(l.get("dateline"))), num(l.get("money")), Double::sum);
                total += num(l.get("money"));
            }
        }
        List<String> wk = new ArrayList<>(), wv = new ArrayList<>(), mk = new ArrayList<>(), mv = new ArrayList<>();
        double week = 0, month = 0;
        for (int i = 29; i >= 0; i--) {
            String k = day(now() - i * 86400L);
            double v = perDay.getOrDefault(k, 0.0);
            String t = orderCount ? "" + (int) v : money(v);
            mk.add(k);
            mv.add(t);
            month += v;
            if (i < 7) {
                wk.add(k);
                wv.add(t);
                week += v;
            }
        }
        double today = perDay.getOrDefault(day(now()), 0.0);
        if (orderCount)
            return ok("", m("today_orders", "" + (int) today, "week_orders", "" + (int) week, "month_orders", "" + (int) month,
                    "total_orders", "" + (int) total, "week_arr", m("key", wk, "value", wv), "month_arr", m("key", mk, "value", mv)));
        return ok("", m("today_save", money(today), "week_save", money(week), "month_save", money(month), "total_save", money(total),
                "week_detail", m("key", wk, "value", wv), "month_detail", m("key", mk, "value", mv)));
    }

    // ---------------------------------------------------------------- fixture

    /** Back to the fixture in seed.json: times "now-N"/"now+N" are seconds from now, "{base}" is this server's address. */
    void seed() {
        for (Map<?, ?> c : Arrays.<Map<?, ?>>asList(staff, tokens, orders, products, sms, smsLog, captchas, uploads)) c.clear();
        lastCaptcha = null;
        apkVersion = "";
        JsonObject j = parse(new String(file("seed.json"), java.nio.charset.StandardCharsets.UTF_8));
        seq = j.get("seq").getAsInt();
        for (Map<String, String> st : rows(j, "staff")) staff.put(st.get("staff_id"), st);
        for (Map<String, String> o : rows(j, "orders")) orders.put(o.get("order_id"), o);
        for (Map<String, String> p : rows(j, "products")) products.computeIfAbsent(p.get("order_id"), k -> new ArrayList<>()).add(p);
        for (List<?> c : Arrays.<List<?>>asList(comments, messages, moneyLog, txLog)) c.clear();
        comments.addAll(rows(j, "comments"));
        messages.addAll(rows(j, "messages"));
        moneyLog.addAll(rows(j, "money_log"));
        txLog.addAll(rows(j, "tx_log"));
        newStaff = row(j.get("new_staff"));
        techs = rows(j, "techs");
        banks = rows(j, "banks");
        cities = j.get("cities");
    }

    List<Map<String, String>> rows(JsonObject j, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : j.getAsJsonArray(key)) out.add(row(e));
        return out;
    }

    Map<String, String> row(JsonElement e) {
        Map<String, String> r = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            String v = f.getValue().getAsString();
            r.put(f.getKey(), v.matches("now[+-]\\d+") ? "" + (now() + Long.parseLong(v.substring(3))) : v.replace("{base}", base));
        }
        return r;
    }

    /** A file beside this class: stubs/stubserver/ under the working directory, else from the classpath. */
    static byte[] file(String name) {
        Path p = Paths.get("stubs", "stubserver", name);
        try (InputStream in = Files.exists(p) ? Files.newInputStream(p) : Backend.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void dispatch(String orderId, String staffId, int seconds, String intro) {
        Map<String, String> o = orders.get(orderId);
        o.put("_paidan", staffId);
        o.put("paidan_ltime", "" + (now() + seconds));
        o.put("paidan_intro", intro);
    }
}
