package com.google.ads;

import android.app.Activity;

/**
 * Stand-in for the old AdMob SDK's full-screen ad: ready after a load that gets an ad; show()
 * presents the blank ad and closes it, after which it is used up.
 */
public class InterstitialAd implements Ad {

	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = request.serves(adUnitId);
		AdRequest.answer(listener, this, ready);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) return;
		ready = false;
		if (listener == null) return;
		// No screen opens. Present and dismiss fire back to back, not when the user closes the ad.
		listener.onPresentScreen(this);
		listener.onDismissScreen(this);
	}
}
