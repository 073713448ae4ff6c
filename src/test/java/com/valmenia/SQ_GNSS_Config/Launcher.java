package com.valmenia.SQ_GNSS_Config;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBluetoothDevice;

import standin.DeviceValidationServer;
import standin.VersionServer;

/** The start: plays Android's part for main and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice receiver = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(receiver).setName("GNSS receiver");
        shadowOf(adapter).setBondedDevices(Collections.singleton(receiver));
        // Version server on port 38369 and validation server on port 38368.
        VersionServer versions = new VersionServer(38369, 1);
        versions.start();
        DeviceValidationServer validation = new DeviceValidationServer(38368);
        validation.start();
        main activity = TestApp.startMain();
        // Gives main half a second to finish its start-up work before printing.
        TestApp.idle(500);
        print(activity.getWindow().getDecorView(), "");
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            System.out.println("menu item: " + menu.getItem(i).getTitle());
        versions.close();
        validation.close();
    }

    private static void print(View v, String indent) {
        // An invisible view hides its whole subtree, so nothing below it is printed.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v.getTag() instanceof String) {
            // Checked before TextView because a CompoundButton is also a TextView; a Spinner
            // reports its selected item and item count.
            String state = v instanceof CompoundButton ? " checked=" + ((CompoundButton) v).isChecked()
                    : v instanceof Spinner ? " selected=" + ((Spinner) v).getSelectedItem() + " items=" + ((Spinner) v).getCount()
                    : v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
            int[] at = new int[2];
            v.getLocationInWindow(at);
            System.out.println(indent + v.getTag() + " (" + v.getClass().getSimpleName() + " at " + at[0] + "," + at[1]
                    + (v.isEnabled() ? "" : ", disabled") + ")" + state);
            // Only tagged views deepen the indent, so untagged layout groups leave their
            // children's indent unchanged.
            indent += "  ";
        }
        // A Spinner's children are item views, so they are not walked.
        if (v instanceof ViewGroup && !(v instanceof Spinner))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), indent);
    }
}
