// Stand-in for the B4A runtime library's JavaObject, which no registry serves: methods called by reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        Object a = ba.currentActivity();
        setObject(a != null ? a : ba.context);
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        for (Class<?> c = getObject().getClass(); c != null; c = c.getSuperclass()) {
            if (!Modifier.isPublic(c.getModifiers()))
                continue;
            // This stub takes the first public method whose name and argument count match,
            // ignoring argument types, so among overloads with the same count it may call a
            // different one than B4A's JavaObject would.
            for (Method m : c.getMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length)
                    return m.invoke(getObject(), args);
        }
        throw new NoSuchMethodException(name);
    }
}
