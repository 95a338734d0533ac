/*
 * Drives a TV screen built around a horizontal gallery of channels or video items, an info panel
 * (full and mini) for the focused item, and an embedded video player that can run a pre-roll ad
 * first. Content arrives through onStateChanged/applyState, onSearchResults or fetchVodPage. It is
 * wrapped in a CarouselData and passed to applyContentList, which builds the adapter and can
 * restore the last saved selection. Focusing an item runs showItem to fill the panels. Playing
 * runs selectAndPlay, showQualityPopup, playAtBandwidth, optionally playAd and prepareAd, then
 * playAccess and an access check, and startPlayback hands the URL to the player. Selection and
 * playback state is kept in fields and in the process-wide SessionData cache, and saveProperties
 * persists it per propertiesKey. The constructor must call onDestroy before attaching listeners,
 * because that method looks up every view.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.core.model.Program;
import com.ellavik.android.engine.data.table.ServiceRecord;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.ImageCache;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.utils.EngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.adapter.CarouselAdapterListener;
import com.symetia.adapter.GalleryAdapter;
import com.symetia.view.ViewStateListener;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentItem;
import com.symetia.data.PlaybackInfo;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.media.PlaybackListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Serves as its own gallery-adapter listener (onLoadMore for paging VOD lists), view-state
 * listener (onStateChanged) and playback listener (onBuffering, onPlayerClosed). Most UI handlers
 * are separate classes built with this instance, and they work on its package-private fields and
 * methods.
 */
public final class CarouselFragment extends TabFragment implements CarouselAdapterListener, ViewStateListener, PlaybackListener {
	public String pageTag;

	private LinearLayout blankSpace=null;
	
	GestureDetector gestureDetector = null;
	LinearLayout genreSelector = null;
	private TextView genreSelectorText = null;
	private LinearLayout itemSelectedLayout = null;
	private ImageView gallerySelector = null;
	LinearLayout languageSelection = null;
	/**
	 * Set true by fetchVodPage just before a page request; while it is true neither fetchVodPage
	 * nor onLoadMore issues another request. resetState and onItemClicked clear it.
	 */
	boolean pageLoading = false;
	/**
	 * True while the channel list (not a drilled-down VOD list) is shown; onItemClicked clears it
	 * when a folder item opens its VOD list, and restoreChannelList and resetState set it again.
	 */
	boolean firstPage = true;

	RelativeLayout genreSelectionInner = null;

	RelativeLayout vodHeadingSelection = null;
	
	private TextView vodHeading = null;

	TextView channelGenreHeading = null;

	ImageView channelGenreFav = null;

	/**
	 * CheckBoxes of the language popup in display order; index 0 is always the "all languages" box
	 * added first by showLanguagePopup, which is why setAllChannelsChecked starts at index 1.
	 */
	List languageCheckBoxes = new ArrayList();

	int videoHeight;

	Gallery channelGallery = null;
	private LinearLayout noContentLayout = null;
	private TextView noContentText = null;

	private View selectedView = null;

	private TextView subscribedLabel = null;
	CheckBox subscribedCheckBox = null;

	RelativeLayout osdFull = null;
	private ImageView osdFullServiceImage = null;
	private TextView osdFullServiceName = null;
	private TextView osdFullDesc = null;
	private ImageView osdFullMore = null;
	ImageView osdFullFav = null;
	private LinearLayout osdFullContent = null;

	RelativeLayout osdMini = null;
	private ImageView osdMiniServiceImage = null;
	private TextView osdMiniServiceName = null;
	private TextView osdMiniDesc = null;
	private ImageView osdMiniMore = null;
	ImageView osdMiniFav = null;

	private GalleryAdapter genreAdapter = null;

	/**
	 * "NA" means no snapshot; showItem stores the URL it computes in pendingSnapshotUrl and
	 * loadSnapshot copies it to currentSnapshotUrl before loading.
	 */
	String currentSnapshotUrl = new String("NA"),pendingSnapshotUrl = new String("NA");

	GalleryAdapter carouselAdapter = null;
	List contentList = new ArrayList();
	/**
	 * List of row maps that the carousels are built from; applySubscriptionList filters it, while
	 * toggleFavourite and restoreChannelList rebuild it from carousel items via toMap.
	 */
	List allContent = null;

	/**
	 * Item found by the latest showItem call; reset to null at its start, so it is null if the
	 * focused view holds no item.
	 */
	CarouselData selectedItem;

	/**
	 * Unfiltered carousel of the current screen; subscribedCarousel holds the filtered one and,
	 * when non-null, is what the genre popup and restoreChannelList use.
	 */
	CarouselData baseCarousel = null;
	CarouselData subscribedCarousel = null;
	
	/**
	 * currentContent is the focused item whose info the panels show; playingContent is the item
	 * sent to the player, set by selectAndPlay or subscribeCurrent and read by startPlayback.
	 */
	CarouselData currentContent = null;
	CarouselData playingContent = null;
	/**
	 * Both maps are filled by Common.organizeContentData from the cached content list:
	 * epgByServiceId maps a service id to its list of ContentItem, contentDataById maps a content
	 * id to one ContentItem.
	 */
	HashMap epgByServiceId = new HashMap();
	HashMap contentDataById = new HashMap();
	
	VideoViewExtn videoPlayer = null;
	VideoViewPlayer player = null;
	RelativeLayout videoContainer = null;
	RelativeLayout adView = null;
	VideoView adVideoPlayer = null;
	TextView adLabel = null;
	TextView adTimerText = null;
	ImageView adPlayerControl = null;
	RelativeLayout playerControl = null;
	private ImageView playerControlThumbnail = null;
	private ImageView playerControlAction = null;
	RelativeLayout playerControlMini = null;
	private ImageView playerControlMiniThumbnail = null;
	ImageView playerControlMiniPlay = null;
	private ImageView playerControlMiniCollapse = null;
	private TextView playerControlMiniName = null;
	private TextView playerControlMiniDesc = null;
	ImageView playerLockButton = null;
	boolean playerLocked = false;
	RelativeLayout playerSplashControl = null;
	TextView playerSplashChannelName = null;
	ImageView playerSplashChannel = null;
	private TextView bufferStatus = null;
	private TextView splashNetwork = null;
	private TextView splashFooter = null;
	TextView viewingMinutesLeft = null;
	ImageView playerOverlayIcon = null;

	ViewGroup.LayoutParams videoContainerParams = null;
	ViewGroup.LayoutParams videoPlayerParams = null;
	WindowManager.LayoutParams windowParams = null;

	RelativeLayout serviceController = null;
	RelativeLayout titleLogo = null;
	TabRow tabRow = null;

	/**
	 * Delay in milliseconds for handler message 1 in loadSnapshot; starts at 2000 and each
	 * showItem replaces it with Common.getRequestTimeout.
	 */
	long controlHideDelay = 2000;
	/**
	 * 1-based page of the VOD list being fetched; onItemClicked and resetState reset it to 1, and
	 * onLoadMore increments it.
	 */
	int pageIndex = 1;
	String headingText = new String();
	String selectedServiceId = new String();
	String serviceTypeId = new String();
	String currentServiceId = new String();
	String playingServiceId = new String();
	String playingContentId = new String();
	String serviceName = new String();
	String accessBandwidth = new String();
	String priceCategory = new String();
	String contentType = new String();
	String channelType = new String();

	/**
	 * Key under which saveProperties stores and Common.loadScreenProperties reads the
	 * ScreenProperties; it is the state id from onStateChanged/applyState, or "search" for search
	 * results.
	 */
	String propertiesKey = new String();

	String snapshotKey = new String();

	/**
	 * Checked by onLoadMore before fetching another page; state id "1" forces it false.
	 */
	boolean hasMorePages = false;
	/**
	 * One-shot autoplay request: applyContentList sets these three when the saved service is found
	 * in the new list and Common.autoPlayNotifNRecomm was set; the next showItem call consumes
	 * them and resetState clears them.
	 */
	private boolean autoPlayPending = false;
	private ScreenProperties pendingProperties = null;
	private AccessInfoData pendingAccess = null;

	/**
	 * Position of the last click; onItemClicked compares it with focusPosition (set by showItem)
	 * to tell a tap on the already focused item.
	 */
	int selectedPosition = -1;
	
	List selectedLanguages;

	String pendingItemId;

	int focusPosition = -1;
	/**
	 * Highest buffering percentage reported since playback started; startPlayback and resetState
	 * reset it to 0.
	 */
	int bufferPercent = 0;
	int titleBarHeight = 0;

	boolean pendingAdFlag = false;
	View.OnClickListener itemClickListener = null;
	View.OnClickListener scrollClickListener = null;

	private PlaybackHelper playbackMonitor = null;
	Timer adTimer = null;
	Timer bufferTimer = null;

	ImageView skipButton = null;
	ProgressBar adProgressBar = null;
	TextView adCountdownText = null;

	PlaybackInfo playbackInfo = null;
	public long elapsedTime = 0;
	public String currentUrl = null;
	public boolean subscriptionPending = false;
	/**
	 * Service id to ad flag; onItemClicked keeps just the entry of the opened folder, and
	 * selectAndPlay uses it to fill a missing secondFlag on the item to play.
	 */
	public HashMap adEnabledByService = new HashMap();

	AdResponse2 adInfo = null;

	/**
	 * Receives message 2 from updatePlayerOverlay when the video is playing or past its first 500
	 * ms.
	 */
	Handler overlayHandler = new ControlsHideHandler(this, Looper.getMainLooper());

	/**
	 * Receives message 1, sent by applyContentList at once, by showItem after 3000 ms and by
	 * loadSnapshot after controlHideDelay; showItem and resetState remove pending ones.
	 */
	Handler controlsHandler = new PlaybackHandler(this, Looper.getMainLooper());


	/**
	 * Shared by every language CheckBox; code that changes a box programmatically detaches it
	 * first so the handler does not run for that change.
	 */
	CompoundButton.OnCheckedChangeListener languageCheckedListener = new SelectAllCheckListener(this);

	AdapterView.OnItemClickListener itemClickHandler = new CarouselItemClickListener(this);

	AdapterView.OnItemSelectedListener itemSelectedHandler = new ItemSelectedHandler(this);

	CompoundButton.OnCheckedChangeListener subscribedCheckedListener = new SubscribedCheckedListener(this);

	
	 /**
	  * Order matters: the root view must be inflated before onDestroy, which looks up and sizes
	  * all views from it, and every listener attached below needs those fields to be non-null.
	  */
	 public CarouselFragment(Context context) {
		super(context);
		// Receives playback statistics in onBackPressed and a null report at the start of
		// playAccess.
		playbackMonitor = new PlaybackHelper(this.context);
		windowParams = ((Activity) this.context).getWindow().getAttributes();
		// Inflated with no parent, so the layout params set in onDestroy are the ones that apply
		// when the view is attached.
		rootView = inflater.inflate(R.layout.contentlayout, null);
		titleBarHeight = (int) this.context.getResources().getDimension(R.dimen.titlebarheight);
		onDestroy();

		gestureDetector = new GestureDetector(new HideOnFlingListener(this));
		
		channelGallery.setOnTouchListener(new GalleryTouchListener(this));
		playerLockButton.setOnClickListener(new PlayerLockClickListener(this));
		genreSelector.setOnClickListener(new GenreSelectorClickListener(this));
		languageSelection.setOnClickListener(new LanguageSelectionClickListener(this));
		osdFullMore.setOnClickListener(new OsdFullMoreClickListener(this));
		osdMiniMore.setOnClickListener(new OsdMiniMoreClickListener(this));
		playerControlMiniCollapse.setOnClickListener(new PlayerCollapseClickListener(this));

		playerControlAction.setOnClickListener(new PlayerActionClickListener(this));
		playerControlMiniPlay.setOnClickListener(new PlayerMiniPlayClickListener(this));
		channelGallery.setOnItemClickListener(itemClickHandler);

		channelGallery.setOnItemSelectedListener(itemSelectedHandler);

		vodHeadingSelection.setOnClickListener(new VodHeadingClickListener(this));

		osdFullFav.setOnClickListener(new OsdFullFavClickListener(this));

		osdMiniFav.setOnClickListener(new OsdFullFavClickListener(this));

		videoPlayer.setOnTouchListener(new VideoTouchListener(this));
		// Kept in fields rather than attached here; the gallery adapter or item views are expected
		// to read them.
		itemClickListener = new CarouselViewClickListener(this);
		scrollClickListener = new ScrollClickListener(this);

	}

	  /**
	   * Draws the snapshot on whichever player control is in use: the full one, or the mini one
	   * when the full control is GONE. A null bitmap shows the default drawable.
	   */
	  void setThumbnail(Bitmap bitmap) {
		ImageView target = playerControlThumbnail;
		if (playerControl.getVisibility() == View.GONE) {
			target = playerControlMiniThumbnail;
		}
		if (bitmap == null) {
			target.setImageResource(R.drawable.default_vodafone);
		} else {
			target.setImageBitmap(bitmap);
		}
	  }
	 
		/**
		 * Fills the info panels for the item at a gallery position. With a view it takes the item
		 * from the view's ViewHolder tag, and with a null view (refreshEpg) from the adapter at
		 * that position. It updates favourite icons, the programme guide, the images and snapshot
		 * URL, saves properties, runs a pending autoplay and moves the genre-label highlight. Any
		 * exception is swallowed, so a failure leaves the panels partly updated.
		 */
		private void showItem(View view, int position) {
			try {
				selectedItem = null;
				focusPosition = position;
				TextView genreName = null;
				if (view == null) {
					selectedItem = (CarouselData)carouselAdapter.getItems().get(position);
				} else {
					genreName = (TextView) view.findViewById(R.id.chammel_genre_name);

					// Views tagged with a String carry no item and leave the current selection
					// untouched.
					if ((view.getTag()) instanceof String)
						return;
					else {
						if (genreName != null) {
							genreName.setVisibility(View.INVISIBLE);
						}

						ViewHolder tag = (ViewHolder)view.getTag();
						if (tag == null)
							return;
						else
							selectedItem = (CarouselData) tag.item;
					}
				}

				if (selectedItem != null) {
					currentContent = selectedItem;
					// The cache entry holds the contentId for VOD items and the itemIndex
					// otherwise; the adapter is then redrawn so it can reflect the new selection.
					if(currentContent.contentType != null &&currentContent.contentType.equalsIgnoreCase("vod")){
						SessionData.getInstance().cache.put("carousalItemselectedId", currentContent.contentId);
					}
					else{
						SessionData.getInstance().cache.put("carousalItemselectedId", currentContent.itemIndex);
					}
					carouselAdapter.notifyDataSetChanged();
					try {
					 currentServiceId = currentContent.serviceIdName;
						
					if(selectedItem.genre !=null && selectedItem.genre.equalsIgnoreCase("My Favourites")){
					 channelGenreFav.setVisibility(View.VISIBLE);
					}
					else{
						 channelGenreFav.setVisibility(View.GONE);
					}
					if(selectedItem.genre !=null) {
					 channelGenreHeading.setText(selectedItem.genre);
					}
					else{
						 channelGenreHeading.setText("");
					}
					
					if(currentContent.contentType !=null && currentContent.contentType.equalsIgnoreCase("vod")){
						 channelGenreHeading.setText("");
					}
					
					channelGenreHeading.bringToFront();
					channelGenreHeading.invalidate();
					
					// VOD favourites come from dataHelper keyed by serviceIdName, while channel
					// favourites come from the item's count field, where "1" means favourited.
					if(currentContent.contentType !=null && currentContent.contentType.equalsIgnoreCase("vod")){
						
						if(dataHelper.isFavourite(currentContent.serviceIdName)){
							osdFullFav.setImageResource(R.drawable.icon_favourited);
							osdMiniFav.setImageResource(R.drawable.icon_favourited);
						}
						else{
							osdFullFav.setImageResource(R.drawable.icon_favourite);
							osdMiniFav.setImageResource(R.drawable.icon_favourite);
						}
					}else{
					if(selectedItem.count!=null && selectedItem.count.equalsIgnoreCase("1")){
						
					 osdFullFav.setImageResource(R.drawable.icon_favourited);
					 osdMiniFav.setImageResource(R.drawable.icon_favourited);
					}
					else{
						 osdFullFav.setImageResource(R.drawable.icon_favourite);
						 osdMiniFav.setImageResource(R.drawable.icon_favourite);
					}
					}

					}catch(Exception e){
						e.printStackTrace();
					}
					
					if (currentContent != null) {
						try {
							String key = new String("");
							String desc = new String("");
							String serviceTag = currentContent.serviceName;
							String imgUrl = currentContent.pictureUri;
							int currentNetType = EngineUtils.getNetworkType(context);
							String snapUrl = null;
							// Snapshot URL choice: when the service type's snapshot flag is "true"
							// the SnapShot variant is used, otherwise the density variant; network
							// type 2 passes true to either. For example flag "true" on type 2
							// gives getSnapshotUrl(pictureUri, "SnapShot", true) followed by an
							// extension change.
							if(SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true")){
								if (currentNetType == 2) { 
									snapUrl = Common.getSnapshotUrl(currentContent.pictureUri, "SnapShot", true);
								}
								else{
									snapUrl = Common.getSnapshotUrl(currentContent.pictureUri, "SnapShot", false);
								}
								snapUrl= Common.changeFileExtension(snapUrl,Common.imageExtension);
							}else{
								if (currentNetType == 2) {
									snapUrl = Common.getDensityUrl(currentContent.pictureUri, true);
								} else {
									snapUrl = Common.getDensityUrl(currentContent.pictureUri, false);
								}
								
								if(currentContent.contentType.equalsIgnoreCase("vod")){
									snapUrl= Common.changeFileExtension(snapUrl,Common.imageExtension);
								}
							}

							if(SessionData.getInstance().debug) Log.v("ContentView", "SnapShot = "+ snapUrl);
							// Clears earlier panel content so guide and description layouts from
							// the previously focused item do not pile up.
							osdFullContent.removeAllViews();
							if (currentContent != null && currentContent.serviceIdName != null) {
								// The guide list is looked up by serviceName although the guard
								// above checks serviceIdName.
								List featureDataList = (List) SessionData.getInstance().getEpgMap().get(currentContent.serviceName);
								LinearLayout epgLayout = (LinearLayout)inflater.inflate(R.layout.epglist,null);
								osdFullContent.addView(epgLayout);
								if (featureDataList != null && featureDataList.size() > 0) {
									// Entry 0 supplies the panel description, entries 1 to 3 fill
									// the three guide lines, and later entries are ignored. The
									// date label is set on every pass, so it ends with the last
									// entry's date.
									for (int i = 0; i < featureDataList.size(); i++) {
										TextView dateText = (TextView) epgLayout.findViewById(R.id.epglist_date);
										// Takes the first 10 characters of startTime as the date,
										// and the lines below take characters 11 to 15 as the
										// time; a shorter or null startTime throws, which is
										// swallowed and leaves the label as it was.
										try {dateText.setText(((Program) featureDataList.get(i)).startTime.substring(0, 10));
										} catch (Exception e){}
										switch (i) {
										case 0:
											desc = ((Program) featureDataList.get(i)).title;
											break;
										case 1: {
											LinearLayout line1 = (LinearLayout) epgLayout.findViewById(R.id.epglist_line1);
											TextView time1 = (TextView) epgLayout.findViewById(R.id.epglist_time1);
											try {time1.setText(((Program) featureDataList.get(i)).startTime.substring(11, 16));
											} catch (Exception e){}
											TextView text1 = (TextView) epgLayout.findViewById(R.id.epglist_text1);
											text1.setText(((Program) featureDataList.get(i)).title);
											line1.setVisibility(View.VISIBLE);
										}
											break;
										case 2: {
											LinearLayout line2 = (LinearLayout) epgLayout.findViewById(R.id.epglist_line2);
											TextView time2 = (TextView) epgLayout.findViewById(R.id.epglist_time2);
											try {time2.setText(((Program) featureDataList.get(i)).startTime.substring(11, 16));
											} catch (Exception e){}
											TextView text2 = (TextView) epgLayout.findViewById(R.id.epglist_text2);
											text2.setText(((Program) featureDataList.get(i)).title);
											line2.setVisibility(View.VISIBLE);
										}
											break;
										case 3: {
											LinearLayout line3 = (LinearLayout) epgLayout.findViewById(R.id.epglist_line3);
											TextView time3 = (TextView) epgLayout.findViewById(R.id.epglist_time3);
											try {time3.setText(((Program) featureDataList.get(i)).startTime.substring(11, 16));
											} catch (Exception e){}
											TextView text3 = (TextView) epgLayout.findViewById(R.id.epglist_text3);
											text3.setText(((Program) featureDataList.get(i)).title);
											line3.setVisibility(View.VISIBLE);
										}
											break;
										default:
											break;
										}
									}
								}else{
									// With no guide entries, VOD items drop the guide layout
									// entirely while channels show a single "not available" line
									// with the separators hidden.
									if(currentContent.contentType.equalsIgnoreCase("vod")){
										osdFullContent.removeView(epgLayout);
									}
									else{
									LinearLayout line1 = (LinearLayout) epgLayout.findViewById(R.id.epglist_line1);
									TextView time1 = (TextView) epgLayout.findViewById(R.id.epglist_time1);
									try {time1.setText("");
									} catch (Exception e){}
									TextView text1 = (TextView) epgLayout.findViewById(R.id.epglist_text1);
									text1.setText("TV Guide is currently not available");
									line1.setVisibility(View.VISIBLE);
									epgLayout.findViewById(R.id.line).setVisibility(View.GONE);
									epgLayout.findViewById(R.id.line1).setVisibility(View.GONE);
									epgLayout.findViewById(R.id.line2).setVisibility(View.GONE);
									}
								}
							}
							
							 // VOD items take the description, image and snapshot from the item
							 // itself rather than the guide, and here the extension change is
							 // applied in both snapshot-flag branches.
							 if(currentContent.contentType.equalsIgnoreCase("vod")){
								desc = currentContent.contentName;
								imgUrl = currentContent.parentImageUrl;
								snapUrl  = currentContent.pictureUri;
								int currentNetType1 = EngineUtils.getNetworkType(context);
								if(SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true")){
									if (currentNetType1 == 2) { 
										snapUrl = Common.getSnapshotUrl(snapUrl, "SnapShot", true);
									}
									else{
										snapUrl = Common.getSnapshotUrl(snapUrl, "SnapShot", false);
									}
								}else{
									if (currentNetType1 == 2) {
										snapUrl = Common.getDensityUrl(snapUrl, true);
									} else {
										snapUrl = Common.getDensityUrl(snapUrl, false);
									}
								}
								snapUrl= Common.changeFileExtension(snapUrl,Common.imageExtension);
								
								if(SessionData.getInstance().debug) Log.v("ContentView", "SnapShot = "+ snapUrl);
 
								LinearLayout voddescription = (LinearLayout) inflater.inflate(R.layout.voddescription,null);
								osdFullContent.addView(voddescription);
								TextView voddescription_duration = (TextView) voddescription.findViewById(R.id.voddesc_duration);
								voddescription_duration.setText("Duration: "+ currentContent.contentDuration);
								String vodDesc = currentContent.contentDescription;
								// A null or empty description is replaced by a fixed message so
								// the field is never blank.
								if(currentContent.contentDescription==null||currentContent.contentDescription.length()<=0){
									vodDesc = "Information is currently not available";
								}
								TextView voddesc_desc = (TextView) voddescription.findViewById(R.id.voddesc_desc);
								voddesc_desc.setText(vodDesc);

							}
							
							// Thumbnails are reset to the default before the new snapshot arrives,
							// so the previous item's picture is not shown for the new one.
							playerControlMiniThumbnail.setImageResource(R.drawable.default_vodafone);
							playerControlThumbnail.setImageResource(R.drawable.default_vodafone);
							// Stored only; loadSnapshot is what turns it into an image.
							pendingSnapshotUrl = snapUrl;
							if (serviceTag != null) {
								osdFullServiceName.setText(serviceTag);
								osdMiniServiceName.setText(serviceTag);
								playerControlMiniName.setText(serviceTag);
							}
							
							ImageRequest imageRequest=new ImageRequest();
							imageRequest.defaultImage = R.drawable.default_vodafone;
							String fullImageUrl;
							// The full and mini panels use the same image URL, each through its
							// own ImageRequest so the lazy loader can fill both views.
							if (currentNetType == 2) {
								fullImageUrl = Common.getDensityUrl(imgUrl, true);
							} else {
								fullImageUrl = Common.getDensityUrl(imgUrl, false);
							}
							imageRequest.url = currentContent.contentType.equalsIgnoreCase("vod") ? Common.changeFileExtension(fullImageUrl, Common.imageExtension) : fullImageUrl;
							imageRequest.imageView = osdFullServiceImage;
							lazyLoader.displayImage(imageRequest);
							
							ImageRequest imageRequest1=new ImageRequest();
							imageRequest1.defaultImage = R.drawable.default_vodafone;
							String miniImageUrl;
							if (currentNetType == 2) {
								miniImageUrl = Common.getDensityUrl(imgUrl, true);
							} else {
								miniImageUrl = Common.getDensityUrl(imgUrl, false);
							}
							imageRequest1.url = currentContent.contentType.equalsIgnoreCase("vod") ? Common.changeFileExtension(miniImageUrl, Common.imageExtension) : miniImageUrl;
							imageRequest1.imageView = osdMiniServiceImage;
							lazyLoader.displayImage(imageRequest1);
							
							osdFullDesc.setText(desc);
							osdMiniDesc.setText(desc);
							playerControlMiniDesc.setText(desc);
							// Removing the pending message before rescheduling means fast
							// scrolling keeps pushing it back: it fires 3000 ms after the last
							// selection.
							controlsHandler.removeMessages(1);
							controlsHandler.sendEmptyMessageDelayed(1, 3000);
							controlHideDelay = Common.getRequestTimeout(context);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// For channels with guide data in epgByServiceId, the first ContentItem
					// overrides the panel name, description and content, replacing what was built
					// above.
					if (currentContent != null && currentContent.contentType.equalsIgnoreCase("live")) {
						List featureDataList1 = (List) epgByServiceId.get(currentContent.serviceIdName);
						
						if (featureDataList1 != null && featureDataList1.size() > 0) {
							int currentNetType  = EngineUtils.getNetworkType(context);
							String snapUrl = null;
							if(SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true")){
							if (currentNetType == 2) { 
								snapUrl = Common.getSnapshotUrl(((ContentItem) featureDataList1.get(0)).imageUrl, "SnapShot", true);
							}
							else{
								snapUrl = Common.getSnapshotUrl(((ContentItem) featureDataList1.get(0)).imageUrl, "SnapShot", false);
							}
							snapUrl= Common.changeFileExtension(snapUrl,Common.imageExtension);
							// pendingSnapshotUrl is replaced only in the snapshot-flag branch;
							// otherwise the URL computed earlier in this method is kept.
							pendingSnapshotUrl = snapUrl;
							}else{
							if (currentNetType == 2) {
								snapUrl = Common.getDensityUrl(
										((ContentItem) featureDataList1.get(0)).imageUrl,
										 true);
							} else {
								snapUrl = Common.getDensityUrl(
										((ContentItem) featureDataList1.get(0)).imageUrl,
										 false);
							}
							if(currentContent.contentType.equalsIgnoreCase("vod")){
							snapUrl= Common.changeFileExtension(snapUrl,Common.imageExtension);
							}
							}
							
							if(SessionData.getInstance().debug) Log.v("ContentView",
									"SnapShot = " + snapUrl);
							osdFullServiceName.setText(currentContent.serviceName);
							osdMiniServiceName.setText(currentContent.serviceName);
							playerControlMiniName.setText(currentContent.serviceName);
							osdFullDesc.setText(((ContentItem) featureDataList1.get(0)).title);
							osdMiniDesc
									.setText(((ContentItem) featureDataList1.get(0)).title);
							playerControlMiniDesc
									.setText(((ContentItem) featureDataList1.get(0)).title);
							osdFullContent.removeAllViews();
							LinearLayout voddescription = (LinearLayout) inflater.inflate(
									R.layout.voddescription, null);
							osdFullContent.addView(voddescription);
							TextView voddescription_duration = (TextView) voddescription
									.findViewById(R.id.voddesc_duration);
							voddescription_duration
									.setText("Duration: "
											+ ((ContentItem) featureDataList1.get(0)).duration);
							TextView voddesc_desc = (TextView) voddescription
									.findViewById(R.id.voddesc_desc);
							voddesc_desc
									.setText(((ContentItem) featureDataList1.get(0)).description);
						}
					}
					updatePlayerOverlay();
					// Selections among search results are not persisted, so the saved state of the
					// normal screen is kept.
					if(currentContent == null || currentContent.searchResults == null || !currentContent.searchResults.equalsIgnoreCase("1"))
					saveProperties();

					// Consumed once: the flag and saved objects are copied to locals and the flag
					// cleared first, so a later selection does not autoplay again.
					if (autoPlayPending) {
						autoPlayPending = false;
						ScreenProperties savedProperties = pendingProperties;
						AccessInfoData savedAccess = pendingAccess;
						if (savedProperties != null) {
							if (savedProperties.getServiceId() != null) {
								String bandwidth = savedProperties.getBandwidth();
								boolean showQuality = false;
								// With automatic quality chosen and no saved bandwidth, the
								// preference chain picks one; its last branch uses "50" on network
								// type 0 and "200" on any other. For example auto on network type
								// 1 gives "200". Without automatic quality the popup is requested
								// instead.
								if (Common.isQualitySelected("Always select automatically")) {
									if (bandwidth == null) {
										if (Common.isQualitySelected("High Quality"))
											bandwidth = "500";
										else if (Common.isQualitySelected("Medium Quality"))
											bandwidth = "200";
										else if (Common.isQualitySelected("Low Quality"))
											bandwidth = "50";
										else if (Common.isQualitySelected("Always select automatically")|| savedAccess.accessType.equalsIgnoreCase("1")) {
											if (EngineUtils.getNetworkType(context)== 0)
												bandwidth = "50";
											else
												bandwidth = "200";
										}
									}
								} else {
									showQuality = true;
								}
								// With automatic selection and no known bandwidth, nothing is resumed
								if (showQuality || bandwidth != null) {
									showProgress();
									HashMap freeServiceMap = (HashMap) SessionData.getInstance().cache.get("freeServices");
									dataHelper.checkAccess(savedProperties.getServiceId(),savedProperties.getPriceCategory(), new AccessCheckCallback(this,freeServiceMap, savedProperties,savedAccess, showQuality, bandwidth));
								}
							}
							// Posted even when no service id was saved, so the saved properties
							// are applied after the current layout pass in every autoplay case.
							new Handler(Looper.getMainLooper()).post(new ScreenPropertiesRunnable(this, savedProperties));
						}
					}

					// Restores the genre label of the previously selected view: it stays visible
					// only for items drawn with the background_first resource, and the newly
					// selected view's label is then hidden.
					if (selectedView != null) {
						genreName = (TextView) selectedView.findViewById(R.id.chammel_genre_name);
						ViewHolder tag = (ViewHolder) selectedView.getTag();
						if (tag != null) {
							CarouselData previous = (CarouselData) tag.item;
							if (previous != null) {

								if (previous.backgroundRes == R.drawable.background_first) {
									genreName.setVisibility(View.VISIBLE);
								} else {
									genreName.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					selectedView = view;
					if (view != null) {
						genreName = (TextView) view.findViewById(R.id.chammel_genre_name);
					}
					if (genreName != null) {
						genreName.setVisibility(View.INVISIBLE);
					}
				}

			} catch (Exception ex) {
			}
		}

	/**
	 * Records the click position and selection cache entry. A click on the item that already has
	 * focus, when it is marked as a folder (moreVideos "1"), switches the screen to that folder's
	 * VOD list. Its service type, name, genre and id become the paging parameters, and paging
	 * restarts at page 1.
	 */
	void onItemClicked(View view, int position) {
		try {
			selectedPosition = position;
			ViewHolder tag = (ViewHolder) view.getTag();
			if (tag != null) {
				CarouselData item = (CarouselData) tag.item;
				if (item != null && item.contentType.equalsIgnoreCase("vod")) {
					SessionData.getInstance().cache.put("carousalItemselectedId", item.contentId);
				} else {
					SessionData.getInstance().cache.put("carousalItemselectedId", item.itemIndex);
				}
				carouselAdapter.notifyDataSetChanged();
				// A second tap on the focused folder item opens its VOD list
				if (item != null && item.moreVideos != null && item.moreVideos.equalsIgnoreCase("1") && selectedPosition == focusPosition) {
					channelType = item.serviceTypeId;
					headingText = item.serviceName;
					contentType = item.actualGenre;
					selectedServiceId = item.serviceIdName;
					snapshotKey = item.pictureUri;
					pageIndex = 1;
					firstPage = false;
					pageLoading = false;
					// The ad map is reduced to the opened folder so items of its VOD list can
					// inherit the folder's ad flag in selectAndPlay.
					adEnabledByService.clear();
					adEnabledByService.put(item.serviceIdName, item.secondFlag);
					fetchVodPage();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts playback of url for playingContent; nothing happens when either is null. It records
	 * the playing ids and quality from accessInfo, persists them, notes the last played item for
	 * resumeLastPlayed, shows the buffering splash and then creates or reuses the player.
	 */
	void startPlayback(String url, boolean vod, AccessInfoData accessInfo) {
		if (url != null && playingContent != null) {
			if (accessInfo != null) {
				playbackInfo = new PlaybackInfo();
				playbackInfo.serviceName = accessInfo.serviceName;
				playbackInfo.contentName = accessInfo.contentName;
				playbackInfo.url = url;
			}
			playingServiceId = accessInfo.serviceId;
			playingContentId = accessInfo.contentId;
			priceCategory = accessInfo.priceCategory;
			accessBandwidth = accessInfo.accessBandwidth;
			serviceName = accessInfo.serviceName;
			serviceTypeId = accessInfo.serviceTypeId;
			// Publishes the new ids to the session cache and posts a gallery refresh before the
			// properties are saved below.
			updatePlayingIds();
			if (playingContent == null || playingContent.searchResults == null || !playingContent.searchResults.equalsIgnoreCase("1")) {
				saveProperties();
			}
			// Resetting this to "0" ends a resume started by resumeLastPlayed, so later VOD plays
			// use their own content id again.
			SessionData.getInstance().cache.put("launchfromseek", "0");
			SessionData.getInstance().cache.put("lastplayedaccessinfo", playingContent.serviceIdName);
			SessionData.getInstance().cache.put("lastplayedaccessinfocontent", accessInfo.contentId);
			// false selects the splash layout; onBuffering switches to the playing layout once the
			// video has actually started.
			setPlayerMode(false);
			bufferPercent = 0;
			String imgUrl = playingContent.pictureUri;
			ImageRequest imageRequest = new ImageRequest();
			imageRequest.defaultImage = R.drawable.default_vodafone;
			String splashImageUrl;
			if (EngineUtils.getNetworkType(context) == 2) {
				splashImageUrl = Common.getDensityUrl(imgUrl, true);
			} else {
				splashImageUrl = Common.getDensityUrl(imgUrl, false);
			}
			imageRequest.url = playingContent.contentType.equalsIgnoreCase("vod") ? Common.changeFileExtension(splashImageUrl, Common.imageExtension) : splashImageUrl;
			imageRequest.imageView = playerSplashChannel;
			lazyLoader.displayImage(imageRequest);
			String channelName = playingContent.serviceName;
			playerSplashChannelName.setText(channelName);
			videoPlayer.setVisibility(View.VISIBLE);
			// Each new playback starts unlocked, so orientation changes are handled again.
			playerLocked = false;
			playerLockButton.setImageResource(R.drawable.icon_unlocked);
			Uri uri = Uri.parse(url);
			if (SessionData.getInstance().debug) {
				Log.e("ContentView", "url to play " + url);
				Toast.makeText(context, url, Toast.LENGTH_LONG).show();
			}
			VideoViewPlayer.StreamType streamType = VideoViewPlayer.StreamType.LIVE;
			if (vod) {
				streamType = VideoViewPlayer.StreamType.VOD;
			}
			// The VideoViewPlayer is created and prepared once per fragment; later playbacks only
			// swap the source and stream type. Errors from prepare are logged and playback
			// continues.
			if (player == null) {
				player = new VideoViewPlayer(videoPlayer, context, uri, streamType);
				try {
					player.prepare();
				} catch (Exception e) {
					Log.i("SRT", "Exception" + e.getMessage());
					e.printStackTrace();
				}
			} else {
				player.setSource(uri, streamType);
			}
			player.setListener(this);
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.playerprogressbar);
			progressBar.setVisibility(View.INVISIBLE);
			player.setProgressBar(progressBar);
			player.setPlaybackInfo(playbackInfo);
			// Without a data connection the splash is torn down at once through onPlayerError
			// after the message.
			if (!Common.dataConnected) {
				Toast.makeText(context, "Problem with data connection", Toast.LENGTH_SHORT).show();
				onPlayerError();
			}
		}
	}
 
	/**
	 * Shows a new carousel; the condition reduces to carousel and its items being non-null and
	 * non-empty, and any other input shows the empty state with notifyItem(-1). It builds a fresh
	 * loader and adapters, then, outside search results, applies saved properties: subscribed
	 * filter, languages and the saved selection. That may arm the one-shot autoplay that showItem
	 * runs.
	 */
	void applyContentList(CarouselData carousel, ScreenProperties properties, AccessInfoData savedAccess) {
		if (carousel != null
				&& (carousel == null || carousel.items != null)
				&& (carousel == null || carousel.items == null || carousel.items
						.size() != 0)) {
			lazyLoader = new LazyLoader(context);
			carouselAdapter = new GalleryAdapter(context);
			genreAdapter = new GalleryAdapter(context);

			// No adapter listener for channel lists, so onLoadMore paging is enabled only by
			// fetchVodPage.
			carouselAdapter.setListener(null);
			carouselAdapter.initData(carousel);
			carouselAdapter.setImageLoader(lazyLoader);
			channelGallery.setAdapter(carouselAdapter);
			dismissProgress();
			notifyItem(0);
			controlsHandler.sendEmptyMessage(1);
			CarouselData dataRow = (CarouselData) carousel.items.get(0);
			// The first row decides the mode: a search result list switches propertiesKey to
			// "search" and skips restoring saved state.
			if (dataRow != null && dataRow.searchResults != null && dataRow.searchResults.equalsIgnoreCase("1")) {
				propertiesKey = "search";
			} else {
			
			autoPlayPending = false;
			pendingProperties = null;
			pendingAccess = null;
				
			// Callers that pass no properties get the ones saved under the current propertiesKey.
			if(properties == null)
			properties = Common.loadScreenProperties(propertiesKey);
			if(properties !=null) {
			if(carouselAdapter == null || carouselAdapter.getItems() != null){
			Log.e("ContentView", "applyLastSavedChanges saved langauges = " + properties.getSelectedLanguages());
			// The listener is detached while the saved value is set, so restoring does not run the
			// subscribed-filter handler.
			subscribedCheckBox.setOnCheckedChangeListener(null);
			subscribedCheckBox.setChecked(properties.isSubscribedOnly());
			subscribedCheckBox.setOnCheckedChangeListener(subscribedCheckedListener);
			applySubscriptionList(properties.getSelectedLanguages(), properties.isSubscribedOnly());
			if (properties.getSelectedServiceId() != null) {
				for (int i = 0; i < carouselAdapter.getItems().size(); i++) {
					CarouselData tmp = (CarouselData) carouselAdapter.getItems().get(i);
					if (tmp != null && tmp.serviceIdName != null && tmp.serviceIdName.equalsIgnoreCase(properties.getSelectedServiceId())) {
						
						if(SessionData.getInstance().debug)Log.d("SN", "applayLastsavedChanges    Common.autoPlayNotifNRecomm:"+Common.autoPlayNotifNRecomm+"*");
						// Autoplay is armed only when the global flag was set, and the flag is
						// cleared here so it applies to one list.
						if(Common.autoPlayNotifNRecomm){
							autoPlayPending = true;
							Common.autoPlayNotifNRecomm =false;}
						pendingProperties = properties;
						pendingAccess = savedAccess;
						channelGallery.requestFocusFromTouch();
						// Selecting the saved position fires the gallery's item-selected handler,
						// which leads to showItem and there to the pending autoplay.
						channelGallery.setSelection(i);
						break;
					}
				}
			}
		}
			}
		}
		} else {
			dismissProgress();
			notifyItem(-1);
		}
	}

	/**
	 * Plays an item: currentContent when serviceId is null, otherwise the adapter item with that
	 * service id (case-insensitive), with nothing played if none matches. Live channels that are
	 * not folders get their access URLs from dataHelper. Other items are resolved to a ContentItem
	 * and turned into one access entry per available link, then passed to showQualityPopup.
	 */
	void selectAndPlay(String serviceId) {
		CarouselData itemToPlay = currentContent;
		playingContent = currentContent;
		if (serviceId != null) {
			playingContent = null;
			itemToPlay = null;
			try {
				if(carouselAdapter != null && carouselAdapter.data != null){
				for (Iterator it = carouselAdapter.data.items.iterator(); it.hasNext();) {

					CarouselData item = (CarouselData) it.next();
					if (item != null && item.serviceIdName != null
							&& item.serviceIdName.equalsIgnoreCase(serviceId)) {
						itemToPlay = item;
						playingContent = item;
						break;
					}
				}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (itemToPlay != null) {
			if (itemToPlay.contentType.equalsIgnoreCase("live") && !itemToPlay.moreVideos.equalsIgnoreCase("1")) {
				List accessList = new ArrayList();
				dataHelper.fetchAccessUrls(itemToPlay.serviceIdName, new AccessUrlCallback3(this, itemToPlay, accessList));
			} else {
				ContentItem entry = null;
				String contentId = null;
				
				// After resumeLastPlayed ("launchfromseek" is "1") the last played content id is
				// used instead of the item's own, so a VOD episode resumes rather than its
				// folder's first entry.
				if(SessionData.getInstance().cache.get("launchfromseek") !=null && 
						((String) SessionData.getInstance().cache.get("launchfromseek")).equalsIgnoreCase("1") )
				contentId = (String)SessionData.getInstance().cache.get("lastplayedaccessinfocontent");
				if (contentId != null) {
					entry = (ContentItem) contentDataById.get(contentId);
				} else {
					entry = (ContentItem) contentDataById.get(itemToPlay.contentId);
				}

				// Falls back to the first guide entry of the service when no content record
				// matches.
				if (entry == null) {
					List tmpData = (List) epgByServiceId.get(itemToPlay.serviceIdName);
					
					if (tmpData != null && tmpData.size() > 0) {
						entry = ((ContentItem) tmpData.get(0));
					}
				}
				if (entry == null) {
					
						Toast.makeText(context, " No url to play", Toast.LENGTH_LONG).show();
					
				} else {

					List accessUrls = new ArrayList();
					if(SessionData.getInstance().debug) {
						Log.d("SN", "contentdata.lowlink:" + entry.lowLink + "*");
						Log.d("SN", "contentdata.mediumlink:" + entry.mediumLink + "*");
						Log.d("SN", "contentdata.highlink:" + entry.highLink + "*");
					}
					// Items of a VOD list often carry no ad flag; they inherit the one recorded
					// for their folder in onItemClicked.
					if(itemToPlay.secondFlag == null && this.adEnabledByService.containsKey(itemToPlay.serviceIdName)){
						itemToPlay.secondFlag=(String) adEnabledByService.get(itemToPlay.serviceIdName);
					}
					// Each non-null link becomes one entry: low maps to bandwidth "50", medium to
					// "200", high to "500". These strings are what the quality code matches on.
					if (entry.lowLink != null) {
						AccessInfoData tmp = new AccessInfoData();
						tmp.serviceId = itemToPlay.serviceIdName;
						tmp.contentId = entry.contentId;
						tmp.priceCategory = itemToPlay.priceCategory;
						tmp.serviceName = itemToPlay.serviceName;
						tmp.serviceTypeId = itemToPlay.serviceTypeId;
						tmp.priceCategory = itemToPlay.priceCategory;
						tmp.accessType = entry.accessType;
						tmp.accessUrl = entry.lowLink;
						tmp.accessBandwidth = "50";
						tmp.isAdEnabled=itemToPlay.secondFlag;
						accessUrls.add(tmp);

					}
					if (entry.mediumLink != null) {
						AccessInfoData tmp = new AccessInfoData();
						tmp.serviceId = itemToPlay.serviceIdName;
						tmp.contentId = entry.contentId;
						tmp.priceCategory = itemToPlay.priceCategory;
						tmp.serviceName = itemToPlay.serviceName;
						tmp.serviceTypeId = itemToPlay.serviceTypeId;
						tmp.priceCategory = itemToPlay.priceCategory;
						tmp.accessType = entry.accessType;
						tmp.accessUrl = entry.mediumLink;
						tmp.accessBandwidth = "200";
						tmp.isAdEnabled=itemToPlay.secondFlag;
						accessUrls.add(tmp);
					}
					if (entry.highLink != null) {
						AccessInfoData tmp = new AccessInfoData();
						tmp.serviceId = itemToPlay.serviceIdName;
						tmp.contentId = entry.contentId;
						tmp.priceCategory = itemToPlay.priceCategory;
						tmp.serviceName = itemToPlay.serviceName;
						tmp.serviceTypeId = itemToPlay.serviceTypeId;
						tmp.priceCategory = itemToPlay.priceCategory;
						tmp.accessType = entry.accessType;
						tmp.accessUrl = entry.highLink;
						tmp.accessBandwidth = "500";
						tmp.isAdEnabled=itemToPlay.secondFlag;
						accessUrls.add(tmp);

					}
					showQualityPopup(accessUrls);

				}
			}
		}
	}

	/**
	 * Reuses the content list cached under "onecontentlist" when present, indexing it into the two
	 * lookup maps before fetching the service's items; otherwise the list is fetched first with a
	 * progress indicator.
	 */
	private void loadContentFor(String key, ScreenProperties properties) {
		List eventList = (List) SessionData.getInstance().cache.get("onecontentlist");
		if (eventList == null) {
			 showProgress();
			deviceHelper.fetchContentList(new ContentFetchCallback(this, key, properties));
		}else{
			Common.organizeContentData(eventList,contentDataById,epgByServiceId);
			fetchContentByService(key, properties);
			
		}
	}

	/**
	 * Checks or unchecks the first box whose tag equals lang, ignoring case, without firing the
	 * shared listener; any exception, such as a non-String tag, is swallowed.
	 */
	void setLanguageChecked(String lang, boolean status) {
		try {
			for (Iterator it = languageCheckBoxes.iterator(); it.hasNext();) {
				CheckBox tmp = (CheckBox) it.next();
				if (((String) tmp.getTag())
						.equalsIgnoreCase(lang)) {
					tmp.setOnCheckedChangeListener(null);
					tmp.setChecked(status);
					tmp.setOnCheckedChangeListener(languageCheckedListener);
					break;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Chooses the stream quality. An empty list shows a message. Otherwise it prepares the quality
	 * popup with rows for the bandwidths present and plays at once when the approach or a saved
	 * preference decides the quality. The popup is shown only when nothing decides.
	 */
	void showQualityPopup(List accessUrls) {
		
		if(accessUrls != null && accessUrls.size() ==0){
			Toast.makeText(context, " No url to play", Toast.LENGTH_LONG).show();
		}else{
		View tmpView=null;
		LinearLayout lowLink, mediumLink, highLink;
		RadioButton autoButton=null, low=null, med=null, high=null;
		
		tmpView = inflater.inflate(R.layout.qualitypopup, null);
		lowLink = (LinearLayout) tmpView.findViewById(R.id.quality_lowlink);
		mediumLink = (LinearLayout) tmpView.findViewById(R.id.quality_mediumlink);
		highLink = (LinearLayout) tmpView.findViewById(R.id.quality_highlink);
		autoButton = (RadioButton) tmpView.findViewById(R.id.quality_settings);
		low = (RadioButton) tmpView.findViewById(R.id.quality_lowlink_radio);
		med = (RadioButton) tmpView.findViewById(R.id.quality_mediumlink_radio);
		high = (RadioButton) tmpView.findViewById(R.id.quality_highlink_radio);
		
		
		for (Iterator it2 = accessUrls.iterator(); it2.hasNext();) {
			AccessInfoData tmpAccess = (AccessInfoData) it2.next();
			// Rows follow the bandwidth strings: "500" shows the high row, "200" the medium one,
			// any other non-null value the low one.
			if (tmpAccess.accessBandwidth != null) {
				if (tmpAccess.accessBandwidth.equalsIgnoreCase("500")) {
					highLink.setVisibility(View.VISIBLE);
				} else if (tmpAccess.accessBandwidth.equalsIgnoreCase("200")) {
					mediumLink.setVisibility(View.VISIBLE);
				} else {
					lowLink.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// For the "wifi" and "nonwifi" approaches the rows are narrowed by network: type 2 keeps
		// only high, type 1 hides high.
		if(context.getString(R.string.approach).equalsIgnoreCase(
				"wifi") || context.getString(R.string.approach).equalsIgnoreCase("nonwifi") ){
			if (Common.getNetworkType(context) == 2) {//WIFI
				mediumLink.setVisibility(View.GONE);
				lowLink.setVisibility(View.GONE);
			} else if (Common.getNetworkType(context) == 1){
				highLink.setVisibility(View.GONE);	
			}
		}
		autoButton.setOnCheckedChangeListener(new AutoQualityCheckListener(this, accessUrls));
		low.setOnCheckedChangeListener(new Quality50CheckListener(this, accessUrls));
		med.setOnCheckedChangeListener(new Quality200CheckListener(this, accessUrls));
		high.setOnCheckedChangeListener(new Quality500CheckListener(this, accessUrls));
		
		// Under the "wifi" approach network type 2 always plays "500". Otherwise the saved
		// preference wins in the order High, Medium, Low, then automatic (or first entry
		// accessType "1"), which uses "50" on network type 0 and "200" on any other. For example
		// "nonwifi" with Medium saved plays "200" without showing the popup.
		if (context.getString(R.string.approach).equalsIgnoreCase("wifi") ) {

			if (Common.getNetworkType(context) == 2) {//WIFI
				playAtBandwidth(accessUrls, "500");
			} else if (Common.isQualitySelected("High Quality"))
				playAtBandwidth(accessUrls, "500");
			else if (Common.isQualitySelected("Medium Quality"))
				playAtBandwidth(accessUrls, "200");
			else if (Common.isQualitySelected("Low Quality"))
				playAtBandwidth(accessUrls, "50");
			else if (Common.isQualitySelected("Always select automatically")	|| ((AccessInfoData) accessUrls.get(0)).accessType	.equalsIgnoreCase("1")) {
				if (EngineUtils.getNetworkType(context) == 0)
					playAtBandwidth(accessUrls, "50");
				else
					playAtBandwidth(accessUrls, "200");
			}else
				showPopup(tmpView, null);	
		}
		else{
		
				if (Common.isQualitySelected("High Quality"))
					playAtBandwidth(accessUrls, "500");
				else if (Common.isQualitySelected("Medium Quality"))
					playAtBandwidth(accessUrls, "200");
				else if (Common.isQualitySelected("Low Quality"))
					playAtBandwidth(accessUrls, "50");
				else if(Common.isQualitySelected("Always select automatically") || ((AccessInfoData)accessUrls.get(0)).accessType.equalsIgnoreCase("1"))
					{
						if (EngineUtils.getNetworkType(context)==0)
							playAtBandwidth(accessUrls, "50");
						else
							playAtBandwidth(accessUrls, "200");
					}
				else
					showPopup(tmpView, null);	

			}
		}
	}
	
	/**
	 * Picks the entry whose bandwidth matches, ignoring case, and hides any open popup. When the
	 * service type has ads enabled, the entry is ad-enabled ("1") and the pre-roll duration for
	 * the current network is above 0, the ad runs first; otherwise playback goes straight to
	 * playAccess.
	 */
	void playAtBandwidth(List accessUrls, String bandwidth) {

		AccessInfoData tmpAccess = new AccessInfoData();
		// The last entry with the requested bandwidth wins
		for (Iterator it2 = accessUrls.iterator(); it2.hasNext();) {
			AccessInfoData tmp = (AccessInfoData) it2.next();
			if (tmp.accessBandwidth != null) {
				if (tmp.accessBandwidth.equalsIgnoreCase(bandwidth)) {
					tmpAccess = tmp;
				}
			}
		}
		     
		viewListener.hidePopup();
		if(SessionData.getInstance().debug) {
			Log.d("vdopia", "processAccessUrl  serviceType:"+SessionData.getInstance().serviceType+
					  "* isAdEnabled:"+tmpAccess.isAdEnabled+"*") ;
			Log.d("vdopia", "serviceId:"+tmpAccess.serviceId) ;
		}
		if(SessionData.getInstance().getAdFlag(SessionData.getInstance().serviceType) != null &&
				SessionData.getInstance().getAdFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true") && tmpAccess.isAdEnabled !=null && 
				tmpAccess.isAdEnabled.equalsIgnoreCase("1")){
			
			if(SessionData.getInstance().getPrerollAdDuration(SessionData.getInstance().serviceType, EngineUtils.getNetworkType(context)) > 0){
				playAd(tmpAccess);
				return;
			}
		}
		if(SessionData.getInstance().debug)Log.d("vdopia", "Ads disabled in capabilities") ;
		playAccess(tmpAccess);
	}

	/**
	 * Lists genres of the filtered carousel when one exists, otherwise of the full one; nothing is
	 * shown before a carousel has loaded.
	 */
	void showGenrePopup() {
		if (baseCarousel != null) {
			View popup = inflater.inflate(R.layout.genrepopup, null);
			ListView genreList = (ListView) popup.findViewById(R.id.genrelist);
			GalleryAdapter adapter = new GalleryAdapter(context);
			if (subscribedCarousel != null) {
				adapter.setGenres(subscribedCarousel);
			} else {
				adapter.setGenres(baseCarousel);
			}
			genreList.setAdapter(adapter);
			genreList.setOnItemClickListener(new GenreItemClickListener(this));
			showPopup(popup, genreSelector);
		}
	}

	/**
	 * Builds and shows the language filter popup. The distinct non-null languages of the SERVICES
	 * table are read once and cached for the session. The list is sorted, the user's preferred
	 * language moved to the front, and languages whose Common.getLanguageSetting is true moved
	 * ahead of the rest, keeping relative order. For example [B, A, C] with preferred "c" and the
	 * setting on only for A gives [A, C, B].
	 */
	void showLanguagePopup() {
		List languages = (List) SessionData.getInstance().cache.get("ContentViewLanguageList");
		if (languages == null) {
			languages = new ArrayList();
			List columns = new ArrayList();
			columns.add("LANGAUGE");
			List records = dataHelper.query("SERVICES", null, null, columns);
			HashMap languageMap = new HashMap();
			for (Iterator it = records.iterator(); it.hasNext();) {
				ServiceRecord record = (ServiceRecord) it.next();
				// Using each language as a HashMap key removes duplicates; a null language
				// survives here and is skipped below.
				languageMap.put(record.language, record.language);
			}
			for (Iterator it = languageMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getKey() != null) {
					languages.add(entry.getKey());
				}
			}
			SessionData.getInstance().cache.put("ContentViewLanguageList", languages);
		}
		if (languages.size() != 0) {
			View popup = inflater.inflate(R.layout.languagepopup, null);
			LinearLayout languageList = (LinearLayout) popup.findViewById(R.id.langaugelist);
			Collections.sort(languages);
			// The user's preferred language is listed first
			List ordered = new ArrayList();
			int preferredIndex = 0;
			boolean found = false;
			for (int i = 0; i < languages.size(); i++) {
				if (((String) languages.get(i)).toLowerCase().equalsIgnoreCase(SessionData.getInstance().language)) {
					preferredIndex = i;
					found = true;
					break;
				}
			}
			if (found) {
				ordered.add(languages.get(preferredIndex));
			}
			for (int i = 0; i < languages.size(); i++) {
				if (!found || i != preferredIndex) {
					ordered.add(languages.get(i));
				}
			}
			List sorted = new ArrayList();
			for (Iterator it = ordered.iterator(); it.hasNext();) {
				String language = (String) it.next();
				if (Common.getLanguageSetting(language)) {
					sorted.add(language);
				}
			}
			for (Iterator it = ordered.iterator(); it.hasNext();) {
				String language = (String) it.next();
				if (!sorted.contains(language)) {
					sorted.add(language);
				}
			}
			// The "all languages" box is always added first, at index 0, before the per-language
			// boxes.
			languageCheckBoxes.clear();
			View allItem = inflater.inflate(R.layout.langaugeitem, null);
			CheckBox allBox = (CheckBox) allItem.findViewById(R.id.checkBox1);
			allBox.setTag(Common.allLanguagesLabel);
			allBox.setText(Common.allLanguagesLabel);
			allBox.setOnCheckedChangeListener(languageCheckedListener);
			languageCheckBoxes.add(allBox);
			languageList.addView(allItem);
			for (int i = 0; i < sorted.size(); i++) {
				View item = inflater.inflate(R.layout.langaugeitem, null);
				CheckBox box = (CheckBox) item.findViewById(R.id.checkBox1);
				box.setText((CharSequence) sorted.get(i));
				box.setTag(sorted.get(i));
				box.setOnCheckedChangeListener(languageCheckedListener);
				languageCheckBoxes.add(box);
				languageList.addView(item);
			}
			ScreenProperties properties = Common.loadScreenProperties(propertiesKey);
			if (properties != null) {
				// An empty saved selection checks the "all languages" box with its listener
				// already attached, so its handler runs; saved languages are then checked
				// silently.
				if (properties.getSelectedLanguages().size() == 0) {
					try {
						Iterator it = languageCheckBoxes.iterator();
						if (it.hasNext()) {
							CheckBox box = (CheckBox) it.next();
							box.setChecked(true);
							box.setOnCheckedChangeListener(languageCheckedListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (Iterator it = properties.getSelectedLanguages().iterator(); it.hasNext();) {
					setLanguageChecked((String) it.next(), true);
				}
			} else {
				// With nothing saved every per-language box is checked, while the "all languages"
				// box at index 0 is left unchecked.
				setAllChannelsChecked(true);
			}
			((Button) popup.findViewById(R.id.languageSelected)).setOnClickListener(new ApplySelectionClickListener(this));
			// The selector keeps this highlighted background until onRestart clears it.
			languageSelection.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
			showPopup(popup, languageSelection);
		}
	}

	/**
	 * Flips the favourite state of the focused item in dataHelper and updates both icons. For
	 * non-VOD items the carousel is then rebuilt from the filtered items (or allContent when there
	 * is no filter) and reapplied, so favourite grouping updates, and focus is restored to the
	 * same position.
	 */
	void toggleFavourite() {
		if (dataHelper.isFavourite(currentContent.serviceIdName)) {
			dataHelper.removeFavourite(currentContent.serviceIdName);
			osdFullFav.setImageResource(R.drawable.icon_favourite);
			osdMiniFav.setImageResource(R.drawable.icon_favourite);
			Toast.makeText(context, "Favourite Removed", Toast.LENGTH_SHORT).show();
		} else {
			dataHelper.addFavourite(currentContent.serviceIdName);
			osdFullFav.setImageResource(R.drawable.icon_favourited);
			osdMiniFav.setImageResource(R.drawable.icon_favourited);
			Toast.makeText(context, "Favourite Set", Toast.LENGTH_SHORT).show();
		}
		if (currentContent.contentType == null || !currentContent.contentType.equalsIgnoreCase("vod")) {
			List favourites;
			if (subscribedCarousel != null) {
				if (subscribedCarousel.items != null && subscribedCarousel.items.size() != 0) {
					favourites = new ArrayList();
				} else {
					favourites = null;
				}
				for (Iterator it = subscribedCarousel.items.iterator(); it.hasNext();) {
					favourites.add(((CarouselData) it.next()).toMap());
				}
			} else {
				favourites = null;
			}
			CarouselData carousel;
			if (favourites != null) {
				List prepared = Common.prepareContentList(favourites);
				carousel = new CarouselData(prepared);
			} else {
				allContent = Common.prepareContentList(allContent);
				carousel = new CarouselData(allContent);
			}
			carousel.inflater = inflater;
			subscribedCarousel = carousel;
			setContentVisible(false);
			carouselAdapter.updateData(carousel);
			postScrollTo(focusPosition);
		}
	}

	/** Redraws the programme guide of the shown channel (mini and full OSD), as selecting it does. */
	void refreshEpg() {
		if (currentContent != null)
			selectItem(null, focusPosition);
	}

	/**
	 * Entry point for selection from outside showItem; it only logs and guards the call with a
	 * catch.
	 */
	void selectItem(View view, int position) {
		Log.e("ContentView", "ItemSelected");
		try {
			showItem(view, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the title logo, tab row, service controller and mini panel together, such as
	 * for full-screen video.
	 */
	void setControlsVisibility(int visibility) {
		serviceController.setVisibility(visibility);
		titleLogo.setVisibility(visibility);
		osdMini.setVisibility(visibility);
		tabRow.setVisibility(visibility);
	}

	/**
	 * Shows the snapshot of the focused item. A null or "NA" URL only schedules handler message 1.
	 * Channel snapshots with the snapshot flag on are always fetched fresh; other URLs are first
	 * looked up in the image memory cache under the absolute value of the URL's hashCode. A cache
	 * hit is drawn at once and schedules message 1; a miss cancels any earlier load on
	 * engineConnection and starts a new one.
	 */
	void loadSnapshot() {
		currentSnapshotUrl = pendingSnapshotUrl;
		if (currentSnapshotUrl != null && !currentSnapshotUrl.equalsIgnoreCase("NA")) {
			Bitmap bitmap = null;
			if (!currentContent.contentType.equalsIgnoreCase("vod")
					&& SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null
					&& SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true")) {
				bitmap = null;
			} else {
				int hashCode = currentSnapshotUrl.hashCode();
				if (hashCode < 0) {
					hashCode *= -1;
				}
				if (ImageCache.getInstance().memoryCache != null
						&& ImageCache.getInstance().memoryCache.get(Integer.valueOf(hashCode)) != null) {
					bitmap = ImageCache.getInstance().getBitmap(hashCode);
				}
			}
			if (bitmap != null) {
				setThumbnail(bitmap);
				controlsHandler.sendEmptyMessageDelayed(1, controlHideDelay);
			} else {
				engineConnection.cancel();
				if (SessionData.getInstance().debug) {
					Log.i("snapshot", "snapshot url:" + currentSnapshotUrl);
				}
				engineConnection.load(currentSnapshotUrl, new SnapshotLoadCallback(this));
			}
		} else {
			controlsHandler.sendEmptyMessageDelayed(1, controlHideDelay);
		}
	}
	
	 private void fetchContentByService(String sid, ScreenProperties properties) {
			dataHelper.fetchContent(sid, new CarouselListCallback(this,properties));
		}

	
	 /**
	  * Annotates each row map in place: the entry of the "contentcount" cache map for the row's
	  * SERVICE_ID_NAME is stored under "eposideinfo" (skipped when that map is absent), and VOD
	  * rows also copy GENRE into "actualgenre".
	  */
	 static void addEpgInfo(List contentList, boolean vod) {
			HashMap epgMap = (HashMap) SessionData.getInstance().cache.get("contentcount");
			Iterator it = contentList.iterator();
			while (it.hasNext()) {
				HashMap content = (HashMap) it.next();
				if (epgMap != null) {
					content.put("eposideinfo", epgMap.get(content.get("SERVICE_ID_NAME")));
				}
				if (vod) {
					content.put("actualgenre", content.get("GENRE"));
				}
			}
		}

	 /**
	  * true gives the playing layout (full control and mini panel shown, splash hidden); false
	  * gives the buffering splash with both controls and the mini panel hidden.
	  */
	 private void setPlayerMode(boolean status) {
			if (status) {
				playerSplashControl.setVisibility(View.GONE);
				playerControlMini.setVisibility(View.GONE);
				playerControl.setVisibility(View.VISIBLE);
				osdMini.setVisibility(View.VISIBLE);
			} else {
				playerSplashControl.setVisibility(View.VISIBLE);
				playerControlMini.setVisibility(View.GONE);
				playerControl.setVisibility(View.GONE);
				osdMini.setVisibility(View.GONE);
			}
		}
	   
	   
	   /**
	    * Refilters allContent by the selected languages, and by the subscribed service ids in the
	    * cache when showOnlySubscribed is true. An empty result clears subscribedCarousel and
	    * shows a no-content message listing the languages; a non-empty one becomes
	    * subscribedCarousel and is loaded into the adapter with focus restored.
	    */
	   final void applySubscriptionList(List languages, boolean showOnlySubscribed) {

			allContent = Common.prepareContentList(allContent);
			
			HashMap subscribedIds = (HashMap) SessionData.getInstance().cache.get("subscribedServices");

			CarouselData carousel;

			if (showOnlySubscribed)
				carousel = Common.filterCarouselByServiceAndLanguage(
						languages, subscribedIds, allContent);
			else
				carousel = Common.filterCarouselByLanguage(languages, allContent);
			
			carousel.inflater=inflater;
			if (carousel.items == null
					|| carousel.items != null && carousel.items.size() == 0) {
				subscribedCarousel = null;
				try {

					setContentVisible(true);
					String noContent = new String();
					
					if (subscribedCheckBox.isChecked()) {
						noContent = "You have not subscribed to any channels";

					} else {
						noContent = "No channels available";
					}
					
					// Message example: checkbox unchecked with languages [A, B] gives "No channels
					// available for A,B."; an empty list gives "No channels available.".
					if (languages.size() != 0) {
						noContent += " for ";
					}
					

					int counter = 0;
					for (Iterator it1 = languages.iterator(); it1.hasNext();) {
						String tmp1 = (String) it1.next();
						Log.i("LANG", "getSelectedLangauge is" +tmp1);
						// No comma is put before the "all languages" label, so it is joined
						// straight to the preceding name.
						if (counter != 0&&!tmp1.equalsIgnoreCase(Common.allLanguagesLabel)) {
							noContent += ",";
						}
						noContent += tmp1;
						counter++;
					}
					noContent += ".";

					noContentText.setText(noContent);
				} catch (Exception ex) {
				}

			} else {
				setContentVisible(false);
				subscribedCarousel = carousel;
				carouselAdapter.updateData(carousel);
				postScrollTo(focusPosition);

			}
		}

	   /**
	    * Sets every per-language box silently; index 0, the "all languages" box, is skipped.
	    */
	   void setAllChannelsChecked(boolean status) {

			for (int i = 1; i < languageCheckBoxes.size(); i++) {
				((CheckBox) languageCheckBoxes.get(i))
						.setOnCheckedChangeListener(null);
				((CheckBox) languageCheckBoxes.get(i)).setChecked(status);
				((CheckBox) languageCheckBoxes.get(i))
						.setOnCheckedChangeListener(languageCheckedListener);
			}

		}
	
	/**
	 * Shows the splash text for the chosen stream and asks dataHelper whether the service may be
	 * played, passing the entry to the callback. A null entry or one without a service id only
	 * shows a message. The statistics report at the start is sent and its errors ignored before
	 * anything else.
	 */
	private void playAccess(AccessInfoData accessInfo) {
		
		try {
			if (playbackMonitor != null)
				playbackMonitor.report(null);
		} catch (Exception ex) {
		}
		
		if (accessInfo == null) {
			Toast.makeText(context, " No url to play", Toast.LENGTH_LONG).show();	
		}
		else if(accessInfo.serviceId == null){
			Toast.makeText(context, " No url to play", Toast.LENGTH_LONG).show();	
		}else{
				String drawer = new String("Playing ");
				// Bandwidth "50", "200" and "500" set the session qualityIndex to 0, 1 and 2; any
				// other value leaves it unchanged and the text without a quality word.
				if (accessInfo.accessBandwidth.equalsIgnoreCase("50")) {
					drawer += "low quality ";
					SessionData.getInstance().qualityIndex = 0;
				} else if (accessInfo.accessBandwidth.equalsIgnoreCase("200")) {
					drawer += "high quality ";
					SessionData.getInstance().qualityIndex = 1;
				} else if (accessInfo.accessBandwidth.equalsIgnoreCase("500")) {
					drawer += "wifi quality ";
					SessionData.getInstance().qualityIndex = 2;
				}
				String playTip = new String();
				
					// Network types 0, 1 and 2 are labelled 2G, 3G and WiFi, each with its own
					// tip; for example "200" on type 0 reads "Playing high quality on 2G Network"
					// with the low-feed tip. Other types add no network text and leave the tip
					// empty.
					switch (EngineUtils.getNetworkType(context)) {
					case 0: {
						if (accessInfo.accessBandwidth.equalsIgnoreCase("50")) {
							drawer += "on 2G Network";
							playTip = "Tip: For better video quality use 3G or WiFi";
						} else if (accessInfo.accessBandwidth
								.equalsIgnoreCase("200")) {
							drawer += "on 2G Network";
							playTip = "Tip: Please select low feed for an optimum experience. For a better quality, switch to 3G/WiFi.";
						} else if (accessInfo.accessBandwidth
								.equalsIgnoreCase("500")) {
							drawer += "on 2G Network";
							playTip = "Tip: Please select low feed for an optimum experience. For a better quality, switch to 3G/WiFi.";
						}

						break;
					}
					case 1: {
						if (accessInfo.accessBandwidth.equalsIgnoreCase("50")) {
							drawer += "on 3G Network";
							playTip = "                                            ";
						} else if (accessInfo.accessBandwidth
								.equalsIgnoreCase("200")) {
							drawer += "on 3G Network";
							playTip = "                                            ";
						} else if (accessInfo.accessBandwidth
								.equalsIgnoreCase("500")) {
							drawer += "on 3G Network";
							playTip = "Tip:You are on a 3G Network. Please select medium feed for an optimum experience. For a better quality, switch to WiFi/LTE.";
						}

						break;
					}
					case 2: {
						if (accessInfo.accessBandwidth.equalsIgnoreCase("50")) {
							drawer += "on WiFi Network";
							playTip = "                                            ";
						} else if (accessInfo.accessBandwidth
								.equalsIgnoreCase("200")) {
							drawer += "on WiFi Network";
							playTip = "Tip:You are on WiFi Network.  If you are experiencing issues in streaming please select low feed ";
						} else if (accessInfo.accessBandwidth
								.equalsIgnoreCase("500")) {
							drawer += "on WiFi Network";
							playTip = "Tip:You are on WiFi Network.  If you are experiencing issues in streaming please select low feed ";
						}

						break;
					}
					default:
						break;
					}
				
				splashNetwork.setText(drawer);
				splashFooter.setText(playTip);
				showProgress();
				dataHelper.checkAccess(accessInfo.serviceId, accessInfo.priceCategory, new AccessCheckCallback2(this, accessInfo));
			
		}
	}

	/**
	 * Posted to the main looper so the scroll runs after the adapter has taken its new data.
	 */
	void postScrollTo(final int pos) {
		new Handler(Looper.getMainLooper()).post(new CarouselPositionRunnable(this, pos));
	}

	/**
	 * Ends any ad: restores the video container, hides or drops the ad views, stops the ad player,
	 * cancels both timers and resets the ad counters kept in Common. A null accessInfo only
	 * resets, as on screen or search changes; otherwise the main stream starts through playAccess.
	 */
	void resetPlayerAndPlay(AccessInfoData accessInfo) {
		videoContainer.setVisibility(View.VISIBLE);
		adView.setVisibility(View.INVISIBLE);
		
		if (adLabel != null) {
			adLabel.setVisibility(View.GONE);
		}
		// The label and timer references are dropped, while the progress bar and countdown are
		// made visible again for the next ad.
		adLabel = null;
		if (adTimerText != null) {
			adTimerText.setVisibility(View.GONE);
		}
		adTimerText = null;
		if (adProgressBar != null) {
			adProgressBar.setVisibility(View.VISIBLE);
		}
		if (adCountdownText != null) {
			adCountdownText.setVisibility(View.VISIBLE);
		}
		if (skipButton != null) {
			skipButton.setVisibility(View.GONE);
		}
		if (adVideoPlayer != null) {
			adVideoPlayer.stopPlayback();
			adVideoPlayer.setVisibility(View.GONE);
			adVideoPlayer = null;
		}
		if (adTimer != null) adTimer.cancel();
		Common.cancelCountdown();
		Common.skipSecondsCounted = 0;
		Common.skipSecondsLeft = 0;
		Common.adPausedPosition = -1;
		Common.adClickedThrough = false;
		Common.progressOffset = 0;
		Common.adProgressPercent = 0;
		if(bufferTimer !=null) bufferTimer.cancel();
		
		if (accessInfo != null)
			playAccess(accessInfo);
	}

	/**
	 * Returns the screen to its initial state, called from both onResume and onPause: portrait
	 * orientation, player stopped, pending autoplay and paging cleared, filters and lookup maps
	 * emptied, overlays back to the playing layout, and the pending message 1 and snapshot load
	 * cancelled. The subscribed checkbox is unchecked without firing its listener.
	 */
	private void resetState() {

		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (player != null)
			player.stop();

		autoPlayPending = false;
		pendingProperties = null;
		pendingAccess = null;
		genreSelectorText.setText("Genres");
		subscribedLabel.setText("Show only my subscribed channels");
		restored = false;
		pageLoading = false;
		firstPage = true;
		subscribedCheckBox.setOnCheckedChangeListener(null);
		subscribedCheckBox.setChecked(false);
		subscribedCheckBox.setOnCheckedChangeListener(subscribedCheckedListener);
		subscribedCarousel = null;
		pageIndex = 1;
		bufferPercent = 0;
		baseCarousel = null;
		playingContent = null;
		languageCheckBoxes.clear();
		contentList.clear();
		epgByServiceId.clear();
		contentDataById.clear();
		
		playerLockButton.setVisibility(View.GONE);
		playerLocked = false;
		playerLockButton.setImageResource(R.drawable.icon_unlocked);
		setContentVisible(false);

		playerOverlayIcon.setVisibility(View.INVISIBLE);
		osdFull.setVisibility(View.GONE);
		playerControlMini.setVisibility(View.GONE);
		playerControl.setVisibility(View.VISIBLE);
		osdMini.setVisibility(View.VISIBLE);
		playerSplashControl.setVisibility(View.GONE);
		vodHeadingSelection.setVisibility(View.GONE);
		genreSelectionInner.setVisibility(View.VISIBLE);
		setPlayerMode(true);
		allContent = null;
		
		controlsHandler.removeMessages(1);
		
		engineConnection.cancel();
		
		// playingContentId is left as it was here; onPlayerError, onBackPressed and onPlayerClosed
		// are what clear it.
		playingServiceId = new String();
		priceCategory = new String();
		accessBandwidth = new String();
		serviceTypeId = new String();
		serviceName = new String();
		currentServiceId = new String();
	}

	/**
	 * Returns the languages saved under the current propertiesKey; with nothing saved it returns a
	 * new empty list, also kept in selectedLanguages.
	 */
	final List getSelectedLanguages() {
		ScreenProperties p = Common.loadScreenProperties(propertiesKey);
		List tmp;
		if (p != null){
			Log.i("LANG","p.getSelectedLanguages()"+ p.getSelectedLanguages());
			tmp = p.getSelectedLanguages();
		}else{
			selectedLanguages = new ArrayList();
			Log.i("LANG","mSelectLang"+ selectedLanguages);
			tmp = selectedLanguages;
		}
			
		return tmp;
	}

	/**
	 * Publishes the playing service and type to the session cache; the content id is written only
	 * when non-empty, so an empty id leaves the earlier cached one in place. A gallery refresh is
	 * then posted to the main looper.
	 */
	final void updatePlayingIds(){ 
		if(playingContentId !=null && playingContentId.length()!=0){
		SessionData.getInstance().cache.put("playingid", playingServiceId);
		SessionData.getInstance().cache.put("playingidcontant",playingContentId);
		SessionData.getInstance().cache.put("playingidservicetype",serviceTypeId);
		}
		else
		{
			SessionData.getInstance().cache.put("playingid", playingServiceId);
			SessionData.getInstance().cache.put("playingidservicetype",serviceTypeId);
		}
		
		new Handler(Looper.getMainLooper()).post(new CarouselRefreshRunnable(this));
	}

	/**
	 * Shows the VOD heading in place of the genre bar and requests page pageIndex of the current
	 * folder. The progress indicator appears only for page 1, and pageLoading keeps a second
	 * request from starting while one runs. The adapter listener is set so scrolling to the end
	 * calls onLoadMore.
	 */
	final void fetchVodPage() {
		carouselAdapter.setListener(this);
		vodHeading.setText(headingText);

		vodHeadingSelection.setVisibility(View.VISIBLE);
		genreSelectionInner.setVisibility(View.GONE);
		if (pageIndex == 1)
			showProgress();
		if (!pageLoading) {
			pageLoading = true;
			if(SessionData.getInstance().debug)Log.e("ContentView", "fetchVOD mPageIndex= " + pageIndex+ " mMoreContentAvailable ="+ hasMorePages);
			deviceHelper.fetchVodList(headingText, contentType, pageIndex, channelType, new ContentLoadCallback(this));
		}
	}

	private void postUiUpdate() {
		new Handler(Looper.getMainLooper()).post(new RestorePlayerLayoutRunnable(this));
	}

	/**
	 * Saves focused service, playing service, bandwidth, price category, service name and type and
	 * the subscribed flag under propertiesKey. The languages come from the previously saved
	 * properties through getSelectedLanguages, so they are carried over rather than read from the
	 * popup.
	 */
	final void saveProperties() {
		ScreenProperties properties = new ScreenProperties();
		properties.setSelectedServiceId(currentServiceId);
		properties.setServiceId(playingServiceId);
		properties.setBandwidth(accessBandwidth);
		properties.setPriceCategory(priceCategory);
		properties.setServiceName(serviceName);
		properties.setSelectedLanguages(getSelectedLanguages());
		properties.setServiceTypeId(serviceTypeId);
		properties.setSubscribedOnly(subscribedCheckBox.isChecked());
		Common.putScreenProperties(propertiesKey, properties);
	}

	/**
	 * With the splash shown both controls are hidden; otherwise a video that is not playing and at
	 * or before 500 ms shows the full control, and in any other case message 2 goes to
	 * overlayHandler. For example a video paused at 12000 ms sends message 2.
	 */
	void updatePlayerOverlay() {
		if (playerSplashControl.getVisibility() == View.VISIBLE) {
			playerControl.setVisibility(View.GONE);
			playerControlMini.setVisibility(View.GONE);
		} else {
			if (!videoPlayer.isPlaying()
					&& videoPlayer.getCurrentPosition() <= 500) {
				playerControl.setVisibility(View.VISIBLE);
				playerControlMini.setVisibility(View.GONE);
			} else {
				overlayHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Stops playback after a failure and returns to the idle layout; nothing happens before a
	 * player exists. Playing ids are cleared and republished so the gallery no longer marks an
	 * item as playing.
	 */
	final void onPlayerError() {
		if (player == null)
			return;
		ProgressBar loading_process = (ProgressBar) rootView.findViewById(R.id.playerprogressbar);
		loading_process.setVisibility(ProgressBar.INVISIBLE);
		setPlayerMode(true);
		restored = false;
		player.stop();

		player.updateState();
		updatePlayerOverlay();
		postUiUpdate();

		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		playingServiceId = new String();
		playingContentId = new String();
		playerOverlayIcon.setVisibility(View.INVISIBLE);
		updatePlayingIds();
	}

	/**
	 * Leaves a VOD list and shows the channel list again: the filtered carousel's items (or the
	 * full carousel's when there is no filter) are turned back into row maps, prepared, wrapped in
	 * a new CarouselData and loaded with focus restored.
	 */
	final void restoreChannelList() {
		firstPage = true;
		vodHeadingSelection.setVisibility(View.GONE);
		genreSelectionInner.setVisibility(View.VISIBLE);
		if (subscribedCarousel != null) {
			if (allContent == null)
				allContent = new ArrayList();
			allContent.clear();
			for (Iterator it = subscribedCarousel.items.iterator(); it
					.hasNext();) {
				CarouselData item = (CarouselData) it.next();
				allContent.add(item.toMap());
			}
			allContent = Common.prepareContentList(allContent);

			subscribedCarousel = new CarouselData(allContent);
			subscribedCarousel.inflater=inflater;
			carouselAdapter.updateData(subscribedCarousel);
			postScrollTo(focusPosition);
		} else {

			if (allContent == null)
				allContent = new ArrayList();
			allContent.clear();
			for (Iterator it = baseCarousel.items.iterator(); it
					.hasNext();) {
				CarouselData item = (CarouselData) it.next();
				allContent.add(item.toMap());
			}
			allContent = Common.prepareContentList(allContent);
			baseCarousel = new CarouselData(allContent);
			baseCarousel.inflater=inflater;
			carouselAdapter.updateData(baseCarousel);
			postScrollTo(focusPosition);
		}
	}

	
	/**
	 * A stream that had started (restored set in onBuffering) resumes unless
	 * MainActivity.pendingResume is set, in which case it is stopped. A running ad is paused and
	 * its position and progress recorded in Common, with its prepared listener and timers
	 * cancelled.
	 */
	@Override
	public final void onStart() {
		if (restored && player != null) {
			Context context = this.context;
			if(!MainActivity.pendingResume)
				player.resume();
			else{
				player.stop();
				updatePlayerOverlay();
			}
		}
		if (adVideoPlayer != null) {
			adVideoPlayer.pause();
			Common.adPausedPosition = adVideoPlayer.getCurrentPosition();
			Common.progressOffset = Common.adProgressPercent;
			adVideoPlayer.setOnPreparedListener(null);
			if (bufferTimer != null)
				bufferTimer.cancel();
			if (adTimer != null) {
				adTimer.cancel();
				Common.cancelCountdown();
			}
		}
	}

	/**
	 * A locked player ignores rotation; landscape posts the full-screen layout and any other
	 * orientation posts the normal layout.
	 */
	@Override
	public final void onOrientationChanged(int orientation) {
		if (playerLocked){
			return;
		}
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			new Handler(Looper.getMainLooper()).post(new ShowPlayerLayoutRunnable(this));
		else
			postUiUpdate();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("ContentView", "requestCode= " + requestCode + " resultCode ="
				+ resultCode + "activityState=");
		
		Log.e("SRT", "requestCode= " + requestCode + " resultCode ="
				+ resultCode + "activityState=");
		
		// Returning from the subscription web view
		if (requestCode == 1000) {
			showProgress();
			pageHelper.refreshSubscriptions(new SubscriptionCallback(this));	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The access check is made for the focused item, not for the entry passed in; the entry is
	 * only handed to the callback.
	 */
	public final void requestPlayAccess(final AccessInfoData accessInfo) {
		dataHelper.checkAccess(currentContent.serviceIdName,currentContent.priceCategory, new PurchaseCheckCallback(this, accessInfo));
	}

	/**
	 * Switches to another screen state: any ad is reset and the state id becomes both channelType
	 * and propertiesKey. State "1" fetches its items directly and disables paging; every other
	 * state first makes sure the content list is loaded. A null state shows the empty state.
	 */
	@Override
	public final void onStateChanged(StateData state) {
		
		if(state == null)
			notifyItem(-1);
		else{
		resetPlayerAndPlay(null);
		channelType = state.getId();
		propertiesKey = channelType;
		if(state.getId().equalsIgnoreCase("1")){
			hasMorePages = false;
			fetchContentByService(state.getId(), null);
			subscribedLabel.setText("Show only my subscribed channels");
		}
		else{
			if(state.getId().equalsIgnoreCase("4")){
				subscribedLabel.setText("Show only my subscribed video channels");
			}
			loadContentFor(state.getId(), null);
		}
		}
	}

	/**
	 * Like onStateChanged but passes the given properties through, leaving the player and labels
	 * untouched.
	 */
	public final void applyState(StateData state, ScreenProperties properties) {
		
		if(state == null)
			notifyItem(-1);
		else{
		channelType = state.getId();
		propertiesKey = channelType;
			if(state.getId().equalsIgnoreCase("1")){
				hasMorePages = false;
				fetchContentByService(state.getId(), properties);
				
			}
			else{
				loadContentFor(state.getId(), properties);
			}
		}
	}

	/**
	 * Opens the consent page in SubscriptionWebView for request code 1000, with the session
	 * msisdn, item, price category and autoPlay (spaces removed) as query values. The item id is
	 * kept in pendingItemId; exceptions while starting the activity are swallowed.
	 */
	public final void requestSubscription(String itemId, String priceCategory,
					String autoPlay) {
			dismissProgress();
				String consentUrl = "http://" + context.getString(R.string.consentjsppagesip) + "/consentreturn/ServiceRequest?msisdn=" + SessionData.getInstance().msisdn +"&pitem=" + itemId + "&pdata=" + priceCategory +"&mode=APP_CLIENT&desc=" + autoPlay.replaceAll(" ", "") +"&op=OP4";
			try {
				pendingItemId = itemId;
				Intent subscribeIntent = new Intent(context, SubscriptionWebView.class);
				Bundle extras = new Bundle();
				extras.putString("SERVICE_ID_NAME", consentUrl);
				subscribeIntent.putExtras(extras);
				((Activity) context).startActivityForResult(subscribeIntent, 1000);
			} catch (Exception ex) {
			}
	}

		  /**
		   * Under the "wifi" approach on network type 2, WiFi is disabled first and the callback
		   * continues the request; every other case opens the consent page directly, passing
		   * serviceName as its last argument.
		   */
		  public final void startServiceRequest(String itemId, String priceCategory, String price, String serviceName) {
				showProgress();
		  if(context.getString(R.string.approach).equalsIgnoreCase("wifi")){
			  if (Common.getNetworkType(context) == 2) {//WIFI
					subscriptionPending = true;
					NetworkSwitcher nwManager = new NetworkSwitcher(context);
					nwManager.disableWifi(new NetworkSwitchCallback(this, itemId, priceCategory, price, serviceName));
			  } else
					requestSubscription(itemId, priceCategory, serviceName);
		  }else
				requestSubscription(itemId, priceCategory, serviceName);
	}
	
	/**
	 * Shows search results; a null or empty list shows the empty state. When the first result is
	 * marked as a search result ("1"), the labels switch to sections and items. The content list
	 * is fetched first if not cached; otherwise the results are prepared, annotated and shown
	 * through applyContentList as the base carousel.
	 */
	public final void onSearchResults(List searchResults, List languages, ScreenProperties properties, AccessInfoData savedAccess) {
		if(searchResults == null){
			notifyItem(-1);
		}else if(searchResults != null && searchResults.size() == 0){
			notifyItem(-1);
		}else{
			resetPlayerAndPlay(null);
			String isSearchResult = (String) ((HashMap) searchResults.get(0)).get("searchresults");
			if (isSearchResult != null && isSearchResult.equalsIgnoreCase("1")) {
				genreSelectorText.setText("Sections");
				subscribedLabel.setText("Show only my subscribed items");
			}
		List contentList = (List) SessionData.getInstance().cache.get("onecontentlist");
		if (contentList == null) {
			showProgress();
			deviceHelper.fetchContentList( new ContentListCallback(this, languages, searchResults, properties, savedAccess));
		} else {
			Common.organizeContentData(contentList,contentDataById,
					epgByServiceId);

			List searchData = Common.prepareContentList(searchResults);
			addEpgInfo(searchData, false);
			allContent = searchData;
			CarouselData carousel = new CarouselData(searchData);
			carousel.inflater=inflater;
			dataHelper.refresh();
			baseCarousel = carousel;
			applyContentList(carousel, properties, savedAccess);
		}
		}
	}

	/**
	 * The parameter means the empty-state message: true hides the gallery, panels and controls and
	 * shows the no-content layout; false shows the gallery and mini panel and lets
	 * updatePlayerOverlay pick the controls.
	 */
	public final void setContentVisible(boolean visible) {
		if (!visible) {
			channelGallery.setVisibility(View.VISIBLE);
			noContentLayout.setVisibility(View.GONE);
			itemSelectedLayout.setVisibility(View.VISIBLE);
			osdMini.setVisibility(View.VISIBLE);
			updatePlayerOverlay();
		} else {
			playerControl.setVisibility(View.INVISIBLE);
			playerControlMini.setVisibility(View.INVISIBLE);
			osdFull.setVisibility(View.INVISIBLE);
			osdMini.setVisibility(View.INVISIBLE);
			channelGallery.setVisibility(View.INVISIBLE);
			noContentLayout.setVisibility(View.VISIBLE);
			itemSelectedLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Pauses a started stream; during an ad the play control is shown so the user can restart it,
	 * and the skip, label and timer views are hidden. Without a data connection the player is also
	 * torn down.
	 */
	@Override
	public final void onStop() {
		if (restored && player != null) {
			player.pause();
		}
		if (adVideoPlayer != null) {
			adPlayerControl.setVisibility(View.VISIBLE);
			if (skipButton != null) {
				skipButton.setVisibility(View.GONE);
			}
			if (adLabel != null) {
				adLabel.setVisibility(View.GONE);
			}
			if (adTimerText != null) {
				adTimerText.setVisibility(View.GONE);
			}
		}
		if (!Common.dataConnected) {
			Toast.makeText(context, "Problem with data connection",Toast.LENGTH_SHORT).show();
			onPlayerError();
		}
		
	}

	/**
	 * Stops any main stream, clearing its playing ids, swaps the video container for the ad view,
	 * then requests ad data for the entry's service. A separate EngineConnection is used, so
	 * engineConnection.cancel() in loadSnapshot or resetState does not cancel this request.
	 */
	public final void playAd(AccessInfoData accessInfo) {
		if (player != null) {
			ProgressBar loading_process = (ProgressBar) rootView.findViewById(R.id.playerprogressbar);
			loading_process.setVisibility(ProgressBar.INVISIBLE);
			playerSplashControl.setVisibility(View.GONE);
			playerControlMini.setVisibility(View.GONE);
			restored = false;
			player.stop();
			player.updateState();
			playingServiceId = new String();
			playingContentId = new String();
			playerOverlayIcon.setVisibility(View.INVISIBLE);
			updatePlayingIds();
		}
		videoContainer.setVisibility(View.INVISIBLE);
		osdMini.setVisibility(View.GONE);
		adView.setVisibility(View.VISIBLE);

		adPlayerControl = (ImageView) rootView.findViewById(R.id.adplayercontrol_action);

		adPlayerControl.setVisibility(View.GONE);

		adProgressBar = (ProgressBar) rootView.findViewById(R.id.adProgressBar);
		String adUrl = "http://" + context.getString(R.string.adip)+ "/APTV3_ADSERVER/adRequest.action?SID="+ accessInfo.serviceId + "&Mode=APP_CLIENT&op=1";
		if(SessionData.getInstance().debug)Log.d("vdopia", "adUrl:"+ adUrl) ; 
		EngineConnection ald = new EngineConnection(context);
		ald.load(adUrl, new AdResponseCallback(this, accessInfo, ald));
	}

	/**
	 * resetState runs before the base class resumes, so the screen starts from a clean state.
	 */
	@Override
	public final void onResume() {
		resetState();
		super.onResume();
	}

	
	@Override
	public final void onConnectivityChanged(int status) {
		// dataConnected is set true first so onPlayerError runs normally; only status 2 tears down
		// playback and marks the data connection as lost.
		Common.dataConnected = true;
		if (status == 2) {
			onPlayerError();
			Common.dataConnected = false;
		}

		super.onConnectivityChanged(status);
	}

	/**
	 * Sets up the pre-roll: a timer fires AdTimeoutTask after the configured duration in seconds
	 * times 1000 (15 gives 15000 ms), the skip button starts hidden, and the ad player gets
	 * completion, error and prepared listeners. adInfo must already be set; a null mediaUrl skips
	 * straight to the main stream.
	 */
	public final void prepareAd(AccessInfoData accessInfo) {
		int localPrerollAdDuration = SessionData.getInstance().getPrerollAdDuration(SessionData.getInstance().serviceType,EngineUtils.getNetworkType(context));
		if(SessionData.getInstance().debug)Log.d("vdopia", "prepareAd>>> localPrerollAdDuration:"+ localPrerollAdDuration);
		adTimer = new Timer();
		adTimer.schedule(new AdTimeoutTask(this, accessInfo), localPrerollAdDuration * 1000);
		skipButton = (ImageView) rootView.findViewById(R.id.adSkip);
		skipButton.setVisibility(View.GONE);
		skipButton.setOnClickListener(new AdClickListener(this, accessInfo));
		adCountdownText = (TextView) rootView.findViewById(R.id.textView1);
		adCountdownText.setVisibility(View.VISIBLE);
		String streamUrl = null;
		if(adInfo.mediaUrl !=null){
		streamUrl = adInfo.mediaUrl;

		if(SessionData.getInstance().debug)Log.d("vdopia", "startPlayer start with url::" + streamUrl+"*") ;
		if (streamUrl == null) {
			resetPlayerAndPlay(accessInfo);
		}

		adVideoPlayer = (VideoView) rootView.findViewById(R.id.advideoPlayer);
		adVideoPlayer.setVisibility(View.VISIBLE);
		adVideoPlayer.setVideoURI(Uri.parse(streamUrl));
		adVideoPlayer.requestFocus();
		adVideoPlayer.setOnCompletionListener(new AdCompletionListener(this, accessInfo));
		adVideoPlayer.setOnErrorListener(new AdErrorListener(this, accessInfo));
		adVideoPlayer.setOnPreparedListener(new AdPreparedListener(this, accessInfo));

		if(SessionData.getInstance().debug)Log.d("vdopia", "startPlayer end");

	}else{
		if(SessionData.getInstance().debug)Log.d("vdopia", "player exit2. Need to close the Ad") ;
		resetPlayerAndPlay(accessInfo);
	}
	}

	/**
	 * Selection is saved unless search results are shown, and the screen is then reset like on
	 * resume.
	 */
	@Override
	public final void onPause() {
		
		if(currentContent == null || currentContent.searchResults == null || !currentContent.searchResults.equalsIgnoreCase("1"))
		saveProperties();
		resetState();

		super.onPause();
	}

	/**
	 * Keeps the highest percentage seen, so 40 followed by 30 still shows "Buffering 40%". Once
	 * the video plays past 500 ms it switches to the playing layout, allows sensor rotation, shows
	 * the overlay icon and sets restored.
	 */
	@Override
	public final void onBuffering(int position) {
		if(SessionData.getInstance().debug)Log.d("ContentView", "onBuffering status = " + position);

		if (bufferPercent <= position) {
			bufferPercent = position;
		}

		String buffer = "Buffering " + bufferPercent + "%";
		bufferStatus.setText(buffer);
		int currentPos = videoPlayer.getCurrentPosition();
		// A negative position becomes 510, just past the 500 ms threshold, so a playing stream
		// without a valid position still counts as started.
		if (currentPos < 0)
			currentPos = 510;

		if (videoPlayer.isPlaying() && currentPos > 500) {

			setPlayerMode(true);
			refreshView();
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			playerOverlayIcon.setVisibility(View.VISIBLE);
			osdFull.setVisibility(View.GONE);
			osdMini.setVisibility(View.GONE);
			playerControl.setVisibility(View.GONE);
			restored = true;
			player.updateState();
		}
	}

	/**
	 * Looks up every view from the root and the activity and sizes the video area; the constructor
	 * calls it before attaching listeners. The gallery gets a negative left margin of screen width
	 * minus one item and the spacing, for example 720 - 200 - 20 gives -500. The video height is
	 * 2.8/4 of the screen width, 504 for 720, and is applied to the container, ad view, controls,
	 * full panel and thumbnail.
	 */
	@Override
	public final void onDestroy() {
		titleLogo = (RelativeLayout) ((Activity) context).findViewById(R.id.titlelogo);
		serviceController = (RelativeLayout) rootView.findViewById(R.id.servicecontroler);
		tabRow = (TabRow) ((Activity) context).findViewById(R.id.tabrow);
		channelGallery = (Gallery) rootView.findViewById(R.id.showlist);
		noContentLayout = (LinearLayout) rootView.findViewById(R.id.nocontentLayout);
		noContentText = (TextView) rootView.findViewById(R.id.nocontentTextview);

		channelGallery.setCallbackDuringFling(false);

		channelGallery.setSoundEffectsEnabled(true);

		final DisplayMetrics metrics = new DisplayMetrics();
		int guiHeight, guiWidth = 0;
		if (metrics.widthPixels > metrics.heightPixels) {
			guiHeight = metrics.heightPixels;
		} else {
			guiWidth = metrics.widthPixels;
		}
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) channelGallery.getLayoutParams();
		final int galleryImageSize = (int) ((Activity) context).getResources().getDimension(R.dimen.channel_gallery_iteam_width);
		int horizontalspacing = (int) ((Activity) context).getResources().getDimension(R.dimen.gallery_leftspacing);
		mlp.setMargins(
				-(metrics.widthPixels - galleryImageSize - horizontalspacing),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		itemSelectedLayout = (LinearLayout) rootView.findViewById(R.id.itemSelectedLayout);

		gallerySelector = (ImageView) rootView.findViewById(R.id.galleryselector);
		genreSelector = (LinearLayout) rootView.findViewById(R.id.genreselector);
		genreSelectorText = (TextView) rootView.findViewById(R.id.genreselectordisplaytext);
		channelGenreFav= (ImageView) rootView.findViewById(R.id.channel_genre_fav);
		channelGenreHeading = (TextView) rootView.findViewById(R.id.chammel_genre_name_hedding);
		languageSelection = (LinearLayout) rootView.findViewById(R.id.langaugeselection);
		genreSelectionInner = (RelativeLayout) rootView.findViewById(R.id.generselectioninner);

		vodHeadingSelection = (RelativeLayout) rootView.findViewById(R.id.vodheadingselection);

		vodHeading = (TextView) rootView.findViewById(R.id.vodheading);

		subscribedLabel = (TextView) rootView.findViewById(R.id.showsubscribedchannelstv);
		subscribedCheckBox = (CheckBox) rootView.findViewById(R.id.showsubscribedchannelsckb);


		osdFull = (RelativeLayout) rootView.findViewById(R.id.osdfull);
		osdFullServiceImage = (ImageView) rootView.findViewById(R.id.osdfull_serviceimage);
		osdFullServiceName = (TextView) rootView.findViewById(R.id.osdfull_servicename);
		osdFullDesc = (TextView) rootView.findViewById(R.id.osdfull_dec);
		osdFullMore = (ImageView) rootView.findViewById(R.id.osdfull_more);
		osdFullFav = (ImageView) rootView.findViewById(R.id.osdfull_fav);
		osdFullContent = (LinearLayout) rootView.findViewById(R.id.osdfull_content);

		osdMini = (RelativeLayout) rootView.findViewById(R.id.osdmini);
		osdMiniServiceImage = (ImageView) rootView.findViewById(R.id.osdmini_serviceimage);
		osdMiniServiceName = (TextView) rootView.findViewById(R.id.osdmini_servicename);
		osdMiniDesc = (TextView) rootView.findViewById(R.id.osdmini_dec);
		osdMiniMore = (ImageView) rootView.findViewById(R.id.osdmini_more);
		osdMiniFav = (ImageView) rootView.findViewById(R.id.osdmini_fav);



		videoPlayer = (VideoViewExtn) rootView.findViewById(R.id.videoPlayer);
		videoPlayer.setBackgroundColor(Color.TRANSPARENT);
		videoHeight =(int) context.getResources().getDimension(R.dimen.videoheight);
		// Replaces the dimension read just above, so the video height always follows the screen
		// width.
		videoHeight = (int) Math.round(2.8 * Common.getScreenWidth() / 4.0);
		videoPlayer.setVideoSize(Common.getScreenWidth(), videoHeight);

		
			videoContainer = (RelativeLayout) rootView.findViewById(R.id.videoplayerContainer);
			adView = (RelativeLayout) rootView.findViewById(R.id.adView);
			videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
					Common.getScreenWidth(), videoHeight));
			adView.setLayoutParams(new RelativeLayout.LayoutParams(
					Common.getScreenWidth(), videoHeight));
		
			LinearLayout.LayoutParams genreSelectorParams = new LinearLayout.LayoutParams(
					Common.getScreenWidth(), videoHeight);

			RelativeLayout.LayoutParams osdFullContentParmas = new RelativeLayout.LayoutParams(
					genreSelectorParams);
			osdFullContentParmas.addRule(RelativeLayout.BELOW, R.id.osdfull_dec);
			osdFullContent.setLayoutParams(osdFullContentParmas);

			videoContainerParams = videoContainer.getLayoutParams();
			videoPlayerParams = videoPlayer.getLayoutParams();

	
			playerControl = (RelativeLayout) rootView.findViewById(R.id.playercontrol);
			playerControl.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(), videoHeight));

			osdFull.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(), videoHeight));
			
			playerControlThumbnail = (ImageView) rootView.findViewById(R.id.playercontrol_thumbnail);
			playerControlThumbnail.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(), videoHeight));
			
			playerControlAction = (ImageView) rootView.findViewById(R.id.playercontrol_action);
		
			playerLockButton = (ImageView) rootView.findViewById(R.id.playerlockbutton);
			
			playerControlMini = (RelativeLayout) rootView.findViewById(R.id.playercontrol_mini);
			playerControlMiniThumbnail = (ImageView) rootView.findViewById(R.id.playercontrolmini_thumbnail);
			playerControlMiniPlay = (ImageView) rootView.findViewById(R.id.playercontrolmini_play);
			playerControlMiniCollapse = (ImageView) rootView.findViewById(R.id.playercontrolmini_collapse);
			playerControlMiniName = (TextView) rootView.findViewById(R.id.playercontrolmini_servicename);
			playerControlMiniDesc = (TextView) rootView.findViewById(R.id.playercontrolmini_servicedesc);


			playerSplashControl = (RelativeLayout) rootView.findViewById(R.id.player_splash_control);
			playerSplashChannelName = (TextView) rootView.findViewById(R.id.player_splash_channelname);
			playerSplashChannel = (ImageView) rootView.findViewById(R.id.player_splash_channel);
			bufferStatus = (TextView) rootView.findViewById(R.id.player_buffer_status);
			splashNetwork = (TextView) rootView.findViewById(R.id.player_splash_selectednetwork);
			splashFooter = (TextView) rootView.findViewById(R.id.player_splash_footer);
			playerOverlayIcon = (ImageView) rootView.findViewById(R.id.playeroverlayicon);
			viewingMinutesLeft = (TextView) rootView.findViewById(R.id.viewingminutesleft);
			videoPlayer.requestLayout();
		
			blankSpace = (LinearLayout) rootView.findViewById(R.id.blankspace);
			if(SessionData.getInstance().blankSpaceEnabled) 
			blankSpace.setVisibility(View.VISIBLE);
		
		// The ad view starts hidden; playAd shows it and resetPlayerAndPlay hides it again.
		adView.setVisibility(View.INVISIBLE);

	}



	@Override
	public final void onRestart() {
		// Clears the highlighted backgrounds, including the one showLanguagePopup sets on the
		// language selector.
		genreSelector.setBackgroundDrawable(null);
		languageSelection.setBackgroundDrawable(null);

		super.onRestart();
	}

	@Override
	public final void reload() {
		// Inside a VOD list a reload goes back to the channel list; otherwise the base class
		// reloads.
		if (vodHeadingSelection != null
				&& vodHeadingSelection.getVisibility() == View.VISIBLE) {
			restoreChannelList();
		} else {
			super.reload();
		}
	}

	@Override
	public final boolean onBackPressed() {
		// Reports the player's statistics, stops it and returns to the idle layout in portrait
		// with the playing ids cleared. It always returns false.
		restored = false;
		if (player != null) {
			playbackMonitor.report(player.getStatistics());
			player.stop();
		}
		setPlayerMode(true);
		player.updateState();
		updatePlayerOverlay();
		postUiUpdate();
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		playingServiceId = new String();
		playingContentId = new String();
		updatePlayingIds();
		playerOverlayIcon.setVisibility(View.INVISIBLE);

		return false;
	}

	@Override
	public final void onPlayerClosed() {
		// Same teardown as onBackPressed but without reporting statistics.
		setPlayerMode(true);
	
			restored = false;
			player.stop();
			player.updateState();
			updatePlayerOverlay();
			postUiUpdate();
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			playingServiceId = new String();
			playingContentId = new String();
			playerOverlayIcon.setVisibility(View.INVISIBLE);
			updatePlayingIds();
	}

	@Override
	public final void onLoadMore() {
		// Called through the adapter listener that fetchVodPage sets; the next page is requested
		// only when more exist and no request is running.
		if (hasMorePages && !pageLoading) {
			pageIndex = pageIndex + 1;
			fetchVodPage();
		}
	}

	 public final void subscribeCurrent() {
			// The focused item becomes playingContent before the access check, so the callback
			// acts on it.
			playingContent = currentContent;
			showProgress();
			dataHelper.checkAccess(currentContent.serviceIdName,currentContent.priceCategory, new CarouselSubscribeCallback(this));
	}

	public final void unsubscribeCurrent() {

		dataHelper.unsubscribe(currentContent.serviceIdName,currentContent.priceCategory, new UnsubscribeCallback(this));
	}
	
	@Override
	public final void resumeLastPlayed() {
		String lastPlayId = (String)SessionData.getInstance().cache.get("lastplayedaccessinfo");
		// Setting "launchfromseek" to "1" makes selectAndPlay use the last played content id for
		// the last played service; startPlayback sets it back to "0".
		SessionData.getInstance().cache.put("launchfromseek", "1");
		selectAndPlay(lastPlayId);
	}

}
