// Stand-in for the app's version server (port 38369): each connection gets the current version, then is closed.
package standin;

import java.io.*;
import java.net.*;

public class VersionServer {
    private final int port, version;
    private ServerSocket ss;

    public VersionServer(int port, int version) { this.port = port; this.version = version; }

    public void start() throws IOException {
        ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) try (Socket s = ss.accept()) {
                OutputStream o = s.getOutputStream();
                o.write(("ConfigVerCur:" + version + "\n").getBytes("windows-1252"));
                o.flush();
            } catch (IOException e) { }
        }, "VersionServer");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException { ss.close(); }
}
