/*
 * Adapts either a PackData, using its items, or a PackListData, using its packs; the last setData
 * call sets the list, inflater and click listener. Each row gets a new ViewHolder whose item is
 * the pack. The holder is set as the tag of both the row and its details view, so the shared click
 * listener can recover the pack from whichever view it receives.
 */
package com.symetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symetia.data.BaseContent;
import com.symetia.data.PackData;
import com.symetia.data.PackInfo;
import com.symetia.data.PackListData;
import com.symetia.data.ViewHolder;
import com.zalmevex.aptv.R;

import java.util.List;

/** One row per pack (name, description, a details button), each tagged with its pack. */
public class PackAdapter extends BaseAdapter {
	private List packs = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener detailsClickListener = null;

	public PackAdapter(Context context) {
		// This default inflater is replaced by the one carried in the data on each setData call.
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(PackData data) {
		this.packs = data.items;
		this.inflater = data.inflater;
		this.detailsClickListener = data.clickListener;
	}

	public void setData(PackListData data) {
		this.packs = data.packs;
		this.inflater = data.inflater;
		this.detailsClickListener = data.clickListener;
	}

	@Override
	public int getCount() {
		// Zero rows until setData has been called with a non-null list.
		return packs != null ? packs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseContent pack = (BaseContent) getItem(position);
		// Each call inflates a new row with a new holder.
		View row = inflater.inflate(R.layout.overflowmenu_packages, null);
		ViewHolder holder = new ViewHolder();
		holder.item = pack;
		holder.nameView = (TextView) row.findViewById(R.id.pack_name);
		holder.descView = (TextView) row.findViewById(R.id.pack_dec);
		// A row that is a PackData shows packName; any other row is cast to PackInfo and shows
		// packageName. A BaseContent of any other type would fail that cast.
		if (pack instanceof PackData) {
			holder.nameView.setText(((PackData) pack).packName);
			holder.descView.setText(((PackData) pack).description);
		} else {
			holder.nameView.setText(((PackInfo) pack).packageName);
			holder.descView.setText(((PackInfo) pack).description);
		}
		row.setTag(holder);
		View details = row.findViewById(R.id.pack_more_image);
		// Tagging the details view lets the click listener read holder.item from the view it is
		// handed.
		details.setTag(holder);
		details.setOnClickListener(detailsClickListener);
		return row;
	}
}
