/*
 * Shared helpers and state: matching a Bluetooth device name against a configured suffix,
 * converting paths to and from a stored prefix, checking numeric text fields, and measuring action
 * bar and status bar heights on newer Android versions. _process_globals resets the static fields
 * and creates the shared ByteConverter. _pathprefix and _devicenamesuffix start empty here, and
 * the path and name helpers depend on their values. _set_actionbar_statusbar_height also stores
 * the SDK level and both heights in static fields for later reads.
 */
package com.valmenia.SQ_GNSS_Config;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

public class modglobal {
	private static modglobal mostCurrent = new modglobal();
    
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public Common __c = null;
public static String _pathprefix = "";
public static String _devicenamesuffix = "";
public static String _matcheddevicename = "";
/**
 * Name and MAC pair for one Bluetooth device.
 */
public static class _bluetoothdevice{
public boolean IsInitialized;
public String Name;
public String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String _scratchtext = "";
public static String _scratchvalue = "";
public static ByteConverter _vconv = null;
public static int _sdkversion = 0;
public static int _statusbarheight = 0;
public static int _actionbarheight = 0;
public com.valmenia.SQ_GNSS_Config.main _main = null;
public com.valmenia.SQ_GNSS_Config.actbasecoords _actbasecoords = null;
public com.valmenia.SQ_GNSS_Config.actgrid _actgrid = null;
public com.valmenia.SQ_GNSS_Config.actdatum _actdatum = null;
public com.valmenia.SQ_GNSS_Config.statemanager _statemanager = null;
public com.valmenia.SQ_GNSS_Config.actfilebrowser _actfilebrowser = null;
public com.valmenia.SQ_GNSS_Config.modcs _modcs = null;
/**
 * Records the name before comparing, so _matcheddevicename holds the last name checked whether or
 * not it matched. The suffix needs at least two characters, because a shorter one makes substring
 * throw. Example: suffix "xxABC" compares "ABC", so "Rover-ABC" matches.
 */
public static boolean  _matchesdevicename(BA ba,modglobal._bluetoothdevice _btd) throws Exception{
_matcheddevicename = _btd.Name;
// the first two characters of the suffix are not compared
if (_btd.Name.endsWith(_devicenamesuffix.substring((int) (2)))) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Removes every occurrence of the prefix, not only a leading one. Example: with prefix
 * "/storage/card", "/storage/card/logs" becomes "/logs" and the prefix alone becomes "/". An empty
 * _pathprefix leaves the path unchanged.
 */
public static String _strippathprefix(BA ba,String _path) throws Exception{
String _relative = "";
if ((_path).equals("")) { 
return "";
 };
_relative = _path.replace(_pathprefix,"");
if ((_relative).equals("")) { 
return "/";
 }else {
return _relative;
 }
}
/**
 * Inverse of _strippathprefix for relative paths: "/logs" becomes the prefix followed by "/logs".
 * No separator is added, so the path must bring its own leading slash.
 */
public static String _addpathprefix(BA ba,String _path) throws Exception{
return (_pathprefix+_path);
}
/**
 * Keeps the path from the first "/Android/data/" onward, so
 * "/storage/emulated/0/Android/data/pkg/f" becomes "/Android/data/pkg/f". A path without that
 * segment is returned unchanged.
 */
public static String _androiddatapath(BA ba,String _path) throws Exception{
int _idx = 0;
_idx = 0;
_idx = _path.indexOf("/Android/data/");
if (_idx>=0) { 
_path = _path.substring(_idx);
 };
return _path;
}
// a number field of a settings screen; else a message names the field
public static boolean  _isnumberfield(BA ba,anywheresoftware.b4a.objects.EditTextWrapper _txt,String _label) throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txt.getText())) { 
return anywheresoftware.b4a.keywords.Common.True;};
// MsgboxAsync does not wait, so False is returned while the message is still showing.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Giá trị không hợp lệ: "+_label),BA.ObjectToCharSequence("Lỗi"),ba);
return anywheresoftware.b4a.keywords.Common.False;
}
public static String _process_globals() throws Exception{
_pathprefix = "";
_matcheddevicename = "";
_scratchtext = "";
_devicenamesuffix = "";
_scratchvalue = "";
// One ByteConverter instance shared through _vconv.
_vconv = new ByteConverter();
_sdkversion = 0;
_statusbarheight = 0;
_actionbarheight = 0;
return "";
}
public static int  _set_actionbar_statusbar_height(BA ba) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
anywheresoftware.b4j.object.JavaObject _actionbar = null;
anywheresoftware.b4j.object.JavaObject _resources = null;
int _resourceid = 0;
_p = new anywheresoftware.b4a.phone.Phone();
// Stored for other code to read; below SDK 35 the method returns 0 and leaves both height fields
// as they were.
_sdkversion = _p.getSdkVersion();
// heights are only measured from SDK 35 on
if (_sdkversion<35) { 
return (int) (0);
 };
_ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(ba.processBA!= null ? ba.processBA : ba);
_actionbarheight = (int) (0);
_actionbar = new anywheresoftware.b4j.object.JavaObject();
// getActionBar is called by reflection. When it returns null the wrapper stays uninitialized, and
// the action bar height stays 0.
_actionbar = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctx.RunMethod("getActionBar",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
if (_actionbar.IsInitialized()) { 
_actionbarheight = (int) (BA.ObjectToNumber(_actionbar.RunMethod("getHeight",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
 };
_statusbarheight = (int) (0);
_resources = new anywheresoftware.b4j.object.JavaObject();
_resources = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctx.RunMethod("getResources",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_resourceid = 0;
// getIdentifier returns 0 when the resource is absent, which selects the 24 dip fallback scaled to
// the screen density.
_resourceid = (int) (BA.ObjectToNumber(_resources.RunMethod("getIdentifier",new Object[]{(Object)("status_bar_height"),(Object)("dimen"),(Object)("android")})));
if (_resourceid>0) { 
_statusbarheight = (int) (BA.ObjectToNumber(_resources.RunMethod("getDimensionPixelSize",new Object[]{(Object)(_resourceid)})));
 }else {
_statusbarheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24));
 };
// the action bar height if there is one, else the status bar height
return (int) (_actionbarheight == 0 ? _statusbarheight : _actionbarheight);
}
}
