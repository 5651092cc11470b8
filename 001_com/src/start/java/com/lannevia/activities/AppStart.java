/*
 * Finds the launcher through the package manager instead of naming a class, so it follows whatever
 * the manifest declares. load() makes it wait until the feed's progress dialogs close before it
 * reads the rows and the toasts.
 */
package com.lannevia.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): under Robolectric, with the Graph API stand-in on the sample data in
 * stubs/ (AppTestBase), it starts the app's launcher activity from the manifest, lets the first
 * load finish and prints the rows the list shows and any toast.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// A one-slot array lets the lambda hand the built activity out.
		final Activity[] started = new Activity[1];
		load(() -> started[0] = Robolectric.buildActivity(launcher, launch).setup().get());
		System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ", then "
				+ launcher.getSimpleName() + "; the list shows:");
		// The cast holds only while the launcher is MainActivity, which rows() needs.
		for (String row : rows((MainActivity) started[0])) {
			System.out.println("  " + row);
		}
		// Prints the toast count and, when any toast was shown, the latest one's text, such as a
		// failed page's message.
		System.out.println(ShadowToast.shownToastCount() == 0 ? "No toast."
				: ShadowToast.shownToastCount() + " toast(s), the last: " + ShadowToast.getTextOfLatestToast());
	}
}
