/*
 * Shows a full-screen ad as soon as the activity is created, then waits for the ad's result in
 * onActivityResult. A result tagged with adView.REQUEST_CODE and RESULT_OK moves on to
 * SplashActivty, while any other result for that code finishes the activity and ends the process.
 */
package com.zalmevex.aptv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.adview.adView;
import com.symetia.view.BaseActivity;

public class AdvScreen extends BaseActivity {
	
	//constructor
	public AdvScreen()
	{
		// Each construction overwrites the static instance, so it points at the most recently
		// built AdvScreen.
		instance = this;
	}
	
	public static AdvScreen instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The ad view gets this activity as its context, and its result comes back through
		// onActivityResult below.
		adView fullScreenAd = new adView(this);
		fullScreenAd.showAd(adView.adType.FULLSCREEN_AD);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if(SessionData.getInstance().debug) Log.d("AdvScreen", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		
		// Results with other request codes are only passed to super and otherwise ignored.
		if(requestCode == adView.REQUEST_CODE)
		{
			if(resultCode == RESULT_OK)
			{
				Intent coverScreenIntent = new Intent(this,com.zalmevex.aptv.SplashActivty.class);
		    	startActivity(coverScreenIntent);		    	
		    	this.finish();
			}
			else
			{
				if(SessionData.getInstance().debug) Log.d("AdvScreen", "onActivityResult closing the application and activity");
				
				this.finish();
			    // System.exit ends the whole process, not just this activity, so no other screen
			    // is shown after the ad is declined.
			    System.exit(0);
			}
		}
	}
}
