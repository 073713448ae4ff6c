/*
 * Edits the datum values held in modcs and saves them back through modcs on OK: the name, the
 * ellipsoid semi-major and semi-minor axes, DX, DY, DZ, DS, RX, RY and RZ. The Android lifecycle
 * methods drive the BA runtime. onCreate installs a BALayout and polls with WaitForLayout until it
 * has a size. afterFirstLayout then builds the activity BA and raises the "globals",
 * "activity_create" and "activity_resume" events, which are dispatched to the underscore subs that
 * loadHtSubs read from this class. Those subs are static and reach this instance's views and
 * modules only through mostCurrent, so mostCurrent must point at the live instance before any
 * event fires.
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

public class actdatum extends Activity implements B4AActivity{
	/**
	 * Set by onCreate and onResume, and cleared by onPause unless dontPause is set. Every static
	 * sub below dereferences it.
	 */
	public static actdatum mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first afterFirstLayout of the process has raised activity_create, so
	 * that event gets firsttime = true only once per process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Holds an instance that paused without finishing, so the next onCreate can finish it.
     * onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

public PanelWrapper _pnlbg = null;
public EditTextWrapper _txtdatumname = null;
public EditTextWrapper _txtsemimajor = null;
public EditTextWrapper _txtsemiminor = null;
public EditTextWrapper _txtdx = null;
public EditTextWrapper _txtdy = null;
public EditTextWrapper _txtdz = null;
public EditTextWrapper _txtds = null;
public EditTextWrapper _txtrx = null;
public EditTextWrapper _txtry = null;
public EditTextWrapper _txtrz = null;
public modglobal _modglobal = null;
public modcs _modcs = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process-wide BA is built only for the first instance. It loads this class's subs for
		// event dispatch and records the display density that BALayout uses for scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actdatum");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actdatum).");
				p.finish();
			}
		}
        // Events are held back as paused and the shared activity BA is cleared until
        // afterFirstLayout has a laid-out view to attach to.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here, after 5 ms, only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Re-posts itself every 5 ms while the layout width is still 0. Once a size exists, it pins
	 * the layout params to that measured size and runs afterFirstLayout. The static flag stops a
	 * second run.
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
        // A newer instance may have become current while the poll waited; only the current one
        // builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actdatum");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Main's process globals run first, then this activity's "globals" sub. This order means
        // _globals has created fresh wrappers before _activity_create loads the layout and writes
        // into them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (actdatum) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, the resume event is not
		// raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actdatum) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return actdatum.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Raises no event if the pause comes before afterFirstLayout has built _activity, or on an
        // instance that is no longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actdatum) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
	    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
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
        // activityBA is still null on the first resume after creation; in that case
        // afterFirstLayout raises activity_resume itself. Later resumes post a ResumeMessage
        // instead.
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
	}
     /**
      * Raises activity_resume only if the instance it was built for is still mostCurrent when the
      * handler runs it. The weak reference does not keep a closed activity alive.
      */
     private static class ResumeMessage implements Runnable {
		 private final WeakReference<Activity> activity;
		 public ResumeMessage(Activity activity) {
			 this.activity = new WeakReference<Activity>(activity);
		 }
		 public void run() {
             actdatum mc = mostCurrent;
			 if (mc == null || mc != activity.get())
				 return;
			 processBA.setActivityPaused(false);
			 BA.LogInfo("** Activity (actdatum) Resume **");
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
	/**
	 * Finds the package's main class by name and calls its static initializeProcessGlobals. Any
	 * reflection failure is rethrown as an unchecked exception.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * Saved settings are loaded before the layout so each box shows the stored value, with numbers
 * formatted by NumberToString. The panel starts below the action bar and fills the rest of the
 * screen: with a 1000 px screen height and a 56 px action bar, it gets top 56 and height 944.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._modcs._loadsettings(mostCurrent.activityBA);
mostCurrent._activity.LoadLayout("Datum",mostCurrent.activityBA);
mostCurrent._pnlbg.setTop(mostCurrent._modglobal._actionbarheight);
mostCurrent._pnlbg.setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._modglobal._actionbarheight));
mostCurrent._txtdatumname.setText(BA.ObjectToCharSequence(mostCurrent._modcs._datumname));
mostCurrent._txtsemimajor.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._ellipsoidsemimajoraxis)));
mostCurrent._txtsemiminor.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._ellipsoidsemiminoraxis)));
mostCurrent._txtdx.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumdx)));
mostCurrent._txtdy.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumdy)));
mostCurrent._txtdz.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumdz)));
mostCurrent._txtds.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumds)));
mostCurrent._txtrx.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumrx)));
mostCurrent._txtry.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumry)));
mostCurrent._txtrz.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modcs._datumrz)));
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
public static String  _btnok_click() throws Exception{
// The nine numeric boxes are checked in order with short-circuit ||, so checking stops at the
// first box _isnumberfield rejects and nothing is saved. Each check gets that box's display label.
// The name box is not checked.
if (!mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtsemimajor,"Bán trục lớn (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtsemiminor,"Bán trục nhỏ (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtdx,"DX (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtdy,"DY (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtdz,"DZ (m)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtds,"DS (ppm)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtrx,"RX (giây)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtry,"RY (giây)") || !mostCurrent._modglobal._isnumberfield(mostCurrent.activityBA,mostCurrent._txtrz,"RZ (giây)")) { 
return "";};
// modcs is written only after every check has passed; then all values are saved together and the
// screen closes.
mostCurrent._modcs._datumname = mostCurrent._txtdatumname.getText();
mostCurrent._modcs._ellipsoidsemimajoraxis = (double)(Double.parseDouble(mostCurrent._txtsemimajor.getText()));
mostCurrent._modcs._ellipsoidsemiminoraxis = (double)(Double.parseDouble(mostCurrent._txtsemiminor.getText()));
mostCurrent._modcs._datumdx = (double)(Double.parseDouble(mostCurrent._txtdx.getText()));
mostCurrent._modcs._datumdy = (double)(Double.parseDouble(mostCurrent._txtdy.getText()));
mostCurrent._modcs._datumdz = (double)(Double.parseDouble(mostCurrent._txtdz.getText()));
mostCurrent._modcs._datumds = (double)(Double.parseDouble(mostCurrent._txtds.getText()));
mostCurrent._modcs._datumrx = (double)(Double.parseDouble(mostCurrent._txtrx.getText()));
mostCurrent._modcs._datumry = (double)(Double.parseDouble(mostCurrent._txtry.getText()));
mostCurrent._modcs._datumrz = (double)(Double.parseDouble(mostCurrent._txtrz.getText()));
mostCurrent._modcs._savesettings(mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
// Each new instance gets fresh wrappers, which _activity_create then uses after loading the
// "Datum" layout.
mostCurrent._pnlbg = new PanelWrapper();
mostCurrent._txtdatumname = new EditTextWrapper();
mostCurrent._txtsemimajor = new EditTextWrapper();
mostCurrent._txtsemiminor = new EditTextWrapper();
mostCurrent._txtdx = new EditTextWrapper();
mostCurrent._txtdy = new EditTextWrapper();
mostCurrent._txtdz = new EditTextWrapper();
mostCurrent._txtds = new EditTextWrapper();
mostCurrent._txtrx = new EditTextWrapper();
mostCurrent._txtry = new EditTextWrapper();
mostCurrent._txtrz = new EditTextWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
