package com.zalmevex.aptv;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.view.CustomDialog;

/**
 * Ok button of the version update dialog. It first opens the session's exit URL, when one is set,
 * then closes the dialog and exits the app.
 */
final class VersionUpdateOkListener implements View.OnClickListener {
    final SplashActivty activity;
    final CustomDialog dialog;

    VersionUpdateOkListener(SplashActivty splashActivity, CustomDialog customDialog)
    {
        super();
        activity = splashActivity;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View view)
    {
        try {
            if (SessionData.getInstance().exitUrl != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Trimmed so surrounding whitespace does not end up in the parsed Uri.
                intent.setData(Uri.parse(SessionData.getInstance().exitUrl.trim()));
                // If no activity can open the URL, the exception also skips the dismiss, finish
                // and exit steps.
                this.activity.startActivity(intent);
            }
            this.dialog.dismiss();
            this.activity.finish();
            com.ellavik.android.engine.utils.EngineUtils.exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        };
    }
}
