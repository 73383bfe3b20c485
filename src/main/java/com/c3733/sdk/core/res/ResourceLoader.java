/*
 * Loads PNG images packaged inside the library jar next to this class.
 */
package com.c3733.sdk.core.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** 图片随jar发布，与本类同包 */
public final class ResourceLoader {

	public static Bitmap getBitmap(String name) {
		// A name without a leading slash is resolved in this class's package, so "logo" reads
		// logo.png beside ResourceLoader.
		return BitmapFactory.decodeStream(ResourceLoader.class.getResourceAsStream(name + ".png"));
	}

	public static Drawable getDrawable(String name) {
		return new BitmapDrawable(getBitmap(name));
	}

}
