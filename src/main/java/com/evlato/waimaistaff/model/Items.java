/*
 * General-purpose list entry reused by several kinds of listing: message, order, payment,
 * distance, comment, product and account fields all sit on one class, and each reply fills only
 * those it uses. Every value is a string except the photo list and the nested comment, so numeric
 * fields need parsing and unset ones stay null.
 */
package com.evlato.waimaistaff.model;

import java.util.ArrayList;

public class Items {

    public String msg_id;
    public String parent_id;
    public String status;
    public String type;
    public String type_name;
    public String o_lng;
    public String o_lat;
    public String o_house;
    public String hongbao;
    public String orderby;
    public String is_read;
    public String info;
    public String clientip;
    public String o_addr;

    public String hongbao_id;
    public String tixian_id;
    public String order_id;

    public String orders;
    public String amount;
    public String money;
    public String jiesuan_price;
    public String danbao_amount;
    public String cui_time;

    public String jd_time;
    public String total_price;

    public String from;
    public String contact;
    public String mobile;
    public String addr;
    public String house;
    public String lat;
    public String lng;
    public String title;
    public String intro;

    public String start;
    public String first_youhui;
    public String order_from;
    public String cate_id;
    public String reason;

    public String day;

    public String content;
    public String staff_id;
    public String paidan_ltime;
    public String paidan_intro;
    public String uid;

    public String is_paidan;
    public String icon;
    public String cate_title;
    public String is_selected;

    public String title_value;

    /**
     * Starts as an empty list rather than null, so entries without photos can still be iterated.
     */
    public ArrayList<String> photos=new ArrayList<>();

    public String trade_no;
    public String pei_time;
    public String pei_time_label;
    public String pei_type;

    public String pei_amount;
    public String paotui_amount;
    public String pay_code;
    public String juli_zhongdian;
    public String juli_quancheng;
    public String juli_qidian;

    public String juli_label;
    public String online_pay;
    public String pay_time;
    public String shop_name;
    public String order_status;
    public String order_status_label;
    public String order_status_warning;
    public String pay_status;
    public String order_youhui;

    public String shop_id;
    public String fuwu_time;

    public String have_photo;
    public String score;
    public String comment_status;
    public String reply;
    public String comment_id;
    public String dateline;
    public String reply_ip;
    public String photo;
    public String reply_time;
    /**
     * Nested comment object, separate from the flat comment fields around it; null when the reply
     * omits it.
     */
    public CommentInfo comment_info;
    public String member_name;
    public String member_face;

    /**
     * Here account_info is a plain string, whereas Data holds an AccountInfo object under the same
     * name, so the two cannot be used interchangeably.
     */
    public String account_info;
    public String phone;
    public String price;
    public String unit;
    public String updatetime;

}
