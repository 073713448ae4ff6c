/*
 * Layout script for the datum screen: every view gets the same uniform scaling, and nothing is
 * positioned or sized individually.
 */
package com.valmenia.SQ_GNSS_Config.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_datum {
public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map viewTags, Map<String, 
        LayoutBuilder.ViewWrapperAndAnchor> anv, int lvrWidth, int lvrHeight, float NewScale) throws Exception {
// This must come before scaleAll so that the whole map is scaled at this rate.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(anv);

}
}
