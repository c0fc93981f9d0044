package com.quadarex.wedgit;

import android.widget.ImageView;

/**
 * Holds one ImageView; package-private, so visible only inside com.quadarex.wedgit.
 */
class ViewHolder {
	public ImageView img;
}
