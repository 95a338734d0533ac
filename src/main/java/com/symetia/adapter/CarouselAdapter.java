/*
 * Reads its rows from a SettingsCarouselData: items in item mode and genreItems in genre mode,
 * whichever of setData or setGenreData ran last. getView caches a ViewHolder in each inflated
 * row's tag and reuses it for recycled views. In item mode it highlights the row whose key matches
 * the session cache and starts an image load when a LazyLoader is set. The data also supplies the
 * inflater, so data must be set before any row is drawn.
 */
package com.symetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.data.model.ImageRequest;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.SettingsCarouselData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;
import com.zalmevex.aptv.R;

import java.util.List;

/** The settings carousel: its items in the item gallery, or its group headers in the genre list. */
public class CarouselAdapter extends BaseAdapter {
	private final Context context;
	private SettingsCarouselData data = null;
	/**
	 * False selects items and true selects genreItems. Only the two setters change it.
	 */
	private boolean genres = false;
	private CarouselListener listener = null;
	private LazyLoader imageLoader = null;

	public CarouselAdapter(Context context) {
		this.context = context;
	}

	public void setData(SettingsCarouselData data) {
		this.data = data;
		this.genres = false;
	}

	public void setGenreData(SettingsCarouselData data) {
		this.data = data;
		this.genres = true;
	}

	public void setListener(CarouselListener listener) {
		this.listener = listener;
	}

	public void setImageLoader(LazyLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Casts the row to SettingsCarouselData, so rows of either list must be of that type.
	 */
	public SettingsCarouselData getItemData(int position) {
		return (SettingsCarouselData) getItem(position);
	}

	private List rows() {
		if (data == null) {
			return null;
		}
		return genres ? data.genreItems : data.items;
	}

	@Override
	public int getCount() {
		List rows = rows();
		// No data, or a null list, counts as zero rows, so an empty adapter never reaches getItem.
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects data to be set; position comes within the range given by getCount.
		return rows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsCarouselData item = (SettingsCarouselData) getItem(position);
		ViewHolder holder;
		// Genre rows use category_list_view and show only secondaryLabel.
		if (genres) {
			if (convertView == null) {
				convertView = data.inflater.inflate(R.layout.category_list_view, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.TextView02);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item = item;
			holder.nameView.setText(item.secondaryLabel);
			// The view's id is set to its row position.
			convertView.setId(position);
			return convertView;
		}
		if (convertView == null) {
			convertView = data.inflater.inflate(R.layout.gallaryitem, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.channel_immage);
			holder.nameView = (TextView) convertView.findViewById(R.id.chammel_name);
			holder.genreView = (TextView) convertView.findViewById(R.id.chammel_genre_name);
			holder.subtypeIcon = (ImageView) convertView.findViewById(R.id.subtype);
			holder.imageBackground = (ImageView) convertView.findViewById(R.id.channel_imagebg);
			holder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.channel_itembg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item = item;
		holder.nameView.setText(item.primaryLabel);
		holder.genreView.setText(item.secondaryLabel);
		// A row is selected when its selectionKey equals the session cache entry
		// "SettingsViewSelectedItem". A null key never matches.
		boolean selected = item.selectionKey != null
				&& item.selectionKey.equals(SessionData.getInstance().cache.get("SettingsViewSelectedItem"));
		// The genre text shows only on unselected rows whose background is background_first;
		// otherwise it is INVISIBLE and keeps its space. Selected rows show the image background
		// and hide the item background, and unselected rows do the reverse.
		holder.genreView.setVisibility(!selected && item.backgroundResource == R.drawable.background_first ? View.VISIBLE : View.INVISIBLE);
		holder.imageBackground.setVisibility(selected ? View.VISIBLE : View.GONE);
		holder.itemBackground.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
		// The subscribed icon shows when subscribed is "true" in any letter case; null hides it.
		holder.subtypeIcon.setVisibility("true".equalsIgnoreCase(item.subscribed) ? View.VISIBLE : View.INVISIBLE);
		holder.subtypeIcon.setImageResource(R.drawable.icon_subscribed);
		convertView.setBackgroundResource(item.backgroundResource);
		// An image loads only when both a loader and an image path are set. Network type 2 (Wi-Fi)
		// is passed as the flag to getDensityUrl, and the default drawable is shown until the load
		// completes or if it fails.
		if (imageLoader != null && item.imagePath != null) {
			ImageRequest request = new ImageRequest();
			request.defaultImage = R.drawable.default_vodafone;
			request.url = Common.getDensityUrl(item.imagePath, EngineUtils.getNetworkType(context) == 2);
			request.imageView = holder.imageView;
			imageLoader.load(request);
		}
		return convertView;
	}
}
