/*
 * Keeps key/value settings in one map that is read lazily from settings.map in the internal
 * directory, changed in memory by _setsetting and written back only by _savesettings.
 * _rememberpage and _restorestate copy the state of a screen's tagged EditText, CompoundButton and
 * Spinner views into and out of that map through the recursive _walkviews. A timestamp key written
 * with each page lets a later restore be skipped once it is too old. _storedevice turns a
 * colon-separated hex address into an uppercase hex suffix and keeps it in modglobal.
 */
package com.valmenia.SQ_GNSS_Config;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class statemanager {
	private static statemanager mostCurrent = new statemanager();
    
	/**
	 * Every member of this module is static, so there is no instance to return and this always
	 * throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public Common __c = null;
public static Map _settings = null;
public com.valmenia.SQ_GNSS_Config.main _main = null;
public com.valmenia.SQ_GNSS_Config.actbasecoords _actbasecoords = null;
public com.valmenia.SQ_GNSS_Config.actgrid _actgrid = null;
public com.valmenia.SQ_GNSS_Config.actdatum _actdatum = null;
public com.valmenia.SQ_GNSS_Config.modglobal _modglobal = null;
public com.valmenia.SQ_GNSS_Config.actfilebrowser _actfilebrowser = null;
public com.valmenia.SQ_GNSS_Config.modcs _modcs = null;
public static String _process_globals() throws Exception{
// read again from the file on first use
_settings = null;
return "";
}
/**
 * Later calls return the cached map. A missing file gives an empty map, so reads fall back to
 * their defaults until something is stored.
 */
private static Map _loadedsettings() throws Exception{
if (_settings == null) { 
if (File.Exists(File.getDirInternal(),"settings.map")) { 
_settings = File.ReadMap(File.getDirInternal(),"settings.map");
 }else {
_settings = new Map();
_settings.Initialize();
 };
 };
return _settings;
}
public static String  _getsetting(BA ba,String _key,String _default) throws Exception{
return BA.ObjectToString(_loadedsettings().GetDefault(_key,_default));
}
/**
 * This changes only the in-memory map; nothing reaches the file until _savesettings runs.
 */
public static String  _setsetting(BA ba,String _key,String _value) throws Exception{
_loadedsettings().Put(_key,_value);
return "";
}
public static String  _savesettings(BA ba) throws Exception{
File.WriteMap(File.getDirInternal(),"settings.map",_loadedsettings());
return "";
}
public static String  _rememberpage(BA ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _pagename) throws Exception{
_walkviews(ba,(android.view.ViewGroup) _activity.getObject(),_pagename+".",Common.False);
// The page's timestamp is stored in milliseconds under the page name plus "@", so page "actgrid"
// gives the key "actgrid@", which _restorestate reads back.
_setsetting(ba,_pagename+"@",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow()));
return "";
}
public static String  _restorestate(BA ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _pagename,int _validminutes) throws Exception{
// 0 means no age limit
if (_validminutes>0 && anywheresoftware.b4a.keywords.DateTime.getNow()-Long.parseLong(_getsetting(ba,_pagename+"@","0"))>_validminutes*60000L) { 
// A limit of 30 minutes is 1,800,000 ms, and the L keeps that product a long. A page that was
// never stamped reads as 0, so it always counts as too old when a limit is set.
return "";
 };
_walkviews(ba,(android.view.ViewGroup) _activity.getObject(),_pagename+".",Common.True);
return "";
}
private static void _walkviews(BA ba,android.view.ViewGroup _parent,String _prefix,boolean _restore) throws Exception{
// a view's name is its tag; text, checked state and selected index are kept under prefix + name
for (int _i = 0; _i < _parent.getChildCount(); _i++) {
android.view.View _v = _parent.getChildAt(_i);
// A view without a String tag gets an empty key and is neither saved nor restored, but a group
// among such views is still searched. Prefix "actgrid." with tag "txtfalseeast" gives the key
// "actgrid.txtfalseeast".
String _key = _v.getTag() instanceof String ? _prefix+_v.getTag() : "";
boolean _kept = !(_key).equals("") && _loadedsettings().ContainsKey(_key);
String _value = _kept ? _getsetting(ba,_key,"") : "";
if (_v instanceof android.widget.EditText) { 
if (_restore) { if (_kept) { ((android.widget.EditText) _v).setText(_value);} }
else if (!(_key).equals("")) { _setsetting(ba,_key,((android.widget.EditText) _v).getText().toString());};
}else if (_v instanceof android.widget.CompoundButton) { 
// Any stored value other than "true" unchecks the button.
if (_restore) { if (_kept) { ((android.widget.CompoundButton) _v).setChecked((_value).equals("true"));} }
else if (!(_key).equals("")) { _setsetting(ba,_key,String.valueOf(((android.widget.CompoundButton) _v).isChecked()));};
}else if (_v instanceof android.widget.Spinner) { 
// A Spinner is itself a ViewGroup, so it has to be matched before the group branch below, or its
// item views would be walked instead.
android.widget.Spinner _spn = (android.widget.Spinner) _v;
// An index outside 0..count-1 is ignored, so a list that has since become shorter keeps its
// current selection.
if (_restore) { if (_kept && Integer.parseInt(_value)>=0 && Integer.parseInt(_value)<_spn.getCount()) { _spn.setSelection(Integer.parseInt(_value));} }
else if (!(_key).equals("")) { _setsetting(ba,_key,BA.NumberToString(_spn.getSelectedItemPosition()));};
}else if (_v instanceof android.view.ViewGroup) { 
_walkviews(ba,(android.view.ViewGroup) _v,_prefix,_restore);
 };
}
}
public static String  _decodevalue(BA ba,String _value) throws Exception{
// hex digits, ":" skipped, one character per byte
return modglobal._vconv.StringFromBytes(modglobal._vconv.HexToBytes(_value.replace(":","")),"ISO-8859-1");
}
public static String  _lookupsuffix(BA ba,String _id) throws Exception{
// Keeps the last four characters, one per byte, as eight uppercase hex digits. The id needs at
// least four characters or substring throws.
return modglobal._vconv.HexFromBytes(modglobal._vconv.StringToBytes(_id.substring(_id.length()-4),"ISO-8859-1")).toUpperCase();
}
public static String  _storedevice(BA ba,String _mac) throws Exception{
// "AA:BB:CC:DD:EE:FF" decodes to six characters and yields the suffix "CCDDEEFF".
modglobal._devicenamesuffix = _lookupsuffix(ba,_decodevalue(ba,_mac));
return "";
}
}
