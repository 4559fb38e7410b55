/*
 * Shows the apps recorded in the TAppInfo content provider as a selectable list, switchable
 * between running apps and all apps, and lets the user stop or uninstall the selected ones.
 * changeDispAppType sets the query URI in madapUri, builds a fresh adapter and restarts the list
 * loader. AppListCallback then delivers a sorted cursor and keeps the per-row selection flags in
 * mbSelected aligned with it, while MyQueryHandler fills the tab counts from separate asynchronous
 * queries. A background task asks the package manager for each app's sizes and writes them back to
 * the table, which can trigger reloads. Uninstalling is a chain: unInstallApplication opens the
 * system screen for the first selected row, and onActivityResult clears that row's flag and calls
 * it again until no selected row is left.
 */
package apps.fastcharger.batterysaver.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.activity.MainActivity;
import apps.fastcharger.batterysaver.ad.MopubNativeAd;
import apps.fastcharger.batterysaver.database.TAppInfo;
import apps.fastcharger.batterysaver.utils.RIntentManager;
import apps.fastcharger.batterysaver.utils.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.base.GAsyncQueryHandler;
import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.utils.GPreferences;

public class FragmentTabApps extends Fragment implements OnClickListener{
	/* Misc */
	private GPreferences mcsRPre 			       = null;
	private ListView	 mlvApp                    = null;
	private AppListAdapter mAppInfoAdapter     = null;
	private ImageView     mCircleImageView   = null;
	private ImageView     mAfterCheckImageView = null;
	private TextView	 mAllTextView              = null;
	private TextView	 mRunningTextView       = null;
	private TextView      mStopTextView               = null;
	private TextView 	 mUninstallTextView       = null;
	private ImageView    mSortImageView            = null;
	private LinearLayout mNoRunningAppView          = null; 
	/**
	 * Holds TYPE_RUNNING or TYPE_ALL; stopApplication and onActivityResult pass it back to
	 * changeDispAppType to rebuild the same view.
	 */
	private int           mnType                             = 0;
	/**
	 * URI the list loader queries and the one notified after table changes; it is assigned only in
	 * changeDispAppType, before the loader is created.
	 */
	private Uri           madapUri                           = null;
	/**
	 * Matched in onActivityResult to recognize the return from the system uninstall screen.
	 */
	private static        int INTENT_UNINSTALL_REQUEST_CODE  = 9999;
    /**
     * One flag per list row, indexed by cursor position; it is null between a type switch and the
     * next onLoadFinished, which allocates or remaps it.
     */
    private  boolean[]    mbSelected    = null;
    private PackageManager 	 mcsPackage         = null;
    /**
     * Row index of the app whose uninstall screen is open; onActivityResult reads that row back
     * from the adapter.
     */
    private int                 mnDeletePosition     = 0;
    InterstitialAd mInterstitialAd = null;
    private static final int TYPE_RUNNING              = 0;
    private static final int TYPE_ALL                 = 1;
    private MyQueryHandler     mhQuery               = null;
    /**
     * Sum of CPU time over every table row, computed once in onCreateView; bindView divides each
     * row's CPU time by it.
     */
    private int                             mnAllCpuTime       = 0;
    private MopubNativeAd  				mopubNative=null;
	
    public static FragmentTabApps newInstance(){
    	return new FragmentTabApps();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_tab_apps, container, false);
		mlvApp                  = (ListView)view.findViewById(R.id.lvAppList);
		mcsPackage              = this.getActivity().getPackageManager();
		mhQuery             = new MyQueryHandler(this.getActivity().getContentResolver());
		// This preferences file holds the last kill time and the app sort mode, both read again
		// later in this class.
		mcsRPre             = new GPreferences(this.getActivity(), "preBattery", Context.MODE_PRIVATE);
		mAllTextView       = (TextView)view.findViewById(R.id.tvAll);
		mAllTextView.setOnClickListener(this);
		mStopTextView       = (TextView)view.findViewById(R.id.tvStop);
		mStopTextView.setOnClickListener(this);
		mRunningTextView    = (TextView)view.findViewById(R.id.tvRunning);
		mRunningTextView.setOnClickListener(this);
		mUninstallTextView  = (TextView)view.findViewById(R.id.tvUninstall);
		mUninstallTextView.setOnClickListener(this);
		mSortImageView      = (ImageView)view.findViewById(R.id.ivSort);
		mSortImageView.setOnClickListener(this);
		mNoRunningAppView   = (LinearLayout)view.findViewById(R.id.llNoRunningApp);
		mCircleImageView	= (ImageView)view.findViewById(R.id.ivCircle);
		mAfterCheckImageView = (ImageView)view.findViewById(R.id.ivAfterCheck);
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(getActivity());
  	  	// The ad unit id comes from a string resource; the interstitial is shown later from
  	  	// onClick only once it reports loaded.
  	  	mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.big_ads));

		// Create the ad request.
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
			.build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
        
        // Must come after the view lookups above, because changeDispAppType recolors the tab views
        // and toggles the placeholder views.
        changeDispAppType(TYPE_RUNNING);
        
        // Collect package sizes in the background
        new RAsyncGetPackageData().execute();
        
        // Sum up the CPU time of all apps
        Cursor rCursor = this.getActivity().getContentResolver().query(TAppInfo.getUri(), null, null, null, null);
        // Example: three rows with CPU times 30, 50 and 20 give a total of 100, so the first row
        // later shows 30 percent.
        if(rCursor != null && rCursor.getCount() > 0){
        	do{
        		mnAllCpuTime += TAppInfo.getCpuTime(rCursor);
        	}while(rCursor.moveToNext());
        }
        // Only the total is kept, so the cursor is closed right away.
        if(rCursor != null) rCursor.close();
        
		// Tapping a row flips its flag and swaps the checkbox image on that row view; the flags
		// must already exist from onLoadFinished.
		mlvApp.setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mbSelected[position] = !mbSelected[position];
						if(mbSelected[position]){
							((ImageView)view.findViewById(R.id.ivSelected)).setImageResource(R.drawable.mode_selected_box);
						}else{
							((ImageView)view.findViewById(R.id.ivSelected)).setImageResource(R.drawable.mode_unselected_box);
						}
					}
				}
		);
		
		 // Refresh the All / Running counts
		 mhQuery.startQuery(R.id.token_appinfo_all_count, null, TAppInfo.getUriWithAllCpuTime(), null, null, null, null);
		 // Both counts are fetched asynchronously; each result comes back to
		 // MyQueryHandler.onQueryCompleted under its token.
		 mhQuery.startQuery(R.id.token_appinfo_running_count, null, TAppInfo.getUriWithRunning(), null, null, null, null);
		
		 return view;
	}

	@Override
	public void onResume(){
		// A Handler created on the main thread posts to the main queue, so the load runs after
		// onResume has returned.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if(mopubNative!=null)mopubNative.load();
			}
		});
		super.onResume();
	}
	
	@Override
	public void onDestroy(){
		if(mopubNative!=null)mopubNative.destroy();
		
		// The list loader is destroyed by its id so its cursor is released together with the
		// fragment.
		LoaderManager csLoaderManager = this.getLoaderManager();
		csLoaderManager.destroyLoader(R.id.token_appinfo_app_list);
		super.onDestroy();
	}
	
	/**
	 * Switches the displayed app list.
	 * 
	 * 0: running apps, 1: all apps
	 * @param nType
	 */
    private void changeDispAppType(int nType)
    {
        
        // Clearing the flags makes onLoadFinished allocate a new array sized for the new list
        // instead of remapping selections from the other view.
        mnType = nType;
        // Reset the selection
        mbSelected = null;
        
        if(mnType == TYPE_RUNNING){
        	madapUri = TAppInfo.getUriWithRunning();
        	mRunningTextView.setTextColor(this.getResources().getColor(R.color.text_color_white));
        	mRunningTextView.setBackgroundColor(this.getResources().getColor(R.color.public_background));
        	mAllTextView.setTextColor(this.getResources().getColor(R.color.text_color_gray));
        	mAllTextView.setBackgroundColor(this.getResources().getColor(R.color.public_background_black));
            // This synchronous query only counts rows, to decide between the list and the
            // empty-state placeholder.
            Cursor cursor = this.getActivity().getContentResolver().query(madapUri, null, null, null, null);
        	if(cursor != null)
        	{
        		// -1 means no kill was ever stored. Example: after a kill stored at time T, the
        		// placeholder shows until more than TASK_KILL_INTERBAL milliseconds have passed,
        		// even if running rows exist.
        		long preTime = mcsRPre.getPreferencesLong("pre_key_task_kill_time", -1);
        		// apps count as running again 5 minutes after the last process kill
        		if(cursor.getCount() > 0 && (preTime==-1 || (System.currentTimeMillis()-preTime)>DefBattery.TASK_KILL_INTERBAL)){
        			mNoRunningAppView.setVisibility(View.GONE);
        		}else
        		{
        			// The placeholder starts a rotating circle, and after 1000 ms the check image
        			// is made visible.
        			mNoRunningAppView.setVisibility(View.VISIBLE);
        			Animation rotateAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate_circle);
        			mCircleImageView.setAnimation(rotateAnimation);
        			new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mAfterCheckImageView.setVisibility(View.VISIBLE);
						}
					}, 1000);
        		}
        		cursor.close();
        	}
        	else
        		mNoRunningAppView.setVisibility(View.VISIBLE);
        }
        else{
        	// The all-apps branch hides the placeholder and highlights the All tab instead.
        	mNoRunningAppView.setVisibility(View.GONE);
        	madapUri = TAppInfo.getUriWithAllCpuTime();
        	mRunningTextView.setTextColor(this.getResources().getColor(R.color.text_color_gray));
        	mRunningTextView.setBackgroundColor(this.getResources().getColor(R.color.public_background_black));
        	mAllTextView.setTextColor(this.getResources().getColor(R.color.text_color_white));
        	mAllTextView.setBackgroundColor(this.getResources().getColor(R.color.public_background));
        }

        // The adapter starts without a cursor and receives one through swapCursor in
        // onLoadFinished; the flag makes it observe content changes on that cursor.
        mAppInfoAdapter = new AppListAdapter(this.getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        mlvApp.setAdapter(mAppInfoAdapter);
      
        LoaderManager csLoaderManager = this.getLoaderManager();
        // initLoader would reuse an existing loader with its old URI and sort order, so the old
        // one is destroyed first to force onCreateLoader to run again.
        if(csLoaderManager.getLoader(R.id.token_appinfo_app_list) != null)
        {
            csLoaderManager.destroyLoader(R.id.token_appinfo_app_list);
        }
        csLoaderManager.initLoader(R.id.token_appinfo_app_list, null, new AppListCallback(this.getActivity()));
        
    }

    /**
     * Rows are scanned in list order, so selected apps are uninstalled one at a time from top to
     * bottom. The loop relies on mbSelected having at least as many entries as the adapter.
     */
    public boolean unInstallApplication(){
        // Start the uninstaller for the first selected app
        int nCount = 0;
        boolean bRet = false;
        for(nCount = 0; nCount < mAppInfoAdapter.getCount(); nCount++)
        {
            if(mbSelected[nCount])
            {
                Cursor rCursor = (Cursor) mAppInfoAdapter.getItem(nCount);
                mnDeletePosition = nCount;
                // ACTION_DELETE with a package URI opens the system uninstall confirmation; its
                // result comes back to onActivityResult under the request code.
                startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", TAppInfo.getPackageName(rCursor), null)), INTENT_UNINSTALL_REQUEST_CODE);
                bRet = true;
                break;
            }
        }
        // false when no selected app is left
        return bRet;
    }
    
    
    /**
     * Each selected row that has a process id is killed and marked not running in the table. Rows
     * whose process id is 0 are skipped.
     */
    public boolean stopApplication(){
        // Kill the processes of all selected apps
        int nCount = 0;
        boolean bRet = false;
        try{
	        for(nCount = 0; nCount < mAppInfoAdapter.getCount(); nCount++)
	        {
	            if(mbSelected[nCount])
	            {
	                Cursor rCursor = (Cursor) mAppInfoAdapter.getItem(nCount);
	                if(TAppInfo.getProcessId(rCursor) != 0)
	                {
	                	android.os.Process.killProcess(TAppInfo.getProcessId(rCursor));
	                	// killProcess reaches only this app's own processes; other apps are stopped
	                	// through the activity manager.
	                	((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(TAppInfo.getPackageName(rCursor));
	                    // Mark the app as no longer running
	                    TAppInfo.Builder cBuild = new TAppInfo.Builder();
	                    cBuild.setRunning(false);
	
	                    // After the row is updated, notifying madapUri lets the loader reload the
	                    // list.
	                    this.getActivity().getContentResolver().update(TAppInfo.getUriWithID(TAppInfo.getId(rCursor)), cBuild.createValues(), null, null);
	                    this.getActivity().getContentResolver().notifyChange(madapUri, null);
	                }
	            }
	        }
        }catch(ArrayIndexOutOfBoundsException ex){
	            	}
        // The stored kill time makes the running count and placeholder treat apps as stopped until
        // the interval has passed.
        mcsRPre.setPreferencesLong("pre_key_task_kill_time", System.currentTimeMillis());              	
        // Rebuilding the current view also clears all selections.
        changeDispAppType(mnType);
        
        return false;
    }
    
    /**
     * Tab taps switch the list and may show the interstitial; Stop and Uninstall first send an
     * analytics event through the application's tracker.
     */
    public void onClick(View v){
    	switch (v.getId()) {
		case R.id.tvRunning:
			changeDispAppType(TYPE_RUNNING);
			// The interstitial is shown only if loading has finished; otherwise the switch happens
			// without it.
			if (mInterstitialAd.isLoaded()) {
		       	 mInterstitialAd.show();
		    }
			break;
		case R.id.tvAll:
			changeDispAppType(TYPE_ALL);
			if (mInterstitialAd.isLoaded()) {
		       	 mInterstitialAd.show();
		    }
			break;
		case R.id.tvUninstall:
			((BatteryApplication) getActivity().getApplication()).getTracker()
	        .send(new EventBuilder().setCategory("AppStopUninstall").setAction("アプリタブのアンインストールをタップした回数").setLabel("1.0").build());
			unInstallApplication();
			break;
		case R.id.tvStop:
			((BatteryApplication) getActivity().getApplication()).getTracker()
	        .send(new EventBuilder().setCategory("AppStopUninstall").setAction("アプリタブの強制停止をタップした回数").setLabel("1.0").build());
			stopApplication();
			break;
		case R.id.btnBatteryConsume:
			Intent intent = new Intent(Intent.ACTION_MAIN); 
			intent.setComponent(new ComponentName("com.android.settings","com.android.settings.fuelgauge.PowerUsageSummary"));
			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				// This device has no such screen.
			}
			break;
		case R.id.ivSort:
			// onCreateLoader reads the sort mode from preferences the next time the list loader is
			// created.
			RIntentManager.execIntentSettingDialogForResult(getActivity(), DefBattery.SETTING_TYPE_SORT_APPS, 0, 0,0);
			break;
		default:
			break;
		}
    } 
    
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(INTENT_UNINSTALL_REQUEST_CODE == requestCode)
		{
		    ApplicationInfo csApplicationInfo = null;
		    boolean bDelete = false;
		    // The row is read from the adapter's current cursor at the position saved by
		    // unInstallApplication.
		    Cursor rCursor = (Cursor)mAppInfoAdapter.getItem(mnDeletePosition);
		    // Check whether the app is still installed
		    try {
				// If the package is gone, this lookup throws NameNotFoundException, which the
				// generic catch turns into bDelete.
				csApplicationInfo = mcsPackage.getApplicationInfo(TAppInfo.getPackageName(rCursor), 0);
			}catch(IndexOutOfBoundsException ex){
				ex.printStackTrace();
				bDelete = true;
			}catch (Exception e) {
				e.printStackTrace();
				bDelete = true;
			}
		    try{
			    // Clearing the flag is what moves the next unInstallApplication call on to the
			    // next selected row instead of reopening this one.
			    mbSelected[mnDeletePosition] = false;
		    }catch(ArrayIndexOutOfBoundsException ex){};
			// Remove the uninstalled app from the table
			if(bDelete || csApplicationInfo == null)
			{
				try{
					// The table row is removed by package name, so it no longer appears after the
					// next reload.
					this.getActivity().getContentResolver().delete(TAppInfo.getUriWithPackageName(TAppInfo.getPackageName(rCursor)), null, null);
				}catch(CursorIndexOutOfBoundsException ex){}
			}
		    // Continue with the next selected app, or refresh when none is left
			if(!unInstallApplication())
			{
				// Reached once no selected row remains; the list is rebuilt and observers of
				// madapUri are notified.
				changeDispAppType(mnType);
				this.getActivity().getContentResolver().notifyChange(madapUri, null);
			}
		}
    }
	
	/**
	 * Runs on the background task's thread. For each table row it looks up the installed app and
	 * requests its size; the sizes arrive later in the observer callback.
	 */
	public void getPackageData(){
        Intent csIntent = new Intent();
        csIntent.setAction(Intent.ACTION_MAIN);
        csIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mcsPackage.queryIntentActivities(csIntent,0);
        final Cursor rCursor = this.getActivity().getContentResolver().query(TAppInfo.getUri(), null, null, null, null);
        if(rCursor != null)
        {
        	if(rCursor.getCount()>0)
        	{
	        	do
	            {
	            	try{
		                ApplicationInfo csApplicationInfo = mcsPackage.getApplicationInfo(TAppInfo.getPackageName(rCursor), 0);
		            	// getPackageSizeInfo(String, IPackageStatsObserver) is looked up by name
		            	// on the package manager's runtime class for each row.
		            	Method thisMethod = mcsPackage.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
						// Hidden API, called through reflection
						thisMethod.invoke(mcsPackage, csApplicationInfo.packageName, new IPackageStatsObserver.Stub()
						{
							@Override
							public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
								// Ignore results once the fragment is gone
								if(FragmentTabApps.this.isAdded() && !FragmentTabApps.this.isDetached() && !FragmentTabApps.this.isRemoving())
								{
									// A data size of zero or less deletes the app's row from the
									// table.
									if(pStats.dataSize <= 0) {
										// Remove the record from the DB
										FragmentTabApps.this.getActivity().getContentResolver().delete(TAppInfo.getUriWithPackageName(pStats.packageName), null, null);
									}
									else
									{
										// Store the sizes in the DB
									    TAppInfo.Builder cBuild = new TAppInfo.Builder();
									    cBuild.setCodeMemory(pStats.codeSize);
									    cBuild.setDataMemory(pStats.dataSize);
									    // The size update goes through the query handler
									    // asynchronously; onUpdateCompleted does nothing with the
									    // result.
									    if(pStats.packageName.length() > 0)
									    {
									    	mhQuery.startUpdate(R.id.token_appinfo_update,null, TAppInfo.getUriWithPackageName(pStats.packageName), cBuild.createValues(), null, null);
									    }
									}
									// The host must be MainActivity for this cast. The list URI is
									// notified only when its current page is not the apps menu.
									if(((MainActivity)getActivity()).getCurrentPage() != DefBattery.MENU_APPS){
										FragmentTabApps.this.getActivity().getContentResolver().notifyChange(madapUri, null);
									}
								}
							}
						});
	            	} catch (NameNotFoundException e) {
						// An app that is in the table but no longer installed is skipped, and the
						// loop moves on to the next row.
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
	            } while(rCursor.moveToNext());
	        }
        	rCursor.close();
        }
    }
	/**
	 * newView inflates a row and caches its views in a ViewHolder; bindView fills them from the
	 * cursor row and the shared selection flags.
	 */
	public class AppListAdapter extends CursorAdapter{
	    private LayoutInflater mInflater = null;

	    public AppListAdapter(FragmentActivity csActivity, Cursor c, int flags) {
	        super(csActivity, c, flags);

	        mInflater = LayoutInflater.from(csActivity);
	    }
	    /**
	     * Keeps the row's child views in the row tag so bindView avoids repeated findViewById
	     * calls.
	     */
	    private class ViewHolder
	    {
	        TextView tvAppName = null;
	        ImageView ivAppIcon = null;
	        ImageView ivSelected = null;
	        TextView tvMemory = null;
	        TextView tvDraing = null;
	        ProgressBar pbProgress = null;
	    }

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder tag = (ViewHolder)view.getTag();
			tag.tvDraing.setVisibility(View.VISIBLE);
			tag.pbProgress.setVisibility(View.VISIBLE);
			// Falls back to the package name when the stored app name is null or empty.
			if(TAppInfo.getAppName(cursor) != null && TAppInfo.getAppName(cursor).length() > 0)tag.tvAppName.setText(TAppInfo.getAppName(cursor));
			else tag.tvAppName.setText(TAppInfo.getPackageName(cursor));

			// The icon is fetched from GImageCache using the package name as the key.
			tag.ivAppIcon.setImageBitmap(GImageCache.getImage(TAppInfo.getPackageName(cursor)));		        
    		tag.tvMemory.setVisibility(View.GONE);
    		
    		// Show the data size once it is known
	        if(TAppInfo.getDataMemory(cursor) > 0)
	        {
	            // Until getPackageData stores a size for the app, the text shows the calculation
	            // placeholder string.
	            tag.tvMemory.setText(Utils.formatFileSize(FragmentTabApps.this.getActivity(), TAppInfo.getDataMemory(cursor)));
	        }
	        else
	        {
	            tag.tvMemory.setText(getString(R.string.text_calculation));
	        }
	        
			try{
	            // A selected row gets the checked box and a blue name; an unselected one gets the
	            // empty box and a white name.
	            if(mbSelected[cursor.getPosition()])
	            {
	            	tag.ivSelected.setImageResource(R.drawable.mode_selected_box);
	            	tag.tvAppName.setTextColor(FragmentTabApps.this.getResources().getColor(R.color.text_color_blue));
	            }
	            else
	            {
	            	tag.ivSelected.setImageResource(R.drawable.mode_unselected_box);
	            	tag.tvAppName.setTextColor(FragmentTabApps.this.getResources().getColor(R.color.text_color_white));
	            }
			}catch(ArrayIndexOutOfBoundsException ex){}
	        // The click listener reads the row position and name view from these tags on the
	        // clicked view.
	        tag.ivSelected.setTag(R.id.tag_textview, tag.tvAppName);
	        tag.ivSelected.setTag(R.id.tag_position, cursor.getPosition());
			tag.ivSelected.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
            		int pos = (Integer)v.getTag(R.id.tag_position);
            		TextView tvAppName = (TextView)v.getTag(R.id.tag_textview);
                    // Toggle the selection
                    mbSelected[pos] = !mbSelected[pos];
                    if(mbSelected[pos])
                    {
                    	((ImageView)v).setImageResource(R.drawable.mode_selected_box);
                    	tvAppName.setTextColor(FragmentTabApps.this.getResources().getColor(R.color.text_color_blue));
                    }
                    else
                    {
                    	((ImageView)v).setImageResource(R.drawable.mode_unselected_box);
                    	tvAppName.setTextColor(FragmentTabApps.this.getResources().getColor(R.color.text_color_white));
                    }

				}
			});

    	    // Example: a row with 250 CPU time out of a total of 1000 shows 25.0 percent.
    	    float draingPercent = ((float)TAppInfo.getCpuTime(cursor)/(float)mnAllCpuTime) * 100;
    	    tag.tvDraing.setText(String.format(getString(R.string.text_format_draining), draingPercent));
    	    if(tag.pbProgress != null)
    	    {
        	    // With the total as max and the row's time as progress, the bar fills the same
        	    // fraction as the percentage text.
        	    tag.pbProgress.setMax(mnAllCpuTime);
        	    tag.pbProgress.setProgress((int)TAppInfo.getCpuTime(cursor));
    	    }	
    	    // The slide-in animation runs on every bind, including when a recycled row is rebound.
    	    view.startAnimation(AnimationUtils.loadAnimation(FragmentTabApps.this.getActivity(), R.anim.list_slide_in));
		}
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup vg) {
			// The row is inflated with no parent; the suppression silences the lint warning for
			// that.
			@SuppressLint("InflateParams")
			View view = mInflater.inflate(R.layout.row_app_item, null);
			ViewHolder tag = new ViewHolder();
			tag.tvAppName = (TextView)view.findViewById(R.id.tvAppName);
			tag.ivAppIcon = (ImageView)view.findViewById(R.id.ivAppIcon);
			tag.ivSelected = (ImageView)view.findViewById(R.id.ivSelected);
			tag.tvMemory = (TextView)view.findViewById(R.id.tvMemory);
			tag.tvDraing = (TextView)view.findViewById(R.id.tvDraining);
			tag.pbProgress = (ProgressBar)view.findViewById(R.id.pbDraining);
			
			view.setTag(tag);

			return view;
		}
	}
	/**
	 * doInBackground calls getPackageData and returns 0, which the empty onPostExecute ignores.
	 */
	public class RAsyncGetPackageData extends GAsyncTask<String, Void, Integer>{
	    @Override
	    protected void onPreExecute() {
	    }
	    @Override
	    protected Integer doInBackground( String... packageNames) {
	        getPackageData();
	        return 0;
	    }
	    @Override 
	    protected void onPostExecute(Integer result) {

	    }

	    protected void onCancel(Integer result) {
	    }
	}
	/**
	 * Receives the asynchronous results started through mhQuery; only query results are handled,
	 * and the other callbacks are empty.
	 */
	class MyQueryHandler extends GAsyncQueryHandler 
	{
	    public MyQueryHandler(ContentResolver cr) {
	        super(cr);
	    }
	    @Override
	    public void onInsertCompleted(int token, Object cookie, Uri uri) {
	    }
	    @Override
	    public void onDeleteCompleted(int token, Object cookie, int result) {
	    }

		@Override
		public void onUpdateCompleted(int token, Object cookie, int result) {
		}
		@Override
		public void onQueryCompleted(int token, Object cookie, Cursor cursor) {
			// Update the tab counts while the fragment is attached
			if(!FragmentTabApps.this.isDetached() && FragmentTabApps.this.getActivity() != null )
			{
				// The token says which tab label the cursor's row count belongs to.
				switch(token)
				{
				case R.id.token_appinfo_all_count:
					if(cursor != null)
					{
						mAllTextView.setText(String.format(getString(R.string.text_format_all), cursor.getCount()));
					}
					break;
				case R.id.token_appinfo_running_count:
					if(cursor != null)
					{
						// Same rule as in changeDispAppType, so within the interval after a kill
						// the Running tab shows 0, matching the placeholder.
						long preTime = mcsRPre.getPreferencesLong("pre_key_task_kill_time", -1);
						if(cursor.getCount() > 0 && (preTime==-1 || (System.currentTimeMillis()-preTime)>DefBattery.TASK_KILL_INTERBAL)){								
							mRunningTextView.setText(String.format(getString(R.string.text_format_running), cursor.getCount()));
						}else
						{
							mRunningTextView.setText(String.format(getString(R.string.text_format_running), 0));
						}						
					}
					break;
				}
			}
			// The counts are read, so each delivered cursor is closed.
			if(cursor != null) cursor.close();
		}
	}
    // Loader callbacks for the app list
    class AppListCallback implements LoaderCallbacks<Cursor>{
        /**
         * The context argument is not stored.
         */
        public AppListCallback(Context csContext) {
        }

        /**
         * The loader captures madapUri and the sort mode when it is created, which is why
         * changeDispAppType destroys and recreates it.
         */
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

            String strSortString = "0";
        	// The three sort modes pick CPU time, name or code size ordering. Any other stored value
        	// passes "0" unchanged as the sort order.
        	int nSort = mcsRPre.getPreferencesInt("per_key_setting_app_sort", 0);
            // Sort order
        	if(nSort == DefBattery.SORT_APPS_BATTERY)strSortString = " ORDER BY cpu_time DESC ";
        	else if(nSort == DefBattery.SORT_APPS_NAME)strSortString = " ORDER BY app_name ASC ";
        	else if(nSort == DefBattery.SORT_APPS_SIZE)strSortString = " ORDER BY code_memory_size DESC ";

        	// The chosen string goes in as the sortOrder argument of the query on madapUri.
        	return new CursorLoader(FragmentTabApps.this.getActivity(), madapUri, null,null, null, strSortString);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

            if(mAppInfoAdapter != null)
            {
                // swapCursor hands back the previous cursor instead of closing it, so it can still
                // be read to remap the selections below.
                Cursor csOldCursor = mAppInfoAdapter.swapCursor(cursor);
                // Every reload refreshes both tab counts, because stops, uninstalls and size
                // updates can change them.
                mhQuery.startQuery(R.id.token_appinfo_running_count,null,TAppInfo.getUriWithRunning(), null, null, null, null);
                mhQuery.startQuery(R.id.token_appinfo_all_count,null,TAppInfo.getUriWithAllCpuTime(), null, null, null, null);

                // Allocate the selection flags on first load
                if(mbSelected == null)
                {
                    // The array is sized to the row count of the first load after a type switch.
                    mbSelected = new boolean[cursor.getCount()];
                }
                else if(csOldCursor != null)
                {
                    // A reload can drop or move rows, so each selection follows its app's row id
                    // to the row's new position.
                    boolean[] bSelected = new boolean[cursor.getCount()];
                    // Example: old ids 7, 9 and 4 with flags false, true, false, and new ids 4 and
                    // 9, find id 9 at new position 1, giving false, true.
                    for(int nOld = 0; nOld < mbSelected.length && csOldCursor.moveToPosition(nOld); nOld++)
                    {
                        // The inner scan runs only for selected old rows, since the condition
                        // stops it at once when the flag is false.
                        for(int nNew = 0; mbSelected[nOld] && cursor.moveToPosition(nNew); nNew++)
                        {
                            if(TAppInfo.getId(cursor) == TAppInfo.getId(csOldCursor)) bSelected[nNew] = true;
                        }
                    }
                    // Selected apps whose rows disappeared simply have no entry in the new array.
                    mbSelected = bSelected;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
   
}
