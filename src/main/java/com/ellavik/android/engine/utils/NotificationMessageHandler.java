/*
 * Reacts to a parsed push notification by either prefetching it or launching a popup activity for
 * it. When autoPrefetch is 1, the notification is stored first and its prefetch flag is forced to
 * 1, so it always takes the prefetch path. That path passes the notification to the injected
 * prefetcher together with a TabFragment callback. Otherwise the notification's fields are copied
 * into a Bundle under fixed string keys, and an activity is started by action name. Null data
 * produces only the debug log.
 */
package com.ellavik.android.engine.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ellavik.android.engine.core.model.NotificationData;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.prefetch.NotificationPrefetcher;
import com.ellavik.android.engine.listeners.NotificationParseListener;

final class NotificationMessageHandler implements NotificationParseListener {
	private final Context context;
	private final NotificationPrefetcher prefetcher;
	
	NotificationMessageHandler(final Context context, final NotificationPrefetcher prefetcher) {
		this.context = context;
		this.prefetcher = prefetcher;
	}
	@Override
	public final void onNotificationParsed(final NotificationData data){
		 if(SessionData.getInstance().debug)Log.d( "C2DM", "AptvC2DMReceiver::Notification Message parsing done" );
		 if ( data != null )
		 {
			 if(data.autoPrefetch == 1)
				{
					// Storing uses a newly built NotificationPrefetcher on the same context,
					// separate from the prefetcher field used below.
					new NotificationPrefetcher( context ).storeNotification( data );
					// Setting the flag here is what sends auto-prefetched notifications into the
					// prefetch branch instead of the popup.
					data.prefetch = 1 ;
				}
				if ( data.prefetch == 1 )
				{
					if(SessionData.getInstance().debug)Log.d( "C2DM", "AptvC2DMReceiver::Notification prefetch message received" );
					// The TabFragment callback is built from this handler, the same prefetcher and
					// the context.
					prefetcher.prefetch(
							data, context, false, new TabFragment(this,prefetcher,context) );
				}
				else
				{
					if(SessionData.getInstance().debug)Log.d( "C2DM", "AptvC2DMReceiver::Notification non prefetch message received" );
					Intent intent = null;
					try
					{
						intent = new Intent( "com.zalmevex.aptv.c2dm.AptvC2DMPopup.ACTIVITY" );
						// Android requires this flag when startActivity is called from a context
						// that is not an Activity.
						intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						// These key strings are what the receiving activity reads, so renaming any
						// key breaks that side.
						Bundle bundle = new Bundle();
						bundle.putString( "ACTION_TYPE", data.actionType );
						bundle.putString( "PRIMARY_DESC", data.primaryDescription );
						bundle.putString( "SERVICE_ID", data.serviceId );
						bundle.putString( "NOTIFICATION_ID", data.notificationId );
						bundle.putString( "PROGRAM_KEY", data.programKey );
						bundle.putString( "SECONDARY_DESC", data.secondaryDescription );
						// In this branch PREFETCH always carries a value other than 1.
						bundle.putInt( "PREFETCH", data.prefetch );
						bundle.putInt( "HASHCODE", data.hashCode );
						bundle.putString( "TWO_GLINK", data.twoGLink );
						bundle.putString( "THREE_GLINK", data.threeGLink );
						bundle.putString( "WF_LINK", data.wifiLink );
						bundle.putString( "NOTIF_VOD_CONTENT_ID", data.vodContentId );
						bundle.putString( "NOTIF_VOD_CONTENT_NAME", data.vodContentName );
						bundle.putString( "IMG_LINK", data.imageLink );
						bundle.putString( "AUDIO_LINK", data.audioLink );
						bundle.putString( "UNI_DESC", data.uniDescription );
						bundle.putString( "UNI_SEC_DESC", data.uniSecondaryDescription );
						bundle.putInt( "DISP_TYPE", data.displayType );
						bundle.putInt( "LANGUAGE", data.language );
						// The package type is computed from the context at launch time, not taken
						// from the notification.
						bundle.putBoolean("PACKAGETYPE",EngineUtils.isPackageType(context));
						if(SessionData.getInstance().debug)
						Log.d("jdoe","bundle data.mImagelink:"+data.imageLink);
						if(SessionData.getInstance().debug)
						Log.d("jdoe","bundle data.language:"+data.language);
						if(SessionData.getInstance().debug)
						Log.d("jdoe","bundle data.mPrimarydescription:"+data.primaryDescription);
						if(SessionData.getInstance().debug)
						Log.d("jdoe","bundle data.mnewdescription:"+data.uniDescription);
						intent.putExtras( bundle );
						context.startActivity( intent );
					}
					catch ( Exception e )
					{
						// Any exception while building the intent or starting the activity is
						// caught here, so a failed popup does not propagate out of the callback.
						if(SessionData.getInstance().debug)Log.e( "C2DM", "AptvC2DMReceiver::expection while launching popup" );
						e.printStackTrace();
					}
				}
		 } 
	}
}
