package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the old AdMob SDK's banner: a blank view. A click on a loaded banner opens its
 * screen, leaves for the ad's link and closes the screen again.
 */
public class AdView extends View implements Ad {

	private final String adUnitId;
	private AdListener listener;
	private boolean loaded;

	/**
	 * adSize is ignored, unlike the real AdView, which takes its size from it.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = request.serves(adUnitId);
		AdRequest.answer(listener, this, loaded);
	}

	@Override
	public boolean performClick() {
		if (loaded && listener != null) {
			listener.onPresentScreen(this);
			listener.onLeaveApplication(this);
			listener.onDismissScreen(this);
		}
		return super.performClick();
	}
}
