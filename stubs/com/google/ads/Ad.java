package com.google.ads;

/**
 * Stand-in for the old AdMob SDK (com.google.ads), which no reachable registry serves: the type
 * its listeners are told about.
 */
public interface Ad {
}
