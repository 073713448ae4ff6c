/*
 * Checks that Back is ignored while connected, that a link dropping during the version query
 * returns main to its connection panel with the info timer stopped, and that Back then closes the
 * screen.
 */
package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GnssReceiver;

@RunWith(RobolectricTestRunner.class)
public class DisconnectTest {
    static void back(main a) {
        // Sends only a key-down event, then idles briefly so any follow-up work runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.idle(50);
    }

    @Test
    public void streamEndThenBack() throws Exception {
        main a = TestApp.startMain();
        GnssReceiver rx = TestApp.connect("GNSS Rx-000001");
        back(a);
        assertFalse(a.isFinishing());
        // the link drops while the version query is still unanswered
        main._gps_waitver = true;
        rx.stop();
        TestApp.idleUntil(() -> !main._gpsready);
        // Idles four seconds so any timer started before the drop would have had time to fire.
        TestApp.idle(4000);
        assertFalse(main._readinfotimer.getEnabled());
        View d = a.getWindow().getDecorView();
        assertEquals(View.VISIBLE, d.findViewWithTag("panelconn").getVisibility());
        assertNotEquals(View.VISIBLE, d.findViewWithTag("paneloper").getVisibility());
        back(a);
        assertTrue(a.isFinishing());
    }
}
