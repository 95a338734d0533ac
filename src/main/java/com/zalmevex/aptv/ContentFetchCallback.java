/*
 * Stores the loaded list in the session cache under onecontentlist, then lets
 * Common.organizeContentData fill the fragment's content-by-id and EPG-by-service maps. Only after
 * that does it fetch the channel list for the key, so CarouselListCallback starts with those maps
 * filled. hasMore and statusCode are not read.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

/** Caches the content fragments, indexes them, then loads the channel list of the service type. */
final class ContentFetchCallback implements FragmentListCallback {
    final CarouselFragment owner;
    final String key;
    final ScreenProperties properties;

    ContentFetchCallback(CarouselFragment contentView, String key, ScreenProperties screenproperties) {
        owner = contentView;
        this.key = key;
        properties = screenproperties;
    }

    @Override
    public final void onFragmentsLoaded(List list, boolean hasMore, int statusCode) {
        SessionData.getInstance().cache.put("onecontentlist", list);
        Common.organizeContentData(list, owner.contentDataById, owner.epgByServiceId);
        owner.dataHelper.fetchContent(key, new CarouselListCallback(owner, properties));
    }
}
