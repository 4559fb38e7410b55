/*
 * Refreshes the stored record of each user-installed launcher app. It lists launcher activities
 * and skips system packages and this app. For each remaining app it reads the label and package
 * name, plus the pid and CPU ticks when a running process has the same name. Each app's values
 * become one update operation, and all operations go to the battery provider in a single batch at
 * the end. Icon bitmaps are cached on side threads started inside the loop, apart from the batch.
 * The result is always 1, so callers learn only that a pass finished.
 */
package apps.fastcharger.batterysaver.loader;

import android.app.ActivityManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.support.v4.content.AsyncTaskLoader;

import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.utils.BatteryCalc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import jp.pridatra.ilibrary.GImageCache;

public class AppInfoLoader extends AsyncTaskLoader<Integer>
{
    private Context mcsContext = null;

    public AppInfoLoader( Context csContext )
    {
        super( csContext );

        mcsContext = csContext;
    }

    @Override
    protected void onStartLoading( )
    {
        // Every start triggers a fresh load, since no earlier result is kept to deliver instead. A
        // RejectedExecutionException from the loader's executor is ignored, so that start simply
        // produces no load.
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
        long cCurrentTime = System.currentTimeMillis( );
    
        PackageManager                               cspManager    = mcsContext.getPackageManager( );
        // Running processes are read once, before the loop, so every app is matched against the
        // same snapshot.
        List< ActivityManager.RunningAppProcessInfo> cclAppList    = ( ( ActivityManager )mcsContext.getSystemService( Context.ACTIVITY_SERVICE ))
                                                                                               .getRunningAppProcesses( );
        Intent                                       cIntent       = new Intent( );
        List< ResolveInfo >                          cclAppInfoList;
        
        cIntent.setAction( Intent.ACTION_MAIN );
        cIntent.addCategory( Intent.CATEGORY_LAUNCHER );

        // Only activities answering MAIN with LAUNCHER are returned, so apps without a launcher
        // entry never get a record. A package with several launcher activities appears several
        // times and gets several identical updates.
        cclAppInfoList = cspManager.queryIntentActivities( cIntent, 0 );
        
        ArrayList< ContentProviderOperation > claryOperations = new ArrayList< ContentProviderOperation >( );
         
        for ( int cnCnt = 0; cnCnt < cclAppInfoList.size( ); cnCnt++ )
        {
            ApplicationInfo csApp   = null;
            ResolveInfo     cspsApp = cclAppInfoList.get( cnCnt );

            try
            {
                // Final copy so the icon thread below can read this entry.
                final ResolveInfo csResolve = cspsApp;

                // A package that vanished since the query throws NameNotFoundException and is
                // skipped by the catch below. System apps and this app itself are skipped before
                // any other work is done for them.
                csApp = cspManager.getApplicationInfo( cspsApp.activityInfo.packageName, 0 );
                // Systemアプリはパス
                if ( ( ( ApplicationInfo.FLAG_SYSTEM & csApp.flags ) == ApplicationInfo.FLAG_SYSTEM)
                  || ( csApp.packageName.equals( mcsContext.getPackageName() )) )
                {
                    continue;
                }

                // 画像をロード
                new Thread(
                    new Runnable( )
                    {
                        @Override
                        public void run( )
                        {
                            try
                            {
                                // Caches the icon bitmap under the package name, using one thread
                                // per app. An icon that is not a BitmapDrawable throws
                                // ClassCastException, which is ignored, so that app gets no cached
                                // image.
                                GImageCache.setImage( csResolve.activityInfo.packageName
                                                    , ( ( BitmapDrawable )csResolve.loadIcon( mcsContext.getPackageManager( ))).getBitmap( ));
                            }
                            catch ( IllegalArgumentException errJTException )
                            {
                            }
                            catch ( ClassCastException e ) 
                            {
                            }
                        }
                    
                    }).start( );

                // 名称, パッケージ格納
                String strAppName  = csApp.loadLabel( cspManager ).toString( );
                String strPackName = csApp.packageName;
                
                // Label and package name go into a TAppInfo builder whose values become the update
                // operation below.
                TAppInfo.Builder cclAppInfoBuilder = new TAppInfo.Builder( );

                cclAppInfoBuilder.setAppName( strAppName );
                cclAppInfoBuilder.setPackageName( strPackName );
                
                // プロセス格納
                cclAppInfoBuilder.setRunning( false );

                // The builder starts as not running, so an app with no matching process is written
                // as not running. A match needs the process name to equal the package name
                // exactly: a process named com.example:remote does not match package com.example.
                // On a match the pid is stored. CPU ticks from BatteryCalc.getTick are stored only
                // when non-zero; otherwise the cpu value stays unset.
                for ( ActivityManager.RunningAppProcessInfo cclAppInfo : cclAppList )
                {
                    if ( cclAppInfo.processName.equals( strPackName ))
                    {
                        cclAppInfoBuilder.setRunning( true );
                        cclAppInfoBuilder.setProcessId( cclAppInfo.pid );
                        
                        long cwCpuTime = BatteryCalc.getTick( cclAppInfo.pid, 0 );
                        
                        if ( cwCpuTime != 0 )
                        {
                            cclAppInfoBuilder.setCpuTime( cwCpuTime );
                        }
                    }
                }

                // 値が読みとれているか確認
                if (( strPackName.length( ) > 0 )
                 && ( strAppName.length( ) > 0 ))
                {
                    // Only apps with a non-empty label and package name are queued; others are
                    // dropped silently. The update targets the row URI for that package, and
                    // nothing is written until applyBatch runs after the loop.
                    ContentProviderOperation     cclOperation = null;
                    ContentProviderOperation.Builder cclOperationBuilder 
                                                     = ContentProviderOperation
                                                           .newUpdate( TAppInfo.getUriWithPackageName( csApp.packageName ));
                    
                    cclOperationBuilder.withValues( cclAppInfoBuilder.createValues( ));
                    cclOperation = cclOperationBuilder.build( );
                    
                    claryOperations.add( cclOperation );
                }
            }
            catch ( PackageManager.NameNotFoundException csException )
            {
                csException.printStackTrace( );
            }
            catch ( Exception csException )
            {
                // Any other failure for one app is logged, and the loop moves on to the next app.
                csException.printStackTrace( );
            }
        }
        
        // コンテンツに保存
        try 
        {
            // All queued updates go to the provider in one call. If that call throws, the failure
            // is logged and the loader still returns 1.
            mcsContext.getContentResolver( ).applyBatch( "apps.fastcharger.batterysaver.database.batteryprovider", claryOperations );
        } 
        catch ( RemoteException e ) 
        {
            e.printStackTrace( );
        } 
        catch ( OperationApplicationException e ) 
        {
            e.printStackTrace( );
        }
        
        return 1;
    }
}
