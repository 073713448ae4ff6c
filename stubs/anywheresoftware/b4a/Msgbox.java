// Stand-in for the B4A runtime library, which no registry serves.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean notUsed) {
        isDismissing = true;
    }
}
