/*
 * Runs app startup. onCreate stores file paths, screen size and the network approach in Common,
 * and fills the SessionData singleton with device, telephony, notification-extra and
 * manifest-metadata values. Then one of three paths runs: for the "wifi" approach it syncs the
 * SIM's IMSI into APPLICATIONCONFIGTABLE and queries config; when msisdn is unset and
 * getNetworkType returns 2 it shows a confirm dialog; otherwise it queries config directly.
 * queryAppConfig stops the timer, removes the progress dialog and reads the config table
 * asynchronously into AppConfigCallback. The two launch methods close the database, start the next
 * screen and finish this one. The static helpers act on the AptvNew instance passed to them.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.data.table.AppConfigRecord;
import com.ellavik.android.engine.data.table.TableRecord;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.WifiPrompt;
import com.symetia.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class AptvNew extends Activity {
	
	/**
	 * Set only by startConnectionTimer and cancelled in queryAppConfig; it stays null until a
	 * timer is started.
	 */
	Timer timer=null;
	/**
	 * Created in onCreate before any query, and closed by either launch method before this
	 * activity finishes.
	 */
	private DatabaseHelper configDatabase =null;
	/**
	 * Holds at most one visible progress dialog; showProgressDialog replaces it and queryAppConfig
	 * dismisses it.
	 */
	private ProgressDialog progressDialog = null;
	
	private WifiPrompt connectivityPrompt;
	
	/**
	 * Reuses the versionupdate layout with its cancel button hidden. Because the dialog is not
	 * cancelable, the OK button, handled by NetworkErrorClickListener, is the only way to close
	 * it.
	 */
	static void showNoNetworkDialog(AptvNew aptv)
	{
		CustomDialog infoDialog = new CustomDialog(aptv);
		infoDialog.setContentView(R.layout.versionupdate);
		Button okButton = (Button)infoDialog.findViewById(R.id.okButton);
		Button cancelButton = (Button)infoDialog.findViewById(R.id.cancelButton);
		okButton.setText("Ok");
		cancelButton.setText("No");
		cancelButton.setVisibility(View.GONE);
		TextView headerText = (TextView)infoDialog.findViewById(R.id.titletext);
		headerText.setText("Info");
		TextView infoText = (TextView)infoDialog.findViewById(R.id.tipText);
		infoText.setText("Sorry! Not able to connect due to unavailability of data network. Please ensure you are connected to data network.");
		okButton.setOnClickListener(new NetworkErrorClickListener(aptv, infoDialog));
		infoDialog.setCancelable(false);
		infoDialog.show();
	}
	
	/**
	 * The order matters: stop the pending timer, remove the progress dialog, then start the async
	 * read so AppConfigCallback receives this activity once the rows arrive.
	 */
	final void queryAppConfig()
	{
		try
		{
	    	// When no timer has been started, timer is null. The call then throws and is caught,
	    	// so the dismiss and the query still run.
	    	timer.cancel();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if(progressDialog != null)
			progressDialog.dismiss();
		
		// Only these four columns of APPLICATIONCONFIGTABLE are requested for the callback.
		List<String> columns = new ArrayList<String>();
		columns.add("ADVFLAG");
		columns.add("ADVDURATION");
		columns.add("TIMESTAMP");
		columns.add("CURRENT_VERSION");
	   
		if(SessionData.getInstance().debug) Log.d("Aptv","onCreate ad duaration "+SessionData.getInstance().adDuration);
	   
		configDatabase.queryAsync("APPLICATIONCONFIGTABLE", columns, new AppConfigCallback(this));
	}
	
	static void startConnectionTimer(AptvNew aptv)
	{
		try
		{
			// Replaces the activity's timer reference with a new Timer, which queryAppConfig later
			// cancels.
			aptv.timer = new Timer();
			// Fires ActivityRefreshTask once after 10000 ms, which is 10 seconds.
			aptv.timer.schedule(new ActivityRefreshTask(aptv), 10000L);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void clearSession(AptvNew aptv)
	{
		// Resets sessionString to an empty string, the same value onCreate gives it.
		SessionData.getInstance().sessionString = new String();
	}
	
	public final void showProgressDialog()
	{
		// Any current dialog is dismissed first, so only one progress dialog is on screen.
		if(progressDialog != null)
			progressDialog.dismiss();
		
		// The trailing true and false make the dialog indeterminate and not cancelable by the
		// user.
		progressDialog = ProgressDialog.show(this, "", "Please wait...", true,false);
	}

	public void alias_launchAdvScreen()
	{
		if(SessionData.getInstance().debug) Log.d("Aptv","launchAdvScreen ad duaration "+SessionData.getInstance().adDuration);
		// The database is closed before leaving so the helper is not left open after finish.
		if(configDatabase != null)
			configDatabase.close();
		
		Intent advIntent = new Intent(this, AdvScreen.class);
		startActivity(advIntent);		    	
		// Finishing removes this screen from the back stack, so Back does not return to startup.
		this.finish();
	}
	
	public void alias_launchHomeScreen1()
	{
		if(SessionData.getInstance().debug) Log.d("Aptv","launchHomeScreen");
		// Same close-start-finish order as alias_launchAdvScreen, but the target is SplashActivty.
		if(configDatabase != null)
			configDatabase.close();
		Intent iIntent = new Intent(this, SplashActivty.class);
		startActivity(iIntent);		    	
		this.finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // These paths under the app's files directory are set first so later code reading Common
        // finds them.
        com.symetia.utils.Common.screenPropertiesPath = getFilesDir() + "/airtelaptv_save_object.bin";
        com.symetia.utils.Common.settingsLanguagePath = getFilesDir() + "/airtelaptv_save_object1.bin";
        com.symetia.utils.Common.bandwidthStatusPath = getFilesDir() + "/airtelaptv_save_object2.bin";
        com.symetia.utils.Common.applicationCachePath = getFilesDir() + "/airtelaptv_save_object3.bin";
        
        // The same approach string also chooses the startup branch below and whether WifiPrompt is
        // used.
        com.symetia.utils.Common.networkApproach = getString(R.string.approach);
        
        DisplayMetrics displayMetrics = new  DisplayMetrics();     
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         
        // Width gets the shorter side and height the longer, whatever the orientation: 1920x1080
        // gives width 1080 and height 1920.
        com.symetia.utils.Common.setScreenWidth((displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.heightPixels : displayMetrics.widthPixels);
        com.symetia.utils.Common.setScreenHeight((displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.widthPixels : displayMetrics.heightPixels);
                
        // It must exist before the wifi branch below, which queries it synchronously.
        configDatabase = new DatabaseHelper(this);
        // Debug is forced off, so every debug-guarded log after this point is skipped.
        SessionData.getInstance().debug = false;
        SessionData.getInstance().sessionString = new String();

        try{
	        // If the service lookup fails, the isWifiEnabled key is left unset in the cache.
	        WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
	    	// getting the Wifi status
	        boolean statusOfWifi = wm.isWifiEnabled(); 
	        SessionData.getInstance().cache.put("isWifiEnabled" , statusOfWifi);
        }
        catch (Exception e) {
			e.printStackTrace();
		}
        
        // notification application
    	Bundle bundle = this.getIntent().getExtras();
    	// When the activity is started without extras, bundle is null. The first put then throws,
    	// and the catch leaves every notification key unset.
    	try
    	{
	    	SessionData.getInstance().cache.put("notificationactiontype" , bundle.getString("ACTION_TYPE"));
	    	SessionData.getInstance().cache.put("notificationserviceid" , bundle.getString("SERVICE_ID"));
	    	
	    	String option1 = bundle.getString("UNI_DESC");
	    	String option2 = bundle.getString("UNI_SEC_DESC");
	    	
	    	// Question and answer are stored only together, and only if the first is longer than
	    	// one character and the second is not empty: "ab" and "c" are stored, while "a" and
	    	// "c" are not.
	    	if(option1!= null && option2!=null&&option1.length()>1&&option2.length()>0)
	    	{
	    		SessionData.getInstance().cache.put("notificationquestion" , option1);
	    		SessionData.getInstance().cache.put("notificationanswer" , option2);
	    		  	    		
	    	}
	    	// The language key is stored even when the question and answer were skipped.
	    	SessionData.getInstance().cache.put("notificationlanguage" , bundle.getString("language"));
    	}
    	catch (Exception e) {
			e.printStackTrace();
		}
    	
    	SessionData.getInstance().operatorName = getString(R.string.operatorName);
		SessionData.getInstance().platform = "AND";
		SessionData.getInstance().osVersion = Build.VERSION.RELEASE;// Device platform version
		SessionData.getInstance().appName = getString(R.string.app_name); // Application name
		SessionData.getInstance().deviceValue = "" + com.ellavik.android.engine.utils.EngineUtils.getDeviceValue(this);
		String version = android.os.Build.MODEL;
		if(version!=null)
		{
			// Spaces and hyphens are removed from the model name: "Model X-1" becomes "ModelX1".
			version = version.replaceAll(" ", "");
			version = version.replaceAll("-", "");
			SessionData.getInstance().deviceModel = version; // Device model
		}
		
		TelephonyManager telMgr = (TelephonyManager)getSystemService(this.TELEPHONY_SERVICE);
	    try
	    {
			// If the cell location is not a GsmCellLocation, the cast throws. The catch then skips
			// the IMEI, MCC and MNC steps as well.
			GsmCellLocation location = (GsmCellLocation)telMgr.getCellLocation();
			if(location != null)
			{
		    	SessionData.getInstance().cellId = location.getCid() + "";
		    	SessionData.getInstance().locationAreaCode = location.getLac() + "";
			}
			
			String imei = telMgr.getDeviceId();
	        // An empty or missing device ID falls back to the ANDROID_ID setting.
	        if(imei == null || imei.length() == 0)
	        {
	        	imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);    
	        }
	        	        
	        SessionData.getInstance().imei = imei;
	        if(SessionData.getInstance().debug) Log.e("ContentView","IMEI = " + SessionData.getInstance().imei); 
	        
	        String operator = telMgr.getSimOperator();
	        // MCC is the first three characters and MNC the rest: "12345" gives "123" and "45". A
	        // shorter operator string throws here and leaves both unset.
	        SessionData.getInstance().mcc = operator.substring(0,3);
	        SessionData.getInstance().mnc = operator.substring(3);
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    	if(SessionData.getInstance().debug) Log.e("Aptv","Exception while accessing telephony properties");
		}
	        
        ApplicationInfo appInfo = null;
        try 
        {
			// The manifest metadata supplies sgduip and notificationip. If either lookup fails,
			// the catch leaves the remaining URLs unset.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),  PackageManager.GET_META_DATA);
			Bundle aBundle = appInfo.metaData;
			SessionData.getInstance().setSgduIp(aBundle.getString("sgduip"));
			
			String domainName = aBundle.getString("notificationip");
			// The primary and secondary registration URLs are built identically from the same
			// domain.
			SessionData.getInstance().registrationUrl = "http://"+domainName+"/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
			SessionData.getInstance().secondaryRegistrationUrl = "http://"+domainName+"/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
			SessionData.getInstance().feedbackUrl = "http://"+domainName+"/APTV3_NOTIFPUSH_MANGMT/FeedBack";
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        
        SessionData.getInstance().startTime = System.currentTimeMillis();
        SessionData.getInstance().pushNotificationAccountId = getString(R.string.pushNotificationAccountId);
        if(SessionData.getInstance().debug) Log.d("Aptv","pushNotificationAccountId "+SessionData.getInstance().pushNotificationAccountId);
        
        if(getString(R.string.approach).equalsIgnoreCase("wifi"))
        {
        	// In the wifi approach, msisdn comes from a string resource instead of the network.
        	SessionData.getInstance().msisdn = getString(R.string.msisdnTag);
        	boolean flag = false;
        	String msidnDB = null;
        	
      		TelephonyManager telMgr1 = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
      		try
      		{
      			List<String> columns = new ArrayList<String>();
				columns.add("IMSI");
				columns.add("MSISDN");
				
				// Reads the stored IMSI and MSISDN from the single config row, if there is one.
				TableRecord object = configDatabase.querySingle("APPLICATIONCONFIGTABLE", null, null, columns);
				if(object != null)
				{
					AppConfigRecord appConfig = (AppConfigRecord) object;
					// Concatenation turns a null imsi into the text "null", so fromDB is never
					// null and the null check always passes.
					String fromDB = "" + appConfig.imsi;
					msidnDB = "" + appConfig.msisdn;
					
					if(SessionData.getInstance().debug) Log.d("Network", "savedIMSI =  "+fromDB + " actualIMSI = " + telMgr1.getSubscriberId());
					
					// flag becomes true only when the stored IMSI matches the current subscriber
					// ID, ignoring case.
					if(fromDB != null && fromDB.length() > 0 && fromDB.equalsIgnoreCase(telMgr1.getSubscriberId()))
						flag = true;
				}
			}
      		catch (Exception e) {}
      		
      		
			//continue with insert functionality
			if(!flag)
			{
				// Without a match, for example on a first run or a changed SIM, a row with the
				// current IMSI and an empty MSISDN is inserted. Failures are silently ignored.
				try
				{
					HashMap<String,Object> profileData = new HashMap<String,Object>();
					profileData.put("IMSI", telMgr1.getSubscriberId());
					Log.i("FirstNotification","value is null");
					Log.i("FirstNotification","value msidn"+msidnDB);
					profileData.put("MSISDN","");

					configDatabase.insert("APPLICATIONCONFIGTABLE", profileData);
				}
				catch (Exception e) {}
			}
        	// The config query runs whether or not a row was inserted.
        	queryAppConfig();
        }
        else if(SessionData.getInstance().msisdn == null)
        {
    		try {
    			
    			// Only a network type of 2 stops startup here. OK goes to DismissClickListener2
    			// and Exit to DialogDismissListener, and the non-cancelable dialog leaves no other
    			// way out.
    			if(com.symetia.utils.Common.getNetworkType(this) == 2)
    			{	
	    			CustomDialog confirmDialog = new CustomDialog(this);
	    			confirmDialog.setContentView(R.layout.versionupdate);
	    			Button okButton = (Button)confirmDialog.findViewById(R.id.okButton);
	    			Button cancelButton = (Button)confirmDialog.findViewById(R.id.cancelButton);
	    			okButton.setText("Ok");
	    			cancelButton.setText("Exit");
	    			TextView headerText = (TextView)confirmDialog.findViewById(R.id.titletext);
	    			headerText.setText("Info");
	    			TextView confirmText = (TextView)confirmDialog.findViewById(R.id.tipText);
	    			confirmText.setText("Application cannot be opened with WiFi connection,Do you want to switch off WiFi and proceed ?");
	    			okButton.setOnClickListener(new DismissClickListener2(this, confirmDialog));
	    			cancelButton.setOnClickListener(new DialogDismissListener(this, confirmDialog));
	    			confirmDialog.setCancelable(false);
	    			confirmDialog.show();
    			}
    			else
    			{
    				queryAppConfig();
    			}
    		}
    		catch (Exception e) {
    			e.printStackTrace();
			}
        }
        else
        {
        	// With an msisdn already set, the WiFi check is skipped.
        	queryAppConfig();
        }
        
        // super.onCreate runs only after all setup and the startup branch have run.
        super.onCreate(savedInstanceState);
        
        if(getString(R.string.approach).equalsIgnoreCase("wifi"))
        {
    		// The receiver is registered only for the wifi approach, and onDestroy unregisters it
    		// under the same condition.
    		connectivityPrompt = new WifiPrompt(this);
    		connectivityPrompt.registerReceiver();
        }
    }
    
    @Override
    protected void onDestroy() {
    	// connectivityPrompt is set only for the "wifi" approach, so this check must stay in step with
    	// onCreate.
    	if(getString(R.string.approach).equalsIgnoreCase("wifi"))
    		connectivityPrompt.unregisterReceiver();
    	
    	super.onDestroy();
    }
}
