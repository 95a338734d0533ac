/*
 * Fills the version-update layout with the promotion's title, read from the session cache entry
 * promoData, and with the text given to setPromoText. Only an Ok button shows, and it dismisses
 * the dialog. prepare must run before show, and setPromoText must run before prepare, because
 * prepare reads the text once.
 */
package com.symetia.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.session.SessionData;
import com.zalmevex.aptv.R;

/** Shows the promotion's title and message with one Ok button that closes it. */
public class PromoDialog extends CustomDialog implements View.OnClickListener {
	/**
	 * Stays empty until setPromoText is called, so a dialog prepared before that shows a blank
	 * message.
	 */
	private String promoText = "";

	public PromoDialog(Context context) {
		super(context);
	}

	public void setPromoText(String promoText) {
		this.promoText = promoText;
	}

	public void prepare() {
		setContentView(R.layout.versionupdate);
		((TextView) findViewById(R.id.titletext)).setText(((PromoData) SessionData.getInstance().cache.get("promoData")).promoTitle);
		((TextView) findViewById(R.id.tipText)).setText(promoText);
		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(this);
		findViewById(R.id.cancelButton).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
