package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.PackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the packs offered for a movie that is not subscribed and shows them through
 * SubscriptionListRunnable, posted to the main looper so the popup is built on the UI thread. A
 * null result plays the highlighted movie instead. Otherwise each result row becomes a PackInfo.
 * Packs from the items passed in are added only when no row already has the same purchase item and
 * purchase data ids, compared ignoring case.
 */
final class SubscriptionListCallback
implements ListResultListener {
    final List items;
    final MoviesFragment screen;

    SubscriptionListCallback(MoviesFragment moviesView, List list) {
        this.screen = moviesView;
        this.items = list;
    }

    @Override
    public final void onResult(List list) {
        // Only null counts as nothing to subscribe to; an empty list still posts an empty pack
        // list.
        if (list == null) {
            if (SessionData.getInstance().debug) {
                Log.d("MoviesView", "checkSubscription GetDetailsToSubscribe sending subscription success");
            }
            MoviesFragment.playHighlightedMovie(this.screen);
        } else {
            ArrayList<PackInfo> packs = new ArrayList<PackInfo>();
            int count = list.size();
            for (int i = 0; i < count; ++i) {
                PackInfo packInfo = new PackInfo();
                // HashMap.get gives null for a missing key, so a row without a column leaves that
                // field null.
                packInfo.purchaseItemId = (String)((HashMap)list.get(i)).get("PURCHASEITEM_ID_NAME");
                packInfo.purchaseDataId = (String)((HashMap)list.get(i)).get("PURCHASEDATA_ID_NAME");
                packInfo.packageName = (String)((HashMap)list.get(i)).get("PURCHASEITEM_NAME");
                packInfo.description = (String)((HashMap)list.get(i)).get("DESCRIPTION");
                packInfo.termsOfUse = (String)((HashMap)list.get(i)).get("TOU_TERMSOFUSETEXT");
                if (SessionData.getInstance().debug) {
                    Log.d("MoviesView", "channel not subscribed the details are PItem " + packInfo.purchaseItemId + " Pdata " + packInfo.purchaseDataId + " Package " + packInfo.packageName);
                }
                packs.add(packInfo);
            }
            if (this.items != null) {
                int extraCount = this.items.size();
                for (int i = 0; i < extraCount; ++i) {
                    int packCount = packs.size();
                    boolean found = false;
                    for (int j = 0; j < packCount; ++j) {
                        // Rows with a null id never match, so the extra pack is kept beside them.
                        // Extra (A,1) is skipped when a row holds (a,1) but added when the row
                        // holds (A,2).
                        if (packs.get(j).purchaseItemId == null || packs.get(j).purchaseDataId == null || !packs.get(j).purchaseItemId.equalsIgnoreCase(((PackInfo)this.items.get(i)).purchaseItemId) || !packs.get(j).purchaseDataId.equalsIgnoreCase(((PackInfo)this.items.get(i)).purchaseDataId)) continue;
                        found = true;
                        break;
                    }
                    if (found) continue;
                    // Extra packs go after the result rows, so the rows keep their order at the
                    // top.
                    packs.add((PackInfo)this.items.get(i));
                }
            }
            new Handler(Looper.getMainLooper()).post(new SubscriptionListRunnable(this, packs));
        }
    }
}
