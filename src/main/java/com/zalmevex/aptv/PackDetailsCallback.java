/*
 * Builds the pack details popup from the pack's service rows. For each distinct service type
 * handed over by UniqueServiceTypesCallback, it inflates a section titled by that type and lists
 * the matching services beneath it, numbered. It then posts PackDetailsRefreshRunnable to the main
 * looper to show the popup. A null or empty service list instead queries SUBSCRIPTION_DETAILS for
 * the pack's purchase item.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavik.android.engine.listener.ListResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class PackDetailsCallback
  implements ListResultListener
{

    PackDetailsCallback(UniqueServiceTypesCallback uniqueservicetypescallback, List list)
    {
        parent = uniqueservicetypescallback;
        serviceTypes = list;
    }

    public final void onResult(List list)
    {
        if(list != null && list.size() != 0) {
            // s collects a plain-text form of the same listing, with a header line per type and a
            // numbered line per service.
            String s = new String();
            // One section per service type, listing the services of that type
            for(int k = 0; k < serviceTypes.size(); k++)
            {
                View view1 = parent.owner.inflater.inflate(R.layout.packdetails_inner, null);
                TextView textview = (TextView)view1.findViewById(R.id.itemtitle);
                LinearLayout linearlayout = (LinearLayout)view1.findViewById(R.id.detailedlist);
                // l numbers the services within one section, and flag1 records that the section
                // header is set; both restart for each service type.
                int l = 0;
                boolean flag1 = false;
                for(int i1 = 0; i1 < list.size(); i1++)
                {
                    ((String)((HashMap)list.get(i1)).get("PACKSUBSCRIBED")).equalsIgnoreCase("1");
                    // Rows of other types are skipped, so a type with no matching rows still adds
                    // a section, with an empty list and its title left as inflated.
                    if(!((String)serviceTypes.get(k)).equalsIgnoreCase((String)((HashMap)list.get(i1)).get("SERVICE_TYPE_ID")))
                        continue;
                    // The first matching row sets the header and starts numbering at 1. Types "1"
                    // and "4" get fixed titles, and any other type uses that row's
                    // SERVICE_TYPE_NAME. Later rows only advance l, so the third service of a type
                    // shows as " 3. name".
                    if(flag1)
                        l++;
                    else
                    if(((String)serviceTypes.get(k)).equalsIgnoreCase("1"))
                    {
                        s = (new StringBuilder(String.valueOf(s))).append("\n").toString();
                        s = (new StringBuilder(String.valueOf(s))).append("TV:\n").toString();
                        l = 1;
                        textview.setText("Live TV channels:");
                    } else
                    if(((String)serviceTypes.get(k)).equalsIgnoreCase("4"))
                    {
                        s = (new StringBuilder(String.valueOf(s))).append("\n").toString();
                        s = (new StringBuilder(String.valueOf(s))).append("VIDEOS:\n").toString();
                        l = 1;
                        textview.setText("Videos:");
                    } else
                    {
                        s = (new StringBuilder(String.valueOf(s))).append("\n").toString();
                        s = (new StringBuilder(String.valueOf(s))).append((String)((HashMap)list.get(i1)).get("SERVICE_TYPE_NAME")).append(":\n").toString();
                        l = 1;
                        textview.setText((new StringBuilder(String.valueOf((String)((HashMap)list.get(i1)).get("SERVICE_TYPE_NAME")))).append(" :").toString());
                    }
                    flag1 = true;
                    s = (new StringBuilder(String.valueOf(s))).append(l).append(". ").toString();
                    s = (new StringBuilder(String.valueOf(s))).append((String)((HashMap)list.get(i1)).get("SERVICE_NAME")).toString();
                    s = (new StringBuilder(String.valueOf(s))).append("\n").toString();
                    View view2 = parent.owner.inflater.inflate(R.layout.packdetails_inner_item, null);
                    TextView textview1 = (TextView)view2.findViewById(R.id.itemservicename);
                    textview1.setText((new StringBuilder(" ")).append(l).append(". ").append((String)((HashMap)list.get(i1)).get("SERVICE_NAME")).toString());
                    linearlayout.addView(view2);
                }

                // Sections are appended to the layout held by UniqueServiceTypesCallback, in the
                // order of serviceTypes.
                parent.layout.addView(view1);
            }

            (new Handler(Looper.getMainLooper())).post(new PackDetailsRefreshRunnable(this));
        } else
        {
            // The fallback asks for the PITEM_REF_NAME column of SUBSCRIPTION_DETAILS matching the
            // pack's purchaseItemId; this path posts no popup.
            List list1 = new ArrayList();
            list1.add("PITEM_REF_NAME");
            parent.owner.dataHelper.queryByValue("SUBSCRIPTION_DETAILS", parent.pack.purchaseItemId, "PITEM_REF_NAME", list1, new EmptyPackDetailsCallback(this));
        }
    }

    /**
     * Distinct SERVICE_TYPE_ID values in first-seen order, as collected by
     * UniqueServiceTypesCallback.
     */
    final List serviceTypes;
    final UniqueServiceTypesCallback parent;
}
