/*
 * A tab fragment that lays out up to three horizontal content sections and runs the subscribe and
 * play flows. onStateChanged leads to fetchContent, whose ContentListCallback2 fills the counters
 * and calls renderSections, which builds each item through buildItemView. subscribe opens a web
 * view with request code 1000. onActivityResult then starts an account enquiry whose callbacks may
 * play or refetch selectedItem once pendingServiceId appears among the subscriptions. The live
 * banner alternates two frames through a Timer that is stopped on pause and on resume.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.core.model.Program;
import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.BannerImageLoader;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.adapter.ContentAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselAdapter;
import com.symetia.data.CarouselData;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public final class IplFragment extends TabFragment
{

    /**
     * Header of section 1, taken from the service name of the last item placed in that section.
     */
    private String sectionTitle;
    private LinearLayout sectionContainer = null;
    public ContentAdapter adapter = null;
    private boolean viewsCached = false;
    private String currentState = new String();
    private String lastState = new String();
    /**
     * Set to the whole list's CarouselData by ContentListCallback2, then replaced in
     * renderSections by the first section-0 item with moreVideos "1". Its free flag controls the
     * subscribe button.
     */
    CarouselData featuredItem = null;
    View.OnClickListener primaryClickListener = null;
    View.OnClickListener secondaryClickListener = null;
    private View.OnClickListener fallbackClickListener = null;
    private boolean reloadRequired = false;
    HashMap genreMap = new HashMap();
    HashMap contentIndex = new HashMap();
    List contentList = null;
    List freeItems = new ArrayList();
    private List unusedList = new ArrayList();
    /**
     * When true, AccountEnquiryCallback2 enables Wi-Fi before applying the account response.
     */
    public boolean accountPending = false;
    /**
     * Item to play or refetch once an account response lists pendingServiceId among its
     * subscriptions.
     */
    public CarouselData selectedItem;
    /**
     * Item views per section, keyed by the section index as a string, such as "1".
     */
    private HashMap sectionViews = new HashMap();
    /**
     * The three counters are filled by ContentListCallback2 from FLAG1 and FLAG2. When
     * regularCount, subscribedCount or secondaryCount is zero, renderSections skips section 1, 0
     * or 2 respectively.
     */
    int regularCount = 0;
    int subscribedCount = 0;
    int secondaryCount = 0;
    /**
     * Shared by every item view and by each section's subscribe button.
     */
    private View.OnClickListener itemClickListener = new CarouselClickListener(this);
    /**
     * The recommendation layout is inflated once here, and renderSections adds every section to
     * its mainLayout container.
     */
    public IplFragment(Context context)
    {
        super(context);
        rootView = inflater.inflate(R.layout.recommendation, null);
        sectionContainer = (LinearLayout)rootView.findViewById(R.id.mainLayout);
        primaryClickListener = new PackClickListener2(this);
        secondaryClickListener = new PackInfoClickListener(this);
    }

    // Section 1 uses the two-frame banner layout, the other sections the regular item layout
    private View buildItemView(int i, int j, List list)
    {
        View view;
        // Items named dummy and items in the My Favourites genre get no view and return null,
        // which renderSections leaves out.
        if(!((CarouselData)list.get(j)).serviceName.equalsIgnoreCase("dummy") && (((CarouselData)list.get(j)).genre == null || !((CarouselData)list.get(j)).genre.equalsIgnoreCase("My Favourites")))
        {
            // The section's view list is created on first use, and each newly inflated view is
            // appended to it.
            List list1 = (List)sectionViews.get((new StringBuilder()).append("").append(i).toString());
            if(list1 == null)
            {
                list1 = new ArrayList();
                sectionViews.put((new StringBuilder()).append("").append(i).toString(), list1);
            }
            ViewHolder k;
            // When viewsCached is set, the view at position j of the stored section list is
            // reused, so that list must hold at least j+1 views.
            if(!viewsCached)
            {
                k = new ViewHolder();
                if(i == 1)
                    view = inflater.inflate(R.layout.recommended_ipl_live, null);
                else
                    view = inflater.inflate(R.layout.recomendeditem, null);
                k.icon = (ImageView)view.findViewById(R.id.channelicon);
                k.bottomText = (TextView)view.findViewById(R.id.bottomText);
                k.topText = (TextView)view.findViewById(R.id.topText);
                k.channelName = (TextView)view.findViewById(R.id.channelname);
                k.channelPreview = (ImageView)view.findViewById(R.id.channelpreview);
                k.leftIcon = (ImageView)view.findViewById(R.id.leftIcon);
                k.rightIcon = (ImageView)view.findViewById(R.id.rightIcon);
                k.rightIcon.setVisibility(View.GONE);
                view.setTag(k);
                list1.add(view);
            } else
            {
                view = (View)list1.get(j);
                k = (ViewHolder)view.getTag();
            }
            k.item = (CarouselAdapter)list.get(j);
            // The id is the item's position j in the full item list, not its position within the
            // section.
            view.setId(j);
            view.setOnClickListener(itemClickListener);
            CarouselData carouseldata = (CarouselData)list.get(j);
            k.topText.setVisibility(View.VISIBLE);
            k.topText.setVisibility(View.INVISIBLE);
            k.leftIcon.setVisibility(View.VISIBLE);
            // The free badge takes precedence over the subscribed badge, and a subscribedIcon of
            // -1 means no badge at all.
            if(carouseldata.free)
                k.leftIcon.setImageResource(R.drawable.icon_free);
            else
            if(carouseldata.subscribedIcon != -1)
                k.leftIcon.setImageResource(R.drawable.icon_subscribed);
            else
                k.leftIcon.setVisibility(View.GONE);
            List list2 = (List)SessionData.getInstance().getEpgMap().get(carouseldata.contentName);
            if(list2 != null && list2.size() > 1)
            {
                String s = ((Program)list2.get(0)).title;
            }
            if(carouseldata.serviceName != null)
                k.bottomText.setText(carouseldata.serviceName);
            // serviceTypeId must be the text "null" or an integer, and "null" stops the check
            // before parseInt runs. Example: "3" shows the genre line, while "1" leaves the line
            // as inflated.
            if(!carouseldata.serviceTypeId.equalsIgnoreCase("null") && Integer.parseInt(carouseldata.serviceTypeId) != 1)
            {
                k.channelName.setVisibility(View.VISIBLE);
                k.channelName.setText(carouseldata.genre);
            }
            k.topText.setVisibility(View.GONE);
            // Images load only for newly inflated views.
            if(!viewsCached)
            {
                LazyLoader b1 = new LazyLoader(context);
                ImageRequest obj = new ImageRequest();
                obj.defaultImage = R.drawable.default_vodafone;
                String s1 = carouseldata.pictureUri;
                // A config value of "true" for the current serviceType selects snapshot URLs.
                if(SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null && SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType).equalsIgnoreCase("true"))
                {
                    // Snapshot images are used instead of the picture itself
                    if(carouseldata.pictureUri != null && !carouseldata.pictureUri.equalsIgnoreCase("NA"))
                        s1 = carouseldata.pictureUri;
                    String s3;
                    try
                    {
                        // Network type 2 selects the true variant of the snapshot URL, whose
                        // extension is then changed to Common.imageExtension. Any exception falls
                        // back to the raw pictureUri.
                        s3 = Common.changeFileExtension(EngineUtils.getNetworkType(context) == 2 ? Common.getSnapshotUrl(s1, "SnapShot", true) : Common.getSnapshotUrl(s1, "SnapShot", false), Common.imageExtension);
                    }
                    catch(Exception exception3)
                    {
                        s3 = carouseldata.pictureUri;
                        exception3.printStackTrace();
                    }
                    obj.url = s3;
                    obj.useCache = true;
                } else
                {
                    // If building the density URL throws, s1 keeps the raw pictureUri.
                    int l = EngineUtils.getNetworkType(context);
                    try
                    {
                        if(l == 2)
                            s1 = Common.getDensityUrl(carouseldata.pictureUri, true);
                        else
                            s1 = Common.getDensityUrl(carouseldata.pictureUri, false);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    obj.url = s1;
                    obj.useCache = true;
                }
                obj.fitToView = true;
                if(carouseldata.serviceTypeId.equals("4") || carouseldata.moreVideos.equalsIgnoreCase("1"))
                    obj.fitToView = true;
                // Sections 0 and 2 load the preview into channelPreview, plus a density icon
                // unless the item is type "4" or has moreVideos "1". Section 1 loads two banner
                // frames instead.
                if(i != 1)
                {
                    obj.imageView = k.channelPreview;
                    b1.load(obj);
                    if(!carouseldata.serviceTypeId.equals("4") && !carouseldata.moreVideos.equalsIgnoreCase("1"))
                    {
                        LazyLoader b2 = new LazyLoader(context);
                        ImageRequest c3 = new ImageRequest();
                        c3.defaultImage = R.drawable.default_vodafone;
                        c3.useCache = true;
                        int j1 = EngineUtils.getNetworkType(context);
                        String s8 = carouseldata.pictureUri;
                        try
                        {
                            s8 = j1 == 2 ? Common.getDensityUrl(carouseldata.pictureUri, true) : Common.getDensityUrl(carouseldata.pictureUri, false);
                        }
                        catch(Exception exception4)
                        {
                            exception4.printStackTrace();
                        }
                        c3.url = s8;
                        c3.imageView = k.icon;
                        b2.load(c3);
                    } else
                    {
                        k.icon.setVisibility(View.GONE);
                    }
                } else
                {
                    bannerUrls.clear();
                    k.channelPreview2 = (ImageView)view.findViewById(R.id.channelpreview2);
                    // Each section-1 build overwrites both banner fields, so BannerToggleRunnable
                    // toggles only the frames of the last live item built.
                    banner1View = k.channelPreview;
                    banner2View = k.channelPreview2;
                    BannerImageLoader f1 = new BannerImageLoader(context);
                    ImageRequest c1 = new ImageRequest();
                    c1.useCache = true;
                    int i1 = EngineUtils.getNetworkType(context);
                    String s6 = carouseldata.pictureUri;
                    try
                    {
                        if(i1 == 2)
                            s6 = Common.getDensityUrl(carouseldata.pictureUri, true);
                        else
                            s6 = Common.getDensityUrl(carouseldata.pictureUri, false);
                        // The file name is swapped for the first frame, for example
                        // .../live/pic.jpg becomes .../live/bannerframe1.jpg. If getDensityUrl
                        // throws, s6 stays the unmodified pictureUri.
                        s6 = s6.replace(Uri.parse(s6).getLastPathSegment(), "bannerframe1.jpg");
                        if(SessionData.getInstance().debug)
                            Log.d("IPL", (new StringBuilder()).append("Banner1 image url:").append(s6).toString());
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                    c1.url = s6;
                    c1.imageView = banner1View;
                    f1.load(c1);
                    BannerImageLoader f2 = new BannerImageLoader(context);
                    ImageRequest c2 = new ImageRequest();
                    c2.useCache = true;
                    String s7 = carouseldata.pictureUri;
                    try
                    {
                        if(i1 == 2)
                            s7 = Common.getDensityUrl(carouseldata.pictureUri, true);
                        else
                            s7 = Common.getDensityUrl(carouseldata.pictureUri, false);
                        // The same swap produces the second frame, which the toggle alternates
                        // with the first.
                        s7 = s7.replace(Uri.parse(s7).getLastPathSegment(), "bannerframe2.jpg");
                        if(SessionData.getInstance().debug)
                            Log.d("IPL", (new StringBuilder()).append("Banner2 image url:").append(s7).toString());
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    c2.url = s7;
                    c2.imageView = banner2View;
                    f2.load(c2);
                    try
                    {
                        // Fires at once, then every 2000 ms. Each build stops the earlier Timer
                        // before making a new one.
                        stopBannerTimer();
                        bannerTimer = new Timer();
                        bannerTimer.schedule(new BannerTimerTask(this), 0L, 2000L);
                    }
                    catch(Exception exception2)
                    {
                        exception2.printStackTrace();
                    }
                }
            }
        } else
        {
            view = null;
        }
        return view;
    }

    /**
     * Picks the access entry whose bandwidth matches s, ignoring case, and opens it. When s1 is
     * "1" the scorecard web view gets a URL built from the entry; any other s1 hands the raw
     * access URL to an ACTION_VIEW intent.
     */
    final void playService(List list, String s, String s1)
    {
        // This empty entry is used when nothing matches, and with several matches the loop keeps
        // the last one.
        AccessInfoData accessinfodata = new AccessInfoData();
        for(AccessInfoData accessinfodata1 : (List<AccessInfoData>)list)
        {
            if(accessinfodata1.accessBandwidth != null && accessinfodata1.accessBandwidth.equalsIgnoreCase(s))
                accessinfodata = accessinfodata1;
        }
        if(SessionData.getInstance().debug)
            Log.d("IPL", "selectedBandwidth:" + s + "   accessurl:" + accessinfodata.accessUrl + "*");
        dismissProgress();
        // Both branches cast context to Activity to start the next screen, so the fragment needs
        // an Activity context.
        if(!s1.equalsIgnoreCase("1"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(accessinfodata.accessUrl));
            ((Activity)context).startActivity(intent);
        } else
        {
            String s2 = Common.buildServiceUrl(accessinfodata.accessUrl, accessinfodata.serviceId);
            Intent intent1 = new Intent(context, ScorecardWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("scorecardurl", s2);
            intent1.putExtras(bundle);
            ((Activity)context).startActivity(intent1);
            if(SessionData.getInstance().debug)
                Toast.makeText(context, s2, Toast.LENGTH_LONG).show();
        }
    }

    final void fetchContent(String s)
    {
        // Results are delivered to ContentListCallback2, which updates the counters and renders
        // the sections.
        dataHelper.fetchContent(s, new ContentListCallback2(this));
    }

    final void stopBannerTimer()
    {
        // cancel errors, including the case where no Timer exists yet, are caught and printed, so
        // onResume and onPause can call this at any point.
        try
        {
            bannerTimer.cancel();
            if(SessionData.getInstance().debug)
                Log.d("IPL", "Banner timer stopped");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        Log.e("SRT", (new StringBuilder()).append("requestCode= ").append(i).append(" resultCode =").append(j).append("activityState=").toString());
        // 1000 is the request code subscribe uses for the subscription web view. Its return,
        // whatever the result code, starts an account enquiry so the new subscription is picked
        // up.
        if(i == 1000)
        {
            showProgress();
            pageHelper.doAccountEnquiry(new AccountEnquiryCallback2(this));
        }
        super.onActivityResult(i, j, intent);
    }

    // Section 0: videos, section 1: live, section 2: scorecard
    final void renderSections(CarouselData carouseldata)
    {
        // A missing or empty item list ends with notifyItem(0xffffffff) and builds no sections.
        if(carouseldata != null && carouseldata.items != null && carouseldata.items.size() != 0)
        {
            boolean flag = false;
            boolean flag1 = false;
            // Sections from the previous render are removed first so the new list does not stack
            // under them.
            if(viewsCached)
            {
                sectionContainer.removeAllViews();
                viewsCached = false;
            }
            for(int i = 0; i < 3; i++)
            {
                // A section is built only when its counter is non-zero. Example: subscribedCount
                // 2, regularCount 0 and secondaryCount 1 build sections 0 and 2.
                if((i != 0 || subscribedCount != 0) && (i != 1 || regularCount != 0) && (i != 2 || secondaryCount != 0))
                {
                    RelativeLayout relativelayout = (RelativeLayout)inflater.inflate(R.layout.promosection_ipl, null);
                    HorizontalScrollView horizontalscrollview = (HorizontalScrollView)relativelayout.findViewById(R.id.gallery_ipl);
                    LinearLayout linearlayout = new LinearLayout(context);
                    if(!viewsCached)
                    {
                        linearlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontalscrollview.addView(linearlayout);
                    }
                    int count = !viewsCached ? carouseldata.items.size() : ((List)sectionViews.get((new StringBuilder()).append("").append(i).toString())).size();
                    for(int j = 0; j < count; j++)
                    {
                        CarouselAdapter carouseladapter = (CarouselAdapter)carouseldata.items.get(j);
                        View view;
                        // Section 0 takes items with moreVideos "1". The first such item becomes
                        // featuredItem, and flag records whether any of them is in the cached
                        // subscribedServices map.
                        if(((CarouselData)carouseladapter).moreVideos.equalsIgnoreCase("1") && i == 0)
                        {
                            if(!flag1)
                            {
                                featuredItem = (CarouselData)carouseladapter;
                                flag1 = true;
                            }
                            view = buildItemView(i, j, carouseldata.items);
                            if(!flag)
                            {
                                HashMap hashmap = (HashMap)SessionData.getInstance().cache.get("subscribedServices");
                                if(hashmap != null && (String)hashmap.get(((CarouselData)carouseladapter).serviceIdName) != null)
                                    flag = true;
                            }
                        } else
                        {
                            view = null;
                        }
                        // Section 1 takes moreVideos "0" items whose secondFlag is not "1".
                        if(((CarouselData)carouseladapter).moreVideos.equalsIgnoreCase("0") && !((CarouselData)carouseladapter).secondFlag.equalsIgnoreCase("1") && i == 1)
                        {
                            sectionTitle = ((CarouselData)carouseladapter).serviceName;
                            view = buildItemView(i, j, carouseldata.items);
                        }
                        // Section 2 takes moreVideos "0" items whose secondFlag is "1".
                        if(((CarouselData)carouseladapter).moreVideos.equalsIgnoreCase("0") && ((CarouselData)carouseladapter).secondFlag.equalsIgnoreCase("1") && i == 2)
                            view = buildItemView(i, j, carouseldata.items);
                        // Null views from skipped items or other sections are not added.
                        if(!viewsCached && view != null)
                            try
                            {
                                linearlayout.addView(view);
                            }
                            catch(Exception exception) { }
                    }
                    TextView textview = (TextView)relativelayout.findViewById(R.id.sectionHeader_ipl);
                    Button button = (Button)relativelayout.findViewById(R.id.ipl_subscribe);
                    button.setOnClickListener(itemClickListener);
                    // The button shows only in section 0, and only when none of its items is
                    // subscribed, subscribedCount is positive and featuredItem is not free.
                    if(!flag && i == 0)
                    {
                        if(subscribedCount > 0 && !featuredItem.free)
                            button.setVisibility(View.VISIBLE);
                        else
                            button.setVisibility(View.INVISIBLE);
                    } else
                    {
                        button.setVisibility(View.INVISIBLE);
                    }
                    if(i == 0)
                        textview.setText("IPL7 Videos");
                    else
                    if(i == 1)
                        textview.setText(sectionTitle);
                    else
                        textview.setText("Scorecard");
                    sectionContainer.addView(relativelayout);
                }
            }
            // Marks the views as built, which makes the next render clear them first.
            viewsCached = true;
            dismissProgress();
            notifyItem(0);
        } else
        {
            dismissProgress();
            notifyItem(0xffffffff);
        }
    }

    @Override
    public final void onStateChanged(StateData statedata)
    {
        lazyLoader = new LazyLoader(context);
        if(statedata == null)
        {
            // A null state reports 0xffffffff through notifyItem, as an empty list does.
            notifyItem(0xffffffff);
        } else
        {
            currentState = statedata.getId();
            lastState = currentState;
            // State "1" fetches at once. Other states need the cached one-content list: when it is
            // absent it is fetched through ContentListCallback3 behind a progress dialog, and when
            // present it is indexed into contentIndex and genreMap before fetching.
            if(statedata.getId().equalsIgnoreCase("1"))
            {
                reloadRequired = false;
                fetchContent(statedata.getId());
            } else
            {
                String s = statedata.getId();
                List list = (List)SessionData.getInstance().cache.get("onecontentlist");
                if(list == null)
                {
                    showProgress();
                    deviceHelper.fetchContentList(new ContentListCallback3(this, s));
                } else
                {
                    Common.organizeContentData(list, contentIndex, genreMap);
                    fetchContent(s);
                }
            }
        }
    }

    /**
     * Builds the consent request URL from the msisdn, pack id s, data s1 and description s2 with
     * spaces removed, then opens SubscriptionWebView for request 1000. Example: the description
     * "Gold Pack" is sent as GoldPack. Exceptions from starting the activity are swallowed.
     */
    public final void subscribe(String s, String s1, String s2)
    {
        dismissProgress();
        String s3 = (new StringBuilder()).append("http://").append(context.getString(R.string.consentjsppagesip)).append("/consentreturn/ServiceRequest?msisdn=").append(SessionData.getInstance().msisdn).append("&pitem=").append(s).append("&pdata=").append(s1).append("&mode=APP_CLIENT&desc=").append(s2.replaceAll(" ", "")).append("&op=OP4").toString();
        try
        {
            // Recorded before the web view opens so the account callbacks can match it against
            // returned packId values.
            pendingServiceId = s;
            Intent intent = new Intent(context, SubscriptionWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("SERVICE_ID_NAME", s3);
            intent.putExtras(bundle);
            ((Activity)context).startActivityForResult(intent, 1000);
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    public final void requestServiceDetails(CarouselData carouseldata)
    {
        // Pack details are requested by the item's service id and price category, and
        // PackListCallback2 receives them together with the item.
        dataHelper.requestPackDetails(carouseldata.serviceIdName, carouseldata.priceCategory, new PackListCallback2(this, carouseldata));
    }

    @Override
    public final void onResume()
    {
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Clearing both indexes makes the next state other than "1" rebuild them from the cached
        // list.
        genreMap.clear();
        contentIndex.clear();
        stopBannerTimer();
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        // Stopping the Timer keeps banner toggles from being posted while the fragment is paused.
        stopBannerTimer();
        super.onPause();
    }

    /**
     * Pack id from the last subscribe call, compared with subscription packIds after an account
     * enquiry.
     */
    String pendingServiceId;
    public Timer bannerTimer;
    /**
     * True means frame 2 is shown on the next tick.
     */
    boolean bannerToggle;
    ArrayList bannerUrls = new ArrayList();
    int bannerIndex = 0;
    ImageView banner1View;
    ImageView banner2View;

}
