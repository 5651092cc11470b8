/*
 * Keeps its counters and times in a private preferences file, so they survive restarts. The
 * setters must be called before run(), since run() reads the minimums and showDialog reads the
 * texts. Each run() reads the stored values, counts the launch, decides whether a prompt is due
 * and writes everything back in one commit.
 */
package com.lannevia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, once the minimums set are met, asks the user to rate the app on
 * its store page. A rating ends the prompts; "Not now" only closes the dialog.
 */
public class RateMeMaybe {

	private static final String PREFERENCES = "rate_me_maybe";
	private static final String TOTAL_LAUNCH_COUNT = "total_launch_count";
	private static final String LAUNCHES_SINCE_LAST_PROMPT = "launches_since_last_prompt";
	private static final String TIME_OF_FIRST_LAUNCH = "time_of_first_launch";
	private static final String TIME_OF_LAST_PROMPT = "time_of_last_prompt";
	private static final String DONT_SHOW_AGAIN = "dont_show_again";
	/**
	 * One day is 86,400,000 ms. As a long it makes minDays * DAY a long product, so that product
	 * cannot overflow int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private final SharedPreferences preferences;
	private int minLaunchesUntilInitialPrompt, minDaysUntilInitialPrompt, minLaunchesUntilNextPrompt, minDaysUntilNextPrompt;
	private String dialogTitle, dialogMessage, positiveBtn;

	public RateMeMaybe(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * The first prompt waits for both the launch count and the days since the first launch; each
	 * later one for the launches and the days since the last prompt.
	 */
	public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
			int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
		this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
		this.minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
		this.minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
		this.minDaysUntilNextPrompt = minDaysUntilNextPrompt;
	}

	/**
	 * "%totalLaunchCount%" in the message is replaced by the number of launches.
	 */
	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public void setPositiveBtn(String positiveBtn) {
		this.positiveBtn = positiveBtn;
	}

	/**
	 * Counts this launch and shows the prompt when it is due.
	 */
	public void run() {
		// Once the user has chosen to rate, run() stops even counting launches.
		if (preferences.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		// Both counts include this launch, so the first run sees 1.
		int totalLaunchCount = preferences.getInt(TOTAL_LAUNCH_COUNT, 0) + 1;
		int launchesSinceLastPrompt = preferences.getInt(LAUNCHES_SINCE_LAST_PROMPT, 0) + 1;
		// On the first run no start time is stored yet, so now becomes it and is saved below;
		// later runs keep that first value.
		long timeOfFirstLaunch = preferences.getLong(TIME_OF_FIRST_LAUNCH, now);
		long timeOfLastPrompt = preferences.getLong(TIME_OF_LAST_PROMPT, 0);
		boolean due;
		// A stored prompt time of 0 means no prompt has been shown yet, so the initial minimums
		// apply. With 5 launches and 0 days, for example, runs one to four store counts 1 to 4 and
		// the fifth run is due.
		if (timeOfLastPrompt == 0) {
			due = totalLaunchCount >= minLaunchesUntilInitialPrompt
					&& now - timeOfFirstLaunch >= minDaysUntilInitialPrompt * DAY;
		} else {
			due = launchesSinceLastPrompt >= minLaunchesUntilNextPrompt
					&& now - timeOfLastPrompt >= minDaysUntilNextPrompt * DAY;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TOTAL_LAUNCH_COUNT, totalLaunchCount);
		editor.putLong(TIME_OF_FIRST_LAUNCH, timeOfFirstLaunch);
		if (due) {
			// Storing 0 and the prompt time moves later runs to the next-prompt minimums, with
			// launches counted from zero again.
			launchesSinceLastPrompt = 0;
			editor.putLong(TIME_OF_LAST_PROMPT, now);
			showDialog(totalLaunchCount);
		}
		editor.putInt(LAUNCHES_SINCE_LAST_PROMPT, launchesSinceLastPrompt);
		// The dialog is already up before this commit; its positive button writes its own flag
		// through a separate editor.
		editor.commit();
	}

	private void showDialog(int totalLaunchCount) {
		new AlertDialog.Builder(activity)
				.setTitle(dialogTitle)
				.setMessage(dialogMessage.replace("%totalLaunchCount%", String.valueOf(totalLaunchCount)))
				.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						preferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("Not now", null)
				.show();
	}
}
