/*
 * Runs the AdMob plug-in under Robolectric the way the Mobvista SDK drives it, printing each event
 * and request. It creates a PluginProxy, calls init, then sets an Events listener that prints
 * every event. It then asks for a banner with targeting, an interstitial that loads, and one whose
 * empty unit id fails. Next it checks readiness, shows one interstitial and checks it again. Last,
 * it prints the requests that com.google.ads.AdRequest logged under the tag "AdMob".
 */
package com.mobvista.cloud.plugin.admob;

import android.app.Activity;

import com.mobvista.cloud.core.IPlugin;
import com.mobvista.cloud.core.IPlugingListener;
import com.mobvista.cloud.sdk.AdOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Consumer;

/**
 * The plug-in's example (README): under Robolectric it does the Mobvista SDK's part, which only
 * loads the plug-in and asks it for ads, and prints each event the plug-in reports and the
 * targeting that each AdMob request carried.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

	/** The host's listener: hands each event on as "event reqCode network adType unitID". */
	public static class Events implements IPlugingListener {

		/**
		 * Takes each formatted line. The example prints it and PluginProxyTest adds it to a list,
		 * so this exact format is what the test's assertions compare against.
		 */
		private final Consumer<String> out;

		public Events(Consumer<String> out) {
			this.out = out;
		}

		public void onAdLoaded(long reqCode, String network, String adType, String unitID) {
			out.accept("loaded " + reqCode + " " + network + " " + adType + " " + unitID);
		}

		public void onAdFailToLoad(long reqCode, String network, String adType, String unitID) {
			out.accept("failed " + reqCode + " " + network + " " + adType + " " + unitID);
		}

		public void onAdShow(long reqCode, String network, String adType, String unitID) {
			out.accept("shown " + reqCode + " " + network + " " + adType + " " + unitID);
		}

		public void onAdClick(long reqCode, String network, String adType, String unitID) {
			out.accept("clicked " + reqCode + " " + network + " " + adType + " " + unitID);
		}

		public void onAdClose(long reqCode, String network, String adType, String unitID) {
			out.accept("closed " + reqCode + " " + network + " " + adType + " " + unitID);
		}
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IPlugin plugin = new PluginProxy();
		plugin.init(activity, "example-publisher", "example-app");
		// The com.google.ads classes answer inside loadAd itself, so the listener has to be in
		// place before the first load or that load's event is never seen.
		plugin.setPluginListener(new Events(event -> System.out.println("  " + event)));

		System.out.println("Banner 1 for a male user born 1990-05-21:");
		// GENDER_MALE and the yyyyMMdd birthday reach the request and are logged as "gender MALE,
		// birthday 19900521", the mapping PluginProxyTest checks.
		plugin.getBannerAdView(1, activity, new AdOption(AdOption.GENDER_MALE, "19900521"), "banner-unit");
		System.out.println("Interstitial 2:");
		plugin.loadInterstitialAd(2, activity, null, "interstitial-unit");
		System.out.println("Interstitial 3, with an empty unit id:");
		// AdRequest.serves turns down an empty unit id, so this reports "failed 3 admob
		// full_screen " and request 3 is never ready.
		plugin.loadInterstitialAd(3, activity, null, "");
		// Expected to print "Ready: 2 true, 3 false", since only request 2 was served.
		System.out.println("Ready: 2 " + plugin.isInterstitialAdReady(2) + ", 3 " + plugin.isInterstitialAdReady(3));
		System.out.println("Showing interstitial 2:");
		plugin.showInterstitialAd(2);
		// The show uses the interstitial up, so this prints false.
		System.out.println("Ready after the show: 2 " + plugin.isInterstitialAdReady(2));
		System.out.println("What the AdMob stand-in was asked:");
		// AdRequest.serves logs one line per load in call order: the banner first, then
		// interstitials 2 and 3.
		for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("AdMob")) {
			System.out.println("  " + request.msg);
		}
	}
}
