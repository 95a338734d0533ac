package com.zalmevex.aptv;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Test
	public void launchReachesMainActivityWithOneTabPerPromoService() throws Exception {
		ReplacementServer.start();
		MainActivity.creating = false;
		AppRunner app = new AppRunner();
		app.start();
		app.settle(3000);
		assertTrue(app.top() instanceof MainActivity);
		String screen = app.screenText();
		for (String tab : new String[] { "Home", "Live TV", "Videos", "IPL", "Movies" })
			assertTrue(screen, screen.contains("\"" + tab + "\""));
	}
}
