/*
 * Downloads one image on a pool thread, posts the decoded bitmap to the view through the handler,
 * and only then writes the raw bytes to the cache file, so NetworkLoader.loadImage can later
 * decode from disk. Because delivery comes first, a failed cache write still leaves the image
 * shown. A write failure clears the files in the whole cache directory. Any other exception is
 * only logged and aborts the request, and the view then gets no bitmap.
 */
package com.melbenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.melbenor.view.AsyncImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class ImageDownloadTask implements Runnable
{
	private final String url;
	private final AsyncImageView view;
	private final Handler handler;
	/**
	 * The per-URL file that loadImage named from the MD5 hex of the URL.
	 */
	private final File cacheFile;
	private final Context context;
	
	final NetworkLoader loader;
	
	ImageDownloadTask(	final NetworkLoader loader,
						final String url,
						final AsyncImageView view,
						final Handler handler,
						final File cacheFile,
						final Context context)
	{
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.handler = handler;
		this.cacheFile = cacheFile;
		this.context = context;
	}

	@Override
	public final void run()
	{
		final HttpGet request = new HttpGet(url);
		byte[] bytes = null;
		try
		{
			final HttpResponse response = NetworkLoader.httpClient.execute(request);
			// Only a non-null response with status 200 is read.
			if (response != null && response.getStatusLine().getStatusCode() == 200)
			{
				final HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					final ByteArrayOutputStream out = new ByteArrayOutputStream();
					entity.writeTo(out);
					bytes = out.toByteArray();

					// Bytes that do not decode as an image are neither delivered nor cached.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null)
					{
						final BitmapDelivery delivery = new BitmapDelivery(
								view, bitmap, url);
						handler.post(delivery);

						try
						{
							final FileOutputStream fout = new FileOutputStream(cacheFile);
							// The inner finally closes the stream even when write fails; that
							// IOException then reaches the catch below.
							try
							{
								fout.write(bytes);
							}
							finally
							{
								fout.close();
							}
						}
						catch (IOException e)
						{
							// Cache write failed.
							Log.w("XIApp",
									"Exception: Write failed, clearing cache.");
							// Without a context no cache directory is known, so nothing is
							// deleted.
							if (context != null)
							{
								loader.deleteRecursively(context.getCacheDir());
							}
						}
					}
				}
			}
			else
			{
				// Another status aborts the request, which releases its connection.
				request.abort();
			}
		}
		catch (Exception e)
		{
			// This also covers failures while executing the request or reading the entity; in each
			// case the view gets no bitmap.
			Log.e("XIApp", "Exception: ", e);
			request.abort();
		}
	}


}
