// Stand-in for the B4A runtime library, which no registry serves: a spinner of texts.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    @Override
    public void innerInitialize(BA ba, String name, View view) {
        ((Spinner) view).setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item));
        super.innerInitialize(ba, name, view);
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() {
        return (ArrayAdapter<String>) getObject().getAdapter();
    }

    public void Add(String item) { adapter().add(item); }
    public void Clear() { adapter().clear(); getObject().setSelection(AdapterView.INVALID_POSITION); }
    public String GetItem(int index) { return adapter().getItem(index); }
    public int getSize() { return adapter().getCount(); }
    public int getSelectedIndex() { return getObject().getSelectedItemPosition(); }
    public void setSelectedIndex(int index) { getObject().setSelection(index); }

    public String getSelectedItem() {
        int i = getSelectedIndex();
        return i < 0 || i >= getSize() ? "" : GetItem(i);
    }
}
