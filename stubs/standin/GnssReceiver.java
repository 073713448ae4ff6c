// Stand-in for the GNSS receiver on the Bluetooth serial link (the real device cannot be had here).
package standin;

import java.io.*;
import java.util.*;

public class GnssReceiver {
    public final String name, mac, serial;
    public final double lat, lon, h;
    /** base position "lat lon h" as last set, null in rover mode; starts as base at its own position */
    public volatile String base;
    private final List<String> cmds = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean run;
    private Thread t;
    private OutputStream out;

    public GnssReceiver(String name, String mac, String serial, double lat, double lon, double h) {
        this.name = name; this.mac = mac; this.serial = serial; this.lat = lat; this.lon = lon; this.h = h;
        base = format("%.9f %.9f %.3f", lat, lon, h);
    }

    public List<String> commands() { return new ArrayList<>(cmds); }

    public void start(InputStream in, OutputStream toApp) {
        out = toApp; run = true;
        t = new Thread(() -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (run) try {
                int c = in.read();
                if (c < 0) break;
                if (c != '\n') { b.write(c); continue; }
                String l = b.toString("windows-1252"); b.reset();
                if (l.endsWith("\r")) l = l.substring(0, l.length() - 1);
                cmds.add(l);
                out.write((l + "\r\n" + reply(l.trim()) + "\r\n").getBytes("windows-1252"));
                out.flush();
            } catch (IOException e) {
                try { Thread.sleep(50); } catch (InterruptedException x) { break; }
            }
        }, "GnssReceiver");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        run = false;
        try { out.close(); } catch (IOException e) { }
        t.interrupt();
    }

    private String reply(String l) {
        String c = l.toUpperCase(Locale.ROOT);
        switch (c) {
            case "LOG VERSIONA": return "#VERSIONA,COM1,0,0,FINE,0,0,0,0,0;\"GNSS\",\"1.0\",\"HW-1\",\"SN-" + serial + "\"";
            case "LOG VERSION": return "<\t\t\"ENCLOSURE\" \"GNSS\" \"SN-" + serial + "\"";
            case "MODE": return "#MODE,COM1,0,0,FINE,0,0,0,0,0;MODE " + (base == null ? "ROVER" : "BASE " + base) + ",0";
            case "LOG FIX": return "<FIX COM1\r\n<\t" + (base == null ? "NONE" : "POSITION " + base);
            case "LOG GNGGA": case "LOG GPGGA": return gga();
            case "MODE ROVER": case "FIX NONE": base = null; return "OK";
        }
        if (c.startsWith("MODE BASE ")) base = l.substring(10).trim();
        else if (c.startsWith("FIX POSITION ")) base = l.substring(13).trim();
        return "OK";
    }

    private String gga() {
        double a = Math.abs(lat), o = Math.abs(lon);
        // UTC time, fix quality, satellite count and HDOP are fixed here, and the position never
        // moves, whereas a live receiver reports current values.
        String s = format("GNGGA,000000.00,%02d%08.5f,%s,%03d%08.5f,%s,1,12,0.8,%.3f,M,0.000,M,,", (int) a, (a - (int) a) * 60,
                lat < 0 ? "S" : "N", (int) o, (o - (int) o) * 60, lon < 0 ? "W" : "E", h);
        int x = 0;
        for (char ch : s.toCharArray()) x ^= ch;
        return "$" + s + format("*%02X", x);
    }

    private static String format(String p, Object... a) { return String.format(Locale.ROOT, p, a); }
}
