/*
 * Process-wide singleton that owns one shared HttpClient and a pool of four worker threads.
 * fetchAsync and fetchAsyncWithContext submit a FetchTask, which calls fetchString and posts the
 * result or error back to the view. loadImage first tries a disk cache in the app's cache
 * directory, keyed by the MD5 hex of the URL, and otherwise submits an ImageDownloadTask. The
 * async methods create their Handler with new Handler(), so they must run on a thread that has a
 * Looper, and deliveries come back on that thread. Each returns the task's Future, which can be
 * cancelled, or null when nothing was submitted.
 */
package com.melbenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.melbenor.activities.AsyncError;
import com.melbenor.activities.AsyncResponseView;
import com.melbenor.view.AsyncImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class NetworkLoader
{
	/**
	 * Created when the class is initialised; the constructor also assigns the static httpClient,
	 * so any use of a static member here, such as fetchString or ImageDownloadTask's access to
	 * httpClient, finds the client set.
	 */
	private static final NetworkLoader instance = new NetworkLoader();
	static HttpClient httpClient;

	private ExecutorService executor;

	private NetworkLoader()
	{
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		final BasicHttpParams params = new BasicHttpParams();
		// Both the connect timeout and the socket read timeout are 10000 ms; only a connect
		// timeout surfaces as ConnectTimeoutException in fetchString.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		// The thread-safe connection manager lets the four pool threads share this one client at
		// the same time.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);

		// At most four fetches or downloads run at once; later tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(4);
	}

	public static NetworkLoader getInstance()
	{
		return instance;
	}

	/**
	 * Reads the whole stream as text, ending each line with "\n"; a read error is thrown on as an
	 * UncheckedIOException, so a cut-off body is never taken for a whole one.
	 */
	private static String readStream(final InputStream in)
	{
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = null;
		final StringBuilder sBuilder = new StringBuilder();

		try
		{
			while ((line = reader.readLine()) != null)
			{
				// readLine strips each line ending, so every line, including the last, ends with
				// "\n": "a\r\nb" becomes "a\nb\n".
				sBuilder.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			if (e.getMessage() != null)
			{
				Log.e("XIApp", e.getMessage());
			}
			throw new UncheckedIOException(e);
		}
		finally
		{
			// The stream is closed even after a read error; a failure to close is only logged.
			try
			{
				in.close();
			} catch (IOException e)
			{
				Log.e("XIApp", String.valueOf(e.getMessage()));
			}
		}

		return sBuilder.toString();
	}

	/**
	 * Builds the lowercase hex MD5 of the message's bytes in the platform default charset; if MD5
	 * is unavailable, a warning is logged and no digest characters are added.
	 */
	private static String md5Hex(final String message)
	{
		final StringBuilder sb = new StringBuilder();

		try
		{
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(message.getBytes());
			final byte[] bytes = md.digest();
			int j;

			for (int i = 0; i < bytes.length; i++)
			{
				// Masking with 255 maps the signed byte to 0..255, so byte -1 becomes 255 and is
				// written as "ff".
				j = bytes[i] & 255;
				// Bytes below 16 get a leading zero, so every name has 32 characters.
				if (j < 16) sb.append('0');
				sb.append(Integer.toHexString(j));
			}
		} catch (NoSuchAlgorithmException e)
		{
			Log.w("XIApp", "Exception: NoSuchAlgorithmException - " +
				"MD5 algorithm not found. Skippingg cache.");
		}
		return sb.toString();
	}

	/**
	 * Returns the body only for status 200; any other status, or a 200 without entity, yields
	 * null. Another status aborts the request, which releases its connection.
	 */
	public static String fetchString(final HttpGet request)
		throws FetchException
	{
		String result = null;
		try
		{
			// addHeader appends to the caller's request, so passing the same HttpGet again adds a
			// second Accept header.
			request.addHeader("Accept", "application/json");
			final HttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode())
			{
				case 200:

					final HttpEntity entity = response.getEntity();
					if (entity != null)
					{
						final InputStream in = entity.getContent();
						result = readStream(in);
						in.close();
					}
					break;
				default:
					request.abort();
			}

		} catch (ConnectTimeoutException e)
		{
			if (request != null)
			{
				request.abort();
			}
			Log.e("XIApp", String.valueOf(e.getMessage()));
			// Only a connect timeout is reported as NETWORK_TIMEOUT.
			throw new FetchException(AsyncError.NETWORK_TIMEOUT);
		} catch (Exception e)
		{
			if (request != null)
			{
				request.abort();
			}
			Log.e("XIApp", String.valueOf(e.getMessage()));
			// Every other failure, including a socket read timeout and the UncheckedIOException
			// from readStream, is reported as NETWORK_CONNECTION_FAILED.
			throw new FetchException(AsyncError.NETWORK_CONNECTION_FAILED);
		}

		return result;
	}
	
	/**
	 * Deletes every plain file under the given directory, descending into subdirectories, but
	 * never deletes a directory, the given one included. It returns true when the file does not
	 * exist, and false if any single delete failed.
	 */
	boolean deleteRecursively(final File file)
	{
		if (file.exists())
		{
			boolean deleted = true;

			// The entries are listed once, before any of them is deleted.
			final File[] files = file.listFiles();
			for (int i = 0; i < files.length; ++i)
			{
				File f = files[i];
				if (f.isDirectory())
				{
					// The delete call is placed left of && so each entry is still tried after an
					// earlier failure.
					deleted = (deleteRecursively(f)) && (deleted);
				}
				else
				{
					deleted = (f.delete()) && (deleted);
				}
			}
			return deleted;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Returns null when url or view is null, when the bitmap came from the cache, or when the pool
	 * rejects the task; otherwise it returns the download's Future. A cached file that fails to
	 * decode leaves the view unchanged and starts no download.
	 */
	public final Future loadImage(final String url, final AsyncImageView view)
	{
		if (url == null || view == null)
		{
			return null;
		}

		final Context context = view.getContext();
		// The file name is the 32-character MD5 hex of the URL, so each URL maps to one file in
		// the cache directory.
		final File file = new File(context.getCacheDir(), md5Hex(url));

		if (file.exists())
		{
			final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null)
			{
				view.setLoadedBitmap(bitmap, url);
				return null;
			}
		}
		else
		{
			// Called before the task is submitted, so it runs before any bitmap the task posts.
			view.applyIconResource();
			try
			{
				// The Handler binds to the calling thread's Looper, and the bitmap delivery runs
				// there.
				final Handler handler = new Handler();
				return executor.submit(new ImageDownloadTask(
						this, url, view, handler, file, context));
			}
			catch (RejectedExecutionException e)
			{
				Log.e("XIApp", "Exception: RejectedExecutionException");
			}
		}
		return null;
	}

	public final Future fetchAsync(final HttpGet request,
			final AsyncResponseView view)
	{
		// The view must also be a Context, or the cast throws ClassCastException; the context is
		// used only for the rejection toast.
		return fetchAsyncWithContext(request, view, (Context) view);
	}

	public final Future fetchAsyncWithContext(final HttpGet request,
			final AsyncResponseView view, final Context context)
	{
		// With a null view nothing is submitted and null is returned.
		if (view != null)
		{
			try
			{
				final Handler handler = new Handler();
				return executor.submit(new FetchTask(this, request, handler, view));
			} catch (RejectedExecutionException e)
			{
				Toast.makeText(context, "Exception: RejectedExecutionException", Toast.LENGTH_SHORT).show();
			}
		}
		return null;
	}
}
