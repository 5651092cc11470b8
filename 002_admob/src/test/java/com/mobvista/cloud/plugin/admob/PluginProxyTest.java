/*
 * Checks PluginProxy against the listener contract, using the AdMob classes and ShadowLog as
 * observers. Every event reaches PluginExample.Events and lands in the events list as "event
 * reqCode network adType unitID", so each assertion compares whole lines in order. The tests cover
 * these cases: banner events, and interstitials kept and removed by request code; failed loads
 * from empty unit ids; mapping AdOption targeting into the logged requests; and the ad types this
 * plug-in never makes ready.
 */
package com.mobvista.cloud.plugin.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mobvista.cloud.sdk.AdOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginProxyTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();
	private PluginProxy plugin;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new PluginProxy();
		// init is never called in these tests, and only the listener is set.
		plugin.setPluginListener(new PluginExample.Events(events::add));
	}

	@Test
	public void theBannersEventsReachTheListenerWithItsReqCodeAndUnit() {
		View banner = plugin.getBannerAdView(7, activity, null, "banner-unit");
		// The load answers during getBannerAdView, so "loaded" is already there when the view is
		// returned.
		assertEquals(Arrays.asList("loaded 7 admob banner banner-unit"), events);
		// A click on a loaded com.google.ads.AdView fires onPresentScreen, onLeaveApplication and
		// onDismissScreen in turn. The assertion expects these as shown, clicked and closed.
		banner.performClick();
		assertEquals(Arrays.asList("loaded 7 admob banner banner-unit", "shown 7 admob banner banner-unit",
				"clicked 7 admob banner banner-unit", "closed 7 admob banner banner-unit"), events);
	}

	@Test
	public void anInterstitialIsKeptUnderItsReqCode() {
		plugin.loadInterstitialAd(1, activity, null, "full-unit");
		assertTrue(plugin.isInterstitialAdReady(1));
		assertFalse(plugin.isInterstitialAdReady(2));
		// An unknown request code must report nothing, so the list still holds just the load
		// event.
		plugin.showInterstitialAd(2);
		assertEquals(Arrays.asList("loaded 1 admob full_screen full-unit"), events);

		plugin.showInterstitialAd(1);
		assertEquals(Arrays.asList("loaded 1 admob full_screen full-unit", "shown 1 admob full_screen full-unit",
				"closed 1 admob full_screen full-unit"), events);
		assertFalse(plugin.isInterstitialAdReady(1));
		// The key is 1L because request codes are long. containsKey(1) would box an Integer and
		// never match a Long key.
		assertFalse(plugin.mInterstitialMap.containsKey(1L));

		plugin.loadInterstitialAd(5, activity, null, "full-unit");
		// The method name is spelled onDestory, as in IPlugin. The test expects it to drop
		// interstitials that are still loaded, like request 5.
		plugin.onDestory();
		assertTrue(plugin.mInterstitialMap.isEmpty());
	}

	@Test
	public void aFailedLoadIsReportedAndNeverReady() {
		plugin.getBannerAdView(3, activity, null, "");
		plugin.loadInterstitialAd(4, activity, null, "");
		// The empty unit id is the last field, so each line ends in a space.
		assertEquals(Arrays.asList("failed 3 admob banner ", "failed 4 admob full_screen "), events);
		assertFalse(plugin.isInterstitialAdReady(4));
	}

	@Test
	public void theOptionsGenderAndBirthdayGoIntoTheRequest() {
		// Options 0, 1 and 2 should become UNKNOWN, MALE and FEMALE. Gender 9 and a null option
		// should leave the gender null, and a null birthday stays null.
		plugin.loadInterstitialAd(1, activity, new AdOption(0, null), "u");
		plugin.loadInterstitialAd(2, activity, new AdOption(AdOption.GENDER_MALE, "19900521"), "u");
		plugin.loadInterstitialAd(3, activity, new AdOption(AdOption.GENDER_FEMALE, null), "u");
		plugin.loadInterstitialAd(4, activity, new AdOption(9, "20000101"), "u");
		plugin.loadInterstitialAd(5, activity, null, "u");
		List<String> requests = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) {
			requests.add(item.msg);
		}
		assertEquals(Arrays.asList("request for u: gender UNKNOWN, birthday null",
				"request for u: gender MALE, birthday 19900521", "request for u: gender FEMALE, birthday null",
				"request for u: gender null, birthday 20000101", "request for u: gender null, birthday null"), requests);
	}

	@Test
	public void overlayAndAppWallAdsAreNeverReady() {
		plugin.loadOverlayAd(1, activity);
		plugin.loadAppWallAd(2, activity);
		assertFalse(plugin.isOverlayAdReady(1));
		assertFalse(plugin.isAppWallAdReady(2));
		assertEquals(6, plugin.getSupportAdTypes());
	}
}
