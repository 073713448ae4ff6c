package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GnssReceiver;

@RunWith(RobolectricTestRunner.class)
public class SetModeTest {
    main a;
    GnssReceiver rx;

    void click(String tag) {
        TestApp.click(a, tag);
    }

    /**
     * Clicks set-mode, requires a new visible dialog, waits until SAVECONFIG arrives, dismisses
     * the dialog and returns only the new commands.
     */
    List<String> setMode() throws Exception {
        int n = rx.commands().size();
        AlertDialog d = TestApp.latestDialog();
        click("btnsetmode");
        assertNotSame(d, TestApp.latestDialog());
        assertTrue(TestApp.latestDialog().isShowing());
        TestApp.idleUntil(() -> TestApp.since(rx, n).contains("SAVECONFIG"));
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        return TestApp.since(rx, n);
    }

    @Test
    public void baseRoverStatic() throws Exception {
        a = TestApp.startMain();
        rx = TestApp.connect("RX_TEST-000001");
        // the state a passed serial check and validation server would leave
        main._sendconfig = true;
        main._fixstatus = 1;
        main m = main.mostCurrent;
        TestApp.clickMenu("mnuAdvance");
        click("radbase");
        click("radradio");
        m._chkgalileo.setChecked(false);
        m._chkcutoff.setChecked(true);
        m._txtcutoff.setText("10");
        m._txtlat.setText("21.5");
        m._txtlong.setText("105.75");
        m._txth.setText("12.345");
        List<String> c = setMode();
        assertEquals("UNLOGALL COM1", c.get(0));
        // With _fixstatus 1, the base command carries the values typed into the fields.
        assertTrue(c.contains("MODE BASE 21.5 105.75 12.345"));
        for (String r : new String[] {"1005 ONTIME 10", "1074 ONTIME 1", "1084 ONTIME 1", "1124 ONTIME 1"})
            assertTrue(r, c.stream().anyMatch(l -> l.endsWith("RTCM" + r)));
        // With Galileo unchecked, there is neither a Galileo unmask nor its 1094 message.
        assertFalse(c.contains("UNMASK GAL") || c.stream().anyMatch(l -> l.contains("1094")));
        // The ticked cutoff sends a mask of the entered 10 degrees.
        assertTrue(c.contains("MASK 10.0"));
        assertEquals("SAVECONFIG", c.get(c.size() - 1));
        assertTrue(m._lblinfo.getText().endsWith("BASE"));

        m._txtlat.setText("95");
        int n = rx.commands().size();
        AlertDialog d = TestApp.latestDialog();
        click("btnsetmode");
        assertNotSame(d, TestApp.latestDialog());
        Thread.sleep(500);
        // A latitude of 95 is out of range: a dialog is shown but no command is sent.
        assertTrue(TestApp.since(rx, n).isEmpty());
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        m._txtlat.setText("21,5");
        click("btnsetmode");
        // A decimal comma is refused with a Lat-Long message.
        assertTrue(TestApp.message().contains("Lat-Long"));
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(TestApp.since(rx, n).isEmpty());

        click("radrover");
        click("radradio");
        m._spnggahz.setSelectedIndex(2);
        c = setMode();
        assertTrue(c.contains("MODE ROVER"));
        // GGA index 2 gives 0.2 s logging on both ports.
        assertTrue(c.contains("LOG COM2 GNGGA ONTIME 0.2"));
        assertTrue(c.contains("LOG COM1 GNGGA ONTIME 0.2"));
        assertFalse(c.stream().anyMatch(l -> l.startsWith("MODE BASE")));
        assertTrue(m._lblinfo.getText().endsWith("ROVER"));

        click("radstatic");
        c = setMode();
        assertTrue(c.contains("MODE ROVER"));
        // Static mode logs raw measurements every 0.2 s and position and ephemeris every 60 s,
        // with no GGA.
        for (String r : new String[] {"RANGECMPB ONTIME 0.2", "BESTPOSB ONTIME 60", "GPSEPHEMB ONTIME 60"})
            assertTrue(r, c.stream().anyMatch(l -> l.endsWith(r)));
        assertFalse(c.stream().anyMatch(l -> l.contains("GNGGA")));
    }
}
