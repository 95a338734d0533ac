package com.symetia.adapter;

import android.widget.BaseAdapter;

/** The recommendation screen's adapter over its section items. */
public abstract class ItemAdapter extends BaseAdapter {
}
