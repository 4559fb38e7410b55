/*
 * Fetches code and data sizes for each launcher app and writes them into the stored app records.
 * For each package it calls PackageManager's getPackageSizeInfo by reflection, passing an observer
 * that receives the sizes. A positive code size updates the row's code and data memory; otherwise
 * the row is deleted. In both cases, observers of the URI given to the constructor are notified.
 * Results come back through the observer rather than the return value, so the fixed result 1 does
 * not mean any size has been written yet.
 */
package apps.fastcharger.batterysaver.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.content.AsyncTaskLoader;

import apps.fastcharger.batterysaver.database.TAppInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class AppMemoryInfoLoader extends AsyncTaskLoader<Integer>
{
    private Context mcsContext = null;
    /**
     * URI notified after every size callback; the caller supplies it so its listeners see each
     * update or delete.
     */
    private Uri     mcsUri     = null;

    public AppMemoryInfoLoader( Context csContext, Uri csUri )
    {
        super( csContext );

        mcsContext = csContext;
        mcsUri     = csUri;
    }

    @Override
    protected void onStartLoading( )
    {
        // Every start triggers a fresh load; a RejectedExecutionException from the executor is
        // ignored, and that start loads nothing.
        try
        {
            forceLoad( );
        }
        catch ( RejectedExecutionException risREException )
        {
            // none
        }
    }

    @Override
    protected void onAbandon( )
    {
    }

    @Override
    public void onCanceled( Integer nData )
    {
    }

    @Override
    protected void onReset( )
    {
    }

    @Override
    protected void onStopLoading( )
    {
    }

    @Override
    public void deliverResult( Integer nUpdateCount )
    {
        super.deliverResult( nUpdateCount );
    }

    @Override
    public Integer loadInBackground( )
    {
        PackageManager                               cspManager    = mcsContext.getPackageManager( );
        List< ActivityManager.RunningAppProcessInfo> cclAppList    = ( ( ActivityManager )mcsContext.getSystemService( Context.ACTIVITY_SERVICE ))
                                                                                               .getRunningAppProcesses( );
        Intent                                       cIntent       = new Intent( );
        List< ResolveInfo >                          cclAppInfoList;
        
        cIntent.setAction( Intent.ACTION_MAIN );
        cIntent.addCategory( Intent.CATEGORY_LAUNCHER );

        // Only launcher apps are measured. System apps are not skipped here.
        cclAppInfoList = cspManager.queryIntentActivities( cIntent, 0 );
         
        for ( int cnCnt = 0; cnCnt < cclAppInfoList.size( ); cnCnt++ )
        {
            ApplicationInfo           csApp   = null;
            ResolveInfo               cspsApp = cclAppInfoList.get( cnCnt );

            try
            {
                // A package that disappeared since the query throws NameNotFoundException, which
                // is logged, and the loop moves on.
                csApp = cspManager.getApplicationInfo( cspsApp.activityInfo.packageName, 0 );

                // getPackageSizeInfo is looked up by reflection with a String and
                // IPackageStatsObserver signature. Where that method is absent,
                // NoSuchMethodException is logged and no sizes are fetched for that app.
                Method            cmskOperation = cspManager.getClass( ).getMethod( "getPackageSizeInfo", String.class, IPackageStatsObserver.class );
                IPackageStatsObserver.Stub cclDataObserver = new IPackageStatsObserver.Stub( ) 
                                                                {
                                                                    @Override
                                                                    public void onGetStatsCompleted( PackageStats pStats, boolean succeeded ) 
                                                                                                              throws RemoteException 
                                                                    {
                                                                        // A code size of zero or less removes the package's
                                                                        // row, so an app reporting codeSize 0 disappears
                                                                        // from the stored list. Otherwise the builder holds
                                                                        // only code and data memory, applied to the row
                                                                        // named by pStats.packageName.
                                                                        if ( pStats.codeSize > 0 )
                                                                        {
                                                                            TAppInfo.Builder cclAppInfoBuilder = new TAppInfo.Builder( );

                                                                            cclAppInfoBuilder.setCodeMemory( pStats.codeSize );
                                                                            cclAppInfoBuilder.setDataMemory( pStats.dataSize );

                                                                            mcsContext.getContentResolver( ).update( TAppInfo.getUriWithPackageName( pStats.packageName ), cclAppInfoBuilder.createValues( ), null, null );
                                                                        }
                                                                        else
                                                                        {
                                                                            mcsContext.getContentResolver( ).delete( TAppInfo.getUriWithPackageName( pStats.packageName ), null, null );
                                                                        }
                                                                        
                                                                        // Sent after either branch, once per app callback,
                                                                        // so listeners may be notified many times in one
                                                                        // pass.
                                                                        mcsContext.getContentResolver( ).notifyChange( mcsUri, null );
                                                                    }
                                                                };

                // Failures of the reflective call itself surface as IllegalAccessException or
                // InvocationTargetException and are logged.
                cmskOperation.invoke( cspManager, csApp.packageName, cclDataObserver);
            }
            catch ( PackageManager.NameNotFoundException csException )
            {
                csException.printStackTrace( );
            }
            catch ( NoSuchMethodException csException )
            {
                csException.printStackTrace( );
            }
            catch ( IllegalArgumentException csException )
            {
                csException.printStackTrace( );
            }
            catch ( IllegalAccessException csException )
            {
                csException.printStackTrace( );
            }
            catch ( InvocationTargetException csException )
            {
                csException.printStackTrace( );
            }
        }

        // Returned as soon as all size requests are issued, without waiting for any observer
        // callback.
        return 1;
    }
}
