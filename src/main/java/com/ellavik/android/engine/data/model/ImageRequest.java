package com.ellavik.android.engine.data.model;

import android.widget.ImageView;

/** What the lazy loader fetches (url) into which view, with the picture shown until then. */
public class ImageRequest {
	public String url;
	public ImageView imageView;
	public int defaultImage;
	public boolean useCache = true;
	public boolean fitToView;
	public boolean showLoader;
	public boolean isImageEmbedded;
	public boolean isRightAligned;
}
