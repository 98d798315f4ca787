/*
 * Pins the status mapping of the two judge helpers with plain JUnit, without Robolectric or a
 * backend. Waimai results depend on a first code and an order status, and run results depend on a
 * stage and a buy or song type. Each assertion is one case of input strings, including null
 * inputs.
 */
package com.evlato.waimaistaff.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JudgeOrderStatusTest {

    @Test
    public void waimaiStatusFollowsRiderAndOrderStatus() {
        assertEquals(JudgeWaimaiOrderStatus.STATUS_RECEIVE, JudgeWaimaiOrderStatus.result("0", "3"));
        // With first code 12, order statuses 1 and 2 both give STATUS_START_SEND, 3 gives
        // STATUS_WILL_COMPLETE_SEND, and 8 or null give STATUS_SHOW_LABEL.
        assertEquals(JudgeWaimaiOrderStatus.STATUS_START_SEND, JudgeWaimaiOrderStatus.result("12", "1"));
        assertEquals(JudgeWaimaiOrderStatus.STATUS_START_SEND, JudgeWaimaiOrderStatus.result("12", "2"));
        assertEquals(JudgeWaimaiOrderStatus.STATUS_WILL_COMPLETE_SEND, JudgeWaimaiOrderStatus.result("12", "3"));
        assertEquals(JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL, JudgeWaimaiOrderStatus.result("12", "8"));
        assertEquals(JudgeWaimaiOrderStatus.STATUS_SHOW_LABEL, JudgeWaimaiOrderStatus.result("12", null));
    }

    @Test
    public void runStatusFollowsStageAndBuyType() {
        assertEquals(JudgeRunOrderStatus.STATUS_RECEIVE, JudgeRunOrderStatus.result("0", "song"));
        assertEquals(JudgeRunOrderStatus.STATUS_TO_DO, JudgeRunOrderStatus.result("1", "buy"));
        assertEquals(JudgeRunOrderStatus.STATUS_TO_DO, JudgeRunOrderStatus.result("2", "song"));
        assertEquals(JudgeRunOrderStatus.STATUS_DONE, JudgeRunOrderStatus.result("3", "song"));
        // Stages 4 and 5 depend on the type: only buy orders get the set-money results, and song
        // orders fall to STATUS_OTHER.
        assertEquals(JudgeRunOrderStatus.STATUS_SET_MONEY, JudgeRunOrderStatus.result("4", "buy"));
        assertEquals(JudgeRunOrderStatus.STATUS_SET_MONEY_COMPLETE, JudgeRunOrderStatus.result("5", "buy"));
        assertEquals(JudgeRunOrderStatus.STATUS_OTHER, JudgeRunOrderStatus.result("4", "song"));
        assertEquals(JudgeRunOrderStatus.STATUS_OTHER, JudgeRunOrderStatus.result("5", "song"));
        assertEquals(JudgeRunOrderStatus.STATUS_COMPLETE, JudgeRunOrderStatus.result("8", "song"));
        assertEquals(JudgeRunOrderStatus.STATUS_OTHER, JudgeRunOrderStatus.result("9", "buy"));
        assertEquals(JudgeRunOrderStatus.STATUS_OTHER, JudgeRunOrderStatus.result(null, null));
    }
}
