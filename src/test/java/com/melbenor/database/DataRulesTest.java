/*
 * Checks the data layer's rules: Device validation and URL building, saving through the DAO of an
 * open DatabaseManager, and PackageItem.parse on JSON shaped like the device's replies. The device
 * helper fills all five fields validly, so each test changes only what it checks.
 */
package com.melbenor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	private static Device device(final String name, final String host) {
		final Device device = new Device();
		device.setName(name);
		device.setModel("boxa");
		device.setHost(host);
		device.setPort("8080");
		device.setPathApi("xi");
		return device;
	}

	@Test
	public void aDeviceNeedsEveryFieldAndAnIpv4Host() {
		// Leading zeros and 255 in an octet still count as IPv4.
		assertTrue(device("Den", "192.168.001.255").isValid());
		// Each lambda blanks one field of an otherwise valid device; a port of one space also
		// counts as blank.
		for (Consumer<Device> blank : java.util.Arrays.<Consumer<Device>>asList(d -> d.setName(""),
				d -> d.setModel(""), d -> d.setHost(""), d -> d.setPort(" "), d -> d.setPathApi(""))) {
			final Device device = device("Den", "10.0.0.1");
			blank.accept(device);
			assertFalse(device.isValid());
		}
		assertFalse(device("Den", "box.local").isValid());
		// 256 is out of range for an octet, and a three-part address fails the IP check itself.
		assertFalse(device("Den", "10.0.0.256").isValid());
		assertFalse(device("Den", "10.0.0").hasValidIp());
	}

	@Test
	public void urlsAreBuiltOnTheBaseUrlAndEmptyWithoutAHost() {
		final Device device = device("Den", "10.0.0.1");
		final String base = "http://10.0.0.1:8080/xi/appinstaller.php";
		assertEquals(base, device.getBaseUrl());
		// Slashes around the API path are dropped, so both forms give the same base URL.
		device.setPathApi("/xi/");
		assertEquals(base, device.getBaseUrl());
		assertEquals(base + "?action=getAppcontrol&packageid=&outputFormat=json", device.getAppControlUrl(null));
		assertEquals(base + "?action=packageList&packageid=7&outputFormat=json", device.getPackageListUrl("7"));
		// An empty port drops the colon and port; a null package id above leaves packageid empty.
		device.setPort("");
		assertEquals("http://10.0.0.1/xi/appinstaller.php", device.getBaseUrl());
		// With no sort set the parameter falls back to name, and with no language to the default
		// locale's.
		assertEquals("&sort=name", device.getSortParam());
		device.setSort("dateAdd");
		assertEquals("&sort=dateAdd", device.getSortParam());
		assertEquals("&setLanguage=" + java.util.Locale.getDefault().getLanguage(), device.getLanguageParam());
		device.setLanguage("de");
		assertEquals("&setLanguage=de", device.getLanguageParam());
		device.setHost("");
		// Without a host the built URLs are empty strings.
		assertEquals("", device.getCheckVersionUrl());
		assertEquals("", device.getRebootUrl());
	}

	@Test
	public void saveAddsEditsAndRefusesTakenNamesAndInvalidDevices() {
		final DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
		manager.open();
		final DeviceDao dao = manager.getDataAccess();
		final long den = dao.save(device("Den", "10.0.0.1"));
		assertTrue(den > 0);
		// Save returns the new row id, or -1 when the name is taken or the device is invalid; an
		// edited device keeps its id.
		assertEquals(-1, dao.save(device("Den", "10.0.0.2")));
		final Device edited = dao.findById(den);
		edited.setHost("10.0.0.3");
		assertEquals(den, dao.save(edited));
		assertEquals("10.0.0.3", dao.findById(den).getHost());
		// Renaming Attic to the taken name Den is refused like a new device with that name.
		final Device attic = dao.findById(dao.save(device("Attic", "10.0.0.4")));
		attic.setName("Den");
		assertEquals(-1, dao.save(attic));
		assertEquals(-1, dao.save(device("Cellar", "cellar.local")));
		assertEquals(2, dao.findAll().size());
		assertEquals(1, dao.deleteById(den));
		// After deletion findById still returns a Device, one without an id, rather than null.
		assertFalse(dao.findById(den).hasId());
		manager.close();
	}

	private static PackageItem parse(final String json) throws Exception {
		final PackageItem item = new PackageItem();
		item.parse(new JSONObject(json));
		return item;
	}

	/**
	 * HEAD supplies every field parse reads before the screenshot, so tests append only lists and
	 * flags; the &amp; checks the HTML decoding of the name.
	 */
	private static final String HEAD = "{\"@attributes\":{\"id\":\"7\",\"name\":\"Radio &amp; TV\",\"url\":\"u\"},"
			+ "\"category\":{\"@attributes\":{\"name\":\"Media\"}},\"logo\":\"l\",\"desc\":\"d\",";

	@Test
	public void packagesParseSingleObjectsArraysAndTheZeroKey() throws Exception {
		final String version = "{\"@attributes\":{\"number\":\"%s\",\"subversion\":\"1\",\"filename\":\"f\","
				+ "\"added\":\"a\",\"installer\":\"i\",\"changelog\":\"c\",\"isDownloaded\":true,\"isInstalled\":%s}}";
		// The screenshot is one object, videos an array, versions an array with 2.0 not installed
		// before 1.0 installed, and the only link sits under the key 0.
		final PackageItem item = parse(HEAD
				+ "\"screenshot\":{\"@attributes\":{\"title\":\"t\",\"description\":\"s\",\"image\":\"p.png\"}},"
				+ "\"video\":[{\"@attributes\":{\"title\":\"v\",\"description\":\"\",\"youtube\":\"y\"}},"
				+ "{\"@attributes\":{\"title\":\"w\",\"description\":\"\",\"youtube\":\"z\"}}],"
				+ "\"versions\":{\"version\":[" + String.format(version, "2.0", "false") + ","
				+ String.format(version, "1.0", "true") + "]},"
				+ "\"links\":{\"0\":{\"@attributes\":{\"description\":\"Home\",\"url\":\"h\",\"username\":\"me\"}}},"
				+ "\"isInstalled\":{\"@attributes\":{\"value\":true}},\"isLatest\":{\"@attributes\":{\"value\":false}}}");
		assertTrue(item.isValid());
		assertEquals("Radio & TV", item.getName());
		assertEquals(1, item.getScreenshots().size());
		assertEquals(2, item.getVideos().size());
		assertEquals("2.0-1", item.getFirstVersion());
		assertEquals("1.0-1", item.getInstalledVersion());
		assertTrue(((Link) item.getLinks().get(0)).hasUsername());
		assertTrue(item.isUpdatable());

		// The placeholder screenshot is dropped, the single version under the key 0 is read, and
		// with no installed entry the installed version is a dash.
		final PackageItem single = parse(HEAD + "\"screenshot\":[{\"@attributes\":{\"title\":\"t\",\"description\":\"s\","
				+ "\"image\":\"x/noscreenshot.png\"}}],\"versions\":{\"0\":" + String.format(version, "3.0", "false") + "}}");
		assertFalse(single.hasScreenshots());
		assertEquals("3.0-1", single.getFirstVersion());
		assertEquals("-", single.getInstalledVersion());
	}

	@Test
	public void aMissingFieldStopsTheParseAndKeepsTheDefaults() throws Exception {
		// This JSON lacks logo, so getString throws right after the category: id and name are set,
		// but description and the installed flag keep their defaults.
		final PackageItem item = parse("{\"@attributes\":{\"id\":\"7\",\"name\":\"Radio\",\"url\":\"u\"},"
				+ "\"category\":{\"@attributes\":{\"name\":\"Media\"}},\"desc\":\"d\","
				+ "\"isInstalled\":{\"@attributes\":{\"value\":true}}}");
		assertTrue(item.isValid());
		assertFalse(item.hasDescription());
		assertFalse(item.isInstalled());
		// Without an id the first read throws, leaving id empty and the item invalid.
		assertFalse(parse("{\"@attributes\":{\"name\":\"Radio\"}}").isValid());
	}
}
