/*
 * Runs a settings screen where a horizontal gallery of carousel items switches a description area
 * between panels. The panels cover language, video quality, notifications, packages, promo codes,
 * contact options and web-hosted help pages. The constructor inflates the layout and calls
 * onDestroy to bind the views. setSection must then choose a section, build only that section's
 * panels and install a CarouselAdapter, after which selectItem swaps the panel matching an item
 * view into descriptionContainer. In the packages section, subscription flags come from the
 * session cache key "subscribedpitemlist", which refreshSubscriptions copies onto each item and
 * refreshList uses to filter the gallery. Subscribing opens SubscriptionWebView with request code
 * 1000, and onActivityResult answers that code by clearing the cache and requesting a refresh.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.core.data.SubscriptionDetails;
import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.adapter.CarouselAdapter;
import com.symetia.data.ItemTag;
import com.symetia.data.SettingsCarouselData;
import com.symetia.data.StateData;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * rootView, inflater, context, lazyLoader, dataHelper and pageHelper are not declared here, so
 * they come from TabFragment, as do hideProgress, dismissProgress, notifyItem, attachView and
 * showPopup.
 */
public final class SettingsFragment extends TabFragment {
	CarouselAdapter carouselAdapter = null;
	List selectedItems = new ArrayList();
	SettingsCarouselData carouselData = null;
	LinearLayout genreSelector = null;
	LinearLayout descriptionContainer = null;
	private RelativeLayout genreSelectionInner = null;
	Gallery itemGallery = null;
	private TextView headingText = null;
	private CheckBox genreCheckBox = null;
	private RelativeLayout headingSelection = null;
	TextView genreNameText = null;
	CheckBox showSubscribedCheckBox = null;
	private TextView showSubscribedLabel = null;
	SettingsCarouselData selectedData = null;
	RelativeLayout languageLayout = null;
	RelativeLayout videoQualityLayout = null;
	RelativeLayout notificationLayout = null;
	RelativeLayout packageLayout = null;
	RelativeLayout promoCodeLayout = null;
	ImageView packImage = null;
	TextView packNameText = null;
	TextView packDescText = null;
	ImageView packMoreImage = null;
	LinearLayout packDetailsContainer = null;
	ScrollView packDetailsScroll = null;
	TextView subscribeNameText = null;
	TextView subscribeDescText = null;
	TextView unsubscribeNameText = null;
	TextView unsubscribeDescText = null;
	TextView daysLeftText = null;
	Button unsubscribeButton = null;
	/**
	 * Built only when setSection runs for the packages section; addPurchaseOptions attaches it to
	 * every subscribe row and unsubscribe button, so that section must be set before purchase
	 * options are drawn.
	 */
	View.OnClickListener packageClickListener = null;
	Button promoActivateButton = null;
	EditText promoCodeInput = null;
	RelativeLayout blankLayout = null;
	RelativeLayout aboutLayout = null;
	RelativeLayout helpLayout = null;
	RelativeLayout indicatorsLayout = null;
	RelativeLayout privacyLayout = null;
	RelativeLayout contactDetailsLayout = null;
	RelativeLayout helpWebLayout = null;
	ScrollView videoQualityScroll = null;
	ScrollView languageScroll = null;
	ScrollView contactDetailsScroll = null;
	LinearLayout noContentLayout = null;
	public boolean loading = false;
	/**
	 * Item id of the package whose consent page was last opened by openSubscriptionWebView.
	 */
	String pendingItemId = null;
	/**
	 * Kept in a field so the show-subscribed checkbox can be detached from it while it is
	 * unchecked in code and then reattached, as onResume and onUnsubscribeResponse do.
	 */
	CompoundButton.OnCheckedChangeListener subscribedChangeListener = new ToggleListener(
			this);
	private WebViewClient pageWebViewClient = new PageWebViewClient(this);
	private LinearLayout itemSelectedLayout = null;
	private ImageView gallerySelector = null;
	private LinearLayout blankSpaceLayout = null;
	/**
	 * Carousel item view last chosen in the packages section; selectItem uses it to restore that
	 * item's genre label before it marks a new one.
	 */
	View selectedView = null;
	/**
	 * Set by setSection and read by selectItem without a null check, so setSection must run before
	 * any item is selected.
	 */
	String sectionType = null;
	/**
	 * Points at the WebView inside whichever panel setSection last built (about, contact or help),
	 * so selectItem loads pages into the current section's view.
	 */
	WebView webView = null;
	ProgressBar webProgressBar = null;

	public SettingsFragment(Context context) {
		super(context);
		rootView = inflater.inflate(R.layout.overflowlayout, null);
		// Despite its name, onDestroy here looks up and sizes every view from rootView; it must
		// run before the listeners below are attached, since genreSelector, itemGallery and
		// showSubscribedCheckBox are null until then.
		onDestroy();
		genreSelector.setOnClickListener(new HighlightClickListener(this));
		itemGallery
				.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		genreSelector.setOnClickListener(new SettingsRefreshClickListener(this));
		showSubscribedCheckBox
				.setOnCheckedChangeListener(subscribedChangeListener);
	}

	// Shows the settings panel that belongs to the tapped carousel item.
	static void selectItem(SettingsFragment fragment, View itemView) {
		// The tag is an ItemTag whose item field carries the SettingsCarouselData behind this
		// gallery view; views without a tag leave only the label cleared and the pack image reset.
		ItemTag tag = (ItemTag) itemView.getTag();
		fragment.genreNameText.setText("");
		if (fragment.packImage != null) {
			fragment.packImage.setImageResource(R.drawable.default_vodafone);
		}
		if (tag != null) {
			SettingsCarouselData item = (SettingsCarouselData) tag.item;
			if (item != null) {
				// The chosen item's selectionKey is stored in the session cache before the adapter
				// is told to redraw.
				SessionData.getInstance().cache.put(
						"SettingsViewSelectedItem", item.selectionKey);
				if (fragment.carouselAdapter != null) {
					fragment.carouselAdapter.notifyDataSetChanged();
				}
				// Each panel is one reused view, and a view may have only one parent, so the
				// container is emptied first; adding a panel that is still attached would throw
				// IllegalStateException.
				fragment.descriptionContainer.removeAllViews();
				// The packages section branches on sectionType; every other section branches on
				// the item's primaryLabel, which must then be non-null because it is compared
				// directly.
				if (fragment.sectionType.equalsIgnoreCase(Common.packagesLabel)) {
					// A "Subscription Code" entry, matched ignoring case, shows the promo code
					// entry panel instead of package details.
					if ((item.secondaryLabel != null)
							&& (item.secondaryLabel
									.equalsIgnoreCase("Subscription Code"))) {
						fragment.descriptionContainer
								.addView(fragment.promoCodeLayout);
					} else {
						TextView genreName = (TextView) itemView
								.findViewById(R.id.chammel_genre_name);
						if (genreName != null) {
							genreName.setVisibility(View.INVISIBLE);
						}
						fragment.packDetailsContainer.removeAllViews();
						fragment.descriptionContainer
								.addView(fragment.packageLayout);
						if (item.primaryLabel != null) {
							fragment.packNameText.setText(item.primaryLabel);
						}
						if (item.description != null) {
							fragment.packDescText.setText(item.description);
						}
						if (item.secondaryLabel != null) {
							fragment.genreNameText.setText(item.secondaryLabel);
						} else {
							fragment.genreNameText.setText("");
						}
						if (item.imagePath != null) {
							ImageRequest request = new ImageRequest();
							request.defaultImage = R.drawable.default_vodafone;
							// Common.getDensityUrl gets true when EngineUtils reports network type
							// 2 and false for any other type, so the image URL depends on the
							// current connection.
							if (EngineUtils.getNetworkType(fragment.context) == 2) {
								request.url = Common.getDensityUrl(
										item.imagePath, true);
							} else {
								request.url = Common.getDensityUrl(
										item.imagePath, false);
							}
							request.imageView = fragment.packImage;
							fragment.lazyLoader.loadImage(request);
						}
						// Starts the asynchronous subscription lookup that fills in the pack
						// description; loadDescription blanks the text first.
						fragment.loadDescription(item);
						// Restore the genre label of the previously selected item
						if (fragment.selectedView != null) {
							TextView previousGenreName = (TextView) fragment.selectedView
									.findViewById(R.id.chammel_genre_name);
							ItemTag previousTag = (ItemTag) fragment.selectedView
									.getTag();
							if (previousTag != null) {
								SettingsCarouselData previousItem = (SettingsCarouselData) previousTag.item;
								if (previousItem != null) {
									// The previous item's genre label becomes visible again only
									// when its background is background_first, and stays hidden
									// otherwise.
									if (previousItem.backgroundResource == R.drawable.background_first) {
										previousGenreName
												.setVisibility(View.VISIBLE);
									} else {
										previousGenreName
												.setVisibility(View.INVISIBLE);
									}
								}
							}
						}
						// The new item becomes the remembered one and its own genre label is
						// hidden, mirroring the heading label set above.
						fragment.selectedView = itemView;
						TextView selectedGenreName = (TextView) itemView
								.findViewById(R.id.chammel_genre_name);
						if (selectedGenreName != null) {
							selectedGenreName.setVisibility(View.INVISIBLE);
						}
					}
				} else if (item.primaryLabel.equalsIgnoreCase(Common.languageLabel)) {
					fragment.descriptionContainer
							.addView(fragment.languageLayout);
				} else if (item.primaryLabel
						.equalsIgnoreCase(Common.videoQualityLabel)) {
					fragment.descriptionContainer
							.addView(fragment.videoQualityLayout);
				} else if (item.primaryLabel
						.equalsIgnoreCase(Common.notificationsLabel)) {
					fragment.descriptionContainer
							.addView(fragment.notificationLayout);
				} else if (item.primaryLabel
						.equalsIgnoreCase(Common.contactDetailsLabel)) {
					fragment.descriptionContainer
							.addView(fragment.contactDetailsLayout);
				} else if (item.primaryLabel.equalsIgnoreCase(Common.feedbackLabel)) {
					// Help pages are served from the host in the consentjsppagesip string
					// resource; feedback is shown in helpWebLayout, which setSection builds for
					// the contact section.
					fragment.webView.loadUrl("http://"
							+ fragment.context
									.getString(R.string.consentjsppagesip)
							+ "/MediaPortal/pages/feedback.jsp");
					fragment.descriptionContainer
							.addView(fragment.helpWebLayout);
				} else if (item.primaryLabel.equalsIgnoreCase(Common.faqsLabel)) {
					// FAQs, APN settings, indicators and privacy all load into helpLayout's
					// WebView, which exists only after setSection has built the help section.
					fragment.webView.loadUrl("http://"
							+ fragment.context
									.getString(R.string.consentjsppagesip)
							+ "/MediaPortal/pages/faqs.jsp");
					fragment.attachView(fragment.webView);
					fragment.descriptionContainer.addView(fragment.helpLayout);
				} else if (item.primaryLabel
						.equalsIgnoreCase(Common.apnSettingsLabel)) {
					fragment.webView.loadUrl("http://"
							+ fragment.context
									.getString(R.string.consentjsppagesip)
							+ "/MediaPortal/pages/apnSettings.jsp");
					fragment.attachView(fragment.webView);
					fragment.descriptionContainer.addView(fragment.helpLayout);
				} else if (item.primaryLabel
						.equalsIgnoreCase(Common.indicatorsLabel)) {
					fragment.webView.loadUrl("http://"
							+ fragment.context
									.getString(R.string.consentjsppagesip)
							+ "/MediaPortal/pages/indicators.jsp");
					fragment.attachView(fragment.webView);
					fragment.descriptionContainer.addView(fragment.helpLayout);
				} else if (item.primaryLabel
						.equalsIgnoreCase(Common.privacyPolicyLabel)) {
					fragment.webView.loadUrl("http://"
							+ fragment.context
									.getString(R.string.consentjsppagesip)
							+ "/MediaPortal/pages/privacyPolicy.jsp");
					fragment.attachView(fragment.webView);
					fragment.descriptionContainer.addView(fragment.helpLayout);
				} else if (item.primaryLabel.equalsIgnoreCase(Common.aboutUsLabel)) {
					Log.i("About", "PrimaryLabel " + item.primaryLabel);
					fragment.webView.loadUrl("http://"
							+ fragment.context
									.getString(R.string.consentjsppagesip)
							+ "/MediaPortal/pages/aboutUs.jsp");
					fragment.attachView(fragment.webView);
					// About-us pages use the separate aboutLayout built for the about section.
					fragment.descriptionContainer.addView(fragment.aboutLayout);
				}
			}
		}
	}

	/**
	 * Does nothing until setSection has stored carouselData. It fills a list popup with the genres
	 * of that data through a fresh CarouselAdapter, hands clicks to GenreItemClickListener, and
	 * anchors the popup on genreSelector.
	 */
	static void showGenrePopup(SettingsFragment fragment) {
		if (fragment.carouselData != null) {
			View popupView = fragment.inflater.inflate(R.layout.genrepopup,
					null);
			ListView genreList = (ListView) popupView
					.findViewById(R.id.genrelist);
			CarouselAdapter genreAdapter = new CarouselAdapter(
					fragment.context);
			genreAdapter.setGenreData(fragment.carouselData);
			genreList.setAdapter(genreAdapter);
			genreList.setOnItemClickListener(new GenreItemClickListener(
					fragment));
			fragment.showPopup(popupView, fragment.genreSelector);
		}
	}

	/**
	 * Toggles between the gallery plus selected-item area and the no-content message; INVISIBLE
	 * rather than GONE keeps the gallery's space in the layout while empty.
	 */
	private void setEmptyState(boolean empty) {
		if (!empty) {
			itemGallery.setVisibility(View.VISIBLE);
			noContentLayout.setVisibility(View.GONE);
			itemSelectedLayout.setVisibility(View.VISIBLE);
		} else {
			itemGallery.setVisibility(View.INVISIBLE);
			noContentLayout.setVisibility(View.VISIBLE);
			itemSelectedLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Blanks the description first so the previous item's text is not left showing, then queues a
	 * SubscriptionLookupCallback with the item and a new empty map on dataHelper.
	 */
	private void loadDescription(SettingsCarouselData carouseldata) {
		packDescText.setText("");
		HashMap map = new HashMap();
		dataHelper.enqueue(new SubscriptionLookupCallback(this, carouseldata, map));
	}

	/**
	 * Re-derives each item's subscribed flag from the session cache and reloads the description of
	 * the item selected in the gallery. The selected position indexes carouselData.items directly,
	 * so the gallery needs a selection in that list.
	 */
	final void refreshSubscriptions() {
		List arraylist = new ArrayList();
		int i = itemGallery.getSelectedItemPosition();
		SettingsCarouselData selectedItem = (SettingsCarouselData) carouselData.items
				.get(i);
		// Example: cache map {"P1":"PD9"} and items P1, P2 give P1 subscribed "true" with purchase
		// data "PD9", and P2 "false" with null; without a cached map every item is "false".
		for (int j = 0; j < carouselData.items.size(); j++) {
			SettingsCarouselData item = (SettingsCarouselData) carouselData.items
					.get(j);
			HashMap subScribedItemList = (HashMap) SessionData
					.getInstance().cache.get("subscribedpitemlist");
			String subscribedPData = null;
			item.subscribed = "false";
			if (subScribedItemList != null) {
				subscribedPData = (String) subScribedItemList.get(item.itemId);
				Log.i("SRT", "recreate subscribedPdata" + subscribedPData);
			}
			if (subscribedPData != null) {
				item.subscribed = "true";
			}
			item.subscribedPurchaseData = subscribedPData;
			// The item ids are compared ignoring case, and only the match reloads its description.
			if ((selectedItem != null) && (selectedItem.itemId != null)
					&& (selectedItem.itemId.equalsIgnoreCase(item.itemId))) {
				loadDescription(item);
			}
			arraylist.add(item);
		}
		// The rebuilt list replaces carouselData.items and is handed to the adapter, so the
		// gallery shows the new flags.
		carouselData.items = arraylist;
		carouselAdapter.setData(carouselData);
		carouselAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onActivityResult(int reqcode, int rescode, Intent intentdata) {
		Log.i("SRT","onActivityResult" + reqcode);
		// 1000 is the request code used by openSubscriptionWebView. Clearing the cached
		// subscribed-item map before the refresh keeps stale entries from being read if
		// refreshSubscriptions runs before new data arrives.
		if (reqcode == 1000) {
			hideProgress();
			SessionData.getInstance().cache.put(
					"subscribedpitemlist", null);
			pageHelper.refreshSubscriptions(new SubscriptionResponseListener(this));
		}
		// The superclass receives every result, including request 1000.
		super.onActivityResult(reqcode, rescode, intentdata);
	}

	public final void onUnsubscribeResponse(
			SubscriptionResponse unsubscribeResponse, SettingsCarouselData sdata) {
		// A response whose status is not 200 reports a network error, and a missing response
		// reports an unsubscription problem. Only a 200 shows the toast, refreshes the flags and
		// unchecks the show-subscribed toggle.
		if ((unsubscribeResponse != null) && (unsubscribeResponse.statusCode != 200)) {
			MainActivity activity = (MainActivity) context;
			String title = activity.getString(R.string.NetworkError);
			String message = activity.getString(R.string.couldnotconnect);
			activity.showAlert(title, message, false);
		} else if (unsubscribeResponse == null) {
			MainActivity activity = (MainActivity) context;
			String title = activity.getString(R.string.Unsubscription);
			String message = activity
					.getString(R.string.Unsubscriptionproblem);
			activity.showAlert(title, message, false);
		} else {
			Toast.makeText(context, sdata.primaryLabel + " Unsubscribed", Toast.LENGTH_LONG)
					.show();
			refreshSubscriptions();
			// setChecked would call the toggle listener, so the listener is removed around the
			// change and put back after it.
			showSubscribedCheckBox.setOnCheckedChangeListener(null);
			showSubscribedCheckBox.setChecked(false);
			showSubscribedCheckBox
					.setOnCheckedChangeListener(subscribedChangeListener);
			dismissProgress();
		}
	}

	/**
	 * The "preparecontentScreen" cache maps item ids to lists of purchase-data rows. A hit renders
	 * the options immediately; a miss queries PURCHASE_DATA rows whose PURCHASE_ITEM_REFERENCE_ID
	 * equals the item id. A newly created map is only passed to the callback and is not stored in
	 * the cache by this method.
	 */
	public final void showPackageDetails(SettingsCarouselData sdata) {
		HashMap packagedetailshash = (HashMap) SessionData
				.getInstance().cache.get("preparecontentScreen");
		if (packagedetailshash == null) {
			packagedetailshash = new HashMap();
		}
		if (packagedetailshash.get(sdata.itemId) != null) {
			packDetailsContainer.removeAllViews();
			addPurchaseOptions(sdata,
					(List) packagedetailshash.get(sdata.itemId));
			dismissProgress();
		} else {
			List purchasedataparams = new ArrayList();
			purchasedataparams.add("PURCHASEDATA_ID_NAME");
			purchasedataparams.add("DESCRIPTION");
			purchasedataparams.add("PURCHASE_ITEM_REFERENCE_ID");
			purchasedataparams.add("SUBSCRIPTION_PERIOD");
			dataHelper.queryByValue("PURCHASE_DATA",
					sdata.itemId, "PURCHASE_ITEM_REFERENCE_ID",
					purchasedataparams,
					new PurchaseDataCallback(this,
							packagedetailshash, sdata));
		}
	}

	public final void setSection(SettingsCarouselData data,
			String section) {
		// A null section payload goes straight to notifyItem(-1) and changes nothing else.
		if (data == null) {
			notifyItem(-1);
		} else {
			// The header is reset to the plain heading with the subscribed toggle hidden; only the
			// packages branch below turns the genre selector and toggle back on.
			genreSelectionInner.setVisibility(View.GONE);
			headingSelection.setVisibility(View.VISIBLE);
			sectionType = section;
			carouselData = data;
			showSubscribedCheckBox.setVisibility(View.INVISIBLE);
			showSubscribedLabel.setVisibility(View.INVISIBLE);
			// Only the panels of the chosen section are inflated. The fields for other sections
			// keep whatever an earlier call left, so selectItem can show only labels whose panels
			// were built here.
			if (section.equalsIgnoreCase(Common.settingsLabel)) {
				languageLayout = (RelativeLayout) inflater.inflate(
						R.layout.languagesetting, null);
				LinearLayout languagesLayout = (LinearLayout) languageLayout
						.findViewById(R.id.languageslayout);
				languageScroll = (ScrollView) languageLayout
						.findViewById(R.id.langlistscrollview);
				List selectionlist = new ArrayList();
				selectionlist.add("LANGAUGE");
				// The language list is filled asynchronously: SettingsListCallback gets the
				// languages container and the "LANGAUGE" column of every SERVICES row.
				dataHelper.queryAll("SERVICES", selectionlist,
						new SettingsListCallback(this, languagesLayout));

				videoQualityLayout = (RelativeLayout) inflater.inflate(
						R.layout.videoqualitysetting, null);
				RadioGroup qualitygroup = (RadioGroup) videoQualityLayout
						.findViewById(R.id.qualityradiogroup);
				attachView(qualitygroup);

				RadioButton alwaysselect = (RadioButton) videoQualityLayout
						.findViewById(R.id.alwaysselect);
				RadioButton alwaysask = (RadioButton) videoQualityLayout
						.findViewById(R.id.alwaysask);
				// "Always ask" is checked first; when neither stored choice matches, no button is
				// checked.
				if (Common.isQualitySelected("Always ask")) {
					alwaysask.setChecked(true);
				} else if (Common
						.isQualitySelected("Always select automatically")) {
					alwaysselect.setChecked(true);
				}
				// The group listener is attached only after the initial check, so restoring the
				// saved choice does not fire RadioGroupCheckListener.
				qualitygroup
						.setOnCheckedChangeListener(new RadioGroupCheckListener(
								this));
				videoQualityScroll = (ScrollView) videoQualityLayout
						.findViewById(R.id.videoqualityscrollview);
				notificationLayout = (RelativeLayout) inflater.inflate(
						R.layout.notificationsetting, null);
				// Preferences are read from the file named after the app package. The box starts
				// checked only when the stored value equals "Registraion is Successful", ignoring
				// case.
				SharedPreferences preference = context
						.getSharedPreferences(
								context.getPackageName(),
								Context.MODE_PRIVATE);
				String notificationSelection = preference
						.getString(
								context
										.getString(R.string.SettingScreenNotificationSelection),
								null);
				boolean isChecked= false;
				if ((notificationSelection != null)
						&& (notificationSelection
								.equalsIgnoreCase("Registraion is Successful"))) {
					isChecked = true;
				}
				CheckBox notificationBox = (CheckBox) notificationLayout
						.findViewById(R.id.notificationBox);
				if (isChecked) {
					notificationBox.setChecked(true);
				} else {
					notificationBox.setChecked(false);
				}
				// A click listener, not a check listener, is used, so the setChecked calls above
				// do not trigger it.
				notificationBox
						.setOnClickListener(new NotificationClickListener(
								this, notificationBox));
			} else if (section.equalsIgnoreCase(Common.packagesLabel)) {
				genreSelectionInner.setVisibility(View.VISIBLE);
				showSubscribedCheckBox.setVisibility(View.VISIBLE);
				showSubscribedLabel.setVisibility(View.VISIBLE);
				headingSelection.setVisibility(View.GONE);
				packageLayout = (RelativeLayout) inflater.inflate(
						R.layout.overflowmenu_packages, null);
				promoCodeLayout = (RelativeLayout) inflater.inflate(
						R.layout.promocodesettings, null);
				packImage = (ImageView) packageLayout
						.findViewById(R.id.pack_image);
				packNameText = (TextView) packageLayout
						.findViewById(R.id.pack_name);
				packDescText = (TextView) packageLayout
						.findViewById(R.id.pack_dec);
				packMoreImage = (ImageView) packageLayout
						.findViewById(R.id.pack_more_image);
				packDetailsContainer = (LinearLayout) packageLayout
						.findViewById(R.id.pack_dat_details);
				packDetailsScroll = (ScrollView) packageLayout
						.findViewById(R.id.pack_dat_details_scroll);
				packMoreImage
						.setOnClickListener(new SettingsPackInfoClickListener(
								this));
				// Shared by every subscribe row and unsubscribe button that addPurchaseOptions
				// creates; each view carries its own SettingsCarouselData tag for it to read.
				packageClickListener = new SettingsPackSelectListener(this);
				promoActivateButton = (Button) promoCodeLayout
						.findViewById(R.id.promocodeactivate);
				promoCodeInput = (EditText) promoCodeLayout
						.findViewById(R.id.promocode);
				promoActivateButton
						.setOnClickListener(new CodeSubmitClickListener(this));
			} else if (section.equalsIgnoreCase(Common.aboutUsLabel)) {
				aboutLayout = (RelativeLayout) inflater
						.inflate(R.layout.about, null);
				webView = (WebView) aboutLayout
						.findViewById(R.id.webViewabout);
				// JavaScript is enabled on the about page's WebView, and pageWebViewClient is
				// shared by every section's WebView.
				webView.getSettings().setJavaScriptEnabled(true);
				webProgressBar = (ProgressBar) aboutLayout
						.findViewById(R.id.webViewProgressBarabout);
				webView.setWebViewClient(pageWebViewClient);

			} else if (section.equalsIgnoreCase(Common.contactUsLabel)) {
				contactDetailsLayout = (RelativeLayout) inflater
						.inflate(R.layout.contactdetails, null);
				RadioGroup contactgroup = (RadioGroup) contactDetailsLayout
						.findViewById(R.id.contactdetailsgroup);
				attachView(contactgroup);
				contactgroup
						.setOnCheckedChangeListener(new ContactOptionListener(
								this));
				contactDetailsScroll = (ScrollView) contactDetailsLayout
						.findViewById(R.id.contactdetailsscroll);
				helpWebLayout = (RelativeLayout) inflater.inflate(
						R.layout.help, null);
				webView = (WebView) helpWebLayout
						.findViewById(R.id.webView);
				webProgressBar = (ProgressBar) helpWebLayout
						.findViewById(R.id.webViewProgressBar);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(pageWebViewClient);
			} else if (section.equalsIgnoreCase(Common.helpLabel)) {
				helpLayout = (RelativeLayout) inflater.inflate(R.layout.help,
						null);
				webView = (WebView) helpLayout.findViewById(R.id.webView);
				webView.getSettings().setJavaScriptEnabled(true);
				webProgressBar = (ProgressBar) helpLayout
						.findViewById(R.id.webViewProgressBar);
				webView.setWebViewClient(pageWebViewClient);
			}
			// Every non-null section ends by installing a new adapter over the section's items and
			// selecting position 0 through notifyItem.
			headingText.setText(section);
			data.inflater = inflater;
			carouselAdapter = new CarouselAdapter(context);
			carouselAdapter.setListener(null);
			carouselAdapter.setData(data);
			carouselAdapter.setImageLoader(lazyLoader);
			itemGallery.setAdapter(carouselAdapter);
			notifyItem(0);
		}
	}

	/**
	 * Adds one row per purchase-data map, each with an id, description and ISO 8601 subscription
	 * period. The row the item is subscribed with gets an unsubscribe layout with days left, and
	 * every other row gets a clickable subscribe layout.
	 */
	public final void addPurchaseOptions(SettingsCarouselData item,
			List purchaseDataList) {
		for (int i = 0; i < purchaseDataList.size(); i++) {
			// item.purchaseDataId is overwritten on every pass, so after the loop it holds the
			// last row's id; the per-row tags below carry each row's own id.
			item.purchaseDataId = ((String) ((HashMap) purchaseDataList
					.get(i)).get("PURCHASEDATA_ID_NAME"));
			String period = new String();
			// ISO 8601 periods map to labels: "P1M" to "(Monthly)", "P7D" to "(Weekly)" and "P1D"
			// to "(Daily)". Any other or missing period leaves the label empty.
			if ((((HashMap) purchaseDataList.get(i)).get("SUBSCRIPTION_PERIOD") != null)
					&& (((String) ((HashMap) purchaseDataList
							.get(i)).get("SUBSCRIPTION_PERIOD"))
							.equalsIgnoreCase("P1M"))) {
				period = "(Monthly)";
			} else if ((((HashMap) purchaseDataList
					.get(i)).get("SUBSCRIPTION_PERIOD") != null)
					&& (((String) ((HashMap) purchaseDataList
							.get(i)).get("SUBSCRIPTION_PERIOD"))
							.equalsIgnoreCase("P7D"))) {
				period = "(Weekly)";
			} else if ((((HashMap) purchaseDataList
					.get(i)).get("SUBSCRIPTION_PERIOD") != null)
					&& (((String) ((HashMap) purchaseDataList
							.get(i)).get("SUBSCRIPTION_PERIOD"))
							.equalsIgnoreCase("P1D"))) {
				period = "(Daily)";
			}
			// The row counts as the subscribed one only when the item is flagged "true" and its
			// subscribed purchase-data id equals this row's id, ignoring case.
			if ((item.subscribed != null)
					&& (item.subscribed.equalsIgnoreCase("true"))
					&& (item.subscribedPurchaseData != null)
					&& (item.subscribedPurchaseData.equalsIgnoreCase(item.purchaseDataId))) {
				long id = -1L;
				String daysLeft = new String();
				long ts = EngineUtils.currentTime();
				List fields = new ArrayList();
				fields.add("END_TIME");
				try {
					// The first SUBSCRIPTION_DETAILS row for the item supplies its END_TIME; with
					// no row, the end stays -1.
					List detailsList = dataHelper.query(
							"SUBSCRIPTION_DETAILS",
							"PITEM_REF_NAME", item.itemId,
							fields);
					if ((detailsList != null)
							&& (detailsList.size() > 0)) {
						SubscriptionDetails subscription_details = (SubscriptionDetails) detailsList
								.get(0);
						if (subscription_details != null) {
							id = subscription_details.endTime;
						}
					}
					int remainingDays;
					if (id != -1L) {
						// 86400 is seconds per day, so END_TIME and currentTime are treated as
						// seconds. Integer division truncates: 259200 seconds left gives 3, and
						// 100000 gives 1.
						remainingDays = (int) ((id - ts) / 86400L);
					} else {
						remainingDays = -1;
					}
					// Any non-zero count builds the message from three string resources, including
					// the -1 used when no end time was found. A count of 0 leaves the days-left
					// text empty.
					if (remainingDays != 0L) {
						daysLeft = context
								.getString(R.string.UnsubscribeRemaningDaysMsg1)
								+ remainingDays
								+ context
										.getString(R.string.UnsubscribeRemaningDaysMsg2)
								+ context
										.getString(R.string.UnsubscribeRemaningDaysMsg3);
					}
				} catch (Exception e) {
					// A failing query is only logged; the row is still added with whatever
					// days-left text was built.
					e.printStackTrace();
				}
				RelativeLayout packRelativeLayout = (RelativeLayout) inflater
						.inflate(R.layout.overflowmenu_packages_unsubscribe,
								null);
				// These fields are reassigned for every row, so afterward they point at the last
				// unsubscribe row's views.
				unsubscribeNameText = (TextView) packRelativeLayout
						.findViewById(R.id.pdata_name);
				unsubscribeDescText = (TextView) packRelativeLayout
						.findViewById(R.id.pdata_dec);
				daysLeftText = (TextView) packRelativeLayout
						.findViewById(R.id.pdata_daysleft);
				daysLeftText.setText(daysLeft);
				unsubscribeButton = (Button) packRelativeLayout
						.findViewById(R.id.unsubscribe);
				unsubscribeNameText.setText(item.primaryLabel + " " + period);
				unsubscribeDescText
						.setText((CharSequence) ((HashMap) purchaseDataList
								.get(i)).get("DESCRIPTION"));
				// A separate tag object keeps this row's purchase-data id for
				// packageClickListener; relying on item.purchaseDataId would give every row the
				// last row's id.
				SettingsCarouselData tempData = new SettingsCarouselData();
				tempData.primaryLabel = item.primaryLabel;
				tempData.subscribed = item.subscribed;
				tempData.purchaseDataId = ((String) ((HashMap) purchaseDataList
						.get(i)).get("PURCHASEDATA_ID_NAME"));
				tempData.itemId = item.itemId;
				packRelativeLayout.setTag(tempData);
				unsubscribeButton.setTag(tempData);
				// On the unsubscribe layout only the button reacts; on subscribe rows the whole
				// row is clickable.
				unsubscribeButton.setOnClickListener(packageClickListener);
				packDetailsContainer.addView(packRelativeLayout);
				attachView(packRelativeLayout);
			} else {
				LinearLayout packLinearLayout = (LinearLayout) inflater
						.inflate(R.layout.overflowmenu_packages_subscribe,
								null);
				subscribeNameText = (TextView) packLinearLayout
						.findViewById(R.id.pdata_name);
				subscribeDescText = (TextView) packLinearLayout
						.findViewById(R.id.pdata_dec);
				subscribeNameText.setText(item.primaryLabel + " " + period);
				subscribeDescText
						.setText((CharSequence) ((HashMap) purchaseDataList
								.get(i)).get("DESCRIPTION"));
				SettingsCarouselData tempData = new SettingsCarouselData();
				tempData.primaryLabel = item.primaryLabel;
				tempData.subscribed = item.subscribed;
				tempData.purchaseDataId = ((String) ((HashMap) purchaseDataList
						.get(i)).get("PURCHASEDATA_ID_NAME"));
				tempData.itemId = item.itemId;
				packLinearLayout.setTag(tempData);
				packLinearLayout.setOnClickListener(packageClickListener);
				packDetailsContainer.addView(packLinearLayout);
				attachView(packLinearLayout);
			}
		}
	}

	/**
	 * Asks pageHelper for the item's state and passes the wifiDisabled flag and item through to
	 * SubscriptionStateCallback.
	 */
	public final void fetchSubscriptionState(
			SettingsCarouselData sdata, boolean wifiDisabled) {
		pageHelper.requestItemState(sdata.itemId,
				new SubscriptionStateCallback(this,
						wifiDisabled, sdata));
	}

	@Override
	public final void onStateChanged(StateData sdata) {
		// Any state change just reselects the first gallery position; the passed state is not
		// read.
		notifyItem(0);
	}

	/**
	 * With filter false, the full carouselData is shown. With filter true, only items flagged
	 * "true" are shown: items A(true), B(false), C(true) show as A, C. When no item qualifies, the
	 * no-content state is shown and the adapter keeps its previous data.
	 */
	protected final void refreshList(boolean filter) {
		List tempList = new ArrayList();
		hideProgress();
		if (!filter) {
			setEmptyState(false);
			carouselAdapter.setData(carouselData);
		} else {
			SettingsCarouselData data = new SettingsCarouselData();
			data.inflater = carouselData.inflater;
			for (int i = 0; i < carouselData.items.size(); i++) {
				SettingsCarouselData item = (SettingsCarouselData) carouselData.items
						.get(i);
				if ((item.subscribed != null)
						&& (item.subscribed.equalsIgnoreCase("true"))) {
					tempList.add(item);
				}
			}
			if (tempList.size() == 0) {
				setEmptyState(true);
			} else {
				setEmptyState(false);
				data.items = tempList;
				carouselAdapter.setData(data);
			}
		}
		carouselAdapter.notifyDataSetChanged();
		int pos = itemGallery.getSelectedItemPosition();
		SettingsCarouselData selectedData = null;
		// getItemData failures, such as an invalid position, are logged and leave selectedData
		// null, which skips the panel update.
		try {
			selectedData = (SettingsCarouselData) carouselAdapter
					.getItemData(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (selectedData != null) {
			descriptionContainer.removeAllViews();
			// Like selectItem, a "Subscription Code" entry shows the promo panel; any other entry
			// refills the package panel and reloads its description.
			if ((selectedData.secondaryLabel == null)
					|| (!selectedData.secondaryLabel
							.equalsIgnoreCase("Subscription Code"))) {
				descriptionContainer.addView(packageLayout);
				if (selectedData.primaryLabel != null) {
					packNameText.setText(selectedData.primaryLabel);
				}
				if (selectedData.description != null) {
					packDescText.setText(selectedData.description);
				}
				if (selectedData.secondaryLabel != null) {
					genreNameText.setText(selectedData.secondaryLabel);
				} else {
					genreNameText.setText("");
				}
				if (selectedData.imagePath != null) {
					ImageRequest packImageRequest = new ImageRequest();
					packImageRequest.defaultImage = R.drawable.default_vodafone;
					if (EngineUtils
							.getNetworkType(context) == 2) {
						packImageRequest.url = Common.getDensityUrl(
								selectedData.imagePath, true);
					} else {
						packImageRequest.url = Common.getDensityUrl(
								selectedData.imagePath, false);
					}
					packImageRequest.imageView = packImage;
					lazyLoader.loadImage(packImageRequest);
				}
				loadDescription(selectedData);
			} else {
				descriptionContainer.addView(promoCodeLayout);
				dismissProgress();
			}
		}
	}

	/**
	 * Builds the consent page URL from the session msisdn, item id, purchase-data id and the label
	 * with spaces removed, so "Sports Pack" becomes desc=SportsPack. primaryLabel must be
	 * non-null, and context must be an Activity for the launch below.
	 */
	public final void openSubscriptionWebView(
			SettingsCarouselData paymentData) {
		String pitem = paymentData.itemId;
		String pdata = paymentData.purchaseDataId;
		String contentName = paymentData.primaryLabel;
		dismissProgress();
		String url_str = "http://"
				+ context
						.getString(R.string.consentjsppagesip)
				+ "/consentreturn/ServiceRequest?msisdn="
				+ SessionData.getInstance().msisdn
				+ "&pitem=" + pitem + "&pdata=" + pdata + "&mode="
				+ "APP_CLIENT" + "&desc="
				+ contentName.replaceAll(" ", "") + "&op="
				+ "OP4";
		try {
			// Recorded before launch so the pending item is known when the result with request
			// code 1000 comes back to onActivityResult.
			pendingItemId = pitem;
			Intent intent = new Intent(context,
					SubscriptionWebView.class);
			Bundle b = new Bundle();
			Log.i("SettingsView", url_str);
			// SubscriptionWebView receives the full URL under the "SERVICE_ID_NAME" extra.
			b.putString("SERVICE_ID_NAME", url_str);
			intent.putExtras(b);
			((Activity) context).startActivityForResult(
					intent, 1000);
		} catch (Exception expe) {
		}
	}

	@Override
	public final void onResume() {
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Each resume locks the activity to portrait, shows the gallery again and unchecks the
		// show-subscribed toggle without firing its listener.
		setEmptyState(false);
		selectedItems.clear();
		showSubscribedCheckBox.setOnCheckedChangeListener(null);
		showSubscribedCheckBox.setChecked(false);
		showSubscribedCheckBox
				.setOnCheckedChangeListener(subscribedChangeListener);
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		descriptionContainer = (LinearLayout) rootView
				.findViewById(R.id.overflow_settings_decription);
		// The description area is as tall as three quarters of the screen width, in integer
		// arithmetic: a width of 1080 gives 810, and 1081 also gives 810.
		int height = Math.round(Common.getScreenWidth() * 3 / 4);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Common.getScreenWidth(), height);
		descriptionContainer.setLayoutParams(params);
		noContentLayout = (LinearLayout) rootView
				.findViewById(R.id.nocontentLayout);
		itemSelectedLayout = (LinearLayout) rootView
				.findViewById(R.id.itemSelectedLayout);
		gallerySelector = (ImageView) rootView
				.findViewById(R.id.galleryselector);
		itemGallery = (Gallery) rootView
				.findViewById(R.id.showlist);
		// With fling callbacks off, Gallery reports the selected item only once a fling settles,
		// not for every item it passes.
		itemGallery.setCallbackDuringFling(false);
		showSubscribedCheckBox = (CheckBox) rootView
				.findViewById(R.id.showsubscribedchannelsckb);
		// The subscribed toggle and its label start hidden; setSection shows them only for the
		// packages section.
		showSubscribedCheckBox.setVisibility(View.GONE);
		showSubscribedLabel = (TextView) rootView
				.findViewById(R.id.showsubscribedchannelstv);
		showSubscribedLabel.setVisibility(View.GONE);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) itemGallery
				.getLayoutParams();
		int itemWidth = (int) context
				.getResources().getDimension(
						R.dimen.channel_gallery_iteam_width);
		int horizontalSpace = (int) context
				.getResources().getDimension(
						R.dimen.gallery_leftspacing);
		// Shift the gallery left so the selected item sits at the left edge
		mlp.setMargins(-(metrics.widthPixels - itemWidth - horizontalSpace),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		genreSelectionInner = (RelativeLayout) rootView
				.findViewById(R.id.generselectioninner);
		headingSelection = (RelativeLayout) rootView
				.findViewById(R.id.vodheadingselection);
		headingText = (TextView) rootView
				.findViewById(R.id.vodheading);
		genreSelector = (LinearLayout) rootView
				.findViewById(R.id.genreselector);
		genreNameText = (TextView) rootView
				.findViewById(R.id.chammel_genre_name_hedding);
		blankSpaceLayout = (LinearLayout) rootView
				.findViewById(R.id.blankspace);
		// The blank-space view is made visible only when the session flag is set; otherwise it
		// keeps the visibility from the layout.
		if (SessionData.getInstance().blankSpaceEnabled) {
			blankSpaceLayout.setVisibility(View.VISIBLE);
		}
	}
}
