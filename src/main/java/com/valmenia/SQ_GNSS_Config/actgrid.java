/*
 * Edits the grid projection values held in modcs and saves them through modcs on OK: the grid
 * name, central meridian, latitude of origin, false easting, false northing and grid scale factor.
 * The Datum button opens actdatum, which edits and saves the datum values through the same module.
 * The lifecycle code follows the same sequence as the other activities. WaitForLayout waits until
 * the BALayout is laid out, afterFirstLayout raises "globals" and then "activity_create", and the
 * static subs reach this instance's boxes through mostCurrent.
 */
package com.valmenia.SQ_GNSS_Config;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.ref.WeakReference;

public class actgrid extends Activity implements B4AActivity{
	/**
	 * Instance used by every static sub below; onPause sets it to null unless dontPause is true.
	 */
	public static actgrid mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;

public PanelWrapper _pnlbg = null;
public EditTextWrapper _txtgridname = null;
public EditTextWrapper _txtcentralmeridian = null;
public EditTextWrapper _txtlatorigin = null;
public EditTextWrapper _txtfalseeast = null;
public EditTextWrapper _txtfalsenorth = null;
public EditTextWrapper _txtgridfactor = null;
public actdatum _actdatum = null;
public modglobal _modglobal = null;
public modcs _modcs = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Process BA, sub table and device scale are set up once, by the first instance. After
		// that, a leftover paused instance is finished instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actgrid");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actgrid).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Posts the first layout poll after 5 ms only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Keeps rescheduling itself every 5 ms until the layout width is non-zero, then pins the size
	 * and hands over to afterFirstLayout a single time.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actgrid");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Process globals, then the "globals" sub, then activity_create: the wrappers must exist
        // before _activity_create fills the boxes.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (actgrid) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actgrid) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return actgrid.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before the first layout finished, or on a replaced instance, raises nothing.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actgrid) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
	    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only resumes after the first one post a ResumeMessage; the first resume is raised by
        // afterFirstLayout.
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
	}
     private static class ResumeMessage implements Runnable {
		 private final WeakReference<Activity> activity;
		 public ResumeMessage(Activity activity) {
			 this.activity = new WeakReference<Activity>(activity);
		 }
		 public void run() {
             actgrid mc = mostCurrent;
			 // Drops the event if mostCurrent is no longer the instance this message was made for.
			 if (mc == null || mc != activity.get())
				 return;
			 processBA.setActivityPaused(false);
			 BA.LogInfo("** Activity (actgrid) Resume **");
		     processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		 }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * Loads the saved settings, inflates the "Grid" layout and fills the boxes. The panel sits below
 * the action bar and fills the remaining 100% screen height minus that bar.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._modcs._loadsettings(mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("Grid",mostCurrent.activityBA);
mostCurrent._pnlbg.setTop(mostCurrent._modglobal._actionbarheight);
mostCurrent._pnlbg.setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._modglobal._actionbarheight));
mostCurrent._txtgridname.setText(BA.ObjectToCharSequence(mostCurrent._modcs._gridname));
mostCurrent._txtcentralmeridian.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._centralmeridian)));
mostCurrent._txtlatorigin.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._latorigin)));
mostCurrent._txtfalseeast.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._falseeasting)));
mostCurrent._txtfalsenorth.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._falsenorthing)));
mostCurrent._txtgridfactor.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._gridfactor)));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btncancel_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btndatum_click() throws Exception{
// Opens the datum editor on top of this screen. This screen's boxes are not saved by doing so.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._actdatum.getObject()));
return "";
}
public static String  _btnok_click() throws Exception{
// The five numeric boxes are checked in order, and the first rejected one ends the click without
// saving; the name box is not checked.
if (!mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtcentralmeridian,"Kinh tuyến trục") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtlatorigin,"Vĩ độ gốc") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtfalseeast,"Đông giả (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtfalsenorth,"Bắc giả (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtgridfactor,"Hệ số tỷ lệ")) { 
return "";};
// All fields are copied into modcs only after validation, then saved together before the screen
// closes.
mostCurrent._modcs._gridname = mostCurrent._txtgridname.getText();
mostCurrent._modcs._centralmeridian = (double)(Double.parseDouble(mostCurrent._txtcentralmeridian.getText()));
mostCurrent._modcs._latorigin = (double)(Double.parseDouble(mostCurrent._txtlatorigin.getText()));
mostCurrent._modcs._falseeasting = (double)(Double.parseDouble(mostCurrent._txtfalseeast.getText()));
mostCurrent._modcs._falsenorthing = (double)(Double.parseDouble(mostCurrent._txtfalsenorth.getText()));
mostCurrent._modcs._gridfactor = (double)(Double.parseDouble(mostCurrent._txtgridfactor.getText()));
mostCurrent._modcs._savesettings(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._pnlbg = new PanelWrapper();
mostCurrent._txtgridname = new EditTextWrapper();
mostCurrent._txtcentralmeridian = new EditTextWrapper();
mostCurrent._txtlatorigin = new EditTextWrapper();
mostCurrent._txtfalseeast = new EditTextWrapper();
mostCurrent._txtfalsenorth = new EditTextWrapper();
mostCurrent._txtgridfactor = new EditTextWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
