/*
 * Tests the "here" and position-check menu items. In rover mode both are refused and send nothing;
 * in base mode they send a short command sequence, and the test checks what the dialog offers,
 * what the answer does to the fields, and the distance shown. It ends with the distance text's
 * colours and unit.
 */
package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GnssReceiver;

@RunWith(RobolectricTestRunner.class)
public class PositionTest {
    static GnssReceiver rx;
    static main a;

    static TextView v(String t) {
        return TestApp.text(a, t);
    }

    /**
     * Records the command count, opens the menu item, waits for a new dialog and a little longer,
     * then returns the commands sent since.
     */
    static List<String> ask(String menu) throws Exception {
        int n = rx.commands().size();
        AlertDialog d = TestApp.latestDialog();
        TestApp.clickMenu(menu);
        TestApp.idleUntil(() -> TestApp.latestDialog() != d);
        Thread.sleep(100);
        return TestApp.since(rx, n);
    }

    static void fields(String lat, String lon, String h) {
        v("txtlat").setText(lat);
        v("txtlong").setText(lon);
        v("txth").setText(h);
    }

    static void assertFields(String lat, String lon, String h) {
        assertEquals(lat, v("txtlat").getText().toString());
        assertEquals(lon, v("txtlong").getText().toString());
        assertEquals(h, v("txth").getText().toString());
    }

    @Test
    public void hereAndCheck() throws Exception {
        a = TestApp.startMain();
        rx = TestApp.connect("GNSS Rx-000001");
        main._fixstatus = 1; // as the validation server's pass leaves it
        String base = "MODE BASE " + rx.base;
        v("radrover").performClick();
        for (String m : new String[] {"mnuHere", "mnuPosValCheck"}) {
            assertEquals(List.of(), ask(m));
            // In rover mode both items refuse with this message and send no command.
            assertEquals("Cần chọn chế độ BASE trước", TestApp.message());
            TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        }
        v("radbase").performClick();
        fields("1", "2", "3");
        // Switches to rover, logs GNGGA, then sets base mode again with the receiver's stored
        // base.
        List<String> gga = List.of("MODE ROVER", "LOG GNGGA", base);
        assertEquals(gga, ask("mnuHere"));
        assertTrue(TestApp.message().contains("21.028500000"));
        // Declining keeps the fields; accepting copies the receiver's position into them.
        TestApp.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFields("1", "2", "3");
        ask("mnuHere");
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        assertFields("21.028500000", "105.854000000", "10.500");

        v("txtlat").setText("21.0295");
        assertEquals(gga, ask("mnuPosValCheck"));
        // The fields are 0.001° of latitude north of the receiver, which is about 110.65 m at this
        // latitude.
        assertEquals("110.65", TestApp.message());
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        v("txtlat").setText("x");
        ask("mnuPosValCheck");
        // A latitude that does not parse gives this message instead of a distance.
        assertEquals("Dữ liệu Lat-Long Nhập không hợp lý!", TestApp.message());

        SpannableStringBuilder s = main._formatdistancetext("", 14.9).getObject();
        // 14.9 is coloured green, while 1500 is written as 1.5 kilomet and coloured red.
        assertEquals(0xFF008000, s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        s = main._formatdistancetext("", 1500).getObject();
        assertEquals("1.5 kilomet", s.toString());
        assertEquals(0xFFE00000, s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }
}
