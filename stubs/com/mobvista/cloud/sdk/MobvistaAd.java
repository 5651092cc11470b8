package com.mobvista.cloud.sdk;

/**
 * Stand-in for the Mobvista SDK's ad entry point: only a field type here.
 */
public class MobvistaAd {
}
