/*
 * Holds one point as latitude and longitude in degrees, ellipsoidal height and its datum, and
 * converts it between datums in place. Once _initialize has set the four values, _convertodatum
 * sends every conversion through modcs._identitydatum. A source datum other than the identity
 * datum is first shifted there with its own parameters negated, and then shifted out with the
 * target's parameters. Each shift in _transformdatum goes from geodetic to geocentric on the
 * current ellipsoid, applies a seven-parameter transform, returns to geodetic on the target's
 * ellipsoid and overwrites all four fields.
 */
package com.valmenia.SQ_GNSS_Config;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class coord_latlong extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it; it is filled from the class on the first initialization
     * and reused after that.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only once, then resets the fields through _class_globals, by
     * reflection in shell mode and otherwise by raising the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valmenia.SQ_GNSS_Config.coord_latlong");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", coord_latlong.class).invoke(this, new Object[] {null});
        }
        else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public double _latitude = 0;
public double _longitude = 0;
public double _height = 0;
public com.valmenia.SQ_GNSS_Config.modcs._datum _datum = null;
public com.valmenia.SQ_GNSS_Config.main _main = null;
public com.valmenia.SQ_GNSS_Config.actbasecoords _actbasecoords = null;
public com.valmenia.SQ_GNSS_Config.actgrid _actgrid = null;
public com.valmenia.SQ_GNSS_Config.actdatum _actdatum = null;
public com.valmenia.SQ_GNSS_Config.modglobal _modglobal = null;
public com.valmenia.SQ_GNSS_Config.statemanager _statemanager = null;
public com.valmenia.SQ_GNSS_Config.actfilebrowser _actfilebrowser = null;
public com.valmenia.SQ_GNSS_Config.modcs _modcs = null;
public String  _class_globals() throws Exception{
_latitude = 0;
_longitude = 0;
_height = 0;
_datum = new com.valmenia.SQ_GNSS_Config.modcs._datum();
return "";
}
/**
 * Call this before any conversion, because it creates the BA; _d is stored as a reference, not
 * copied, and _h uses the ellipsoid axes' length unit.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,double _lat,double _lon,double _h,com.valmenia.SQ_GNSS_Config.modcs._datum _d) throws Exception{
innerInitialize(_ba);
_latitude = _lat;
_longitude = _lon;
_height = _h;
_datum = _d;
return "";
}
public String  _transformdatum(com.valmenia.SQ_GNSS_Config.modcs._datum _targetdatum,boolean _toastowgs) throws Exception{
double _latrad = 0;
double _lonrad = 0;
double _h = 0;
double _a = 0;
double _b = 0;
double _sinlat = 0;
double _coslat = 0;
double _sinlon = 0;
double _coslon = 0;
double _e2 = 0;
double _n = 0;
double _x = 0;
double _y = 0;
double _z = 0;
com.valmenia.SQ_GNSS_Config.modcs._datum _paramdatum = null;
double _dfactor = 0;
double _rx = 0;
double _ry = 0;
double _rz = 0;
double _scale = 0;
double _dx = 0;
double _dy = 0;
double _dz = 0;
double _x2 = 0;
double _y2 = 0;
double _z2 = 0;
double _p = 0;
double _r = 0;
double _ep2b = 0;
double _zeta = 0;
double _psi = 0;
double _lambda = 0;
double _phi = 0;
double _lambdanew = 0;
double _sinphi = 0;
double _nnew = 0;
double _hnew = 0;
_latrad = _toradians(_latitude);
_lonrad = _toradians(_longitude);
_h = _height;
_a = _datum.Ellipsoid.SemiMajorAxis;
_b = _datum.Ellipsoid.SemiMinorAxis;
// geodetic coordinates to geocentric (ECEF) coordinates
_sinlat = __c.Sin(_latrad);
_coslat = __c.Cos(_latrad);
_sinlon = __c.Sin(_lonrad);
_coslon = __c.Cos(_lonrad);
// First eccentricity squared; for example, a=6378137 and b=6356752.314 give about 0.00669438.
_e2 = (_a*_a-_b*_b)/(double)(_a*_a);
// Prime vertical radius of curvature; it equals a at the equator and grows toward the poles.
_n = _a/(double)__c.Sqrt(1-_e2*_sinlat*_sinlat);
_x = (_n+_h)*_coslat*_coslon;
_y = (_n+_h)*_coslat*_sinlon;
_z = (_n*(1-_e2)+_h)*_sinlat;
// seven-parameter shift: the current datum's parameters reversed towards WGS84, else the target's as given
if (_toastowgs) { 
_paramdatum = _datum;
// Negating every parameter runs the current datum's shift backwards; _convertodatum passes the
// identity datum as the target in this case, so that ellipsoid is used below.
_dfactor = -1;
}else {
_paramdatum = _targetdatum;
_dfactor = 1;
 };
_dx = _paramdatum.DX*_dfactor;
_dy = _paramdatum.DY*_dfactor;
_dz = _paramdatum.DZ*_dfactor;
// Rotations are held in arc seconds, so 3600 becomes 1 degree, about 0.01745 rad.
_rx = _toradians(_paramdatum.RX*_dfactor/(double)3600);
_ry = _toradians(_paramdatum.RY*_dfactor/(double)3600);
_rz = _toradians(_paramdatum.RZ*_dfactor/(double)3600);
// DS is in parts per million: DS=2 gives 1.000002, or 0.999998 when reversed.
_scale = 1+_paramdatum.DS*_dfactor/(double)1e6;
// Small-angle rotation applied to the scaled point, followed by the translation.
_x2 = _dx+_scale*(_x+_rz*_y-_ry*_z);
_y2 = _dy+_scale*(-_rz*_x+_y+_rx*_z);
_z2 = _dz+_scale*(_ry*_x-_rx*_y+_z);
// geocentric back to geodetic coordinates on the target's ellipsoid (Bowring's method)
_a = _targetdatum.Ellipsoid.SemiMajorAxis;
_b = _targetdatum.Ellipsoid.SemiMinorAxis;
_e2 = (_a*_a-_b*_b)/(double)(_a*_a);
_p = __c.Sqrt(_x2*_x2+_y2*_y2);
_r = __c.Sqrt(_p*_p+_z2*_z2);
// second eccentricity squared times the semi-minor axis
_ep2b = (_a*_a-_b*_b)/(double)(_b*_b)*_b;
// Tangent of the parametric latitude; _psi and _lambda below are its sine and cosine.
_zeta = (_b*_z2)/(double)(_a*_p)*(1+_ep2b/(double)_r);
_psi = _zeta/(double)__c.Sqrt(1+_zeta*_zeta);
_lambda = _psi/(double)_zeta;
_phi = __c.ATan2(_z2+_ep2b*_psi*_psi*_psi,_p-_e2*_a*_lambda*_lambda*_lambda);
// Longitude in the range -pi to pi; the ellipsoid does not affect it.
_lambdanew = __c.ATan2(_y2,_x2);
_sinphi = __c.Sin(_phi);
_nnew = _a/(double)__c.Sqrt(1-_e2*_sinphi*_sinphi);
// Gives the height without dividing by cos(phi), so it stays defined near the poles.
_hnew = _p*__c.Cos(_phi)+_z2*_sinphi-_a*_a/(double)_nnew;
_latitude = _todegrees(_phi);
_longitude = _todegrees(_lambdanew);
_height = _hnew;
// All four fields now describe the same point on _targetdatum, so the next call starts from here.
_datum = _targetdatum;
return "";
}
/**
 * Each step whose end is already the identity datum is skipped, so converting from the identity
 * datum to itself leaves the point unchanged.
 */
public String  _convertodatum(com.valmenia.SQ_GNSS_Config.modcs._datum _targetdatum) throws Exception{
if (__c.Not(_datum.equals(com.valmenia.SQ_GNSS_Config.modcs._identitydatum))) { 
_transformdatum(com.valmenia.SQ_GNSS_Config.modcs._identitydatum,__c.True);
 };
if (__c.Not(_targetdatum.equals(com.valmenia.SQ_GNSS_Config.modcs._identitydatum))) { 
_transformdatum(_targetdatum,__c.False);
 };
return "";
}
/**
 * Converts to modcs._identitydatum, the datum the seven-parameter shifts are defined against.
 */
public String  _converttowgs84() throws Exception{
_convertodatum(com.valmenia.SQ_GNSS_Config.modcs._identitydatum);
return "";
}
/**
 * Records the sender and always returns SubNotFound, because no subs are dispatched by name here.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * For example, 180 gives PI.
 */
public double  _toradians(double _degree) throws Exception{
return __c.PI/180*_degree;
}
/**
 * Inverse of _toradians; PI gives 180.
 */
public double  _todegrees(double _radian) throws Exception{
return 180/__c.PI*_radian;
}
}
