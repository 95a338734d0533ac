package com.symetia.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/** The app's background snapshot, kept as PNG bytes so it can be serialized. */
public class Applicationbg implements Serializable {
	private byte[] png;

	public void setBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
	}

	public Bitmap getBitmap() {
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}
}
