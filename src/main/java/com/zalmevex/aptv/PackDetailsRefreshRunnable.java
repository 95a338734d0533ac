/*
 * Posted to the main looper once the pack sections are built; it calls the fragment's showPopup
 * with the view held by UniqueServiceTypesCallback and null.
 */
package com.zalmevex.aptv;

final class PackDetailsRefreshRunnable
  implements Runnable
{

    PackDetailsRefreshRunnable(PackDetailsCallback packdetailscallback)
    {
        parent = packdetailscallback;
    }

    public final void run()
    {
        parent.parent.owner.showPopup(parent.parent.view, null);
    }

    final PackDetailsCallback parent;
}
