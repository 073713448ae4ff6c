package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GnssReceiver;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void connectShowsReceiverThenRefusedDeviceIsStopped() throws Exception {
        main a = TestApp.startMain();
        GnssReceiver rx = TestApp.connect("RX_TEST-000001");
        main m = main.mostCurrent;
        assertTrue(m._paneloper.getVisible());
        assertFalse(m._panelconn.getVisible());
        // The receiver's serial number appears in the info label and is sent to the validation
        // server in the query.
        assertTrue(m._lblinfo.getText().contains("SN1234567890AB"));
        assertTrue(TestApp.validation.lastQuery().contains("SQSERIAL:SN1234567890AB"));
        // Latitude and longitude are shown with nine decimals and height with three.
        assertEquals("21.028500000", m._txtlat.getText());
        assertEquals("105.854000000", m._txtlong.getText());
        assertEquals("10.500", m._txth.getText());
        assertEquals(-2, main._fixstatus);
        TestApp.click(a, "radbase");
        int n = rx.commands().size();
        TestApp.click(a, "btnsetmode");
        TestApp.idleUntil(() -> TestApp.since(rx, n).contains("SAVECONFIG"));
        // The extra wait lets any trailing command arrive, so the exact-list check below catches
        // extras after SAVECONFIG.
        Thread.sleep(300);
        List<String> c = TestApp.since(rx, n);
        // With _fixstatus at -2, the base command carries -1.0 for all three values rather than
        // the position in the fields.
        assertEquals(Arrays.asList("UNLOGALL COM1", "UNLOGALL COM2", "MODE BASE -1.0 -1.0 -1.0", "SAVECONFIG"), c);
        // a new main (screen rotated) starts disconnected, with the old link's stream closed
        TestApp.controller.recreate();
        // Waits for a different main instance whose connection panel is visible.
        TestApp.idleUntil(() -> main.mostCurrent != m && main.mostCurrent._panelconn.getVisible());
        assertFalse(main._gpsready);
        assertFalse(main._gpsstreams.IsInitialized());
    }
}
