// Stand-in for the B4A runtime library, which no registry serves: the designer scripts' auto scale.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;

import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    public static int width, height;
    private static double rate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double value) {
        rate = value;
    }

    public static void scaleAll(Map<String, ViewWrapperAndAnchor> anv) {
        double scale = 1 + rate * ((width + height) / ((320 + 430) * (double) Common.Density) - 1);
        for (ViewWrapperAndAnchor a : anv.values()) {
            ViewWrapper<?> v = a.vw;
            v.setLeft((int) (v.getLeft() * scale));
            v.setTop((int) (v.getTop() * scale));
            if (v.getWidth() > 0)
                v.setWidth((int) (v.getWidth() * scale));
            if (v.getHeight() > 0)
                v.setHeight((int) (v.getHeight() * scale));
            if (v.getObject() instanceof TextView) {
                TextView t = (TextView) v.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }
}
