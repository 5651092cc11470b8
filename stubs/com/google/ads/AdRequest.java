package com.google.ads;

import android.util.Log;

/**
 * Stand-in for the old AdMob SDK's ad request: it carries the targeting, and decides whether the
 * stand-in serves its blank ad.
 */
public class AdRequest {

	public enum Gender { UNKNOWN, MALE, FEMALE }

	public enum ErrorCode { INVALID_REQUEST }

	private Gender gender;
	private String birthday;

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/**
	 * The birthday as yyyyMMdd.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Logs the request under the tag "AdMob" and tells whether it gets an ad: every request with a
	 * unit id does.
	 */
	boolean serves(String adUnitId) {
		Log.i("AdMob", "request for " + adUnitId + ": gender " + gender + ", birthday " + birthday);
		// Any non-empty unit id is served at once with no network call. The real SDK gets its
		// answer from the ad server.
		return adUnitId != null && adUnitId.length() > 0;
	}

	/**
	 * Tells the ad's listener, if it has one, whether the load got an ad.
	 */
	static void answer(AdListener listener, Ad ad, boolean served) {
		if (listener == null) return;
		if (served) listener.onReceiveAd(ad);
		else listener.onFailedToReceiveAd(ad, ErrorCode.INVALID_REQUEST);
	}
}
