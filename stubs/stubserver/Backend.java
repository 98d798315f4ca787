// Stand-in for the staff app's backend logic (api.php): in-memory staff, orders, money, messages,
// comments and stats, seeded with a small fixture; rules follow /work/shared/notes/server-api.md.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Backend {

    static final int PAGE = 10;
    static final String PASSWD = "123456";
    static final double LAT = 31.8206, LNG = 117.2272;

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
    final Map<String, List<Map<String, Object>>> products = new HashMap<>();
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
                Map<String, String> st = addStaff(newId(), from, mobile, s(d, "uname"), "0", "3", "", "", "", "", "0.00", "0.00", "0.00", "");
                st.put("_passwd", s(d, "passwd"));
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
                return ok("", cities());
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
                return ok("", m("money", me.get("_money"), "tixian", me.get("_tixian"), "total_wait_money", me.get("_wait")));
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
        java.util.regex.Matcher a = java.util.regex.Pattern
                .compile("staff/(paotui|waimai|house|weixiu)/order/(detail|qiang|pei|startwork|finshed|setprice|cancel)").matcher(api);
        if (a.matches()) return order(a.group(2), me, d);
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
        System.out.println("[stubserver] sms " + mobile + ": " + code);
        return ok("验证码已发送", m("sms_code", "0"));
    }

    // ---------------------------------------------------------------- account

    static final String[][] TECHS = {
            {"paotui", "1", "帮我送"}, {"paotui", "2", "帮我买"}, {"paotui", "3", "代排队"}, {"paotui", "4", "宠物照顾"}, {"paotui", "5", "餐馆占座"},
            {"house", "11", "日常保洁"}, {"house", "12", "深度保洁"}, {"house", "13", "月嫂"}, {"house", "14", "育儿嫂"}, {"house", "15", "保姆"},
            {"house", "16", "家电清洗"}, {"house", "17", "收纳整理"}, {"house", "18", "擦玻璃"}, {"house", "19", "护工"}, {"weixiu", "21", "家电维修"}, {"weixiu", "22", "水电维修"}, {"weixiu", "23", "管道疏通"},
            {"weixiu", "24", "开锁换锁"}, {"weixiu", "25", "门窗维修"}, {"weixiu", "26", "电脑维修"}};
    static final String[][] BANKS = {{"中国工商银行", "ICBC"}, {"中国建设银行", "CCB"}, {"中国农业银行", "ABC"}, {"中国银行", "BOC"},
            {"招商银行", "CMB"}, {"支付宝", "ALIPAY"}};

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
                    for (String[] t : TECHS)
                        if (t[0].equals(me.get("from"))) items.add(m("cate_id", t[1], "title", t[2], "is_selected", sel.contains(t[1]) ? "1" : "0"));
                    return ok("", m("items", items));
                }
                StringBuilder ids = new StringBuilder();
                JsonArray opts = d.get("options").isJsonArray() ? d.getAsJsonArray("options") : new JsonArray();
                for (JsonElement e : opts) {
                    String id = e.isJsonObject() ? s(e.getAsJsonObject(), "cate_id") : "";
                    for (String[] t : TECHS)
                        if (t[1].equals(id) && t[0].equals(me.get("from"))) ids.append(ids.length() == 0 ? "" : ",").append(id);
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
                    List<Object> items = new ArrayList<>();
                    for (String[] b : BANKS) items.add(m("title", b[0], "title_value", b[1]));
                    return ok("", m("items", items));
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

    List<Object> cities() {
        String[][] t = {{"34", "安徽省", "0551:合肥市,0553:芜湖市,0552:蚌埠市"}, {"33", "浙江省", "0571:杭州市,0574:宁波市"},
                {"11", "北京市", "010:北京市"}, {"71", "台湾省", ""}};
        List<Object> out = new ArrayList<>();
        for (String[] p : t) {
            List<Object> ch = new ArrayList<>();
            for (String c : p[2].split(",")) if (!c.isEmpty()) ch.add(m("city_id", c.split(":")[0], "city_name", c.split(":")[1]));
            out.add(m("province_id", p[0], "province_name", p[1], "children", ch));
        }
        return out;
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
        r.put("voice_info", m("voice_id", "0", "order_id", o.get("order_id"), "voice", "", "voice_time", "0", "dateline", ""));
        Object ci = m("comment_id", "0", "order_id", o.get("order_id"), "score", "0", "content", "", "reply", "", "photos", new ArrayList<>());
        for (Map<String, String> c : comments) if (c.get("order_id").equals(o.get("order_id"))) ci = comment(c);
        r.put("comment_info", ci);
        if ("waimai".equals(o.get("type"))) {
            r.put("shop", m("shop_id", o.get("_shop_id"), "title", o.get("shop_name"), "addr", o.get("o_addr"), "phone", o.get("phone"),
                    "logo", base + "static/shop" + o.get("_shop_id") + ".png"));
            r.put("products", products.getOrDefault(o.get("order_id"), new ArrayList<Map<String, Object>>()));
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

    Map<String, String> addStaff(String id, String from, String mobile, String name, String status, String verify, String bank,
                                 String holder, String number, String code, String money, String tixian, String wait, String group) {
        Map<String, String> st = ms("staff_id", id, "city_id", "0551", "from", from, "name", name, "mobile", mobile, "sex", "1",
                "age", "30", "addr", "合肥市蜀山区", "intro", "", "face", "", "status", status, "verify", verify,
                "id_name", "3".equals(verify) ? "" : name, "id_number", "3".equals(verify) ? "" : "34010419900101" + id + "234",
                "id_photo", "3".equals(verify) ? "" : base + "static/id" + id + ".png", "account_title", bank, "account_name", holder,
                "account_number", number, "account_value", code, "group_name", group, "group_contact", group.isEmpty() ? "" : "孙站长",
                "group_mobile", group.isEmpty() ? "" : "055165550000", "group_addr", group.isEmpty() ? "" : "合肥市蜀山区长江西路 200 号",
                "_passwd", PASSWD, "_techs", "", "_money", money, "_tixian", tixian, "_wait", wait, "_lat", "" + LAT, "_lng", "" + LNG,
                "_register_id", "");
        staff.put(id, st);
        return st;
    }

    static final String[] NAMES = {"陈先生", "刘女士", "周先生", "吴女士", "郑先生", "黄女士"};
    static final String[][] PLACES = {{"望江西路 100 号", "A 座 501"}, {"长江中路 66 号", "3 栋 1203"}, {"黄山路 8 号", "2 单元 402"},
            {"金寨路 315 号", "1 号门面"}, {"马鞍山路 27 号", "7 楼"}, {"宿州路 9 号", "B 座 1101"}};
    static final String[] SHOPS = {"老乡鸡(望江路店)", "蜀香小馆", "一品粥铺"};
    static final String[][] FOOD = {{"红烧肉套餐", "22.00"}, {"番茄鸡蛋面", "15.00"}, {"皮蛋瘦肉粥", "9.00"}, {"凉拌黄瓜", "8.00"}};
    static final Map<String, String> INTRO = new HashMap<>();

    static {
        String[] t = {"waimai", "请尽快送达", "song", "送一份文件，小心轻放", "buy", "帮买两瓶矿泉水和一包纸巾", "paidui", "医院挂号排队",
                "chongwu", "上门喂猫一次", "seat", "晚上六点占四人桌", "other", "帮忙取快递", "house", "日常保洁 3 小时", "weixiu", "空调不制冷"};
        for (int i = 0; i < t.length; i += 2) INTRO.put(t[i], t[i + 1]);
    }

    Map<String, String> addOrder(String id, String type, String staffId, String status, int daysAgo, String fee) {
        int i = orders.size();
        long t = now() - daysAgo * 86400L - (i % 5) * 1800L - 600;
        String[] to = PLACES[i % 6], from = PLACES[(i + 2) % 6];
        boolean w = "waimai".equals(type), home = "house".equals(type) || "weixiu".equals(type);
        String lat = String.format(Locale.US, "%.6f", LAT + 0.004 * (i % 7 - 3)), lng = String.format(Locale.US, "%.6f", LNG + 0.005 * (i % 5 - 2));
        Map<String, String> o = ms("order_id", id, "type", type, "staff_id", staffId, "order_status", status, "uid", "" + (100 + i % 6),
                "contact", NAMES[i % 6], "mobile", "1390000" + (1000 + i), "addr", to[0], "house", to[1], "lat", lat, "lng", lng,
                "o_addr", home ? "" : w ? "合肥市" + from[0] : from[0], "o_house", home || w ? "" : from[1],
                "o_contact", home ? "" : w ? SHOPS[i % 3] : NAMES[(i + 3) % 6], "o_mobile", home ? "" : "1370000" + (2000 + i),
                "o_lat", home ? lat : String.format(Locale.US, "%.6f", LAT - 0.003 * (i % 4 - 1)),
                "o_lng", home ? lng : String.format(Locale.US, "%.6f", LNG + 0.004 * (i % 3 - 1)),
                "shop_name", w ? SHOPS[i % 3] : "", "phone", w ? "0551-6288" + (1000 + i) : "", "_shop_id", "" + (i % 3 + 1),
                "intro", INTRO.get(type), "cate_title", "house".equals(type) ? "日常保洁" : "weixiu".equals(type) ? "家电维修" : "",
                "pei_time_label", w ? "立即送达" : "尽快", "paotui_amount", fee, "pei_amount", w ? fee : "", "danbao_amount", home ? fee : "",
                "jiesuan_price", "", "total_price", "", "paidan_ltime", "0", "paidan_intro", "",
                "dateline", "" + t, "time", "" + (t + 3600), "o_time", "" + (t + 1800),
                "_fee", fee, "_paidan", "", "_ftime", "", "_reason", "", "_photos", w || i % 3 != 0 ? "" : "static/p" + id + "a.png,static/p" + id + "b.png");
        orders.put(id, o);
        if (w) {
            List<Map<String, Object>> ps = new ArrayList<>();
            for (int k = 0; k < 2; k++) {
                String[] f = FOOD[(i + k) % 4];
                ps.add(m("order_id", id, "product_id", "" + (50 + (i + k) % 4), "spec_id", "0", "pid", "" + (50 + (i + k) % 4),
                        "product_name", f[0], "product_number", "" + (k + 1), "product_price", f[1], "package_price", "1.00",
                        "amount", money(num(f[1]) * (k + 1))));
            }
            products.put(id, ps);
        }
        if (status.matches("[458]")) credit(staff.get(staffId), o, t + 2400);
        if ("-1".equals(status)) o.put("_ftime", "" + (t + 1200));
        if ("5".equals(status)) {
            o.put("jiesuan_price", "36.50");
            o.put("total_price", "36.50");
        }
        return o;
    }

    void seed() {
        for (Map<?, ?> c : Arrays.<Map<?, ?>>asList(staff, tokens, orders, products, sms, smsLog, captchas, uploads)) c.clear();
        for (List<?> c : Arrays.<List<?>>asList(comments, messages, moneyLog, txLog)) c.clear();
        lastCaptcha = null;
        seq = 5000;
        long now = now();
        addStaff("1", "paotui", "13800000001", "张三", "1", "1", "中国工商银行", "张三", "6222020200112233445", "ICBC",
                "320.00", "200.00", "50.00", "合肥蜀山配送站").put("_techs", "1,2");
        addStaff("2", "house", "13800000002", "李四", "1", "0", "", "", "", "", "80.00", "80.00", "0.00", "").put("_techs", "11,13");
        addStaff("3", "weixiu", "13800000003", "王五", "0", "3", "中国建设银行", "王五", "6217000010012345678", "CCB",
                "150.00", "120.00", "0.00", "合肥包河维修站").put("_techs", "21");
        addStaff("4", "paotui", "13800000004", "赵六", "1", "1", "招商银行", "赵六", "6225880112345678", "CMB",
                "0.00", "0.00", "0.00", "合肥蜀山配送站");
        staff.get("1").put("intro", "熟悉蜀山区道路，准时送达");
        String[][] os = {
                // paotui line: open offers, one dispatched offer, staff 1's running orders, staff 4's, history
                {"1001", "waimai", "0", "1", "0", "6.00"}, {"1002", "waimai", "0", "2", "0", "5.50"}, {"1003", "song", "0", "0", "0", "12.00"},
                {"1004", "buy", "0", "0", "0", "10.00"}, {"1005", "buy", "0", "0", "0", "8.00"}, {"1006", "paidui", "0", "0", "0", "30.00"},
                {"1007", "chongwu", "0", "0", "0", "25.00"}, {"1008", "seat", "0", "0", "0", "15.00"}, {"1009", "other", "0", "0", "0", "9.00"},
                {"1010", "song", "0", "0", "0", "14.00"},
                {"1011", "waimai", "1", "1", "0", "6.00"}, {"1012", "waimai", "1", "2", "0", "7.00"}, {"1013", "song", "1", "1", "0", "12.00"},
                {"1014", "buy", "1", "2", "0", "10.00"}, {"1015", "waimai", "1", "3", "0", "6.50"}, {"1016", "song", "1", "3", "0", "11.00"},
                {"1017", "buy", "1", "3", "0", "9.00"}, {"1018", "buy", "1", "4", "0", "10.00"}, {"1019", "buy", "1", "5", "0", "10.00"},
                {"1020", "paidui", "1", "3", "0", "30.00"},
                {"1021", "song", "4", "1", "0", "13.00"}, {"1022", "waimai", "4", "2", "0", "6.00"},
                {"1023", "waimai", "1", "8", "0", "6.00"}, {"1024", "song", "1", "8", "1", "12.00"}, {"1025", "buy", "1", "8", "2", "10.00"},
                {"1026", "waimai", "1", "8", "3", "5.00"}, {"1027", "chongwu", "1", "8", "5", "25.00"}, {"1028", "seat", "1", "8", "9", "15.00"},
                {"1029", "song", "1", "-1", "1", "12.00"}, {"1030", "waimai", "1", "-1", "4", "6.00"},
                // house line
                {"2001", "house", "0", "0", "0", "50.00"}, {"2002", "house", "0", "0", "0", "80.00"}, {"2003", "house", "2", "1", "0", "50.00"},
                {"2004", "house", "2", "3", "0", "60.00"}, {"2005", "house", "2", "4", "0", "50.00"}, {"2006", "house", "2", "5", "0", "50.00"},
                {"2007", "house", "2", "8", "1", "50.00"}, {"2008", "house", "2", "-1", "2", "50.00"}, {"2009", "house", "2", "8", "6", "70.00"},
                // weixiu line
                {"3001", "weixiu", "0", "0", "0", "30.00"}, {"3002", "weixiu", "0", "0", "0", "40.00"}, {"3003", "weixiu", "3", "2", "0", "30.00"},
                {"3004", "weixiu", "3", "3", "0", "30.00"}, {"3005", "weixiu", "3", "4", "0", "30.00"}, {"3006", "weixiu", "3", "5", "0", "30.00"},
                {"3007", "weixiu", "3", "8", "0", "30.00"}, {"3008", "weixiu", "3", "-1", "3", "30.00"}, {"3009", "weixiu", "3", "8", "12", "50.00"}};
        for (String[] o : os) addOrder(o[0], o[1], o[2], o[3], Integer.parseInt(o[4]), o[5]);
        Map<String, String> o5 = orders.get("1005");
        for (String k : new String[]{"o_addr", "o_house", "o_contact", "o_mobile"}) o5.put(k, "");
        o5.put("o_lat", o5.get("lat"));
        o5.put("o_lng", o5.get("lng"));
        dispatch("1010", "1", 600, "顺路单，请尽快确认");
        String[][] cs = {{"1023", "5", "送餐很快，态度很好", "", "static/c1a.png,static/c1b.png"}, {"1024", "4", "服务不错", "谢谢支持！", ""},
                {"1025", "2", "有点慢", "", ""}, {"2007", "5", "打扫得很干净", "", ""}, {"3007", "4", "修好了，很专业", "感谢好评", ""}};
        for (int i = 0; i < cs.length; i++) {
            Map<String, String> o = orders.get(cs[i][0]);
            comments.add(ms("comment_id", "" + (700 + i), "order_id", o.get("order_id"), "staff_id", o.get("staff_id"), "_staff", o.get("staff_id"),
                    "uid", o.get("uid"), "score", cs[i][1], "content", cs[i][2], "dateline", "" + (Long.parseLong(o.get("_ftime")) + 3600),
                    "member_name", o.get("contact"), "member_face", base + "static/m" + i + ".png", "reply", cs[i][3],
                    "reply_time", cs[i][3].isEmpty() ? "" : "" + (Long.parseLong(o.get("_ftime")) + 7200), "_photos", cs[i][4]));
        }
        String[][] msgs = {{"1", "系统通知", "欢迎使用配送员端，请保持手机畅通", "1"}, {"1", "订单提醒", "您有一笔订单即将超时，请尽快处理", "0"},
                {"1", "结算通知", "您的提现申请已处理", "0"}, {"2", "系统通知", "您的实名认证正在审核中", "0"}, {"3", "系统通知", "请尽快完成实名认证", "0"}};
        for (int i = 0; i < msgs.length; i++)
            messages.add(ms("msg_id", "" + (800 + i), "_staff", msgs[i][0], "type", "1", "title", msgs[i][1], "content", msgs[i][2],
                    "dateline", "" + (now - (msgs.length - i) * 3600L), "is_read", msgs[i][3]));
        String[][] tx = {{"1", "100.00", "1", "", "5"}, {"1", "30.00", "2", "账户信息有误", "3"}, {"1", "50.00", "0", "", "0"}, {"3", "60.00", "1", "", "8"}};
        for (String[] x : tx)
            txLog.add(ms("tixian_id", newId(), "_staff", x[0], "money", x[1], "status", x[2], "reason", x[3],
                    "dateline", "" + (now - Integer.parseInt(x[4]) * 86400L - 300), "account_info", accountText(staff.get(x[0]))));
    }

    void dispatch(String orderId, String staffId, int seconds, String intro) {
        Map<String, String> o = orders.get(orderId);
        o.put("_paidan", staffId);
        o.put("paidan_ltime", "" + (now() + seconds));
        o.put("paidan_intro", intro);
    }
}
