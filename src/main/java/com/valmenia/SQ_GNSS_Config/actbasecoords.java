/*
 * Runs an Android screen, built on the B4A runtime classes, where a coordinate is typed or picked
 * either as WGS84 latitude/longitude (decimal degrees, degrees-minutes or degrees-minutes-seconds)
 * or as projected XY grid values. It converts between the two through a transverse Mercator
 * projection and a seven-parameter datum held in modcs. Android lifecycle, menu and key callbacks
 * are forwarded as named events through processBA to the static underscore methods, which reach
 * the live views through the static mostCurrent. Creation runs onCreate, then WaitForLayout, then
 * afterFirstLayout, which raises globals, activity_create and activity_resume in that order. A
 * point can be chosen from a text file listed in the spinner, and OK leaves the values in
 * _savedlaty, _savedlongx and _savedheight with _resultok set before finishing.
 */
package com.valmenia.SQ_GNSS_Config;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

/**
 * Implements B4AActivity so the runtime can register menu items and query the class; the instance
 * fields below are view wrappers that the layout fills in, while the static fields outlive any
 * single instance.
 */
public class actbasecoords extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; the static
	 * event methods reach the live views through it, and the WaitForLayout and ResumeMessage
	 * runnables check it to drop work meant for an instance that is gone.
	 */
	public static actbasecoords mostCurrent;
	/**
	 * Guards WaitForLayout so afterFirstLayout runs once per onCreate; onCreate resets it to
	 * false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout finishes and passed as the first-time flag to
	 * activity_create, so settings are loaded once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds a paused instance that is not finishing, so the next onCreate in the same process can
     * finish it; the reference is weak so a discarded instance can still be collected.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Caches whether activity_keypress exists after the first key press so the lookup is not
     * repeated; null means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
public Common __c = null;
public EditTextWrapper _txtlaty = null;
public EditTextWrapper _txtlongx = null;
public EditTextWrapper _txth = null;
public LabelWrapper _lbllongx = null;
public LabelWrapper _lbllaty = null;
public LabelWrapper _lblnote = null;
public EditTextWrapper _txtlatyplus = null;
public EditTextWrapper _txtlongxplus = null;
public EditTextWrapper _txthplus = null;
public ButtonWrapper _btnplus = null;
public ButtonWrapper _btnok = null;
public CompoundButtonWrapper.RadioButtonWrapper _raddeg01 = null;
public CompoundButtonWrapper.RadioButtonWrapper _raddeg02 = null;
public CompoundButtonWrapper.RadioButtonWrapper _raddeg03 = null;
public PanelWrapper _pnlwgs84_type = null;
public CompoundButtonWrapper.RadioButtonWrapper _radwgs84 = null;
public CompoundButtonWrapper.RadioButtonWrapper _radvn2000 = null;
public EditTextWrapper _txtstartrow = null;
public LabelWrapper _lblpointfile = null;
public SpinnerWrapper _spnpoints = null;
/**
 * Set by _lblpointfile_click before the file browser opens and cleared in _activity_resume, so
 * resume can tell a return from the browser apart from an ordinary resume.
 */
public static boolean _pickingpointfile = false;
public CompoundButtonWrapper.RadioButtonWrapper _raddongbac = null;
public PanelWrapper _pnlfile = null;
public PanelWrapper _pnlbg = null;
public main _main = null;
public actgrid _actgrid = null;
public actdatum _actdatum = null;
/**
 * Static so the values outlive this activity and stay readable after Finish; _activity_create
 * parses the two coordinates as plain numbers, so they hold decimal values when the screen opens.
 */
public static String _savedlaty = "";
public static String _savedlongx = "";
public static String _savedheight = "";
/**
 * Reset on each create and resume and set true only by _btnok_click just before Finish, so it is
 * true only when the user confirmed with OK.
 */
public static boolean _resultok = false;
public modglobal _modglobal = null;
public statemanager _statemanager = null;
public actfilebrowser _actfilebrowser = null;
public modcs _modcs = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process-wide BA is created once per process; later instances reuse it and instead
		// finish the earlier instance kept in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actbasecoords");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actbasecoords).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has built the activity BA and
        // raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // WaitForLayout is handed to the starter helper as well; it is posted here after 5 ms only
        // when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the first layout pass has not run yet, so the check retries every
			// 5 ms; _activity_create sizes _pnlbg from the screen height, which must be known
			// first.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size so later layout passes keep the
			// dimensions the loaded views were computed against.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while layout was pending; only the current
        // one builds the BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actbasecoords");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.valmenia.SQ_GNSS_Config.actbasecoords", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // globals must run before activity_create so the view wrapper fields exist when LoadLayout
        // fills them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (actbasecoords) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Rechecked after activity_create; if this instance is no longer mostCurrent by then,
		// resume is not raised for it.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actbasecoords) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection because it exists only from API 11; it
        // makes Android rebuild the menu from the items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects menu items added before the menu is built; onCreateOptionsMenu turns each into a
	 * MenuItem.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for activity_actionbarhomeclick
            // exists; onOptionsItemSelected raises that event for android.R.id.home.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu entirely; with no items registered, false
        // tells Android to show no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // through reflection, as the method exists only from API 11
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lowercased with BA.cul to match how the runtime stores sub names; a
			// click raises the name followed by _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Carries one menu item's event name and raises its _click event from the UI, consuming the
	 * click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return actbasecoords.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook returning true swallows the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is handled by a posted runnable and reported as
			// consumed at once, so the event handler runs after onKeyDown has returned.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * kc carries the key code to the posted run; runDirectly is also called inline for the other
	 * keys.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key; false on the back key finishes the activity,
			// and false on any other key lets Android handle it.
			if (res == null || res == true) {
                return true;
                }
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// Same caching as onKeySubExist, for activity_keyup.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // No activity BA exists yet if pause comes before the first layout completes, so there is
        // nothing to report.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (actbasecoords) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (actbasecoords) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing as its UserClosed flag; the handler in this class
        // saves the point-file settings whatever the flag is.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused, non-finishing instance is remembered so a later onCreate can finish it instead
        // of leaving two instances alive.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so onCreate does not try to finish an instance that is already destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first create activityBA is still null and afterFirstLayout raises activity_resume
        // itself; later resumes post ResumeMessage so the event follows the Android resume.
        if (activityBA != null) { //will skip on first activity create
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds the instance weakly and raises activity_resume only if that instance is still
      * mostCurrent when the message runs, so a resume for an instance paused in the meantime is
      * dropped.
      */
     private static class ResumeMessage implements Runnable {
		 private final WeakReference<Activity> activity;
		 public ResumeMessage(Activity activity) {
			 this.activity = new WeakReference<Activity>(activity);
		 }
		 public void run() {
             actbasecoords mc = mostCurrent;
			 if (mc == null || mc != activity.get())
				 return;
			 processBA.setActivityPaused(false);
			 BA.LogInfo("** Activity (actbasecoords) Resume **");
		     if (mc != mostCurrent)
                 return;
		     processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		 }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to processBA before running the hook, which receives only the
		// request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises globals, which runs _globals to give this instance fresh view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
		// One activity_permissionresult event is raised per permission, carrying its name and
		// whether it was granted; the two arrays are read pairwise by index.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
		}
		
	}
	/**
	 * Process globals are initialized through main's initializeProcessGlobals, found by reflection
	 * from the package name; any failure is rethrown unchecked and stops the creation.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * _loadsettings runs only the first time in the process; the layout then loads, and _pnlbg is
 * placed under the action bar and given the rest of the screen height.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
mostCurrent._modcs._loadsettings(mostCurrent.activityBA);};
mostCurrent._activity.LoadLayout("BaseCoords",mostCurrent.activityBA);
// Example: with an action bar height of 56 and a full height of 800, _pnlbg starts at 56 and is
// 744 high.
mostCurrent._pnlbg.setTop(mostCurrent._modglobal._actionbarheight);
mostCurrent._pnlbg.setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._modglobal._actionbarheight));
mostCurrent._lblnote.setText(BA.ObjectToCharSequence("Hệ tọa độ XY: "+mostCurrent._modcs._gridname));
// Mode 1 shows nine decimals, so a saved "21.5" appears as "21.500000000".
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence(_formatcoordinate(Double.parseDouble(_savedlaty),(byte) (1))));
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence(_formatcoordinate(Double.parseDouble(_savedlongx),(byte) (1))));
mostCurrent._txth.setText(BA.ObjectToCharSequence(_savedheight));
_resultok = false;
return "";
}
/**
 * Back returns true, which HandleKeyDelayed treats as consumed, so the back key does not close
 * this screen; it closes through OK or cancel. Other keys return false and keep their default
 * behavior.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
return _keycode==KeyCodes.KEYCODE_BACK;
}
/**
 * Saving here keeps the file name and start row across the trip to the file browser and across
 * restarts; _activity_resume reads them back on an ordinary resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"PointFile",mostCurrent._lblpointfile.getText());
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"StartRow",mostCurrent._txtstartrow.getText());
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
return "";
}
public static String  _activity_resume() throws Exception{
// The note is rewritten on each resume, so a grid name changed in modcs while this screen was
// paused is shown.
mostCurrent._lblnote.setText(BA.ObjectToCharSequence("Hệ tọa độ XY: "+mostCurrent._modcs._gridname));
_resultok = false;
if (_pickingpointfile) { 
// returning from the file browser
if (mostCurrent._actfilebrowser._filechosen) { 
// Only a chosen file replaces the label; the path is shown without the common prefix, the start
// row goes back to 1 and the spinner is refilled from the new file. Leaving the browser without a
// choice keeps the previous label and list.
mostCurrent._lblpointfile.setText(BA.ObjectToCharSequence(mostCurrent._modglobal._strippathprefix(mostCurrent.activityBA,mostCurrent._actfilebrowser._currentdir)));
mostCurrent._txtstartrow.setText(BA.ObjectToCharSequence(1));
_loadpointfile();
 };
// Cleared whether or not a file was chosen, so the next ordinary resume restores from settings.
_pickingpointfile = false;
 }else {
// Settings are read with defaults of an empty file name and start row 1, matching the keys
// _activity_pause stores.
mostCurrent._lblpointfile.setText(BA.ObjectToCharSequence(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"PointFile","")));
mostCurrent._txtstartrow.setText(BA.ObjectToCharSequence(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"StartRow","1")));
 };
return "";
}
/**
 * While the offset fields are showing, cancel only leaves add mode and restores the OK caption;
 * otherwise it finishes with _resultok still false, so no result is signalled.
 */
public static String  _btncancel_click() throws Exception{
if (mostCurrent._txtlatyplus.getVisible()) { 
mostCurrent._txtlatyplus.setVisible(false);
mostCurrent._txtlongxplus.setVisible(false);
mostCurrent._txthplus.setVisible(false);
mostCurrent._btnplus.setVisible(true);
mostCurrent._btnok.setText(BA.ObjectToCharSequence("OK"));
 }else {
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Same as tapping the file label.
 */
public static String  _btnfile_click() throws Exception{
_lblpointfile_click();
return "";
}
/**
 * Opens actgrid; on return _activity_resume rewrites the note from modcs._gridname.
 */
public static String  _btngriddef_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._actgrid.getObject()));
return "";
}
/**
 * In add mode the OK button carries the add caption, so pressing it applies the offsets instead of
 * finishing.
 */
public static String  _btnok_click() throws Exception{
if (mostCurrent._txtlatyplus.getVisible()) { 
_btnplus_click();
 }else {
// The checked-change handlers act only for the button checked, so this branch converts the
// coordinate fields once, to decimal WGS84, before they are copied into the saved values below.
if (mostCurrent._radvn2000.getChecked()) { 
mostCurrent._radvn2000.setChecked(false);
mostCurrent._radwgs84.setChecked(true);}
else if(mostCurrent._raddeg01.getChecked()) { 
}else {
mostCurrent._raddeg02.setChecked(false);
mostCurrent._raddeg03.setChecked(false);
mostCurrent._raddeg01.setChecked(true);
};
// The saved values are the raw field texts, which _activity_create later parses as numbers.
_savedlaty = mostCurrent._txtlaty.getText();
_savedlongx = mostCurrent._txtlongx.getText();
_savedheight = mostCurrent._txth.getText();
_resultok = true;
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Toggles add mode: the first press shows three offset fields preset to "0.0" and relabels OK; the
 * second press, reached through OK, adds each offset to its field and returns to normal mode.
 */
public static String  _btnplus_click() throws Exception{
if (mostCurrent._txtlatyplus.getVisible()) { 
// add the offsets to the current values
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence(_formatcoordinate(_parsecoordinate(mostCurrent._txtlaty.getText())+_parsecoordinate(mostCurrent._txtlatyplus.getText()),(byte) (0))));
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence(_formatcoordinate(_parsecoordinate(mostCurrent._txtlongx.getText())+_parsecoordinate(mostCurrent._txtlongxplus.getText()),(byte) (0))));
// Height uses NumberFormat with at most three decimals, so 12.5 plus 0.25 gives "12.75".
mostCurrent._txth.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_parsecoordinate(mostCurrent._txth.getText())+_parsecoordinate(mostCurrent._txthplus.getText()),(int) (1),(int) (3))));
mostCurrent._txtlatyplus.setVisible(false);
mostCurrent._txtlongxplus.setVisible(false);
mostCurrent._txthplus.setVisible(false);
mostCurrent._btnplus.setVisible(true);
mostCurrent._btnok.setText(BA.ObjectToCharSequence("OK"));
 }else {
mostCurrent._txtlatyplus.setText(BA.ObjectToCharSequence("0.0"));
mostCurrent._txtlongxplus.setText(BA.ObjectToCharSequence("0.0"));
mostCurrent._txthplus.setText(BA.ObjectToCharSequence("0.0"));
mostCurrent._txtlatyplus.setVisible(true);
mostCurrent._txtlongxplus.setVisible(true);
mostCurrent._txthplus.setVisible(true);
mostCurrent._btnplus.setVisible(false);
mostCurrent._btnok.setText(BA.ObjectToCharSequence("Cộng"));
 };
return "";
}
/**
 * Copies the point selected in the spinner into the three fields; an empty selection does nothing.
 */
public static String  _btnputp1_click() throws Exception{
String _s = "";
String[] _parts = null;
double _longval = 0;
double _latval = 0;
double _hval = 0;
double _temp = 0;
_s = mostCurrent._spnpoints.getSelectedItem();
if ((_s).equals("")) { 
return "";};
// the line may be separated by commas, tabs or semicolons
_parts = Regex.Split(",",_s);
// Each separator is tried only when the previous one gave fewer than three parts, so a
// comma-separated line is never split on tabs or semicolons; a line with fewer than three parts
// under all three is ignored.
if (_parts.length<3) { 
_parts = Regex.Split(BA.ObjectToString(Common.Chr((int) (9))),_s);};
if (_parts.length<3) { 
_parts = Regex.Split(";",_s);};
// Example: "P1, 2345678.123, 567890.456, 12.5" splits into four parts; with _raddongbac unchecked
// part 1 goes to _txtlaty and part 2 to _txtlongx, and checking it swaps them.
if (_parts.length>2) { 
try {
_longval = (double)(Double.parseDouble(_stripwhitespace(_parts[(int) (2)])));
_latval = (double)(Double.parseDouble(_stripwhitespace(_parts[(int) (1)])));
if (mostCurrent._raddongbac.getChecked()) { 
_temp = _latval;
_latval = _longval;
_longval = _temp;
 };
_hval = 0;
// Height is optional: a missing or non-numeric fourth part leaves 0.
if (_parts.length>3) { 
_parts[(int) (3)] = _stripwhitespace(_parts[(int) (3)]);
if (Common.IsNumber(_parts[(int) (3)])) { 
_hval = (double)(Double.parseDouble(_parts[(int) (3)]));};
 };
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence(_longval));
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence(_latval));
mostCurrent._txth.setText(BA.ObjectToCharSequence(_hval));
 } 
       catch (Exception e) {
			// A number that fails to parse, including a field that _stripwhitespace empties, lands
			// here and only shows a message; the fields stay unchanged because every setText comes
			// after parsing.
			processBA.setLastException(e);
_showmessage("Xảy ra Lỗi khi Phân tách các giá trị tọa độ. Kiểm tra lại cấu trúc dòng và các giá trị số","Lỗi Phân Tách Tọa Độ");
 };
 };
return "";
}
// keeps only printable ASCII characters (no spaces or control characters)
public static String  _stripwhitespace(String _s) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _result = null;
int _i = 0;
int _ascval = 0;
_result = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_result.Initialize();
{
final int step = 1;
// For an empty string the limit is -1 and the loop never runs, so "" comes back. Example: "
// 12.5\r" becomes "12.5".
final int limit = (int) (_s.length()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_ascval = Common.Asc(_s.charAt(_i));
// Codes 33 to 127 are kept; everything from the space down and any non-ASCII character, such as a
// letter with a diacritic, is dropped.
if (_ascval>32 && _ascval<128) { 
_result.Append(BA.ObjectToString(Common.Chr(_ascval)));
 };
 }
};
return _result.ToString();
}
/**
 * Converts the two field values in place between projected XY and WGS84 latitude/longitude using
 * the current modcs parameters, then switches labels, hints and panels to the new mode; true means
 * the fields now hold WGS84.
 */
public static String  _setcoordinatesystem(boolean _wgs84) throws Exception{
proj_transversemercator _projection = null;
modcs._ellipsoid _ellipsoid = null;
modcs._datum _datum = null;
coord_latlong _latlong = null;
double _laty = 0;
double _longx = 0;
_projection = new proj_transversemercator();
_projection._initialize(processBA,mostCurrent._modcs._centralmeridian,mostCurrent._modcs._latorigin,mostCurrent._modcs._gridfactor,mostCurrent._modcs._falseeasting,mostCurrent._modcs._falsenorthing,mostCurrent._modcs._ellipsoidsemimajoraxis,mostCurrent._modcs._ellipsoidsemiminoraxis,(double) (1));
_ellipsoid = new modcs._ellipsoid();
_ellipsoid.SemiMajorAxis = mostCurrent._modcs._ellipsoidsemimajoraxis;
_ellipsoid.SemiMinorAxis = mostCurrent._modcs._ellipsoidsemiminoraxis;
// The datum carries the three shifts, three rotations and the scale from modcs on the modcs
// ellipsoid, and serves both directions of conversion.
_datum = new modcs._datum();
_datum.Name = BA.NumberToString(mostCurrent._modcs._datumdz);
_datum.Ellipsoid = _ellipsoid;
_datum.DX = mostCurrent._modcs._datumdx;
_datum.DY = mostCurrent._modcs._datumdy;
_datum.DZ = mostCurrent._modcs._datumdz;
_datum.RX = mostCurrent._modcs._datumrx;
_datum.RY = mostCurrent._modcs._datumry;
_datum.RZ = mostCurrent._modcs._datumrz;
_datum.DS = mostCurrent._modcs._datumds;
_latlong = new coord_latlong();
// Blank fields become "0.0" so parsing yields 0 instead of showing the error toast.
if (mostCurrent._txtlaty.getText().trim().equals("")) { 
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence("0.0"));};
if (mostCurrent._txtlongx.getText().trim().equals("")) { 
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence("0.0"));};
// Commas are removed because Double.parseDouble in _parsecoordinate rejects them; degree text with
// spaces is still read, so a conversion works from any degree format.
_laty = _parsecoordinate(mostCurrent._txtlaty.getText().replace(",",""));
_longx = _parsecoordinate(mostCurrent._txtlongx.getText().replace(",",""));
if (_wgs84) { 
// projected XY to WGS84 latitude/longitude
modcs._point _wgs = _projection._inverse(_longx,_laty);
_latlong._initialize(processBA,_wgs.LatY,_wgs.LongX,(double) (0),_datum);
_latlong._converttowgs84();
double _newlat = _latlong._latitude;
double _newlon = _latlong._longitude;
// The format buttons are reset to decimal degrees to match the nine-decimal text written below.
mostCurrent._raddeg01.setChecked(true);
mostCurrent._raddeg02.setChecked(false);
mostCurrent._raddeg03.setChecked(false);
mostCurrent._pnlwgs84_type.setVisible(true);
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence(_formatcoordinate(_newlat,(byte) (1))));
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence(_formatcoordinate(_newlon,(byte) (1))));
mostCurrent._lbllaty.setText(BA.ObjectToCharSequence("Lat"));
mostCurrent._lbllongx.setText(BA.ObjectToCharSequence("Long"));
mostCurrent._txtlaty.setHint("WGS84 Latitude");
mostCurrent._txtlongx.setHint("WGS84 Longitude");
// Adding offsets and loading points apply only to XY values, so both controls are hidden in WGS84
// mode.
mostCurrent._btnplus.setVisible(false);
mostCurrent._pnlfile.setVisible(false);
 }else {
// WGS84 latitude/longitude to projected XY
_latlong._initialize(processBA,_laty,_longx,(double) (0),mostCurrent._modcs._identitydatum);
_latlong._convertodatum(_datum);
modcs._point _vn = _projection._forward(_latlong._latitude,_latlong._longitude);
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence(_formatcoordinate(_vn.LatY,(byte) (0))));
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence(_formatcoordinate(_vn.LongX,(byte) (0))));
mostCurrent._lbllaty.setText(BA.ObjectToCharSequence("Bắc"));
mostCurrent._lbllongx.setText(BA.ObjectToCharSequence("Đông"));
mostCurrent._txtlaty.setHint("XY trục đứng");
mostCurrent._txtlongx.setHint("XY trục ngang");
// A signed decimal keypad is set here because a degree-minute-second mode may have left the fields
// as text input.
mostCurrent._txtlaty.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL|android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
mostCurrent._txtlongx.setInputType(mostCurrent._txtlaty.getInputType());
mostCurrent._btnplus.setVisible(true);
mostCurrent._pnlfile.setVisible(true);
// The spinner is reloaded whenever XY mode is entered, so the list matches the current file and
// start row.
_loadpointfile();
mostCurrent._pnlwgs84_type.setVisible(false);
 };
// Any pending add mode is dropped on every switch, since its offsets belong to the old units.
mostCurrent._txtlatyplus.setVisible(false);
mostCurrent._txtlongxplus.setVisible(false);
mostCurrent._txthplus.setVisible(false);
mostCurrent._btnok.setText(BA.ObjectToCharSequence("OK"));
return "";
}
/**
 * Rewrites both fields in another degree format: the values are read in whatever format they hold,
 * the keyboard type is switched, and the same angles are written back.
 */
public static String  _applyinputmode(byte _newmode) throws Exception{
double _lat = 0;
double _lon = 0;
if (mostCurrent._txtlaty.getText().trim().equals("")) { 
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence("0.0"));};
if (mostCurrent._txtlongx.getText().trim().equals("")) { 
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence("0.0"));};
_lat = _parsecoordinate(mostCurrent._txtlaty.getText().replace(",",""));
_lon = _parsecoordinate(mostCurrent._txtlongx.getText().replace(",",""));
// Example: switching 21.51 to mode 3 gives "21  30  36.00000" in a text field, and switching back
// parses it to 21.51 again.
if (_newmode==1) { 
mostCurrent._txtlaty.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL|android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);
mostCurrent._txtlongx.setInputType(mostCurrent._txtlaty.getInputType());
 }else {
// text input, the value holds spaces between degrees, minutes and seconds
mostCurrent._txtlaty.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
mostCurrent._txtlongx.setInputType(mostCurrent._txtlaty.getInputType());
 };
// In this class the radio handlers pass only 1, 2 or 3, so mode 0 never reaches this method.
mostCurrent._txtlaty.setText(BA.ObjectToCharSequence(_formatcoordinate(_lat,_newmode)));
mostCurrent._txtlongx.setText(BA.ObjectToCharSequence(_formatcoordinate(_lon,_newmode)));
return "";
}
// 0: projected value, 1: decimal degrees, 2: degrees and minutes, 3: degrees, minutes and seconds
public static String  _formatcoordinate(double _decimaldeg,byte _outputformat) throws Exception{
double _absd = 0;
double _deg = 0;
double _rem = 0;
double _minint = 0;
double _sec = 0;
// switchObjectToInt gives the index of the matching value, so formats 0 to 3 reach cases 0 to 3
// and any other format returns an empty string.
_absd = _decimaldeg < 0.0 ? -_decimaldeg : _decimaldeg;
switch (BA.switchObjectToInt(_outputformat,(byte) (0),(byte) (1),(byte) (2),(byte) (3))) {
case 0:
// Three fixed decimals and no grouping, so 567890.4 prints as "567890.400"; without grouping
// separators the text can be parsed back.
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_absd,(int) (1),(int) (3),(int) (3),false);
case 1:
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_absd,(int) (1),(int) (9),(int) (9),false);
case 2:
// Example: 21.51 gives 21 degrees and a remainder of 30.6 minutes, printed as "21  30.6000000".
_deg = anywheresoftware.b4a.keywords.Common.Floor(_absd);
_rem = (_absd-_deg)*60;
return BA.NumberToString(_deg)+"  "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_rem,(int) (1),(int) (7),(int) (7),false);
case 3:
_deg = anywheresoftware.b4a.keywords.Common.Floor(_absd);
_rem = (_absd-_deg)*60;
_minint = anywheresoftware.b4a.keywords.Common.Floor(_rem);
// Seconds come from the fraction of the minutes: 30.6 gives 30 minutes and 36 seconds, printed
// with five decimals; _parsecoordinate collapses the two-space separators again.
_sec = (_rem-_minint)*60;
return BA.NumberToString(_deg)+"  "+BA.NumberToString(_minint)+"  "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_sec,(int) (1),(int) (5),(int) (5),false);
}
;
return "";
}
// accepts "deg", "deg min" or "deg min sec" separated by spaces
public static double  _parsecoordinate(String _s) throws Exception{
String[] _parts = null;
double _deg = 0;
double _min = 0;
double _sec = 0;
try {
_s = _s.trim();
// Double spaces are replaced until none remain, so "21   30" becomes "21 30" before the split.
while (_s.length()!=(_s.replace("  "," ")).length()) {
_s = _s.replace("  "," ");
 }
;
_parts = Regex.Split(" ",_s);
// The part count picks the case: one part is decimal degrees, two add minutes over 60, and three
// also add seconds over 3600; example: "21 30 36" gives 21 + 0.5 + 0.01 = 21.51.
switch (BA.switchObjectToInt(_parts.length,(int) (1),(int) (2),(int) (3))) {
case 0:
return Double.parseDouble(_parts[(int) (0)]);
case 1:
return Double.parseDouble(_parts[(int) (0)])+(Double.parseDouble(_parts[(int) (1)])/(double)60);
case 2:
_deg = (double)(Double.parseDouble(_parts[(int) (0)]));
_min = (double)(Double.parseDouble(_parts[(int) (1)]));
_sec = (double)(Double.parseDouble(_parts[(int) (2)]));
return _deg+(_min/(double)60)+(_sec/(double)3600);
// More than three parts shows the toast and yields 0.0, the same result as an unparseable number
// caught below.
default:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Dữ liệu Lat-Long lỗi!"),true);
 break;
}
;
return 0.0;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Dữ liệu Lat-Long lỗi!"),true);
 };
return 0.0;
}
/**
 * Gives the new instance's view fields fresh wrappers, which LoadLayout in _activity_create then
 * attaches to the layout's views; the static _pickingpointfile is reset here on each create as
 * well.
 */
public static String  _globals() throws Exception{
mostCurrent._txtlaty = new EditTextWrapper();
mostCurrent._txtlongx = new EditTextWrapper();
mostCurrent._txth = new EditTextWrapper();
mostCurrent._lbllongx = new LabelWrapper();
mostCurrent._lbllaty = new LabelWrapper();
mostCurrent._lblnote = new LabelWrapper();
mostCurrent._txtlatyplus = new EditTextWrapper();
mostCurrent._txtlongxplus = new EditTextWrapper();
mostCurrent._txthplus = new EditTextWrapper();
mostCurrent._btnplus = new ButtonWrapper();
mostCurrent._btnok = new ButtonWrapper();
mostCurrent._raddeg01 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._raddeg02 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._raddeg03 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._pnlwgs84_type = new PanelWrapper();
mostCurrent._radwgs84 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._radvn2000 = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._txtstartrow = new EditTextWrapper();
mostCurrent._lblpointfile = new LabelWrapper();
mostCurrent._spnpoints = new SpinnerWrapper();
_pickingpointfile = false;
mostCurrent._raddongbac = new CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._pnlfile = new PanelWrapper();
mostCurrent._pnlbg = new PanelWrapper();
return "";
}
/**
 * Hands the browser its starting point, the current file under the path prefix, and asks for files
 * rather than folders; _activity_resume reads the choice back because _pickingpointfile is set.
 */
public static String  _lblpointfile_click() throws Exception{
_pickingpointfile = true;
mostCurrent._actfilebrowser._showfiles = true;
mostCurrent._actfilebrowser._currentdir = File.Combine(mostCurrent._modglobal._pathprefix,mostCurrent._lblpointfile.getText());
mostCurrent._actfilebrowser._selectdironly = false;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._actfilebrowser.getObject()));
return "";
}
/**
 * Shows the line layouts accepted in the point file, as parsed by _btnputp1_click.
 */
public static String  _lbltitledsfile_click() throws Exception{
_showmessage("Mỗi dòng 1 điểm theo dạng:"+anywheresoftware.b4a.keywords.Common.CRLF+"Tên, Đông, Bắc[, Cao]"+anywheresoftware.b4a.keywords.Common.CRLF+"Tên, Bắc, Đông[, Cao]","Cấu Trúc File DS điểm");
return "";
}
// fills the spinner with up to 20 non-empty lines starting at the chosen row
public static String  _loadpointfile() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
int _startrow = 0;
String _line = "";
int _linenumber = 0;
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
try {
// Clearing first means an empty file label leaves an empty list.
mostCurrent._spnpoints.Clear();
if ((mostCurrent._lblpointfile.getText()).equals("")) { 
return "";};
if ((mostCurrent._txtstartrow.getText()).equals("")) { 
mostCurrent._txtstartrow.setText(BA.ObjectToCharSequence("1"));};
// The start row is parsed as a double and truncated, so "5.7" reads as 5; text that is not a
// number throws and shows the error message.
_startrow = (int) (Double.parseDouble(mostCurrent._txtstartrow.getText()));
_tr.Initialize((java.io.InputStream)(File.OpenInput(mostCurrent._modglobal._pathprefix,mostCurrent._lblpointfile.getText()).getObject()));
_line = "";
_linenumber = (int) (1);
_line = _tr.ReadLine();
while (_line!= null && _linenumber<_startrow+20) {
if (_linenumber>=_startrow) { 
_line = _line.trim();
if (!_line.equals("")) { 
mostCurrent._spnpoints.Add(_line);};
 };
_linenumber = (int) (_linenumber+1);
_line = _tr.ReadLine();
 }
;
_tr.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_showmessage("Xảy ra Lỗi khi nạp danh sách điểm từ file","Lỗi Khi Đọc File");
 };
return "";
}
/**
 * Shows a message box without blocking: the resumable sub returns as soon as the box is up, so
 * callers continue right away.
 */
public static void  _showmessage(String _message,String _title) throws Exception{
ResumableSub_ShowMessage rsub = new ResumableSub_ShowMessage(null,_message,_title);
rsub.resume(processBA, null);
}
/**
 * State machine for the message box: state 0 shows it and waits for msgbox_result, state 2
 * receives the button code, and state 1 ends at -1. parent stays null because the sub is started
 * from static code.
 */
public static class ResumableSub_ShowMessage extends BA.ResumableSub {
public ResumableSub_ShowMessage(actbasecoords parent,String _message,String _title) {
this.parent = parent;
this._message = _message;
this._title = _title;
}
int _msgres = 0;
actbasecoords parent;
String _message;
String _title;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.MsgboxAsync(BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence(_title),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 2;
return;
case 2:
this.state = 1;
// result[0] is the button code delivered by the wait.
_msgres = (Integer) result[0];
break;

case 1:
this.state = -1;
break;
}
}
}
}
/**
 * Process-level reset: the saved values start empty and _resultok false until OK is pressed.
 */
public static String  _process_globals() throws Exception{
_savedlaty = "";
_savedlongx = "";
_savedheight = "";
_resultok = false;
return "";
}
/**
 * This acts only on check, so each change of degree format reformats the fields once.
 */
public static String  _raddeg01_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
_applyinputmode((byte) (1));};
return "";
}
public static String  _raddeg02_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
_applyinputmode((byte) (2));};
return "";
}
public static String  _raddeg03_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
_applyinputmode((byte) (3));};
return "";
}
/**
 * This acts only for the button checked, so each switch converts the current field values
 * once.
 */
public static String  _radvn2000_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
_setcoordinatesystem(false);};
return "";
}
public static String  _radwgs84_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
_setcoordinatesystem(true);};
return "";
}
/**
 * Reloads the list so a new start row takes effect on Enter; the row itself is saved only when the
 * activity pauses.
 */
public static String  _txtstartrow_enterpressed() throws Exception{
_loadpointfile();
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
}
