/*
 * Shows a horizontal gallery of movies with genre and language filters, an on-screen description
 * of the highlighted movie, and an embedded player that can run a preroll ad before the movie. The
 * constructor reads the genre groups from the session cache, binds every view through onDestroy
 * and wires the listeners. Paged fetches go through deviceHelper and their results reach
 * setMovieData. Playback is prepared by playMovie, showQualityOptions and playWithBandwidth, can
 * detour through a preroll ad (prepareAd, resetPlaybackViews), and then asks for access in
 * playAccessInfo; playContent starts the player once it is handed a URL. State is shared with the
 * rest of the app through the SessionData cache (selected id, playing id, last played movie) and
 * through Common's static ad counters and connection flag.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ellavik.android.engine.data.entry.CategoryEntry;
import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.item.GenreGroupItem;
import com.ellavik.android.engine.data.item.ModelItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.ImageCache;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.utils.EngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.adapter.ActivityListener;
import com.symetia.adapter.MovieAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse2;
import com.symetia.data.MovieData;
import com.symetia.data.PlaybackInfo;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.media.PlaybackStateListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;
import com.symetia.view.ViewStateListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the tab's listener for adapter, playback and view-state events. The static helpers that
 * take the fragment as their first argument give outside listener and callback classes a way into
 * private members such as highlightItem, setPlayerThumbnail and resetPlaybackViews. Most view
 * fields stay null until onDestroy binds them, and the constructor calls onDestroy before it
 * attaches any listener.
 */
public final class MoviesFragment extends TabFragment implements ActivityListener, PlaybackStateListener,
ViewStateListener {
	
	/**
	 * Cancelled in resetPlaybackViews and onStart; a cancelled java.util.Timer cannot take new
	 * tasks, so each ad needs a fresh instance.
	 */
	Timer progressTimer;
	ImageView adSkipView;
	ProgressBar adProgressBar;
	TextView adCountdownText;
	/**
	 * Created anew in prepareAd for each ad and fires AdTimeoutTask2 after the preroll duration;
	 * cancelled when the ad views are reset or when onStart pauses the ad.
	 */
	Timer adTimer;
	/**
	 * Ad response that prepareAd reads without a null check, so it has to be set before prepareAd
	 * runs.
	 */
	AdResponse2 adInfo;
	/**
	 * Set by openConsentPage just before the consent activity is started.
	 */
	String consentServiceId;
	public String selectedTitle;
	/**
	 * Set when the consent flow must first switch WiFi off (see checkConsentAndFetch).
	 */
	boolean consentPending = false;
	MovieAdapter movieAdapter = null;
	private LinearLayout blankSpaceLayout = null;
	LinearLayout genreSelector = null;
	private LinearLayout itemSelectedLayout = null;
	private ImageView gallerySelector = null;
	LinearLayout languageSelector = null;
	private LinearLayout advancedSearchLayout = null;
	boolean searchInProgress = false;
	RelativeLayout genreSelectionInner = null;
	RelativeLayout vodHeadingSelection = null;
	private TextView vodHeadingText = null;
	private TextView genreHeadingText = null;
	private ImageView genreFavIcon = null;
	Gallery movieGallery = null;
	private LinearLayout noContentLayout = null;
	private TextView noContentText = null;
	private View highlightedView = null;
	private TextView subscribedOnlyText = null;
	CheckBox subscribedOnlyCheckBox = null;
	RelativeLayout fullOsdLayout = null;
	private ImageView fullOsdServiceImage = null;
	private TextView fullOsdServiceName = null;
	private TextView fullOsdDescription = null;
	private ImageView fullOsdMoreButton = null;
	private ImageView fullOsdFavButton = null;
	private LinearLayout fullOsdContent = null;
	RelativeLayout miniOsdLayout = null;
	private ImageView miniOsdServiceImage = null;
	private TextView miniOsdServiceName = null;
	private TextView miniOsdDescription = null;
	private ImageView miniOsdMoreButton = null;
	private ImageView miniOsdFavButton = null;
	private MovieAdapter secondaryAdapter = null;
	/**
	 * "NA" marks that no thumbnail URL is pending; loadPendingImage copies pendingImageKey here
	 * and skips loading while the value equals "NA", ignoring case.
	 */
	String lastImageKey = new String("NA");
	/**
	 * highlightItem sets this to the thumbnail URL of the highlighted movie, and loadPendingImage
	 * picks it up on its next run.
	 */
	String pendingImageKey = new String("NA");
	/**
	 * Movie last highlighted. fetchStreamInfo, checkSubscription, refreshSubscription,
	 * fetchSubscription and playContent dereference it without a null check, so a highlight must
	 * have happened before any of them runs.
	 */
	MovieData currentMovie = null;
	VideoViewExtn videoPlayerView = null;
	VideoViewPlayer videoPlayer = null;
	RelativeLayout videoPlayerContainer = null;
	RelativeLayout adContainer = null;
	VideoView adVideoView = null;
	TextView adCaptionTop = null;
	TextView adCaptionBottom = null;
	ImageView adActionButton = null;
	RelativeLayout playerControlLayout = null;
	private ImageView playerThumbnail = null;
	private ImageView playerActionButton = null;
	RelativeLayout miniPlayerControl = null;
	View recoverLayout = null;
	ImageView playerLockButton = null;
	boolean playerLocked = false;
	private ImageView miniPlayerThumbnail = null;
	ImageView miniPlayButton = null;
	private ImageView miniCollapseButton = null;
	private TextView miniPlayerServiceName = null;
	private TextView miniPlayerServiceDesc = null;
	RelativeLayout splashControlLayout = null;
	TextView splashChannelName = null;
	ImageView splashChannelImage = null;
	private TextView bufferStatusText = null;
	private TextView splashNetworkText = null;
	private TextView splashFooterText = null;
	ImageView playerOverlayIcon = null;
	ViewGroup.LayoutParams videoContainerLayoutParams = null;
	ViewGroup.LayoutParams videoLayoutParams = null;
	WindowManager.LayoutParams windowLayoutParams = null;
	/**
	 * Filter choices built in the constructor, with "ALL" first when a genre group with entries is
	 * found; the filter popups list them in this order.
	 */
	List genreFilterNames = new ArrayList();
	List languageFilterNames = new ArrayList();
	/**
	 * The filters start with an empty selection, which matches none of the popup entries, until
	 * the constructor finds genre data and sets both to "ALL".
	 */
	String selectedGenre = new String();
	String selectedLanguage = new String();
	RelativeLayout serviceControllerLayout = null;
	RelativeLayout titleLogoLayout = null;
	TabRow tabRow = null;
	List pendingList = new ArrayList();
	private boolean initialLoad = true;
	/**
	 * Wait in milliseconds between thumbnail checks in loadPendingImage; starts at 2000 and is
	 * replaced by Common.getRequestTimeout on every highlight.
	 */
	long pollDelayMillis = 2000L;
	/**
	 * Page for paged fetches, starting at 1; loadNextPage adds one, and onStateChanged, onResume
	 * and resetPaging set it back to 1.
	 */
	int pageNumber = 1;
	private String lastSearchKey = new String();
	private String lastPlayedTitle = new String();
	private String highlightedMovieId = new String();
	private String playingMovieId = new String();
	private String playingAccessUrl = new String();
	String selectedServiceName = new String();
	private String accessBandwidth = new String();
	private String priceCategory = new String();
	private String pendingSearchText = new String();
	private String pendingSearchArtist = new String();
	private String pendingSearchLanguage = new String();
	/**
	 * Gate for loadNextPage; onStateChanged clears it when the state changes.
	 */
	boolean moreResultsAvailable = true;
	/**
	 * highlightedPosition follows gallery selection events (onItemSelected). selectedPosition is
	 * the position last passed to highlightItem, and setMovieData reuses it to restore the gallery
	 * after new content arrives.
	 */
	int highlightedPosition = -1;
	int selectedPosition = -1;
	/**
	 * Highest buffering percentage reported since playContent or onResume last reset it to 0.
	 */
	int bufferPercent = 0;
	int titleBarHeight = 0;
	boolean fullScreenShown = false;
	View.OnClickListener backClickListener = null;
	View.OnClickListener moreClickListener = null;
	List cachedGenres = new ArrayList();
	List cachedLanguages = new ArrayList();
	private List recentSelections = new ArrayList();
	private PlaybackHelper playbackHelper = null;
	PlaybackInfo playbackListener = null;
	public long startTimeMillis = 0L;
	public String serviceType = null;
	TextView minutesLeftText = null;
	boolean searchRunning = false;
	/**
	 * Both handlers run on the main looper, so the messages they handle (2 on
	 * playerControlsHandler, 1 on refreshHandler) touch views on the UI thread.
	 */
	Handler playerControlsHandler = new ControlsHandler(this, Looper.getMainLooper());
	Handler refreshHandler = new PlayerMessageHandler(this, Looper.getMainLooper());
	/**
	 * Kept as a field so it can be detached while the checkbox is reset in code and attached again
	 * afterwards, which stops the reset from firing the mode change.
	 */
	CompoundButton.OnCheckedChangeListener subscribedCheckListener = new ModeToggleListener(this);
	AdapterView.OnItemClickListener galleryClickListener = new ItemClickListener2(this);
	AdapterView.OnItemSelectedListener gallerySelectionListener = new ItemSelectedListener2(this);

	public MoviesFragment(Context context) {
		super(context);

		// The context must be an Activity: the window attributes here, and the view lookups and
		// orientation calls throughout, cast it.
		playbackHelper = new PlaybackHelper(this.context);
		windowLayoutParams = ((Activity)this.context).getWindow().getAttributes();

		this.rootView = inflater.inflate(R.layout.moviecontentlayout, null);
		
		// The cache must already hold the list under "recommendationData"; iterating a null list
		// throws a NullPointerException.
		List recommendationList = (List)SessionData.getInstance().cache.get("recommendationData");
		HashMap genreMap = new HashMap();
		
		for (ModelItem model : (List<ModelItem>)recommendationList) {
			
		    // Only the first model of type MovieGenreData is read. The break at the end of the
		    // block ends the search whether or not that model had entries.
		    if(model.modelType == "MovieGenreData") {
		    	
		    	GenreGroupItem movieGenreData = (GenreGroupItem)model;
		    	// Each entry is a language and its children are genres. Languages go straight into
		    	// languageFilterNames, while genres are collected in genreMap keyed by name, so a
		    	// genre listed under several languages appears once and the last one put wins.
		    	List languageList = movieGenreData.entries;
		    	if (languageList!=null && languageList.size()>0 ) {
		    		// both filters start with an "ALL" entry
		    		genreFilterNames.add("ALL");
		    		languageFilterNames.add("ALL");
		    		selectedGenre = "ALL";
		    		selectedLanguage = "ALL";
			    	for (CategoryEntry languageData : (List<CategoryEntry>)languageList) {
		    			languageFilterNames.add(languageData.name);
		    			if (languageData.children != null) {
			    			for (int i=0; i<languageData.children.size();i++) {
			    				CategoryEntry genreData = (CategoryEntry)languageData.children.get(i);
			    				genreMap.put(genreData.name , genreData);
			    			}
		    			}
			    	}
		    	}
		    	break;
		   }		   
		}
		
		// genres are listed by their order value
		List sorted = new ArrayList();
		Collection values = genreMap.values();
		for (CategoryEntry genreData : (Collection<CategoryEntry>)values) {
			sorted.add(Integer.valueOf(genreData.order));
		}
		Collections.sort(sorted);
		// For each sorted order value, the first remaining genre with that order is taken and then
		// removed from the map. The removal shows through the values view, so equal orders are not
		// picked twice, and the break stops the loop before the modified collection is iterated
		// again. With orders 3, 1, 3 the sorted list is 1, 3, 3, and the names come out as the
		// order-1 genre followed by both order-3 genres in map iteration order.
		for (Integer orderId : (List<Integer>)sorted) {
			for (CategoryEntry genreData : (Collection<CategoryEntry>)values) {
				if (genreData.order == orderId.intValue()) {
					genreFilterNames.add(genreData.name);
					genreMap.remove(genreData.name);
					break;
				}
			}
		}

		// Title bar height in pixels, taken from the dimension resource.
		titleBarHeight = (int)this.context.getResources().getDimension(R.dimen.titlebarheight);
		
		// onDestroy binds, sizes and positions every view field; the listener wiring below uses
		// those fields, so it must come after this call.
		this.onDestroy();
		
		// Each listener class is handed the fragment and reaches back into it through its fields
		// and static helpers.
		playerLockButton.setOnClickListener(new PlayerLockClickListener(this));
		genreSelector.setOnClickListener(new GenreSelectorClickListener(this));
		languageSelector.setOnClickListener(new LanguageSelectorClickListener(this));
		fullOsdMoreButton.setOnClickListener(new FullOsdMoreClickListener(this));
		miniOsdMoreButton.setOnClickListener(new MiniOsdMoreClickListener(this));
		miniCollapseButton.setOnClickListener(new ShowRecoverClickListener(this));
		playerActionButton.setOnClickListener(new ShowControlsClickListener(this));

		miniPlayButton.setOnClickListener(new ShowControlsTapListener(this));

		movieGallery.setOnItemClickListener(new ItemClickListener(this));

		movieGallery.setOnItemSelectedListener(new ItemSelectedListener(this));

		vodHeadingSelection.setOnClickListener(new SwapViewClickListener(this));

		fullOsdFavButton.setOnClickListener(new EmptyClickListener(this));
		miniOsdFavButton.setOnClickListener(new PlaceholderClickListener(this));
		videoPlayerView.setOnTouchListener(new PlayerTouchListener(this));
		
		// Kept as fields for views created later, such as popups and list items, rather than
		// attached here.
		backClickListener = new PlayItemClickListener(this);
		
		moreClickListener = new PackDetailsClickListener(this);
		// Starts the thumbnail refresh cycle on refreshHandler; highlightItem later restarts it
		// with a 3000 ms delay.
		refreshHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Clears searchRunning, so loadNextPage pages the plain genre and language listing instead of
	 * the search results. Returns false in every case.
	 */
	static boolean leaveSearchMode(MoviesFragment fragment) {
		fragment.searchRunning = false;
		return false;
	}
	
	/**
	 * Releases the guard that startSearch and fetchBasicResults set, which lets the next fetch go
	 * out. Returns false in every case.
	 */
	static boolean clearSearchInProgress(MoviesFragment fragment) {
		fragment.searchInProgress = false;
		return false;
	}
	
	/**
	 * Passing null makes playMovie fall back to currentMovie.
	 */
	static void playHighlightedMovie(MoviesFragment fragment) {
		fragment.playMovie(null);
	}
	
	/**
	 * Writes to whichever control set is in use: the full controls' thumbnail, or the mini
	 * player's thumbnail when the full controls are GONE. A null bitmap puts the default drawable
	 * back.
	 */
	private void setPlayerThumbnail(Bitmap icon) {
		ImageView imageView = playerThumbnail;
		if (playerControlLayout.getVisibility() == View.GONE) {
			imageView = miniPlayerThumbnail;
		}
		if (icon != null) {
			imageView.setImageBitmap(icon);
		} else {
			imageView.setImageResource(R.drawable.default_vodafone);
		}
	}
	
	/**
	 * Makes the movie at position, or the movie bound to selectedView, the current movie. It then
	 * refreshes everything that depends on it: the session's selected id, the adapter, the heading
	 * icon, the OSD texts and images, the pending thumbnail key and the saved screen properties.
	 * Exceptions are caught by the outer catch and ignored, so a failure leaves the screen partly
	 * updated.
	 */
	private void highlightItem(View selectedView, int position) {
		try {
			this.selectedPosition = position;
			MovieData movieData;
			// With no view, the movie comes from the adapter's item list by position. With a view,
			// it comes from the view's ViewHolder, and a view without a holder is only logged.
			if (selectedView == null) {
				movieData = (MovieData)movieAdapter.getItems().get(position);
			} else {
				TextView textView = (TextView)selectedView.findViewById(R.id.chammel_genre_name);
				if(textView != null)
					textView.setVisibility(View.INVISIBLE);
				ViewHolder vHolder = (ViewHolder)selectedView.getTag();
				if (vHolder == null) {
					if (SessionData.getInstance().debug)
						Log.w("MoviesView", "dummy item highlighted");
					return;
				}
				movieData = (MovieData)vHolder.item;
			}
			if (movieData != null) {
				if (movieData == null) {
					if (SessionData.getInstance().debug)
						Log.w("MoviesView", "dummy item highlighted");
				} else {
					currentMovie = movieData;
					// Stores the selected id under "carousalItemselectedId" before notifying the
					// adapter; onItemSelected writes the same key.
					SessionData.getInstance().cache.put("carousalItemselectedId", currentMovie.serviceId);
					movieAdapter.notifyDataSetChanged();
		
					try {
						highlightedMovieId = currentMovie.serviceId;
						// The favourites icon next to the heading shows only for an item named "My
						// Favorites", ignoring case.
						if (movieData.name != null && movieData.name.equalsIgnoreCase("My Favorites")) {
							genreFavIcon.setVisibility(View.VISIBLE);
						} else {
							genreFavIcon.setVisibility(View.GONE);
						}
						genreHeadingText.bringToFront();
						genreHeadingText.invalidate();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				
					if (currentMovie != null) {
						try {
							LinearLayout contentLayout = null;
							String desc = new String("");
							String stars = new String("");
							String serviceName = currentMovie.name;
							String url = "";
							String imageUrl = currentMovie.imageUrl;
							int netType = EngineUtils.getNetworkType(this.context);
							
							// If the snapshot flag for the current service type is "true", the
							// snapshot URL is used; otherwise the density URL is used. The boolean
							// passed is true when the network type is 2, which playAccessInfo
							// reports as WiFi.
							if (SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true")) {
								if (netType == 2) {
									url = Common.getSnapshotUrl(currentMovie.imageUrl, "SnapShot", true);
								} else {
									url = Common.getSnapshotUrl(currentMovie.imageUrl, "SnapShot", false);
								}
							} else {						
								if (netType == 2) {
									url = Common.getDensityUrl(currentMovie.imageUrl, true);
								} else {
									url = Common.getDensityUrl(currentMovie.imageUrl, false);
								}
							}
							Common.changeFileExtension(url, Common.imageExtension);
							 
							fullOsdContent.removeAllViews();
							
							// A missing or empty plot falls back to a fixed notice, and the stars
							// line is appended to it; this text is only logged below.
							if (currentMovie.plot != null && currentMovie.plot.length() > 0) {
								desc = currentMovie.plot;
							} else {
								desc = "Information is currently not available";
							}
			    			
							desc = desc + " \n Stars: \n" + currentMovie.stars;
							
							String url2;
							// url2 is chosen the same way and then given the image extension; it
							// becomes pendingImageKey, the image that loadPendingImage later puts
							// into the player thumbnail.
							if (SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true")) {
								if (netType == 2) {
									url2 = Common.getSnapshotUrl(currentMovie.imageUrl, "SnapShot", true);
								} else {
									url2 = Common.getSnapshotUrl(currentMovie.imageUrl, "SnapShot", false);
								}
							} else {						
								if (netType == 2) {
									url2 = Common.getDensityUrl(currentMovie.imageUrl, true);
								} else {
									url2 = Common.getDensityUrl(currentMovie.imageUrl, false);
								}
							}
							url2 = Common.changeFileExtension(url2, Common.imageExtension);
							// This description layout does not last: the block after this try
							// clears fullOsdContent again and inflates a fresh one.
							contentLayout = (LinearLayout) inflater.inflate(R.layout.voddescription, null);
							fullOsdContent.addView(contentLayout);
							TextView duration = (TextView)contentLayout.findViewById(R.id.voddesc_duration);
					    	duration.setText(currentMovie.details);
					    	TextView contentDesc = (TextView)contentLayout.findViewById(R.id.voddesc_desc);
					    	contentDesc.setText(currentMovie.name);
					    	
							// Both player thumbnails are reset to the default before the new
							// pendingImageKey is set, so loadPendingImage can fill them in once
							// the image is available.
							miniPlayerThumbnail.setImageResource(R.drawable.default_vodafone);
			    			playerThumbnail.setImageResource(R.drawable.default_vodafone);
			    			pendingImageKey = url2;
			    			fullOsdServiceName.setText(" Duration: " + currentMovie.duration);
							miniOsdServiceName.setText(" Duration: " + currentMovie.duration);
							
							miniPlayerServiceName.setText(serviceName);
					    	
					    	// The OSD images are loaded through the lazy loader with the density
					    	// URL even when the snapshot flag is set; only pendingImageKey follows
					    	// the snapshot choice.
					    	ImageRequest request = new ImageRequest();
					        request.defaultImage = R.drawable.default_vodafone;
							request.url = Common.changeFileExtension(netType == 2 ? Common.getDensityUrl(imageUrl, true) : Common.getDensityUrl(imageUrl, false), Common.imageExtension);
					        request.imageView = fullOsdServiceImage;
					        lazyLoader.load(request);
					        
					        ImageRequest smallerRequest = new ImageRequest();
					        smallerRequest.defaultImage = R.drawable.default_vodafone;
					        smallerRequest.url = Common.changeFileExtension(netType == 2 ? Common.getDensityUrl(imageUrl, true) : Common.getDensityUrl(imageUrl, false), Common.imageExtension);
					        smallerRequest.imageView = miniOsdServiceImage;
					        lazyLoader.load(smallerRequest);
					        
					        if (SessionData.getInstance().debug) Log.e("MoviesView", "Updated Description1:" + desc);
				               
					        fullOsdDescription.setText(serviceName);
							miniOsdDescription.setText(serviceName);
							miniPlayerServiceDesc.setText(serviceName);
							// Removing any queued message 1 before posting it again restarts the
							// 3000 ms wait, so quick changes of highlight keep pushing the
							// thumbnail load back until the highlight settles.
							refreshHandler.removeMessages(1);
							refreshHandler.sendEmptyMessageDelayed(1, 3000L);
							pollDelayMillis = Common.getRequestTimeout(this.context);
						
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					// Final description: the duration label, then the plot (or "Information is
					// currently not available"), then the stars line.
					if (currentMovie != null) {
						LinearLayout contentLayout = null;
						
						fullOsdContent.removeAllViews();
						contentLayout = (LinearLayout) inflater.inflate(R.layout.voddescription, null);
						fullOsdContent.addView(contentLayout);
						
						TextView duration = (TextView)contentLayout.findViewById(R.id.voddesc_duration);
				    	duration.setText(currentMovie.durationLabel);
						
						TextView contentDesc = (TextView)contentLayout.findViewById(R.id.voddesc_desc);
						String desc = "";
						
						if (currentMovie.plot != null && currentMovie.plot.length() > 0) {
							desc = currentMovie.plot;
						} else {
							desc = "Information is currently not available";
						}
				    	desc = desc + " " + "\n Stars: \n " + currentMovie.stars;
						contentDesc.setText(desc);
					}
					
					// The player layout is refreshed and the highlighted id is saved, so the
					// screen properties follow every highlight.
					updatePlayerLayout();
					savePlaybackProperties();
					
					this.highlightedView = selectedView;
					// When called with a null view (from highlightPosition), this line throws and
					// the outer catch ends the method after all the updates above have been made.
					TextView textView = (TextView)selectedView.findViewById(R.id.chammel_genre_name);
					if(textView != null)
						textView.setVisibility(View.INVISIBLE);
				}
			}
		}catch (Exception e) {}
	}	
	
	/**
	 * Highlights by adapter position, with no view.
	 */
	static void highlightPosition(MoviesFragment fragment, int position) {
		fragment.highlightItem(null, position);
	}
	
	static void setPlayerThumbnail(MoviesFragment fragment, Bitmap bitmap) {
		fragment.setPlayerThumbnail(bitmap);
	}
	
	/**
	 * Records the gallery position and stores the item's service id in the session cache, then
	 * notifies the adapter. A view without a ViewHolder changes only highlightedPosition.
	 */
	static void onItemSelected(MoviesFragment fragment, View view, int position) {
		fragment.highlightedPosition = position;
		ViewHolder vHolder = (ViewHolder)view.getTag();
		if (vHolder != null) {
			MovieData movieData = (MovieData)vHolder.item;
			if (movieData != null) {
				SessionData.getInstance().cache.put("carousalItemselectedId", movieData.serviceId);
				Log.i("NM", "carousalItemselectedId :" + movieData.serviceId);
			}
			fragment.movieAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Closes the ad screen and, when accessInfo is not null, continues with playAccessInfo for the
	 * movie.
	 */
	static void finishAd(MoviesFragment fragment, AccessInfoData accessInfo) {
		fragment.resetPlaybackViews(accessInfo);
	}
	
	/**
	 * Entry point for the quality radio listeners once the user picks a bandwidth.
	 */
	static void playWithBandwidth(MoviesFragment fragment, List accessInfoList, String bandwidth) {
		fragment.playWithBandwidth(accessInfoList, bandwidth);
	}
	
	/**
	 * Shows only the quality rows for which an access entry exists, then either plays at once with
	 * a bandwidth derived from the network and the stored preference, or shows the popup so the
	 * user can choose. The radio listeners are attached before the choice is made, so they also
	 * serve the popup.
	 */
	private void showQualityOptions(List accessInfoList) {
		
		final View aLayout = inflater.inflate(R.layout.qualitypopup, null);
		
		final LinearLayout lowQuality = (LinearLayout)aLayout.findViewById(R.id.quality_lowlink);
		final LinearLayout midQuality = (LinearLayout)aLayout.findViewById(R.id.quality_mediumlink);
		final LinearLayout highQuality = (LinearLayout)aLayout.findViewById(R.id.quality_highlink);
		
		final RadioButton autoQuality = (RadioButton)aLayout.findViewById(R.id.quality_settings);
		final RadioButton lowQualityRadio = (RadioButton)aLayout.findViewById(R.id.quality_lowlink_radio);
		final RadioButton midQualityRadio = (RadioButton)aLayout.findViewById(R.id.quality_mediumlink_radio);
		final RadioButton highQualityRadio = (RadioButton)aLayout.findViewById(R.id.quality_highlink_radio);
		
		// "500" maps to the high row and "200" to the medium row; any other non-null bandwidth,
		// such as "50", shows the low row.
		for (AccessInfoData model : (List<AccessInfoData>)accessInfoList) {
			if(model.accessBandwidth != null) {
				if(model.accessBandwidth.equalsIgnoreCase("500")) {
					highQuality.setVisibility(View.VISIBLE);
				} else if(model.accessBandwidth.equalsIgnoreCase("200")) {
					midQuality.setVisibility(View.VISIBLE);
				} else {
					lowQuality.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// Under the "wifi" approach, network type 2 keeps only the high row and type 1 hides the
		// high row.
		if (context.getString(R.string.approach).equalsIgnoreCase("wifi")) {
			if (Common.getNetworkType(this.context) == 2) {
				midQuality.setVisibility(View.GONE);
				lowQuality.setVisibility(View.GONE);
			} else if(Common.getNetworkType(this.context) == 1) {
				highQuality.setVisibility(View.GONE);				
			}
		}
		
		autoQuality.setOnCheckedChangeListener(new AutoBitrateListener(this, accessInfoList));
		lowQualityRadio.setOnCheckedChangeListener(new LowBitrateListener(this, accessInfoList));
		midQualityRadio.setOnCheckedChangeListener(new MediumBitrateListener(this, accessInfoList));
		highQualityRadio.setOnCheckedChangeListener(new UltraBitrateListener(this, accessInfoList));
		
		// Automatic choice. For example, with the "wifi" approach, Common network type 1 and the
		// stored preference "Always select automatically", EngineUtils network type 1 leads to
		// "200", and type 0 leads to "50". With no stored preference the popup opens and nothing
		// plays until a radio is checked.
		if (context.getString(R.string.approach).equalsIgnoreCase("wifi")) {
			
			if (Common.getNetworkType(this.context) == 2) {
				this.playWithBandwidth(accessInfoList, "500");
			}else {
				if(Common.isQualitySelected("High Quality")){
					this.playWithBandwidth(accessInfoList, "500");
		    	}else if(Common.isQualitySelected("Medium Quality")){
		    		this.playWithBandwidth(accessInfoList, "200");
		    	}else if(Common.isQualitySelected("Low Quality")){
		    		this.playWithBandwidth(accessInfoList, "50");
		    	} else if(Common.isQualitySelected("Always select automatically")) {
		    		if (EngineUtils.getNetworkType(this.context) == 0) {
		    			this.playWithBandwidth(accessInfoList, "50");
		    		} else {
		    			this.playWithBandwidth(accessInfoList, "200");
		    		}
		    	}
		    	else{
		    		// no stored preference: let the user pick
		    		this.showPopup(aLayout, null);
		    	}
			}
			
		} else {
			if(Common.isQualitySelected("High Quality")){
				this.playWithBandwidth(accessInfoList, "500");
	    	}else if(Common.isQualitySelected("Medium Quality")){
	    		this.playWithBandwidth(accessInfoList, "200");
	    	}else if(Common.isQualitySelected("Low Quality")){
	    		this.playWithBandwidth(accessInfoList, "50");
	    	} else if(Common.isQualitySelected("Always select automatically")) {
	    		if (EngineUtils.getNetworkType(this.context) == 0) {
	    			this.playWithBandwidth(accessInfoList, "50");
	    		} else {
	    			this.playWithBandwidth(accessInfoList, "200");
	    		}
	    	}
	    	else{
	    		this.showPopup(aLayout, null);
	    	}
		}
	}
	
	private void playWithBandwidth(List accessInfoList, String bandwidth) {
		AccessInfoData newInfo = new AccessInfoData();
		// When several entries share the bandwidth, the last one wins. When none matches, newInfo
		// stays an empty object with a null serviceId and ad flag, so the ad branch is skipped and
		// playAccessInfo shows "No url to play".
		for (AccessInfoData model : (List<AccessInfoData>)accessInfoList) {
			if (model.accessBandwidth != null && model.accessBandwidth.equalsIgnoreCase(bandwidth)) {
				newInfo = model;
			}
		}
		this.showProgress();
		
		if (SessionData.getInstance().debug) Log.d("vdopia","processAccessUrl  serviceType:"+ SessionData.getInstance().serviceType +"*");
		// A preroll ad needs three things: the ad flag for the service type set to "true", the
		// entry's isAdEnabled set to "1", and a positive preroll duration for the current network.
		if (SessionData.getInstance().getAdFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getAdFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true") && newInfo.isAdEnabled !=null && newInfo.isAdEnabled.equalsIgnoreCase("1")) {
			
			if(SessionData.getInstance().getPrerollAdDuration(SessionData.getInstance().serviceType, EngineUtils.getNetworkType(this.context)) > 0) {
				// Any running movie is stopped, and its playing id cleared, before the ad
				// container takes over the player area.
				if(this.videoPlayer != null) {
					ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.playerprogressbar);
					progressBar.setVisibility(ProgressBar.INVISIBLE);
					splashControlLayout.setVisibility(View.GONE);
					miniPlayerControl.setVisibility(View.GONE);
					restored = false;
					videoPlayer.stop();
					videoPlayer.hideLoading();
					
					playingMovieId = new String();
					playingAccessUrl = new String();
					playerOverlayIcon.setVisibility(View.INVISIBLE);
					savePlayingMovieId();
				}
				videoPlayerContainer.setVisibility(View.INVISIBLE);
				miniOsdLayout.setVisibility(View.GONE);
				adContainer.setVisibility(View.VISIBLE);
				
				adActionButton = (ImageView)rootView.findViewById(R.id.adplayercontrol_action);
				adActionButton.setVisibility(View.GONE);

				adProgressBar = (ProgressBar)rootView.findViewById(R.id.adProgressBar);
				
				// The service id is URL-encoded into the ad request; AdCallback handles the
				// response, and playback of the movie is left to the ad flow, which is why the
				// method returns here.
				String adUrl = "http://" + this.context.getString(R.string.adip) + "/APTV3_ADSERVER/adRequest.action?SID=" + encodeQueryValue(newInfo.serviceId) + "&Mode=APP_CLIENT&op=1";
				
				if (SessionData.getInstance().debug) Log.d("vdopia","adUrl:"+adUrl);
				EngineConnection adRequestTask = new EngineConnection(this.context);
				adRequestTask.load(adUrl, new AdCallback(this, newInfo, adRequestTask));
				return;
			}
		}
		
		if (SessionData.getInstance().debug) Log.d("vdopia", "Ads disabled in capabilities");
		
		this.playAccessInfo(newInfo);
	}
	
	/**
	 * false shows the splash (connecting) screen; true shows the full player controls and the mini
	 * OSD. The mini player control is hidden in both cases.
	 */
	private void setPlayerMode(boolean fullscreen) {
		if (!fullscreen) {
			splashControlLayout.setVisibility(View.VISIBLE);
			miniPlayerControl.setVisibility(View.GONE);
			playerControlLayout.setVisibility(View.GONE);
			miniOsdLayout.setVisibility(View.GONE);
		} else {
			splashControlLayout.setVisibility(View.GONE);
			miniPlayerControl.setVisibility(View.GONE);
			playerControlLayout.setVisibility(View.VISIBLE);
			miniOsdLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows or hides the surrounding chrome (service controller, title logo, mini OSD and tab row)
	 * together, for example around full-screen playback.
	 */
	static void setChromeVisibility(MoviesFragment fragment, int visibility) {
		fragment.serviceControllerLayout.setVisibility(visibility);
		fragment.titleLogoLayout.setVisibility(visibility);
		fragment.miniOsdLayout.setVisibility(visibility);
		fragment.tabRow.setVisibility(visibility);
	}
	
	static void highlightItem(MoviesFragment fragment, View view, int position) {
		fragment.highlightItem(view, position);
	}
	
	/**
	 * Reports the previous playback session with a null session, then records the chosen entry,
	 * shows network hints on the splash screen and asks dataHelper for access; AccessUrlCallback
	 * continues from there.
	 */
	void playAccessInfo(AccessInfoData model) {
		try {
			if(playbackHelper != null)
				playbackHelper.report(null);
		} catch (Exception ex) {
		}
		// A null model or a null serviceId ends here with a toast, and no state changes.
		if (model == null) {
			Toast.makeText(this.context, " No url to play", Toast.LENGTH_LONG).show();
		} else if (model.serviceId == null) {
			Toast.makeText(this.context, " No url to play", Toast.LENGTH_LONG).show();
		} else {
			playingMovieId = model.serviceId;
			priceCategory = model.priceCategory;
			accessBandwidth = model.accessBandwidth;
			selectedServiceName = model.serviceName;
			savePlayingMovieId();
			String line1 = new String();
			String line2 = new String();
			// Types 0, 1 and 2 are shown as 2G, 3G and WiFi and are copied into the session. Any
			// other type leaves both texts empty and the session's networkType unchanged.
			switch (EngineUtils.getNetworkType(context)) {
			case 0: {
				line1 = "Playing on 2G Network";
				line2 = "Tip: For better video quality use 3G or WiFi";
				SessionData.getInstance().networkType = 0;
				break;
			}
			case 1: {
				line1 = "Playing on 3G Network";
				line2 = "                                            ";
				SessionData.getInstance().networkType = 1;
				break;
			}
			case 2: {
				line1 = "Playing on WiFi Network";
				line2 = "                                            ";
				SessionData.getInstance().networkType = 2;
				break;
			}
			default:
				break;
			}
			this.splashNetworkText.setText(line1);
			this.splashFooterText.setText(line2);
			savePlaybackProperties();
			
			this.hideProgress();
			dataHelper.checkAccess(model.serviceId, model.priceCategory, new AccessUrlCallback(this, model));
		}
	}

	private void playMovie(MovieData movieData) {
		this.dismissProgress();
		// A null argument (from playHighlightedMovie or an empty retry cache) falls back to
		// currentMovie. Nothing happens unless StreamParams for the service is already cached.
		if(movieData == null) {
			movieData = currentMovie;
		}
		
		if(movieData != null) {
			StreamParams sp = (StreamParams)SessionData.getInstance().cache.get(movieData.serviceId);
			if(sp != null) {
				// One access entry is built per stream parameter that is present: url as "50",
				// image as "200" and id as "500". For example, parameters with url and id but no
				// image give entries "50" and "500", so the quality popup offers the low and high
				// rows.
				List accessInfoList = new ArrayList();
				AccessInfoData model = null;
				
		    	if (sp.url != null) {
		    		model = new AccessInfoData();
		    		model.serviceId = movieData.serviceId;
			    	model.priceCategory = movieData.priceCategory;
		    		model.serviceName = movieData.name;
		    		model.serviceTypeId = movieData.serviceTypeId;
		    		model.priceCategory = movieData.priceCategory;
		    		model.accessType = sp.streamType;
		    		model.accessUrl = sp.url;
		    		model.accessBandwidth = "50";
		    		model.isAdEnabled = movieData.adEnabled;
		    		accessInfoList.add(model);
		    	}
		    	if (sp.image != null) {
		    		model = new AccessInfoData();
		    		model.serviceId = movieData.serviceId;
			    	model.priceCategory = movieData.priceCategory;
		    		model.serviceName = movieData.name;
		    		model.serviceTypeId = movieData.serviceTypeId;
		    		model.priceCategory = movieData.priceCategory;
		    		model.accessType = sp.streamType;
		    		model.accessUrl = sp.image;
		    		model.accessBandwidth = "200";
		    		model.isAdEnabled = movieData.adEnabled;
					accessInfoList.add(model);
		    	}
		    	if (sp.id != null) {
		    		model = new AccessInfoData();
		    		model.serviceId = movieData.serviceId;
			    	model.priceCategory = movieData.priceCategory;
		    		model.serviceName = movieData.name;
		    		model.serviceTypeId = movieData.serviceTypeId;
		    		model.priceCategory = movieData.priceCategory;
		    		model.accessType = sp.streamType;
		    		model.accessUrl = sp.id;
		    		model.accessBandwidth = "500";
		    		model.isAdEnabled = movieData.adEnabled;
		    		accessInfoList.add(model);
		    	}
	    		showQualityOptions(accessInfoList);
			}
		} 
	}
	
	/**
	 * Shows the no-content layout with the given text in place of the gallery.
	 */
	private void showEmptyMessage(String messageText) {
		this.setContentVisible(true);
		noContentText.setText(messageText);
	}

	/**
	 * The flag refers to the no-content message: true hides the gallery and the selection overlay
	 * and shows noContentLayout, and false does the reverse.
	 */
	private void setContentVisible(boolean visible) {
		if (visible) {
			movieGallery.setVisibility(View.INVISIBLE);
			noContentLayout.setVisibility(View.VISIBLE);
			itemSelectedLayout.setVisibility(View.INVISIBLE);
		} else {
			movieGallery.setVisibility(View.VISIBLE);
			noContentLayout.setVisibility(View.GONE);
			itemSelectedLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Starts the movie at url in splash mode. The current movie is remembered for onRetryPlayback,
	 * the buffer counter is reset and the lock is released. The existing VideoViewPlayer is reused
	 * when there is one. A null url does nothing.
	 */
	static void playContent(MoviesFragment fragment, String url) {
		if (url != null) {
			SessionData.getInstance().cache.put("lastplayedaccessinfomovie", fragment.currentMovie);
			fragment.setPlayerMode(false);
			fragment.bufferPercent = 0;
			String imageUrl = fragment.currentMovie.imageUrl;
			ImageRequest request = new ImageRequest();
			request.defaultImage = R.drawable.default_vodafone;
			request.url = Common.changeFileExtension(EngineUtils.getNetworkType(fragment.context) == 2 ? Common.getDensityUrl(imageUrl, true) : Common.getDensityUrl(imageUrl, false), Common.imageExtension);
			request.imageView = fragment.splashChannelImage;
			fragment.lazyLoader.load(request);
			String serviceName = fragment.currentMovie.name;
			fragment.splashChannelName.setText(serviceName);
			fragment.videoPlayerView.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(url);
			fragment.restored = false;
			fragment.playerLocked = false;
			fragment.playerLockButton.setImageResource(R.drawable.icon_unlocked);
			if (SessionData.getInstance().debug) {
				Log.e("MovieView", "Url to play=" + uri);
				Toast.makeText(fragment.context, "URL:" + url, Toast.LENGTH_LONG).show();
			}
			VideoViewPlayer.StreamType type = VideoViewPlayer.StreamType.VOD;
			// The first playback creates and starts the player; later ones only swap the URI on
			// the existing instance.
			if (fragment.videoPlayer == null) {
				fragment.videoPlayer = new VideoViewPlayer(fragment.videoPlayerView, fragment.context, uri, type);
				try {
					fragment.videoPlayer.start();
				} catch (Exception e) {
					Log.i("SRT", "Exception" + e.getMessage());
					e.printStackTrace();
				}
			} else {
				fragment.videoPlayer.setVideoUri(uri, type);
			}
			fragment.videoPlayer.setStateListener(fragment);
			ProgressBar progressBar = (ProgressBar)fragment.rootView.findViewById(R.id.playerprogressbar);
			progressBar.setVisibility(View.INVISIBLE);
			fragment.videoPlayer.setProgressBar(progressBar);
			fragment.videoPlayer.setEventListener(fragment.playbackListener);
			// If Common reports no data connection, the player is torn down again right after
			// being set up.
			if (!Common.dataConnected) {
				Toast.makeText(fragment.context, "Problem with data connection", Toast.LENGTH_SHORT).show();
				fragment.resetToListView();
			}
		}
	}

	/**
	 * Tears down the ad screen and resets the static ad counters in Common, then continues to
	 * playAccessInfo when accessInfo is given. onStateChanged passes null to do the teardown
	 * alone.
	 */
	private void resetPlaybackViews(AccessInfoData accessInfo) {
		videoPlayerContainer.setVisibility(View.VISIBLE);
		adContainer.setVisibility(View.INVISIBLE);
        
    	if (adCaptionTop != null) {
    		adCaptionTop.setVisibility(View.GONE);
    	}
    	// The ad caption and ad video fields are set to null, so the ad branches in onStart and
    	// onStop no longer run for a finished ad.
    	adCaptionTop = null;
    	
    	if (adCaptionBottom != null) {
    		adCaptionBottom.setVisibility(View.GONE);
    	}
    	adCaptionBottom = null;
    	
    	if (adProgressBar != null) {
    		adProgressBar.setVisibility(View.VISIBLE);
    	}
    	
    	if (adCountdownText != null) {
    		adCountdownText.setVisibility(View.VISIBLE);
    	}
    	
    	if (adSkipView != null) {
    		adSkipView.setVisibility(View.GONE);
    	}
    	
    	if (adVideoView != null) {
    		adVideoView.stopPlayback();
    		adVideoView.setVisibility(View.GONE);
    		adVideoView = null;
    	}
    	
    	if (adTimer != null) {
    		adTimer.cancel();
    	}
        	
    	Common.cancelCountdown();
    	
    	Common.skipSecondsCounted = 0;
    	Common.skipSecondsLeft = 0;
    	Common.adPausedPosition = -1;
    	Common.adClickedThrough = false;
    	Common.progressOffset = 0L;
    	Common.adProgressPercent = 0L;
        
    	if (progressTimer != null) {
    		progressTimer.cancel();
    	}
    	
    	if (accessInfo != null) {
    		this.playAccessInfo(accessInfo);
    	}
	}
	
	/**
	 * Loads the highlighted movie's thumbnail. The cache key is the absolute hash code of the URL
	 * string. A cached bitmap is shown at once and the next check is scheduled after
	 * pollDelayMillis. Otherwise any running request on engineConnection is cancelled and the
	 * image is fetched through StreamCallback. With no key ("NA") only the next check is
	 * scheduled.
	 */
	static void loadPendingImage(MoviesFragment fragment) {
		fragment.lastImageKey = fragment.pendingImageKey;
		if (fragment.lastImageKey != null && !fragment.lastImageKey.equalsIgnoreCase("NA")) {
			int hashCode = fragment.lastImageKey.hashCode();
			if (hashCode < 0) {
				hashCode *= -1;
			}
			Bitmap bitmap;
			if (ImageCache.getInstance().memoryCache != null
					&& ImageCache.getInstance().memoryCache.get(Integer.valueOf(hashCode)) != null) {
				bitmap = ImageCache.getInstance().getBitmap(hashCode);
			} else {
				bitmap = null;
			}
			if (bitmap != null) {
				fragment.setPlayerThumbnail(bitmap);
				fragment.refreshHandler.sendEmptyMessageDelayed(1, fragment.pollDelayMillis);
			} else {
				fragment.engineConnection.cancel();
				fragment.engineConnection.load(fragment.lastImageKey, new StreamCallback(fragment));
			}
		} else {
			fragment.refreshHandler.sendEmptyMessageDelayed(1, fragment.pollDelayMillis);
		}
	}
	
	/**
	 * Builds one radio button per genre name, pre-checks the current selection (ignoring case),
	 * gives each its own GenreFilterListener and anchors the popup on genreSelector.
	 */
	static void showGenreFilterPopup(MoviesFragment fragment) {
		View popupView = fragment.inflater.inflate(R.layout.moviefilterpopu, null);
		LinearLayout filterList = (LinearLayout)popupView.findViewById(R.id.filterlist);
		for (int i = 0; i < fragment.genreFilterNames.size(); i++) {
			View itemView = fragment.inflater.inflate(R.layout.radiobuttonitem, null);
			RadioButton button = (RadioButton)itemView.findViewById(R.id.radiobutton1);
			button.setText((CharSequence)fragment.genreFilterNames.get(i));
			if (fragment.selectedGenre.equalsIgnoreCase((String)fragment.genreFilterNames.get(i))) {
				button.setChecked(true);
			}
			button.setOnCheckedChangeListener(new GenreFilterListener(fragment));
			filterList.addView(itemView);
		}
		fragment.showPopup(popupView, fragment.genreSelector);
	}
	
	/**
	 * Three states are handled here. While the splash shows, both control bars are hidden. While
	 * not playing and at most 500 ms in, the full controls show. Otherwise message 2 goes to
	 * playerControlsHandler.
	 */
	void updatePlayerLayout() {
		if (splashControlLayout.getVisibility() == View.VISIBLE) {
			playerControlLayout.setVisibility(View.GONE);
			miniPlayerControl.setVisibility(View.GONE);
		} else if (!videoPlayerView.isPlaying() && videoPlayerView.getCurrentPosition() <= 500) {
			playerControlLayout.setVisibility(View.VISIBLE);
			miniPlayerControl.setVisibility(View.GONE);
		} else {
			playerControlsHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Same construction as the genre popup, over the language names and anchored on
	 * languageSelector.
	 */
	static void showLanguageFilterPopup(MoviesFragment fragment) {
		View popupView = fragment.inflater.inflate(R.layout.moviefilterpopu, null);
		LinearLayout filterList = (LinearLayout)popupView.findViewById(R.id.filterlist);
		for (int i = 0; i < fragment.languageFilterNames.size(); i++) {
			View itemView = fragment.inflater.inflate(R.layout.radiobuttonitem, null);
			RadioButton button = (RadioButton)itemView.findViewById(R.id.radiobutton1);
			button.setText((CharSequence)fragment.languageFilterNames.get(i));
			if (fragment.selectedLanguage.equalsIgnoreCase((String)fragment.languageFilterNames.get(i))) {
				button.setChecked(true);
			}
			button.setOnCheckedChangeListener(new LanguageFilterListener(fragment));
			filterList.addView(itemView);
		}
		fragment.showPopup(popupView, fragment.languageSelector);
	}
	
	/**
	 * Returns from playback to the list: stops the player, shows the full controls, locks portrait
	 * and clears the playing id. Does nothing before the first playContent has created the player.
	 */
	final void resetToListView() {
		if (videoPlayer != null) {
			((ProgressBar)rootView.findViewById(R.id.playerprogressbar)).setVisibility(View.INVISIBLE);
			setPlayerMode(true);
			restored = false;
			videoPlayer.stop();
			videoPlayer.hideLoading();
			updatePlayerLayout();
			postUiUpdate();
			((Activity)this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			playingMovieId = new String();
			playingAccessUrl = new String();
			playerOverlayIcon.setVisibility(View.INVISIBLE);
			savePlayingMovieId();
		}
	}
	
	/**
	 * Posting to the main looper runs PlayerLayoutUpdater after the current message has finished.
	 */
	private void postUiUpdate() {
		new Handler(Looper.getMainLooper()).post(new PlayerLayoutUpdater(this));
	}
	
	/**
	 * The playing id is shared through the session cache under "playingmovieid", and the adapter
	 * refresh is posted so the list can redraw against it.
	 */
	private void savePlayingMovieId() {
		SessionData.getInstance().cache.put("playingmovieid", playingMovieId);
		new Handler(Looper.getMainLooper()).post(new AdapterRefreshRunnable(this));
	}
	
	/**
	 * If stream parameters for the current movie are already cached, only the subscription is
	 * refreshed. Otherwise the cached genre and language lists are cleared and the details are
	 * fetched, with FragmentParseCallback receiving them.
	 */
	static void fetchStreamInfo(MoviesFragment fragment) {
		fragment.hideProgress();
		if ((fragment.currentMovie.serviceId != null ? (StreamParams)SessionData.getInstance().cache.get(fragment.currentMovie.serviceId) : null) != null) {
			fragment.refreshSubscription();
		} else {
			fragment.cachedGenres.clear();
			fragment.cachedLanguages.clear();
			fragment.deviceHelper.fetchStreamDetails(fragment.currentMovie.serviceId, new FragmentParseCallback(fragment));
		}
	}
	
	/**
	 * Saved under key "Mo". Empty strings stand for nothing selected or playing, because onResume
	 * and the exit paths reset these fields to new empty strings.
	 */
	private void savePlaybackProperties() {
		ScreenProperties playbackProperties = new ScreenProperties();
	    playbackProperties.setSelectedServiceId(highlightedMovieId);
	    playbackProperties.setServiceId(playingMovieId);
	    playbackProperties.setBandwidth(accessBandwidth);
	    playbackProperties.setPriceCategory(priceCategory);
	    playbackProperties.setServiceName(selectedServiceName);
	    playbackProperties.setSubscribedOnly(subscribedOnlyCheckBox.isChecked());    
	    if (SessionData.getInstance().debug) Log.e("ContentView", "Saving highlighted service " + highlightedMovieId);
	    Common.putScreenProperties("Mo", playbackProperties);
    }
    
	/**
	 * searchRunning is set even when a fetch is already in progress and no request goes out.
	 * Search terms come from the session cache keys written elsewhere, and pages hold 15 items.
	 */
	private void startSearch() {
		searchRunning = true;
		this.hideProgress();
    	if(!searchInProgress){
    		searchInProgress = true;
    		deviceHelper.searchMovies((String)SessionData.getInstance().cache.get("MovieSearchMovieName"), (String)SessionData.getInstance().cache.get("MovieSearchArtists"), (String)SessionData.getInstance().cache.get("MovieSearchLanguage"), (String)SessionData.getInstance().cache.get("MovieSearchGenre"), (String)SessionData.getInstance().cache.get("MovieSearchRating"), (String)SessionData.getInstance().cache.get("MovieSearchSort"), pageNumber, "15", new MovieListCallback(this));
    	}
	}
	
	/**
	 * Returns the new page number, which is 1 in every case.
	 */
	static int resetPaging(MoviesFragment fragment) {
		fragment.pageNumber = 1;
		return 1;
	}

	/**
	 * String.valueOf turns null into the text "null", which is then encoded. UTF-8 is a charset
	 * every Java platform must support, so the fallback branch does not run in practice.
	 */
	private static String encodeQueryValue(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	public final void onStart() {
		// A running movie (restored is set once playback passes 500 ms) is paused, or stopped and
		// its controls updated when MainActivity.pendingResume is set.
		if (restored && videoPlayer != null) {
			if (!MainActivity.pendingResume) {
				videoPlayer.pause();
			} else {
				videoPlayer.stop();
				updatePlayerLayout();
			}
		}
		
		// A running ad is paused and its position and progress are saved in Common. Its timers are
		// cancelled, and its prepared listener is removed so the ad does not start again on its
		// own.
		if (adVideoView != null) {
			adVideoView.pause();
			Common.adPausedPosition = adVideoView.getCurrentPosition();
			Common.progressOffset = Common.adProgressPercent;
			adVideoView.setOnPreparedListener(null);
			if (progressTimer != null) {
				progressTimer.cancel();
			}
			
			if (adTimer != null) {
				adTimer.cancel();
				Common.cancelCountdown();
			}
		}
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		// Ignored while the player is locked; landscape posts a layout refresh and other
		// orientations post the regular player-layout update.
		if (!playerLocked) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Handler aHandler =  new Handler(Looper.getMainLooper());
				aHandler.post(new LayoutRefreshRunnable(this));
			} else {
				postUiUpdate();
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("SRT", "requestCode= " + requestCode + " resultCode =" + resultCode +    "activityState=" );
		
		// returning from the subscription consent page
		if(requestCode == 1000) {
			this.hideProgress();
			// Subscriptions are reloaded whatever the result code, and SubscriptionResultCallback
			// decides what follows.
			SubscriptionResultCallback resultCallback = new SubscriptionResultCallback(this); 
			pageHelper.refreshSubscriptions(resultCallback);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Plays the ad in adInfo in the ad video view. A timer ends the ad after the preroll duration,
	 * for example 10 seconds becomes 10000 ms. The skip view is wired but starts hidden. Without a
	 * media URL the ad views are reset at once and playback continues with newInfo.
	 */
	public final void prepareAd(AccessInfoData newInfo) {
		int duration = SessionData.getInstance().getPrerollAdDuration(SessionData.getInstance().serviceType, EngineUtils.getNetworkType(context));
		if (SessionData.getInstance().debug) Log.d("vdopia","prepareAd>>> localPrerollAdDuration:"+duration);
		adTimer = new Timer();
		adTimer.schedule(new AdTimeoutTask2(this, newInfo), (duration * 1000));
		adSkipView = (ImageView)rootView.findViewById(R.id.adSkip);
		adSkipView.setVisibility(View.GONE);
		adSkipView.setOnClickListener(new AdClickListener2(this, newInfo));
		adCountdownText = (TextView)rootView.findViewById(R.id.textView1);
		adCountdownText.setVisibility(View.VISIBLE);
		if (null != adInfo.mediaUrl) {
			String adUrl = adInfo.mediaUrl;
			
			if (SessionData.getInstance().debug) Log.d("vdopia","startPlayer start with url::"+adUrl+"*");
			if (adUrl == null) {
				resetPlaybackViews(newInfo);
			}
			adVideoView = (VideoView)rootView.findViewById(R.id.advideoPlayer);
			adVideoView.setVisibility(View.VISIBLE);
			adVideoView.setVideoURI(Uri.parse(adUrl));
			adVideoView.requestFocus();
			adVideoView.setOnCompletionListener(new AdCompletionListener2(this, newInfo));
			adVideoView.setOnErrorListener(new AdErrorListener2(this, newInfo));
			adVideoView.setOnPreparedListener(new AdPreparedListener2(this, newInfo));
			
			if (SessionData.getInstance().debug) Log.d("vdopia","startPlayer end");
		} else {
			if (SessionData.getInstance().debug) Log.d("vdopia","player exit2. Need to close the Ad");
			resetPlaybackViews(newInfo);
		}
	}
	
	@Override
	public final void onStateChanged(StateData data) {
		// A null state only notifies item -1. Any other state tears down the ad views, unchecks
		// the subscribed-only box without firing its listener, stops further paging and reloads
		// page 1 of the current filters.
		if (data == null) {
			notifyItem(-1);
		} else {
			resetPlaybackViews(null);
			moreResultsAvailable = false;
			pageNumber = 1;
			subscribedOnlyCheckBox.setOnCheckedChangeListener(null);
			subscribedOnlyCheckBox.setChecked(false);
			subscribedOnlyCheckBox.setOnCheckedChangeListener(subscribedCheckListener);
			fetchBasicResults(selectedGenre, selectedLanguage, pageNumber, null);
			notifyItem(0);
		}
	}
	
	/**
	 * Null data and data without items show "No Movies are Available". The first batch creates the
	 * lazy loader and the adapter. Later batches are handed to the existing adapter, and the
	 * gallery is moved back to selectedPosition on the next main-loop pass. onResume sets the
	 * adapter to null, so the batch after a resume builds a new one.
	 */
	public final void setMovieData(MovieData movieData) {
		if (movieData == null) {
			showEmptyMessage(" No Movies are Available");
		} else if (movieData.items != null && movieData.items.size() != 0) {
			if (movieAdapter == null) {
				movieData.inflater = inflater;
				lazyLoader = new LazyLoader(this.context);
				movieAdapter = new MovieAdapter(this.context);
				movieAdapter.setListener(this);
				movieAdapter.setContent(movieData);
				movieAdapter.setImageLoader(lazyLoader);
				movieGallery.setAdapter(movieAdapter);
				setContentVisible(false);
			} else {
				setContentVisible(false);
				movieAdapter.updateContent(movieData);
				int position = this.selectedPosition;
				new Handler(Looper.getMainLooper()).post(new MoveToFirstRunnable(this, position));
			}
		} else {
			showEmptyMessage(" No Movies are Available");
		}
	}
	
	/**
	 * Asks for access to the current movie; SubscriptionCheckCallback receives the answer together
	 * with performingServiceId.
	 */
	public final void fetchSubscription(String performingServiceId){
		SubscriptionCheckCallback cCig = new SubscriptionCheckCallback(this, performingServiceId);
		dataHelper.checkAccess(currentMovie.serviceId, currentMovie.priceCategory, cCig);
	}
	
	public final void fetchBasicResults(String genre, String language, int page, String filter){
		if (SessionData.getInstance().debug) Log.d("MovieHomeScreen","fetchBasicResults");
		this.hideProgress();	
		
		// Only one fetch runs at a time. While searchInProgress is set, the call just dismisses
		// the progress indicator, and the flag is cleared through clearSearchInProgress.
		if(searchInProgress){
			this.dismissProgress();
		}else{
			searchInProgress = true;
			deviceHelper.fetchMovies(genre, language, page, filter, new MoviesLoadCallback(this));
		}
	}
	
	public final void openConsentPage(String performingServiceId, String packData, String desc) {
		this.dismissProgress();
		// Spaces are removed from desc before encoding, so "Monthly Pack" is sent as
		// "MonthlyPack". desc must not be null.
		String url = "http://" + this.context.getString(R.string.consentjsppagesip) + "/consentreturn/ServiceRequest?msisdn=" + encodeQueryValue(SessionData.getInstance().msisdn) + "&pitem=" + encodeQueryValue(performingServiceId) + "&pdata=" + encodeQueryValue(packData) + "&mode=APP_CLIENT&desc=" + encodeQueryValue(desc.replaceAll(" ", "")) + "&op=OP4";
		try {
			this.consentServiceId = performingServiceId;
			// The page opens in SubscriptionWebView with request code 1000, which onActivityResult
			// handles. Exceptions while starting it are ignored.
			Intent i = new Intent(this.context, SubscriptionWebView.class);
			Bundle extras = new Bundle();
	        Log.i("MoviesView", url);
	        extras.putString("SERVICE_ID_NAME", url);
	        i.putExtras(extras);	                    
	    	((Activity)this.context).startActivityForResult(i, 1000);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onStop() {
		// A movie paused by onStart resumes. A paused ad only gets its action button shown and its
		// skip view and captions hidden.
		if (restored && videoPlayer != null) {
			videoPlayer.resume();
		}
		
		if (adVideoView != null) {
			adActionButton.setVisibility(View.VISIBLE);
			
			if (adSkipView != null) {
				adSkipView.setVisibility(View.GONE);
			}
			
			if (adCaptionTop != null) {
				adCaptionTop.setVisibility(View.GONE);
			}
			
			if (adCaptionBottom != null) {
				adCaptionBottom.setVisibility(View.GONE);
			}
		}
		
		// Without a data connection the player is torn down and the user is told.
		if(!Common.dataConnected) {
			Toast.makeText(this.context, "Problem with data connection", Toast.LENGTH_SHORT).show();
			this.resetToListView();
		}
	}

	public final void checkConsentAndFetch(String performingServiceId, String packData, String desc) {
		this.hideProgress();
		// With the "wifi" approach on network type 2, WiFi is switched off first and
		// ActionCallback continues the consent flow; every other case opens the consent page
		// directly.
		if (context.getString(R.string.approach).equalsIgnoreCase("wifi")) {
			if (Common.getNetworkType(this.context) == 2) {
				this.consentPending = true;
				NetworkSwitcher switcher = new NetworkSwitcher(this.context);
				switcher.disableWifi(new ActionCallback(this, performingServiceId, packData, desc));
			} else {
				openConsentPage(performingServiceId, packData, desc);
			}
		} else {
			openConsentPage(performingServiceId, packData, desc);
		}
	}
	
	/**
	 * Puts the screen back to its starting state: portrait, player stopped, subscribed-only
	 * unchecked without firing its listener, first page, empty OSD texts, full controls shown and
	 * every selection and playing field cleared. Setting movieAdapter to null makes the next
	 * setMovieData build a new adapter.
	 */
	@Override
	public final void onResume() {
		((Activity)this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (videoPlayer != null) {
			videoPlayer.stop();
		}
		subscribedOnlyCheckBox.setOnCheckedChangeListener(null);
		subscribedOnlyCheckBox.setChecked(false);
		subscribedOnlyCheckBox.setOnCheckedChangeListener(subscribedCheckListener);
		
		restored = false;
		movieAdapter = null;
	    pageNumber = 1;
	    bufferPercent = 0;
        setContentVisible(false);
        fullOsdServiceName.setText("");
	    miniOsdServiceName.setText("");
	    miniPlayerServiceName.setText("");
        fullOsdDescription.setText("");
        miniOsdDescription.setText("");
        miniPlayerServiceDesc.setText("");
        fullOsdLayout.setVisibility(View.GONE);
        playerLockButton.setVisibility(View.GONE);
        playerLocked = false;
        playerLockButton.setImageResource(R.drawable.icon_unlocked);
        miniPlayerControl.setVisibility(View.GONE);
		playerControlLayout.setVisibility(View.VISIBLE);
		miniOsdLayout.setVisibility(View.VISIBLE);
		splashControlLayout.setVisibility(View.GONE);
		vodHeadingSelection.setVisibility(View.GONE);
		genreSelectionInner.setVisibility(View.VISIBLE);
		setPlayerMode(true);
		
		engineConnection.cancel();
		playingMovieId = new String();
		priceCategory = new String();
		accessBandwidth = new String();
		selectedServiceName = new String();
		highlightedMovieId = new String();
		playerOverlayIcon.setVisibility(View.INVISIBLE);
		
		super.onResume();
	}
	
	@Override
	public final void onConnectivityChanged(int state) {
		// State 2 marks the data connection as lost and tears down playback; any other state marks
		// it as connected.
		Common.dataConnected = true;
		if (state == 2) {
			resetToListView();
			Common.dataConnected = false;
		}
		super.onConnectivityChanged(state);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onBufferProgress(int percent) {
		// The shown percentage only rises. Reports of 40 then 30 keep showing "Buffering 40%". It
		// goes back to 0 only in playContent and onResume.
		if (bufferPercent <= percent) {
			bufferPercent = percent;
		}
		
		String string = new String("Buffering "+bufferPercent+"%");
		bufferStatusText.setText(string);
		// The same 500 ms threshold decides in updatePlayerLayout whether the full controls show.
		int position = videoPlayerView.getCurrentPosition();
		if (position < 0) {
	    	// Multiplying a negative position by 510 keeps it negative, so the check below stays
	    	// false for it.
	    	position = 510*position;
	    }
		// playback counts as started once it runs past 500 ms
		if (videoPlayerView.isPlaying() && (position > 500)) {
			// Once playback passes 500 ms, the splash and overlays give way to the video, the
			// orientation follows the sensor, and restored marks the movie as running for onStart,
			// onStop and onBufferProgress.
			setPlayerMode(true);
			this.refreshView();
			((Activity)this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			playerOverlayIcon.setVisibility(View.VISIBLE);
			fullOsdLayout.setVisibility(View.GONE);
			miniOsdLayout.setVisibility(View.GONE);
			playerControlLayout.setVisibility(View.GONE);
			restored = true;
			videoPlayer.hideLoading();
		}
	}
	
	@Override
	public final void onDestroy() {
		// Binds and sizes every view; the constructor calls it before wiring listeners. A new lazy
		// loader is created on each call.
		this.lazyLoader = new LazyLoader(this.context);
		titleLogoLayout = (RelativeLayout)((Activity)this.context).findViewById(R.id.titlelogo);
		serviceControllerLayout = (RelativeLayout)rootView.findViewById(R.id.servicecontroler);
		tabRow = (TabRow)((Activity)this.context).findViewById(R.id.tabrow);
        movieGallery = (Gallery)rootView.findViewById(R.id.showlist);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.nocontentLayout);
        noContentText = (TextView)rootView.findViewById(R.id.nocontentTextview);
		
		movieGallery.setCallbackDuringFling(false);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) movieGallery.getLayoutParams();
		int itemWidth = (int) this.context.getResources().getDimension(R.dimen.channel_gallery_iteam_width);
		int leftSpacing = (int) this.context.getResources().getDimension(R.dimen.gallery_leftspacing);
	
		// Pulls the gallery's left edge off screen by the screen width minus one item and the left
		// spacing. For example, a 720 px screen with 200 px items and 20 px spacing gives a left
		// margin of -500 px.
		params.setMargins(-(metrics.widthPixels-itemWidth-leftSpacing), params.topMargin, params.rightMargin, params.bottomMargin);

		itemSelectedLayout = (LinearLayout) rootView.findViewById(R.id.itemSelectedLayout);
		gallerySelector = (ImageView)rootView.findViewById(R.id.galleryselector);
		gallerySelector.setImageResource(R.drawable.carousal_currentmovieitem_overlay);
		
		genreSelector = (LinearLayout)rootView.findViewById(R.id.genreselector);
		genreFavIcon = (ImageView)rootView.findViewById(R.id.channel_genre_fav); 
		genreHeadingText = (TextView)rootView.findViewById(R.id.chammel_genre_name_hedding);
		
        languageSelector = (LinearLayout)rootView.findViewById(R.id.langaugeselection);
        advancedSearchLayout = (LinearLayout)rootView.findViewById(R.id.movieadvancesearchlayout);
        
        genreSelectionInner = (RelativeLayout)rootView.findViewById(R.id.generselectioninner);
        vodHeadingSelection = (RelativeLayout)rootView.findViewById(R.id.vodheadingselection);
        
        vodHeadingText = (TextView)rootView.findViewById(R.id.vodheading);
        
        subscribedOnlyText = (TextView)rootView.findViewById(R.id.showsubscribedchannelstv);
        // The subscribed-only label is set here in code and not taken from the layout.
        subscribedOnlyText.setText("Show only my subscribed movies");
        subscribedOnlyCheckBox = (CheckBox)rootView.findViewById(R.id.showsubscribedchannelsckb);
        
        fullOsdLayout = (RelativeLayout)rootView.findViewById(R.id.osdfull);
        
        fullOsdServiceImage = (ImageView)rootView.findViewById(R.id.osdfull_serviceimage);
        fullOsdServiceName = (TextView)rootView.findViewById(R.id.osdfull_servicename);
        fullOsdDescription = (TextView)rootView.findViewById(R.id.osdfull_dec);
        fullOsdMoreButton = (ImageView)rootView.findViewById(R.id.osdfull_more);
        fullOsdFavButton = (ImageView)rootView.findViewById(R.id.osdfull_fav);
        fullOsdContent = (LinearLayout)rootView.findViewById(R.id.osdfull_content);
        
        miniOsdLayout = (RelativeLayout)rootView.findViewById(R.id.osdmini);
        
        miniOsdServiceImage = (ImageView)rootView.findViewById(R.id.osdmini_serviceimage);
        miniOsdServiceName = (TextView)rootView.findViewById(R.id.osdmini_servicename);
        miniOsdDescription = (TextView)rootView.findViewById(R.id.osdmini_dec);
        miniOsdMoreButton = (ImageView)rootView.findViewById(R.id.osdmini_more);
        miniOsdFavButton = (ImageView)rootView.findViewById(R.id.osdmini_fav);
        
        videoPlayerView = (VideoViewExtn)rootView.findViewById(R.id.videoPlayer);
        minutesLeftText = (TextView)rootView.findViewById(R.id.viewingminutesleftmovies);
        videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
        
        // 4:3 player area at full screen width
        int height = Math.round(Common.getScreenWidth() * 3 / 4);
        // Screen width and height 3/4 of it are used for the player, ad container, controls, full
        // OSD and thumbnail; a 480 px wide screen gives 360 px.
        videoPlayerView.setVideoSize(Common.getScreenWidth(), height);
        
        videoPlayerContainer = (RelativeLayout)rootView.findViewById(R.id.videoplayerContainer);
        adContainer = (RelativeLayout)rootView.findViewById(R.id.adView);
        videoPlayerContainer.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),height));
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),height));
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Common.getScreenWidth(),height);
        
        // The full OSD content is placed below the OSD description and takes the same player-sized
        // area.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
        relLayoutParams.addRule(RelativeLayout.BELOW, R.id.osdfull_dec);
        fullOsdContent.setLayoutParams(relLayoutParams);
        videoContainerLayoutParams = videoPlayerContainer.getLayoutParams();
    	videoLayoutParams = videoPlayerView.getLayoutParams();
    	playerControlLayout = (RelativeLayout)rootView.findViewById(R.id.playercontrol);
    	playerControlLayout.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),height));
    	fullOsdLayout.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),height));
    	
    	playerThumbnail = (ImageView)rootView.findViewById(R.id.playercontrol_thumbnail);
    	playerThumbnail.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),height));
    	playerActionButton = (ImageView)rootView.findViewById(R.id.playercontrol_action);
    	
    	miniPlayerControl = (RelativeLayout)rootView.findViewById(R.id.playercontrol_mini);
    	playerLockButton = (ImageView)rootView.findViewById(R.id.playerlockbutton);
    	miniPlayerThumbnail = (ImageView)rootView.findViewById(R.id.playercontrolmini_thumbnail);
    	miniPlayButton = (ImageView)rootView.findViewById(R.id.playercontrolmini_play);
    	miniCollapseButton = (ImageView)rootView.findViewById(R.id.playercontrolmini_collapse);
    	recoverLayout = rootView.findViewById(R.id.recoverlayout);
    	
    	miniPlayerServiceName = (TextView)rootView.findViewById(R.id.playercontrolmini_servicename);
    	miniPlayerServiceDesc = (TextView)rootView.findViewById(R.id.playercontrolmini_servicedesc);
    	
    	splashControlLayout = (RelativeLayout)rootView.findViewById(R.id.player_splash_control);
    	splashChannelName = (TextView)rootView.findViewById(R.id.player_splash_channelname);
    	splashChannelImage = (ImageView)rootView.findViewById(R.id.player_splash_channel);
    	bufferStatusText  = (TextView)rootView.findViewById(R.id.player_buffer_status);
    	splashNetworkText  = (TextView)rootView.findViewById(R.id.player_splash_selectednetwork);
    	splashFooterText  = (TextView)rootView.findViewById(R.id.player_splash_footer);
        playerOverlayIcon = (ImageView)rootView.findViewById(R.id.playeroverlayicon);
        videoPlayerView.requestLayout();
        blankSpaceLayout = (LinearLayout)rootView.findViewById(R.id.blankspace);
        
        // The blank space row shows only when the session enables it; otherwise it keeps its
        // layout visibility.
        if (SessionData.getInstance().blankSpaceEnabled) {
        	blankSpaceLayout.setVisibility(View.VISIBLE);
        }
        // The ad container starts hidden and is shown by playWithBandwidth when an ad is
        // requested.
        adContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onRestart() {
		// Removes any highlight background left on the filter selectors.
		genreSelector.setBackgroundDrawable(null);		       
		languageSelector.setBackgroundDrawable(null);
		super.onRestart();
	}

	@Override
	public final boolean onBackPressed() {
		// The current player session is reported before leaving playback. Returning false leaves
		// the back press to the caller.
		restored = false;
		if(videoPlayer != null)
			playbackHelper.report(videoPlayer.getSession());
		
		setPlayerMode(true);
		videoPlayer.hideLoading();
		updatePlayerLayout();
		postUiUpdate();
		((Activity)this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		playingMovieId = new String();
		savePlayingMovieId();

		return false;
	}

	@Override
	public final void onPlayerExit() {
		// The same teardown as resetToListView, but it runs without checking that the player
		// exists.
		restored = false;
		setPlayerMode(true);
		videoPlayer.stop();
		videoPlayer.hideLoading();
		playerOverlayIcon.setVisibility(View.INVISIBLE);
		updatePlayerLayout();
		postUiUpdate();
		((Activity)this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		playingMovieId = new String();
		savePlayingMovieId();
	}

	@Override
	public final void loadNextPage() {
		// The next page is fetched only while more results are expected and no fetch is running.
		// It continues the search when one is active, otherwise the current genre and language
		// listing.
		if(moreResultsAvailable && !searchInProgress) {	
			pageNumber = pageNumber + 1;
			if(searchRunning) {
				subscribedOnlyCheckBox.setOnCheckedChangeListener(null);
				subscribedOnlyCheckBox.setChecked(false);
				subscribedOnlyCheckBox.setOnCheckedChangeListener(subscribedCheckListener);
				startSearch();
			} else {
				fetchBasicResults(selectedGenre, selectedLanguage, pageNumber, null);
			}
		}
	}
	
	public final void checkSubscription() {
		// The pack details are requested only when stream parameters for the current movie are
		// cached; otherwise the progress indicator is dismissed.
		StreamParams currentSP = (StreamParams)SessionData.getInstance().cache.get(currentMovie.serviceId);
	    if (currentSP != null) {
	    	List subscriptionList = currentSP.entries;
	    	if (SessionData.getInstance().debug) Log.d("MoviesView","checkSubscription getting the details");
	    	dataHelper.requestPackDetails(currentMovie.serviceId, currentMovie.priceCategory, new SubscriptionListCallback(this, subscriptionList));
	    }else {
	    	this.dismissProgress();
	    }
	}
	
	public final void refreshSubscription() {
		StreamParams sp = (StreamParams)SessionData.getInstance().cache.get(currentMovie.serviceId);
		// Missing stream parameters end the flow by dismissing progress; otherwise
		// SubscribedDetailsCallback gets the access answer for the current movie.
		if(sp == null) {
			this.dismissProgress();
		} else {
			this.hideProgress();
			dataHelper.checkAccess(currentMovie.serviceId, currentMovie.priceCategory, new SubscribedDetailsCallback(this));
		}
	}	

	@Override
	public final void onRetryPlayback() {
		// Replays the movie that playContent stored under "lastplayedaccessinfomovie". When
		// nothing is stored, playMovie falls back to currentMovie.
		MovieData movieData = (MovieData)SessionData.getInstance().cache.get("lastplayedaccessinfomovie");
		playMovie(movieData);
	}

	@Override
	public final void onRefreshList() {
        // Pending control messages are dropped and the subscribed-only box is unchecked without
        // firing its listener, then the search runs again from the current page.
        if (playerControlsHandler != null) {
        	playerControlsHandler.removeCallbacksAndMessages(null);
        }
		pendingList.clear();
		subscribedOnlyCheckBox.setOnCheckedChangeListener(null);
		subscribedOnlyCheckBox.setChecked(false);
		subscribedOnlyCheckBox.setOnCheckedChangeListener(subscribedCheckListener);
		startSearch();
	}
}
