// Stand-in for the B4A runtime library, which no registry serves: the activity, its layouts and its menu.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private final BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    /**
     * B4A loads a layout made in its designer from a .bal file in the assets. This stub instead
     * inflates the Android layout resource named by the lowercased argument. It then binds the
     * tagged views to the activity's fields and runs the compiled designer script for that layout.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        String file = name.toLowerCase(BA.cul);
        BALayout root = getObject();
        int first = root.getChildCount();
        LayoutInflater.from(ba.context).inflate(ba.context.getResources().getIdentifier(file, "layout", BA.packageName), root, true);
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anv = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
        for (int i = first; i < root.getChildCount(); i++)
            bind(ba, root.getChildAt(i), anv);
        LayoutBuilder.width = root.getWidth();
        LayoutBuilder.height = root.getHeight();
        String pkg = ba.className.substring(0, ba.className.lastIndexOf('.'));
        Class.forName(pkg + ".designerscripts.LS_" + file).getMethod("LS_general", BA.class, View.class, LayoutValues.class,
                java.util.Map.class, java.util.Map.class, int.class, int.class, float.class)
                .invoke(null, ba, root, new LayoutValues(), new HashMap<String, Object>(), anv, root.getWidth(), root.getHeight(),
                        anywheresoftware.b4a.keywords.Common.Density);
    }

    private void bind(BA ba, View view, LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anv) throws Exception {
        if (view.getTag() instanceof String) {
            String name = ((String) view.getTag()).toLowerCase(BA.cul);
            ViewWrapper<?> w = null;
            Field f = null;
            try {
                f = ba.activity.getClass().getField("_" + name);
                w = (ViewWrapper<?>) f.get(ba.activity);
                if (w == null)
                    f.set(ba.activity, w = (ViewWrapper<?>) f.getType().getConstructor().newInstance());
            } catch (NoSuchFieldException e) {
                w = wrapperFor(view);
            }
            w.innerInitialize(ba, name, view);
            anv.put(name, new LayoutBuilder.ViewWrapperAndAnchor(w));
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                bind(ba, ((ViewGroup) view).getChildAt(i), anv);
    }

    private static ViewWrapper<?> wrapperFor(View v) {
        if (v instanceof RadioButton) return new CompoundButtonWrapper.RadioButtonWrapper();
        if (v instanceof CheckBox) return new CompoundButtonWrapper.CheckBoxWrapper();
        if (v instanceof Button) return new ButtonWrapper();
        if (v instanceof EditText) return new EditTextWrapper();
        if (v instanceof TextView) return new LabelWrapper();
        if (v instanceof Spinner) return new SpinnerWrapper();
        if (v instanceof ListView) return new ListViewWrapper();
        if (v instanceof BALayout) return new PanelWrapper();
        return new ViewWrapper<View>();
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void OpenMenu() {
        ba.activity.openOptionsMenu();
    }

    public void Finish() {
        ba.activity.finish();
    }
}
