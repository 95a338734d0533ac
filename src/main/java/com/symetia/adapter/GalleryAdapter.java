/*
 * Holds a CarouselData, with data and content always set to the same object here, and a mode
 * string, "gallery" or "genre", that selects items or genreItems. Each row is a
 * com.symetia.data.CarouselAdapter item that draws itself: getView gives it the context and image
 * loader, then calls its getView with the shared data and the mode.
 */
package com.symetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselAdapter;
import com.symetia.data.CarouselData;

import java.util.List;

/** Shows a CarouselData: its items in the channel gallery, or its genre headers in the genre list. */
public class GalleryAdapter extends BaseAdapter {
	public CarouselData data = null;
	public CarouselData content = null;
	private final Context context;
	private CarouselAdapterListener listener = null;
	private LazyLoader imageLoader = null;
	private String mode = "gallery";

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setListener(CarouselAdapterListener listener) {
		this.listener = listener;
	}

	public void setImageLoader(LazyLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void initData(CarouselData data) {
		this.mode = "gallery";
		this.data = data;
		this.content = data;
	}

	public void updateData(CarouselData data) {
		initData(data);
		// updateData also resets the mode to gallery and refreshes the list. initData on its own
		// does not notify.
		notifyDataSetChanged();
	}

	/**
	 * Throws ClassCastException for any BaseData that is not a CarouselData.
	 */
	public void setData(BaseData data) {
		updateData((CarouselData) data);
	}

	public void setGenres(CarouselData data) {
		initData(data);
		// The mode is set after initData, because initData resets it to gallery. This method does
		// not notify the list.
		this.mode = "genre";
	}

	public List getItems() {
		return data != null ? data.items : null;
	}

	private List rows() {
		if (data == null) {
			return null;
		}
		return mode.equals("genre") ? data.genreItems : data.items;
	}

	@Override
	public int getCount() {
		List rows = rows();
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw row from the list the mode selects; getView casts it to the data-package
		// CarouselAdapter.
		return rows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarouselAdapter item = (CarouselAdapter) getItem(position);
		item.context = context;
		item.imageLoader = imageLoader;
		// The inflater is created once from this adapter's context when the data has none, then
		// reused.
		if (data.inflater == null)
			data.inflater = LayoutInflater.from(context);
		View view = item.getView(position, convertView, data, mode);
		// Fires on every drawing of the last gallery row, re-draws while scrolling included. For
		// example, with 10 items it fires whenever position 9 is drawn.
		if (listener != null && mode.equals("gallery") && position == getCount() - 1) {
			listener.onLoadMore();
		}
		return view;
	}
}
