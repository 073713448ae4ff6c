/*
 * main screen of an app that talks to a GNSS receiver over a Bluetooth serial link: it lists
 * matching paired devices, connects, asks the receiver for its version and current position, and
 * sends base, rover or raw-logging command sequences. The Android lifecycle overrides near the top
 * turn platform callbacks into runtime events on processBA, which run the static underscore
 * handlers further down. Received bytes reach _astream_newdata, which collects them in
 * _gps_inputbuf only while one of the three _gps_wait flags is set, and clears each flag once its
 * reply is parsed. Connection state lives in static fields shared by every instance of the screen,
 * and the _gpsmode character taken from the device name picks the command dialect. Two socket
 * exchanges run beside the serial link: a version check, and a device check whose reply sets
 * _fixstatus, which then decides whether commands are sent or output is stopped.
 */
package com.valmenia.SQ_GNSS_Config;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class main extends Activity implements B4AActivity {
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * holds an instance that paused without finishing; the next onCreate of a different instance
     * finishes it so only one main screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * when true, onPause still raises activity_pause but keeps processBA unpaused and leaves
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * the instance currently in front, or null after a real pause; every static handler reaches
     * the views through it.
     */
    public static main mostCurrent;
    /**
     * runtime shared by the whole process; it is created by the first onCreate and reused by later
     * instances, which is why the static fields below keep their values across screen recreation.
     */
    public static BA processBA;
    BALayout layout;
    /**
     * becomes true once the root layout has a nonzero size; WaitForLayout stops polling after
     * that.
     */
    static boolean afterFirstLayout;
    /**
     * true until the first activity_create has run, and passed to it as the first-time flag.
     */
    static boolean isFirst = true;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * makes initializeProcessGlobals run its module initializers only once per process.
     */
    private static boolean processGlobalsRun;
    /**
     * key table for decodeString; slots 0 to 2 are filled once per process and slot 3 is replaced
     * on every call.
     */
    private static byte[][] decodeKeys;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * cached result of the activity_keypress lookup, null until the first key-down event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * text received from the receiver while a query is pending; it is emptied when no wait flag is
     * set and cut back to its last 3000 characters once it passes 10240.
     */
    public static String _gps_inputbuf = "";
    public static String _gps_serinum = "";
    /**
     * set by _startgpsquery and cleared when the receiver's position reply has been parsed.
     */
    public static boolean _gps_waitfix;
    /**
     * set by the two position-request menu handlers and cleared when a GGA sentence has been
     * handed to _ggaprocess.
     */
    public static boolean _gps_waitgga;
    /**
     * set by _startgpsquery and cleared once the version reply with the serial number has been
     * parsed.
     */
    public static boolean _gps_waitver;
    /**
     * chooses what a received GGA sentence does: false offers to copy it into the coordinate
     * fields, true measures its distance from the typed coordinates.
     */
    public static boolean _posval_checking;
    /**
     * start marker of the version reply that holds the serial number; _btnconnect_click sets it
     * per receiver type.
     */
    public static String _snstring_beginstr = "";
    /**
     * character at index 7 of the selected device name, either '_' or '-', which picks the command
     * dialect in every switch below; it is the null character before any connection, and then
     * those switches send nothing.
     */
    public static char _gpsmode;
    /**
     * CR LF, appended to every command and used to find the end of reply lines.
     */
    public static String _lineend = "";
    /**
     * seconds left in the reset countdown; each two-second Timer1 tick takes 2 off it.
     */
    public static int _countdown;
    /**
     * geoid grid of 2145 values, 65 rows of 33 columns at quarter-degree spacing, read by
     * _getundulation.
     */
    public static double[] _egmgrid;
    public static boolean _egmloaded;
    /**
     * stream over the Bluetooth serial link; its events go to the AStream handlers.
     */
    public static AsyncStreams _gpsstreams;
    public static Serial.BluetoothAdmin _btadmin;
    public static Serial _gpsserial;
    public static modglobal._bluetoothdevice _btdevice;
    public static Timer _timer1;
    public static AsyncStreams _dvstreams;
    public static Timer _readinfotimer;
    /**
     * base position as "lat lon height" text, or "NONE" when the receiver is a rover; the info
     * label and the base-restore step after a GGA query both read it.
     */
    public static String _baseconfig = "";
    public static SocketWrapper _versocket;
    public static AsyncStreams _verstreams;
    public static StringBuilderWrapper _verbuffer;
    /**
     * 0 at start, 1 after the device server accepts the receiver, -2 when it rejects it, and -1
     * when the receiver reports a position of -1 -1 -1 while still 0; any negative value makes
     * set-mode and reset stop the receiver's output instead of configuring it.
     */
    public static int _fixstatus;
    public static SocketWrapper _dvsocket;
    public static StringBuilderWrapper _dvbuffer;
    /**
     * host tried for the device server; _dvserver_connected steps it through its candidates on
     * failure and sets "All-Failed" when none is left.
     */
    public static String _serverhost = "";
    /**
     * set before the base-coordinate screen opens so the next resume copies that screen's result
     * back into the fields.
     */
    public static boolean _pendingcoords;
    /**
     * true from a successful serial connect until _disconnectgps; the menu handlers and the back
     * key depend on it.
     */
    public static boolean _gpsready;
    /**
     * set at the end of activity_create and cleared by activity_resume after it has reset the
     * option controls.
     */
    public static boolean _needsdefaults;
    /**
     * true only when the decoded tail of the serial number matches characters 1 to 6 of the device
     * name; set-mode sends nothing without it.
     */
    public static boolean _sendconfig;

    public Common __c = null;
    /**
     * paired devices from GetPairedDevices, name to MAC address; connect looks up the MAC by the
     * selected name.
     */
    public Map _btdevicemap = null;
    public SpinnerWrapper _spnbtdev = null;
    public ButtonWrapper _btnconnect = null;
    public LabelWrapper _lblinfo = null;
    public ButtonWrapper _btnsetmode = null;
    public LabelWrapper _lblbt = null;
    public PanelWrapper _panelconn = null;
    public PanelWrapper _paneloper = null;
    public EditTextWrapper _txtlat = null;
    public EditTextWrapper _txtlong = null;
    public EditTextWrapper _txth = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radphone = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radradio = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkglonass = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkbd2 = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkgalileo = null;
    public SpinnerWrapper _spnggahz = null;
    public PanelWrapper _pnladv = null;
    public PanelWrapper _pnlnormal = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkcutoff = null;
    public EditTextWrapper _txtcutoff = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radbase = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radrover = null;
    public CompoundButtonWrapper.RadioButtonWrapper _radstatic = null;
    public PanelWrapper _panelbase = null;
    public ButtonWrapper _btnexit = null;
    public SpinnerWrapper _spnbaudrate = null;
    public PanelWrapper _pnlbaudrate = null;
    public PanelWrapper _pnlbg = null;
    public actbasecoords _actbasecoords = null;
    public actgrid _actgrid = null;
    public actdatum _actdatum = null;
    public modglobal _modglobal = null;
    public statemanager _statemanager = null;
    public actfilebrowser _actfilebrowser = null;
    public modcs _modcs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set first so WaitForLayout and later callbacks act on this instance and not on an older
        // one.
        mostCurrent = this;
        // the process runtime is built only once; a recreated screen reuses it, keeping all static
        // state.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "", "com.valmenia.SQ_GNSS_Config.main");
            processBA.loadHtSubs(this.getClass());
            // the display density scales layout sizes for this device.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // the runtime stays paused until afterFirstLayout has raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // the activity-level runtime reference is cleared until afterFirstLayout publishes the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // reset so the new WaitForLayout polls again for this instance.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // when the starter helper returns true, polling begins after 5 ms; otherwise the
        // WaitForLayout object is left with the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * polls every 5 ms until the root layout has a width, then pins the layout parameters to the
     * measured size and runs afterFirstLayout exactly once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // stops when the work is already done or no instance is in front.
            if (afterFirstLayout || mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // the measured height and width are written into the layout parameters so the root
            // keeps the size it first got.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // a newer instance may have taken over while this one waited for its layout.
        if (this != mostCurrent)
            return;
        // the activity runtime is created only now, because it needs the measured layout.
        activityBA = new BA(this, layout, processBA, "", "com.valmenia.SQ_GNSS_Config.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // view ids restart for each new instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // in shell mode the runtime first gets extra SHELL and CREATE events, and the activity
        // wrapper is set up again for that mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.valmenia.SQ_GNSS_Config.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // process globals run once per process; instance globals run for every new instance, since
        // its view wrappers are new.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // activity_create starts a resumable sub that may still be waiting on a permission prompt
        // when this call returns.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // the create event may have finished this instance or let another become current, so
        // resume is skipped then.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // on API 11 and later the options menu is rebuilt through reflection so items added during
        // create are shown.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu", (Class<?>[]) null).invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // menu items are collected in the order added, and onCreateOptionsMenu turns them into
        // menu entries in that order.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // the action-bar home button is enabled only when a handler for its click exists;
            // reflection keeps this call off older platforms.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar", (Class<?>[]) null).invoke(this, (Object[]) null), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a runtime hook may build the menu itself, and then the items below are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // false shows no menu when nothing was added.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            // each entry gets its title, an optional icon, and a listener raising "<event
            // name>_click" in lower case, so "mnuHere" reaches _mnuhere_click.
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // items flagged for the bar are shown there when there is room.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the home button raises its own event; other items go to the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the event is raised only when a handler exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * carries the lower-cased event name of one menu item and raises its click event with the item
     * title as sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // a hook that handles the key ends processing here.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // the handler lookup is done once and cached.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // the back key is handled after the current event on newer platforms
            if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            // other keys go to the handler at once; a key it doesn't take falls through to the
            // platform.
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * runs the keypress handler either posted to the handler queue (for back) or inline through
     * runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // null or true from the handler consumes the key; false on back finishes the screen.
            // With _activity_keypress, back while connected returns true and is kept; back while
            // not connected returns false and closes the screen.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // the same lookup-and-consume scheme as key-down, without the back-key special case.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // storing the new intent makes later reads of the activity intent see it.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // a pause before afterFirstLayout has nothing to report.
        if (_activity == null)
            return;
        // an older instance pausing after a newer one took over raises no event.
        if (this != mostCurrent)
            return;
        // open message boxes are dismissed before the pause event.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // a real pause marks the runtime paused and clears mostCurrent, so later static calls see
        // no current screen.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // a paused but not finishing instance is remembered so a new instance can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a destroyed instance is no longer a candidate for finishing.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // becoming current again lets the static handlers use this instance's views.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // the resume event is posted so it runs after this callback, and only when create has
            // finished.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * posted resume step; it holds the activity weakly and does nothing if another instance became
     * current or the screen paused before it ran.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            main current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results go to the runtime first, which passes them to whatever started the child
        // activity.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // the "globals" event runs _globals for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // one activity_permissionresult event is queued per permission, carrying its name and
        // whether it was granted; the create sub reads these as result[0] and result[1].
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static boolean isAnyActivityVisible() {
        // the bitwise OR checks all five screens and is true when any of them has an instance in
        // front.
        return mostCurrent != null | actbasecoords.mostCurrent != null | actgrid.mostCurrent != null
                | actdatum.mostCurrent != null | actfilebrowser.mostCurrent != null;
    }

    public static void _activity_create(boolean _firsttime) throws Exception {
        // resume runs the create steps until the first wait, and the runtime calls resume again
        // when the awaited event arrives.
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * create sequence as a state machine: each case sets the next state and continues, a return
     * after WaitFor suspends it, and -1 ends it. The path is layout and menu (0), first-time check
     * (1), permission request on newer platforms (4, 6, 25, 7), exit on refusal (9), one-time
     * setup (11), screen setup and link reset (12), then Bluetooth enable or device listing (13
     * onward), ending by flagging defaults (24).
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        main parent;
        boolean _firsttime;
        CSBuilder _acs = null;
        RuntimePermissions _rp = null;
        Phone _p = null;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // loading the layout makes the view fields refer to the views on screen,
                        // so it has to come before any view access below.
                        main.mostCurrent._activity.LoadLayout("Main", main.mostCurrent.activityBA);
                        // computes the action and status bar heights used to place the background
                        // panel.
                        modglobal._set_actionbar_statusbar_height(main.mostCurrent.activityBA);
                        (_acs = new CSBuilder()).Initialize();
                        main.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_acs.Typeface(TypefaceWrapper.getFONTAWESOME())
                                .Color(-16744448).Append(BA.ObjectToCharSequence(Common.Chr(61505))).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(""))
                                .PopAll().getObject()), "mnuHere");
                        // the builder is reset before each new entry.
                        _acs.Initialize();
                        main.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_acs.Typeface(TypefaceWrapper.getFONTAWESOME())
                                .Color(-1046288).Append(BA.ObjectToCharSequence(Common.Chr(61726))).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(""))
                                .PopAll().getObject()), "mnuPosValCheck");
                        _acs.Initialize();
                        main.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_acs.Typeface(TypefaceWrapper.getFONTAWESOME())
                                .Color(-8388608).Append(BA.ObjectToCharSequence(Common.Chr(61573))).Pop().Pop()
                                .Append(BA.ObjectToCharSequence("")).PopAll()
                                .getObject()), "mnuAdvance");
                        _acs.Initialize();
                        // only this entry has a text label after its icon.
                        main.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_acs.Typeface(TypefaceWrapper.getFONTAWESOME())
                                .Color(-744352).Append(BA.ObjectToCharSequence(Common.Chr(61860))).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(" Baud-Rate COM1")).PopAll().getObject()),
                                "mnuBaudRate");
                        _acs.Initialize();
                        main.mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(_acs.Typeface(TypefaceWrapper.getFONTAWESOME())
                                .Color(-16777088).Append(BA.ObjectToCharSequence(Common.Chr(61473))).Pop().Pop()
                                .Append(BA.ObjectToCharSequence(""))
                                .PopAll().getObject()), "mnuFReset");
                        continue;
                    case 1:
                        state = 12;
                        // permission and one-time setup run only for the first creation; a
                        // recreated screen goes straight to state 12 because the process objects
                        // already exist.
                        if (_firsttime) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _rp = new RuntimePermissions();
                        _p = new Phone();
                        continue;
                    case 4:
                        state = 11;
                        // the Bluetooth connect permission is asked for only from API 31; older
                        // platforms skip to the setup step.
                        if (Phone.getSdkVersion() >= 31) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Xin Quy\u1ec1n K\u1ebft N\u1ed1i Bluetooth"), false);
                        _rp.CheckAndRequest(main.processBA, "android.permission.BLUETOOTH_CONNECT");
                        // suspends until the permission event; resume then enters at state 25 with
                        // its two values.
                        Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                        state = 25;
                        return;
                    case 7:
                        state = 10;
                        // a refused permission shows a toast and exits the app.
                        if (!_result) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(""), true);
                        Common.ExitApplication();
                        continue;
                    case 10:
                        state = 11;
                        continue;
                    case 11:
                        state = 12;
                        // one-time setup: storage path, Bluetooth admin events, serial port
                        // events, a two-second Timer1 left off until a reset, and a version-server
                        // connection on port 38369 with a 15 second timeout that reports to
                        // _verserver_connected.
                        modglobal._pathprefix = _rp.GetSafeDirDefaultExternal("");
                        _serverhost = "";
                        _btadmin.Initialize(main.processBA, "BTAdmin");
                        _gpsserial.Initialize("GPSSerial");
                        _timer1.Initialize(main.processBA, "Timer1", 2000L);
                        _timer1.setEnabled(false);
                        _versocket.Initialize("VerServer");
                        _versocket.Connect(main.processBA, "", 38369, 15000);
                        // the device check starts with no result.
                        _fixstatus = 0;
                        continue;
                    case 12:
                        state = 13;
                        // the background panel is placed below the action bar and filled to the
                        // bottom of the screen.
                        main.mostCurrent._pnlbg.setTop(modglobal._actionbarheight);
                        main.mostCurrent._pnlbg.setHeight(Common.PerYToCurrent(100.0F, main.mostCurrent.activityBA) - modglobal._actionbarheight);
                        // the position of these entries matters: _sendroverconfig maps indices 1
                        // to 4 to faster output rates and everything else to 1.
                        main.mostCurrent._spnggahz.Add("");
                        main.mostCurrent._spnggahz.Add("");
                        main.mostCurrent._spnggahz.Add("");
                        main.mostCurrent._spnggahz.Add("");
                        // baud rates in order; the selected one is sent by _btnsavebr_click, and
                        // index 5, the sixth entry, is selected at start.
                        main.mostCurrent._spnbaudrate.Add("4800");
                        main.mostCurrent._spnbaudrate.Add("9600");
                        main.mostCurrent._spnbaudrate.Add("19200");
                        main.mostCurrent._spnbaudrate.Add("38400");
                        main.mostCurrent._spnbaudrate.Add("57600");
                        main.mostCurrent._spnbaudrate.Add("");
                        main.mostCurrent._spnbaudrate.setSelectedIndex(5);
                        // the query flags are reset for the new screen.
                        _posval_checking = false;
                        _pendingcoords = false;
                        _gpsready = false;
                        // a new instance (the screen recreated) drops the link: its stream and queries end with it
                        _readinfotimer.setEnabled(false);
                        if (_gpsstreams.IsInitialized()) {
                            _gpsstreams.Close();
                        }
                        _gpsserial.Disconnect();
                        continue;
                    case 13:
                        state = 24;
                        // with Bluetooth off, it tries to turn it on; with it on, the device list
                        // is filled at once by calling the state-change handler with STATE_ON.
                        if (!_btadmin.IsEnabled()) {
                            state = 15;
                            continue;
                        }
                        state = 23;
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = 21;
                        // a false return from Enable means the request failed and an error box is
                        // shown; on success only a toast shows, and the list fills when the
                        // BTAdmin state-change event arrives.
                        if (!_btadmin.Enable()) {
                            state = 18;
                            continue;
                        }
                        state = 20;
                        continue;
                    case 18:
                        state = 21;
                        _showmessagebox("", "L\u1ed7i Bluetooth");
                        continue;
                    case 20:
                        state = 21;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("\u0110ang b\u1eadt Bluetooth..."), false);
                        continue;
                    case 21:
                        state = 24;
                        continue;
                    case 23:
                        state = 24;
                        _btadmin_statechanged(BluetoothAdapter.STATE_ON, 0);
                        continue;
                    case 24:
                        state = -1;
                        // tells the following activity_resume to set the default options.
                        _needsdefaults = true;
                        continue;
                    case 25:
                        state = 7;
                        // values of the permission event, read back into the flow before state 7
                        // checks them.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        // back key is consumed while a receiver is connected
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            return _gpsready;
        }
        // other keys are left to the default handling.
        return false;
    }

    /**
     * the selected device name, the page state and the settings are saved; a failure is logged and
     * the pause goes on. _btnexit_click also calls this directly before exiting.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        try {
            statemanager._setsetting(mostCurrent.activityBA, "BluetoothDevName", mostCurrent._spnbtdev.getSelectedItem());
            statemanager._rememberpage(mostCurrent.activityBA, mostCurrent._activity, "Main");
            statemanager._savesettings(mostCurrent.activityBA);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    public static String _activity_resume() throws Exception {
        // state is restored first so the defaults below override it after a create.
        statemanager._restorestate(mostCurrent.activityBA, mostCurrent._activity, "Main", 0);
        // default options after a create: phone output, advanced panel hidden, first rate, cutoff
        // off at 15.0, all three constellations on, then the mode layout is redone.
        if (_needsdefaults) {
            mostCurrent._radphone.setChecked(true);
            mostCurrent._radradio.setChecked(false);
            mostCurrent._pnladv.setVisible(false);
            mostCurrent._spnggahz.setSelectedIndex(0);
            mostCurrent._chkcutoff.setChecked(false);
            mostCurrent._txtcutoff.setText(BA.ObjectToCharSequence("15.0"));
            mostCurrent._txtcutoff.setVisible(false);
            mostCurrent._chkglonass.setChecked(true);
            mostCurrent._chkbd2.setChecked(true);
            mostCurrent._chkgalileo.setChecked(true);
            _needsdefaults = false;
            _updatemodelayout();
        }
        if (_pendingcoords) {
            // coordinates are copied only when the base screen reported success; otherwise the
            // pending flag stays set and the next resume checks again.
            if (actbasecoords._resultok) {
                mostCurrent._txtlat.setText(BA.ObjectToCharSequence(actbasecoords._savedlaty));
                mostCurrent._txtlong.setText(BA.ObjectToCharSequence(actbasecoords._savedlongx));
                mostCurrent._txth.setText(BA.ObjectToCharSequence(actbasecoords._savedheight));
                _pendingcoords = false;
            }
        }
        return "";
    }

    /**
     * both branches show a message, then the link is closed and the connect panel returns.
     */
    public static String _astream_error() throws Exception {
        if (_gpsready) {
            _showmessagebox("", "");
        } else {
            _showmessagebox("", "");
        }
        _disconnectgps();
        return "";
    }

    public static String _astream_newdata(byte[] _buffer) throws Exception {
        // windows-1252 maps one byte to one character, so a chunk boundary never splits a
        // character.
        String _data = Common.BytesToString(_buffer, 0, _buffer.length, "windows-1252");
        // with no pending query, incoming data is discarded; otherwise it is appended.
        if (!_gps_waitver && !_gps_waitfix && !_gps_waitgga) {
            if (_gps_inputbuf.length() > 0) {
                _gps_inputbuf = "";
            }
        } else if ((_gps_inputbuf = _gps_inputbuf + _data).length() > 10240) {
            _gps_inputbuf = _gps_inputbuf.substring(_gps_inputbuf.length() - 3000);
        }
        int _tail;
        // the GGA search finds a sentence start, then the '*' after it, and passes the text
        // between them, without checksum, to _ggaprocess.
        if (_gps_waitgga) {
            int _start = _gps_inputbuf.indexOf("$GNGGA,");
            if (_start < 0) {
                _start = _gps_inputbuf.indexOf("");
            }
            // a second fallback marker is tried when neither earlier search matched.
            if (_start < 0) {
                _start = _gps_inputbuf.indexOf("");
            }
            if (_start >= 0) {
                _tail = _gps_inputbuf.indexOf("*", _start + 1);
                if (_tail > 0) {
                    _ggaprocess(_gps_inputbuf.substring(_start, _tail));
                    _gps_waitgga = false;
                    // after the query, a negative device check stops output; otherwise a base
                    // position that was set before the query is sent back to the receiver, since
                    // the menu handlers switched it to rover to take the measurement.
                    if (_fixstatus < 0) {
                        _stopgpsoutput();
                    } else if (!_baseconfig.equals("NONE")) {
                        switch (_gpsmode) {
                            case '_':
                                _sendgpscommand("FIX POSITION " + _baseconfig, 100);
                                break;
                            case '-':
                                _sendgpscommand("MODE BASE " + _baseconfig, 100);
                                break;
                        }
                    }
                }
            } else {
                _tail = 0;
            }
        } else {
            _tail = 0;
        }
        // the serial search accepts only a marker found after index 0, and then needs the line end
        // after it.
        if (_gps_waitver) {
            int _start = _gps_inputbuf.indexOf(_snstring_beginstr);
            if (_start > 0) {
                _tail = _gps_inputbuf.indexOf(_lineend, _start + 1);
                if (_tail > 0) {
                    // the two characters after the marker start are skipped before the reply is
                    // parsed for the serial number.
                    String _serial = _parseserialnumber(_gps_inputbuf.substring(_start + 2, _tail));
                    _gps_serinum = _serial;
                    try {
                        // the last 12 characters of the serial are decoded and compared with
                        // characters 1 to 6 of the device name; only a match enables sending
                        // configuration. A serial or name too short throws, clearing the scratch
                        // value and skipping the server check.
                        modglobal._scratchvalue = statemanager._decodevalue(mostCurrent.activityBA, _serial.substring(_serial.length() - 12));
                        String _namepart = _btdevice.Name.substring(1, 7);
                        _sendconfig = _namepart.equals(modglobal._scratchvalue);
                        // the device-server check starts only after the serial is known, because
                        // its query carries the serial.
                        _connectdvserver();
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        modglobal._scratchvalue = "";
                    }
                    // the set-mode button is enabled once the version reply is parsed, whatever
                    // the name check gave.
                    mostCurrent._btnsetmode.setEnabled(true);
                    _gps_waitver = false;
                    _updateinfolabel();
                }
            }
        }
        // the position reply is parsed per dialect; in both, the query ends once a full reply line
        // is seen, even if its values can't be used.
        if (_gps_waitfix) {
            switch (_gpsmode) {
                case '_': {
                    // the '_' dialect finds the reply marker, moves to the end of that line, and
                    // takes the next line, skipping its CR LF.
                    int _start = _gps_inputbuf.indexOf("");
                    if (_start > 0) {
                        _start = _gps_inputbuf.indexOf(_lineend, _start + 1);
                    }
                    if (_start > 0) {
                        int _end = _gps_inputbuf.indexOf(_lineend, _start + 1);
                        if (_end > 0) {
                            if (!(_baseconfig = _parsepositionreply(_gps_inputbuf.substring(_start + 2, _end))).equals("NONE")
                                    && !_baseconfig.equals("ERROR")) {
                                String[] _strarr = Regex.Split(" ", _baseconfig);
                                if (_strarr.length == 3) {
                                    try {
                                        double _h1 = Double.parseDouble(_strarr[0]);
                                        double _h2 = Double.parseDouble(_strarr[1]);
                                        double _height = Double.parseDouble(_strarr[2]);
                                        // three negative values mark the device check as -1, but
                                        // only while it is still 0, so a server result is kept;
                                        // other values fill the fields with 9 decimals for
                                        // latitude and longitude and 3 for height.
                                        if (_h1 < 0.0 && _h2 < 0.0 && _height < 0.0) {
                                            if (_fixstatus == 0) {
                                                _fixstatus = -1;
                                            }
                                        } else {
                                            mostCurrent._txtlat.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_h1, 1, 9, 9, false)));
                                            mostCurrent._txtlong.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_h2, 1, 9, 9, false)));
                                            mostCurrent._txth.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_height, 1, 3, 3, false)));
                                        }
                                    } catch (Exception e) {
                                        processBA.setLastException(e);
                                    }
                                }
                            }
                            _gps_waitfix = false;
                            _updateinfolabel();
                        }
                    }
                    break;
                }
                case '-': {
                    // the '-' dialect reads the mode reply line and takes the text between ";MODE
                    // " and the next comma.
                    int _start = _gps_inputbuf.indexOf("#MODE,");
                    if (_start > 0) {
                        _tail = _gps_inputbuf.indexOf(_lineend, _start);
                    }
                    if (_start > 0 && _tail > 1) {
                        String _tempstr = _gps_inputbuf.substring(_start, _tail).toUpperCase();
                        int _ptr1 = _tempstr.indexOf(";MODE ");
                        int _ptr3;
                        if (_ptr1 > 0) {
                            _ptr3 = _tempstr.indexOf(",", _ptr1);
                        } else {
                            _ptr3 = 0;
                        }
                        if (_ptr3 > 0 && _ptr1 > 0) {
                            // +6 skips ";MODE ", so "...;MODE BASE 21.0 105.8 4.8,..." gives "BASE
                            // 21.0 105.8 4.8".
                            String _mode = _tempstr.substring(_ptr1 + 6, _ptr3);
                            if (_mode.equals("ROVER")) {
                                _baseconfig = "NONE";
                            } else if (_mode.startsWith("BASE ")) {
                                // +5 skips "BASE ", leaving the three position values.
                                _baseconfig = _mode.substring(5);
                                String[] _strarr = Regex.Split(" ", _baseconfig);
                                if (_strarr.length == 3) {
                                    try {
                                        double _h1 = Double.parseDouble(_strarr[0]);
                                        double _h2 = Double.parseDouble(_strarr[1]);
                                        double _height = Double.parseDouble(_strarr[2]);
                                        if (_h1 < 0.0 && _h2 < 0.0 && _height < 0.0) {
                                            if (_fixstatus == 0) {
                                                _fixstatus = -1;
                                            }
                                        } else {
                                            mostCurrent._txtlat.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_h1, 1, 9, 9, false)));
                                            mostCurrent._txtlong.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_h2, 1, 9, 9, false)));
                                            double _undulation = _getundulation(_h1, _h2);
                                            // a grid value above -10 is added to the reported
                                            // height, so height 10.0 with undulation -5.2 shows
                                            // 4.8; the -100 no-data value leaves the height as
                                            // reported.
                                            double _total = _undulation > -10.0 ? _height + _undulation : _height;
                                            mostCurrent._txth.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_total, 1, 3, 3, false)));
                                        }
                                    } catch (Exception e) {
                                        processBA.setLastException(e);
                                    }
                                }
                            }
                            _gps_waitfix = false;
                            _updateinfolabel();
                        }
                    }
                    break;
                }
            }
        }
        return "";
    }

    public static String _astream_terminated() throws Exception {
        // a closed stream is handled like a disconnect.
        _disconnectgps();
        return "";
    }

    public static String _btadmin_statechanged(int _state, int _oldstate) throws Exception {
        // the device list is enabled only when Bluetooth is on and no receiver is connected;
        // otherwise the list is left as it is.
        mostCurrent._spnbtdev.setEnabled(_state == BluetoothAdapter.STATE_ON && !_gpsready);
        if (mostCurrent._spnbtdev.getEnabled()) {
            mostCurrent._btdevicemap = _gpsserial.GetPairedDevices();
            mostCurrent._spnbtdev.Clear();
            // each paired device is kept only when its name has 14 characters, character 7 is '_'
            // or '-', and the name ends with a suffix looked up from its decoded MAC address minus
            // that suffix's first two characters.
            long _last = mostCurrent._btdevicemap.getSize() - 1;
            for (long _index = 0L; _index <= _last; _index += 1L) {
                Map _pairs = mostCurrent._btdevicemap;
                int _i = (int) _index;
                String _keyname = BA.ObjectToString(_pairs.GetKeyAt(_i));
                if (_keyname.length() == 14 && _keyname.startsWith("")) {
                    char _separator = _keyname.charAt(7);
                    if (_separator == BA.ObjectToChar("_") || _separator == BA.ObjectToChar("-")) {
                        String _mac = BA.ObjectToString(mostCurrent._btdevicemap.GetValueAt(_i));
                        String _decoded = statemanager._decodevalue(mostCurrent.activityBA, _mac);
                        if (_keyname.endsWith(statemanager._lookupsuffix(mostCurrent.activityBA, _decoded).substring(2))) {
                            mostCurrent._spnbtdev.Add(_keyname);
                        }
                    }
                }
            }
            // connect is possible only when at least one device was listed.
            mostCurrent._btnconnect.setEnabled(mostCurrent._spnbtdev.getSize() > 0);
            // the device saved on pause is reselected; when it is missing, the first entry is
            // chosen.
            String _prev = statemanager._getsetting(mostCurrent.activityBA, "BluetoothDevName", "");
            long _lastitem = mostCurrent._spnbtdev.getSize() - 1;
            for (long _index = 0L; _index <= _lastitem; _index += 1L) {
                int _i = (int) _index;
                if (mostCurrent._spnbtdev.GetItem(_i).equals(_prev)) {
                    mostCurrent._spnbtdev.setSelectedIndex(_i);
                    break;
                }
            }
            if (mostCurrent._spnbtdev.getSelectedIndex() < 0 && mostCurrent._spnbtdev.getSize() > 0) {
                mostCurrent._spnbtdev.setSelectedIndex(0);
            }
            return "";
        }
        return "";
    }

    public static String _disconnectgps() throws Exception {
        // the timer, stream and port are released only while connected, but the panels switch back
        // to the connect view every time.
        if (_gpsready) {
            _readinfotimer.setEnabled(false);
            _gpsstreams.Close();
            _gpsserial.Disconnect();
            _gpsready = false;
        }
        mostCurrent._paneloper.setVisible(false);
        mostCurrent._panelconn.setVisible(true);
        return "";
    }

    public static String _btnbasecoords_click() throws Exception {
        // empty fields become "0.0" so the coordinate screen always gets numbers to start from.
        if (mostCurrent._txtlat.getText().equals("")) {
            mostCurrent._txtlat.setText(BA.ObjectToCharSequence("0.0"));
        }
        if (mostCurrent._txtlong.getText().equals("")) {
            mostCurrent._txtlong.setText(BA.ObjectToCharSequence("0.0"));
        }
        if (mostCurrent._txth.getText().equals("")) {
            mostCurrent._txth.setText(BA.ObjectToCharSequence("0.0"));
        }
        actbasecoords._savedlaty = mostCurrent._txtlat.getText();
        actbasecoords._savedlongx = mostCurrent._txtlong.getText();
        actbasecoords._savedheight = mostCurrent._txth.getText();
        // tells activity_resume to copy the result back when this screen returns.
        _pendingcoords = true;
        Common.StartActivity(processBA, actbasecoords.getObject());
        return "";
    }

    public static String _btncancelbr_click() throws Exception {
        mostCurrent._pnlbaudrate.setVisible(false);
        return "";
    }

    public static String _btnconnect_click() throws Exception {
        try {
            // the MAC is looked up by the selected name and stored; the connect goes on only when
            // the name passes the device-name check.
            String _devname = mostCurrent._spnbtdev.getSelectedItem();
            if (!_devname.equals("")) {
                _btdevice.Name = _devname;
                _btdevice.Mac = BA.ObjectToString(mostCurrent._btdevicemap.Get(_devname));
                statemanager._storedevice(mostCurrent.activityBA, BA.ObjectToString(mostCurrent._btdevicemap.Get(_devname)));
                if (modglobal._matchesdevicename(mostCurrent.activityBA, _btdevice)) {
                    Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("" + _btdevice.Name), false);
                    // the name has 14 characters after the list filter, so index 7 exists and
                    // holds the '_' or '-' that picks the dialect.
                    _gpsmode = _devname.charAt(7);
                    switch (_gpsmode) {
                        case '_':
                            _snstring_beginstr = "<" + BA.ObjectToString(Common.Chr(9)) + BA.ObjectToString(Common.Chr(9))
                                    + "\"ENCLOSURE\"";
                            break;
                        case '-':
                            _snstring_beginstr = "#VERSIONA,";
                            if (!_egmloaded) {
                                // the '-' dialect needs the geoid grid, which is read once and
                                // then kept.
                                _load_egm_data();
                            }
                            break;
                    }
                    // the connect is asynchronous; the result arrives in _gpsserial_connected,
                    // which hides the progress dialog.
                    _gpsserial.Connect(processBA, _btdevice.Mac);
                }
            }
        } catch (Exception e) {
            // any failure hides the progress dialog and shows a message box.
            processBA.setLastException(e);
            Common.ProgressDialogHide();
            _showmessagebox("", "");
        }
        return "";
    }

    public static String _btnexit_click() throws Exception {
        // the link is closed and settings saved before the screen and app are ended.
        _disconnectgps();
        _activity_pause(false);
        mostCurrent._activity.Finish();
        Common.ExitApplication();
        return "";
    }

    public static String _btnmenu_click() throws Exception {
        mostCurrent._activity.OpenMenu();
        return "";
    }

    public static String _btnsavebr_click() throws Exception {
        switch (_gpsmode) {
            case '_':
                // each dialect gets its own baud command with a 1000 ms wait, and SAVECONFIG makes
                // the change persist.
                _sendgpscommand("" + mostCurrent._spnbaudrate.getSelectedItem(), 1000);
                break;
            case '-':
                _sendgpscommand("CONFIG COM1 " + mostCurrent._spnbaudrate.getSelectedItem(), 1000);
                break;
        }
        _sendgpscommand("SAVECONFIG", 100);
        mostCurrent._pnlbaudrate.setVisible(false);
        return "";
    }

    public static String _btnsetmode_click() throws Exception {
        // the branch follows the mode radio buttons: base, rover, or otherwise raw logging.
        if (mostCurrent._radbase.getChecked()) {
            // empty fields become "0.0" before validation.
            if (mostCurrent._txtlat.getText().equals("")) {
                mostCurrent._txtlat.setText(BA.ObjectToCharSequence("0.0"));
            }
            if (mostCurrent._txtlong.getText().equals("")) {
                mostCurrent._txtlong.setText(BA.ObjectToCharSequence("0.0"));
            }
            if (mostCurrent._txth.getText().equals("")) {
                mostCurrent._txth.setText(BA.ObjectToCharSequence("0.0"));
            }
            if (!Common.IsNumber(mostCurrent._txtlat.getText()) || !Common.IsNumber(mostCurrent._txtlong.getText())
                    || !Common.IsNumber(mostCurrent._txth.getText())) {
                _showmessagebox("D\u1eef li\u1ec7u Lat-Long Nh\u1eadp kh\u00f4ng h\u1ee3p l\u00fd!", "");
                return "";
            }
            double _lat = Double.parseDouble(mostCurrent._txtlat.getText());
            double _lon = Double.parseDouble(mostCurrent._txtlong.getText());
            // latitude must be within -90 to 90 and longitude within -360 to 360; a value out of
            // range shows a message and sends nothing.
            if (_lat < -90.0 || _lat > 90.0 || _lon < -360.0 || _lon > 360.0) {
                _showmessagebox("", "");
                return "";
            }
            switch (_gpsmode) {
                case '_':
                    _baseconfig = mostCurrent._txtlat.getText() + " " + mostCurrent._txtlong.getText() + " "
                            + mostCurrent._txth.getText();
                    break;
                // for the '-' dialect, the grid undulation is taken from the typed height and
                // rounded to 2 decimals, so 12.0 with 2.35 gives 9.65; with no grid value the
                // typed height is sent unchanged.
                case '-': {
                    double _undulation = _getundulation(Double.parseDouble(mostCurrent._txtlat.getText()),
                            Double.parseDouble(mostCurrent._txtlong.getText()));
                    if (_undulation > -10.0) {
                        _baseconfig = mostCurrent._txtlat.getText() + " " + mostCurrent._txtlong.getText() + " "
                                + Common.NumberFormat2(Double.parseDouble(mostCurrent._txth.getText()) - _undulation, 1, 2, 2, false);
                    } else {
                        _baseconfig = mostCurrent._txtlat.getText() + " " + mostCurrent._txtlong.getText() + " "
                                + mostCurrent._txth.getText();
                    }
                    break;
                }
            }
            // a negative device check stops receiver output instead; otherwise commands go out
            // only when _sendconfig is set. In every case _baseconfig, the label and a message box
            // are updated.
            if (_fixstatus < 0) {
                _stopgpsoutput();
            } else if (_sendconfig) {
                _sendbaseconfig(_baseconfig, mostCurrent._radphone.getChecked());
            }
            _updateinfolabel();
            _showmessagebox("", "");
        } else if (mostCurrent._radrover.getChecked()) {
            if (_fixstatus < 0) {
                _stopgpsoutput();
            } else if (_sendconfig) {
                _sendroverconfig(mostCurrent._radphone.getChecked());
            }
            // rover clears the base position so the label shows ROVER.
            _baseconfig = "NONE";
            _updateinfolabel();
            _showmessagebox("", "");
        } else {
            if (_fixstatus < 0) {
                _stopgpsoutput();
            } else if (_sendconfig) {
                _sendrovermode(mostCurrent._radphone.getChecked());
            }
            _baseconfig = "NONE";
            _updateinfolabel();
            _showmessagebox("", "");
        }
        return "";
    }

    public static String _chkcutoff_checkedchange(boolean _checked) throws Exception {
        // the cutoff field is shown only while its check box is ticked.
        mostCurrent._txtcutoff.setVisible(_checked);
        return "";
    }

    public static String _connectdvserver() throws Exception {
        // any earlier stream and socket are closed first, so one device check runs at a time.
        if (_dvstreams.IsInitialized()) {
            _dvstreams.Close();
        }
        if (_dvsocket.getConnected()) {
            _dvsocket.Close();
        }
        // after every host failed, the host list starts again.
        if (_serverhost.equals("All-Failed")) {
            _serverhost = "";
        }
        _dvsocket.Initialize("DVServer");
        // port 38368 with a 10 second timeout; the result arrives in _dvserver_connected.
        _dvsocket.Connect(processBA, _serverhost, 38368, 10000);
        return "";
    }

    public static String _delayms(long _milliseconds) throws Exception {
        // busy-waits on the calling thread
        long _end = DateTime.getNow() + _milliseconds;
        // returns at once for zero or negative values.
        for (long _now = DateTime.getNow(); _now < _end; _now = DateTime.getNow()) {
        }
        return "";
    }

    public static String _dvserver_connected(boolean _connected) throws Exception {
        // on failure the current host is matched against the candidates and replaced by the next;
        // a host that matches none becomes "All-Failed", which stops the retries.
        if (!_connected) {
            switch (BA.switchObjectToInt(_serverhost, "", "", "")) {
                case 0:
                    _serverhost = "";
                    break;
                case 1:
                    _serverhost = "";
                    break;
                case 2:
                    _serverhost = "";
                    break;
                default:
                    _serverhost = "All-Failed";
                    break;
            }
            if (!_serverhost.equals("All-Failed")) {
                _dvsocket.Initialize("DVServer");
                _dvsocket.Connect(processBA, _serverhost, 38368, 10000);
            }
        } else {
            if (_dvstreams.IsInitialized()) {
                _dvstreams.Close();
            }
            // a new stream is opened on the socket and the reply buffer is emptied before the
            // query is written.
            _dvstreams.Initialize(processBA, _dvsocket.getInputStream(), _dvsocket.getOutputStream(), "DVSvrStream");
            _dvbuffer.Initialize();
            // the query is newline-separated key:value lines ending with blank lines; it carries
            // the serial, the MAC without colons ("00:11:22:33:44:55" becomes "001122334455") and
            // the device name.
            String _smallquery = "TYPE:ROVER" + BA.ObjectToString(Common.Chr(10)) + "VERSION:8888"
                    + BA.ObjectToString(Common.Chr(10)) + "BASEPORT:6666" + BA.ObjectToString(Common.Chr(10))
                    + "BASEID:" + BA.ObjectToString(Common.Chr(10)) + "SQSERIAL:" + _gps_serinum
                    + BA.ObjectToString(Common.Chr(10)) + "BTHADDR:" + _btdevice.Mac.replace(":", "")
                    + BA.ObjectToString(Common.Chr(10)) + "BTHNAME:" + _btdevice.Name
                    + BA.ObjectToString(Common.Chr(10)) + BA.ObjectToString(Common.Chr(10))
                    + BA.ObjectToString(Common.Chr(10));
            _dvstreams.Write(_smallquery.getBytes("windows-1252"));
        }
        return "";
    }

    public static String _dvsvrstream_newdata(byte[] _buffer) throws Exception {
        // replies collect in the buffer, and the prefix tests below look at all of it, so a reply
        // split across chunks is matched once complete.
        _dvbuffer.Append(Common.BytesToString(_buffer, 0, _buffer.length, "windows-1252"));
        String _response = _dvbuffer.ToString();
        // acceptance sets 1 and closes the connection; the rejection reply sets -2 and leaves it
        // open.
        if (_response.startsWith("00-OK! BASEPORT ")) {
            _fixstatus = 1;
            _dvstreams.Close();
            _dvsocket.Close();
        } else if (_response.startsWith("71-Thiet_Bi_Khong_Hop_Le")) {
            _fixstatus = -2;
        }
        return "";
    }

    public static double _getundulation(double _lat, double _lon) throws Exception {
        // interpolates the loaded geoid grid; -100 when no value is available
        if (_egmloaded && !(_lat < 8.001) && !(_lat > 23.009) && !(_lon < 102.001) && !(_lon > 109.009)) {
            // e.g. lat 21.3, lon 105.6: column floor(14.4)=14, row floor(10.8)=10, cell
            // 10*33+14=344, dx 0.1, dy -0.2; rows run south from 24 degrees, so dy lies in (-0.25,
            // 0].
            long _col = (long) Common.Floor((_lon - 102.0) * 4.0);
            long _row = (long) Common.Floor((24.0 - _lat) * 4.0);
            long _cell = _row * 33L + _col;
            double _dx = _lon - (_col * 0.25 + 102.0);
            double _dy = _lat - (24.0 - _row * 0.25);
            double _v34 = _egmgrid[(int) (34L + _cell)];
            double _v33 = _egmgrid[(int) (33L + _cell)];
            double _v1 = _egmgrid[(int) (1L + _cell)];
            double _v0 = _egmgrid[(int) _cell];
            // bilinear interpolation between the cell's four corners: v0 at the cell, v1 one
            // column east, v33 one row south, v34 diagonal, weighted by dx/0.25 and -dy/0.25.
            return -((_v34 - _v33) * _dx * _dy / 0.0625) + (_v1 - _v0) * _dx * (_dy / 0.25 + 1.0) / 0.25 - (_v33 - _v0) * _dy / 0.25
                    + _v0;
        }
        return -100.0;
    }

    public static String _parsepositionreply(String _reply) throws Exception {
        try {
            int _space = _reply.indexOf(" ");
            // a reply holding "POSITION" after index 0 and with its first space past index 9
            // yields the text after that space; anything else gives "NONE", and an exception gives
            // "ERROR".
            if (_reply.indexOf("POSITION") > 0 && _space > 9) {
                return _reply.substring(_space + 1);
            }
            return "NONE";
        } catch (Exception e) {
            processBA.setLastException(e);
            return "ERROR";
        }
    }

    public static String _startgpsquery() throws Exception {
        // both flags are set before the commands so the replies are collected; ReadinfoTimer calls
        // this again every 3 seconds while either flag stays set.
        _gps_waitver = true;
        _gps_waitfix = true;
        // the undulation setting goes first so the reported height uses it.
        _sendundulationconfig();
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("INTERFACEMODE COM1 AUTOMATIC AUTOMATIC ON", 100);
                _sendgpscommand("INTERFACEMODE COM2 AUTOMATIC AUTOMATIC ON", 100);
                _sendgpscommand("LOG VERSION", 200);
                _sendgpscommand("LOG FIX", 1000);
                break;
            case '-':
                _sendgpscommand("LOG VERSIONA", 200);
                _sendgpscommand("MODE", 1000);
                break;
        }
        return "";
    }

    public static String _parseserialnumber(String _reply) throws Exception {
        try {
            Arrays.fill(new String[0], "");
            switch (_gpsmode) {
                case '_': {
                    // the '_' dialect uses the third space-separated field and the '-' dialect the
                    // thirteenth comma-separated field; the result is the text after the first '-'
                    // up to the last character, so "X-123Y" gives "123". Too few fields gives
                    // "ERROR".
                    String _field = Regex.Split(" ", _reply)[2];
                    return _field.substring(_field.indexOf("-") + 1, _field.length() - 1);
                }
                case '-': {
                    String _field = Regex.Split(",", _reply)[12];
                    return _field.substring(_field.indexOf("-") + 1, _field.length() - 1);
                }
                default:
                    return "";
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            return "ERROR";
        }
    }

    public static void _ggaprocess(String _ggaline) throws Exception {
        ResumableSub_GGAProcess rsub = new ResumableSub_GGAProcess(null, _ggaline);
        rsub.resume(processBA, null);
    }

    public static String _globals() throws Exception {
        // runs for each new instance through the "globals" event: it resets the per-link flags and
        // creates empty view wrappers that LoadLayout fills later.
        mostCurrent._btdevicemap = new Map();
        _gpsready = false;
        _gps_waitver = false;
        _gps_waitfix = false;
        _gps_waitgga = false;
        _posval_checking = false;
        _gps_inputbuf = "";
        _needsdefaults = false;
        mostCurrent._spnbtdev = new SpinnerWrapper();
        mostCurrent._btnconnect = new ButtonWrapper();
        _sendconfig = false;
        _pendingcoords = false;
        mostCurrent._lblinfo = new LabelWrapper();
        mostCurrent._btnsetmode = new ButtonWrapper();
        mostCurrent._lblbt = new LabelWrapper();
        mostCurrent._panelconn = new PanelWrapper();
        mostCurrent._paneloper = new PanelWrapper();
        mostCurrent._txtlat = new EditTextWrapper();
        mostCurrent._txtlong = new EditTextWrapper();
        mostCurrent._txth = new EditTextWrapper();
        mostCurrent._radphone = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._radradio = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._chkglonass = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._chkbd2 = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._chkgalileo = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._spnggahz = new SpinnerWrapper();
        mostCurrent._pnladv = new PanelWrapper();
        mostCurrent._pnlnormal = new PanelWrapper();
        mostCurrent._chkcutoff = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._txtcutoff = new EditTextWrapper();
        mostCurrent._radbase = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._radrover = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._radstatic = new CompoundButtonWrapper.RadioButtonWrapper();
        mostCurrent._panelbase = new PanelWrapper();
        mostCurrent._btnexit = new ButtonWrapper();
        mostCurrent._spnbaudrate = new SpinnerWrapper();
        mostCurrent._pnlbaudrate = new PanelWrapper();
        _serverhost = "";
        mostCurrent._pnlbg = new PanelWrapper();
        return "";
    }

    public static String _gpsserial_connected(boolean _success) throws Exception {
        // failure only shows a message; success marks the link ready, holds back configuration
        // until the version check sets _sendconfig, and disables set-mode until the serial is
        // parsed.
        if (!_success) {
            _showmessagebox("", "");
        } else {
            _gpsready = true;
            _sendconfig = false;
            mostCurrent._btnsetmode.setEnabled(false);
            _initgpsstreams();
            _showoperationpanel();
        }
        // the progress dialog from _btnconnect_click is hidden in both cases.
        Common.ProgressDialogHide();
        return "";
    }

    public static String _initgpsstreams() throws Exception {
        // the stream is created only once per process object and only while connected; its events
        // go to the AStream handlers.
        if (!_gpsstreams.IsInitialized() && _gpsready) {
            _gpsstreams.Initialize(processBA, _gpsserial.getInputStream(), _gpsserial.getOutputStream(), "AStream");
        }
        // flags, buffer and serial are reset so no earlier reply is taken for this connection.
        _gps_waitver = false;
        _gps_waitfix = false;
        _gps_waitgga = false;
        _gps_inputbuf = "";
        _gps_serinum = "";
        mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(""));
        _startgpsquery();
        // a three-second retry timer repeats the queries until both replies have come.
        _readinfotimer.Initialize(processBA, "ReadinfoTimer", 3000L);
        _readinfotimer.setEnabled(true);
        return "";
    }

    public static String _load_egm_data() throws Exception {
        _egmloaded = false;
        try {
            // the asset holds 2145 values of three characters each, 6435 characters in all; a
            // short or bad file leaves the grid marked as not loaded, and _getundulation then
            // gives -100.
            String _unparsed = File.ReadString(File.getDirAssets(), "");
            int _pos = 0;
            // each grid value is stored as three characters in hundredths
            for (int _i = 0; _i <= 2144; _i++) {
                int _next = _pos + 3;
                int _hundredths = (int) Double.parseDouble(_unparsed.substring(_pos, _next));
                // values above 500 stand for negatives: "995" becomes -5, that is -0.05, while
                // "123" becomes 1.23.
                if (_hundredths > 500) {
                    _hundredths -= 1000;
                }
                _egmgrid[_i] = _hundredths / 100.0;
                _pos = _next;
            }
            _egmloaded = true;
        } catch (Exception e) {
            processBA.setLastException(e);
            _egmloaded = false;
        }
        return "";
    }

    public static String _stopgpsoutput() throws Exception {
        // output stops on both ports, the stored position becomes -1 -1 -1, which the position
        // parser reads as the -1 device state, and SAVECONFIG keeps it.
        _sendgpscommand("UNLOGALL COM1", 200);
        _sendgpscommand("UNLOGALL COM2", 200);
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("FIX POSITION -1.0 -1.0 -1.0", 300);
                break;
            case '-':
                _sendgpscommand("MODE BASE -1.0 -1.0 -1.0", 300);
                break;
        }
        _sendgpscommand("SAVECONFIG", 300);
        return "";
    }

    public static String _mnuadvance_click() throws Exception {
        if (!_gpsready) {
            return "";
        }
        // the normal panel moves down to 3 dip below the advanced panel.
        mostCurrent._pnladv.setVisible(true);
        mostCurrent._pnlnormal.setTop(mostCurrent._pnladv.getTop() + mostCurrent._pnladv.getHeight()
                + Common.DipToCurrent(3));
        return "";
    }

    public static String _mnubaudrate_click() throws Exception {
        if (!_gpsready) {
            return "";
        }
        mostCurrent._pnlbaudrate.setVisible(true);
        return "";
    }

    public static void _mnufreset_click() throws Exception {
        ResumableSub_mnuFReset_Click rsub = new ResumableSub_mnuFReset_Click(null);
        rsub.resume(processBA, null);
    }

    public static String _mnuhere_click() throws Exception {
        if (!_gpsready) {
            return "";
        }
        // the position request works only in base mode; a base already set is first switched to
        // rover so the receiver reports what it measures, and the GGA handler sends the base
        // setting back afterwards.
        if (mostCurrent._panelbase.getVisible()) {
            if (!_baseconfig.equals("NONE")) {
                switch (_gpsmode) {
                    case '_':
                        _sendgpscommand("FIX NONE", 200);
                        break;
                    case '-':
                        _sendgpscommand("MODE ROVER", 200);
                        break;
                }
            }
            // false makes the GGA result a prompt to copy the position into the fields.
            _posval_checking = false;
            _gps_waitgga = true;
            switch (_gpsmode) {
                case '_':
                    _sendgpscommand("", 100);
                    break;
                case '-':
                    _sendgpscommand("LOG GNGGA", 100);
                    break;
            }
        } else {
            _showmessagebox("C\u1ea7n ch\u1ecdn ch\u1ebf \u0111\u1ed9 BASE tr\u01b0\u1edbc", "");
        }
        return "";
    }

    public static String _mnuposvalcheck_click() throws Exception {
        if (!_gpsready) {
            return "";
        }
        if (mostCurrent._panelbase.getVisible()) {
            if (!_baseconfig.equals("NONE")) {
                switch (_gpsmode) {
                    case '_':
                        _sendgpscommand("FIX NONE", 200);
                        break;
                    case '-':
                        _sendgpscommand("MODE ROVER", 200);
                        break;
                }
            }
            // true makes the GGA result a distance check against the typed coordinates.
            _posval_checking = true;
            _gps_waitgga = true;
            switch (_gpsmode) {
                case '_':
                    _sendgpscommand("", 100);
                    break;
                case '-':
                    _sendgpscommand("LOG GNGGA", 100);
                    break;
            }
        } else {
            _showmessagebox("C\u1ea7n ch\u1ecdn ch\u1ebf \u0111\u1ed9 BASE tr\u01b0\u1edbc", "");
        }
        return "";
    }

    public static String _sendsatelliteconfig() throws Exception {
        String _cutoff;
        // a custom cutoff is used only with the advanced panel shown, its box ticked and a numeric
        // value, formatted to one decimal ("12" becomes "12.0"); otherwise 15.0.
        if (mostCurrent._pnladv.getVisible() && mostCurrent._chkcutoff.getChecked()
                && Common.IsNumber(mostCurrent._txtcutoff.getText())) {
            _cutoff = Common.NumberFormat2(Double.parseDouble(mostCurrent._txtcutoff.getText()), 1, 1, 1, false);
        } else {
            _cutoff = "15.0";
        }
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("UNDULATION EGM96", 100);
                _sendgpscommand("ECUTOFF GPS " + _cutoff, 100);
                _sendgpscommand("ECUTOFF GLONASS " + _cutoff, 100);
                _sendgpscommand("ECUTOFF BD2 " + _cutoff, 100);
                // constellation switches are sent only while the advanced panel is visible.
                if (mostCurrent._pnladv.getVisible()) {
                    if (mostCurrent._chkglonass.getChecked()) {
                        _sendgpscommand("SYSCONTROL ENABLE GLONASS", 100);
                    } else {
                        _sendgpscommand("SYSCONTROL DISABLE GLONASS", 100);
                    }
                    if (mostCurrent._chkbd2.getChecked()) {
                        _sendgpscommand("SYSCONTROL ENABLE BD2", 100);
                    } else {
                        _sendgpscommand("SYSCONTROL DISABLE BD2", 100);
                    }
                    if (mostCurrent._chkgalileo.getChecked()) {
                        _sendgpscommand("SYSCONTROL ENABLE GALILEO", 100);
                    } else {
                        _sendgpscommand("SYSCONTROL DISABLE GALILEO", 100);
                    }
                }
                break;
            case '-':
                _sendgpscommand("CONFIG UNDULATION AUTO", 100);
                _sendgpscommand("MASK " + _cutoff, 100);
                if (mostCurrent._pnladv.getVisible()) {
                    if (mostCurrent._chkglonass.getChecked()) {
                        _sendgpscommand("UNMASK GLO", 100);
                    } else {
                        _sendgpscommand("", 100);
                    }
                    if (mostCurrent._chkbd2.getChecked()) {
                        _sendgpscommand("UNMASK BDS", 100);
                    } else {
                        _sendgpscommand("", 100);
                    }
                    if (mostCurrent._chkgalileo.getChecked()) {
                        _sendgpscommand("UNMASK GAL", 100);
                    } else {
                        _sendgpscommand("", 100);
                    }
                }
                break;
        }
        return "";
    }

    public static void _showmessagebox(String _message, String _title) throws Exception {
        // the box is shown and the call returns without waiting for it to close.
        ResumableSub_ShowMessageBox rsub = new ResumableSub_ShowMessageBox(null, _message, _title);
        rsub.resume(processBA, null);
    }

    public static void initializeProcessGlobals() {
        // every module's process globals run once, in this order; a failure becomes an unchecked
        // exception.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                actbasecoords._process_globals();
                actgrid._process_globals();
                actdatum._process_globals();
                modglobal._process_globals();
                statemanager._process_globals();
                actfilebrowser._process_globals();
                modcs._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String decodeString(byte[] _b, int i) throws Exception {
        // the initializer block does all the work: _b is XORed in place with each of four keys in
        // turn, each key repeating over the bytes by index modulo its length, and the result is
        // read as UTF-8. The keys are the package name, the version name (with a fallback when it
        // is empty), the low byte of the version code, and the four bytes of i / 2 + 4282.
        new Runnable() {
            {
                int _seed = i / 2 + 4282;
                if (main.decodeKeys == null) {
                    main.decodeKeys = new byte[4][];
                    main.decodeKeys[0] = BA.packageName.getBytes("UTF8");
                    main.decodeKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                            .getBytes("UTF8");
                    if (main.decodeKeys[1].length == 0) {
                        main.decodeKeys[1] = "".getBytes("UTF8");
                    }
                    main.decodeKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                            .getPackageInfo(BA.packageName, 0).versionCode};
                }
                main.decodeKeys[3] = new byte[]{(byte) (_seed >>> 24), (byte) (_seed >>> 16), (byte) (_seed >>> 8), (byte) _seed};
                for (int _k = 0; _k < 4; _k++) {
                    int _pos = 0;
                    try {
                        while (true) {
                            byte[] _bytes = _b;
                            if (_pos >= _bytes.length) {
                                break;
                            }
                            _bytes[_pos] ^= main.decodeKeys[_k][_pos % main.decodeKeys[_k].length];
                            _pos++;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void run() {
            }
        };
        return new String(_b, "UTF8");
    }

    public static String _process_globals() throws Exception {
        // CR LF ends every command line and is used to find reply line ends.
        _lineend = BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10));
        _snstring_beginstr = decodeString(new byte[]{}, 981653) + BA.ObjectToString(Common.Chr(9))
                + BA.ObjectToString(Common.Chr(9))
                + decodeString(new byte[]{}, 887621);
        _gpsmode = '\0';
        // 65 rows by 33 columns of geoid values.
        _egmgrid = new double[2145];
        _egmloaded = false;
        // objects created here live for the whole process; their Initialize and Connect calls come
        // later.
        _gpsstreams = new AsyncStreams();
        _btadmin = new Serial.BluetoothAdmin();
        _gpsserial = new Serial();
        _btdevice = new modglobal._bluetoothdevice();
        _timer1 = new Timer();
        _countdown = 0;
        _readinfotimer = new Timer();
        _gps_serinum = "";
        _baseconfig = "";
        _versocket = new SocketWrapper();
        _verstreams = new AsyncStreams();
        _verbuffer = new StringBuilderWrapper();
        _fixstatus = 0;
        _dvsocket = new SocketWrapper();
        _dvstreams = new AsyncStreams();
        _dvbuffer = new StringBuilderWrapper();
        return "";
    }

    public static String _radbase_checkedchange(boolean _checked) throws Exception {
        // any mode change redoes the layout.
        _updatemodelayout();
        return "";
    }

    public static String _radrover_checkedchange(boolean _checked) throws Exception {
        _updatemodelayout();
        return "";
    }

    public static String _radstatic_checkedchange(boolean _checked) throws Exception {
        _updatemodelayout();
        return "";
    }

    public static String _readinfotimer_tick() throws Exception {
        // stops once both version and position replies have been parsed; otherwise both queries
        // are sent again, even if one already answered.
        if (!_gps_waitver && !_gps_waitfix) {
            _readinfotimer.setEnabled(false);
        } else {
            _startgpsquery();
        }
        return "";
    }

    public static String _updateinfolabel() throws Exception {
        // shows the device name, serial and ROVER or BASE from _baseconfig.
        mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(new StringBuilder("").append(_btdevice.Name)
                .append("\n  Serial: ").append(_gps_serinum).append("")
                .append(BA.ObjectToString(_baseconfig.equals("NONE") ? "ROVER" : "BASE")).toString()));
        return "";
    }

    public static String _sendgpscommand(String _command, int _waitms) throws Exception {
        // each command gets CR LF, goes out as windows-1252 bytes, and then the thread waits
        // _waitms; a run of ten commands with 100 ms waits takes at least one second.
        String _line = _command + _lineend;
        _gpsstreams.Write(_line.getBytes("windows-1252"));
        _delayms(_waitms);
        return "";
    }

    public static String _sendbaseconfig(String _coords, boolean _viaphone) throws Exception {
        // the order is: stop logs, undulation setting, base position, correction messages,
        // satellite setup, then save or stop.
        _sendgpscommand("UNLOGALL COM1", 100);
        _sendgpscommand("UNLOGALL COM2", 100);
        _sendundulationconfig();
        String _prefix;
        // the prefix chosen by _viaphone goes before each correction-message command.
        if (_viaphone) {
            _prefix = "";
        } else {
            _prefix = "";
        }
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("FIX POSITION " + _coords, 200);
                break;
            case '-':
                _sendgpscommand("MODE BASE " + _coords, 500);
                break;
        }
        // two correction messages are always sent; the other three follow only for the
        // constellations that are ticked.
        _sendgpscommand(_prefix.concat("RTCM1005 ONTIME 10"), 100);
        _sendgpscommand(_prefix.concat("RTCM1074 ONTIME 1"), 100);
        if (mostCurrent._chkglonass.getChecked()) {
            _sendgpscommand(_prefix.concat("RTCM1084 ONTIME 1"), 100);
        }
        if (mostCurrent._chkbd2.getChecked()) {
            _sendgpscommand(_prefix.concat("RTCM1124 ONTIME 1"), 100);
        }
        if (mostCurrent._chkgalileo.getChecked()) {
            _sendgpscommand(_prefix.concat("RTCM1094 ONTIME 1"), 100);
        }
        _sendsatelliteconfig();
        // with _sendconfig the setup is saved; without it the logs are stopped again.
        if (_sendconfig) {
            _sendgpscommand("SAVECONFIG", 200);
        } else {
            _sendgpscommand("UNLOGALL COM1", 100);
            _sendgpscommand("UNLOGALL COM2", 100);
        }
        return "";
    }

    public static String _sendroverconfig(boolean _viaphone) throws Exception {
        String _rate;
        // with the advanced panel shown, rate indices 1 to 4 give 0.5, 0.2, 0.1 and 0.05, so index
        // 3 sends "0.1"; index 0, other indices and a hidden panel give 1.
        if (mostCurrent._pnladv.getVisible()) {
            switch (mostCurrent._spnggahz.getSelectedIndex()) {
                case 1:
                    _rate = "0.5";
                    break;
                case 2:
                    _rate = "0.2";
                    break;
                case 3:
                    _rate = "0.1";
                    break;
                case 4:
                    _rate = "0.05";
                    break;
                default:
                    _rate = "1";
                    break;
            }
        } else {
            _rate = "1";
        }
        _sendgpscommand("UNLOGALL COM1", 100);
        _sendgpscommand("UNLOGALL COM2", 100);
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("FIX NONE", 100);
                _sendgpscommand("NMEATALKER AUTO", 100);
                _sendgpscommand("".concat(_rate), 100);
                _sendgpscommand("", 100);
                _sendgpscommand("", 100);
                // the extra output commands for the second port are sent only when the phone
                // option is not selected.
                if (!_viaphone) {
                    _sendgpscommand("".concat(_rate), 100);
                    _sendgpscommand("", 100);
                    _sendgpscommand("", 100);
                }
                break;
            case '-':
                _sendgpscommand("MODE ROVER", 1000);
                _sendgpscommand("LOG COM2 GNGGA ONTIME ".concat(_rate), 100);
                _sendgpscommand("", 100);
                _sendgpscommand("", 100);
                if (!_viaphone) {
                    _sendgpscommand("LOG COM1 GNGGA ONTIME ".concat(_rate), 100);
                    _sendgpscommand("", 100);
                    _sendgpscommand("", 100);
                }
                break;
        }
        _sendsatelliteconfig();
        if (_sendconfig) {
            _sendgpscommand("SAVECONFIG", 200);
        } else {
            _sendgpscommand("UNLOGALL COM1", 100);
            _sendgpscommand("UNLOGALL COM2", 100);
        }
        return "";
    }

    public static String _sendrovermode(boolean _viaphone) throws Exception {
        String _rate;
        if (mostCurrent._pnladv.getVisible()) {
            switch (mostCurrent._spnggahz.getSelectedIndex()) {
                case 1:
                    _rate = "0.5";
                    break;
                case 2:
                    _rate = "0.2";
                    break;
                case 3:
                    _rate = "0.1";
                    break;
                case 4:
                    _rate = "0.05";
                    break;
                default:
                    _rate = "1";
                    break;
            }
        } else {
            _rate = "1";
        }
        // the same rate table as _sendroverconfig; the prefix chosen by _viaphone goes before each
        // log command.
        String _prefix;
        if (_viaphone) {
            _prefix = "";
        } else {
            _prefix = "";
        }
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("UNLOGALL COM1", 100);
                _sendgpscommand("UNLOGALL COM2", 100);
                _sendgpscommand("FIX NONE", 100);
                _sendgpscommand("NMEATALKER AUTO", 100);
                _sendgpscommand(_prefix + "RANGECMPB ONTIME " + _rate, 100);
                _sendgpscommand(_prefix.concat("BESTPOSB ONTIME 60"), 100);
                _sendgpscommand(_prefix.concat("GPSEPHEMB ONTIME 60"), 100);
                _sendgpscommand(_prefix.concat("GLOEPHEMERISB ONTIME 60"), 100);
                _sendgpscommand(_prefix.concat(""), 100);
                break;
            case '-':
                _sendgpscommand("UNLOGALL COM1", 100);
                _sendgpscommand("UNLOGALL COM2", 100);
                _sendgpscommand("MODE ROVER", 100);
                _sendgpscommand(_prefix + "RANGECMPB ONTIME " + _rate, 100);
                _sendgpscommand(_prefix.concat("BESTPOSB ONTIME 60"), 100);
                _sendgpscommand(_prefix.concat("GPSEPHEMB ONTIME 60"), 100);
                _sendgpscommand(_prefix.concat("GLOEPHEMERISB ONTIME 60"), 100);
                _sendgpscommand(_prefix.concat(""), 100);
                break;
        }
        _sendsatelliteconfig();
        if (_sendconfig) {
            _sendgpscommand("SAVECONFIG", 200);
        } else {
            _sendgpscommand("UNLOGALL COM1", 100);
            _sendgpscommand("UNLOGALL COM2", 100);
        }
        return "";
    }

    public static CSBuilder _formatdistancetext(String _label, double _distance) throws Exception {
        // one color below 15 and another at 15 or more; distances over 1000 are divided by 1000
        // with the unit " kilomet", so 1500 shows "1.5 kilomet".
        int _color = _distance < 15.0 ? -16744448 : -2097152;
        String _unit;
        if (_distance > 1000.0) {
            _distance /= 1000.0;
            _unit = " kilomet";
        } else {
            _unit = "";
        }
        CSBuilder _builder = new CSBuilder();
        _builder.Initialize();
        // the label is plain and the number bold in the chosen color, with at most 2 decimals.
        return _builder.Typeface(TypefaceWrapper.DEFAULT).Append(BA.ObjectToCharSequence(_label)).Bold().Color(_color)
                .Append(BA.ObjectToCharSequence(Common.NumberFormat(_distance, 1, 2) + _unit)).PopAll();
    }

    public static String _updatemodelayout() throws Exception {
        // base shows the base panel with set-mode just below it and the radio option; rover hides
        // the panel and relabels the option; the third mode hides the option and selects phone
        // output.
        if (mostCurrent._radbase.getChecked()) {
            mostCurrent._panelbase.setVisible(true);
            mostCurrent._btnsetmode.setTop(mostCurrent._panelbase.getTop() + mostCurrent._panelbase.getHeight()
                    + Common.DipToCurrent(3));
            mostCurrent._radradio.setVisible(true);
            mostCurrent._radradio.setText(BA.ObjectToCharSequence("Radio"));
        } else {
            mostCurrent._panelbase.setVisible(false);
            mostCurrent._btnsetmode.setTop(mostCurrent._panelbase.getTop() - Common.DipToCurrent(2));
            if (mostCurrent._radrover.getChecked()) {
                mostCurrent._radradio.setText(BA.ObjectToCharSequence("M\u00e1y T\u00ednh + Phone"));
                mostCurrent._radradio.setVisible(true);
            } else {
                mostCurrent._radradio.setVisible(false);
                mostCurrent._radphone.setChecked(true);
            }
        }
        // the exit button always goes directly below the set-mode button.
        mostCurrent._btnexit.setTop(mostCurrent._btnsetmode.getTop() + mostCurrent._btnsetmode.getHeight());
        return "";
    }

    public static String _sendundulationconfig() throws Exception {
        switch (_gpsmode) {
            case '_':
                _sendgpscommand("UNDULATION EGM96", 100);
                break;
            case '-':
                _sendgpscommand("CONFIG UNDULATION AUTO", 100);
                break;
        }
        return "";
    }

    public static String _timer1_tick() throws Exception {
        // Timer1 ticks every 2 seconds, so a start of 18 shows 16, 14 and so on down to 2, then
        // stops at 0 after 9 ticks, about 18 seconds.
        if ((_countdown -= 2) > 0) {
            Common.ProgressDialogShow2(mostCurrent.activityBA,
                    BA.ObjectToCharSequence("" + BA.NumberToString(_countdown) + " gi\u00e2y ..."), false);
        } else {
            _timer1.setEnabled(false);
            // after the countdown, the '_' dialect gets its interface modes sent again.
            if (_gpsmode == '_') {
                _sendgpscommand("INTERFACEMODE COM1 AUTOMATIC AUTOMATIC ON", 100);
                _sendgpscommand("INTERFACEMODE COM2 AUTOMATIC AUTOMATIC ON", 100);
            }
            Common.ProgressDialogHide();
        }
        return "";
    }

    public static String _verserver_connected(boolean _connected) throws Exception {
        // a failed connection leaves everything as it is; on success replies collect in _verbuffer
        // until the server closes the stream.
        if (_connected) {
            _verbuffer.Initialize();
            _verstreams.Initialize(processBA, _versocket.getInputStream(), _versocket.getOutputStream(), "VerSvrStream");
        }
        return "";
    }

    public static String _versvrstream_newdata(byte[] _buffer) throws Exception {
        _verbuffer.Append(Common.BytesToString(_buffer, 0, _buffer.length, "windows-1252"));
        return "";
    }

    public static void _versvrstream_terminated() throws Exception {
        // the reply is read when the server ends the stream.
        ResumableSub_VerSvrStream_Terminated rsub = new ResumableSub_VerSvrStream_Terminated(null);
        rsub.resume(processBA, null);
    }

    public static String _showoperationpanel() throws Exception {
        mostCurrent._paneloper.setVisible(true);
        mostCurrent._panelconn.setVisible(false);
        return "";
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * handles one GGA sentence: fields 2 and 4 hold latitude and longitude as degrees and minutes,
     * fields 3 and 5 their hemispheres, and field 9 the height. Errors in parsing jump to state 21
     * through catchState and count as invalid. A valid result either asks to copy the position
     * into the fields or, while _posval_checking, shows its distance from the typed coordinates.
     */
    public static class ResumableSub_GGAProcess extends BA.ResumableSub {
        public ResumableSub_GGAProcess(main parent, String _ggaline) {
            this.parent = parent;
            this._ggaline = _ggaline;
        }

        main parent;
        String _ggaline;
        String[] _strarr = null;
        double _degrees = 0.0;
        double _minutes = 0.0;
        String _latitude = "";
        String _longitude = "";
        String _h = "";
        boolean _isvalid = false;
        int _msgres = 0;
        double _dlat = 0.0;
        double _dlong = 0.0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _strarr = Regex.Split(",", _ggaline);
                                _degrees = 0.0;
                                _minutes = 0.0;
                                _latitude = "";
                                _longitude = "";
                                _h = "";
                                _isvalid = false;
                                continue;
                            case 1:
                                state = 22;
                                catchState = 21;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 21;
                                continue;
                            case 4:
                                state = 19;
                                // all three numeric fields must be numbers; otherwise the sentence
                                // is invalid and a message is shown.
                                if (Common.IsNumber(_strarr[2]) && Common.IsNumber(_strarr[4])
                                        && Common.IsNumber(_strarr[9])) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                // degrees and minutes to decimal degrees
                                _degrees = Double.parseDouble(_strarr[2].substring(0, 2));
                                _minutes = Double.parseDouble(_strarr[2].substring(2));
                                _latitude = Common.NumberFormat2(_degrees + _minutes / 60.0, 1, 9, 9, false);
                                _degrees = Double.parseDouble(_strarr[4].substring(0, 3));
                                _minutes = Double.parseDouble(_strarr[4].substring(3));
                                _longitude = Common.NumberFormat2(_degrees + _minutes / 60.0, 1, 9, 9, false);
                                continue;
                            case 7:
                                state = 12;
                                // a hemisphere field equal to the tested value makes the
                                // coordinate negative.
                                if (_strarr[3].equals("")) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 12;
                                _latitude = BA.NumberToString(-Double.parseDouble(_latitude));
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 18;
                                if (_strarr[5].equals("")) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 18;
                                _longitude = BA.NumberToString(-Double.parseDouble(_longitude));
                                continue;
                            case 18:
                                state = 19;
                                _h = _strarr[9];
                                _isvalid = true;
                                continue;
                            case 19:
                                state = 22;
                                continue;
                            case 21:
                                state = 22;
                                catchState = 0;
                                _isvalid = false;
                                continue;
                            case 22:
                                state = 43;
                                catchState = 0;
                                if (_isvalid) {
                                    state = 24;
                                    continue;
                                }
                                state = 42;
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 40;
                                if (!_posval_checking) {
                                    state = 27;
                                    continue;
                                }
                                state = 33;
                                continue;
                            case 27:
                                state = 28;
                                Common.Msgbox2Async(BA.ObjectToCharSequence(""
                                        + _latitude + "\n  Long= " + _longitude + "" + _h
                                        + ""),
                                        BA.ObjectToCharSequence("T\u00ednh Here!"), "", "", "",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null), main.processBA, false);
                                // waits for the copy prompt; resume enters at state 44 with the
                                // button code, and only the positive button fills the fields.
                                Common.WaitFor("msgbox_result", main.processBA, this, null);
                                state = 44;
                                return;
                            case 28:
                                state = 31;
                                if (_msgres == DialogInterface.BUTTON_POSITIVE) {
                                    state = 30;
                                }
                                continue;
                            case 30:
                                state = 31;
                                main.mostCurrent._txtlat.setText(BA.ObjectToCharSequence(_latitude));
                                main.mostCurrent._txtlong.setText(BA.ObjectToCharSequence(_longitude));
                                main.mostCurrent._txth.setText(BA.ObjectToCharSequence(_h));
                                continue;
                            case 31:
                                state = 40;
                                continue;
                            case 33:
                                state = 34;
                                _dlat = 0.0;
                                _dlong = 0.0;
                                continue;
                            case 34:
                                state = 39;
                                catchState = 38;
                                state = 36;
                                continue;
                            case 36:
                                state = 39;
                                catchState = 38;
                                // the typed coordinates must parse; a failure jumps to state 38
                                // and shows the invalid-input message.
                                _dlat = Double.parseDouble(main.mostCurrent._txtlat.getText());
                                _dlong = Double.parseDouble(main.mostCurrent._txtlong.getText());
                                // differences converted to meters
                                _dlat = (_dlat - Double.parseDouble(_latitude)) * 110650.0;
                                // a difference of 0.0001 degrees in both gives 11.065 m and 10.755
                                // m, so sqrt(122.43 + 115.67) is about 15.43 m.
                                _dlong = (_dlong - Double.parseDouble(_longitude)) * 107550.0;
                                _showmessagebox(BA.ObjectToString(_formatdistancetext("",
                                        Common.Sqrt(_dlat * _dlat + _dlong * _dlong))),
                                        "");
                                continue;
                            case 38:
                                state = 39;
                                catchState = 0;
                                _showmessagebox("D\u1eef li\u1ec7u Lat-Long Nh\u1eadp kh\u00f4ng h\u1ee3p l\u00fd!", "");
                                continue;
                            case 39:
                                state = 40;
                                catchState = 0;
                                continue;
                            case 40:
                                state = 43;
                                continue;
                            case 42:
                                state = 43;
                                _showmessagebox("", "");
                                continue;
                            case 43:
                                state = -1;
                                continue;
                            case 44:
                                state = 28;
                                _msgres = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // with no catch target the exception goes to the caller; otherwise the flow
                    // moves to the catch state and the exception is recorded.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * reset flow: with no link it returns at once; otherwise it asks for confirmation, then stops
     * output when the device check is negative or sends FRESET, and in both cases starts the
     * 18-second Timer1 countdown with a progress dialog.
     */
    public static class ResumableSub_mnuFReset_Click extends BA.ResumableSub {
        public ResumableSub_mnuFReset_Click(main parent) {
            this.parent = parent;
        }

        main parent;
        int _msgres = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        if (!_gpsready) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        Common.Msgbox2Async(BA.ObjectToCharSequence(""),
                                BA.ObjectToCharSequence(""),
                                "", "", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null), main.processBA, false);
                        // waits for the confirmation; resume enters at state 17 with the button
                        // code.
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 17;
                        return;
                    case 7:
                        state = 16;
                        if (_msgres == DialogInterface.BUTTON_POSITIVE) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = 15;
                        if (_fixstatus < 0) {
                            state = 12;
                            continue;
                        }
                        state = 14;
                        continue;
                    case 12:
                        state = 15;
                        _stopgpsoutput();
                        continue;
                    case 14:
                        state = 15;
                        _sendgpscommand("FRESET", 100);
                        continue;
                    case 15:
                        state = 16;
                        _countdown = 18;
                        Common.ProgressDialogShow2(main.mostCurrent.activityBA,
                                BA.ObjectToCharSequence("" + BA.NumberToString(_countdown) + " gi\u00e2y"), false);
                        _timer1.setEnabled(true);
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 7;
                        _msgres = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * shows one message box and ends when its result arrives; callers are not held up by it.
     */
    public static class ResumableSub_ShowMessageBox extends BA.ResumableSub {
        public ResumableSub_ShowMessageBox(main parent, String _message, String _title) {
            this.parent = parent;
            this._message = _message;
            this._title = _title;
        }

        main parent;
        String _message;
        String _title;
        int _msgres = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_message), BA.ObjectToCharSequence(_title), main.processBA);
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _msgres = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * version check: reads the "ConfigVerCur:" value up to the next line feed and, when it is
     * above the installed version code, offers to open the app's store page. Any parse error sets
     * -1 and shows nothing.
     */
    public static class ResumableSub_VerSvrStream_Terminated extends BA.ResumableSub {
        public ResumableSub_VerSvrStream_Terminated(main parent) {
            this.parent = parent;
        }

        main parent;
        String _s = "";
        int _p1 = 0;
        int _p2 = 0;
        int _msgres = 0;
        IntentWrapper _googleplay = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _s = "";
                                _p1 = 0;
                                _p2 = 0;
                                continue;
                            case 1:
                                state = 22;
                                catchState = 21;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 21;
                                // the socket is closed first; the whole reply is already in the
                                // buffer.
                                _versocket.Close();
                                _p1 = (_s = _verbuffer.ToString()).indexOf("ConfigVerCur:");
                                continue;
                            case 4:
                                state = 19;
                                if (_p1 >= 0) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                _p2 = _s.indexOf(BA.ObjectToString(Common.Chr(10)), _p1 + 1);
                                continue;
                            case 7:
                                state = 18;
                                if (_p2 > 0) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                // +13 skips "ConfigVerCur:", so "ConfigVerCur:57" followed by a
                                // line feed gives 57.
                                _p1 = (int) Double.parseDouble(_s.substring(_p1 + 13, _p2));
                                continue;
                            case 10:
                                state = 17;
                                if (_p1 > B4AApplication.getVersionCode()) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                Common.Msgbox2Async(BA.ObjectToCharSequence(""),
                                        BA.ObjectToCharSequence(""),
                                        "", "", "",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null), main.processBA, false);
                                // waits for the answer; resume enters at state 23 with the button
                                // code, and only the positive button starts the view intent.
                                Common.WaitFor("msgbox_result", main.processBA, this, null);
                                state = 23;
                                return;
                            case 13:
                                state = 16;
                                if (_msgres == DialogInterface.BUTTON_POSITIVE) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 16;
                                (_googleplay = new IntentWrapper())
                                        .Initialize("android.intent.action.VIEW",
                                        "market://details?id=com.valmenia.SQ_GNSS_Config");
                                Common.StartActivity(main.processBA, _googleplay.getObject());
                                continue;
                            case 16:
                                state = 17;
                                continue;
                            case 17:
                                state = 18;
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 22;
                                continue;
                            case 21:
                                state = 22;
                                catchState = 0;
                                _p1 = -1;
                                continue;
                            case 22:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 23:
                                state = 13;
                                _msgres = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * record of a file's directory, name, link and validity flag; Initialize sets every field to
     * its empty default.
     */
    public static class _urifilelink {
        public String Dir;
        public String FileName;
        public boolean IsInitialized;
        public String URILink;
        public boolean isValid;

        public void Initialize() {
            IsInitialized = true;
            URILink = "";
            Dir = "";
            FileName = "";
            isValid = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
