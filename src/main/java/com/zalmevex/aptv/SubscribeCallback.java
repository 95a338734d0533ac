/*
 * Network callback that ignores its result code, passes the sgduip string resource to setSgduIp
 * while discarding any exception, and then calls IplFragment.subscribe with the stored service id,
 * data and description.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.NetworkCallback;

final class SubscribeCallback
    implements NetworkCallback
{

    SubscribeCallback(IplFragment iplfragment, String s, String s1, String s2, String s3)
    {
        owner = iplfragment;
        serviceId = s;
        serviceData = s1;
        unusedValue = s2;
        description = s3;
    }

    @Override
    public final void onResult(int i)
    {
        try
        {
            SessionData.getInstance().setSgduIp(owner.context.getString(R.string.sgduip));
        }
        catch(Exception exception) { }
        owner.subscribe(serviceId, serviceData, description);
    }

    final IplFragment owner;
    final String serviceId;
    final String serviceData;
    final String unusedValue;
    final String description;
}
