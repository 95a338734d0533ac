/*
 * Splash screen that runs the startup sequence before opening MainActivity. onCreate shows a
 * cached background, then calls alias_doDbUpgradeCheck by name through EngineUtils.invokeMethod.
 * Each alias_ step and connectToServer ends by handing a callback object to dbHelper or
 * dataHelper, so the next step runs inside that callback. The steps share the SessionData
 * singleton, statusText for progress messages, and the purchaseData and configValues fields. The
 * static helpers take the activity as their first argument, so callback classes can update the
 * screen, show dialogs or launch the main screen.
 */
package com.zalmevex.aptv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.model.PromoGroup;
import com.ellavik.android.engine.data.model.PromoService;
import com.ellavik.android.engine.data.account.AccountEnquiryResult;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.table.AppConfigRecord;
import com.ellavik.android.engine.data.table.PreviewRecord;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.table.ServiceRecord;
import com.ellavik.android.engine.data.table.TableRecord;
import com.ellavik.android.engine.helper.registration.RegistrationHelper;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.Applicationbg;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;
import com.symetia.view.BaseActivity;
import com.symetia.view.CustomDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivty extends BaseActivity {
    /**
     * Assigned in onCreate. Every method that writes a status message needs onCreate to have run
     * first.
     */
    public TextView statusText = null;
    /**
     * Not assigned in this class. alias_doFindMissingPurchaseItem dereferences it, so it must be
     * set before that step runs.
     */
    AccountEnquiryResult purchaseData = null;
    /**
     * Not assigned in this class. alias_prepareHomeScreen reads its adDuration, adFlag,
     * padDuration, lang, mandatory, prkey, region, isHttpSupport, url, timestamp and
     * promoSubsciption entries, so it must be filled before that step runs.
     */
    public HashMap configValues = null;

    // Resets the server address and the MSISDN tag, then restarts registration.
    static void resetMsisdnAndRetry(SplashActivty splash) {
        // A failure while setting the address is caught, so the tag is still cleared and
        // registration still restarts. The outcome goes to MsisdnRetryCallback.
        try {
            SessionData.getInstance().setSgduIp(splash.getString(R.string.sgduip));
        } catch (Exception e) {
        }
        SessionData.getInstance().msisdnTag = null;
        new RegistrationHelper(splash.currentActivity).start(new MsisdnRetryCallback(splash));
    }

    /**
     * Maps steps 0 to 4 to fixed progress messages. Any other value leaves the current text
     * unchanged.
     */
    static void updateConnectionStatus(SplashActivty splash, int step) {
        switch (step) {
            case 0:
                splash.statusText.setText("Connecting to server..");
                break;
            case 1:
                splash.statusText.setText("Connected to server..");
                break;
            case 2:
                splash.statusText.setText("Processing Updates..");
                break;
            case 3:
                splash.statusText.setText("Processing Authentication..");
                break;
            case 4:
                splash.statusText.setText("About to launch..");
                break;
            default:
                break;
        }
    }

    static void showVersionUpdateDialog(SplashActivty splash, String message) {
        Log.e("Perf", "Start version update");
        String defaultMessage = "An updated version of the application is present.Do you wish to download ?";
        boolean mandatory;
        // The update counts as mandatory only when mandatoryUpdate is non-null and equals "Y" in
        // any case. A mandatory update also switches the default text.
        if (SessionData.getInstance().mandatoryUpdate != null && SessionData.getInstance().mandatoryUpdate.equalsIgnoreCase("Y")) {
            defaultMessage = "Your application is getting upgraded to new version.";
            mandatory = true;
        } else {
            mandatory = false;
        }
        // A null message, or one of length 0 or 1, is replaced by the default. For example, "" or
        // "x" shows the default text, while "ok" is kept.
        if (message == null || message.length() <= 1) {
            message = defaultMessage;
        }
        CustomDialog dialog = new CustomDialog(splash);
        dialog.setContentView(R.layout.versionupdate);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        if (mandatory) {
            cancelButton.setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.tipText)).setText(message);
        okButton.setOnClickListener(new VersionUpdateOkListener(splash, dialog));
        cancelButton.setOnClickListener(new VersionUpdateCancelListener(splash, dialog));
        // Optional updates can't be dismissed with back, so one of the two buttons must be
        // pressed. Mandatory ones have no cancel button, are made cancelable, and route any
        // dismissal to VersionUpdateDismissListener.
        dialog.setCancelable(false);
        if (mandatory) {
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new VersionUpdateDismissListener(splash));
        }
        dialog.show();
    }

    final void connectToServer() {
        this.statusText.setText("Connecting to the server...");
        // With the wifi approach, a 10-digit msisdn gets "91" in front. For example, "9876543210"
        // becomes "919876543210", which has 12 digits and so is not prefixed again on a later
        // call. msisdn must be non-null here.
        if (getString(R.string.approach).equalsIgnoreCase("wifi") && SessionData.getInstance().msisdn.length() == 10) {
            StringBuilder sb = new StringBuilder();
            SessionData session = SessionData.getInstance();
            session.msisdn = sb.append("91").append(session.msisdn).toString();
        }
        SessionData session = SessionData.getInstance();
        Log.e("SRT", "msisdn=" + session.msisdn + " msisdntag= " + session.msisdnTag);
        // The account enquiry result arrives in AccountEnquiryCallback3.
        this.dataHelper.requestAccountEnquiry(new AccountEnquiryCallback3(this));
    }

    /**
     * Reuses the version-update layout as a single-button notice with account enquiry texts. Only
     * the OK listener can close it.
     */
    static void showAccountEnquiryDialog(SplashActivty splash) {
        CustomDialog dialog = new CustomDialog(splash);
        dialog.setContentView(R.layout.versionupdate);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        okButton.setText(splash.getString(R.string.AccountEnquiryYesButton));
        cancelButton.setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.titletext)).setText(splash.getString(R.string.AccountEnquiryTitle));
        ((TextView) dialog.findViewById(R.id.tipText)).setText(splash.getString(R.string.AccountEnquiryMessage));
        okButton.setOnClickListener(new AccountEnquiryOkListener(splash, dialog));
        dialog.show();
    }

    static void startLoaderThread(SplashActivty splash) {
        // Loading runs on a separate SplashLoaderThread, not on the calling thread.
        new SplashLoaderThread(splash).start();
    }

    // Builds the home screen carousel entries from the promo data and stores them in the session cache.
    static void prepareHomeCarouselData(SplashActivty splash) {
        List carouselItems = new ArrayList();
        PromoData promoData = (PromoData) SessionData.getInstance().cache.get("promoData");
        // A "promoData" cache entry must exist, or the field access throws. When promoGroups is
        // null, an empty list is still stored below.
        if (promoData.promoGroups != null) {
            for (PromoGroup group : (List<PromoGroup>) promoData.promoGroups) {
                List serviceColumns = new ArrayList();
                serviceColumns.add("SERVICE_TYPE_ID");
                serviceColumns.add("SERVICE_ID_NAME");
                serviceColumns.add("SERVICE_NAME");
                serviceColumns.add("GENRE");
                serviceColumns.add("SEC_GENRE");
                serviceColumns.add("PDR_ID1");
                serviceColumns.add("EMERGENCY");
                serviceColumns.add("FLAG1");
                serviceColumns.add("FLAG2");
                serviceColumns.add("EPGENABLED");
                serviceColumns.add("LANGAUGE");
                List previewColumns = new ArrayList();
                previewColumns.add("PICTUREURI");
                List services = group.services;
                // Each promo service is looked up by name in SERVICES. Services with no matching
                // row are skipped, so the carousel can have fewer items than the promo data lists.
                for (int i = 0; i < services.size(); i++) {
                    ServiceRecord service = (ServiceRecord) splash.dbHelper.querySingle("SERVICES",
                            "SERVICE_ID_NAME", ((PromoService) services.get(i)).serviceIdName, serviceColumns);
                    HashMap item = new HashMap();
                    if (service != null) {
                        item.put("SERVICE_ID_NAME", ((PromoService) services.get(i)).serviceIdName);
                        item.put("SERVICE_NAME", service.serviceName);
                        item.put("SERVICE_TYPE_ID", service.serviceTypeId);
                        // GENRE takes the promo group's genre. The service's own genre goes under
                        // actualgenre.
                        item.put("GENRE", group.genre);
                        item.put("actualgenre", service.genre);
                        item.put("SEC_GENRE", service.secondaryGenre);
                        item.put("EMERGENCY", service.emergency);
                        // Service type "4" always gets FLAG1 set to "1". Other types copy the
                        // stored flag.
                        if (service.serviceTypeId.equalsIgnoreCase("4")) {
                            item.put("FLAG1", "1");
                        } else {
                            item.put("FLAG1", service.flag1);
                        }
                        item.put("FLAG2", service.flag2);
                        item.put("PRICECATEGORY_VALUE", service.priceCategory);
                        item.put("COUNT", "0");
                        item.put("EPGENABLED", service.epgEnabled);
                        item.put("LANGAUGE", service.language);
                        PreviewRecord preview = (PreviewRecord) splash.dbHelper.querySingle("PREVIEW_DATA",
                                "PDR_ID_NAME", service.previewId, previewColumns);
                        // PICTUREURI is added only when a preview row matches the service's
                        // previewId.
                        if (preview != null) {
                            item.put("PICTUREURI", preview.pictureUri);
                        }
                        item.put("eposideinfo", "0");
                        item.put("playingnow", "");
                        item.put("homeresults", "1");
                        carouselItems.add(item);
                    }
                }
            }
        }
        // Replaces any earlier carousel list, even with an empty one.
        SessionData.getInstance().cache.put("homecouroseldata", carouselItems);
    }

    static void launchMainActivity(SplashActivty splash) {
        Log.e("Perf", "End");
        // The splash is finished after starting MainActivity, so back from the main screen does
        // not return here.
        splash.startActivity(new Intent(splash, MainActivity.class));
        splash.finish();
    }

    public final void loadServerConfig() {
        // Syncs using the session timestamp and continues in ServerConfigCallback.
        dbHelper.syncSession(SessionData.getInstance().timestamp, new ServerConfigCallback(this));
    }

    final void fetchMissingPurchaseItems(List purchaseItemIds) {
        this.statusText.setText("Get updates for missing data...");
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "doFetchMissingPurchaseItem");
        }
        ArrayList discoveryIds = new ArrayList();
        // Each element must be a PurchaseItem. Discovery ids are collected in list order.
        for (int i = 0; i < purchaseItemIds.size(); i++) {
            discoveryIds.add(((PurchaseItem) purchaseItemIds.get(i)).discoveryId);
        }
        // The callback receives the original item list together with the fetch result.
        this.dataHelper.fetchPurchaseItems(discoveryIds, new MissingPurchaseItemCallback(this, purchaseItemIds));
    }

    public void alias_copyNewDb() {
        boolean isDerOrReq = false;
        this.statusText.setText("Upgrading data after first installation..");
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "copyNewDb");
        }
        try {
            // Copies every asset under "files" to the path of the APTV_DB.db database.
            String[] assetFiles = getAssets().list("files");
            for (String assetFile : assetFiles) {
                InputStream is = getAssets().open("files/" + assetFile);
                OutputStream os = new FileOutputStream(getDatabasePath("APTV_DB.db").toString());
                byte[] block = new byte[4196];
                // Reads in blocks until read returns 0 or less, writing only the bytes actually
                // read each time.
                while (true) {
                    int res = is.read(block);
                    if (res <= 0) {
                        break;
                    }
                    os.write(block, 0, res);
                }
                os.flush();
                os.close();
                is.close();
            }
        } catch (Exception e) {
        }
        SharedPreferences settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Log.d("SN", "copyNewDb>>>>>" + settings.getString(getString(R.string.SettingScreenNotificationSelection), null) + "*");
        String value = settings.getString(getString(R.string.SettingScreenNotificationSelection), null);
        // Only these two exact stored values, compared ignoring case, trigger the removal below.
        if (value != null && (value.equalsIgnoreCase("Registraion is Successful") || value.equalsIgnoreCase("DeRegistraion is Successful"))) {
            isDerOrReq = true;
        }
        if (isDerOrReq) {
            SharedPreferences.Editor editPrefs = settings.edit();
            // Removes the "Message Alerts" preference entry and commits at once.
            editPrefs.remove("Message Alerts");
            editPrefs.commit();
            Log.d("SN", "after removed>>>>>" + settings.getString(getString(R.string.SettingScreenNotificationSelection), null) + "*");
        }
        // The next step runs in TimestampQueryCallback with the TIMESTAMP column.
        List list = new ArrayList();
        list.add("TIMESTAMP");
        dbHelper.query("APPLICATIONCONFIGTABLE", list, new TimestampQueryCallback(this));
    }

    public void alias_doDbUpgradeCheck() {
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "doDbUpgradeCheck");
        }
        // The installed app version is handed to DbUpgradeCheckCallback along with the
        // CURRENT_VERSION and TIMESTAMP rows.
        float appVersion = EngineUtils.getAppVersion(this);
        ArrayList tableColumns = new ArrayList();
        tableColumns.add("CURRENT_VERSION");
        tableColumns.add("TIMESTAMP");
        dbHelper.query("APPLICATIONCONFIGTABLE", tableColumns, new DbUpgradeCheckCallback(this, appVersion));
    }

    public void alias_doFindMissingPurchaseItem() {
        // With a null or empty purchase item list, the database lookup is skipped and the sequence
        // jumps straight to alias_saveSessionData by name.
        if (this.purchaseData.purchaseItems == null || this.purchaseData.purchaseItems.size() <= 0) {
            EngineUtils.invokeMethod("alias_saveSessionData", this);
            return;
        }
        ArrayList arraylist = new ArrayList();
        ArrayList columns = new ArrayList();
        columns.add("PURCHASEITEM_ID_NAME");
        // The callback gets a new empty list along with the stored PURCHASEITEM_ID_NAME rows.
        dbHelper.query("PURCHASE_ITEM", columns, new PurchaseItemQueryCallback(this, arraylist));
    }

    public void alias_doTimeStampRequest() {
        if (getString(R.string.approach).equalsIgnoreCase("wifi")) {
            boolean x = false;
            try {
                ArrayList columns = new ArrayList();
                columns.add("MSISDN");
                // Reads the saved MSISDN. A non-zero value is reused with the tag from resources
                // and the sequence connects at once.
                TableRecord record = dbHelper.querySingle("APPLICATIONCONFIGTABLE", null, null, columns);
                if (record != null) {
                    AppConfigRecord savedMsisdn = (AppConfigRecord) record;
                    if (savedMsisdn.msisdn != 0L) {
                        x = true;
                        if (SessionData.getInstance().debug) {
                            Log.d("Network", "savedMSISDN =  " + savedMsisdn.msisdn);
                        }
                        SessionData.getInstance().msisdn = "" + savedMsisdn.msisdn;
                        SessionData.getInstance().msisdnTag = getString(R.string.msisdnTag);
                    } else {
                        // A zero MSISDN clears the tag. With no row, the tag is left as it was.
                        SessionData.getInstance().msisdnTag = null;
                    }
                }
                if (!x && SessionData.getInstance().debug) {
                    Log.d("Network", "no last saved MSISDN");
                }
            } catch (Exception e) {
            }
            if (!x) {
                // Network type 1 connects at once. Type 2 first opens a connection through
                // NetworkSwitcher (Wi-Fi off). Any other type only shows the network error alert.
                switch (Common.getNetworkType(this)) {
                    case 1:
                        connectToServer();
                        return;
                    case 2:
                        // When the switch starts, NetworkConnectCallback continues the flow. When
                        // disableWifi returns false, only the error alert is shown.
                        if (!new NetworkSwitcher(currentActivity).disableWifi(new NetworkConnectCallback(this))) {
                            showAlert(((SplashActivty) currentActivity).getString(R.string.NetworkError), ((SplashActivty) currentActivity).getString(R.string.couldnotconnect), ((SplashActivty) currentActivity).getString(R.string.oktest));
                        }
                        return;
                    default:
                        showAlert(((SplashActivty) currentActivity).getString(R.string.NetworkError), ((SplashActivty) currentActivity).getString(R.string.couldnotconnect), ((SplashActivty) currentActivity).getString(R.string.oktest));
                        return;
                }
            } else {
                connectToServer();
            }
        } else {
            // Approaches other than wifi skip the saved-MSISDN lookup.
            connectToServer();
        }
    }

    public void alias_prepareHomeScreen() {
        int padDuration;
        int adFlag;
        int adDuration;
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "prepareHomeScreen");
        }
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "before saving ad Duration value " + SessionData.getInstance().adDuration);
        }
        // Each numeric setting maps a parse result of -1 to 0. For example, "30" stores 30, while
        // a value that parses to -1 stores 0.
        int adDuration2 = EngineUtils.parseInt((String) this.configValues.get("adDuration"));
        if (adDuration2 == -1) {
            adDuration = 0;
        } else {
            adDuration = adDuration2;
        }
        SessionData.getInstance().adDuration = adDuration;
        int adFlag2 = EngineUtils.parseInt((String) this.configValues.get("adFlag"));
        if (adFlag2 == -1) {
            adFlag = 0;
        } else {
            adFlag = adFlag2;
        }
        SessionData.getInstance().adFlag = adFlag;
        int padDuration2 = EngineUtils.parseInt((String) this.configValues.get("padDuration"));
        if (padDuration2 == -1) {
            padDuration = 0;
        } else {
            padDuration = padDuration2;
        }
        SessionData.getInstance().padDuration = padDuration;
        SessionData.getInstance().language = (String) this.configValues.get("lang");
        SessionData.getInstance().mandatoryUpdate = (String) this.configValues.get("mandatory");
        SessionData.getInstance().prKey = (String) this.configValues.get("prkey");
        SessionData.getInstance().region = (String) this.configValues.get("region");
        SessionData.getInstance().httpSupport = (String) this.configValues.get("isHttpSupport");
        SessionData.getInstance().updateUrl = (String) this.configValues.get("url");
        // The timestamp saved here is the one later used by loadServerConfig and
        // alias_saveSessionData.
        SessionData.getInstance().timestamp = EngineUtils.parseLong((String) this.configValues.get("timestamp"));
        SessionData.getInstance().cache.put("promoSubsciption", this.configValues.get("promoSubsciption"));
        // Values are read back from SessionData after being set above. currentVersion and
        // appConfig are saved as they already are in the session. The save result goes to
        // AppConfigSaveCallback.
        HashMap updateDataMap = new HashMap();
        updateDataMap.put("ADVDURATION", "" + SessionData.getInstance().adDuration);
        updateDataMap.put("ADVFLAG", "" + SessionData.getInstance().adFlag);
        updateDataMap.put("MSISDN", SessionData.getInstance().msisdn);
        updateDataMap.put("PADDURATION", "" + SessionData.getInstance().padDuration);
        updateDataMap.put("TIMESTAMP", "" + SessionData.getInstance().timestamp);
        updateDataMap.put("CURRENT_VERSION", "" + SessionData.getInstance().currentVersion);
        updateDataMap.put("APPCONFIG", "" + SessionData.getInstance().appConfig);
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "prepareHomeScreen saving data " + updateDataMap);
        }
        dbHelper.update("APPLICATIONCONFIGTABLE", updateDataMap, new AppConfigSaveCallback(this));
    }

    public void alias_saveSessionData() {
        if (SessionData.getInstance().debug) {
            Log.d("HomeScreen", "saveSessionData");
        }
        // Same sync call as loadServerConfig, but the result goes to SessionDataCallback.
        dbHelper.syncSession(SessionData.getInstance().timestamp, new SessionDataCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        this.statusText = (TextView) findViewById(R.id.textView1);
        try {
            // A readable cached background replaces the default splash image. Any failure while
            // reading it keeps the layout's default image.
            Applicationbg background = (Applicationbg) Common.readSerializedObject(Common.applicationCachePath);
            if (background != null) {
                RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.Mainlay);
                BitmapDrawable backgroundDrawable = new BitmapDrawable(background.getBitmap());
                ((ImageView) findViewById(R.id.splashscreenimageView1)).setVisibility(View.GONE);
                splashLayout.setBackgroundDrawable(backgroundDrawable);
            }
        } catch (Exception e) {
        }
        // Called by name through reflection, so renaming alias_doDbUpgradeCheck (or
        // alias_saveSessionData, called the same way) breaks the startup sequence.
        EngineUtils.invokeMethod("alias_doDbUpgradeCheck", this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog and is consumed. Every other key goes to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Common.showExitDialog(this);
        return true;
    }
}
