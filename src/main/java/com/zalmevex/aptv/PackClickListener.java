/*
 * Click handler for a pack entry. It resets the player layout, shows progress, and starts the
 * consent check and fetch with the pack's purchase item id, purchase data id and description.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.data.PackInfo;

final class PackClickListener
  implements View.OnClickListener
{

    PackClickListener(MoviesFragment moviesview, PackInfo packinfo)
    {
        owner = moviesview;
        pack = packinfo;
    }

    public final void onClick(View view)
    {
        owner.updatePlayerLayout();
        owner.showProgress();
        owner.checkConsentAndFetch(pack.purchaseItemId, pack.purchaseDataId, pack.description);
    }

    final MoviesFragment owner;
    final PackInfo pack;
}
