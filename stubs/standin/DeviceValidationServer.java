// Stand-in for the device-validation (licence) server (port 38368): it reads the query and always refuses.
package standin;

import java.io.*;
import java.net.*;

public class DeviceValidationServer {
    private final int port;
    private ServerSocket ss;
    private volatile String query;

    public DeviceValidationServer(int port) { this.port = port; }

    public String lastQuery() { return query; }

    public void start() throws IOException {
        ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) try (Socket s = ss.accept()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "windows-1252"));
                StringBuilder q = new StringBuilder();
                for (String l; (l = r.readLine()) != null && !l.isEmpty(); ) q.append(l).append('\n');
                query = q.toString();
                OutputStream o = s.getOutputStream();
                o.write("71-Thiet_Bi_Khong_Hop_Le".getBytes("windows-1252"));
                o.flush();
                s.setSoTimeout(1000);
                while (r.read() >= 0) { }
            } catch (IOException e) { }
        }, "DeviceValidationServer");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException { ss.close(); }
}
