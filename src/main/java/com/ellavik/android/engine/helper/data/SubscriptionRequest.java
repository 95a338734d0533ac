/*
 * parse reads the answer's global status and purchase items, then passes the root to
 * storePurchases for the session. deliver stamps the HTTP status onto the response, using a fresh
 * SubscriptionResponse when parse produced none, and calls the callback only when one was given.
 */
package com.ellavik.android.engine.helper.data;

import android.content.Context;

import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.ellavik.android.engine.utils.EngineUtils;

/** A <subscriptions> answer as SubscriptionResponse (statusCode = HTTP status, items null on failure), and updates the session's subscribed services. */
public class SubscriptionRequest extends ServerRequest {
	private final Context context;
	private final SubscriptionCallback callback;

	public SubscriptionRequest(Context context, SubscriptionCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	protected Object parse(Element root) {
		SubscriptionResponse response = new SubscriptionResponse();
		response.globalStatusCode = EngineUtils.parseInt(root.get("status"));
		response.items = purchases(root);
		storePurchases(root, context);
		return response;
	}

	protected void deliver(Object result, int status) {
		SubscriptionResponse response = result == null ? new SubscriptionResponse() : (SubscriptionResponse) result;
		response.statusCode = status;
		// refresh passes a null callback, so for that call only the session update from parse
		// takes effect.
		if (callback != null)
			callback.onSubscriptionResult(response);
	}
}
