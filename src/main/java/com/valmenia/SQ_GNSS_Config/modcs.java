/*
 * Holds coordinate settings: a projection grid (central meridian, origin latitude, false easting
 * and northing, scale factor) and a datum given by ellipsoid axes and seven shift parameters, plus
 * small planar geometry helpers. _process_globals must run first, because it builds the reference
 * ellipsoid and the two datum records whose values _loadsettings uses as defaults. _loadsettings
 * fills the static fields from the settings store, and _savesettings writes all of them back and
 * then asks the store to persist. The point helpers treat LongX and LatY as plane coordinates, and
 * a _bearingdegrees result can be wrapped into range with _angle_correct.
 */
package com.valmenia.SQ_GNSS_Config;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class modcs {
	/**
	 * The static settings methods reach the settings store through this instance's _statemanager
	 * field, so that field must be set before they run.
	 */
	private static modcs mostCurrent = new modcs();
    
	/**
	 * Always throws; the module is used only through its static members.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public Common __c = null;
/**
 * Value type for a planar point; bearings below are measured from the LatY axis toward the LongX
 * axis.
 */
public static class _point{
public boolean IsInitialized;
public double LatY;
public double LongX;
public void Initialize() {
IsInitialized = true;
LatY = 0;
LongX = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Ellipsoid described by its two semi-axes only.
 */
public static class _ellipsoid{
public boolean IsInitialized;
public double SemiMajorAxis;
public double SemiMinorAxis;
public void Initialize() {
IsInitialized = true;
SemiMajorAxis = 0;
SemiMinorAxis = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Datum record holding an ellipsoid, translations DX/DY/DZ, scale DS and rotations RX/RY/RZ.
 * Initialize gives it a fresh zero ellipsoid, whereas _process_globals assigns the shared
 * _baseellipsoid instead.
 */
public static class _datum{
public boolean IsInitialized;
public String Name;
public modcs._ellipsoid Ellipsoid;
public double DX;
public double DY;
public double DZ;
public double DS;
public double RX;
public double RY;
public double RZ;
public void Initialize() {
IsInitialized = true;
Name = "";
Ellipsoid = new modcs._ellipsoid();
DX = 0;
DY = 0;
DZ = 0;
DS = 0;
RX = 0;
RY = 0;
RZ = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Built in _process_globals; both datum records point at this one object, so editing its axes
 * changes both.
 */
public static modcs._ellipsoid _baseellipsoid = null;
public static modcs._datum _identitydatum = null;
public static modcs._datum _shifteddatum = null;
/**
 * Working copy of the settings, filled by _loadsettings and written by _savesettings. These are
 * separate from the datum records, so loading never changes _shifteddatum.
 */
public static String _gridname = "";
public static double _centralmeridian = 0;
public static double _latorigin = 0;
public static double _falseeasting = 0;
public static double _falsenorthing = 0;
public static double _gridfactor = 0;
public static String _datumname = "";
public static double _ellipsoidsemimajoraxis = 0;
public static double _ellipsoidsemiminoraxis = 0;
public static double _datumdx = 0;
public static double _datumdy = 0;
public static double _datumdz = 0;
public static double _datumds = 0;
public static double _datumrx = 0;
public static double _datumry = 0;
public static double _datumrz = 0;
public com.valmenia.SQ_GNSS_Config.main _main = null;
public com.valmenia.SQ_GNSS_Config.actbasecoords _actbasecoords = null;
public com.valmenia.SQ_GNSS_Config.actgrid _actgrid = null;
public com.valmenia.SQ_GNSS_Config.actdatum _actdatum = null;
public com.valmenia.SQ_GNSS_Config.modglobal _modglobal = null;
public com.valmenia.SQ_GNSS_Config.statemanager _statemanager = null;
public com.valmenia.SQ_GNSS_Config.actfilebrowser _actfilebrowser = null;
public static double _angle_correct(BA ba,double _angle) throws Exception{
// normalizes the angle into [0, 360)
while (_angle>=360) {
// Example: 725 becomes 365 and then 5 after two passes.
_angle = _angle-360;
 }
;
while (_angle<0) {
// Example: -30 becomes 330, and a bearing of -90 from _bearingdegrees becomes 270.
_angle = _angle+360;
 }
;
return _angle;
}
/**
 * The result lies in (-180, 180]. With p1 at (0,0) and p2 at LongX 3, LatY 4, ATan2(3,4) is 0.6435
 * rad, which times 180/pi is 36.87 degrees. A step in negative LongX only gives -90, which
 * _angle_correct turns into 270.
 */
public static double _bearingdegrees(BA ba,modcs._point _p1,modcs._point _p2) throws Exception{
// ATan2 gives radians clockwise from north; the factor converts to degrees
return (anywheresoftware.b4a.keywords.Common.ATan2(_p2.LongX-_p1.LongX,_p2.LatY-_p1.LatY)*57.29577951308232);
}
/**
 * Straight-line Euclidean distance in the coordinates' own units, with no ellipsoid involved;
 * (0,0) to (3,4) gives sqrt(9+16) = 5.
 */
public static double _pointdistance(BA ba,modcs._point _p1,modcs._point _p2) throws Exception{
return anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power(_p1.LongX-_p2.LongX,2)+anywheresoftware.b4a.keywords.Common.Power(_p1.LatY-_p2.LatY,2));
}
public static String _process_globals() throws Exception{
// These axes give a flattening of (6378137 - 6356752.3142) / 6378137, about 1/298.26.
_baseellipsoid = new modcs._ellipsoid();
_baseellipsoid.SemiMajorAxis = 6378137;
_baseellipsoid.SemiMinorAxis = 6.3567523142E+6;
_identitydatum = new modcs._datum();
_identitydatum.Name = main.decodeString(new byte[]{},802900);
_identitydatum.Ellipsoid = _baseellipsoid;
_identitydatum.DX = 0;
_identitydatum.DY = 0;
_identitydatum.DZ = 0;
_identitydatum.DS = 0;
_identitydatum.RX = 0;
_identitydatum.RY = 0;
_identitydatum.RZ = 0;
// seven-parameter shift (translation, scale, rotation) on the same ellipsoid
_shifteddatum = new modcs._datum();
_shifteddatum.Name = main.decodeString(new byte[]{},754579);
_shifteddatum.Ellipsoid = _baseellipsoid;
// These shift values are the defaults that _loadsettings falls back to for the Datum* keys.
_shifteddatum.DX = 191.90441429;
_shifteddatum.DY = 39.30318279;
_shifteddatum.DZ = 111.45032835;
_shifteddatum.DS = -0.25290628;
_shifteddatum.RX = 0.00928836;
_shifteddatum.RY = -0.01975479;
_shifteddatum.RZ = 0.00427372;
// Resets the working settings to zero or empty; real values arrive only when _loadsettings runs.
_gridname = "";
_centralmeridian = 0;
_latorigin = 0;
_falseeasting = 0;
_falsenorthing = 0;
_gridfactor = 0;
_datumname = "";
_ellipsoidsemimajoraxis = 0;
_ellipsoidsemiminoraxis = 0;
_datumdx = 0;
_datumdy = 0;
_datumdz = 0;
_datumds = 0;
_datumrx = 0;
_datumry = 0;
_datumrz = 0;
return "";
}
/**
 * Reads each key with a default. Numeric keys go through Double.parseDouble, so a stored
 * non-numeric string throws NumberFormatException and stops loading at that key, leaving later
 * fields unchanged. The ellipsoid and datum defaults come from _baseellipsoid and _shifteddatum,
 * so _process_globals must have run first.
 */
public static String _loadsettings(BA ba) throws Exception{
_gridname = mostCurrent._statemanager._getsetting(ba,"GridName","");
_centralmeridian = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"CentralMeridian","105.75")));
_latorigin = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"LatOrigin","0")));
_falseeasting = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"GridFalseEast","500000")));
_falsenorthing = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"GridFalseNorth","0")));
_gridfactor = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"GridFactor",BA.NumberToString(0.9999))));
_datumname = mostCurrent._statemanager._getsetting(ba,"DatumName","VN2000 Datum");
_ellipsoidsemimajoraxis = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"EllipsoidSemiMajorAxis",BA.NumberToString(_baseellipsoid.SemiMajorAxis))));
_ellipsoidsemiminoraxis = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"EllipsoidSemiMinorAxis",BA.NumberToString(_baseellipsoid.SemiMinorAxis))));
_datumdx = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumDX",BA.NumberToString(_shifteddatum.DX))));
_datumdy = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumDY",BA.NumberToString(_shifteddatum.DY))));
_datumdz = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumDZ",BA.NumberToString(_shifteddatum.DZ))));
_datumds = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumDS",BA.NumberToString(_shifteddatum.DS))));
_datumrx = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumRX",BA.NumberToString(_shifteddatum.RX))));
_datumry = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumRY",BA.NumberToString(_shifteddatum.RY))));
_datumrz = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(ba,"DatumRZ",BA.NumberToString(_shifteddatum.RZ))));
return "";
}
/**
 * Writes every working field back under the same keys that _loadsettings reads. Numbers are
 * converted with NumberToString so they parse again on load.
 */
public static String  _savesettings(BA ba) throws Exception{
mostCurrent._statemanager._setsetting(ba,"GridName",_gridname);
mostCurrent._statemanager._setsetting(ba,"CentralMeridian",BA.NumberToString(_centralmeridian));
mostCurrent._statemanager._setsetting(ba,"LatOrigin",BA.NumberToString(_latorigin));
mostCurrent._statemanager._setsetting(ba,"GridFalseEast",BA.NumberToString(_falseeasting));
mostCurrent._statemanager._setsetting(ba,"GridFalseNorth",BA.NumberToString(_falsenorthing));
mostCurrent._statemanager._setsetting(ba,"GridFactor",BA.NumberToString(_gridfactor));
mostCurrent._statemanager._setsetting(ba,"DatumName",_datumname);
mostCurrent._statemanager._setsetting(ba,"EllipsoidSemiMajorAxis",BA.NumberToString(_ellipsoidsemimajoraxis));
mostCurrent._statemanager._setsetting(ba,"EllipsoidSemiMinorAxis",BA.NumberToString(_ellipsoidsemiminoraxis));
mostCurrent._statemanager._setsetting(ba,"DatumDX",BA.NumberToString(_datumdx));
mostCurrent._statemanager._setsetting(ba,"DatumDY",BA.NumberToString(_datumdy));
mostCurrent._statemanager._setsetting(ba,"DatumDZ",BA.NumberToString(_datumdz));
mostCurrent._statemanager._setsetting(ba,"DatumDS",BA.NumberToString(_datumds));
mostCurrent._statemanager._setsetting(ba,"DatumRX",BA.NumberToString(_datumrx));
mostCurrent._statemanager._setsetting(ba,"DatumRY",BA.NumberToString(_datumry));
mostCurrent._statemanager._setsetting(ba,"DatumRZ",BA.NumberToString(_datumrz));
// Runs only after all sixteen values have been set, so the store persists them together.
mostCurrent._statemanager._savesettings(ba);
return "";
}
}
