/*
 * Builds a CarouselData from three service rows. It checks how each item's free flag and
 * subscribed icon follow from the session's subscribedServices and freeServices maps, and that
 * indexByService maps each id to its row position. clearSession removes both maps after each test,
 * so they do not carry over through the shared SessionData.
 */
package com.symetia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellavik.android.engine.data.session.SessionData;
import com.zalmevex.aptv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselDataTest {

	@After
	public void clearSession() {
		SessionData.getInstance().cache.remove("subscribedServices");
		SessionData.getInstance().cache.remove("freeServices");
	}

	@Test
	public void itemsAreMarkedFreeAndSubscribedFromTheSessionMaps() {
		HashMap subscribed = new HashMap();
		subscribed.put("S1", "PACK1");
		// The map lists what is charged: an item is free when neither its id nor its price category is in it.
		HashMap charged = new HashMap();
		charged.put("PC_PAID", "1");
		charged.put("S3", "1");
		SessionData.getInstance().cache.put("subscribedServices", subscribed);
		SessionData.getInstance().cache.put("freeServices", charged);

		List rows = new ArrayList();
		// S1 is charged by its price category and is subscribed. S2 matches neither map, so it is
		// free and has no icon (-1). S3 is charged by its id alone and sits at index 2.
		rows.add(row("S1", "PC_PAID"));
		rows.add(row("S2", "PC_OTHER"));
		rows.add(row("S3", "PC_OTHER"));
		CarouselData carousel = new CarouselData(rows);

		CarouselData s1 = (CarouselData) carousel.items.get(0);
		CarouselData s2 = (CarouselData) carousel.items.get(1);
		CarouselData s3 = (CarouselData) carousel.items.get(2);
		assertFalse(s1.free);
		assertEquals(R.drawable.icon_subscribed, s1.subscribedIcon);
		assertTrue(s2.free);
		assertEquals(-1, s2.subscribedIcon);
		assertFalse(s3.free);
		assertEquals(2, carousel.indexByService.get("S3"));
	}

	/**
	 * Fills only the columns these cases need, with the name derived from the id. For example, S2
	 * becomes Name S2.
	 */
	private static HashMap row(String id, String priceCategory) {
		HashMap row = new HashMap();
		row.put("SERVICE_ID_NAME", id);
		row.put("SERVICE_NAME", "Name " + id);
		row.put("SERVICE_TYPE_ID", "1");
		row.put("GENRE", "News");
		row.put("PRICECATEGORY_VALUE", priceCategory);
		return row;
	}
}
