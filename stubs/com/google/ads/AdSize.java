package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's ad sizes.
 */
public enum AdSize {
	/**
	 * Only BANNER is defined, and the real AdSize is a class with further sizes.
	 */
	BANNER
}
