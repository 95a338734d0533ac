package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.CarouselData;
import com.symetia.utils.NetworkCallback;

/**
 * Callback handler for the disableWIFI callback.
 */
final class NetworkCheckCallback implements NetworkCallback {

	final CarouselClickListener parent;
	final CarouselData carousel;

	NetworkCheckCallback(CarouselClickListener parent, CarouselData carousel) {
		this.parent = parent;
		this.carousel = carousel;
	}

	/**
	 * Called by the network switcher; opens the subscription for the carousel item
	 */
	@Override
	public void onResult(int flag) {
		// After wifi is disabled, the server address is reset. A failure there is ignored, the
		// flag is unused, and the subscription page opens anyway.
		try {
			SessionData.getInstance().setSgduIp(
					this.parent.host.context.getString(R.string.sgduip));

		} catch (Exception e) {

		}
		this.parent.host.requestServiceDetails(this.carousel);

	}
}
