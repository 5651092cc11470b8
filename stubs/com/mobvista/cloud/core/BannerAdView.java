package com.mobvista.cloud.core;

/**
 * Stand-in for the Mobvista SDK's banner view: only a field type here.
 */
public class BannerAdView {
}
