/*
 * Turns a list of channel or content records, each a HashMap of string fields, into carousel
 * entries and draws them as Android views. The list constructor makes one entry per record, puts a
 * placeholder entry between genre groups, adds one header per group to genreItems, picks each
 * entry's background from its place in its group, and maps service ids to list indexes. getView
 * draws either a gallery entry (placeholder, live layout or on-demand layout) or a genre-list row,
 * reading selection, now-playing and subscription state from the shared SessionData cache. toMap
 * writes an entry back under the record keys that the map constructor reads.
 */
package com.symetia.data;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.aptv.R;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An instance is either one carousel entry or, when built from a list, the container whose items,
 * genreItems, indexByService and languageSet describe the whole carousel.
 */
public final class CarouselData extends CarouselAdapter {
	public String serviceName;
	public String serviceIdName;
	public String serviceTypeName;
	public String pictureUri;
	public String serviceTypeId = null;
	/**
	 * In on-demand views the more-videos icon shows only when this is "1". The map constructor
	 * overwrites it with FLAG1, which may be null.
	 */
	public String moreVideos = "0";
	public String secondFlag = "0";
	public String emergency;
	public String actualGenre;
	public String genre;
	public String secondaryGenre;
	public String priceCategory;
	public String episodeInfo;
	public String count = null;
	public String epgEnabled = null;
	public String language = null;
	public String contentDuration = null;
	public String contentName;
	public String contentId;
	public String parentImageUrl;
	public String contentDescription;
	public String searchResults = null;
	/**
	 * "vod" makes on-demand views match selection and now-playing by contentId and changes the
	 * image file extension. It stays "live" when a record has no contenttype.
	 */
	public String contentType = "live";	

	/**
	 * True for separator placeholders and for genre headers, since both come from the no-argument
	 * constructor.
	 */
	public boolean dummy = false;
	/**
	 * -1 until set. Entries built from records start at background_midd, and the list constructor
	 * may change that.
	 */
	public int backgroundRes = -1;
	/**
	 * Both icons use -1 for "no icon". In getView the subscribed icon wins over the free icon.
	 */
	public int subscribedIcon = -1;
	public int freeIcon = -1;
	public String itemIndex;
	public boolean free = false;
	/**
	 * Set only on genre headers: the index in items that the group's first entry receives.
	 */
	public int position = -1;
	/**
	 * Maps serviceIdName to the entry's index in items. The index counts the inserted
	 * placeholders.
	 */
	public HashMap indexByService = new HashMap();
	/**
	 * Holds each distinct language as both key and value. A null language is stored as a null key.
	 */
	public HashMap languageSet = new HashMap();

	// Placeholder item, shown as a dummy view in the gallery
	public CarouselData() {
		this.serviceName = "dummy";
		this.dummy = true;
	}

	/**
	 * Walks the records once in order and appends to items and genreItems. The genre rules compare
	 * values with each other only, so records are expected to arrive already grouped by genre.
	 */
	public CarouselData(List paramList) {
		String headerGenre = "";
		String previousGenre = "";
		String nextGenre = "";
		// The index the next entry will get in items.
		int i = 0;
		// The loop ends only through the return. An empty list returns at once and adds nothing.
		for (int j = 0;; j++) {
			if (j >= paramList.size()) {
				return;
			}
			CarouselData localCarouselData1 = new CarouselData(
					(HashMap) paramList.get(j));
			// Looks ahead at the raw GENRE of the next record. The last record gets "", so it can
			// never match a next genre.
			if (j + 1 < paramList.size())
				nextGenre = (String) ((HashMap) paramList.get(j + 1)).get("GENRE");
			else
				nextGenre = "";
			this.languageSet.put(localCarouselData1.language,
					localCarouselData1.language);
			CarouselData localCarouselData2 = null;
			// A group starts when the genre differs, ignoring case, from the last header genre. A
			// null genre never starts one. headerGenre survives null-genre records, so for genres
			// A, null, A the second A does not start a new group.
			if ((localCarouselData1.genre != null)
					&& (!localCarouselData1.genre.equalsIgnoreCase(headerGenre))) {
				headerGenre = localCarouselData1.genre;
				// Separator placeholder, added to items below only when this record starts a
				// group.
				localCarouselData2 = new CarouselData();
				CarouselData localObject = new CarouselData();

				// The header entry is also marked dummy and named "dummy", because it comes from
				// the no-argument constructor.
				localObject.itemType = "genre";
				localObject.genre = headerGenre;
				// For a later group, 1 + items.size() is the index this group's first entry gets
				// once its separator is added. For genres A,A,B the B header gets 1 + 2 = 3, and B
				// lands at index 3.
				if (items != null)
					localObject.position = (1 + items.size());
				else
					localObject.position = 0;
				this.genreItems.add(localObject);
				// The unic/last check below can still replace this background.
				localCarouselData1.backgroundRes = R.drawable.background_first;
			}
			// previousGenre and nextGenre are the neighbouring items' genres. A genre that matches
			// neither neighbour is a one-item group (background_unic). One that matches only the
			// previous is the group's end (background_last). For genres A,A,B,C,C the backgrounds
			// are first, last, unic, first, last. Items with a null genre keep background_middle.
			if ((localCarouselData1.genre != null)
					&& (!localCarouselData1.genre.equalsIgnoreCase(previousGenre))
					&& (localCarouselData1.genre != null)
					&& (!localCarouselData1.genre.equalsIgnoreCase(nextGenre)))
				localCarouselData1.backgroundRes = R.drawable.background_unic;
			else if ((localCarouselData1.genre != null)
					&& (!localCarouselData1.genre.equalsIgnoreCase(nextGenre)))
				localCarouselData1.backgroundRes = R.drawable.background_last;
			if (this.items == null)
				this.items = new ArrayList();
			// The j != 0 test keeps a separator out of the front of the carousel.
			if ((localCarouselData2 != null) && (j != 0)) {
				items.add(localCarouselData2);
				i++;
			}
			// Stores the raw genre, null included. An entry that follows a null-genre entry
			// therefore never matches its previous genre.
			previousGenre = localCarouselData1.genre;
			items.add(localCarouselData1);
			// For genres A,A,B the indexes are 0, 1 and 3, with the separator at 2. A repeated
			// serviceIdName keeps the index of its last occurrence.
			indexByService.put(localCarouselData1.serviceIdName, i);
			i++;
		}
	}

	/**
	 * Copies record fields by key. A missing key leaves the field null, which also replaces the
	 * "0" defaults of moreVideos and secondFlag.
	 */
	private CarouselData(HashMap paramHashMap) {
		this.itemIndex = ((String) paramHashMap.get("ItemIndex"));
		this.serviceName = ((String) paramHashMap.get("SERVICE_NAME"));
		this.episodeInfo = ((String) paramHashMap.get("eposideinfo"));
		this.contentDuration = ((String) paramHashMap.get("contentduration"));
		this.serviceTypeId = ((String) paramHashMap.get("SERVICE_TYPE_ID"));
		this.serviceTypeName = ((String) paramHashMap.get("SERVICE_TYPE_NAME"));
		this.serviceIdName = ((String) paramHashMap.get("SERVICE_ID_NAME"));
		this.genre = ((String) paramHashMap.get("GENRE"));
		this.actualGenre = ((String) paramHashMap.get("actualgenre"));
		this.backgroundRes = R.drawable.background_midd;
		this.secondaryGenre = ((String) paramHashMap.get("SEC_GENRE"));
		this.pictureUri = ((String) paramHashMap.get("PICTUREURI"));
		this.emergency = ((String) paramHashMap.get("EMERGENCY"));
		this.moreVideos = ((String) paramHashMap.get("FLAG1"));
		this.secondFlag = ((String) paramHashMap.get("FLAG2"));
		this.priceCategory = ((String) paramHashMap.get("PRICECATEGORY_VALUE"));
		this.count = ((String) paramHashMap.get("COUNT"));
		this.epgEnabled = ((String) paramHashMap.get("EPGENABLED"));
		this.language = ((String) paramHashMap.get("LANGAUGE"));

		this.contentName = ((String) paramHashMap.get("contentname"));
		this.contentId = ((String) paramHashMap.get("contentid"));
		this.parentImageUrl = ((String) paramHashMap.get("parentimageurl"));
		this.contentDescription = ((String) paramHashMap.get("contentdescription"));
		this.searchResults = ((String) paramHashMap.get("searchresults"));
		// Copied only when present, so a missing contenttype leaves the "live" default.
		if(paramHashMap.get("contenttype")!=null)
			this.contentType = ((String) paramHashMap.get("contenttype"));
		// Reads the session cache once, at construction. getView checks the subscription again
		// when it draws.
		HashMap subscribedServices = (HashMap) SessionData.getInstance().cache
				.get("subscribedServices");
		HashMap freeServices = (HashMap) SessionData.getInstance().cache
				.get("freeServices");

		if (freeServices != null
				&& (!freeServices.containsKey(this.serviceIdName))
				&& (!freeServices.containsKey(this.priceCategory))) {
			this.freeIcon = R.drawable.icon_free;
			this.free = true;
		}
		// Subscribed only when serviceIdName maps to a non-null value.
		if (subscribedServices != null
				&& (subscribedServices.get((this.serviceIdName)) != null)) {
			this.subscribedIcon = R.drawable.icon_subscribed;
		}
	}

	@Override
	public final View getView(int paramInt, View paramView, CarouselAdapter paramTVAdapter, String paramString) {
		// Must run before any inflate, since this instance may not have its own inflater.
		this.inflater = paramTVAdapter.inflater;
		if (paramString.equalsIgnoreCase("gallery")){
			// A recycled placeholder view is returned as it is. A new one is tagged "dummy"
			// instead of getting a ViewHolder.
			if (((CarouselData) paramTVAdapter.items.get(paramInt)).dummy){//starting dummy view
				if (paramView == null) {
					paramView = this.inflater.inflate(R.layout.gallarydummyitem, null);
					paramView.setTag("dummy");
				}
			}else { // in case not starting dummy view
				// Entries whose serviceTypeId is "1", ignoring case, use the live layout. Every
				// other entry uses the on-demand layout below.
				if (((CarouselData) paramTVAdapter.items.get(paramInt)).serviceTypeId
						.equalsIgnoreCase("1")) {
					List items = paramTVAdapter.items;
					ViewHolder localViewHolderLive = null;
					CarouselData localCarouselDataLive = (CarouselData) items.get(paramInt);
					boolean isShowSeleted = false;
					// Holder pattern: a new view caches its child views in a ViewHolder tag, and a
					// recycled view must carry such a tag from this same branch.
					if (paramView == null) {
						localViewHolderLive = new ViewHolder();
						// The layout is chosen only at inflate time. A recycled view keeps
						// whichever layout it was first given.
						if(localCarouselDataLive.searchResults!=null && localCarouselDataLive.searchResults.equalsIgnoreCase("1"))
							paramView = this.inflater
								.inflate(R.layout.gallaryitem, null);
						else
							paramView = this.inflater
							.inflate(R.layout.gallaryitem_live, null);
						localViewHolderLive.imageView = ((ImageView) paramView
								.findViewById(R.id.channel_immage));
						localViewHolderLive.nameView = ((TextView) paramView
								.findViewById(R.id.chammel_name));
						localViewHolderLive.imageView
								.setBackgroundColor(Color
										.parseColor("#40357BBF"));
						localViewHolderLive.genreView = ((TextView) paramView
								.findViewById(R.id.chammel_genre_name));
						localViewHolderLive.playingNowIcon = ((ImageView) paramView
								.findViewById(R.id.channel_playingnow));
						localViewHolderLive.subtypeIcon = ((ImageView) paramView
								.findViewById(R.id.subtype));
						localViewHolderLive.imageBackground = ((ImageView) paramView
								.findViewById(R.id.channel_imagebg));
						localViewHolderLive.itemBackground = ((RelativeLayout) paramView
								.findViewById(R.id.channel_itembg));
						paramView.setTag(localViewHolderLive);
					} else {
						localViewHolderLive = (ViewHolder) paramView.getTag();
					}
					localViewHolderLive.item = ((CarouselAdapter) items
							.get(paramInt));
					paramView.setId(paramInt);
					String str15 = (String) SessionData.getInstance().cache
							.get("carousalItemselectedId");
					// The entry counts as selected when its itemIndex equals the cached
					// carousalItemselectedId, ignoring case.
					if ((str15 != null)
							&& (localCarouselDataLive.itemIndex != null)
							&& (localCarouselDataLive.itemIndex
									.equalsIgnoreCase(str15))) {
						isShowSeleted = true;
					}
					// An unselected entry shows itemBackground on top and hides imageBackground. A
					// selected entry does the reverse.
					if (!isShowSeleted) {
						localViewHolderLive.itemBackground
								.setVisibility(View.VISIBLE);
						localViewHolderLive.itemBackground.bringToFront();
						localViewHolderLive.imageBackground
								.setVisibility(View.GONE);
					} else {
						localViewHolderLive.imageBackground
								.setVisibility(View.VISIBLE);
						localViewHolderLive.itemBackground
								.setVisibility(View.INVISIBLE);
					}
					if (localCarouselDataLive.genre != null) {
						localViewHolderLive.genreView.setText(localCarouselDataLive.genre);
						// The genre label shows at the start of each group except at position 0 or
						// when selected. A one-item group always shows it.
						if (localCarouselDataLive.backgroundRes == R.drawable.background_first
								&& paramInt != 0&&!isShowSeleted) {
							localViewHolderLive.genreView
									.setVisibility(View.VISIBLE);
						} else if (localCarouselDataLive.backgroundRes == R.drawable.background_unic) {
							localViewHolderLive.genreView
									.setVisibility(View.VISIBLE);
						}
					}
					paramView.setBackgroundResource(localCarouselDataLive.backgroundRes);
					if (localCarouselDataLive.serviceName != null) {
						localViewHolderLive.nameView
								.setText(localCarouselDataLive.serviceName);
					}
					String str19 = (String) SessionData.getInstance().cache
							.get("playingid");
					boolean isPlaying = false;
					RelativeLayout localRelativeLayout = (RelativeLayout) paramView
							.findViewById(R.id.relativeLayout2);
					// The playing-now marker and the #cccccc highlight appear only when
					// serviceIdName matches the cached "playingid".
					if ((localCarouselDataLive.serviceIdName != null)
							&& (localCarouselDataLive.serviceIdName
									.equalsIgnoreCase(str19))) {
						isPlaying = true;
					}
					if (isPlaying) {
						localViewHolderLive.playingNowIcon
								.setVisibility(View.VISIBLE);
						localRelativeLayout.setBackgroundColor(Color
								.parseColor("#cccccc"));
					} else {
						localRelativeLayout.setBackgroundDrawable(null);
						localViewHolderLive.playingNowIcon
								.setVisibility(View.INVISIBLE);
					}
					Object localObject3 = (HashMap) SessionData.getInstance().cache
							.get("subscribedServices");
					// The subscribed icon applies when either serviceIdName or priceCategory maps
					// to a non-null value in the cached subscribedServices.
					if ((localObject3 != null)
							&& ((((HashMap) localObject3)
									.get(((CarouselData) localCarouselDataLive).serviceIdName) != null) || (((HashMap) localObject3)
									.get(((CarouselData) localCarouselDataLive).priceCategory) != null))) {
						this.subscribedIcon = R.drawable.icon_subscribed;
					}
					localViewHolderLive.subtypeIcon.setVisibility(View.VISIBLE);
					// Order of precedence: subscribed icon, then free icon, otherwise the icon is
					// hidden.
					if (this.subscribedIcon != -1)
						localViewHolderLive.subtypeIcon
								.setImageResource(this.subscribedIcon);
					else if (this.freeIcon != -1) {
						localViewHolderLive.subtypeIcon
								.setImageResource(this.freeIcon);
					} else {
						localViewHolderLive.subtypeIcon
								.setVisibility(View.INVISIBLE);
					}
					// With no imageLoader the image view keeps whatever it showed before.
					if (imageLoader != null) {
						ImageRequest dispachterLive = new ImageRequest();
						dispachterLive.defaultImage = R.drawable.default_vodafone;
						dispachterLive.isImageEmbedded = true;
						dispachterLive.url = Common.getDensityUrl(
								localCarouselDataLive.pictureUri, false);
						// context must be an Activity. When getNetworkType returns 2,
						// getDensityUrl is called with true.
						if (EngineUtils.getNetworkType((Activity) context) == 2) {
							dispachterLive.url = Common.getDensityUrl(
									localCarouselDataLive.pictureUri, true);
						} else {
							dispachterLive.url = Common.getDensityUrl(
									localCarouselDataLive.pictureUri, false);
						}
						dispachterLive.imageView = localViewHolderLive.imageView;
						imageLoader.loadImage(dispachterLive);
					}
				} else {
					// On-demand entries always use gallaryitem and also fill descView and
					// moreVideosIcon.
					List items = paramTVAdapter.items;
					ViewHolder localViewHolderOnDemand = null;
					boolean isShowSeleted = false;
					if (paramView == null) {
						localViewHolderOnDemand = new ViewHolder();
						paramView = this.inflater
								.inflate(R.layout.gallaryitem, null);
						localViewHolderOnDemand.imageView = ((ImageView) paramView
								.findViewById(R.id.channel_immage));
						localViewHolderOnDemand.nameView = ((TextView) paramView
								.findViewById(R.id.chammel_name));
						localViewHolderOnDemand.imageView
								.setBackgroundColor(Color
										.parseColor("#40357BBF"));
						localViewHolderOnDemand.descView = ((TextView) paramView
								.findViewById(R.id.chammel_dec));
						localViewHolderOnDemand.genreView = ((TextView) paramView
								.findViewById(R.id.chammel_genre_name));
						localViewHolderOnDemand.moreVideosIcon = ((ImageView) paramView
								.findViewById(R.id.channel_morevideos));
						localViewHolderOnDemand.playingNowIcon = ((ImageView) paramView
								.findViewById(R.id.channel_playingnow));
						localViewHolderOnDemand.subtypeIcon = ((ImageView) paramView
								.findViewById(R.id.subtype));
						localViewHolderOnDemand.imageBackground = ((ImageView) paramView
								.findViewById(R.id.channel_imagebg));
						localViewHolderOnDemand.itemBackground = ((RelativeLayout) paramView
								.findViewById(R.id.channel_itembg));
						paramView.setTag(localViewHolderOnDemand);
					} else {
						localViewHolderOnDemand = (ViewHolder) paramView
								.getTag();
					}
					localViewHolderOnDemand.item = ((CarouselAdapter) items
							.get(paramInt));
					paramView.setId(paramInt);
					CarouselData localCarouselDataOnDemand = (CarouselData) items.get(paramInt);
					// "vod" content is matched by contentId, other content by itemIndex, both
					// against carousalItemselectedId.
					if ((localCarouselDataOnDemand.contentType != null)
							&& (localCarouselDataOnDemand.contentType
									.equalsIgnoreCase("vod"))) {
						String str16 = (String) SessionData.getInstance().cache
								.get("carousalItemselectedId");
						if ((str16 != null)
								&& (localCarouselDataOnDemand.contentId != null)
								&& (localCarouselDataOnDemand.contentId
										.equalsIgnoreCase(str16))) {
							isShowSeleted = true;
						}
					} else {
						String str15 = (String) SessionData.getInstance().cache
								.get("carousalItemselectedId");
						if ((str15 != null)
								&& (localCarouselDataOnDemand.itemIndex != null)
								&& (localCarouselDataOnDemand.itemIndex
										.equalsIgnoreCase(str15))) {
							isShowSeleted = true;
						}
					}
					if (!isShowSeleted) {
						localViewHolderOnDemand.itemBackground
								.setVisibility(View.VISIBLE);
						localViewHolderOnDemand.itemBackground.bringToFront();
						localViewHolderOnDemand.imageBackground
								.setVisibility(View.GONE);
					} else {
						localViewHolderOnDemand.imageBackground
								.setVisibility(View.VISIBLE);
						localViewHolderOnDemand.itemBackground
								.setVisibility(View.INVISIBLE);
					}
					// Reset first, so a recycled view does not keep the icon of the entry it
					// showed before.
					localViewHolderOnDemand.moreVideosIcon.setVisibility(View.INVISIBLE);
					if ((localCarouselDataOnDemand.moreVideos != null)
							&& (localCarouselDataOnDemand.moreVideos
									.equalsIgnoreCase("1"))) {
						localViewHolderOnDemand.moreVideosIcon
								.setVisibility(View.VISIBLE);
					}
					if (localCarouselDataOnDemand.genre != null) {
						localViewHolderOnDemand.genreView.setText(localCarouselDataOnDemand.genre);
						if (localCarouselDataOnDemand.backgroundRes == R.drawable.background_first
								&& paramInt != 0&&!isShowSeleted) {
							localViewHolderOnDemand.genreView
									.setVisibility(View.VISIBLE);
						} else if (localCarouselDataOnDemand.backgroundRes == R.drawable.background_unic) {
							localViewHolderOnDemand.genreView
									.setVisibility(View.VISIBLE);
						}
					}
					paramView.setBackgroundResource(localCarouselDataOnDemand.backgroundRes);
					if (localCarouselDataOnDemand.serviceName != null) {
						localViewHolderOnDemand.nameView
								.setText(localCarouselDataOnDemand.serviceName);
					}
					// When contentName is set, it replaces the serviceName text and turns the text
					// dark grey.
					if (localCarouselDataOnDemand.contentName != null) {
						localViewHolderOnDemand.nameView.setText(localCarouselDataOnDemand.contentName);
						localViewHolderOnDemand.nameView.setTextColor(Color.parseColor("#444444"));
					}
					// Service type "4" labels the count as videos, others as episodes. For
					// example, episodeInfo "12" shows "12 Videos" or "12 Episodes".
					if (localCarouselDataOnDemand.episodeInfo != null) {
						if (localCarouselDataOnDemand.serviceTypeId != null
								&& localCarouselDataOnDemand.serviceTypeId
										.equalsIgnoreCase("4")) {
							localViewHolderOnDemand.descView
									.setText(localCarouselDataOnDemand.episodeInfo + " Videos");
							localViewHolderOnDemand.descView.setTextColor(Color.parseColor("#666666"));
						} else {
							localViewHolderOnDemand.descView
									.setText(localCarouselDataOnDemand.episodeInfo + " Episodes");
							localViewHolderOnDemand.descView.setTextColor(Color.parseColor("#666666"));
						}
					}
					String str20 = (String) SessionData.getInstance().cache
							.get("playingid");
					String str21 = (String) SessionData.getInstance().cache
							.get("playingidcontant");
					RelativeLayout localRelativeLayout = (RelativeLayout) paramView
							.findViewById(R.id.relativeLayout2);
					// The contentId match against playingidcontant comes first. The playingid
					// match on serviceIdName is tried only for entries with no contentId.
					if ((localCarouselDataOnDemand.contentId != null)
							&& (str21 != null)
							&& (localCarouselDataOnDemand.contentId
									.equalsIgnoreCase(str21))) {
						localRelativeLayout.setBackgroundColor(Color
								.parseColor("#CCCCCC"));
						localViewHolderOnDemand.playingNowIcon
								.setVisibility(View.VISIBLE);
					} else if ((localCarouselDataOnDemand.contentId == null)
							&& (localCarouselDataOnDemand.serviceIdName != null)
							&& (localCarouselDataOnDemand.serviceIdName
									.equalsIgnoreCase(str20))) {
						localRelativeLayout.setBackgroundColor(Color
								.parseColor("#CCCCCC"));
						localViewHolderOnDemand.playingNowIcon
								.setVisibility(View.VISIBLE);
					} else {
						localViewHolderOnDemand.playingNowIcon
								.setVisibility(View.INVISIBLE);
						localRelativeLayout.setBackgroundDrawable(null);
					}
					Object localObject2 = (HashMap) SessionData.getInstance().cache
							.get("subscribedServices");
					if ((localObject2 != null)
							&& ((((HashMap) localObject2)
									.get(((CarouselData) localCarouselDataOnDemand).serviceIdName) != null) || (((HashMap) localObject2)
									.get(((CarouselData) localCarouselDataOnDemand).priceCategory) != null))) {
						this.subscribedIcon = R.drawable.icon_subscribed;
					}
					localViewHolderOnDemand.subtypeIcon.setVisibility(View.VISIBLE);
					if (this.subscribedIcon != -1)
						localViewHolderOnDemand.subtypeIcon
								.setImageResource(this.subscribedIcon);
					else if (this.freeIcon != -1) {
						localViewHolderOnDemand.subtypeIcon
								.setImageResource(this.freeIcon);
					} else {
						localViewHolderOnDemand.subtypeIcon
								.setVisibility(View.INVISIBLE);
					}
					if (imageLoader != null) {
						ImageRequest dispachterOnDemand = new ImageRequest();
						dispachterOnDemand.defaultImage = R.drawable.default_vodafone;
						String imgUri;
						// getDensityUrl gets true when getNetworkType returns 2, otherwise false,
						// as in the live branch.
						if (EngineUtils.getNetworkType((Activity) context) == 2) {
							imgUri = Common.getDensityUrl(localCarouselDataOnDemand.pictureUri, true);
						} else {
							imgUri = Common.getDensityUrl(localCarouselDataOnDemand.pictureUri, false);
						}
						if ((localCarouselDataOnDemand.contentType != null)
								&& (localCarouselDataOnDemand.contentType.equalsIgnoreCase("vod"))) {
							// For "vod" entries the file extension is then replaced with
							// Common.imageExtension.
							imgUri = Common.changeFileExtension(imgUri, Common.imageExtension);
						}
						// Unlike live images, these are not embedded and are aligned to the right.
						dispachterOnDemand.isImageEmbedded = false;
						dispachterOnDemand.isRightAligned = true;
						dispachterOnDemand.url = imgUri;
						dispachterOnDemand.imageView = localViewHolderOnDemand.imageView;
						imageLoader.loadImage(dispachterOnDemand);
					}
				}
			}
		}else{ //end of if gallery
			List inConfigItems;
			// Genre rows use category_list_view and show only the genre text of
			// genreItems[paramInt].
			if (paramString.equalsIgnoreCase("genre")){
			inConfigItems = paramTVAdapter.genreItems;
			ViewHolder lastHolder = null;
			if (paramView == null) {
				lastHolder = new ViewHolder();

				paramView = this.inflater.inflate(R.layout.category_list_view, null);
				lastHolder.nameView = ((TextView) paramView
						.findViewById(R.id.TextView02));

				paramView.setTag(lastHolder);
			} else {
				lastHolder = (ViewHolder) paramView.getTag();
			}
			CarouselData localObjectGenre = (CarouselData) inConfigItems
					.get(paramInt);
			lastHolder.nameView.setText(localObjectGenre.genre);
			lastHolder.item = ((CarouselAdapter) inConfigItems.get(paramInt));
			paramView.setId(paramInt);
		}else{//end of if genre
			// In this mode no view is built, and paramView, which may be null, is returned as it
			// was passed.
			inConfigItems = paramTVAdapter.extraItems;
		}
		}// end of else gallery genre configuration

		return paramView;
	}

	/**
	 * Writes the same keys the map constructor reads, except ItemIndex, so a map round trip loses
	 * itemIndex. contenttype is always written, even when it is only the "live" default.
	 */
	public final HashMap toMap() {
		HashMap localHashMap = new HashMap();
		localHashMap.put("SERVICE_NAME", this.serviceName);
		localHashMap.put("eposideinfo", this.episodeInfo);
		localHashMap.put("contentduration", this.contentDuration);
		localHashMap.put("SERVICE_TYPE_ID", this.serviceTypeId);
		localHashMap.put("SERVICE_TYPE_NAME", this.serviceTypeName);
		localHashMap.put("SERVICE_ID_NAME", this.serviceIdName);
		localHashMap.put("GENRE", this.genre);
		localHashMap.put("actualgenre", this.actualGenre);
		localHashMap.put("SEC_GENRE", this.secondaryGenre);
		localHashMap.put("PICTUREURI", this.pictureUri);
		localHashMap.put("EMERGENCY", this.emergency);
		localHashMap.put("FLAG1", this.moreVideos);
		localHashMap.put("FLAG2", this.secondFlag);
		localHashMap.put("PRICECATEGORY_VALUE", this.priceCategory);
		localHashMap.put("COUNT", this.count);
		localHashMap.put("EPGENABLED", this.epgEnabled);
		localHashMap.put("LANGAUGE", this.language);

		localHashMap.put("contentname", this.contentName);
		localHashMap.put("contentid", this.contentId);

		localHashMap.put("parentimageurl", this.parentImageUrl);
		localHashMap.put("contentdescription", this.contentDescription);
		localHashMap.put("searchresults", this.searchResults);
		localHashMap.put("contenttype", this.contentType);
		return localHashMap;
	}
}
