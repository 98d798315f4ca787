/*
 * Maps a waimai order to an action state; staff_id "0" takes priority over any order_status.
 */
package com.evlato.waimaistaff.utils;

//0-待接单;1-待取货;2-配送中;3-配送完成;
public class JudgeWaimaiOrderStatus {

    public static final int STATUS_RECEIVE = 105;
    public static final int	STATUS_START_SEND = 106;
    public static final int	STATUS_WILL_COMPLETE_SEND = 107;
    public static final int	STATUS_SHOW_LABEL = 108;

    /**
     * ("0", "3") gives 105, ("12", "3") gives 107, and ("12", "4") or ("12", null) gives 108.
     */
    public static int result(String staff_id, String order_status) {
        int status = STATUS_RECEIVE;
        if("0".equals(staff_id)){
            status = STATUS_RECEIVE; //接单
        }else if("1".equals(order_status)){
            status = STATUS_START_SEND; //取货
        }else if("2".equals(order_status)){
            status = STATUS_START_SEND; //派送中
        }else if("3".equals(order_status)){
            status = STATUS_WILL_COMPLETE_SEND; //完成配送
        }else {
            status = STATUS_SHOW_LABEL; //配送完成
        }
        return status;
    }
}
