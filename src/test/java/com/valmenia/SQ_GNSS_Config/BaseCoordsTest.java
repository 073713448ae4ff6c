/*
 * Opens actbasecoords from main with Robolectric and checks conversion between WGS84 degrees and
 * the VN2000 grid against cs2cs figures. It also covers the two other degree displays, the offset
 * panel, and what OK and Cancel hand back to main. Helpers find views by tag through TestApp and
 * compare parsed numbers within tolerances.
 */
package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base coordinates screen from main, and the grid projection. */
@RunWith(RobolectricTestRunner.class)
public class BaseCoordsTest {
    main m;
    ActivityController<actbasecoords> bc;

    TextView b(String tag) {
        return TestApp.text(bc.get(), tag);
    }

    void click(String tag) {
        TestApp.click(bc.get(), tag);
    }

    void near(String tag, double x, double tol) {
        assertEquals(tag, x, Double.parseDouble(b(tag).getText().toString()), tol);
    }

    /**
     * Easting is shown in txtlongx and northing in txtlaty; 1e-3 is one millimetre.
     */
    void grid(double e, double n) {
        near("txtlongx", e, 1e-3);
        near("txtlaty", n, 1e-3);
    }

    /**
     * On the WGS84 display txtlaty holds latitude and txtlongx longitude. 1e-8 degrees is about a
     * millimetre on the ground.
     */
    void wgs(double lat, double lon) {
        near("txtlaty", lat, 1e-8);
        near("txtlongx", lon, 1e-8);
    }

    void open() {
        bc = TestApp.open(TestApp.controller, "btnbasecoords", actbasecoords.class);
        // Waits until the screen has filled in the latitude it was given from main.
        TestApp.idleUntil(() -> b("txtlaty").length() > 0);
    }

    void close() {
        TestApp.back(bc, TestApp.controller);
    }

    String mt(String tag) {
        return TestApp.text(m, tag).getText().toString();
    }

    @Test
    public void baseCoords() throws Exception {
        m = TestApp.startMain();
        TestApp.text(m, "txtlat").setText("21");
        TestApp.text(m, "txtlong").setText("105.75");
        TestApp.text(m, "txth").setText("10.5");
        open();
        wgs(21, 105.75);
        // stored (default) grid: echo "105.75 21 0" | cs2cs -f %.4f +proj=longlat +datum=WGS84 +to +proj=tmerc
        // +lat_0=0 +lon_0=105.75 +k=0.9999 +x_0=500000 +y_0=0 +ellps=WGS84
        // +towgs84=-191.90441429,-39.30318279,-111.45032835,0.00928836,-0.01975479,0.00427372,0.25290628
        click("radvn2000");
        // The easting on the central meridian is not exactly 500000 because the +towgs84 shift
        // moves the point before projection.
        grid(499804.2919, 2322953.6023);
        click("radwgs84");
        wgs(21, 105.75);
        b("txtlaty").setText("10.7625");
        b("txtlongx").setText("108.2125");
        click("raddeg02");
        // This is degrees and decimal minutes: 0.7625 × 60 = 45.75 minutes and 0.2125 × 60 = 12.75
        // minutes.
        assertEquals("10  45.7500000", b("txtlaty").getText().toString());
        assertEquals("108  12.7500000", b("txtlongx").getText().toString());
        click("raddeg03");
        // This is degrees, minutes and seconds: 0.75 minutes × 60 = 45 seconds.
        assertEquals("10  45  45.00000", b("txtlaty").getText().toString());
        assertEquals("108  12  45.00000", b("txtlongx").getText().toString());
        click("raddeg01");
        wgs(10.7625, 108.2125);
        // off the central meridian, same command with "108.2125 10.7625 0"
        click("radvn2000");
        grid(769188.6063, 1191269.8742);
        click("radwgs84");
        wgs(10.7625, 108.2125);
        click("radvn2000");
        click("btnplus");
        b("txtlatyplus").setText("12.5");
        b("txtlongxplus").setText("-7.25");
        b("txthplus").setText("1.5");
        // The second click applies the offsets. Latitude adds to the northing (1191269.8742 +
        // 12.5), longitude to the easting (769188.6063 − 7.25), and the height goes from 10.5 to
        // 12.
        click("btnplus");
        grid(769181.3563, 1191282.3742);
        assertEquals("12", b("txth").getText().toString());
        click("btnplus");
        b("txtlatyplus").setText("0.5");
        b("txtlongxplus").setText("0.25");
        // With the offset panel open, btnok adds the offsets again (+0.25 east, +0.5 north) and
        // the screen stays open.
        click("btnok");
        grid(769181.6063, 1191282.8742);
        click("btnplus");
        click("btncancel");
        // The first cancel only hides the offset panel; the second one leaves the screen.
        assertEquals(View.GONE, b("txtlatyplus").getVisibility());
        assertFalse(bc.get().isFinishing());
        click("btncancel");
        close();
        // Cancel returns nothing, so main keeps its original values.
        assertEquals("21 105.75 10.5", mt("txtlat") + " " + mt("txtlong") + " " + mt("txth"));
        open();
        // The values edited before the cancel are gone; the screen starts again from main's
        // fields.
        wgs(21, 105.75);
        b("txtlaty").setText("10.7625");
        b("txtlongx").setText("108.2125");
        click("radvn2000");
        click("btnok");
        close();
        // OK from the grid display hands WGS84 degrees back to main, and the unedited height stays
        // as it was.
        assertEquals(10.7625, Double.parseDouble(mt("txtlat")), 1e-8);
        assertEquals(108.2125, Double.parseDouble(mt("txtlong")), 1e-8);
        assertEquals("10.5", mt("txth"));
    }
}
