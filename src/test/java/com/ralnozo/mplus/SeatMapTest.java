/*
 * Checks the seat map's tap handling in SelectSeatActivity with TicketFlowTest's helpers. One seat
 * is sold through the API, the screen is reopened for the same show, and the sold, free and
 * selected states are then read back from SSView's grid.
 */
package com.ralnozo.mplus;

import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.ui.activity.SelectSeatActivity;

import org.junit.Test;

import static com.ralnozo.mplus.TicketFlowTest.*;
import static org.junit.Assert.*;

/** The seat map's taps with SelectSeatActivity's listener. */
public class SeatMapTest extends AppTest {

    @Test
    public void aFreeSeatTogglesATakenOneDoesNotAndTheLimitHolds() {
        SelectSeatActivity s = openSeats();
        // Server seat numbers are 1-based, so seat 2-3 is grid row 1, column 2.
        call(Api.TRADE_CREATE_ORDER, "showCode", show.getShowCode(), "seatInfo", "[{\"seatNo\":\"" + show.getHallCode() + "-2-3\"}]");
        s = launch(SelectSeatActivity.class, s.getIntent()); // the same show again: its seat 2-3 is sold now
        // In this grid 2 is sold, 1 is free and 3 is selected.
        assertEquals(2, state(s, 1, 2));
        tap(s, 1, 2);
        assertEquals(2, state(s, 1, 2));
        assertEquals("请先选座", text(s, R.id.tv_select_seat));
        tap(s, 2, 0);
        assertEquals(3, state(s, 2, 0));
        assertTrue(shows(s, "3排1座"));
        assertEquals("确认选座", text(s, R.id.tv_select_seat));
        tap(s, 2, 0);
        assertEquals(1, state(s, 2, 0));
        assertFalse(shows(s, "3排1座"));
        assertEquals("请先选座", text(s, R.id.tv_select_seat));
        // Four seats in row 2 reach the limit, so the fifth tap leaves its seat free and shows the
        // limit toast.
        for (int c = 0; c < 4; c++) tap(s, 2, c);
        tap(s, 1, 1);
        assertEquals(1, state(s, 1, 1));
        assertEquals("最多选4个座位", lastToast());
        assertFalse(shows(s, "2排2座"));
    }
}
