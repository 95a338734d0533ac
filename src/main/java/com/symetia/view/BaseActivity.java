/*
 * Gives each screen that extends it a data helper, a database helper and a device helper, all
 * created in onCreate. It also provides a modal alert whose single button closes both the dialog
 * and the screen. These fields stay null until onCreate has run, so a subclass must call
 * super.onCreate before it uses them.
 */
package com.symetia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellavik.android.engine.helper.data.DataHelper;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.helper.device.DeviceHelper;
import com.zalmevex.aptv.R;

/** Base of the app's plain screens: the engine helpers bound to the screen, and a one-button alert. */
public class BaseActivity extends Activity {
	public DataHelper dataHelper = null;
	public DatabaseHelper dbHelper = null;
	public DeviceHelper deviceHelper = null;
	public Activity currentActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		dataHelper = new DataHelper(this);
		dbHelper = new DatabaseHelper(this);
		deviceHelper = new DeviceHelper(this);
	}

	public void showAlert(String title, String message, String buttonText) {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setContentView(R.layout.versionupdate);
		((TextView) dialog.findViewById(R.id.titletext)).setText(title);
		((TextView) dialog.findViewById(R.id.tipText)).setText(message);
		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		okButton.setText(buttonText);
		okButton.setOnClickListener(new AlertOkListener(this, dialog));
		dialog.findViewById(R.id.cancelButton).setVisibility(View.GONE);
		// The alert is not cancelable, so neither back nor an outside tap closes it. Ok, which
		// also finishes the activity, is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}
}
