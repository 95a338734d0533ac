/*
 * Checks the promo code typed into the settings fragment and submits it through the fragment's
 * page helper with a SubscriptionResultListener. A code is sent only when it is non-empty and
 * holds none of the listed punctuation, space or bracket characters. Empty or rejected input gets
 * the same short toast.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.Toast;

final class CodeSubmitClickListener implements View.OnClickListener {
	final SettingsFragment mainFragment;

	CodeSubmitClickListener(SettingsFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		// The text is checked exactly as typed, without trimming, so a trailing space fails the
		// check.
		String subscriptionCode = this.mainFragment.promoCodeInput.getText().toString();
		if (subscriptionCode.length() > 0) {
			// Each listed character rejects the code; letters, digits and unlisted characters such
			// as '*' pass. Example: "AB12" is sent, while "AB-12" and "AB 12" show the toast.
			if (!subscriptionCode.contains("!") && !subscriptionCode.contains("@") && !subscriptionCode
					.contains("#") && !subscriptionCode.contains("$")
					&& !subscriptionCode.contains("%") && !subscriptionCode
					.contains("&") && !subscriptionCode.contains("?")
					&& !subscriptionCode.contains("/") && !subscriptionCode
					.contains("_") && !subscriptionCode.contains("\"")
					&& !subscriptionCode.contains("'") && !subscriptionCode
					.contains("(") && !subscriptionCode.contains(")")
					&& !subscriptionCode.contains("-") && !subscriptionCode
					.contains("+") && !subscriptionCode.contains(";")
					&& !subscriptionCode.contains(":") && !subscriptionCode
					.contains(",") && !subscriptionCode.contains(" ")
					&& !subscriptionCode.contains(".") && !subscriptionCode
					.contains("~") && !subscriptionCode.contains("`")
					&& !subscriptionCode.contains("^") && !subscriptionCode
					.contains("=") && !subscriptionCode.contains("]")
					&& !subscriptionCode.contains("[") && !subscriptionCode
					.contains("{") && !subscriptionCode.contains("}")
					&& !subscriptionCode.contains("|") && !subscriptionCode
					.contains("<") && !subscriptionCode.contains(">")) {
				this.mainFragment.hideProgress();
				this.mainFragment.pageHelper
						.submitPromoCode(subscriptionCode, new SubscriptionResultListener(this.mainFragment));
			} else {
				Toast.makeText(this.mainFragment.context, "Please enter valid Code", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this.mainFragment.context, "Please enter valid Code", Toast.LENGTH_SHORT).show();
		}
	}
}
