package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GnssReceiver;

@RunWith(RobolectricTestRunner.class)
public class FactoryResetTest {
    /**
     * Returns the latest dialog's message while it is showing, and null once it has closed.
     */
    static String progress() {
        AlertDialog d = TestApp.latestDialog();
        return d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }

    /**
     * Records how many commands the receiver has seen, opens the menu item, requires a new visible
     * dialog, answers it, and returns only the commands sent afterwards.
     */
    static List<String> reset(GnssReceiver rx, main a, int answer) throws Exception {
        int n = rx.commands().size();
        AlertDialog d = TestApp.latestDialog();
        TestApp.clickMenu("mnuFReset");
        assertNotSame(d, TestApp.latestDialog());
        assertTrue(TestApp.latestDialog().isShowing());
        TestApp.answer(answer);
        Thread.sleep(100);
        return TestApp.since(rx, n);
    }

    @Test
    public void factoryReset() throws Exception {
        main a = TestApp.startMain();
        GnssReceiver rx = TestApp.connect("GNSS Rx-000001");
        assertEquals(List.of(), reset(rx, a, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(TestApp.latestDialog().isShowing());
        // With _fixstatus not yet 1, confirming sends the base-mode sequence instead of FRESET.
        assertEquals(List.of("UNLOGALL COM1", "UNLOGALL COM2", "MODE BASE -1.0 -1.0 -1.0", "SAVECONFIG"),
                reset(rx, a, AlertDialog.BUTTON_POSITIVE));
        TestApp.idle(18000);
        main._fixstatus = 1; // as the validation server's pass leaves it
        assertEquals(List.of("FRESET"), reset(rx, a, AlertDialog.BUTTON_POSITIVE));
        // "giây" is seconds. The countdown starts at 18 and drops by two every two seconds: 16
        // after 2 s, 2 after 16 s, and the dialog is closed after 18 s.
        assertEquals("18 giây", progress());
        TestApp.idle(2000);
        assertEquals("16 giây ...", progress());
        TestApp.idle(14000);
        assertEquals("2 giây ...", progress());
        TestApp.idle(2000);
        assertNull(progress());
    }
}
