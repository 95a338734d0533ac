/*
 * Turns the fragments loaded for the current movie into a StreamParams record holding stream URLs
 * and purchasable packs, caches it, and asks the screen to refresh its subscription view.
 * Fragments are first split into purchase data and purchase items, which are appended to the
 * screen's cachedLanguages and cachedGenres, and into access fragments. Access fragments for this
 * movie and the user's group are grouped by bandwidth. For each bandwidth, the first access type
 * in the configured "vod" order that has a URL fills one StreamParams slot. Open purchase items
 * that a purchase data entry refers to and that list the movie become PackInfo entries.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.core.fragment.AccessFragment;
import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.core.fragment.BaseFragment;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.PackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class FragmentParseCallback
implements FragmentListCallback {
    final MoviesFragment screen;

    FragmentParseCallback(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void onFragmentsLoaded(List list, boolean hasMore, int statusCode) {
        // A non-200 status or an empty list ends the callback with progress dismissed, so nothing
        // is cached and the subscription view is not refreshed.
        if (statusCode != 200) {
            this.screen.dismissProgress();
            return;
        }
        if (list == null || list.size() == 0) {
            if (SessionData.getInstance().debug) {
                Log.d("MoviesView", "no fragments available ");
            }
            this.screen.dismissProgress();
            return;
        }
        if (SessionData.getInstance().debug) {
            Log.d("MoviesView", "fragments after parsing ");
        }
        StreamParams streamParams = new StreamParams();
        streamParams.name = this.screen.currentMovie.contentId;
        ArrayList<AccessFragment> accessFragments = new ArrayList<AccessFragment>();
        for (int i = 0; i < list.size(); ++i) {
            if (((BaseFragment)list.get(i)).fragmentType == "PURCHASE_DATA") {
                // Entries are appended to the screen's lists, so whatever those lists already hold
                // also takes part in the pack matching below.
                this.screen.cachedLanguages.add((PurchaseData)list.get(i));
                continue;
            }
            if (((BaseFragment)list.get(i)).fragmentType == "PURCHASE_ITEM") {
                this.screen.cachedGenres.add((PurchaseItem)list.get(i));
                continue;
            }
            // Fragments of any other type are dropped.
            if (((BaseFragment)list.get(i)).fragmentType != "ACCESS") continue;
            accessFragments.add((AccessFragment)list.get(i));
        }
        HashMap<Integer, HashMap> rangesByBandwidth = new HashMap<Integer, HashMap>();
        ArrayList<IndexRange> ranges = new ArrayList<IndexRange>();
        for (AccessFragment fragmentItem : accessFragments) {
            // A fragment is kept only when its contentRef matches the movie's content id, ignoring
            // case, and its groupIds contain the session's access group or group 0, each wrapped
            // in commas. For example, group 7 matches ",3,7," but not "7,8".
            if (!fragmentItem.contentRef.equalsIgnoreCase(this.screen.currentMovie.contentId) || fragmentItem.groupIds.indexOf("," + SessionData.getInstance().accessGroupId + ",") == -1 && fragmentItem.groupIds.indexOf(",0,") == -1) continue;
            // Every kept fragment overwrites streamType, so the last match in list order wins.
            streamParams.streamType = fragmentItem.streamType;
            String bandwidthText = "" + fragmentItem.bandwidth;
            // IndexRange carries three values: maxValue holds the bandwidth, minValue the access
            // type and label the access URL.
            IndexRange indexRange = new IndexRange();
            indexRange.maxValue = fragmentItem.bandwidth;
            indexRange.minValue = fragmentItem.accessType;
            indexRange.label = fragmentItem.accessUrl;
            ranges.add(indexRange);
        }
        // group the urls by bandwidth, keyed by access type
        for (IndexRange indexRange : ranges) {
            // Each bandwidth is grouped once. The inner pass gathers every URL at that bandwidth
            // keyed by access type, and a later fragment with the same pair replaces the earlier
            // URL.
            if (rangesByBandwidth.get(indexRange.maxValue) != null) continue;
            HashMap<Integer, String> urlsByAccessType = new HashMap<Integer, String>();
            for (IndexRange rangeIndex : ranges) {
                if (indexRange.maxValue != rangeIndex.maxValue) continue;
                urlsByAccessType.put(rangeIndex.minValue, rangeIndex.label);
            }
            rangesByBandwidth.put(indexRange.maxValue, urlsByAccessType);
        }
        Iterator iterator = rangesByBandwidth.keySet().iterator();
        while (iterator.hasNext()) {
            Integer bandwidth = (Integer)iterator.next();
            if (SessionData.getInstance().debug) {
                Log.d("Common", "fetching urls of serviceType:" + SessionData.getInstance().serviceType + "*");
            }
            // The "vod" entry is a comma-separated priority list of access types, and bandwidths
            // are skipped when it is missing.
            HashMap accessTypeOrder = EngineUtils.getAccessTypeMap(SessionData.getInstance().serviceType, "vod");
            if (accessTypeOrder.get("vod") == null) continue;
            String[] accessTypes = ((String)accessTypeOrder.get("vod")).split(",");
            for (int j = 0; j < accessTypes.length; ++j) {
                // Empty items left by the split are skipped, and so are types with no URL at this
                // bandwidth. The break below makes the first hit win: with order "3,1" and URLs
                // for both types, type 3 is used.
                if (accessTypes[j].length() <= 0 || rangesByBandwidth.get(bandwidth).get(Integer.parseInt(accessTypes[j])) == null) continue;
                // Bandwidth 500 fills id, 50 or 0 fills url and any other value fills image. When
                // several other bandwidths occur, the one the key iteration reaches last keeps
                // image.
                if (bandwidth.intValue() == 500) {
                    streamParams.id = EngineUtils.resolveUrl((String)rangesByBandwidth.get(bandwidth).get(Integer.parseInt(accessTypes[j])));
                } else if (bandwidth.intValue() == 50 || bandwidth.intValue() == 0 || bandwidth == null) {
                    streamParams.url = EngineUtils.resolveUrl((String)rangesByBandwidth.get(bandwidth).get(Integer.parseInt(accessTypes[j])));
                } else {
                    streamParams.image = EngineUtils.resolveUrl((String)rangesByBandwidth.get(bandwidth).get(Integer.parseInt(accessTypes[j])));
                }
                if (SessionData.getInstance().debug) {
                    Log.d("Common", "Sort ordered Bandwidth:" + bandwidth + " accesstype:" + accessTypes[j] + "  url:" + EngineUtils.resolveUrl((String)rangesByBandwidth.get(bandwidth).get(Integer.parseInt(accessTypes[j]))));
                }
                break;
            }
        }
        // Each cached purchase data entry is paired with purchase items whose closed flag is
        // "false" and whose id equals the entry's purchaseItemRef, both compared ignoring case.
        for (int i = 0; i < this.screen.cachedLanguages.size(); ++i) {
            for (int j = 0; j < this.screen.cachedGenres.size(); ++j) {
                if (((PurchaseItem)this.screen.cachedGenres.get(j)).closed == null || !((PurchaseItem)this.screen.cachedGenres.get(j)).closed.equalsIgnoreCase("false") || ((PurchaseItem)this.screen.cachedGenres.get(j)).id == null || !((PurchaseItem)this.screen.cachedGenres.get(j)).id.equalsIgnoreCase(((PurchaseData)this.screen.cachedLanguages.get(i)).purchaseItemRef)) continue;
                boolean available = false;
                // A null contentIds list leaves the item unavailable. Otherwise the list must hold
                // the movie's content id, compared ignoring case.
                if (((PurchaseItem)this.screen.cachedGenres.get(j)).contentIds != null) {
                    for (int k = 0; k < ((PurchaseItem)this.screen.cachedGenres.get(j)).contentIds.size(); ++k) {
                        if (!((String)((PurchaseItem)this.screen.cachedGenres.get(j)).contentIds.get(k)).equalsIgnoreCase(this.screen.currentMovie.contentId)) continue;
                        available = true;
                        break;
                    }
                }
                if (!available) continue;
                PackInfo packInfo = new PackInfo();
                packInfo.purchaseDataId = ((PurchaseData)this.screen.cachedLanguages.get(i)).id;
                packInfo.purchaseItemId = ((PurchaseItem)this.screen.cachedGenres.get(j)).id;
                // The shown name joins item name and price info with a space, so "Gold" and "9.99"
                // give "Gold 9.99".
                packInfo.packageName = ((PurchaseItem)this.screen.cachedGenres.get(j)).name + " " + ((PurchaseData)this.screen.cachedLanguages.get(i)).priceInfo;
                packInfo.termsOfUse = ((PurchaseData)this.screen.cachedLanguages.get(i)).termsOfUse;
                streamParams.entries.add(packInfo);
            }
        }
        // Stored per service ID, the key MoviesFragment reads, before the subscription view refreshes.
        SessionData.getInstance().cache.put(this.screen.currentMovie.serviceId, streamParams);
        this.screen.refreshSubscription();
    }
}
