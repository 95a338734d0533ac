/*
 * Posts a push registration request to the session's registrationUrl. The request carries the
 * type, the subscriber number (empty when unknown) and the push account id. The whole reply body
 * is read as UTF-8, trimmed and passed to the listener. The status passed on is 200 only if the
 * response code was 200 and the body was read without error.
 */
package com.zalmevex.aptv.requests;

import android.content.Context;

import com.ellavik.android.engine.callbacks.DownloadCallback;
import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listeners.StringResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/** Registers (1) or deregisters (2) this subscriber for push notifications; the server's answer text reaches the listener. */
public class SubscriptionRequest {
	private final Context context;

	public SubscriptionRequest(Context context) {
		this.context = context;
	}

	public void send(int requestType, boolean fromSettings, final StringResponseListener listener) {
		SessionData session = SessionData.getInstance();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "" + requestType);
		params.put("msisdn", session.msisdn == null ? "" : session.msisdn);
		params.put("regId", session.pushNotificationAccountId);
		EngineConnection connection = new EngineConnection(context);
		connection.setParams(params);
		connection.post(session.registrationUrl, new DownloadCallback() {
			// Starts at -1, so a body that arrives without a reported response code counts as
			// failed.
			private int status = -1;

			public void onResponseCode(int code) {
				status = code == 200 ? code : -1;
			}

			public void onStream(InputStream body) {
				String text = null;
				try {
					if (body != null) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] block = new byte[1024];
						// Reads in 1 KB blocks until read returns 0 or -1. For example, a
						// 2500-byte body takes reads of 1024, 1024 and 452 bytes.
						for (int read; (read = body.read(block)) > 0;)
							out.write(block, 0, read);
						text = out.toString("UTF-8").trim();
					}
				} catch (Exception e) {
					status = -1;
				}
				// A missing body or a read error leaves text null, so the listener then always
				// gets -1 alongside null text.
				listener.onResponse(text, text == null ? -1 : status);
			}
		});
	}
}
