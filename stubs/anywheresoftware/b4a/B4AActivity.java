// Stand-in for the B4A runtime library, which no registry serves.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
