// Stand-in for the B4A runtime library, which no registry serves: Bluetooth serial (RFCOMM) connections and the adapter's state.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class Serial {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private String eventName;
    private volatile BluetoothSocket socket;

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) BA.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public Map GetPairedDevices() {
        Map m = new Map();
        m.Initialize();
        for (BluetoothDevice d : adapter().getBondedDevices())
            m.Put(d.getName(), d.getAddress());
        return m;
    }

    public void Connect(final BA ba, final String mac) {
        new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                try {
                    BluetoothSocket s = adapter().getRemoteDevice(mac).createRfcommSocketToServiceRecord(SERIAL_PORT);
                    s.connect();
                    socket = s;
                    ok = true;
                } catch (IOException e) {
                    ba.setLastException(e);
                }
                ba.raiseEventFromDifferentThread(Serial.this, null, 0, eventName + "_connected", false, new Object[] {ok});
            }
        }).start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Disconnect() throws IOException {
        if (socket != null)
            socket.close();
        socket = null;
    }

    public static class BluetoothAdmin {
        /**
         * This stub only registers for adapter state changes and raises <name>_statechanged. B4A's
         * BluetoothAdmin also raises discovery events (DiscoveryStarted, DeviceFound,
         * DiscoveryFinished).
         */
        public void Initialize(final BA ba, String eventName) {
            final String event = eventName.toLowerCase(BA.cul) + "_statechanged";
            BA.applicationContext.registerReceiver(new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    ba.raiseEvent(this, event, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0),
                            intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0));
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        public boolean IsEnabled() {
            return adapter().isEnabled();
        }

        public boolean Enable() {
            return adapter().enable();
        }
    }
}
