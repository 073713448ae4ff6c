/*
 * Layout script for the base coordinates screen: it only applies uniform scaling to every view,
 * with no per-view positioning.
 */
package com.valmenia.SQ_GNSS_Config.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_basecoords {
public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map viewTags, Map<String, 
        LayoutBuilder.ViewWrapperAndAnchor> anv, int lvrWidth, int lvrHeight, float NewScale) throws Exception {
// The rate is set first so that the scaling pass below runs at 0.3.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(anv);

}
}
