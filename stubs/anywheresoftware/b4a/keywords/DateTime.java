// Stand-in for the B4A runtime library, which no registry serves: the wall clock, which a paused test clock does not stop.
package anywheresoftware.b4a.keywords;

import java.time.Clock;

public class DateTime {
    public static long getNow() {
        return Clock.systemUTC().millis();
    }
}
