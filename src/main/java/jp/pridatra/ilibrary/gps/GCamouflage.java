/*
 * Decides once whether the device position looks faked: a fix outside the JAPAN_ bounding box, or
 * within 500 m of the chosen ROPPONGI_ or D_ROPPONGI_ point, counts as faked. startCamouflageCheck
 * uses a GPS fix under five minutes old at once, and otherwise asks the best enabled provider for
 * updates. The first fix goes through isCamouflageLocation, which stores the answer in
 * GLibPreferences; then the callback fires and updates stop. When there is no location service or
 * provider, or the permission is missing, the callback gets false.
 */
package jp.pridatra.ilibrary.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import jp.pridatra.ilibrary.innerlib.GLibPreferences;

/**
 * 位置情報偽装チェッククラス。
 * 
 * 日本の領域外、またはオフィス位置から500m以内の場合は<br>
 * 偽装位置とする
 */
public class GCamouflage{

	private LocationManager			mcsLocationManager		= null;
	private Context					mcsContext				= null;
	private CamouflageCheckCallBack	mcsCallBack				= null;
	private CamouflageLocationListener mcsLocationListener=null;

	private boolean					mbOffice				= false;
	/**
	 * Holds 0 until a check finishes or stopCamouflageCheck runs, then 1; nothing in this class
	 * sets it back to 0.
	 */
	private int						mnStatus				= 0;

	private static final float		JAPAN_LEFT_TOP_LATITUDE	= 45.890007f;
	private static final float		JAPAN_LEFT_TOP_LONGITUDE= 124.549f;
	private static final float		JAPAN_RIGHT_BUTTOM_LATITUDE	= 21.698265f;
	private static final float		JAPAN_RIGHT_BUTTOM_LONGITUDE= 158.4748f;

	private static final float		ROPPONGI_LATITUDE	= 35.66033f;
	private static final float		ROPPONGI_LONGITUDE	= 139.72928f;

	private static final float		D_ROPPONGI_LATITUDE	= 35.64761f;
	private static final float		D_ROPPONGI_LONGITUDE	= 139.71260f;
 
	/**
	 * Callers subclass this and override CamouflageCheckFinish, which gets true for a faked
	 * position; the base method does nothing.
	 */
	public static class CamouflageCheckCallBack{
		public void CamouflageCheckFinish(boolean bFlag){
			
		}
	}
	
	public GCamouflage(Context csContext) {
		mcsContext = csContext;
	}

	public int getStatus(){
		return mnStatus;
	}
	/**
	 * オフィスフラグをセットする。<br>
	 * trueの場合、判定に使うオフィス位置を切り替える
	 * @param bOffice
	 */
	public void setOfficeFlag(boolean bOffice){
		mbOffice=bOffice;
	}

	/**
	 * 偽装チェック開始。未完了でもコールバック呼ばれる
	 * @param csCallBack: コールバック
	 */
	public void startCamouflageCheck(CamouflageCheckCallBack csCallBack) {
		mcsCallBack = csCallBack;
		mcsLocationListener= new CamouflageLocationListener();
		// When a recent fix exists, the callback runs inside this call, before
		// startCamouflageCheck returns.
		startLocationService();
	}
	/** 偽装チェック停止 */
	public void stopCamouflageCheck() {
		mnStatus = 1;
		stopLocationService();
	}

	private void finishCamouflageCheck(boolean bCamouflageFlag) {
		mnStatus = 1;
		mcsCallBack.CamouflageCheckFinish(bCamouflageFlag);
	}

	/**
	 * 位置情報サービス開始
	 */
	private void startLocationService() {
		mcsLocationManager = (LocationManager) mcsContext.getSystemService(Context.LOCATION_SERVICE);
		if (mcsLocationManager == null) {
			finishCamouflageCheck(false);
		} else {
			try{
				Criteria csCriteria = new Criteria();
				csCriteria.setAltitudeRequired(false);
				csCriteria.setBearingRequired(false);
				csCriteria.setSpeedRequired(false);
				String strProvide = mcsLocationManager.getBestProvider(csCriteria, true);
				if (strProvide == null)
					finishCamouflageCheck(false);
				else {
					// The cached fix is read from the GPS provider even when strProvide names
					// another provider.
					Location csLocation = mcsLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					// 5*60*1000 ms is five minutes: a fix taken 400000 ms ago is too old and
					// triggers fresh updates, while one taken 100000 ms ago is evaluated at once.
					// A minimum time and distance of 0 ask for updates as often as the provider
					// delivers them.
					if(csLocation==null || System.currentTimeMillis()-csLocation.getTime()>5*60*1000)
						mcsLocationManager.requestLocationUpdates(strProvide, 0, 0, mcsLocationListener);
					else
						mcsLocationListener.onLocationChanged(csLocation);
				}
			}catch (SecurityException e) {
				// Without the location permission the check ends as not spoofed.
				finishCamouflageCheck(false);
			}
		}
	}

	/**
	 * 偽装チェック
	 * @param csLocation
	 * @return　true:偽装, false:正規
	 */
	private boolean isCamouflageLocation(Location csLocation){
		float[] farrDis={0f,0f,0f};

		// Every bound is inclusive: a latitude at or above JAPAN_LEFT_TOP_LATITUDE or at or below
		// JAPAN_RIGHT_BUTTOM_LATITUDE, or a longitude at or below JAPAN_LEFT_TOP_LONGITUDE or at
		// or above JAPAN_RIGHT_BUTTOM_LONGITUDE, counts as outside.
		boolean bRt=false;
		// 日本の領域外チェック
		if ((JAPAN_LEFT_TOP_LATITUDE		   <= csLocation.getLatitude()) 
		|| 	(csLocation.getLatitude()<= JAPAN_RIGHT_BUTTOM_LATITUDE)
		|| 	(JAPAN_LEFT_TOP_LONGITUDE     >= csLocation.getLongitude()) 
		|| 	(csLocation.getLongitude()   >= JAPAN_RIGHT_BUTTOM_LONGITUDE)){
			bRt=true;
		}else{
			// mbOffice picks the point the distance is measured from; distanceBetween writes the
			// distance in metres into farrDis[0].
			if(mbOffice)
				Location.distanceBetween(D_ROPPONGI_LATITUDE, D_ROPPONGI_LONGITUDE, csLocation.getLatitude(), csLocation.getLongitude(), farrDis);
			else
				Location.distanceBetween(ROPPONGI_LATITUDE, ROPPONGI_LONGITUDE, csLocation.getLatitude(), csLocation.getLongitude(), farrDis);
			
			// A fix 300 m from the point gives farrDis[0] = 300 and counts as faked; at 800 m it
			// is genuine.
			if(farrDis!=null && farrDis[0] <= 500)
				bRt=true;
			
		}
		// Each evaluation overwrites the stored flag, so getCamouflageFlag reflects the latest fix
		// checked.
		new GLibPreferences(mcsContext).setCamouflageFlag(bRt);
		
		return bRt;
	}

	/**
	 * 位置情報サービス停止
	 */
	private void stopLocationService() {
		if (mcsLocationManager != null) {
			if (mcsLocationListener != null)
				mcsLocationManager.removeUpdates(mcsLocationListener);
			// Clearing the manager makes a second stop do nothing and leaves startLocationService
			// to fetch it again.
			mcsLocationManager = null;
		}
	}
	
	private class CamouflageLocationListener implements LocationListener{
		
		@Override
		public void onLocationChanged(Location location) {
			boolean  bCamouflage=isCamouflageLocation(location);
			finishCamouflageCheck(bCamouflage);
			// Updates are removed after the callback, so the first fix delivered ends the check
			// and later fixes are not used.
			stopLocationService();
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
}
