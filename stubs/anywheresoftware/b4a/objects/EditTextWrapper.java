// Stand-in for the B4A runtime library, which no registry serves.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected View build(Context context) {
        return new EditText(context);
    }

    public void setHint(String hint) { getObject().setHint(hint); }
    public int getInputType() { return getObject().getInputType(); }
    public void setInputType(int type) { getObject().setInputType(type); }
}
