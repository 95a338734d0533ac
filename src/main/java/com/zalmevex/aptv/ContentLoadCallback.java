/*
 * Receives one page of VOD content for the selected service and rebuilds CarouselFragment's
 * carousel from it. Paging fields on the fragment choose the path. When firstPage is set, only
 * progress is hidden. An empty page 1 restores the carousel already showing and brings back the
 * genre selection. Any other page turns the selected service's EPG entries into row maps added to
 * allContent. Every path ends with hideProgress.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.callback.FragmentListCallback;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentItem;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ContentLoadCallback implements FragmentListCallback {
    final CarouselFragment owner;

    ContentLoadCallback(CarouselFragment contentView)
    {
        super();
        owner = contentView;
    }

    @Override
    public final void onFragmentsLoaded(List contents, boolean moreAvailable, int resultCode)
    {
        // With firstPage set, the results are ignored, and pageLoading and hasMorePages keep their
        // values.
        if (owner.firstPage) {
            owner.hideProgress();
        } else {
            // pageLoading is cleared and hasMorePages copies moreAvailable before the results are
            // checked.
            owner.pageLoading = false;
            owner.hasMorePages = moreAvailable;
            boolean noContent;
            // Only page 1 can count as empty. A null or zero-size result there takes the
            // no-content path, while an empty later page falls through and keeps the rows already
            // loaded.
            if (owner.pageIndex == 1) {
                noContent = contents == null ? true : contents.size() == 0 ? true : false;
            } else {
                noContent = false;
            }
            if (noContent) {
                Toast.makeText(owner.context, " No content found", Toast.LENGTH_LONG).show();
                // Setting firstPage here makes the next call of this callback only hide progress.
                owner.firstPage = true;
                CarouselFragment contentView = owner;
                contentView.vodHeadingSelection.setVisibility(View.GONE);
                contentView.genreSelectionInner.setVisibility(View.VISIBLE);
                // Rebuild the carousel from the items already shown
                if (contentView.subscribedCarousel != null) {
                    if (contentView.allContent == null) {
                        contentView.allContent = new ArrayList<>();
                    }
                    // allContent is refilled from the items the subscribed carousel already holds,
                    // each turned back into a map. It then passes through
                    // Common.prepareContentList before a new CarouselData replaces the old one.
                    contentView.allContent.clear();
                    for (BaseData item : (List<BaseData>) contentView.subscribedCarousel.items) {
                        contentView.allContent.add(((CarouselData) item).toMap());
                    }
                    contentView.allContent = Common.prepareContentList(contentView.allContent);
                    contentView.subscribedCarousel = new CarouselData(contentView.allContent);
                    contentView.subscribedCarousel.title = contentView.headingText;
                    contentView.carouselAdapter.setData(contentView.subscribedCarousel);
                    // After the new data is set, the carousel scrolls back to focusPosition.
                    contentView.postScrollTo(contentView.focusPosition);
                } else {
                    // Without a subscribed carousel, the same rebuild runs on baseCarousel
                    // instead.
                    if (contentView.allContent == null) {
                        contentView.allContent = new ArrayList<>();
                    }
                    contentView.allContent.clear();
                    for (BaseData item : (List<BaseData>) contentView.baseCarousel.items) {
                        contentView.allContent.add(((CarouselData) item).toMap());
                    }
                    contentView.allContent = Common.prepareContentList(contentView.allContent);
                    contentView.baseCarousel = new CarouselData(contentView.allContent);
                    contentView.baseCarousel.title = contentView.headingText;
                    contentView.carouselAdapter.setData(contentView.baseCarousel);
                    contentView.postScrollTo(contentView.focusPosition);
                }
                contentView.hideProgress();
            } else {
                if (SessionData.getInstance().debug) {
                    Log.v("ContentView", new StringBuilder("fetchVOD mMoreContentAvailable= ").append(owner.hasMorePages).toString());
                }
                // A non-empty page 1 starts a fresh list and drops earlier rows. Later pages add
                // to the existing allContent; for example, 10 rows from page 1 plus 4 matching
                // entries from page 2 give 14 rows.
                if ((owner.pageIndex == 1) && ((contents != null) && (contents.size() > 0))) {
                    owner.allContent = new ArrayList<>();
                }
                // contentList is the same object as allContent, so adding to it grows allContent
                // directly; a new list is made only when allContent is null.
                List contentList = owner.allContent;
                if ((contents != null) && (contents.size() > 0)) {
                    // Common.organizeContentData fills epgByServiceId. Only the entries for the selected
                    // service become rows, and that lookup must return a list, or the loop throws.
                    Common.organizeContentData(contents, owner.contentDataById, owner.epgByServiceId);
                    if (contentList == null) {
                        contentList = new ArrayList<>();
                    }
                    for (ContentItem epg : (List<ContentItem>) (List) owner.epgByServiceId.get(owner.selectedServiceId)) {
                        // Each EPG entry becomes a row map. Name, duration, description, content
                        // id and picture come from the entry; heading, snapshot key, channel type,
                        // service id and genre come from the fragment; contenttype is always vod.
                        HashMap map = new HashMap<>();
                        map.put("SERVICE_NAME", owner.headingText);
                        map.put("contentname", epg.name);
                        map.put("contentduration", epg.duration);
                        map.put("parentimageurl", owner.snapshotKey);
                        map.put("contentdescription", epg.description);
                        map.put("SERVICE_TYPE_ID", owner.channelType);
                        map.put("SERVICE_ID_NAME", owner.selectedServiceId);
                        map.put("contentid", epg.contentId);
                        map.put("GENRE", owner.currentContent.actualGenre);
                        map.put("PICTUREURI", epg.previewData);
                        map.put("contenttype", "vod");
                        contentList.add(map);
                    }
                }
                // A non-empty list becomes the new carousel data after setContentVisible(false).
                // Otherwise the genre selection is shown in place of the VOD heading.
                if ((contentList != null) && (contentList.size() > 0)) {
                    owner.allContent = contentList;
                    CarouselFragment contentView = owner;
                    BaseData carousel = new CarouselData(contentList);
                    carousel.title = contentView.headingText;
                    contentView.setContentVisible(false);
                    contentView.carouselAdapter.setData(carousel);
                } else {
                    owner.vodHeadingSelection.setVisibility(View.GONE);
                    owner.genreSelectionInner.setVisibility(View.VISIBLE);
                }
                owner.hideProgress();
            }
        }
    }
}
