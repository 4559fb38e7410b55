/*
 * Loads the system battery statistics object by reflection and exposes two of its queries. The
 * constructor asks ServiceManager for the "batteryinfo" binder and wraps it as IBatteryStats. It
 * then fetches the statistics as a byte array and rebuilds a BatteryStatsImpl through that class's
 * Parcelable CREATOR. If any step fails, batteryStats is left null, and the later calls either
 * return null or throw.
 */
package apps.fastcharger.batterysaver.utils;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TestBattery{
	private Object batteryStats=null;
	private Class mBatteryStatsImpl = null;
	private SparseArray marySparse = null;
	public TestBattery(Context context)
	{
		try
		{
			ClassLoader classloader = context.getClassLoader();
			mBatteryStatsImpl = classloader.loadClass("com.android.internal.os.BatteryStatsImpl");
			//まず、バッテリー情報サービスのバインダーを取得
			Class serviceManagerClass = classloader.loadClass("android.os.ServiceManager");
			Method getServiceMethod = serviceManagerClass.getMethod("getService", new Class[] {
				String.class
				});
			Object serviceArgs[] = new Object[1];
			serviceArgs[0] = "batteryinfo";
			Log.i("BatteryStatsProxy", "invoking android.os.ServiceManager.getService(\"batteryinfo\")");
			// getService is static, so Method.invoke ignores the class object passed as the
			// receiver.
			IBinder batteryBinder = (IBinder)getServiceMethod.invoke(serviceManagerClass, serviceArgs);
			Log.i("BatteryStatsProxy", "android.os.ServiceManager.getService(\"batteryinfo\") returned a service binder");           
			
			//上記バインダーを使用、バッテリーサービスの接続を取得
			Class stubClass = classloader.loadClass("com.android.internal.app.IBatteryStats$Stub");
			Method asInterfaceMethod = stubClass.getMethod("asInterface", new Class[] {
				IBinder.class
				});
			Object asInterfaceArgs[] = new Object[1];
			asInterfaceArgs[0] = batteryBinder;
			Log.i("BatteryStatsProxy", "invoking com.android.internal.app.IBatteryStats$Stub.asInterface");
			Object batteryService = asInterfaceMethod.invoke(stubClass, asInterfaceArgs);
			
			//上記サービスに対して、バッテリーステータス取得してもらうし、BatteryStatImplを取得する
			Class batteryStatsClass = classloader.loadClass("com.android.internal.app.IBatteryStats");
			Method getStatisticsMethod = batteryStatsClass.getMethod("getStatistics", new Class[0]);
			Log.i("BatteryStatsProxy", "invoking getStatistics");
			byte statisticsData[] = (byte[])getStatisticsMethod.invoke(batteryService, new Object[0]);
			Log.i("BatteryStatsProxy", "retrieving parcel");
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(statisticsData, 0, statisticsData.length);
			// The read position must be reset to 0 after unmarshall; otherwise the CREATOR would
			// start reading at the end of the data.
			parcel.setDataPosition(0);
			Class batteryStatsImplClass = classloader.loadClass("com.android.internal.os.BatteryStatsImpl");
			Log.i("BatteryStatsProxy", "reading CREATOR field");
			batteryStats = ((android.os.Parcelable.Creator) batteryStatsImplClass.getField("CREATOR").get(batteryStatsImplClass)).createFromParcel(parcel);
			parcel.recycle();
			
		}catch(Exception e){
			// When the invoked method itself fails, the useful message is on the cause, so that
			// message is logged instead of the wrapper's.
			if(e instanceof InvocationTargetException && e.getCause() != null){
				Log.e("TAG", "An exception occured in BatteryStatsProxy(). Message: " + e.getCause().getMessage());
			}
			else
			{
				Log.e("TAG", "An exception occured in BatteryStatsProxy(). Message: " + e.getMessage());
			}
			batteryStats = null;
		}
	}
	public SparseArray getSparseArray()
	{
		try {
			// If construction failed, the null class or the null batteryStats makes this call
			// throw, and the general catch turns that into a null result.
			marySparse = (SparseArray)mBatteryStatsImpl.getMethod("getUidStats").invoke(batteryStats);
		} catch (IllegalArgumentException e) {
			Log.e("TAG", "An exception occured in collectUidStats(). Message: " + e.getMessage() + ", cause: " + e.getCause().getMessage());
			throw e;
		}catch(Exception e) {
			marySparse=null;
		}
		return marySparse;
	}
	public Long getBatteryRealtime(long lid)
	{
		Long realtime=(long) 0;
		try { 
			// Calls getBatteryRealtime(long) on the statistics object, with lid boxed as a Long.
			realtime = (Long)mBatteryStatsImpl.getMethod("getBatteryRealtime", new Class[] {
						Long.TYPE
					}).invoke(batteryStats, new Object[] {
						Long.valueOf(lid)
					});
		}
		catch(IllegalArgumentException e)
		{
			throw e;
		}
		catch(Exception e) {
			realtime=(long) 0;
			// Any failure other than IllegalArgumentException reaches callers as a
			// NullPointerException, so they never receive the 0 assigned just before.
			throw new NullPointerException();
		}
		return realtime;
	}
}
