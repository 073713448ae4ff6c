// Stand-in for the B4A runtime library, which no registry serves: the base of B4A classes.
package anywheresoftware.b4a;

public interface B4AClass {
    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;
    }
}
