// Stand-in for the B4A runtime library, which no registry serves: a view with B4A's properties and events by name.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    protected View build(Context context) {
        return new View(context);
    }

    public void Initialize(BA ba, String eventName) {
        View v = build(ba.context);
        v.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        innerInitialize(ba, eventName.toLowerCase(BA.cul), v);
    }

    /**
     * Long clicks raise no event in this stub. B4A's views raise <name>_longclick when that sub
     * exists.
     */
    public void innerInitialize(final BA ba, final String name, final View view) {
        setObject(view);
        if (ba.subExists(name + "_click") && !(view instanceof AdapterView))
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, name + "_click");
                }
            });
        if (view instanceof CompoundButton)
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    if (checked && b instanceof RadioButton) {
                        ViewGroup parent = (ViewGroup) b.getParent();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View o = parent.getChildAt(i);
                            if (o != b && o instanceof RadioButton)
                                ((RadioButton) o).setChecked(false);
                        }
                    }
                    ba.raiseEvent(b, name + "_checkedchange", checked);
                }
            });
        else if (view instanceof TextView && ba.subExists(name + "_enterpressed"))
            ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    ba.raiseEvent(v, name + "_enterpressed");
                    return true;
                }
            });
        if (view instanceof ListView && ba.subExists(name + "_itemclick"))
            ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ba.raiseEvent(parent, name + "_itemclick", position, itemValue(position));
                }
            });
    }

    protected Object itemValue(int position) {
        return ((AdapterView<?>) getObject()).getItemAtPosition(position);
    }

    private AbsoluteLayout.LayoutParams params() {
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    private void update() {
        getObject().setLayoutParams(getObject().getLayoutParams());
    }

    public int getLeft() { return params().x; }
    public void setLeft(int v) { params().x = v; update(); }
    public int getTop() { return params().y; }
    public void setTop(int v) { params().y = v; update(); }
    public int getWidth() { return params().width >= 0 ? params().width : getObject().getWidth(); }
    public void setWidth(int v) { params().width = v; update(); }
    public int getHeight() { return params().height >= 0 ? params().height : getObject().getHeight(); }
    public void setHeight(int v) { params().height = v; update(); }

    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean v) { getObject().setVisibility(v ? View.VISIBLE : View.GONE); }
    public boolean getEnabled() { return getObject().isEnabled(); }
    public void setEnabled(boolean v) { getObject().setEnabled(v); }
}
