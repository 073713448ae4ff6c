/*
 * Layout script for the grid screen: it scales all views uniformly and applies no individual view
 * adjustments.
 */
package com.valmenia.SQ_GNSS_Config.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_grid {
public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map viewTags, Map<String, 
        LayoutBuilder.ViewWrapperAndAnchor> anv, int lvrWidth, int lvrHeight, float NewScale) throws Exception {
// The rate is set ahead of the call that scales every entry in anv.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(anv);

}
}
