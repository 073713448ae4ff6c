/*
 * Switches main's mode radios and checks which panels show and where the set-mode button moves. It
 * also checks the advanced panel and cutoff field, the baud-rate panel's exact commands and its
 * cancel, and that Exit disconnects and closes main.
 */
package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GnssReceiver;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    static View v(String t) {
        return main.mostCurrent.getWindow().getDecorView().findViewWithTag(t);
    }

    static boolean shown(String t) {
        return v(t).getVisibility() == View.VISIBLE;
    }

    static void click(String t) {
        TestApp.click(main.mostCurrent, t);
    }

    @Test
    public void modesAdvancedBaudRateExit() throws Exception {
        main a = TestApp.startMain();
        GnssReceiver rx = TestApp.connect("GNSS Rx-000001");
        View base = v("panelbase"), set = v("btnsetmode");
        TextView radio = (TextView) v("radradio");
        // The button's position with the base panel shown: three pixels below the panel's bottom.
        int below = base.getTop() + base.getHeight() + 3;
        click("radrover");
        assertFalse(shown("panelbase"));
        // With the base panel hidden, the button moves up to two pixels above where the panel
        // started.
        assertEquals(base.getTop() - 2, set.getTop());
        assertEquals("Máy Tính + Phone", radio.getText().toString());
        assertTrue(shown("radradio"));
        click("radradio");
        click("radstatic");
        assertFalse(shown("panelbase"));
        assertFalse(shown("radradio"));
        // Static mode hides the radio option and falls back to phone.
        assertTrue(((RadioButton) v("radphone")).isChecked());
        click("radbase");
        assertTrue(shown("panelbase"));
        assertEquals(below, set.getTop());
        assertEquals("Radio", radio.getText().toString());
        assertTrue(shown("radradio"));

        TestApp.clickMenu("mnuAdvance");
        View adv = v("pnladv");
        assertTrue(shown("pnladv"));
        // The normal panel is laid out three pixels below the advanced panel.
        assertEquals(adv.getTop() + adv.getHeight() + 3, v("pnlnormal").getTop());
        click("chkcutoff");
        assertTrue(shown("txtcutoff"));
        click("chkcutoff");
        assertFalse(shown("txtcutoff"));

        int n = rx.commands().size();
        TestApp.clickMenu("mnuBaudRate");
        assertTrue(shown("pnlbaudrate"));
        ((Spinner) v("spnbaudrate")).setSelection(3);
        click("btnsavebr");
        Thread.sleep(100);
        // Spinner index 3 is 38400 baud, followed by SAVECONFIG.
        assertEquals(List.of("CONFIG COM1 38400", "SAVECONFIG"), TestApp.since(rx, n));
        assertFalse(shown("pnlbaudrate"));
        TestApp.clickMenu("mnuBaudRate");
        assertTrue(shown("pnlbaudrate"));
        click("btncancelbr");
        assertFalse(shown("pnlbaudrate"));
        // Cancel adds no commands to the two sent by the save.
        assertEquals(n + 2, rx.commands().size());
        // Exit here: one connection per class
        click("btnexit");
        assertFalse(main._gpsready);
        assertTrue(shown("panelconn"));
        assertFalse(shown("paneloper"));
        assertTrue(a.isFinishing());
    }
}
