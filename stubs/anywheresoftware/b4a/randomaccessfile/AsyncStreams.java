// Stand-in for the B4A runtime library, which no registry serves: reads on its own thread and raises
// <prefix>_newdata, _terminated and _error on the main thread; writes go out at once.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private BA ba;
    private String prefix;
    private InputStream in;
    private OutputStream out;
    private volatile boolean open;

    public void Initialize(BA ba, InputStream in, OutputStream out, String prefix) {
        this.ba = ba;
        this.in = in;
        this.out = out;
        this.prefix = prefix.toLowerCase(BA.cul);
        open = true;
        Thread t = new Thread(new Runnable() {
            public void run() {
                read();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void read() {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                if (n > 0 && open)
                    raise("_newdata", Arrays.copyOf(buffer, n));
            }
            if (open)
                raise("_terminated");
        } catch (IOException e) {
            if (open) {
                ba.setLastException(e);
                raise("_error");
            }
        }
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, prefix + event, true, params);
    }

    public boolean IsInitialized() {
        return open;
    }

    /**
     * B4A's AsyncStreams queues the data and writes it on a background thread. Here the write and
     * flush block the calling thread, and a failure both returns false and raises _error.
     */
    public boolean Write(byte[] data) {
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            ba.setLastException(e);
            raise("_error");
            return false;
        }
    }

    public void Close() {
        open = false;
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            ba.setLastException(e);
        }
    }
}
