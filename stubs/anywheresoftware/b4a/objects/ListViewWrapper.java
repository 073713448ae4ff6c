// Stand-in for the B4A runtime library, which no registry serves: a list of single lines with return values.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Object> values = new ArrayList<Object>();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected View build(Context context) {
        return new ListView(context);
    }

    @Override
    public void innerInitialize(BA ba, String name, View view) {
        adapter = new ArrayAdapter<CharSequence>(view.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view).setAdapter(adapter);
        super.innerInitialize(ba, name, view);
    }

    @Override
    protected Object itemValue(int position) {
        return values.get(position);
    }

    public void AddSingleLine2(CharSequence text, Object value) { adapter.add(text); values.add(value); }
    public void Clear() { adapter.clear(); values.clear(); }
}
