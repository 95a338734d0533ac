package com.symetia.adapter;

import android.widget.BaseAdapter;

/** The IPL screen's adapter over its section items. */
public abstract class ContentAdapter extends BaseAdapter {
}
