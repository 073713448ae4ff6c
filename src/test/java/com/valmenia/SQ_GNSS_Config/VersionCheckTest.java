package com.valmenia.SQ_GNSS_Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import standin.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Test
    public void newerVersionPromptsStore() throws Exception {
        VersionServer vs = new VersionServer(38369, 2);
        vs.start();
        main a = TestApp.startMain();
        TestApp.idleUntil(() -> TestApp.latestDialog() != null);
        // The server is closed once the dialog is up, since nothing after this point reads from
        // it.
        vs.close();
        assertTrue(main.mostCurrent._panelconn.getVisible());
        assertFalse(main.mostCurrent._paneloper.getVisible());
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        assertEquals(5, menu.size());
        assertTrue(TestApp.latestDialog().isShowing());
        // Clears earlier starts so the intent read next comes from the dialog answer alone.
        shadowOf(a).clearNextStartedActivities();
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
    }
}
