/*
 * Click handler on the ad player control. It hides the control, shows the progress bar when one
 * exists, and prepares the same ad again with the parent listener's AccessInfoData.
 */
package com.zalmevex.aptv;

import android.view.View;

final class AdResumeClickListener implements View.OnClickListener {
    final AdPreparedListener parent;

    AdResumeClickListener(AdPreparedListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(View view) {
        parent.owner.adPlayerControl.setVisibility(View.GONE);
        if(parent.owner.adProgressBar != null) {
            parent.owner.adProgressBar.setVisibility(View.VISIBLE);
        }
        parent.owner.prepareAd(parent.accessInfo);
    }
}
