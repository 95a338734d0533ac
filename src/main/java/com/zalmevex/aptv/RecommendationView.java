/*
 * Builds a vertical list of promo sections, each a horizontal strip of tiles, from the PromoData
 * cached in SessionData, and drives the subscription flow started from those tiles. The first run
 * of loadPromoSections inflates every tile and keeps it in viewCache; later runs rebind those
 * views. launchSubscription opens a web page under request code 1000, and onActivityResult answers
 * that code with an account enquiry. Its handlers read selectedItem and pendingItemId to reopen
 * the bought item.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.core.model.Program;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.model.PromoSection;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.helper.request.RequestHelper;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.adapter.ItemAdapter;
import com.symetia.data.CarouselAdapter;
import com.symetia.data.ContentItem;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RecommendationView extends TabFragment {

	/**
	 * The last tapped item. RecommendationClickListener sets it, and the enquiry handlers read it
	 * to relaunch the item once its pack shows up as subscribed.
	 */
	public ContentItem selectedItem;
	private LinearLayout mainLayout = null;
	private LinearLayout blankSpace = null;
	public ItemAdapter adapter = null;
	/**
	 * False until the first full pass of loadPromoSections. After that, views come from viewCache
	 * instead of being inflated, and images are not loaded again.
	 */
	private boolean viewsReady = false;
	private List pendingSections = new ArrayList();
	/**
	 * Purchase item id of the last subscription page opened, compared case-insensitively with each
	 * packId the account enquiry returns.
	 */
	String pendingItemId;
	/**
	 * Set just before Wi-Fi is switched off for a purchase, so that AccountResponseHandler turns
	 * Wi-Fi back on before applying the enquiry result.
	 */
	public boolean awaitingWifiCheck = false;
	/**
	 * Maps a section index written as a string, such as "0", to that section's tile views in item
	 * order.
	 */
	private HashMap viewCache = new HashMap();
	private View.OnClickListener itemClickListener = new RecommendationClickListener(this);




	/**
	 * Returns the channel-style tile for item itemIndex of section sectionIndex. On the first pass
	 * it inflates the tile, fills a ViewHolder and appends the view to the section's cached list;
	 * on later passes it fetches that view and rebinds it. Text and badges are recomputed on every
	 * call, images only on the first.
	 */
	private View createItemView(final int sectionIndex, final int itemIndex, CarouselAdapter carouselAdapter) {
		View v;
		ViewHolder holder;
		List containerList = (List) viewCache.get(new StringBuilder().append(sectionIndex).toString());
		if(containerList == null) {
			containerList = new ArrayList();
			viewCache.put(new StringBuilder().append(sectionIndex).toString(), containerList);
		}
		if(!viewsReady) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.recomendeditem, null);
			holder.icon = (ImageView)v.findViewById(R.id.channelicon);
			holder.bottomText = (TextView)v.findViewById(R.id.bottomText);
			holder.topText = (TextView)v.findViewById(R.id.topText);
			holder.channelName = (TextView)v.findViewById(R.id.channelname);
			holder.channelPreview = (ImageView)v.findViewById(R.id.channelpreview);
			holder.leftIcon = (ImageView)v.findViewById(R.id.leftIcon);
			holder.rightIcon = (ImageView)v.findViewById(R.id.rightIcon);
			holder.rightIcon.setVisibility(View.GONE);
			v.setTag(holder);
			containerList.add(v);
		} else {
			// Later passes need no more items per section than the first; a larger itemIndex makes
			// get throw IndexOutOfBoundsException.
			v = (View) containerList.get(itemIndex);
			holder = (ViewHolder) v.getTag();
		}
		holder.item = carouselAdapter;
		v.setId(itemIndex);
		v.setOnClickListener(itemClickListener);
		ContentItem item = (ContentItem) holder.item;
		// The subscribed flag is reset and recomputed from the cached subscribedServices map, so a
		// rebind shows the latest subscription state.
		item.isSubscribed = false;
		holder.topText.setVisibility(View.VISIBLE);
		HashMap hashMap = (HashMap)SessionData.getInstance().cache.get("subscribedServices");
		if (hashMap != null) {
			String sName = (String)hashMap.get(item.subscriptionKey);
			if(sName != null) {
				item.isSubscribed = true;
				holder.topText.setVisibility(View.INVISIBLE);
			}
		}
		holder.leftIcon.setVisibility(View.VISIBLE);
		if(item.isFree) {
			holder.leftIcon.setImageResource(R.drawable.icon_free);
		} else {
			if(item.isSubscribed) {
				holder.leftIcon.setImageResource(R.drawable.icon_subscribed);
			} else {
				holder.leftIcon.setVisibility(View.GONE);
			}
		}
		// The first EPG program stored under the item's display name supplies a fallback text for
		// the bottom line.
		List programs = (List) SessionData.getInstance().getEpgMap().get(item.displayName);
		String channelName = null;
		if(programs != null && programs.size() > 0) {
			channelName = ((Program) programs.get(0)).title;
		}
		boolean showContentNameAlways = false;
		// Snapshot mode is on when the session's snapshot flag for the current service type equals
		// "true", ignoring case; a null flag means off.
		if (SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null) {
			String temp = SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType);
			if (temp.equalsIgnoreCase("true")) {
				showContentNameAlways = true;
			}
		}
		// Bottom text prefers a title other than "NA", then the current EPG program, then the
		// display name. For example, title "NA" with programs present shows the first program's
		// title. A title gets three lines for type 1 and two otherwise.
		if (showContentNameAlways) {
			String content =  item.displayName;
			if ((item.title != null) && !(item.title.equalsIgnoreCase("NA"))) {
				content = item.title;
				if (item.type == 1) {
					holder.bottomText.setMaxLines(3); 
				} else {
					holder.bottomText.setMaxLines(2); 
				}
				holder.bottomText.setText(content);
			} else if (channelName != null) {
				holder.bottomText.setText(channelName);
			} else if (item.displayName != null){						
				holder.bottomText.setText(item.displayName);
			}
			if (item.type != 1) {
				holder.channelName.setVisibility(View.VISIBLE);
				holder.channelName.setText(item.displayName);
			}
		} else if (item.type != 1) {
			String content =  item.displayName;
			if ((item.title != null) && !(item.title.equalsIgnoreCase("NA"))) {
				content = item.title;
				if (item.type == 1) {
					holder.bottomText.setMaxLines(3); 
				} else {
					holder.bottomText.setMaxLines(2); 
				}
				holder.bottomText.setText(content);
			} else if (channelName != null) {
				holder.bottomText.setText(channelName);
			} else if (item.displayName != null){						
				holder.bottomText.setText(item.displayName);
			}
			holder.channelName.setVisibility(View.VISIBLE);
			holder.channelName.setText(item.displayName);
		} else if (item.displayName != null) {
			holder.bottomText.setText(item.displayName);
		}
		// A null or "NA" subtitle hides the top line with GONE, which replaces the INVISIBLE set
		// above for subscribed items.
		if((item.subtitle != null) && !(item.subtitle.equalsIgnoreCase("NA"))) {
			holder.topText.setText(item.subtitle);
		} else {
			holder.topText.setVisibility(View.GONE);
		}
		// Reused views keep the images loaded on the first pass, even when they are rebound to a
		// different item.
		if(!viewsReady) {
			LazyLoader lazyImageLoader = new LazyLoader(context);
			ImageRequest imageData = new ImageRequest();
			imageData.defaultImage = R.drawable.default_vodafone;
			String url = item.imageUrl;
			boolean isConstant = true;
			// snapshot mode: preview image in snapshot scale, not cached as constant
			if (SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType) != null) {
				String temp = SessionData.getInstance().getSnapshotFlag(SessionData.getInstance().serviceType);
				if (temp.equalsIgnoreCase("true")) {
					isConstant = false;
					if ((item.previewUrl != null) && !(item.previewUrl.equalsIgnoreCase("NA"))) {
						url = item.previewUrl;
					}
					// The snapshot URL variant depends on whether the network type is 2. If
					// building it throws, the plain imageUrl is used, but isConstant stays false,
					// so no density URL is applied and the image is not cached.
					try {
						int networkType = EngineUtils.getNetworkType(context);
						if (networkType == 2) {
							url = Common.getSnapshotUrl(url, "SnapShot", true);
						} else {
							url = Common.getSnapshotUrl(url, "SnapShot", false);
						}
						url = Common.changeFileExtension(url, Common.imageExtension);
					} catch (Exception e) {
						url = item.imageUrl;
						e.printStackTrace();
					}
				}
			}

			if (isConstant) {
				int networkType = EngineUtils.getNetworkType(context);
				try {
					if (networkType == 2) {
						url = Common.getDensityUrl(url, true);
					} else {
						url = Common.getDensityUrl(url, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			imageData.url = url;
			imageData.useCache = isConstant;
			imageData.fitToView = true;
			if((item.type == 4) || (item.flag.equalsIgnoreCase("1"))) {
				imageData.fitToView = true;
			}
			imageData.imageView = holder.channelPreview;
			lazyImageLoader.load(imageData);
			// Type 4 items and items flagged "1" show only the preview. Others also load a cached
			// icon from the density version of imageUrl.
			if((item.type == 4) || (item.flag.equalsIgnoreCase("1"))) {
				holder.icon.setVisibility(View.GONE);
			} else {
				LazyLoader iconLoader = new LazyLoader(context);
				ImageRequest iconRequest = new ImageRequest();
				iconRequest.defaultImage = R.drawable.default_vodafone;
				iconRequest.useCache = true;
				int networkType = EngineUtils.getNetworkType(context);
				url = item.imageUrl;
				try {
					if (networkType == 2) {
						url = Common.getDensityUrl(url, true);
					} else {
						url = Common.getDensityUrl(url, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				iconRequest.url = url;
				iconRequest.imageView = holder.icon;
				iconLoader.load(iconRequest);
			}
		}
		return v;
	}

	/**
	 * Inflates the recommendation layout into rootView. The blank spacer is made visible only when
	 * SessionData.blankSpaceEnabled is set; otherwise its layout visibility stands.
	 */
	public RecommendationView(Context c) {
		super(c);
		rootView = inflater.inflate(R.layout.recommendation, null);
		mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLayout);
		blankSpace = (LinearLayout)rootView.findViewById(R.id.blankspace);
		if(SessionData.getInstance().blankSpaceEnabled) {
			blankSpace.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Request code 1000 is the one launchSubscription uses, so its return starts an account
	 * enquiry that refreshes subscription data. Every result, matched or not, still goes to the
	 * superclass.
	 */
	@Override
	public final void onActivityResult(int requestcode, int resultCode, Intent data) {
		Log.e("SRT", "requestCode= "+requestcode + " resultCode =" + resultCode + "activityState=");
		if(requestcode == 1000) {
			hideProgress();
			pageHelper.doAccountEnquiry(new AccountResponseHandler(this));
		}
		super.onActivityResult(requestcode, resultCode, data);
	}
	/**
	 * A state change replaces the lazy loader and rebuilds the sections; after the first call this
	 * only rebinds cached views.
	 */
	@Override
	public final void onStateChanged(StateData stateData) {
		lazyLoader = new LazyLoader(context);
		loadPromoSections();
	}
	/**
	 * Opens SubscriptionWebView for a purchase and expects its result under request code 1000. The
	 * item's name is looked up in the PURCHASE_ITEM table by purchaseItemId, and stays empty if
	 * there is no id or no row. The page URL is then built from the session msisdn, the purchase
	 * item and data ids, and that name.
	 */
	public final void launchSubscription(ContentItem subscriptionItem) {
		new RequestHelper(context);
		String pItemName = new String();
		if(subscriptionItem.purchaseItemId != null) {
			List tables = new ArrayList();
			tables.add("PURCHASEITEM_NAME");
			List entries = dataHelper.query("PURCHASE_ITEM", "PURCHASEITEM_ID_NAME", subscriptionItem.purchaseItemId, tables);
			if(entries != null && entries.size() > 0) {
				PurchaseItem entry = (PurchaseItem) entries.get(0);
				pItemName = entry.name;
			}
		}
		String pItemId = subscriptionItem.purchaseItemId;
		String pItemDataId = subscriptionItem.purchaseDataId;
		dismissProgress();
		String msisDN = SessionData.getInstance().msisdn;
		if(SessionData.getInstance().debug) {
			Log.i("RecommendationView", "msisdn"+msisDN);
		}
		// Spaces are stripped from the name for the desc parameter, so "Gold Pack" becomes
		// desc=GoldPack.
		String url = "http://"+context.getString(R.string.consentjsppagesip)+"/consentreturn/ServiceRequest?msisdn="+SessionData.getInstance().msisdn+"&pitem="+pItemId+"&pdata="+pItemDataId+"&mode=APP_CLIENT&desc="+pItemName.replaceAll(" ", "")+"&op=OP4";
		// pendingItemId is stored before the page opens so the enquiry that follows can match the
		// bought pack. Any exception, such as a context that is not an Activity, ends the method
		// without opening the page.
		try {
			pendingItemId = pItemId;
			Intent data = new Intent(context, SubscriptionWebView.class);
			Bundle bundle = new Bundle();
			Log.i("RecommendationView", url);
			bundle.putString("SERVICE_ID_NAME", url);
			data.putExtras(bundle);
			((Activity)context).startActivityForResult(data, 1000);
		} catch(Exception e) {

		}
	}

	/**
	 * Locks the host activity to portrait each time the view resumes, before the superclass runs.
	 */
	@Override
	public final void onResume() {
		((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	/**
	 * Builds or rebinds all promo sections from the cached PromoData, which must be present. When
	 * it has no sections, nothing is built and viewsReady stays false.
	 */
	final void loadPromoSections()
	{
		PromoData promoData = (PromoData)SessionData.getInstance().cache.get("promoData");
		if (promoData.sections != null)
		{
			for (int i = 0; i < promoData.sections.size(); i++)
			{
				PromoSection promoSection = (PromoSection)promoData.sections.get(i);
				ContentItem promoItemSection = new ContentItem(promoSection, context);

				// A section layout and strip are inflated on every pass, but only the first pass
				// attaches them. Later passes drop them and update the views already on screen
				// through viewCache.
				RelativeLayout parentLayout = (RelativeLayout)inflater.inflate(R.layout.promosection, null);
				HorizontalScrollView hsvGallery = (HorizontalScrollView)parentLayout.findViewById(R.id.gallery);
				LinearLayout ll = new LinearLayout(context);
				if(!viewsReady) {
					ViewGroup.LayoutParams llparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(llparams);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					hsvGallery.addView(ll);
				}

				for(int j=0; j< promoItemSection.items.size();j++) {

					CarouselAdapter adapter = (CarouselAdapter) promoItemSection.items.get(j);
					View v;
					// Type 31 and unknown types get the channel tile. Types 25 and 15 get a movie
					// tile built here with the same caching and badge rules.
					switch(((ContentItem)adapter).type) {
					case 31 : 
						v = createItemView(i, j, adapter);
						break;
					case 25:
					case 15:
						ViewHolder holder;
						List containerList = (List) viewCache.get(new StringBuilder().append(i).toString());
						if(containerList == null) {
							containerList = new ArrayList();
							viewCache.put(new StringBuilder().append(i).toString(), containerList);
						}
						if(!viewsReady) {
							holder = new ViewHolder();
							v = inflater.inflate(R.layout.recomendedmovieitem, null);
							holder.icon = (ImageView)v.findViewById(R.id.movieimage);
							holder.topText = (TextView)v.findViewById(R.id.toptext);
							holder.leftIcon = (ImageView)v.findViewById(R.id.leftIcon);
							holder.rightIcon = (ImageView)v.findViewById(R.id.rightIcon);
							holder.rightIcon.setVisibility(View.GONE);
							v.setTag(holder);
							containerList.add(v);
						} else {
							v = (View) containerList.get(j);
							holder = (ViewHolder) v.getTag();
						}
						holder.item = adapter;
						v.setId(j);
						v.setOnClickListener(itemClickListener);
						ContentItem item = (ContentItem) holder.item;
						item.isSubscribed = false;
						holder.topText.setVisibility(View.VISIBLE);
						HashMap hashMap = (HashMap)SessionData.getInstance().cache.get("subscribedServices");
						if (hashMap != null) {
							String sName = (String)hashMap.get(item.subscriptionKey);
							if(sName != null) {
								item.isSubscribed = true;
								holder.topText.setVisibility(View.INVISIBLE);
							}
						}
						holder.leftIcon.setVisibility(View.VISIBLE);
						if(item.isFree) {
							holder.leftIcon.setImageResource(R.drawable.icon_free);
						} else {
							if(item.isSubscribed) {
								holder.leftIcon.setImageResource(R.drawable.icon_subscribed);
							} else {
								holder.leftIcon.setVisibility(View.GONE);
							}
						}
						if(!viewsReady) {
							LazyLoader lazyImageLoader = new LazyLoader(context);
							ImageRequest imageData = new ImageRequest();
							imageData.defaultImage = R.drawable.default_vodafone;
							int networkType = EngineUtils.getNetworkType(context);
							String url;
							// Movie tiles prefer a preview URL other than "NA" and fall back to
							// imageUrl. Both are turned into density URLs according to whether the
							// network type is 2.
							if((item.previewUrl != null) && !(item.previewUrl.equalsIgnoreCase("NA"))) {
								if (networkType == 2) {
									url = Common.getDensityUrl(item.previewUrl, true);
								} else {
									url = Common.getDensityUrl(item.previewUrl, false);
								}
								imageData.url = url;
							} else {
								if (networkType == 2) {
									url = Common.getDensityUrl(item.imageUrl, true);
								} else {
									url = Common.getDensityUrl(item.imageUrl, false);
								}
								imageData.url = url;
							}
							imageData.imageView = holder.icon;
							lazyImageLoader.load(imageData);
						}
						if((item.subtitle != null) && !(item.subtitle.equalsIgnoreCase("NA"))) {
							holder.topText.setText(item.subtitle);
						} else {
							holder.topText.setVisibility(View.GONE);
						}
						break;
					default:
						v = createItemView(i, j, adapter);
						break;
					}
					if(!viewsReady) {
						try {
							ll.addView(v);
						} catch(Exception e) {

						}
					}
				}


				if(!viewsReady) {
					TextView header = (TextView)parentLayout.findViewById(R.id.sectionHeader);
					header.setText(promoSection.title.toUpperCase());
					mainLayout.addView(parentLayout);
				}
			}
			// Marks all sections built, so every later call takes the rebind path.
			viewsReady = true;		
			notifyItem(0);
		}	
	}

}
