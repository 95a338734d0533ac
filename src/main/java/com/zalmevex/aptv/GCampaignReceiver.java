/*
 * Handles a broadcast carrying a "referrer" extra by building a request URL with the subscriber
 * ID, device ID, MCC, MNC, the referrer text and the device model. The whole URL is then
 * URL-decoded and sent through EngineConnection.load, with CampaignResponseListener receiving the
 * response. Any exception during sending is caught and logged only in debug mode.
 */
package com.zalmevex.aptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;

import java.net.URLDecoder;

public class GCampaignReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
        if(SessionData.getInstance().debug) Log.v("GAV","Recieved broadcast receiver"); 
        // The referrer may be null or empty, in which case it is left out of the URL below.
        String campaignParams = intent.getStringExtra("referrer");
        
        String param = "http://" + context.getString(R.string.CampaignParameterUrl) + "/AppCampaign/StoreRecord.action?OP=1" +  
              "&imsi=" + telMgr.getSubscriberId() ;
                     
        String imei = telMgr.getDeviceId();
        // As at startup, an empty or missing device ID falls back to ANDROID_ID.
        if(imei == null || imei.length() == 0)
        {
        	imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);    
        }

        param += "&imei=" + imei;
        // This logs the IMEI stored in SessionData, not the local imei just appended.
        if(SessionData.getInstance().debug) Log.v("ContentView","IMEI = " + SessionData.getInstance().imei);

        String operator = telMgr.getSimOperator();
        // MCC is the first three digits, MNC the rest: "12345" gives "123" and "45".
        // Without a ready SIM the operator is empty, and both are sent empty.
        String mcc = operator.length() < 3 ? "" : operator.substring(0,3);
        String mnc = operator.length() < 3 ? "" : operator.substring(3);
        param += "&mcc=" + mcc;
        param += "&mnc=" + mnc;
        
        if(campaignParams != null && campaignParams.length() > 0)
        	param += "&" + campaignParams;
        
        String version = android.os.Build.MODEL;
		if(version!=null)
		{
			version = version.replaceAll(" ", "");
			version = version.replaceAll("-", "");
			// Spaces and hyphens are stripped as at startup, so "Model X-1" is sent as "ModelX1".
			param += "&m=" + version;
		}
		
        try
        {
        	com.ellavik.android.engine.connection.EngineConnection httpRequest = new com.ellavik.android.engine.connection.EngineConnection(context);
        	// Decoding the whole URL turns escapes in the referrer into raw characters before
        	// sending: "utm_source%3Dx" becomes "utm_source=x".
        	String decodedUrl =  URLDecoder.decode(param, "UTF-8");
        	Log.v("GAV", "Send camp param" + decodedUrl);
        	httpRequest.load(decodedUrl, new CampaignResponseListener()); 
        }
        catch (Exception e) {
			if(SessionData.getInstance().debug) Log.e("GAV","Error while sending Campaignparameters " + e.getMessage());
        	e.printStackTrace();
		}
	}
}
