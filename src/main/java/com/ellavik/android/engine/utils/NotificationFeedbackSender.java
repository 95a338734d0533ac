package com.ellavik.android.engine.utils;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.feedback.NotificationFeedbackClient;
import com.ellavik.android.engine.listener.ListResultListener;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one XML feedback document from a ready notification list and sends it through the client.
 * A null or empty list sends nothing.
 */
final class NotificationFeedbackSender implements ListResultListener {
	private final Context context;
	private final NotificationFeedbackClient feedbackSender;
	
	NotificationFeedbackSender( final NotificationFeedbackClient feedbackSender , final Context context) {
		this.feedbackSender = feedbackSender;
		this.context = context;
	}
	
	@Override
	public final void onResult(final List mListNotifiactions) {
		if (mListNotifiactions != null && mListNotifiactions.size() > 0) {
			String notificationXml = new String();
			String mListNotificationXml = new String();
			String list_item_xml = new String();
			String root_xml = new String();
			for (int count = 0; count < mListNotifiactions.size(); count++) {
				// Each entry must be a HashMap. It becomes one self-closing n element with id,
				// ignored and don't-remind values, and u is always empty. A missing key is written
				// as the text null.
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
			list_item_xml = "<notifications>" + mListNotificationXml
					+ "</notifications>";
			if (SessionData.getInstance().debug)
				Log.d("C2DM", "AptvEngineUtils sending mListNotifiactions "
						+ list_item_xml);
			// The declaration goes in front last, so it heads the whole document, e.g. two entries
			// give the declaration then <notifications><n .../><n .../></notifications>.
			root_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ list_item_xml;
			if (SessionData.getInstance().debug)
				Log.d("C2DM", "AptvEngineUtils sending feedback response"
						+ root_xml);
			// The response handler gets this listener, the same list that was sent, and the
			// context.
			feedbackSender.sendFeedback(root_xml, new FeedbackResponseHandler(this, mListNotifiactions, context));
		}
		
	}

}
