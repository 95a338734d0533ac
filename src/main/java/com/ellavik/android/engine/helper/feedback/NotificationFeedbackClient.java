/*
 * Sends feedback XML as the body of an HTTP POST to the URL held by the SessionData singleton, on
 * a new background thread. It then hands the resulting status to the FeedbackResponseHandler on
 * the main thread, by posting through a Handler bound to the main Looper. The status starts at -1,
 * so any exception while connecting, writing or reading reaches the handler as -1.
 */
package com.ellavik.android.engine.helper.feedback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.utils.FeedbackResponseHandler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts the notification feedback XML to the session's feedback URL off the main thread; the handler gets the HTTP status. */
public class NotificationFeedbackClient {
	public void sendFeedback(final String xml, final FeedbackResponseHandler handler) {
		// The URL is read once, on the calling thread. When it is null, nothing is sent and the
		// handler is never called.
		final String url = SessionData.getInstance().feedbackUrl;
		if (url == null)
			return;
		new Thread(new Runnable() {
			public void run() {
				// Stays -1 if any step below throws.
				int status = -1;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);
					// setDoOutput(true) makes HttpURLConnection send the request as a POST with
					// this body.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(xml.getBytes("UTF-8"));
					out.close();
					// getResponseCode completes the exchange and returns the status line's code,
					// for example 200.
					status = connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					Log.e("C2DM", "AptvEngineUtils feedback not sent " + e);
				}
				// Copied into a final local so the anonymous Runnable can capture it.
				final int code = status;
				// The handler runs on the UI thread. There FeedbackResponseHandler deletes the
				// reported rows only when the code is 200.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						handler.onResponse(code);
					}
				});
			}
		}).start();
	}
}
