/*
 * Converts latitude and longitude in degrees to transverse Mercator grid coordinates and back, for
 * an ellipsoid given by its two semi-axes. _initialize must run first: it stores the projection
 * constants and derives e², e'² and _m0, the meridian arc at the origin latitude. _forward
 * subtracts _m0 and _inverse adds it back. Both directions use _meridiandistance, and each returns
 * a modcs._point: LongX holds easting or longitude, and LatY holds northing or latitude. Grid
 * values are expressed in _unit.
 */
package com.valmenia.SQ_GNSS_Config;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class proj_transversemercator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA once per instance and loads the static sub table only for the first instance
     * of the class. It then resets the globals, calling _class_globals directly in shell mode and
     * through the class_globals event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.valmenia.SQ_GNSS_Config.proj_transversemercator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", proj_transversemercator.class).invoke(this, new Object[] {null});
        }
        else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public double _centralmeridian = 0;
public double _scalefactor = 0;
public double _falseeasting = 0;
public double _falsenorthing = 0;
public double _a = 0;
public double _unit = 0;
public double _e2 = 0;
public double _ep2 = 0;
public double _m0 = 0;
public com.valmenia.SQ_GNSS_Config.main _main = null;
public com.valmenia.SQ_GNSS_Config.actbasecoords _actbasecoords = null;
public com.valmenia.SQ_GNSS_Config.actgrid _actgrid = null;
public com.valmenia.SQ_GNSS_Config.actdatum _actdatum = null;
public com.valmenia.SQ_GNSS_Config.modglobal _modglobal = null;
public com.valmenia.SQ_GNSS_Config.statemanager _statemanager = null;
public com.valmenia.SQ_GNSS_Config.actfilebrowser _actfilebrowser = null;
public com.valmenia.SQ_GNSS_Config.modcs _modcs = null;
public String  _class_globals() throws Exception{
_centralmeridian = 0;
_scalefactor = 0;
_falseeasting = 0;
_falsenorthing = 0;
_a = 0;
_unit = 0;
_e2 = 0;
_ep2 = 0;
_m0 = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,double _cm,double _lat0,double _k0,double _fe,double _fn,double _semimajor,double _semiminor,double _unitmetres) throws Exception{
// innerInitialize resets the globals to zero, so the arguments must be stored after it.
innerInitialize(_ba);
_centralmeridian = _cm;
_scalefactor = _k0;
_falseeasting = _fe;
_falsenorthing = _fn;
_a = _semimajor;
_unit = _unitmetres;
// Example: semi-axes 2 and 1 give e² = (4−1)/4 = 0.75 and e'² = 0.75/0.25 = 3. Equal axes give 0
// for both, which describes a sphere.
_e2 = (_semimajor*_semimajor-_semiminor*_semiminor)/(double)(_semimajor*_semimajor);
_ep2 = _e2/(double)(1-_e2);
// The origin latitude is converted to radians; storing its arc makes northings count from that
// latitude, not from the equator.
_m0 = _meridiandistance(_lat0*__c.PI/180);
return "";
}
public double  _meridiandistance(double _phi) throws Exception{
// meridian arc from the equator (Snyder 3-21, carried to e^8)
double _e4 = 0;
double _e6 = 0;
double _e8 = 0;
_e4 = _e2*_e2;
_e6 = _e4*_e2;
_e8 = _e6*_e2;
// phi is in radians and the result is in the units of _a. At phi = 0 every sine term vanishes, so
// the arc is 0.
return _a*((1-_e2/4-3*_e4/64-5*_e6/256-175*_e8/16384)*_phi-(3*_e2/8+3*_e4/32+45*_e6/1024+105*_e8/4096)*__c.Sin(2*_phi)+(15*_e4/256+45*_e6/1024+525*_e8/16384)*__c.Sin(4*_phi)-(35*_e6/3072+175*_e8/12288)*__c.Sin(6*_phi)+315*_e8/131072*__c.Sin(8*_phi));
}
public com.valmenia.SQ_GNSS_Config.modcs._point  _forward(double _lat,double _lon) throws Exception{
// Snyder 1987, 8-9 to 8-15
com.valmenia.SQ_GNSS_Config.modcs._point _p = null;
double _phi = 0;
double _s = 0;
double _c = 0;
double _t = 0;
double _tt = 0;
double _cc = 0;
double _aa = 0;
double _n = 0;
// Example: at lon equal to the central meridian, _aa is 0, so LongX = fe/unit. At lat equal to
// lat0, the arc minus _m0 is also 0, so LatY = fn/unit.
_phi = _lat*__c.PI/180;
_s = __c.Sin(_phi);
_c = __c.Cos(_phi);
_t = _s/(double)_c;
_tt = _t*_t;
_cc = _ep2*_c*_c;
_aa = (_lon-_centralmeridian)*__c.PI/180*_c;
_n = _a/(double)__c.Sqrt(1-_e2*_s*_s);
_p = new com.valmenia.SQ_GNSS_Config.modcs._point();
_p.Initialize();
// Metres are divided by _unit to give the output unit; _unit = 1 keeps metres.
_p.LongX = (_scalefactor*_n*(_aa+(1-_tt+_cc)*__c.Power(_aa,3)/6+(5-18*_tt+_tt*_tt+72*_cc-58*_ep2)*__c.Power(_aa,5)/120)+_falseeasting)/(double)_unit;
_p.LatY = (_scalefactor*(_meridiandistance(_phi)-_m0+_n*_t*(_aa*_aa/2+(5-_tt+9*_cc+4*_cc*_cc)*__c.Power(_aa,4)/24+(61-58*_tt+_tt*_tt+600*_cc-330*_ep2)*__c.Power(_aa,6)/720))+_falsenorthing)/(double)_unit;
return _p;
}
public com.valmenia.SQ_GNSS_Config.modcs._point  _inverse(double _x,double _y) throws Exception{
// Snyder 1987, 8-18 to 8-25; the footpoint latitude is solved by Newton iteration on the meridian arc
com.valmenia.SQ_GNSS_Config.modcs._point _p = null;
double _m = 0;
double _phi1 = 0;
double _d = 0;
double _s = 0;
double _c = 0;
double _t = 0;
double _tt = 0;
double _cc = 0;
double _n = 0;
double _r = 0;
// Removes the false northing and scale to recover the footpoint's meridian arc; the starting guess
// treats the arc as if it lay on a circle of radius a.
_m = _m0+(_y*_unit-_falsenorthing)/(double)_scalefactor;
_phi1 = _m/(double)_a;
do {
_s = __c.Sin(_phi1);
// Newton step: the derivative of the arc is the meridional radius a(1−e²)/(1−e²sin²φ)^1.5, so the
// residual is divided by it. The loop ends once a step is at most 1e-12 rad.
_d = (_m-_meridiandistance(_phi1))*__c.Power(1-_e2*_s*_s,1.5)/(double)(_a*(1-_e2));
_phi1 = _phi1+_d;
} while (__c.Abs(_d)>1e-12);
_s = __c.Sin(_phi1);
_c = __c.Cos(_phi1);
_t = _s/(double)_c;
_tt = _t*_t;
_cc = _ep2*_c*_c;
_n = _a/(double)__c.Sqrt(1-_e2*_s*_s);
_r = _a*(1-_e2)/(double)__c.Power(1-_e2*_s*_s,1.5);
// D is the distance from the meridian, converted back to metres and divided by N·k0. On the
// meridian, D = 0, so LongX is the central meridian and LatY is the footpoint latitude in degrees.
_d = (_x*_unit-_falseeasting)/(double)(_n*_scalefactor);
_p = new com.valmenia.SQ_GNSS_Config.modcs._point();
_p.Initialize();
_p.LatY = (_phi1-_n*_t/(double)_r*(_d*_d/2-(5+3*_tt+10*_cc-4*_cc*_cc-9*_ep2)*__c.Power(_d,4)/24+(61+90*_tt+298*_cc+45*_tt*_tt-252*_ep2-3*_cc*_cc)*__c.Power(_d,6)/720))*180/__c.PI;
// the D^7 term keeps the longitude within 1e-9 degrees 3 degrees off the meridian
_p.LongX = _centralmeridian+(_d-(1+2*_tt+_cc)*__c.Power(_d,3)/6+(5-2*_cc+28*_tt-3*_cc*_cc+8*_ep2+24*_tt*_tt)*__c.Power(_d,5)/120-(61+662*_tt+1320*_tt*_tt+720*_tt*_tt*_tt)*__c.Power(_d,7)/5040)/(double)_c*180/__c.PI;
return _p;
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
