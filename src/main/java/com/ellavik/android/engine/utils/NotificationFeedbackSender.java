/*
 * Turns a list of notification records into one XML feedback document and hands it to the feedback
 * client. A response handler built from this sender, the same list and the context goes with it.
 * Each list element is cast to HashMap and read for the keys N_ID, IGNORED and DONT_REMIND_STATUS,
 * and the u attribute is always written empty. A null or empty list sends nothing.
 */
package com.ellavik.android.engine.utils;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.feedback.NotificationFeedbackClient;
import com.ellavik.android.engine.listener.ListResultListener;

import java.util.HashMap;
import java.util.List;

final class NotificationFeedbackSender implements ListResultListener {
	private final Context context;
	private final NotificationFeedbackClient feedbackClient;
	
	NotificationFeedbackSender( final NotificationFeedbackClient feedbackClient , final Context context) {
		this.feedbackClient = feedbackClient;
		this.context = context;
	}
	
	@Override
	public final void onResult(final List mListNotifiactions) {
		if (mListNotifiactions != null && mListNotifiactions.size() > 0) {
			String notificationXml;
			String mListNotificationXml = "";
			String notificationsXml;
			String root_xml;
			for (int count = 0; count < mListNotifiactions.size(); count++) {
				// A record with N_ID 7, IGNORED 0 and DONT_REMIND_STATUS 1 becomes <n i="7" u=""
				// ig="0" do="1"/>; a missing key is concatenated as the text "null".
				notificationXml = 
					"<n i=\""
						+ ((HashMap) mListNotifiactions.get(count))
								.get("N_ID")
						+ "\" u=\""
						+ ""
						+ "\" ig=\""
						+ ((HashMap) mListNotifiactions.get(count))
								.get("IGNORED")
						+ "\" do=\""
						+ ((HashMap) mListNotifiactions.get(count))
								.get("DONT_REMIND_STATUS")
						+ "\"/>";
				mListNotificationXml += notificationXml;
				if (SessionData.getInstance().debug)
					Log.d("C2DM", "AptvEngineUtils sending notificationXml "
							+ notificationXml);
			}
			notificationsXml = "<notifications>" + mListNotificationXml
					+ "</notifications>";
			if (SessionData.getInstance().debug)
				Log.d("C2DM", "AptvEngineUtils sending mListNotifiactions "
						+ notificationsXml);
			// The UTF-8 declaration is prepended once, only after every element has been wrapped
			// in the single notifications root.
			root_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ notificationsXml;
			if (SessionData.getInstance().debug)
				Log.d("C2DM", "AptvEngineUtils sending feedback response"
						+ root_xml);
			// The handler receives the original record list rather than the XML, so the response
			// can be matched back to those records.
			feedbackClient.sendFeedback(root_xml, new FeedbackResponseHandler(this, mListNotifiactions, context));
		}
		
	}

}
