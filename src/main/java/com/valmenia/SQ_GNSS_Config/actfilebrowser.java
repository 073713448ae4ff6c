/*
 * Browses folders and, when enabled, picks a file; the list never offers a ".." row at or above
 * modglobal's path prefix. The browsing state lives in public statics that outlast any one
 * instance. _currentdir is the folder shown and, after a pick, the chosen file's path; _showfiles
 * and _selectdironly control picking, and _filechosen reports it. _activity_create builds the
 * label and list in code, walks _currentdir up to an existing folder and calls _listdir.
 * _lvfiles_itemclick then either descends through _listdir again or records a file and finishes.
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
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class actfilebrowser extends Activity implements B4AActivity{
	/**
	 * The static subs reach this instance's label and list only through this field. It is null
	 * between a pause and the next resume unless dontPause is set.
	 */
	public static actfilebrowser mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * A paused, unfinished instance kept so the next onCreate can close it.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;

/**
 * Public statics shared by every instance; _process_globals resets them all to false or "".
 */
public static boolean _showfiles = false;
public static String _currentdir = "";
public static boolean _selectdironly = false;
public static boolean _filechosen = false;
public LabelWrapper _lblpath = null;
public ListViewWrapper _lvfiles = null;
public modglobal _modglobal = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance of the process creates processBA, loads the sub table and sets
		// the device scale. Later ones instead finish any instance remembered in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actfilebrowser");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (actfilebrowser).");
				p.finish();
			}
		}
        // Paused until the first layout pass, so no event reaches subs whose views do not exist
        // yet.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the BALayout has a width, fixes its params to the measured size, then
	 * calls afterFirstLayout once.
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
		activityBA = new BA(this, layout, processBA, "com.valmenia.SQ_GNSS_Config", "com.valmenia.SQ_GNSS_Config.actfilebrowser");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The globals sub builds the empty wrappers before activity_create initializes and adds
        // them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (actfilebrowser) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actfilebrowser) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return actfilebrowser.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised for an instance that never finished its first layout or is no longer
        // current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (actfilebrowser) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
	    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Remembers this instance only if it is going to the background rather than finishing.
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
        // A first resume is handled inside afterFirstLayout. Only later resumes, when activityBA
        // exists, post a ResumeMessage.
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
             actfilebrowser mc = mostCurrent;
			 // Skips the event if another instance became current, or if this one was collected,
			 // before the handler ran.
			 if (mc == null || mc != activity.get())
				 return;
			 processBA.setActivityPaused(false);
			 BA.LogInfo("** Activity (actfilebrowser) Resume **");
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
 * _filechosen is reset, so it stays false unless this visit ends with a pick. With a 56 px action
 * bar and a 1000 px screen height, 8% is 80 px: the label spans 56 to 136, and the list starts at
 * 136 with height 864.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _top = 0;
_filechosen = false;
mostCurrent._lblpath.Initialize(mostCurrent.activityBA,"lblpath");
mostCurrent._lvfiles.Initialize(mostCurrent.activityBA,"lvfiles");
_top = (int) (mostCurrent._modglobal._actionbarheight+Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblpath.getObject()),(int) (0),mostCurrent._modglobal._actionbarheight,(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)),(int) (_top-mostCurrent._modglobal._actionbarheight));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lvfiles.getObject()),(int) (0),_top,(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_top));
// Trailing slashes are removed first, then missing folders are dropped one level at a time. For
// example, "/a/b/c/" becomes "/a/b/c", and if only "/a" exists the loop ends at "/a". The length
// test stops at a path of one character even when it is not a folder.
_currentdir = _trimslash(_currentdir);
while (!_isdir(_currentdir) && _currentdir.length()>1) {
_currentdir = File.GetFileParent(_currentdir);
 }
;
_listdir();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Removes every trailing '/' but never shortens the path below one character: "/x//" becomes "/x",
 * while "/" and "" stay unchanged.
 */
public static String  _trimslash(String _path) throws Exception{
while (_path.length()>1 && _path.endsWith("/")) {
_path = _path.substring(0,_path.length()-1);
 }
;
return _path;
}
public static boolean  _isdir(String _path) throws Exception{
// File.IsDirectory takes a parent folder and a name separately, so the full path is split into
// those two parts.
return File.IsDirectory(File.GetFileParent(_path),File.GetName(_path));
}
public static String  _listdir() throws Exception{
anywheresoftware.b4a.objects.collections.List _names = null;
anywheresoftware.b4a.objects.collections.List _dirs = null;
anywheresoftware.b4a.objects.collections.List _files = null;
String _name = "";
int _i = 0;
// The label shows the folder with modglobal's prefix stripped and a trailing slash added.
mostCurrent._lblpath.setText(BA.ObjectToCharSequence(mostCurrent._modglobal._strippathprefix(mostCurrent.activityBA,_currentdir+"/")));
mostCurrent._lvfiles.Clear();
// only inside the data folder, never above it
if (_currentdir.startsWith(_trimslash(mostCurrent._modglobal._pathprefix)+"/")) { 
mostCurrent._lvfiles.AddSingleLine2(BA.ObjectToCharSequence(".."),(Object)(File.GetFileParent(_currentdir)));};
// Entries are split into folders, which are always kept, and files, which are kept only when
// _showfiles is true.
_names = File.ListFiles(_currentdir);
_dirs = new anywheresoftware.b4a.objects.collections.List();
_dirs.Initialize();
_files = new anywheresoftware.b4a.objects.collections.List();
_files.Initialize();
for (_i = 0; _i < _names.getSize(); _i++) {
_name = BA.ObjectToString(_names.Get(_i));
if (_isdir(File.Combine(_currentdir,_name))) { 
_dirs.Add((Object)(_name));}
else if (_showfiles) { 
_files.Add((Object)(_name));};
 }
;
// Both lists are sorted case-insensitively in ascending order. Folders come first, shown with a
// trailing '/', then files. Each row's value is the full path that _lvfiles_itemclick receives.
_dirs.SortCaseInsensitive(true);
_files.SortCaseInsensitive(true);
for (_i = 0; _i < _dirs.getSize(); _i++) {
_name = BA.ObjectToString(_dirs.Get(_i));
mostCurrent._lvfiles.AddSingleLine2(BA.ObjectToCharSequence(_name+"/"),(Object)(File.Combine(_currentdir,_name)));
 }
;
for (_i = 0; _i < _files.getSize(); _i++) {
_name = BA.ObjectToString(_files.Get(_i));
mostCurrent._lvfiles.AddSingleLine2(BA.ObjectToCharSequence(_name),(Object)(File.Combine(_currentdir,_name)));
 }
;
return "";
}
/**
 * The ".." row's value is the parent folder, so clicking it takes the directory branch and moves
 * up. A file click picks the file only when files are shown and _selectdironly is false; otherwise
 * the click does nothing.
 */
public static String  _lvfiles_itemclick(int _position,Object _value) throws Exception{
String _path = "";
_path = BA.ObjectToString(_value);
if (_isdir(_path)) { 
_currentdir = _path;
_listdir();
 }else if (_showfiles && !_selectdironly) { 
// The file's path replaces _currentdir, so after a pick it names a file, not a folder; the next
// _activity_create walks it back up to its parent.
_currentdir = _path;
_filechosen = true;
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblpath = new LabelWrapper();
mostCurrent._lvfiles = new ListViewWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_showfiles = false;
_currentdir = "";
_selectdironly = false;
_filechosen = false;
return "";
}
}
