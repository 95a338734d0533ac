/*
 * Builds the packages section of the settings carousel from the purchase-item rows returned by a
 * list query. Each open pack becomes a map holding its name, image, id, a running itemIndex taken
 * from MainActivity, its subscription state and its service names, looked up through the
 * DatabaseHelper. Combo packs are appended to carouselItems ahead of single packs. When
 * carouselItems has entries, the section replaces whatever the content container held. The wait
 * dialog is hidden at the end, including when the list is null.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.symetia.data.SettingsCarouselData;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

final class PackListCallback implements com.ellavik.android.engine.listener.ListResultListener
{
    private final MainActivity activity;
    private final DatabaseHelper dataStore;
    /**
     * This is the caller's list; packs are appended to whatever it already holds, so earlier
     * entries also count toward the size check below.
     */
    private final List carouselItems;

    PackListCallback(MainActivity activity, DatabaseHelper dataStore, List carouselItems)
    {
        this.activity = activity;
        this.dataStore = dataStore;
        this.carouselItems = carouselItems;
    }

    @Override
    public final void onResult(List list)
    {
        if (list != null)
        {
            List single = new ArrayList();
            List combo = new ArrayList();
            for (java.util.Iterator it = list.iterator(); it.hasNext();)
            {
                HashMap map = (HashMap)it.next();
                // Packs whose PITEM_CLOSED is "true", in any letter case, are skipped before
                // itemIndex advances, so the shown packs get consecutive indexes.
                if (map.get("PITEM_CLOSED") != null && ((String)map.get("PITEM_CLOSED")).equalsIgnoreCase("true"))
                {
                    if (SessionData.getInstance().debug)
                    {
                        android.util.Log.e("MainActivity", (new StringBuilder("Pack ")).append((String)map.get("PURCHASEITEM_ID_NAME")).append(" is closed").toString());
                    }
                    continue;
                }
                HashMap maptemp = new HashMap();
                maptemp.put("groupname", Common.packagesLabel);
                maptemp.put("itemname", map.get("PURCHASEITEM_NAME"));
                maptemp.put("itemimage", map.get("IMAGEURL"));
                maptemp.put("pitemid", map.get("PURCHASEITEM_ID_NAME"));
                // itemIndex lives on the activity, so numbering continues across calls; for
                // example, starting at 3, three packs get "3", "4" and "5".
                maptemp.put("itemIndex", (new StringBuilder()).append(activity.itemIndex).toString());
                activity.itemIndex++;
                List columns = new ArrayList();
                columns.add("PITEM_REF_NAME");
                columns.add("PDATA_REF_NAME");
                List subscriptions = dataStore.queryByValue("SUBSCRIPTION_DETAILS", (String)map.get("PURCHASEITEM_ID_NAME"), "PITEM_REF_NAME", columns);
                // Any matching subscription row marks the pack subscribed, and only the first
                // row's PDATA_REF_NAME is kept.
                if (subscriptions != null && subscriptions.size() > 0)
                {
                    maptemp.put("issubscribed", "true");
                    maptemp.put("subscribedpadata", ((HashMap)subscriptions.get(0)).get("PDATA_REF_NAME"));
                    // This line is logged whether or not debug is on, unlike the closed-pack
                    // message.
                    android.util.Log.e("MainActivity", (new StringBuilder("Pack Available ")).append((String)map.get("PURCHASEITEM_ID_NAME")).append(" is subscribed").toString());
                } else
                {
                    maptemp.put("issubscribed", "false");
                }
                // The same columns list is reused for the service query, so it has to be cleared
                // first.
                columns.clear();
                columns.add("SERVICE_REF_ID_NAME");
                List serviceRefs = dataStore.queryByValue("SERVICE_REFERENCE", (String)map.get("PURCHASEITEM_ID_NAME"), "SPURCHASEITEM_ID_NAME", columns);
                addServiceNames(maptemp, serviceRefs);
                String isCombo = (String)map.get("COMBOPACK");
                // Only a COMBOPACK of "true", ignoring case, makes a combo pack; null or any other
                // value counts as single.
                if (isCombo != null && isCombo.equalsIgnoreCase("true"))
                {
                    maptemp.put("subgroupname", "Combo");
                    combo.add(maptemp);
                } else
                {
                    maptemp.put("subgroupname", "Single");
                    // A single pack's image is replaced by the PICTUREURI of its first service
                    // when one is found; combo packs keep their IMAGEURL.
                    if (serviceRefs != null && serviceRefs.size() > 0)
                    {
                        List services = dataStore.getServiceDetails((String)((HashMap)serviceRefs.get(0)).get("SERVICE_REF_ID_NAME"));
                        if (services != null && services.size() > 0)
                        {
                            maptemp.put("itemimage", ((HashMap)services.get(0)).get("PICTUREURI"));
                        }
                    }
                    single.add(maptemp);
                }
            }

            // Combo packs are listed before single packs
            for (java.util.Iterator it = combo.iterator(); it.hasNext(); carouselItems.add((HashMap)it.next()));
            for (java.util.Iterator it = single.iterator(); it.hasNext(); carouselItems.add((HashMap)it.next()));
        }
        // Runs even when the list was null, so entries already in carouselItems are still shown.
        if (carouselItems.size() > 0)
        {
            SettingsCarouselData obj = new SettingsCarouselData(carouselItems);
            activity.settingsView.setSection(obj, Common.packagesLabel);
            activity.contentContainer.removeAllViews();
            activity.contentContainer.addView(activity.settingsView.rootView);
        }
        activity.hideWaitDialog();
    }

    /**
     * The pack's services, for its info popup, in the form of the movies and IPL pack details: a
     * heading per service type ("Live TV channels:", "Videos:" or the type's name), then the
     * numbered names. The first heading goes under "servicesheading", the names and the next
     * headings under "servicenames".
     */
    private void addServiceNames(HashMap maptemp, List serviceRefs)
    {
        LinkedHashMap byHeading = new LinkedHashMap();
        // A null serviceRefs leaves the map empty, so servicenames becomes an empty string and no
        // servicesheading is stored.
        for (int i = 0; serviceRefs != null && i < serviceRefs.size(); i++)
        {
            List services = dataStore.getServiceDetails((String)((HashMap)serviceRefs.get(i)).get("SERVICE_REF_ID_NAME"));
            if (services == null || services.size() == 0)
                continue;
            HashMap service = (HashMap)services.get(0);
            String type = (String)service.get("SERVICE_TYPE_ID");
            // Types 1 and 4 get fixed headings; any other type uses its name followed by " :", so
            // a type named Radio gives "Radio :".
            String heading = "1".equals(type) ? "Live TV channels:" : "4".equals(type) ? "Videos:" : service.get("SERVICE_TYPE_NAME") + " :";
            List names = (List)byHeading.get(heading);
            // The LinkedHashMap keeps headings in the order their first service appears.
            if (names == null)
                byHeading.put(heading, names = new ArrayList());
            // Numbering restarts for each heading; for example, two live channels A and B give "
            // 1. A" and " 2. B" under "Live TV channels:".
            names.add(" " + (names.size() + 1) + ". " + service.get("SERVICE_NAME"));
        }
        StringBuilder text = new StringBuilder();
        for (java.util.Iterator it = byHeading.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            // Every group adds at least one name, so the text is empty only before the first
            // group. For example, live channel A and then video V give servicesheading "Live TV
            // channels:", and servicenames holds " 1. A", a blank line, "Videos:" and " 1. V".
            if (text.length() == 0)
                maptemp.put("servicesheading", entry.getKey());
            else
                text.append("\n\n").append(entry.getKey()).append('\n');
            text.append(android.text.TextUtils.join("\n", (List)entry.getValue()));
        }
        maptemp.put("servicenames", text.toString());
    }
}
