// Stand-in for the B4A runtime library, which no registry serves.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;

import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    @Override
    protected View build(Context context) {
        return new BALayout(context);
    }
}
