/*
 * Checks two settings paths and one receiver check in main. Latitude, longitude, height and the
 * rover choice are set before a pause, overwritten after statemanager._process_globals, and
 * expected back after resume. The modcs grid name is expected to come back through _loadsettings
 * after being blanked. A bonded device whose name has the right shape but fails the check must
 * stay out of the spinner, and _sendconfig must stay false after connecting.
 */
package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class StateManagerTest {
    @Test
    public void settingsSurviveRestartAndReceiverCheckRefuses() throws Exception {
        // startMain returns only once the baud-rate spinner is filled and defaults are no longer
        // pending, so every field used below exists.
        TestApp.startMain();
        main m = main.mostCurrent;
        m._txtlat.setText("21.5");
        m._txtlong.setText("105.25");
        m._txth.setText("7.5");
        m._radrover.setChecked(true);
        // The values are entered before the pause so the pause is what records them; the edits
        // made after it must be overwritten on resume.
        TestApp.controller.pause();
        statemanager._process_globals();
        m._txtlat.setText("");
        m._txtlong.setText("1");
        m._txth.setText("");
        m._radbase.setChecked(true);
        TestApp.controller.resume();
        // Runs 100 ms of main-looper time so work posted by the resume finishes before the fields
        // are read.
        TestApp.idle(100);
        assertEquals("21.5", m._txtlat.getText());
        assertEquals("105.25", m._txtlong.getText());
        assertEquals("7.5", m._txth.getText());
        assertTrue(m._radrover.getChecked());
        assertFalse(m._radbase.getChecked());

        modcs._gridname = "VN-2000 TM3";
        modcs._savesettings(null);
        statemanager._process_globals();
        // The static name is blanked so the assertion can pass only if _loadsettings reads back
        // what _savesettings wrote.
        modcs._gridname = "";
        modcs._loadsettings(null);
        assertEquals("VN-2000 TM3", modcs._gridname);

        // 14 characters, '-' at 7, but not ending with the MAC's last three bytes
        String name = "ABCDEFG-123456";
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(TestApp.MAC);
        shadowOf(d).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
        // 12 and 10 are Android's BluetoothAdapter.STATE_ON and STATE_OFF, so this plays the
        // adapter coming on and the bonded devices being listed.
        main._btadmin_statechanged(12, 10);
        // The device is recorded in the map, but the failed check keeps it out of the spinner, so
        // connect stays disabled.
        assertEquals(1, m._btdevicemap.getSize());
        assertEquals(0, m._spnbtdev.getSize());
        assertFalse(m._btnconnect.getEnabled());

        // the serial was read, and its last twelve characters do not spell "BCDEFG"
        assertEquals(TestApp.connect(name).serial, main._gps_serinum);
        assertFalse(main._sendconfig);
    }
}
