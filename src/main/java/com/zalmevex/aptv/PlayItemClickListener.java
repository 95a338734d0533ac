/*
 * Click handler that starts playing a pack. The fragment first returns to its list view. The
 * PackInfo from the clicked view's ViewHolder tag is then passed to checkConsentAndFetch by
 * purchase item id, purchase data id and name. A null item does nothing, and exceptions are only
 * printed.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.data.PackInfo;
import com.symetia.data.ViewHolder;

final class PlayItemClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    PlayItemClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            owner.resetToListView();
            ViewHolder holder = (ViewHolder)v.getTag();
            PackInfo info = (PackInfo)holder.item;
            if (info != null)
            {
                owner.checkConsentAndFetch(info.purchaseItemId, info.purchaseDataId, info.packageName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
