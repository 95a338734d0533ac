/*
 * Tests three Common helpers. The first saves screen properties to a file and reads them back. The
 * second checks that a serialized file holding a class outside the allowed set is refused. The
 * third parses an ad response XML into AdResponse2. The screenproperties session cache entry is
 * cleared around the save and the read.
 */
package com.symetia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AdResponse2;
import com.symetia.data.CacheSerialization;
import com.symetia.data.ScreenProperties;
import com.symetia.data.TrackerEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void screenPropertiesSurviveSaveAndRead() throws Exception {
		// Points the save path at a fresh temporary file, so nothing outside the test folder is
		// written.
		Common.screenPropertiesPath = folder.newFile().getPath();
		SessionData.getInstance().cache.remove("screenproperties");
		ScreenProperties saved = new ScreenProperties();
		saved.setSelectedServiceId("S7");
		saved.setBandwidth("200");
		saved.setSelectedLanguages(Arrays.asList("Hindi", "Tamil"));
		saved.setSubscribedOnly(true);
		Common.putScreenProperties("live", saved);
		Common.saveScreenProperties();

		// With the cache entry gone between save and load, the asserted values have to come back
		// through the saved file.
		SessionData.getInstance().cache.remove("screenproperties");
		ScreenProperties read = Common.loadScreenProperties("live");
		assertEquals("S7", read.getSelectedServiceId());
		assertEquals("200", read.getBandwidth());
		assertEquals(Arrays.asList("Hindi", "Tamil"), read.getSelectedLanguages());
		assertTrue(read.isSubscribedOnly());
		// Cleared again, so the saved properties do not carry over to later tests through the
		// shared session.
		SessionData.getInstance().cache.remove("screenproperties");
	}

	@Test
	public void aFileHoldingAClassOutsideTheAllowListIsRefused() throws Exception {
		File file = folder.newFile();
		HashMap map = new HashMap();
		// URI is serializable, so writing the file succeeds, and only reading it back returns
		// null.
		map.put("live", new URI("http://localhost:8642/"));
		CacheSerialization wrapper = new CacheSerialization();
		wrapper.setData(map);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(wrapper);
		out.close();

		assertNull(Common.readSerializedObject(file.getPath()));
	}

	@Test
	public void parseAdResponseReadsAPreRollAnswer() throws Exception {
		// The XML has every section that parseAdResponse is checked on: media with skip and
		// duration, click info, one impression, two weighted tracking events and one platform
		// tracking event.
		String xml = "<adresponse status=\"success\">"
				+ "<media type=\"video\" skip=\"5\" duration=\"15\"><url>http://localhost:8642/ads/preroll.mp4</url><text>Advertisement</text></media>"
				+ "<clickinfo><text>Know more</text><url>http://localhost:8642/ads/landing.html</url></clickinfo>"
				+ "<impressions count=\"1\"><impression>http://localhost:8642/ads/t?e=imp</impression></impressions>"
				+ "<trackingevents count=\"2\"><tracking event=\"start\" when=\"0\" weight=\"1\">http://localhost:8642/ads/t?w=0</tracking>"
				+ "<tracking event=\"mid\" when=\"50\" weight=\"1\">http://localhost:8642/ads/t?w=50</tracking></trackingevents>"
				+ "<apalyatrackingevents count=\"1\"><tracking event=\"timeout\" when=\"timeout\">http://localhost:8642/ads/p?w=timeout</tracking></apalyatrackingevents>"
				+ "</adresponse>";

		AdResponse2 ad = Common.parseAdResponse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

		assertEquals("http://localhost:8642/ads/preroll.mp4", ad.mediaUrl);
		// The skip time is kept as the attribute text 5, not as a number.
		assertEquals("5", ad.skipTime);
		assertEquals("Advertisement", ad.labelText);
		assertEquals("Know more", ad.clickInfoText);
		assertEquals("http://localhost:8642/ads/landing.html", ad.clickUrl);
		assertEquals(Arrays.asList("http://localhost:8642/ads/t?e=imp"), ad.impressions);
		// Trackers are keyed by their when attribute, so the mid event is found under 50 and the
		// platform timeout event under timeout.
		assertEquals("http://localhost:8642/ads/t?w=50", ((TrackerEntry) ad.adTrackers.get("50")).url);
		assertEquals(2, ad.adTrackers.size());
		assertEquals("http://localhost:8642/ads/p?w=timeout", ((TrackerEntry) ad.platformTrackers.get("timeout")).url);
	}
}
