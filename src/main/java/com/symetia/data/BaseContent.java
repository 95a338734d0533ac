package com.symetia.data;

/** The item a list row shows, as kept in its ViewHolder. */
public class BaseContent extends BaseData {
}
