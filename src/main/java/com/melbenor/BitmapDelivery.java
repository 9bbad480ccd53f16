package com.melbenor;

import android.graphics.Bitmap;

import com.melbenor.view.AsyncImageView;

/**
 * Runs on the handler's thread to hand a downloaded bitmap to the view that asked for it.
 */
final class BitmapDelivery implements Runnable
{
	private final AsyncImageView view;
	private final Bitmap bitmap;
	private final String url;

	BitmapDelivery(AsyncImageView view, Bitmap bitmap, String url)
	{
		this.view = view;
		this.bitmap = bitmap;
		this.url = url;
	}

	@Override
	public final void run()
	{
		view.setLoadedBitmap(bitmap, url);
	}
}
