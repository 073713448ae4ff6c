/*
 * Checks that a grid change (false easting) and a datum change made on their own screens are saved
 * and used by actbasecoords' projection. It also checks that an invalid datum entry is refused
 * without saving, and that the saved datum is reread from file after the globals are reset.
 */
package com.valmenia.SQ_GNSS_Config;

import static com.valmenia.SQ_GNSS_Config.TestApp.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GridDatumTest {
    /** the easting actbasecoords shows for 21.0285 N 105.854 E */
    static double east(actbasecoords b) {
        // Enters the point in WGS84 first, so the grid display always starts from the same
        // degrees.
        click(b, "radwgs84");
        text(b, "txtlaty").setText("21.0285");
        text(b, "txtlongx").setText("105.854");
        click(b, "radvn2000");
        return Double.parseDouble(text(b, "txtlongx").getText().toString());
    }

    @Test
    public void gridAndDatumAreSavedAndUsed() throws Exception {
        TestApp.startMain();
        ActivityController<actbasecoords> bc = open(TestApp.controller, "btnbasecoords", actbasecoords.class);
        actbasecoords b = bc.get();
        double e0 = east(b);
        ActivityController<actgrid> gc = open(bc, "btngriddef", actgrid.class);
        TextView fe = text(gc.get(), "txtfalseeast");
        fe.setText(BA.NumberToString(Double.parseDouble(fe.getText().toString()) + 1000));
        click(gc.get(), "btnok");
        back(gc, bc);
        double e1 = east(b);
        // Adding 1000 to the false easting moves the easting by 1000, within 2 mm.
        assertEquals(e0 + 1000, e1, 0.002);

        gc = open(bc, "btngriddef", actgrid.class);
        ActivityController<actdatum> dc = open(gc, "btndatum", actdatum.class);
        actdatum d = dc.get();
        String dx0 = text(d, "txtdx").getText().toString();
        text(d, "txtdx").setText("1x");
        click(d, "btnok");
        // "1x" is refused with a message naming DX, the screen stays open, and the stored DatumDX
        // keeps its earlier value.
        assertTrue(message().contains("DX"));
        assertFalse(d.isFinishing());
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        // A null BA works here because _getsetting does not use it.
        assertEquals(dx0, statemanager._getsetting(null, "DatumDX", ""));
        text(d, "txtdx").setText("201.5");
        text(d, "txtsemimajor").setText("6378245");
        text(d, "txtsemiminor").setText("6356863");
        click(d, "btnok");
        back(dc, gc);
        // Cancel on the grid screen does not undo the datum saved by its OK; the expected figures
        // below still use x_0=501000 and the new datum.
        click(gc.get(), "btncancel");
        back(gc, bc);
        // echo "105.854 21.0285 0" | cs2cs -f %.4f +proj=longlat +datum=WGS84 +to +proj=tmerc +lat_0=0 +lon_0=105.75
        // +k=0.9999 +x_0=501000 +y_0=0 +a=6378245 +b=6356863
        // +towgs84=-201.5,-39.30318279,-111.45032835,0.00928836,-0.01975479,0.00427372,0.25290628
        assertEquals(511604.9874, east(b), 1e-3);
        assertEquals(2326152.8489, Double.parseDouble(text(b, "txtlaty").getText().toString()), 1e-3);
        click(b, "radwgs84");
        assertEquals(21.0285, Double.parseDouble(text(b, "txtlaty").getText().toString()), 1e-7);

        // Clearing both modules' globals drops the cached map, so _loadsettings has to read
        // settings.map again; DX 201.5 shows it was written to the file.
        statemanager._process_globals();
        modcs._process_globals();
        modcs._loadsettings(null);
        assertEquals(201.5, modcs._datumdx, 0);
    }
}
