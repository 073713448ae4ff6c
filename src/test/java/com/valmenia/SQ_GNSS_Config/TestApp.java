package com.valmenia.SQ_GNSS_Config;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceValidationServer;
import standin.GnssReceiver;

/** Plays Android's part for the tests: starts main as the launcher does, pairs and connects the stand-in receiver. */
class TestApp {
    static final String MAC = "00:11:22:33:44:55";
    static DeviceValidationServer validation;

    static ActivityController<main> controller;

    /** Starts main with the adapter on, and grants the Bluetooth permission when main asks for it. */
    static main startMain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        controller = Robolectric.buildActivity(main.class).setup();
        main activity = controller.get();
        idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        controller.pause();
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.BLUETOOTH_CONNECT}, new int[] {0});
        controller.resume();
        idleUntil(() -> main.mostCurrent._spnbaudrate.getSize() > 0 && !main._needsdefaults);
        return activity;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /**
     * Pairs the stand-in receiver and connects to it the way _btnconnect_click does once the receiver
     * check has passed (the check stays in force: the receiver's name does not carry its MAC), then waits
     * until the version and mode are read and the validation server has refused the device.
     */
    static GnssReceiver connect(String name) throws Exception {
        GnssReceiver rx = new GnssReceiver(name, MAC, "SN1234567890AB", 21.0285, 105.854, 10.5);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = adapter.getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        rx.start(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        validation = new DeviceValidationServer(38368);
        validation.start();
        main._btdevice.Name = name;
        main._btdevice.Mac = MAC;
        main._gpsmode = name.charAt(7);
        main._snstring_beginstr = "#VERSIONA,";
        main._gpsserial.Connect(main.processBA, MAC);
        idleUntil(() -> main._fixstatus == -2 && !main._gps_waitfix);
        return rx;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Answers the latest message box with a button (AlertDialog.BUTTON_POSITIVE...). */
    static void answer(int button) {
        AlertDialog d = latestDialog();
        d.getButton(button).performClick();
        idle(50);
    }

    static String message() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    /** The text view whose tag is the B4A name. */
    static TextView text(Activity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    static void click(Activity a, String tag) {
        ((View) a.getWindow().getDecorView().findViewWithTag(tag)).performClick();
        idle(50);
    }

    /** Clicks the button that starts cls, pauses the screen that started it and plays the start. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, String tag, Class<T> cls) {
        click(from.get(), tag);
        Intent i = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        from.pause();
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        idle(50);
        return c;
    }

    /** The finishing screen is paused and the one below it resumed. */
    static void back(ActivityController<?> closing, ActivityController<?> to) {
        assertTrue(closing.get().isFinishing());
        closing.pause();
        to.resume();
        idle(50);
    }

    static List<String> since(GnssReceiver rx, int from) {
        List<String> c = rx.commands();
        return c.subList(from, c.size());
    }

    static void clickMenu(String event) {
        main.processBA.raiseEventFromUI(null, event.toLowerCase() + "_click");
        idle(50);
    }
}
