package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: the app only declares fields of
 * this type and never sets them.
 */
public class SlidingMenu {
}
