/*
 * Declares what ad-network plug-in answers: setup, lifecycle, and per-request loading, readiness
 * checks and showing of ads, keyed by a request code.
 */
package com.mobvista.cloud.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.mobvista.cloud.sdk.AdOption;

/**
 * Stand-in for the Mobvista SDK's plug-in interface, which no reachable registry serves: what the
 * SDK calls on an ad network's plug-in.
 */
public interface IPlugin {

	void init(Context context, String pubID, String appID);

	void onResume();

	void onPause();

	void onDestory();

	void onConfigurationChanged(Configuration newConfig);

	int getSupportAdTypes();

	void setPluginListener(IPlugingListener listener);

	View getBannerAdView(long reqCode, Activity activity, AdOption op, String unitID);

	void loadInterstitialAd(long reqCode, Activity activity, AdOption op, String unitID);

	void showInterstitialAd(long reqCode);

	boolean isInterstitialAdReady(long reqCode);

	void loadOverlayAd(long reqCode, Activity activity);

	void showOverlayAd(long reqCode);

	boolean isOverlayAdReady(long reqCode);

	void loadAppWallAd(long reqCode, Activity activity);

	void showAppWallAd(long reqCode);

	boolean isAppWallAdReady(long reqCode);

	void showFloatingAd(long reqCode, Activity activity);

	void showSoftKittyAd(long reqCode, Activity activity);

	void showQuitAds(long reqCode);

	void showReturnAds(long reqCode);

	void showSplashAd(long reqCode, int iconResId, String name);
}
