package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GridDatumTest {
    static TextView v(Activity a, String tag) {
        return (TextView) a.getWindow().getDecorView().findViewWithTag(tag);
    }

    static void click(Activity a, String tag) {
        ((View) a.getWindow().getDecorView().findViewWithTag(tag)).performClick();
        TestApp.idle(50);
    }

    /** clicks the button that starts cls, pauses its screen and plays the start */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, String tag, Class<T> cls) {
        click(from.get(), tag);
        Intent i = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        from.pause();
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        TestApp.idle(50);
        return c;
    }

    static void back(ActivityController<?> closing, ActivityController<?> to) {
        assertTrue(closing.get().isFinishing());
        closing.pause();
        to.resume();
        TestApp.idle(50);
    }

    static String message() {
        return shadowOf(TestApp.latestDialog()).getMessage().toString();
    }

    /** the easting actbasecoords shows for 21.0285 N 105.854 E */
    static double east(actbasecoords b) {
        click(b, "radwgs84");
        v(b, "txtlaty").setText("21.0285");
        v(b, "txtlongx").setText("105.854");
        click(b, "radvn2000");
        return Double.parseDouble(v(b, "txtlongx").getText().toString());
    }

    @Test
    public void gridAndDatumAreSavedAndUsed() throws Exception {
        TestApp.startMain();
        ActivityController<actbasecoords> bc = open(TestApp.controller, "btnbasecoords", actbasecoords.class);
        actbasecoords b = bc.get();
        double e0 = east(b);
        ActivityController<actgrid> gc = open(bc, "btngriddef", actgrid.class);
        TextView fe = v(gc.get(), "txtfalseeast");
        fe.setText(BA.NumberToString(Double.parseDouble(fe.getText().toString()) + 1000));
        click(gc.get(), "btnok");
        back(gc, bc);
        double e1 = east(b);
        assertEquals(e0 + 1000, e1, 0.002);

        gc = open(bc, "btngriddef", actgrid.class);
        ActivityController<actdatum> dc = open(gc, "btndatum", actdatum.class);
        actdatum d = dc.get();
        String dx0 = v(d, "txtdx").getText().toString();
        v(d, "txtdx").setText("1x");
        click(d, "btnok");
        assertTrue(message().contains("DX"));
        assertFalse(d.isFinishing());
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(dx0, statemanager._getsetting(null, "DatumDX", ""));
        v(d, "txtdx").setText("201.5");
        click(d, "btnok");
        back(dc, gc);
        click(gc.get(), "btncancel");
        back(gc, bc);
        assertNotEquals(e1, east(b), 1);

        statemanager._process_globals();
        modcs._process_globals();
        modcs._loadsettings(null);
        assertEquals(201.5, modcs._datumdx, 0);
    }
}
