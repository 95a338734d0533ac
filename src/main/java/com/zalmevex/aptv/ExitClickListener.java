/*
 * Exit handler that saves app state and then quits. It turns Wi-Fi back on when the cached
 * isWifiEnabled flag is true and the network type is not 2. It caches a snapshot of the main
 * background layout, unregisters the connectivity receiver, and writes settings and screen
 * properties to disk. It then dismisses the dialog, deletes the LazyLoading/IPL folder, exits the
 * app and finishes the activity. Several steps sit in their own try blocks, so a failure there
 * does not stop the steps after it.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.Applicationbg;
import com.symetia.utils.Common;
import com.symetia.view.CustomDialog;

import java.io.File;

final class ExitClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final Context context;
    private final CustomDialog dialog;

    ExitClickListener(MainActivity activity, Context context, CustomDialog dialog)
    {
        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            try
            {
                // The null test must come first, because unboxing a null Boolean in the second
                // check would throw.
                if (SessionData.getInstance().cache.get("isWifiEnabled") != null && (Boolean)SessionData.getInstance().cache.get("isWifiEnabled") && Common.getNetworkType(context) != 2)
                {
                    ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                RelativeLayout layout = (RelativeLayout)activity.findViewById(R.id.applicationmainbg);
                // The drawing cache is enabled before it is read so that getDrawingCache can
                // return a bitmap of the layout as it looks now; if it still returns null, nothing
                // is saved.
                layout.setDrawingCacheEnabled(true);
                Bitmap bitmap = layout.getDrawingCache();
                if (bitmap != null)
                {
                    Applicationbg applicationbg = new Applicationbg();
                    applicationbg.setBitmap(bitmap);
                    Common.saveApplicationCache(applicationbg);
                }
                // The receiver is unregistered in the same try block as the snapshot, so an
                // exception while saving the snapshot skips the unregister.
                activity.unregisterReceiver(activity.connectivityReceiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // These saves and the dismiss run outside the inner try blocks, so an exception here
            // jumps to the outer catch and skips the folder cleanup and the exit.
            Common.saveSettingsToDisk();
            Common.saveScreenProperties();
            dialog.dismiss();
            try
            {
                // The path is the app's files directory followed by /LazyLoading/IPL; the folder
                // is deleted only if it exists.
                File file = new File((new StringBuilder()).append(context.getFilesDir()).append("/LazyLoading/IPL").toString());
                if (file.exists())
                {
                    Common.deleteRecursively(file);
                }
            }
            catch (Exception e)
            {
                if (SessionData.getInstance().debug)
                {
                    Log.d("IPL", (new StringBuilder("Unable to delete the directory ")).append(context.getFilesDir()).append("/LazyLoading/IPL").toString());
                }
                e.printStackTrace();
            }
            // exitApp runs before finish, and the context is cast to Activity, so it must be one.
            EngineUtils.exitApp();
            ((Activity)context).finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
