// Stand-in for the B4A runtime library, which no registry serves.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<ArrayList<Object>> {
    public void Initialize() { setObject(new ArrayList<Object>()); }
    public void Add(Object item) { getObject().add(item); }
    public Object Get(int index) { return getObject().get(index); }
    public int getSize() { return getObject().size(); }

    public void SortCaseInsensitive(boolean ascending) {
        getObject().sort((a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
        if (!ascending)
            Collections.reverse(getObject());
    }
}
