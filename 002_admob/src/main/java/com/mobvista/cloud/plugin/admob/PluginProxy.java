/*
 * Adapts the AdMob SDK to the IPlugin contract for banner and interstitial ads, leaving the other
 * ad kinds as no-ops. Each ad gets an AdListener that forwards SDK events to the listener from
 * setPluginListener, tagged with the request code, "admob", the ad kind and the unit ID.
 * Interstitials are kept in a map by request code from load until close, so show and readiness
 * calls must pass the code used to load. buildRequest turns the caller's AdOption into an
 * AdRequest for both kinds. Events that arrive while no listener is set are dropped.
 */
package com.mobvista.cloud.plugin.admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.mobvista.cloud.core.IPlugin;
import com.mobvista.cloud.core.IPlugingListener;
import com.mobvista.cloud.sdk.AdOption;

import java.util.HashMap;

public class PluginProxy implements IPlugin {

	/**
	 * Stays null until setPluginListener is called, and every callback checks it first, so set it
	 * before loading anything.
	 */
	IPlugingListener mListener = null;
	/**
	 * Keyed by reqCode; loading again with the same reqCode replaces the earlier ad. An ad is
	 * dropped when it is closed, and all of them when the plug-in is destroyed.
	 */
	HashMap<Long, InterstitialAd> mInterstitialMap = new HashMap<Long, InterstitialAd>();

	/** {@inheritDoc} */
	@Override
	public void init(Context context, String pubID, String appID) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestory() {
		// Only drops the stored interstitials, so show and readiness calls find nothing
		// afterwards; banners are not tracked here.
		mInterstitialMap.clear();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public int getSupportAdTypes() {
		// Banner and full-screen ads
		return 6;
	}

	@Override
	public void setPluginListener(IPlugingListener listener) {
		mListener = listener;
	}

	@Override
	public View getBannerAdView(final long reqCode, Activity activity, AdOption op, final String unitID) {
		// Create a new ad.
		AdView adBanner = new AdView(activity, AdSize.BANNER, unitID);
		// The banner is not stored; the returned view belongs to the caller, and the listener
		// captures reqCode and unitID so later events can be matched to the request.
		adBanner.setAdListener(new AdListener() {

			@Override
			public void onDismissScreen(Ad arg0) {
				if (mListener != null) {
					mListener.onAdClose(reqCode, "admob", "banner", unitID);
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				if (mListener != null) {
					mListener.onAdFailToLoad(reqCode, "admob", "banner", unitID);
				}
			}

			// Leaving the app is the only click signal this SDK listener gives, so it is reported
			// as a click.
			@Override
			public void onLeaveApplication(Ad arg0) {
				if (mListener != null) {
					mListener.onAdClick(reqCode, "admob", "banner", unitID);
				}
			}

			@Override
			public void onPresentScreen(Ad arg0) {
				if (mListener != null) {
					mListener.onAdShow(reqCode, "admob", "banner", unitID);
				}
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				if (mListener != null) {
					mListener.onAdLoaded(reqCode, "admob", "banner", unitID);
				}
			}
		});
		// Loading starts before the view is returned, so the load and failure callbacks can only
		// fire after this method ends.
		adBanner.loadAd(buildRequest(op));
		return adBanner;
	}

	@Override
	public void loadInterstitialAd(final long reqCode, Activity activity, AdOption op, final String unitID) {
		InterstitialAd interstitialAd = new InterstitialAd(activity, unitID);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onDismissScreen(Ad arg0) {
				// The entry is removed before the listener is told, so isInterstitialAdReady
				// already returns false for this code inside onAdClose.
				mInterstitialMap.remove(reqCode);
				if (mListener != null) {
					mListener.onAdClose(reqCode, "admob", "full_screen", unitID);
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				// A failed ad stays in the map until the same reqCode is loaded again, it is
				// closed, or the plug-in is destroyed.
				if (mListener != null) {
					mListener.onAdFailToLoad(reqCode, "admob", "full_screen", unitID);
				}
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
				if (mListener != null) {
					mListener.onAdClick(reqCode, "admob", "full_screen", unitID);
				}
			}

			@Override
			public void onPresentScreen(Ad arg0) {
				if (mListener != null) {
					mListener.onAdShow(reqCode, "admob", "full_screen", unitID);
				}
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				if (mListener != null) {
					mListener.onAdLoaded(reqCode, "admob", "full_screen", unitID);
				}
			}
		});
		interstitialAd.loadAd(buildRequest(op));
		mInterstitialMap.put(reqCode, interstitialAd);
	}

	@Override
	public void showInterstitialAd(long reqCode) {
		InterstitialAd interstitialAd = mInterstitialMap.get(reqCode);
		// An unknown code or an ad that is not ready does nothing at all, and the caller gets no
		// signal either way.
		if (interstitialAd != null && interstitialAd.isReady()) {
			interstitialAd.show();
		}
	}

	@Override
	public boolean isInterstitialAdReady(long reqCode) {
		InterstitialAd interstitialAd = mInterstitialMap.get(reqCode);
		if (interstitialAd != null) {
			return interstitialAd.isReady();
		}
		return false;
	}

	private AdRequest buildRequest(AdOption op) {
		AdRequest adRequest = new AdRequest();
		if (op != null) {
			// A gender of 0 maps to UNKNOWN and the two AdOption constants map to MALE and FEMALE;
			// any other value leaves the gender unset. A null op yields a request with no
			// targeting.
			if (op.getGender() == 0) {
				adRequest.setGender(AdRequest.Gender.UNKNOWN);
			} else if (op.getGender() == AdOption.GENDER_MALE) {
				adRequest.setGender(AdRequest.Gender.MALE);
			} else if (op.getGender() == AdOption.GENDER_FEMALE) {
				adRequest.setGender(AdRequest.Gender.FEMALE);
			}

			// The birthday is passed on only when present, so a missing one adds no targeting.
			if (op.getBirthday() != null) {
				adRequest.setBirthday(op.getBirthday());
			}
		}
		return adRequest;
	}

	/**
	 * Overlay, app wall and the other kinds below are unsupported; their load and show methods do
	 * nothing and their readiness checks always return false.
	 */
	@Override
	public void loadOverlayAd(long reqCode, Activity activity) {
		// Ignore

	}

	@Override
	public void showOverlayAd(long reqCode) {
		// Ignore

	}

	@Override
	public boolean isOverlayAdReady(long reqCode) {
		// Ignore

		return false;
	}

	@Override
	public void loadAppWallAd(long reqCode, Activity activity) {
		// Ignore

	}

	@Override
	public void showAppWallAd(long reqCode) {
		// Ignore

	}

	@Override
	public boolean isAppWallAdReady(long reqCode) {
		// Ignore

		return false;
	}

	@Override
	public void showFloatingAd(long reqCode, Activity activity) {
		// Ignore

	}

	@Override
	public void showSoftKittyAd(long reqCode, Activity activity) {
		// Ignore

	}

	@Override
	public void showQuitAds(long reqCode) {
		// Ignore

	}

	@Override
	public void showReturnAds(long reqCode) {
		// Ignore

	}

	@Override
	public void showSplashAd(long reqCode, int iconResId, String name) {
		// Ignore

	}
}
