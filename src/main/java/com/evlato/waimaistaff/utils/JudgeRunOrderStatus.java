/*
 * Turns a run order's staff_status and type into one of seven action-state constants. Statuses "4"
 * and "5" get their own states only for type "buy".
 */
package com.evlato.waimaistaff.utils;

public class JudgeRunOrderStatus {

    /**
     * These values reuse the numbers 105 to 108 that JudgeWaimaiOrderStatus gives other meanings,
     * so results of the two classes must not be mixed.
     */
    public static final int STATUS_RECEIVE = 105;
    public static final int	STATUS_TO_DO = 106;
    public static final int	STATUS_DONE = 107;
    public static final int	STATUS_SET_MONEY = 108;
    public static final int	STATUS_SET_MONEY_COMPLETE = 109;
    public static final int	STATUS_COMPLETE = 110;
    public static final int	STATUS_OTHER = 111;

    /**
     * Checks run top to bottom: ("4", "buy") gives 108, ("4", "run") falls through to 111, and
     * null gives 111.
     */
    public static int result(String staff_status, String type) {
        int status = STATUS_OTHER;
        if("0".equals(staff_status)){
            status = STATUS_RECEIVE; //接单
        }else if("1".equals(staff_status) || "2".equals(staff_status)){
            status = STATUS_TO_DO; //去取货，送货
        }else if("3".equals(staff_status)){
            status = STATUS_DONE; //完成配送
        }else if("buy".equals(type) && "4".equals(staff_status)){
            status = STATUS_SET_MONEY; //确认用户支付买手代购费
        }else if("buy".equals(type) && "5".equals(staff_status)){
            status = STATUS_SET_MONEY_COMPLETE; //已确认用户支付买手代购费
        }else if("8".equals(staff_status)){
            status = STATUS_COMPLETE; //已完成
        }else {
            status = STATUS_OTHER;
        }
        return status;
    }
}
