/*
 * Handles the automatic-bitrate toggle by recording the bandwidth status text through Common and
 * then playing the given items at a bandwidth chosen from the network type.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.utils.Common;

import java.util.List;

final class AutoBitrateListener
implements CompoundButton.OnCheckedChangeListener {
    final List items;
    final MoviesFragment screen;

    AutoBitrateListener(MoviesFragment moviesView, List list) {
        this.screen = moviesView;
        this.items = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The status is written on every change, whether the button became checked or unchecked.
        Common.setBandwidthStatus("Always select automatically");
        // Network type 0 gets bandwidth "50"; every other type gets "200".
        if (EngineUtils.getNetworkType(this.screen.context) == 0) {
            MoviesFragment.playWithBandwidth(this.screen, this.items, "50");
        } else {
            MoviesFragment.playWithBandwidth(this.screen, this.items, "200");
        }
    }
}
