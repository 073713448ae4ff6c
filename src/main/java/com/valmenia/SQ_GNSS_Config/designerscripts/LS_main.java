/*
 * Lays out the main screen: after uniform scaling, it stretches two panels to fill the layout,
 * sizes the device spinner and connect button to the width, and centers the baud rate panel.
 */
package com.valmenia.SQ_GNSS_Config.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_main {
public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map viewTags, Map<String, 
        LayoutBuilder.ViewWrapperAndAnchor> anv, int lvrWidth, int lvrHeight, float NewScale) throws Exception {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(anv);
anv.get("panelconn").vw.setLeft((int)(0d));
anv.get("panelconn").vw.setWidth((int)(0d));
anv.get("panelconn").vw.setHeight((int)((lvrHeight) * (1d) ));
anv.get("panelconn").vw.setWidth((int)((lvrWidth) * (1d) ));
anv.get("paneloper").vw.setLeft((int)(0d));
anv.get("paneloper").vw.setWidth((int)(0d));
anv.get("paneloper").vw.setHeight((int)((lvrHeight) * (1d) ));
anv.get("paneloper").vw.setWidth((int)((lvrWidth) * (1d) ));
// This reads lblbt's width after scaleAll, so the spinner takes what remains: width 720, NewScale
// 2 and a label of 100 give 720-20-100=600.
anv.get("spnbtdev").vw.setWidth((int)(((lvrWidth) * (1d) )-(10d)*NewScale-(anv.get("lblbt").vw.getWidth())));
anv.get("btnconnect").vw.setWidth((int)(((lvrWidth) * (1d) )-(10d)*NewScale));
// center the baud rate panel; half sizes use integer division
anv.get("pnlbaudrate").vw.setLeft((int)((lvrWidth) * (1d) /(2d)-(anv.get("pnlbaudrate").vw.getWidth()/2)));
// With height 1280 and a panel height of 301, this gives 640-150=490.
anv.get("pnlbaudrate").vw.setTop((int)((lvrHeight) * (1d) /(2d)-(anv.get("pnlbaudrate").vw.getHeight()/2)));

}
}
