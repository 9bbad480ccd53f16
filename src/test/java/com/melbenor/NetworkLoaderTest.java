/*
 * Checks NetworkLoader against a JDK HttpServer on a free local port. fetchString gives the body
 * only for status 200 and null otherwise, a later request still succeeds after non-200 replies,
 * and a stopped server raises FetchException with NETWORK_CONNECTION_FAILED. A second test checks
 * that deleteRecursively empties a temporary directory.
 */
package com.melbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melbenor.activities.AsyncError;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLoaderTest {
	@Test
	public void onlyA200GivesABodyAndARefusedConnectionIsAnError() throws Exception {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			final byte[] body = "{\"result\":true}\nsecond".getBytes("UTF-8");
			// Only the path /ok gets 200; every other path gets 404 with the same two-line body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// The expected text ends in a newline that the body lacks, so fetchString returns each
			// line followed by a newline, the last one included.
			assertEquals("{\"result\":true}\nsecond\n", NetworkLoader.fetchString(new HttpGet(base + "/ok")));
			assertNull(NetworkLoader.fetchString(new HttpGet(base + "/missing")));
			// Replies of another status hold no connection that a later request waits for.
			final FutureTask<String> later = new FutureTask<>(() -> {
				NetworkLoader.fetchString(new HttpGet(base + "/missing"));
				return NetworkLoader.fetchString(new HttpGet(base + "/ok"));
			});
			new Thread(later).start();
			// The ten-second limit turns a hang into a failure instead of a blocked run.
			assertEquals("{\"result\":true}\nsecond\n", later.get(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
		try {
			NetworkLoader.fetchString(new HttpGet(base + "/ok"));
			fail("a stopped server answered");
		} catch (FetchException e) {
			assertEquals(AsyncError.NETWORK_CONNECTION_FAILED, e.getError());
		}
	}

	@Test
	public void clearingTheCacheDeletesEveryFile() throws Exception {
		final File cache = Files.createTempDirectory("cache").toFile();
		for (int i = 0; i < 4; i++) {
			assertTrue(new File(cache, "image" + i).createNewFile());
		}
		assertTrue(NetworkLoader.getInstance().deleteRecursively(cache));
		// File.list() returns null for a missing directory, so this also requires
		// deleteRecursively to keep the directory itself; the next line removes it.
		assertEquals(0, cache.list().length);
		cache.delete();
	}
}
