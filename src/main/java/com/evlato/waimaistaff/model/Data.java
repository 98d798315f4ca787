/*
 * Catch-all payload for the data part of a server reply, with fields spanning the staff profile,
 * app update info, order details and logs, comments, earnings and withdrawal totals, statistics
 * and route distances. A reply fills only the fields it carries and the rest stay null, except the
 * four lists, which start empty. Every scalar, amounts and coordinates included, is a String, so
 * callers must parse numbers themselves and handle null or non-numeric text.
 */
package com.evlato.waimaistaff.model;

import java.util.ArrayList;
import java.util.List;

public class Data {
    public String token;
    public String staff_id;
    public String city_id;
    public String name;
    public String sex;
    public String age;
    public String intro;
    public String mobile;
    public String addr;
    public String status;
    public String face;
    public String verify_name;
    /**
     * Nested verification details; null when the reply has none.
     */
    public Verify verify;
    public String pay_code;
    public String reply;
    public String reply_time;

    public String staff_intro;
    public String staff_version;
    public String staff_download;
    public String cate_id;
    public String cate_title;
    public String tech_number;
    public String contact;
    public String house;
    public String uid;
    public String type;

    public String apk_staff_download;
    public String apk_staff_force_update;
    public String apk_staff_intro;
    public String apk_staff_packname;
    public String apk_staff_version;

    public String order_id;
    public String shop_id;
    public String sms_code;
    public String trade_no;
    public String amount;
    public String money;
    public String order_status;
    public String online_pay;
    public String orders;
    public String day;
    public String time;
    public String pay_status;
    public String pay_time;
    public String jiesuan_price;
    public String danbao_amount;
    public String cui_time;
    public String jd_time;
    public String pei_type;
    public String pei_time;
    public String pei_amount;
    public String paotui_amount;
    public String order_from;

    public String is_account;

    /**
     * Items are generic list entries, so which of their fields are set depends on the reply that
     * filled this object.
     */
    public List<Items> items = new ArrayList<>();
    public List<Logs> logs = new ArrayList<>();
    public ArrayList<String> photos = new ArrayList<>();
    public ArrayList<Product> products = new ArrayList<>();

    /**
     * Nested objects such as this and shop stay null when absent, unlike the lists above, which
     * default to empty.
     */
    public AccountInfo account_info;
    public Shop shop;

    public String score;
    public String comments;
    public CommentInfo comment_info;
    public String comment_id;
    public String comment_status;
    public String content;
    public String dateline;
    public String member_name;
    public String member_face;

    public String from;

    public String new_order;
    public String wait_count;

    public String tixian;
    public String total_count;
    public String total_money;
    public String total_wait_money;
    public String tixian_money;
    public String tixian_percent;
    public String accountId;
    public String accountTitle;
    public String accountNumber;
    public String accountValue;
    public String accountName;
    public String accountMoney;

    /**
     * Null unless the reply includes voice details for the order.
     */
    public VoiceInfo voice_info;

    public String count;
    public String code;

    public String month_save;
    /**
     * The month and week series each use a wrapper holding a key list and a value list of strings.
     */
    public MonthArr month_arr;
    public MonthDetail month_detail;
    public String week_save;
    public WeekArr week_arr;
    public WeekDetail week_detail;

    public GroupInfo group;

    public String today_save;
    public String today_orders;
    public String week_orders;
    public String month_orders;
    public String total_save;
    public String total_orders;

    public String total_score;
    public String total_precent;

    /**
     * Coordinates arrive as strings and must be parsed before any distance or map use.
     */
    public String lat;
    public String lng;

    public String juli_qidian;
    public String juli_quancheng;
    public String juli_zhongdian;
    public String juli_label;

    /**
     * The o_ fields are kept apart from the plain contact, address and coordinate fields above, so
     * reading one set does not fill the other.
     */
    public String o_lat;
    public String o_lng;
    public String o_mobile;
    public String o_addr;
    public String o_contact;
    public String o_house;

    public String order_status_label;
    public String order_status_warning;
    public String pei_time_label;
    public String o_time;

    public String total_price;

}
