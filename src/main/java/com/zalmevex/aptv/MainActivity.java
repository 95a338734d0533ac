/*
 * Runs the app's main screen: it builds a row of tabs from the service list cached as promo data,
 * keeps one fragment per tab in tabFragments, and swaps the chosen fragment's root view into the
 * content container, with a loading view shown while the fragment loads. currentIndex names the
 * tab to show and activeIndex the tab last shown, and showCurrentService pauses the one, resumes
 * the other and hands it a StateData holding the service type. Several overlays share the screen:
 * a settings section, a database-backed search bar, popup windows tracked in a list, and dialogs
 * for version, promo, alerts and exit confirmation. onCreate also queues a delayed handler message
 * for EPG fetching, requests an optional banner ad whose XML parseAdResponse reads, may send a
 * notification registration request, and registers a connectivity receiver. The static flags
 * creating and pendingResume are shared with code outside this class.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.aptv.requests.SubscriptionRequest;
import com.ellavik.android.engine.data.table.ServiceRecord;
import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.model.ServiceItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.helper.epg.EpgFetcher;
import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.utils.EngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.data.AccessInfoData;
import com.symetia.data.AdResponse;
import com.symetia.data.ScreenProperties;
import com.symetia.data.SettingsCarouselData;
import com.symetia.data.StateData;
import com.symetia.data.TrackingEvent;
import com.symetia.listeners.ContentListener;
import com.symetia.listeners.TabListener;
import com.symetia.utils.Common;
import com.symetia.utils.TextHelper;
import com.symetia.utils.WifiPrompt;
import com.symetia.view.CustomDialog;
import com.symetia.view.PromoDialog;
import com.symetia.view.VersionDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends Activity implements TabListener, ContentListener{
    /**
     * Filled in onCreate only when a notification question is cached: the package's application
     * label, and below it the icon resource id, which stays -1 otherwise.
     */
    private static String appLabel = "";
    private static int appIcon = -1;
    public static int defaultIndex = 1;
    /**
     * When true, onCreate skips all setup and only resets this flag to false.
     */
    public static boolean creating = false;
    /**
     * Cleared at the start of every onResume.
     */
    public static boolean pendingResume = false;
    static boolean forceReload = false;
    private WifiPrompt wifiPrompt;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Banner ad parsed from the ad server's XML. showBannerAd reads its media URL, impressions and
     * the "show" tracking event.
     */
    public AdResponse adResponse;
    private TabRow tabRow;
    boolean settingsShown = false;
    /**
     * Running counter written into each settings item's "itemIndex" entry. It restarts at 0 for
     * each section, so items are numbered "0", "1", … within their section.
     */
    int itemIndex = 0;
    /**
     * Index of the tab to show. It stays -1 until loadServiceTabs sets it to 0, and the lifecycle
     * and key handlers skip tab forwarding while it is -1.
     */
    int currentIndex = -1;
    /**
     * Tab to return to when the settings overlay or search bar is closed. openSettingsPage records
     * it, and handleBack reads it.
     */
    int previousIndex = -1;
    /**
     * Tab whose fragment last received the content area. It gets onPause before the view is
     * switched, and fragmentAt returns null for the initial -1.
     */
    private int activeIndex = -1;
    /**
     * Fragments in the order addTab created them. showCurrentService indexes this list and
     * services with the same currentIndex, so the two lists are expected to line up.
     */
    List tabFragments = new ArrayList();
    /**
     * addTab creates a single carousel fragment and a single movies fragment and reuses them, so
     * several tabs can hold the same instance.
     */
    CarouselFragment carouselFragment = null;
    MoviesFragment moviesFragment = null;
    RecommendationView recommendationFragment = null;
    private IplFragment iplFragment = null;
    private View loadingView = null;
    private View errorView = null;
    LinearLayout contentContainer = null;
    ScrollView contentScroll = null;
    ImageView moreOptionsButton = null;
    private ImageView shareButton = null;
    private ImageView searchButton = null;
    private LinearLayout searchBackLayout = null;
    LinearLayout bannerView = null;
    RelativeLayout searchExpandedLayout = null;
    EditText searchText = null;
    ImageView searchClearButton = null;
    /**
     * Search result rows ordered by service type. sortSearchResults rebuilds this list from
     * serviceNameMap.
     */
    List sortedServices = new ArrayList();
    /**
     * Maps each search result row (a HashMap) to its service type as text. searchServices clears
     * it before every search.
     */
    HashMap serviceNameMap = new HashMap();
    RelativeLayout settingsExpandedLayout = null;
    private LinearLayout settingsBackLayout = null;
    private TextView settingsTitleText = null;
    /**
     * ServiceItem list taken from the cached promo data. showCurrentService looks up the service
     * type here with currentIndex.
     */
    List services = new ArrayList();
    /**
     * Most recently opened popup, which hidePopup closes. Every popup also goes into popupWindows
     * so that dismissPopups can close earlier ones this field no longer references.
     */
    private PopupWindow popupWindow = null;
    private List popupWindows = new ArrayList();
    private ProgressDialog waitDialog = null;
    SettingsFragment settingsView = null;
    /**
     * View that setTouchTarget gave its own touch listener. clearTouchListeners removes that
     * listener and nulls this field.
     */
    private View touchView = null;
    private EpgFetcher epgFetcher = null;
    /**
     * Default of 900000 ms, which is 15 × 60 × 1000, or fifteen minutes. onCreate replaces it with
     * the fetchepginterval resource read as minutes.
     */
    private long epgIntervalMillis = 900000L;
    int tabSelection = 1;
    /**
     * Dialog ids passed to showDialog and dismissDialog and matched in onCreateDialog. The promo
     * dialog uses the id below.
     */
    private int versionDialogId = 103;
    public String shareUrl = null;
    private MainActivityRef activityRef = new MainActivityRef(this);
    /**
     * Link and message cut out of the share server's reply by shareOnFacebook. Only the message
     * goes into the share intent, and the link is copied to shareUrl.
     */
    String facebookUrl = null;
    String facebookMessage = null;
    private int promoDialogId = 104;
    private List pendingItems = new ArrayList();
    /**
     * Bound to the main looper. onCreate sends message 2 after one second, and scheduleEpgRefresh
     * sends it again after each fetch it starts.
     */
    private Handler delayedHandler = new DelayedHandler(this, Looper.getMainLooper());
    Handler connectionStateHandler = new ConnectionStateHandler(this, Looper.getMainLooper());
    int connectionState = 0;
    /**
     * Registered in onCreate for the platform's connectivity-change broadcast.
     */
    BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);
    /**
     * Name of the service playing when sharing starts, or null when no player is past 500 ms.
     */
    String sharedServiceName = null;

    /**
     * Pull-parses a banner ad reply into an AdResponse. The outer loop reads events until
     * END_DOCUMENT. Each known start tag (media, clickinfo, impressions and the tracking-events
     * tag) runs its own inner loop over child elements until its matching end tag. Unknown tags
     * are skipped. It returns null as soon as the root adresponse tag lacks a status of "success",
     * compared after trimming and ignoring case, so a missing status also yields null.
     */
    public static AdResponse parseAdResponse(InputStream stream) throws IOException, XmlPullParserException {
        Log.d("SN", "parseAdresponse started");
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // A null encoding lets the parser detect the encoding from the stream itself.
        parser.setInput(stream, null);
        AdResponse response = new AdResponse();
        // event types: 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
        while(true) {
            int eventType = parser.next();

            if (eventType == 1) {
                return response;
            }

            if (eventType == 2 && "adresponse".equalsIgnoreCase(parser.getName())) {
                // A successful root tag adds nothing to the response, so parsing moves on to its
                // children.
                if ("success".equalsIgnoreCase(getAttributeTrimmed(parser, "status"))) {
                    continue;
                }

                if (SessionData.getInstance().debug) {
                    Log.d("banner", "Invalid Ad response...");
                }

                return null;
            }

            // The media type comes from the element's attribute. The url and alt children are read
            // with nextText, which leaves the parser on the child's end tag, so only </media>
            // itself ends the inner loop.
            if (eventType == 2 && "media".equalsIgnoreCase(parser.getName())) {
                response.mediaType = MainActivity.getAttributeTrimmed(parser, "type");
                do {
                    eventType = parser.next();
                    if (eventType == 2 && "url".equalsIgnoreCase(parser.getName())) {
                        response.mediaUrl = parser.nextText().toString();
                        if (SessionData.getInstance().debug) {
                            Log.d("banner", "url :" + response.mediaUrl);
                        }
                    }
                    else if(eventType == 2) {
                        if ( "alt".equalsIgnoreCase(parser.getName())) {
                        	response.altText = parser.nextText().toString();
                            if (SessionData.getInstance().debug) {
                                Log.d("banner", "alt :" + response.altText);
                            }
                        }
                    }
                }
                while(eventType != 3 || !"media".equalsIgnoreCase(parser.getName()));
            }
            else if (eventType == 2 && "clickinfo".equalsIgnoreCase(parser.getName())) {
                do {
                    eventType = parser.next();
                    if(eventType == 2 && "url".equalsIgnoreCase(parser.getName())) {
                        response.clickUrl = parser.nextText().toString();
                        if (SessionData.getInstance().debug) {
                            Log.d("banner", "url :" + response.clickUrl);
                        }
                    }
                } while(eventType != 3 || !"clickinfo".equalsIgnoreCase(parser.getName()));
            }
            else if (eventType == 2 && "impressions".equalsIgnoreCase(parser.getName())) {
                // The count attribute is kept as trimmed text and is not checked against the
                // number of impression children. A second impressions element would replace the
                // list.
                response.impressionCount = getAttributeTrimmed(parser, "count");
                response.impressions = new ArrayList();
                do {
                    eventType = parser.next();
                    if(eventType == 2 && "impression".equalsIgnoreCase(parser.getName())) {
                        response.impressions.add(parser.nextText().toString());
                    }
                }
                while(eventType != 3 || !"impressions".equalsIgnoreCase(parser.getName()));

                // This loop only logs each impression URL, and only in debug builds. It leaves the
                // response unchanged.
                int index = 0;
                while(true) {
                    if(index >= response.impressions.size()) {
                        break;
                    }

                    if (SessionData.getInstance().debug) {
                        Log.d("banner", "impressions :" + response.impressions.get(index));
                    }

                    ++index;
                }
            }
            else if (eventType == 2 && "apalyatrackingevents".equalsIgnoreCase(parser.getName())) {
                // Each tracking child is stored under its event attribute. showBannerAd later
                // looks up the "show" entry by that key.
                response.trackingCount = MainActivity.getAttributeTrimmed(parser, "count");
                do {
                    eventType = parser.next();
                    if(eventType == 2) {
                        if ("tracking".equalsIgnoreCase(parser.getName())) {
                        	TrackingEvent trackingEvent = new TrackingEvent(Objects.requireNonNull(new AdResponse()));
                            trackingEvent.eventName = getAttributeTrimmed(parser, "event");
                            trackingEvent.url = parser.nextText().toString();
                            response.trackingEvents.put(trackingEvent.eventName, trackingEvent);
                            if (SessionData.getInstance().debug) {
                                Log.d("banner", "trackUrl :" + trackingEvent.url);
                            }
                        }
                    }
                }
                while(eventType != 3 || !"apalyatrackingevents".equalsIgnoreCase(parser.getName()));
            }
        }
    }

    /**
     * Looks the attribute up with no namespace and returns it trimmed, or null when it is absent.
     * Callers compare the result with equalsIgnoreCase on a literal, so null simply fails the
     * match.
     */
    private static String getAttributeTrimmed(XmlPullParser xmlPullParser, String attribute) {
        String xmlParserAttribute = xmlPullParser.getAttributeValue(null, attribute);
        return xmlParserAttribute != null ? xmlParserAttribute.trim() : null;
    }

    /**
     * Adds the label to the tab row, then picks the fragment for the view type. Carousel and
     * movies tabs reuse one lazily created instance each, while recommendation and IplFragment
     * tabs get a new instance that replaces the field. The fragment's viewListener is set to this
     * activity so the fragment can call back (showContentView, showPopup and the rest). Nothing
     * happens if tabRow has not been found yet.
     */
    private void addTab(Common.ViewType viewType, String label) {
        if(this.tabRow != null) {
            this.tabRow.addTab(label);
            TabFragment baseView = null;
            
            switch(viewType) {
                case Recommandation: {
                    this.recommendationFragment = new RecommendationView(this);
                    baseView = this.recommendationFragment;
                    break;
                }
                case Carousel: {
                    if(this.carouselFragment == null) {
                        this.carouselFragment = new CarouselFragment(this);
                    }

                    baseView = this.carouselFragment;
                    break;
                }
                case Movies: {
                    if(this.moviesFragment == null) {
                        this.moviesFragment = new MoviesFragment(this);
                    }

                    baseView = this.moviesFragment;
                    break;
                }
                case RecommandationIPL: {
                    this.iplFragment = new IplFragment(this);
                    baseView = this.iplFragment;
                    break;
                }
                default: break;
            }

            // Only the default branch leaves baseView null. The tab label has already been added
            // at that point, but no fragment is stored.
            if(baseView == null) {
                return;
            }

            baseView.viewListener = this;
            this.tabFragments.add(baseView);
        }
    }

    /**
     * Reads the global airplane_mode_on setting with 0 as the fallback, so any nonzero value
     * counts as on.
     */
    private static boolean isAirplaneModeOn(Context context1) {
        return Settings.System.getInt(context1.getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    /**
     * Failures are printed and swallowed. The callers wrap this in their own try and fall back to
     * removeAllViews.
     */
    private void removeContentView(View view) {
        try {
            this.contentContainer.removeView(view);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bounds-checked lookup that returns null for -1 or any index past the end. This lets callers
     * test the not-yet-set activeIndex before pausing it.
     */
    final TabFragment fragmentAt(int index) {
        return index >= this.tabFragments.size() || index < 0 ? null : ((TabFragment)this.tabFragments.get(index));
    }

    /**
     * Highlights the more-options button, inflates the overflow menu and wires its five items to
     * their listeners. It then opens the menu as a popup anchored to the button, so the popup
     * wraps its content instead of filling the screen.
     */
    static void showOverflowMenu(MainActivity activity) {
        activity.moreOptionsButton.setBackgroundColor(Color.parseColor("#54B5E9"));
        View menuView = LayoutInflater.from(activity).inflate(com.zalmevex.aptv.R.layout.overflowmenu, null);
        menuView.findViewById(com.zalmevex.aptv.R.id.packageItem).setOnClickListener(new PackageItemClickListener(activity));
        menuView.findViewById(com.zalmevex.aptv.R.id.settignsItem).setOnClickListener(new SettingsMenuClickListener(activity));
        menuView.findViewById(com.zalmevex.aptv.R.id.helpItem).setOnClickListener(new HelpItemClickListener(activity));
        menuView.findViewById(com.zalmevex.aptv.R.id.contactusItem).setOnClickListener(new ContactUsItemClickListener(activity));
        menuView.findViewById(com.zalmevex.aptv.R.id.aboutItem).setOnClickListener(new AboutItemClickListener(activity));
        activity.showPopup(menuView, activity.moreOptionsButton);
    }

    /**
     * Empties the search box, then posts the reset to the main looper. The reset therefore runs
     * after the current message finishes, which is after the text-change callbacks that setText
     * fires.
     */
    final void clearSearch() {
        this.searchText.setText("");
        new Handler(Looper.getMainLooper()).post(new ResetSearchRunnable(this));
    }

    /**
     * Builds tabs from the cached service list. Type 0 gets a recommendation tab, 11 an
     * IplFragment tab, 15 and 25 a movies tab, and every other type a carousel tab. Example: types
     * [0, 3, 15] with the second marked default give tabs Recommendation, Carousel and Movies, set
     * currentIndex to 1, and cache {"3": name, "15": name} as "servicetypemodifiednames". It then
     * either shows the current tab or follows the notification path.
     */
    private void loadServiceTabs() {
        PromoData promoData = ((PromoData)SessionData.getInstance().cache.get("promoData"));
        HashMap serviceMap = new HashMap();
        if(promoData != null) {
            this.services = promoData.services;
        }

        // services starts as an empty list and keeps its old value when no promo data is cached.
        // It is null only when the promo data carries a null list, and in that case no tabs are
        // built.
        if(this.services == null) {
            Toast.makeText(this, "Invalid data from server", Toast.LENGTH_LONG).show();
            return;
        }

        // Both indices point at the first tab unless a service below is marked default. The last
        // service whose isDefault is "yes" wins.
        this.currentIndex = 0;
        this.activeIndex = 0;

        for(int i = 0; i < this.services.size(); i++) {
            if(((ServiceItem)this.services.get(i)).serviceType == 0) {
                this.addTab(Common.ViewType.Recommandation, ((ServiceItem)this.services.get(i)).name);
            }
            else if(((ServiceItem)this.services.get(i)).serviceType != 25 && ((ServiceItem)this.services.get(i)).serviceType != 15) {
                if(((ServiceItem)this.services.get(i)).serviceType == 11) {
                    this.addTab(Common.ViewType.RecommandationIPL, ((ServiceItem)this.services.get(i)).name);
                }
                else {
                    serviceMap.put(((ServiceItem)this.services.get(i)).serviceType + "", ((ServiceItem)this.services.get(i)).name);
                    this.addTab(Common.ViewType.Carousel, ((ServiceItem)this.services.get(i)).name);
                }
            }
            else {
                serviceMap.put(((ServiceItem)this.services.get(i)).serviceType + "", ((ServiceItem)this.services.get(i)).name);
                this.addTab(Common.ViewType.Movies, ((ServiceItem)this.services.get(i)).name);
            }

            if(((ServiceItem)this.services.get(i)).isDefault != null && ((ServiceItem)this.services.get(i)).isDefault.equalsIgnoreCase("yes")) {
                this.currentIndex = i;
            }
        }

        SessionData.getInstance().cache.put("servicetypemodifiednames", serviceMap);
        // The tab listener is attached only after all tabs exist, so adding tabs does not trigger
        // onIndexChanged.
        this.tabRow.setTabItemListener(this);
        String notificationActionType = (String)SessionData.getInstance().cache.get("notificationactiontype");
        String notificationServiceId = (String)SessionData.getInstance().cache.get("notificationserviceid");
        
        // The notification path runs only when the action type is exactly "2" and a service id is
        // cached. Every other case shows the default tab.
        if(notificationActionType == null || !notificationActionType.equals("2") || notificationServiceId == null) {
            this.showCurrentService();
        }
        else {
            Common.autoPlayNotifNRecomm = true;
            List serviceFields = new ArrayList();
            serviceFields.add("SERVICE_TYPE_ID");
            serviceFields.add("SERVICE_NAME");
            serviceFields.add("GENRE");
            serviceFields.add("SERVICE_ID_NAME");
            serviceFields.add("PRICECATEGORY_VALUE");

            // Queries the SERVICES table for rows whose SERVICE_ID_NAME equals the notified id,
            // reading five columns. Only the first matching row is used, and no match falls back
            // to the default tab.
            List services = new DatabaseHelper(this).query("SERVICES", "SERVICE_ID_NAME", notificationServiceId, serviceFields);
            if(services != null && services.size() > 0) {
                ServiceRecord dbService = (ServiceRecord)services.get(0);
                // As a side effect, findCarouselFragment moves currentIndex to the first carousel
                // tab, so the focus and resume below act on that tab.
                CarouselFragment carousel = (CarouselFragment)this.findCarouselFragment();
                
                if(carousel != null) {
                    if (this.fragmentAt(this.activeIndex) != null) {
                        this.fragmentAt(this.activeIndex).onPause();
                    }

                    try {
                        // Removes the fragment view at child 0. If that throws, the whole
                        // container is cleared so that the loading view ends up as the only child.
                        this.removeContentView(this.contentContainer.getChildAt(0));
                    }
                    catch(Exception e) {
                        this.contentContainer.removeAllViews();
                    }

                    this.contentContainer.addView(this.loadingView);
                    StateData stateData = new StateData();
                    stateData.setServiceType("" + dbService.serviceTypeId);
                    this.fragmentAt(this.currentIndex).onResume();
                    ScreenProperties screenProperties = new ScreenProperties();
                    screenProperties.setTitle(dbService.serviceName);
                    // Network type 0 asks for size "50" images and every other type asks for
                    // "200".
                    if (EngineUtils.getNetworkType(this) == 0) {
                    	screenProperties.setImageSize("50");
                    }
                    else {
                        screenProperties.setImageSize("200");
                    }

                    screenProperties.setServiceId(dbService.serviceId);
                    screenProperties.setSelectedServiceId(dbService.serviceId);
                    screenProperties.setServiceName(dbService.serviceName);
                    screenProperties.setPriceCategory(dbService.priceCategory);
                    // The carousel is driven by applyState with the notified service's properties
                    // instead of the onStateChanged call used for a normal tab switch.
                    carousel.applyState(stateData, screenProperties);
                    this.activeIndex = this.currentIndex;
                }
                else {
                    this.showCurrentService();
                }
            }
            else {
                this.showCurrentService();
            }
        }
    }

    /**
     * Scans tabFragments in order and returns the first CarouselFragment. It also sets
     * currentIndex to that fragment's position. When no carousel tab exists, it returns null and
     * leaves currentIndex unchanged.
     */
    private TabFragment findCarouselFragment() {
        int index;
        TabFragment carousel = null;
        index = 0;
        while(true) {
            if(index < this.tabFragments.size()) {
                if(!(this.tabFragments.get(index) instanceof CarouselFragment)) {
                    ++index;
                    continue;
                }
                carousel = (TabFragment)this.tabFragments.get(index);
                this.currentIndex = index;
            }

            break;
        }
        return carousel;
    }

    /**
     * Orders search results by service type, and only when the promo data has a sortOrder. A
     * TreeMap collects the distinct types of all promo services in ascending order, and then the
     * result rows whose type text matches each type are appended in turn. Example: service types
     * 15, 3, 3 give keys 3 and 15, so rows of type "3" come first and then rows of type "15". Rows
     * whose type matches no service are left out, and rows of one type keep HashMap iteration
     * order.
     */
    static void sortSearchResults(MainActivity activity) {
        SortedMap sortedTypes = new TreeMap();
        PromoData promoData = (PromoData)SessionData.getInstance().cache.get("promoData");
        if(promoData.sortOrder != null) {
            for(ServiceItem serviceItem : (List<ServiceItem>)promoData.services) {
                sortedTypes.put(serviceItem.serviceType, "" + serviceItem.serviceType);
            }

            // sortedServices is cleared only when at least one service type exists. Otherwise it
            // keeps its earlier contents.
            if(sortedTypes.size() > 0) {
                activity.sortedServices.clear();
                for(Map.Entry typeEntry : (Set<Map.Entry>)sortedTypes.entrySet()) {
                    int serviceType = (Integer)typeEntry.getKey();
                    typeEntry.getValue();
                    String serviceTypeText = String.valueOf(serviceType);
                    for(Map.Entry nameEntry : (Set<Map.Entry>)activity.serviceNameMap.entrySet()) {
                        if(serviceTypeText.equalsIgnoreCase((String)nameEntry.getValue())) {
                            activity.sortedServices.add((HashMap)nameEntry.getKey());
                            Log.e("searchsorting", "sorting data for =" + serviceTypeText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the progress dialog if one has been assigned. The field is not cleared afterwards.
     */
    final void dismissProgress() {
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Asks the share server for a link and message, then opens the system share chooser. The
     * request is a blocking HTTP call. The failure toast is posted with runOnUiThread, and every
     * failure (missing markers, network error, bad reply) ends in that toast.
     */
    static void shareOnFacebook(MainActivity activity) {
        try {
            // the name of whichever player has been running for more than half a second
            activity.sharedServiceName = activity.carouselFragment != null && activity.carouselFragment.videoPlayer.isPlaying() && activity.carouselFragment.videoPlayer.getCurrentPosition() > 500 ? activity.carouselFragment.serviceName
                    : activity.moviesFragment != null && activity.moviesFragment.videoPlayerView.isPlaying() && activity.moviesFragment.videoPlayerView.getCurrentPosition() > 500 ? activity.moviesFragment.selectedServiceName
                    : null;
            // The service name is sent as the sn query parameter only when a player was found.
            // Otherwise the bare request path is used.
            Log.i("FB", "servicename to be posted in facebook" + activity.sharedServiceName);
            String requestUrl = "http://" + activity.getString(R.string.shareip) + "/FacebookOTARequest/";
            if(activity.sharedServiceName != null) {
                // URLEncoder turns spaces into '+', and the replace converts them to %20. For
                // example, "Morning News" becomes "Morning%20News".
                requestUrl = "http://" + activity.getString(R.string.shareip) + "/FacebookOTARequest/?sn=" + URLEncoder.encode(activity.sharedServiceName, "UTF-8").replace("+", "%20");
            }

            Log.i("FB", "getserviceurl " + requestUrl);
            HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();
            // Sets a 20-second connect timeout. No read timeout is set, so a stalled reply blocks
            // this call.
            connection.setConnectTimeout(20000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            InputStream inputStream = connection.getInputStream();
            // Reads the reply in 1000-byte chunks until read returns -1, decoding each chunk with
            // the platform default charset.
            byte[] buffer = new byte[1000];
            StringBuilder builder = new StringBuilder();
            while(true) {
                int read = inputStream.read(buffer);
                if(read < 0) {
                    break;
                }
                builder.append(new String(buffer, 0, read));
            }
            inputStream.close();
            connection.disconnect();

            String responseText = builder.toString().trim();
            Log.i("SK", responseText);
            int linkStart = responseText.indexOf("<LINK>");
            int linkEnd = responseText.indexOf("</LINK>");
            try {
                // Gives up here when either marker is missing. Markers out of order make substring
                // throw, and the catch below shows the same failure toast.
                if(linkStart == -1 || linkEnd == -1) {
                    activity.runOnUiThread(new ShareFailedToastRunnable(activity));
                    return;
                }

                // Skips past the six characters of "<LINK>". Example: for "<LINK> x </LINK>",
                // linkStart becomes 6 and the substring " x " trims to "x".
                linkStart += 6;
                activity.facebookUrl = responseText.substring(linkStart, linkEnd);
                activity.facebookUrl = activity.facebookUrl.trim();
                int messageStart = responseText.indexOf("<MESSAGE>");
                int messageEnd = responseText.indexOf("</MESSAGE>");
                if(messageStart == -1 || messageEnd == -1) {
                    activity.runOnUiThread(new ShareFailedToastRunnable(activity));
                    return;
                }

                // Skips past the nine characters of "<MESSAGE>". Only the first occurrence of each
                // marker is used.
                messageStart += 9;
                activity.facebookMessage = responseText.substring(messageStart, messageEnd);
                activity.facebookMessage = activity.facebookMessage.trim();
            }
            catch(Exception e) {
                activity.runOnUiThread(new ShareFailedToastRunnable(activity));
                return;
            }

            Log.i("FB", " urltopostfrmserveer :" + activity.facebookUrl + ": messagefrmserver :" + activity.facebookMessage + ":");
            // Reaching this check means both markers were found. The link is saved in shareUrl,
            // and the message alone becomes the text of a plain-text SEND intent offered through a
            // chooser titled "Share using".
            if(activity.facebookUrl != null) {
                activity.shareUrl = activity.facebookUrl;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", activity.facebookMessage);
                intent.setType("text/plain");
                activity.startActivity(Intent.createChooser(intent, "Share using"));
                activity.dismissProgress();
                return;
            }

            activity.runOnUiThread(new ShareFailedToastRunnable(activity));
        }
        catch(Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShareFailedToastRunnable(activity));
            activity.dismissProgress();
        }
    }

    /**
     * Shows the banner only when the parsed ad has a media URL. The image is loaded without cache
     * or loader spinner at alpha 190 of 255. The impressions and the "show" tracking URL are
     * reported as soon as loading starts. The response is expected to contain a "show" tracking
     * event, and a click on the image is handled by OpenLinkClickListener.
     */
    static void showBannerAd(MainActivity activity) {
        if(activity.adResponse.mediaUrl != null) {
            activity.bannerView = (LinearLayout)activity.findViewById(com.zalmevex.aptv.R.id.banneradView);
            ImageView bannerImage = (ImageView)activity.findViewById(com.zalmevex.aptv.R.id.addimage);
            bannerImage.setAlpha(190);
            LazyLoader imageLoader = new LazyLoader(activity.context);
            ImageRequest imageRequest = new ImageRequest();
            if(activity.adResponse.mediaUrl != null) {
                String mediaUrl = activity.adResponse.mediaUrl;
                imageRequest.useCache = false;
                imageRequest.showLoader = false;
                imageRequest.url = mediaUrl;
                imageRequest.imageView = bannerImage;
                imageLoader.loadImage(imageRequest);
                AdResponse.sendImpressions(activity.adResponse.impressions, activity.context);
                AdResponse.sendTrackingUrl(((TrackingEvent)activity.adResponse.trackingEvents.get("show")).url, activity.context);
                bannerImage.setOnClickListener(new OpenLinkClickListener(activity));
            }
        }
    }

    /**
     * Starts an EPG fetch, then queues message 2 on the delayed handler after epgIntervalMillis
     * (fifteen minutes by default). The handler can then trigger the next round.
     */
    public final void scheduleEpgRefresh() {
        this.epgFetcher.fetch(new EpgFetchCallback(this));
        this.delayedHandler.sendEmptyMessageDelayed(2, this.epgIntervalMillis);
    }

	/**
	 * Called when a tab is chosen. It closes the settings overlay and the search bar, brings back
	 * the more-options button and clears the search text. It then shows the chosen tab through the
	 * usual pause, load and resume sequence.
	 */
	@Override
    public final void onIndexChanged(int index) {
        this.settingsShown = false;
        this.searchExpandedLayout.setVisibility(View.GONE);
        this.settingsExpandedLayout.setVisibility(View.GONE);
        moreOptionsButton.setVisibility(View.VISIBLE);
        this.clearSearch();
        this.currentIndex = index;
        this.showCurrentService();
    }

	/**
	 * Installs intercepting touch listeners on the content scroll view and on the given view.
	 * clearTouchListeners undoes both.
	 */
	@Override
    public final void setTouchTarget(View view) {
        this.touchView = view;
        this.contentScroll.setOnTouchListener(new InterceptReleaseTouchListener(this));
        this.touchView.setOnTouchListener(new InterceptLockTouchListener(this));
    }

	/**
	 * Without an anchor, the popup spans the content container's width and takes the height from
	 * Common.getScreenHeight() minus the alert extra height and the title bar height, hanging under
	 * the tab row. With an anchor, it wraps its content.
	 */
	@Override
    public final void showPopup(View contentView, View anchor) {
        // Falls back to the tab row as the anchor. When the tab row is hidden, the dummy view is
        // used instead, even if an anchor was passed.
        View anchorView = anchor == null ? this.tabRow : anchor;

        if(anchor == null) {
            this.popupWindow = new PopupWindow(contentView, this.contentContainer.getLayoutParams().width, Common.getScreenHeight() - (((int)this.getResources().getDimension(com.zalmevex.aptv.R.dimen.alrtextraheight)) + ((int)this.getResources().getDimension(com.zalmevex.aptv.R.dimen.titlebarheight))), true);
        }
        else {
            this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Every popup is tracked so dismissPopups can close those that popupWindow no longer
        // references. The empty BitmapDrawable background goes with outside-touchable so that
        // touches outside the popup dismiss it.
        this.popupWindows.add(this.popupWindow);
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if(this.tabRow.getVisibility() == View.VISIBLE) {
            this.popupWindow.showAsDropDown(anchorView);
        }
        else {
        	View dummyview = this.findViewById(com.zalmevex.aptv.R.id.dummyview);
        	this.popupWindow.showAsDropDown(dummyview);
        }
    }

	/**
	 * Shows search results in the carousel tab; every other view type does nothing. It moves
	 * currentIndex to the first carousel tab, pauses the active fragment, shows the loading view
	 * and resumes the carousel. It sets the session service type to "0" and passes the results to
	 * the carousel's onSearchResults. The carousel is expected to exist, since its fragment is
	 * cast without a check.
	 */
	@Override
    public final void showContent(Common.ViewType viewType, List searchData, List serviceData, int index, ScreenProperties screenProperties, AccessInfoData abstractData) {
        switch(viewType) {
            case Carousel: {
                this.findCarouselFragment();
                this.tabRow.disableFocus();
                // The iterator only tests whether services is non-empty. If it is, the carousel
                // tab is focused; if it is empty, focusTab receives -1.
                if(index != -1) {
                    Iterator iterator = this.services.iterator();

                    int tabIndex = -1;
                    if(iterator.hasNext()) {
                        int serviceType = ((ServiceItem)iterator.next()).serviceType;
                        tabIndex = this.currentIndex;
                    }
                    this.tabRow.focusTab(tabIndex, true);
                }

                if (this.fragmentAt(this.activeIndex) != null) {
                    this.fragmentAt(this.activeIndex).onPause();
                }

                try {
                    this.removeContentView(this.contentContainer.getChildAt(0));
                }
                catch(Exception e) {
                    this.contentContainer.removeAllViews();
                }

                this.contentContainer.addView(this.loadingView);
                new StateData().setServiceType(((ServiceItem)this.services.get(this.currentIndex)).serviceType + "");
                this.fragmentAt(this.currentIndex).onResume();
                SessionData.getInstance().serviceType = "0";
                ((CarouselFragment)this.fragmentAt(this.currentIndex)).onSearchResults(searchData, serviceData, screenProperties, abstractData);
                this.activeIndex = this.currentIndex;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Replaces every '%' in the filter with '@' before searching, so "50%" becomes "50@". Both
     * result structures are cleared first, and the database search reports back through
     * SearchCallback.
     */
    public final void searchServices(String filter) {
        String filterStr = filter;
        if(filter != null) {
            filterStr = filter.replaceAll("%", "@");
        }

        this.sortedServices.clear();
        this.serviceNameMap.clear();
        new DatabaseHelper(this).search(filterStr, new SearchCallback(this));
    }

    /**
     * Shows a single-button alert that reuses the version-update layout with the cancel button
     * hidden. shouldExit is passed to the OK listener. Errors building the dialog are printed and
     * swallowed.
     */
    public final void showAlert(String title, String info, boolean shouldExit) {
        try {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setContentView(com.zalmevex.aptv.R.layout.versionupdate);
            Button yesButton = (Button)dialog.findViewById(com.zalmevex.aptv.R.id.okButton);
            Button noButton = (Button)dialog.findViewById(com.zalmevex.aptv.R.id.cancelButton);
            yesButton.setText(this.getString(com.zalmevex.aptv.R.string.AccountEnquiryYesButton));
            noButton.setVisibility(View.GONE);
            TextView titleView = (TextView)dialog.findViewById(com.zalmevex.aptv.R.id.titletext);
            titleView.setText(title);
            TextView messageView = (TextView)dialog.findViewById(com.zalmevex.aptv.R.id.tipText);
            messageView.setText(info);
            yesButton.setOnClickListener(new DialogOkClickListener(this, dialog, shouldExit));
            dialog.show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Closes only the latest popup and removes it from the tracked list. Older popups stay open
	 * until dismissPopups runs.
	 */
	@Override
    public final void hidePopup() {
        if(this.popupWindow != null) {
            this.popupWindows.remove(popupWindow);
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

	/**
	 * Fragments call this when loading ends. The loading view is removed; an index of -1 shows the
	 * error view, and any other index shows the current tab's root view. An addView failure, such
	 * as a view that already has a parent, is printed and swallowed.
	 */
	@Override
    public final void showContentView(int index) {
        this.clearSearch();
        this.contentContainer.removeView(this.loadingView);
        if(index == -1) {
            this.contentContainer.addView(this.errorView);
        }
        else {
            View rootView = this.fragmentAt(this.currentIndex).rootView;
            try {
                this.contentContainer.addView(rootView);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the content area to the settings overlay. It records previousIndex so handleBack
     * can return to the tab, and it creates one SettingsFragment that later calls reuse. Each
     * section becomes a list of maps with the keys groupname, itemname, itemimage, subgroupname
     * and itemIndex. Example: Help yields four items numbered "0" to "3". The packs section
     * finishes asynchronously and returns early, and any other label that matches no section
     * yields an empty list.
     */
    public final void openSettingsPage(String label) {
        this.hidePopup();
        // Drops the field reference only. The recommendation fragment is still held in
        // tabFragments.
        this.recommendationFragment = null;
        this.settingsShown = true;
        this.moreOptionsButton.setVisibility(View.GONE);
        this.settingsExpandedLayout.setVisibility(View.VISIBLE);
        this.previousIndex = this.currentIndex;
        this.tabRow.disableFocus();
        this.contentContainer.removeAllViews();
        if(this.settingsView == null) {
            this.settingsView = new SettingsFragment(this);
            this.settingsView.viewListener = this;
        }

        // The container was just cleared, so the loading view is its only child until the section
        // view replaces it below.
        this.contentContainer.addView(this.loadingView);
        StateData stateData = new StateData();
        this.settingsView.onResume();
        this.settingsView.onStateChanged(stateData);
        List listofItems = new ArrayList();
        // The packs section shows the wait dialog, puts a subscription-code item first when the
        // cached "promoSubsciption" value is "Enabled", and then reads the PURCHASE_ITEM table in
        // the background. PackListCallback receives the helper and the list built so far.
        if(label.equalsIgnoreCase(Common.packagesLabel)) {
            this.settingsTitleText.setText("Packs");
            this.showWaitDialog();
            String promoSubscription = (String)SessionData.getInstance().cache.get("promoSubsciption");
            this.itemIndex = 0;
            if(promoSubscription != null && promoSubscription.equalsIgnoreCase("Enabled")) {
                HashMap itemMap = new HashMap();
                itemMap.put("groupname", Common.packagesLabel);
                itemMap.put("issubscribed", "false");
                itemMap.put("subgroupname", "Subscription Code");
                itemMap.put("itemimage", Common.promocodeLabel);
                itemMap.put("itemIndex", this.itemIndex + "");
                ++this.itemIndex;
                listofItems.add(itemMap);
            }

            DatabaseHelper dbHelper = new DatabaseHelper(this);
            List fieldsList = new ArrayList();
            fieldsList.add("PURCHASEITEM_ID_NAME");
            fieldsList.add("IMAGEURL");
            fieldsList.add("COMBOPACK");
            fieldsList.add("PURCHASEITEM_NAME");
            fieldsList.add("PITEM_CLOSED");
            dbHelper.queryAsync("PURCHASE_ITEM", null, null, fieldsList, new PackListCallback(this, dbHelper, listofItems));
            return;
        }

        if(label.equalsIgnoreCase(Common.settingsLabel)) {
            this.settingsTitleText.setText("Settings");
            this.itemIndex = 0;
            HashMap languageItem = new HashMap();
            HashMap qualityItem = new HashMap();
            HashMap notificationsItem = new HashMap();
            languageItem.put("groupname", "Settings");
            languageItem.put("itemname", Common.languageLabel);
            languageItem.put("itemimage", Common.languageLabel);
            languageItem.put("subgroupname", "Settings");
            languageItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(languageItem);
            qualityItem.put("groupname", "Settings");
            qualityItem.put("itemname", Common.videoQualityLabel);
            qualityItem.put("itemimage", Common.videoQualityLabel);
            qualityItem.put("subgroupname", "Settings");
            qualityItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(qualityItem);
            notificationsItem.put("groupname", "Settings");
            notificationsItem.put("itemname", Common.notificationsLabel);
            notificationsItem.put("itemimage", Common.notificationsLabel);
            notificationsItem.put("subgroupname", "Settings");
            notificationsItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(notificationsItem);
        }
        else if(label.equalsIgnoreCase(Common.helpLabel)) {
            this.settingsTitleText.setText("Help");
            this.itemIndex = 0;
            HashMap indicatorsItem = new HashMap();
            HashMap apnItem = new HashMap();
            HashMap faqItem = new HashMap();
            HashMap privacyItem = new HashMap();
            indicatorsItem.put("groupname", Common.helpLabel);
            indicatorsItem.put("itemname", Common.indicatorsLabel);
            indicatorsItem.put("itemimage", Common.indicatorsLabel);
            indicatorsItem.put("subgroupname", "Settings");
            indicatorsItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(indicatorsItem);
            apnItem.put("groupname", Common.helpLabel);
            apnItem.put("itemname", Common.apnSettingsLabel);
            apnItem.put("itemimage", Common.apnSettingsLabel);
            apnItem.put("subgroupname", "Settings");
            apnItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(apnItem);
            faqItem.put("groupname", Common.helpLabel);
            faqItem.put("itemname", Common.faqsLabel);
            faqItem.put("itemimage", Common.faqsLabel);
            faqItem.put("subgroupname", "Settings");
            faqItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(faqItem);
            privacyItem.put("groupname", Common.helpLabel);
            privacyItem.put("itemname", Common.privacyPolicyLabel);
            privacyItem.put("itemimage", Common.privacyPolicyLabel);
            privacyItem.put("subgroupname", "Settings");
            privacyItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(privacyItem);
        }
        else if(label.equalsIgnoreCase(Common.contactUsLabel)) {
            this.settingsTitleText.setText("Contact Us");
            this.itemIndex = 0;
            HashMap contactDetailsItem = new HashMap();
            HashMap feedbackItem = new HashMap();
            contactDetailsItem.put("groupname", Common.contactUsLabel);
            contactDetailsItem.put("itemname", Common.contactDetailsLabel);
            contactDetailsItem.put("itemimage", Common.contactDetailsLabel);
            contactDetailsItem.put("subgroupname", "Settings");
            contactDetailsItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(contactDetailsItem);
            feedbackItem.put("groupname", Common.contactUsLabel);
            feedbackItem.put("itemname", Common.feedbackLabel);
            feedbackItem.put("itemimage", Common.feedbackLabel);
            feedbackItem.put("subgroupname", "Settings");
            feedbackItem.put("itemIndex", this.itemIndex + "");
            ++this.itemIndex;
            listofItems.add(feedbackItem);
        }
        else if(label.equalsIgnoreCase(Common.aboutUsLabel)) {
            this.settingsTitleText.setText("About");
            HashMap aboutUsItem = new HashMap();
            aboutUsItem.put("groupname", Common.aboutUsLabel);
            PackageInfo packageInfo = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), PackageManager.GET_META_DATA);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // The About item is added only when the package info could be read. Otherwise the
            // section is empty.
            if(packageInfo != null) {
                try {
                    applicationInfo = MainActivity.this.getPackageManager().getApplicationInfo(MainActivity.this.getPackageName(), 0);
                }
                catch(PackageManager.NameNotFoundException ignoreException) {

                }

                this.itemIndex = 0;
                if(applicationInfo != null) {
                    MainActivity.this.getPackageManager().getApplicationLabel(applicationInfo);
                }

                aboutUsItem.put("itemname", Common.aboutUsLabel);
                aboutUsItem.put("itemimage", Common.aboutUsLabel);
                aboutUsItem.put("subgroupname", "Settings");
                aboutUsItem.put("itemIndex", this.itemIndex + "");
                ++this.itemIndex;
                listofItems.add(aboutUsItem);
            }
        }

        // Wraps the items for the settings fragment, then replaces the loading view with the
        // fragment's root view.
        SettingsCarouselData settingsCarouselData = new SettingsCarouselData(listofItems);
        this.settingsView.setSection(settingsCarouselData, label);
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(this.settingsView.rootView);
    }

    /**
     * The standard tab switch. It focuses the tab, pauses the previously active fragment, puts the
     * loading view in place of child 0, resumes the current fragment and sets the session service
     * type. onStateChanged follows, and the fragment later calls showContentView to swap out the
     * loading view. Any failure, such as a currentIndex past the end of services, is shown as a
     * toast holding the exception message.
     */
    public final void showCurrentService() {
        try {
            this.tabRow.focusTab(this.currentIndex, true);
            if (this.fragmentAt(this.activeIndex) != null) {
                this.fragmentAt(this.activeIndex).onPause();
            }

            try {
                this.removeContentView(this.contentContainer.getChildAt(0));
            }
            catch(Exception e) {
                this.contentContainer.removeAllViews();
            }

            // Cancels any countdown running in Common before the new tab starts loading.
            Common.cancelCountdown();
            this.contentContainer.addView(this.loadingView);
            StateData stateData = new StateData();
            stateData.setServiceType(((ServiceItem)this.services.get(this.currentIndex)).serviceType + "");
            this.fragmentAt(this.currentIndex).onResume();
            if(SessionData.getInstance().debug) {
                Log.d("SN", "ServiceType:" + stateData.getId() + "*");
            }

            SessionData.getInstance().serviceType = stateData.getId();
            this.fragmentAt(this.currentIndex).onStateChanged(stateData);
            // activeIndex is updated last, so an exception earlier in this method leaves the old
            // tab recorded as active.
            this.activeIndex = this.currentIndex;
        }
        catch(Exception e) {
            Toast.makeText(this, e.getLocalizedMessage() + "", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

	/**
	 * Closes any earlier wait dialog first, so no more than one is open at a time. The new one is
	 * indeterminate and not cancelable, and errors from showing it are ignored.
	 */
	@Override
    public final void showWaitDialog() {
        try {
            if(this.waitDialog != null) {
                this.waitDialog.dismiss();
            }

            this.waitDialog = ProgressDialog.show(this, "", "Please wait...", true, false);
        }
        catch(Exception ignoreException) {
            
        }
    }

	/**
	 * Closes the wait dialog if one exists and ignores errors. The field keeps its reference.
	 */
	@Override
    public final void hideWaitDialog() {
        try {
            if(this.waitDialog != null) {
                this.waitDialog.dismiss();
            }
        }
        catch(Exception ignoreException) {
            
        }
    }

	/**
	 * Closes every tracked popup and empties the list. An error part-way through is ignored and
	 * leaves the list uncleared.
	 */
	@Override
    public final void dismissPopups() {
        try {
            Iterator iterator = this.popupWindows.iterator();
            while(iterator.hasNext()) {
                ((PopupWindow)iterator.next()).dismiss();
            }
            this.popupWindows.clear();
        }
        catch(Exception ignoreException) {
            
        }
    }

	/**
	 * Removes the listeners that setTouchTarget installed and forgets the target view.
	 */
	@Override
    public final void clearTouchListeners() {
        this.contentScroll.setOnTouchListener(null);
        if(this.touchView != null) {
            this.touchView.setOnTouchListener(null);
            this.touchView = null;
        }
    }

	/**
	 * Uses the managed-dialog API, so a dialog with this id must have been shown through
	 * showDialog first.
	 */
	@Override
    public final void dismissVersionDialog() {
        this.dismissDialog(this.versionDialogId);
    }

	/**
	 * Back goes first to the settings overlay, then to the search bar, then to an exit
	 * confirmation. Closing settings restores previousIndex. Closing search restores a tab only
	 * when previousIndex was ever set, that is, after settings had been opened.
	 */
	@Override
    public final void handleBack() {
        if(this.settingsExpandedLayout.getVisibility() == View.VISIBLE) {
            this.currentIndex = this.previousIndex;
            this.showCurrentService();
            this.settingsExpandedLayout.setVisibility(View.GONE);
            this.moreOptionsButton.setVisibility(View.VISIBLE);
            return;
        }

        if(this.searchExpandedLayout.getVisibility() == View.VISIBLE) {
            if(this.previousIndex != -1) {
                this.currentIndex = this.previousIndex;
                this.showCurrentService();
            }

            this.searchExpandedLayout.setVisibility(View.GONE);
            return;
        }

        // Builds the exit confirmation from the version-update layout with Yes and No buttons. Yes
        // hands the activity to ExitClickListener, and No dismisses the dialog.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(com.zalmevex.aptv.R.layout.versionupdate);
        Button yesButton = (Button)dialog.findViewById(com.zalmevex.aptv.R.id.okButton);
        Button noButton = (Button)dialog.findViewById(com.zalmevex.aptv.R.id.cancelButton);
        yesButton.setText("Yes");
        noButton.setText("No");
        TextView titleView = (TextView)dialog.findViewById(com.zalmevex.aptv.R.id.titletext);
        titleView.setText("Close");
        TextView messageView = (TextView)dialog.findViewById(com.zalmevex.aptv.R.id.tipText);
        messageView.setText("Are you sure you want to close Streamly mobile TV?");
        yesButton.setOnClickListener(new ExitClickListener(this, this, dialog));
        noButton.setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Routes results to the settings fragment while settings is open, otherwise to the current
     * tab. The framework's onActivityResult is called only in the tab branch, and tab errors are
     * logged and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(this.settingsShown) {
            this.settingsView.onActivityResult(requestCode, resultCode, intent);
        }
        else {
            if(this.currentIndex != -1) {
                try {
                    ((TabFragment)this.tabFragments.get(this.currentIndex)).onActivityResult(requestCode, resultCode, intent);
                }
                catch(Exception e) {
                    Log.i("exceptionmainactivity", "onActivityResult" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Forwards the new orientation to the current tab and logs errors. onCreate locks the activity
     * to portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(this.currentIndex != -1) {
            try {
                ((TabFragment)this.tabFragments.get(this.currentIndex)).onOrientationChanged(newConfig.orientation);
            }
            catch(Exception e) {
                Log.i("exceptionmainactivity", "onConfigurationChanged" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * When creating is set, all setup is skipped and the flag is reset. Otherwise the views are
     * found, the database is opened, the tabs are built and the listeners are wired. Background
     * work starts next: registration, the EPG timer, the banner ad and the receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MainFlow", "oncreate.....mainactivity. flag1:" + MainActivity.creating);
        if(!creating) {
            Log.d("MainFlow", "oncreate.....mainactivity. flag2:" + MainActivity.creating);
            super.onCreate(savedInstanceState);
            this.setContentView(com.zalmevex.aptv.R.layout.main);
            this.context = this;
            LayoutInflater inflater = LayoutInflater.from(((Context)this));
            this.loadingView = inflater.inflate(com.zalmevex.aptv.R.layout.loadingcontentview, null);
            this.errorView = inflater.inflate(com.zalmevex.aptv.R.layout.errorview, null);
            this.tabRow = (TabRow)this.findViewById(com.zalmevex.aptv.R.id.tabrow);
            this.moreOptionsButton = (ImageView)this.findViewById(com.zalmevex.aptv.R.id.applicationmoreoptions);
            this.shareButton = (ImageView)this.findViewById(com.zalmevex.aptv.R.id.applicationsharelogo);
            this.searchButton = (ImageView)this.findViewById(com.zalmevex.aptv.R.id.applicationsearchlogo);
            this.searchBackLayout = (LinearLayout)this.findViewById(com.zalmevex.aptv.R.id.applicationback_search);
            this.searchExpandedLayout = (RelativeLayout)this.findViewById(com.zalmevex.aptv.R.id.searchexpanded);
            this.searchExpandedLayout.setVisibility(View.GONE);
            this.searchText = (EditText)this.findViewById(com.zalmevex.aptv.R.id.searchtext);
            this.searchText.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(com.zalmevex.aptv.R.drawable.androidui_actionbar_search), null, null, null);
            this.searchClearButton = (ImageView)this.findViewById(com.zalmevex.aptv.R.id.searchBoxRight);
            this.searchClearButton.setVisibility(View.INVISIBLE);
            this.settingsExpandedLayout = (RelativeLayout)this.findViewById(com.zalmevex.aptv.R.id.settingsexpanded);
            this.settingsExpandedLayout.setVisibility(View.GONE);
            this.settingsBackLayout = (LinearLayout)this.findViewById(com.zalmevex.aptv.R.id.applicationback_settings);
            this.settingsTitleText = (TextView)this.findViewById(com.zalmevex.aptv.R.id.settingstitle);
            // The database is opened before loadServiceTabs, whose notification path queries the
            // SERVICES table.
            new DatabaseHelper(this).open();
            this.epgFetcher = new EpgFetcher(this);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.contentContainer = (LinearLayout)this.findViewById(com.zalmevex.aptv.R.id.contentView);
            this.contentScroll = (ScrollView)this.findViewById(com.zalmevex.aptv.R.id.contentViewScroll);
            // Must run after tabRow, contentContainer and loadingView are set, because it adds
            // tabs and shows the first tab right away.
            this.loadServiceTabs();
            this.settingsBackLayout.setOnClickListener(new SettingsBackClickListener(this));
            this.searchClearButton.setOnClickListener(new ClearSearchClickListener(this));
            this.moreOptionsButton.setOnClickListener(new MoreOptionsClickListener(this));
            this.shareButton.setOnClickListener(new ShareClickListener(this));
            this.searchBackLayout.setOnClickListener(new SearchBackClickListener(this));
            this.searchButton.setOnClickListener(new SearchButtonClickListener(this));
            this.searchText.setOnClickListener(new SearchClickListener(this));
            this.searchText.addTextChangedListener(new SearchTextWatcher(this));
            this.searchText.setOnEditorActionListener(new SearchEditorListener(this));
            SharedPreferences sharedPreferences = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
            SubscriptionRequest subscriptionRequest = new SubscriptionRequest(this);
            String notificationSetting = sharedPreferences.getString(this.getString(R.string.SettingScreenNotificationSelection), null);
            // Registration counts as done only when the stored selection equals one of these two
            // exact strings, ignoring case. A missing value or any other text sends the
            // registration request.
            boolean registered = notificationSetting != null && (notificationSetting.equalsIgnoreCase("Registraion is Successful") || notificationSetting.equalsIgnoreCase("DeRegistraion is Successful")) ? true : false;
            if(!registered) {
                subscriptionRequest.send(1, false, new SubscriptionRequestCallback(this));
            }

            // The resource is read as minutes. Example: "15" gives 15 × 60 × 1000 = 900000 ms.
            this.epgIntervalMillis = Common.parseIntOrDefault(this.getString(R.string.fetchepginterval)) * 60 * 1000;
            // The first EPG message is sent one second after creation, and later rounds use
            // epgIntervalMillis.
            this.delayedHandler.sendEmptyMessageDelayed(2, 1000);
            // With a notification question cached, the decoded answer is shown as a long toast.
            // The toast is a 200 × 200 black text view with white 24-size text, placed 100 px
            // above the bottom, and it uses an asset font when the cached font name is longer than
            // one character.
            if(SessionData.getInstance().cache.get("notificationquestion") != null) {
                String fontName = (String)SessionData.getInstance().cache.get("notificationlanguage");
                Log.d("Notification", "language" + fontName);
                try {
                    ApplicationInfo applicationInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
                    appIcon = applicationInfo.icon;
                    appLabel = "" + this.getApplicationContext().getPackageManager().getApplicationLabel(applicationInfo);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                TextHelper.decodeText("" + SessionData.getInstance().cache.get("notificationquestion"));
                String answerText = TextHelper.decodeText("" + SessionData.getInstance().cache.get("notificationanswer"));
                if(fontName != null) {
                    if(fontName.length() > 1) {
                        Typeface.createFromAsset(this.getApplicationContext().getAssets(), fontName);
                    }
                }

                String ansLabel = " Ans: " + answerText;
                TextView answerTextView = new TextView(this);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(200, 200);
                linearLayoutParams.gravity = Gravity.BOTTOM;
                linearLayoutParams.setMargins(0, 5, 0, 100);
                answerTextView.setLayoutParams(linearLayoutParams);
                answerTextView.setTextSize(24);
                answerTextView.setTextColor(Color.WHITE);
                answerTextView.setBackgroundColor(Color.parseColor("#000000"));
                answerTextView.setText(ansLabel);
                if(fontName != null) {
                    if(fontName.length() > 1) {
                        Typeface typeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(), fontName);
                        if(typeface != null) {
                            answerTextView.setTypeface(typeface);
                        }
                    }
                }

                Toast toast = new Toast(this);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(answerTextView);
                toast.show();
            }

            // The promo dialog opens only when the cached promo message is longer than two
            // characters and a title exists. onCreateDialog then builds it from the same cached
            // message.
            PromoData promoData = (PromoData)SessionData.getInstance().cache.get("promoData");
            if(promoData != null) {
                if(promoData.promoMessage != null) {
                    if(promoData.promoMessage.length() > 2) {
                        if(promoData.promoTitle != null) {
                            this.showDialog(this.promoDialogId);
                        }
                    }
                }
            }

            // Requests the banner ad from the ad server's BannerAdRequest action only when banner
            // ads are enabled. BannerAdCallback receives the reply together with the connection.
            if(SessionData.getInstance().bannerAdsEnabled) {
                String adServerIp = this.getString(R.string.adip);
                String adUrl = "http://" + adServerIp + "/APTV3_ADSERVER/BannerAdRequest.action?op=1";
                if(SessionData.getInstance().debug) {
                    Log.d("banner", "adUrl:" + adUrl);
                }

                EngineConnection bannerImageTask = new EngineConnection(this.context);
                bannerImageTask.load(adUrl, new BannerAdCallback(this, bannerImageTask));
            }

            this.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            // The wifi prompt exists only when the approach resource is "wifi". onDestroy uses the
            // same test before unregistering it.
            if(this.getString(R.string.approach).equalsIgnoreCase("wifi")) {
                this.wifiPrompt = new WifiPrompt(this);
                this.wifiPrompt.registerReceiver();
            }
        }else {
            MainActivity.creating = false;
        }
    }

    /**
     * Builds managed dialogs by id. The version dialog gets the movies fragment, and the promo
     * dialog reads its text from the cached promo data, which must be present. Other ids go to the
     * framework.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        if(dialogId == this.versionDialogId) {
            dialog = new VersionDialog(this);
            ((VersionDialog)dialog).setMoviesView(this.moviesFragment);
        }
        else if(dialogId == this.promoDialogId) {
            dialog = new PromoDialog(this);
            ((PromoDialog)dialog).setPromoText(((PromoData)SessionData.getInstance().cache.get("promoData")).promoMessage);
            ((PromoDialog)dialog).prepare();
        }
        else {
            dialog = super.onCreateDialog(dialogId);
        }
        return dialog;
    }

    /**
     * Unregisters the wifi prompt under the same "wifi" test that created it.
     */
    @Override
    protected void onDestroy() {
        if(this.getString(R.string.approach).equalsIgnoreCase("wifi")) {
            this.wifiPrompt.unregisterReceiver();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back calls reload on the current tab, guarded by currentIndex and a try that logs
        // errors. Every other key falls through to the framework.
        boolean keyDown;
        // the back key is always consumed and handed to the current tab
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(this.currentIndex != -1) {
                try {
                    ((TabFragment)this.tabFragments.get(this.currentIndex)).reload();
                }
                catch(Exception e) {
                    Log.i("exceptionmainactivity", "keydown" + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
            keyDown = true;
        }
        else {
            keyDown = super.onKeyDown(keyCode, keyEvent);
        }

        return keyDown;
    }

    /**
     * Calls the current tab's onStart hook, but only when an index is set and at least one tab
     * exists. Errors are logged and swallowed.
     */
    @Override
    protected void onPause() {
        if(this.currentIndex != -1) {
            try {
                if(this.tabFragments != null) {
                    if(this.tabFragments.size() > 0) {
                        ((TabFragment)this.tabFragments.get(this.currentIndex)).onStart();
                    }
                }
            }
            catch(Exception e) {
                Log.i("exceptionmainactivity", "onPause" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        super.onPause();
    }

    /**
     * With airplane mode on, shows the network error alert with exit enabled. Otherwise, when an
     * index is set, it calls the current tab's onStop hook, or shows the same alert when no tabs
     * were built. Errors are logged, and the framework's onResume is called last in every case.
     */
    @Override
    protected void onResume() {

        Log.i("MainFlow", "onResume mCurrentIndex####  :" + this.currentIndex + "  isAirplaneModeOn:" + MainActivity.isAirplaneModeOn(this.context));
        MainActivity.pendingResume = false;
        if(MainActivity.isAirplaneModeOn(this.context)) {
            String title = ((MainActivity)this.context).getString(R.string.NetworkError);
            String message = ((MainActivity)this.context).getString(R.string.RequestResponseMsg2);
            ((MainActivity)this.context).getString(R.string.oktest);
            this.showAlert(title, message, true);
        }
        else if(this.currentIndex != -1) {
            try {
                if(this.tabFragments != null && this.tabFragments.size() > 0) {
                    ((TabFragment)this.tabFragments.get(this.currentIndex)).onStop();
                }
                else if(this.tabFragments.isEmpty() || this.tabFragments == null) {
                    String title = ((MainActivity)this.context).getString(R.string.NetworkError);
                    String message = ((MainActivity)this.context).getString(R.string.RequestResponseMsg2);
                    ((MainActivity)this.context).getString(R.string.oktest);
                    this.showAlert(title, message, true);
                }
            }
            catch(Exception e) {
                Log.i("exceptionmainactivity", "onResume" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        super.onResume();
    }

}
