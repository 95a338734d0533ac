/*
 * Click handler that builds the details view for a pack. It reads the PackInfo from the clicked
 * view's ViewHolder tag and inflates packdetails. It wires the subscribe button and fills in the
 * name and a description built from the channel counts and the pack's own text. It then asks
 * dataHelper for service types and hands the view and its list container to
 * UniqueServiceTypesCallback to finish. Packs without a purchaseItemId are ignored.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.data.PackInfo;
import com.symetia.data.ViewHolder;

final class PackDetailsClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    PackDetailsClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // The clicked view must carry a ViewHolder whose item is a PackInfo; any other tag
            // makes a cast throw, and the click is only logged.
            ViewHolder holder = (ViewHolder)v.getTag();
            PackInfo info = (PackInfo)holder.item;
            if (info != null && info.purchaseItemId != null)
            {
                View packView = owner.inflater.inflate(R.layout.packdetails, null);
                Button subscribe = (Button)packView.findViewById(R.id.subscribe);
                subscribe.setOnClickListener(new PackClickListener(owner, info));
                TextView packname = (TextView)packView.findViewById(R.id.packname);
                packname.setText(info.packageName);
                TextView packdesc = (TextView)packView.findViewById(R.id.packdec);
                String description = "";
                boolean hasLive = false;
                if (info.liveChannelCount != null)
                {
                    // The counts are strings parsed here, and a non-numeric count throws and
                    // abandons the whole view. Only a count above 1 takes the plural, so "1" and
                    // "0" both read "Channel".
                    if (Integer.parseInt(info.liveChannelCount) > 1)
                    {
                        description = (new StringBuilder()).append(info.liveChannelCount).append(" Live TV Channels").toString();
                    }
                    else
                    {
                        description = (new StringBuilder()).append(info.liveChannelCount).append(" Live TV Channel").toString();
                    }
                    hasLive = true;
                }
                if (info.videoChannelCount != null)
                {
                    // The separator is a comma only when a live count came first, otherwise a
                    // single space; for example, 5 live and 1 video give "5 Live TV Channels, 1
                    // Video Channel".
                    String comma = " ";
                    if (hasLive)
                    {
                        comma = ", ";
                    }
                    if (Integer.parseInt(info.videoChannelCount) > 1)
                    {
                        description = (new StringBuilder()).append(description).append(comma).append(info.videoChannelCount).append(" Video Channels").toString();
                    }
                    else
                    {
                        description = (new StringBuilder()).append(description).append(comma).append(info.videoChannelCount).append(" Video Channel").toString();
                    }
                }
                if (info.description != null)
                {
                    // The pack's text is joined with a space, so when there are no counts the
                    // description starts with a space.
                    description = (new StringBuilder()).append(description).append(" ").append(info.description).toString();
                }
                packdesc.setText(description);
                LinearLayout packList = (LinearLayout)packView.findViewById(R.id.detailedlist);
                // The view is not shown here; it is passed on, together with the pack and the list
                // container, to the callback.
                owner.dataHelper.fetchServiceTypes(new UniqueServiceTypesCallback(owner, info, packList, packView));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
