package com.mobvista.cloud.sdk;

/**
 * Stand-in for the Mobvista SDK's ad listener: only a field type here.
 */
public interface AdListener {
}
