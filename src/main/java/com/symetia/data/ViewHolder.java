/*
 * Caches the views of one list row. As an ItemTag it also carries the BaseContent item that the
 * row is showing, so the row and its data travel together as one tag.
 */
package com.symetia.data;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one list row, kept as the row's tag. */
public class ViewHolder extends ItemTag {
	public ImageView imageView;
	public TextView nameView;
	public TextView genreView;
	public TextView descView;
	public ImageView playingNowIcon;
	public ImageView subtypeIcon;
	public ImageView moreVideosIcon;
	public ImageView imageBackground;
	public RelativeLayout itemBackground;
	public ImageView icon;
	public ImageView leftIcon;
	public ImageView rightIcon;
	public TextView topText;
	public TextView bottomText;
	public TextView channelName;
	public ImageView channelPreview;
	public ImageView channelPreview2;
}
