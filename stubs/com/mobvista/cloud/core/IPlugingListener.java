package com.mobvista.cloud.core;

/**
 * Stand-in for the Mobvista SDK's plug-in listener: the ad events a plug-in reports, each with the
 * request code, the network, the ad type and the unit id.
 */
public interface IPlugingListener {

	void onAdLoaded(long reqCode, String network, String adType, String unitID);

	void onAdFailToLoad(long reqCode, String network, String adType, String unitID);

	void onAdShow(long reqCode, String network, String adType, String unitID);

	void onAdClick(long reqCode, String network, String adType, String unitID);

	void onAdClose(long reqCode, String network, String adType, String unitID);
}
