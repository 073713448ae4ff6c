// Stand-in for the B4A runtime library, which no registry serves: the screen values a designer script may read.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
