package com.ellavik.android.engine.helper.data;

import android.content.Context;

import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.ellavik.android.engine.utils.EngineUtils;

/** A <subscriptions> answer as SubscriptionResponse (statusCode = HTTP status, items null on failure); a complete list also updates the session's subscribed services. */
public class SubscriptionRequest extends ServerRequest {
	private final Context context;
	private final SubscriptionCallback callback;
	private final boolean complete;

	public SubscriptionRequest(Context context, SubscriptionCallback callback, boolean complete) {
		this.context = context;
		this.callback = callback;
		this.complete = complete;
	}

	protected Object parse(Element root) {
		SubscriptionResponse response = new SubscriptionResponse();
		response.globalStatusCode = EngineUtils.parseInt(root.get("status"));
		response.items = purchases(root);
		if (complete)
			storePurchases(root, context);
		return response;
	}

	protected void deliver(Object result, int status) {
		SubscriptionResponse response = result == null ? new SubscriptionResponse() : (SubscriptionResponse) result;
		response.statusCode = status;
		if (callback != null)
			callback.onSubscriptionResult(response);
	}
}
