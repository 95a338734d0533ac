/*
 * Changes only how a loaded bitmap is shown, switching the view to FIT_XY before LazyLoader's own
 * show runs.
 */
package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ellavik.android.engine.data.model.ImageRequest;

/** Loads the IPL banner frames, stretched over their view. */
public class BannerImageLoader extends LazyLoader {
	public BannerImageLoader(Context context) {
		super(context);
	}

	@Override
	protected void show(ImageRequest request, Bitmap bitmap) {
		// FIT_XY scales width and height separately, so the banner fills the view without keeping
		// its aspect ratio.
		request.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		super.show(request, bitmap);
	}
}
