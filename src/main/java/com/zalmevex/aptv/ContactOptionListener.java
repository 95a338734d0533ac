/*
 * Reacts to a choice in a radio group of contact options by starting an activity through the
 * owner's context. The four options are the dialer, an SMS composer prefilled with a line naming
 * the app, a plain-text send intent aimed at a support address, and a web page view.
 */
package com.zalmevex.aptv;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ContactOptionListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsFragment owner;

    ContactOptionListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(RadioGroup group, int selectedId) {
        final RadioButton currentCheck = (RadioButton) group.findViewById(selectedId);

        // Each branch needs both the checked state and a matching id, so ids other than the four
        // handled ones do nothing. ACTION_DIAL only opens the dialer with the number filled in and
        // does not place the call.
        if (currentCheck.isChecked() && selectedId == R.id.callto) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
            owner.context.startActivity(callIntent);
        } else if (currentCheck.isChecked() && selectedId == R.id.sendsms) {
            Uri sms_uri = Uri.parse("smsto:5550101");
            Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
            sms_intent.putExtra("sms_body", "Watch Live Tv on " + owner.context.getString(R.string.app_name));
            owner.context.startActivity(sms_intent);
        } else if (currentCheck.isChecked() && selectedId == R.id.mailto) {
            // ACTION_SEND with type text/plain can be handled by any app that accepts shared plain
            // text, not only mail apps, so the user may be offered a chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "My message body.");
            owner.context.startActivity(emailIntent);
        } else if (currentCheck.isChecked() && selectedId == R.id.visit) {
            Intent visitIntent = new Intent(Intent.ACTION_VIEW);
            visitIntent.setData(Uri.parse("http://tv.example"));
            owner.context.startActivity(visitIntent);
        }
    }
}
