/*
 * Each method builds a ServerRequest and passes it to the inherited send, along with an operation
 * name and an optional key/value parameter. Anonymous requests parse the response root Element
 * into a result object in parse, and deliver passes that object on to the listener. Subscription
 * status and unsubscription share the parsing of SubscriptionRequest, with the given callback.
 */
package com.ellavik.android.engine.helper.page;

import android.content.Context;

import com.ellavik.android.engine.callbacks.AccountEnquiryListener;
import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.connection.ServerHelper;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.data.model.AccountResponse;
import com.ellavik.android.engine.data.response.SubscriptionResult;
import com.ellavik.android.engine.helper.data.SubscriptionRequest;
import com.ellavik.android.engine.listeners.SubscriptionResultCallback;
import com.ellavik.android.engine.utils.EngineUtils;

/** Account and subscription requests of the screens: account enquiry, subscription status, a pack's unsubscription, code redemption. */
public class PageHelper extends ServerHelper {
	public PageHelper(Context context) {
		super(context);
	}

	public void doAccountEnquiry(final AccountEnquiryListener listener) {
		send(new ServerRequest() {
			// Fills the response from the root's msisdn, subscriberId and purchases. Before
			// returning, it also stores the purchases through storePurchases with the helper's
			// context.
			protected Object parse(Element root) {
				AccountResponse response = new AccountResponse();
				response.msisdn = root.get("msisdn");
				response.subscriberId = root.get("subscriberId");
				response.subscriptions = purchases(root);
				storePurchases(root, context);
				return response;
			}

			protected void deliver(Object result, int status) {
				// The status argument is not used; the listener gets only the cast result.
				listener.onAccountEnquiryResponse((AccountResponse) result);
			}
		}, "AccountEnquiry");
	}

	public void refreshSubscriptions(SubscriptionCallback callback) {
		send(new SubscriptionRequest(context, callback), "SubscriptionStatus");
	}

	public void requestItemState(String purchaseItemId, SubscriptionCallback callback) {
		// Uses the same request type as refreshSubscriptions, but the operation is "Unsubscribe"
		// and the pack's id is sent as "pitem".
		send(new SubscriptionRequest(context, callback), "Unsubscribe", "pitem", purchaseItemId);
	}

	public void submitPromoCode(String code, final SubscriptionResultCallback callback) {
		send(new ServerRequest() {
			protected Object parse(Element root) {
				SubscriptionResult result = new SubscriptionResult();
				// EngineUtils.parseInt gives -1 when "status" is missing or not a number, so a
				// statusCode of -1 means there was no usable status.
				result.statusCode = EngineUtils.parseInt(root.get("status"));
				result.purchaseItemId = root.get("pitem");
				result.purchaseDataId = root.get("pdata");
				return result;
			}

			// The status argument is ignored; the callback gets only the cast SubscriptionResult.
			protected void deliver(Object result, int status) {
				callback.onSubscriptionResult((SubscriptionResult) result);
			}
		}, "RedeemCode", "code", code);
	}
}
