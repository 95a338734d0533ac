/*
 * Builds a Yes/No confirmation out of the versionupdate layout, reusing its title, tip, ok and
 * cancel views. Yes is wired to this listener and No to DismissClickListener. Pressing Yes closes
 * the dialog first and then calls unsubscribeCurrent on the fragment.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetia.view.CustomDialog;

/** Asks before unsubscribing the selected channel from the OSD's more button; Yes sends the request. */
final class UnsubscribeConfirmListener implements View.OnClickListener {
    final CarouselFragment owner;
    final CustomDialog dialog;

    UnsubscribeConfirmListener(CarouselFragment contentView, CustomDialog dialog) {
        owner = contentView;
        this.dialog = dialog;
    }

    /**
     * A current channel must be selected, because the prompt reads its service name. The context
     * is cast to MainActivity for the No button, so the fragment must be attached to that
     * activity.
     */
    static void ask(CarouselFragment owner) {
        CustomDialog dialog = new CustomDialog(owner.context);
        dialog.setContentView(R.layout.versionupdate);
        ((TextView) dialog.findViewById(R.id.titletext)).setText("Unsubscribe");
        ((TextView) dialog.findViewById(R.id.tipText)).setText("Do you want to unsubscribe " + owner.currentContent.serviceName + "?");
        Button yesButton = (Button) dialog.findViewById(R.id.okButton);
        Button noButton = (Button) dialog.findViewById(R.id.cancelButton);
        yesButton.setText("Yes");
        noButton.setText("No");
        yesButton.setOnClickListener(new UnsubscribeConfirmListener(owner, dialog));
        noButton.setOnClickListener(new DismissClickListener((MainActivity) owner.context, dialog));
        dialog.show();
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        owner.unsubscribeCurrent();
    }
}
