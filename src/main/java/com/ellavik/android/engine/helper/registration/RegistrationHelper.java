package com.ellavik.android.engine.helper.registration;

import android.app.Activity;

import com.ellavik.android.engine.connection.ServerHelper;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listeners.StringResponseListener;

/** Asks the content server for the subscriber's MSISDN and keeps it in the session; the listener gets it and the HTTP status (null, -1 on failure). */
public class RegistrationHelper extends ServerHelper {
	public RegistrationHelper(Activity activity) {
		super(activity);
	}

	public void start(final StringResponseListener listener) {
		send(new ServerRequest() {
			protected Object parse(Element root) {
				if (root.get("msisdn") != null)
					SessionData.getInstance().msisdn = root.get("msisdn");
				return root.get("msisdn");
			}

			protected void deliver(Object result, int status) {
				listener.onResponse((String) result, result == null ? -1 : status);
			}
		}, "Register");
	}
}
