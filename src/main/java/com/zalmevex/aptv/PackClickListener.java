package com.zalmevex.aptv;

import android.view.View;

import com.symetia.data.PackInfo;

/**
 * Click handler for one pack. It hides overlays and shows progress, then starts the consent check
 * with that pack's id, name and description.
 */
final class PackClickListener
  implements android.view.View.OnClickListener
{

    PackClickListener(MoviesView moviesview, PackInfo packinfo)
    {
        owner = moviesview;
        pack = packinfo;
    }

    public final void onClick(View view)
    {
        owner.hideOverlays();
        owner.showProgress();
        owner.checkConsentAndFetch(pack.id, pack.name, pack.description);
    }

    final MoviesView owner;
    final PackInfo pack;
}
