/*
 * Covers the screens around the feed: favorites and their saving, the favorites list, the video
 * screen, sharing, the info and upload icons, the rate prompt, the interstitial count and
 * ScrollViewExt. Posts are built with Gson from small JSON strings, and VideoActivity is started
 * with the same extras a row tap sends. restartApp replays a new app start as far as the favorites
 * go.
 */
package com.lannevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dallaza.lannevia.R;
import com.google.gson.Gson;
import com.lannevia.JSON.Data;
import com.lannevia.utils.ScrollViewExt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends AppTestBase {

	/**
	 * Data has no setters, so a post is made by parsing a JSON string. It has no properties, so
	 * screens show no length for it.
	 */
	private static Data video(String id, String name) {
		return new Gson().fromJson("{\"object_id\":\"" + id + "\",\"type\":\"video\",\"from\":{\"name\":\"" + name
				+ "\"},\"source\":\"https://video.example.com/" + id + ".mp4\",\"link\":\"https://www.example.com/videos/"
				+ id + "\"}", Data.class);
	}

	private static VideoActivity startVideo(Data data) {
		// Mirrors a row tap's extras: the source with https turned into http, the uploader's name
		// and the post itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
				.putExtra("URL", data.getSource().replace("https", "http"))
				.putExtra("FROM", data.getFrom().getName())
				.putExtra("VIDEOS", data);
		return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
	}

	private static FavoritesActivity startFavorites() {
		return Robolectric.buildActivity(FavoritesActivity.class).setup().get();
	}

	/** The next start of the app, as far as the favorites go. */
	private static void restartApp() {
		// The list is emptied first, so the favorites seen afterwards are only those onCreate
		// reads back from what was saved.
		AndroidApplication._FavoritesList = new ArrayList<Data>();
		((AndroidApplication) RuntimeEnvironment.getApplication()).onCreate();
	}

	/**
	 * Takes the next started intent and checks that it targets the expected class.
	 */
	private static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void favoritesAreSavedAtEachChangeAndLoadedAtTheNextStart() {
		MainActivity main = startMain();
		ListView list = list(main);
		ImageView rowStar = (ImageView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.dubsmash_addfavorite);
		// The row's star starts as not a favorite and flips as soon as it is clicked.
		assertShows(R.drawable.ic_action_important, rowStar);
		rowStar.performClick();
		assertShows(R.drawable.ic_action_important2, rowStar);
		// The restart proves the click was saved: only the tapped post, 9001, comes back.
		restartApp();
		assertEquals(1, AndroidApplication._FavoritesList.size());
		Data favorite = AndroidApplication._FavoritesList.get(0);
		assertEquals("9001", favorite.getObject_id());

		// The video screen shows a filled star for a favorite. Unstarring there is saved too, so
		// the next start finds no favorites.
		ImageView videoStar = (ImageView) startVideo(favorite).findViewById(R.id.video_addfavorite);
		assertShows(R.drawable.ic_action_important2, videoStar);
		videoStar.performClick();
		assertShows(R.drawable.ic_action_important, videoStar);
		restartApp();
		assertTrue(AndroidApplication._FavoritesList.isEmpty());
	}

	@Test
	public void theFavoritesScreenListsPlaysAndRemovesFavorites() {
		// Added straight to the app's list, without going through the feed.
		AndroidApplication.AddToFavoriteslist(video("9001", "Anna Lind"));
		AndroidApplication.AddToFavoriteslist(video("8001", "Ben Ortiz"));
		FavoritesActivity screen = startFavorites();
		ListView list = (ListView) screen.findViewById(R.id.dubsmash_favoriteslist);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("By Ben Ortiz", text(row, R.id.list_favorites_uploader));
		// With no properties, the length shows "Length: --:--".
		assertEquals("Length: --:--", text(row, R.id.list_favorites_videolength));

		list.performItemClick(row, 1, 1);
		Intent play = nextStarted(screen, VideoActivity.class);
		assertEquals("http://video.example.com/8001.mp4", play.getStringExtra("URL"));
		assertEquals("Ben Ortiz", play.getStringExtra("FROM"));
		assertEquals("8001", ((Data) play.getSerializableExtra("VIDEOS")).getObject_id());

		// Unstarring row 0 removes it from both the adapter and the app's list at once, leaving
		// 8001.
		list.getAdapter().getView(0, null, list).findViewById(R.id.list_favorites_addfavorite).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("8001", AndroidApplication._FavoritesList.get(0).getObject_id());

		// The menu slot closes the screen.
		screen.findViewById(R.id.menu).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backOnTheMainScreenClosesIt() {
		MainActivity main = startMain();
		// A full press is dispatched, key down and then key up.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void theVideoScreenPlaysRestartsOnATouchAndClosesFromTheMenuSlot() {
		VideoActivity screen = startVideo(video("9001", "Anna Lind"));
		VideoView videoView = (VideoView) screen.findViewById(R.id.dubsmash_video1);
		ShadowVideoView player = shadowOf(videoView);
		View playOverlay = screen.findViewById(R.id.dubmash_playpause1);
		assertEquals("http://video.example.com/9001.mp4", player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		// Pausing and then firing the completion listener by hand shows the play overlay. A touch
		// on the video starts it again and hides the overlay.
		videoView.pause();
		player.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, playOverlay.getVisibility());
		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals(View.GONE, playOverlay.getVisibility());

		screen.findViewById(R.id.menu).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aRowAndTheVideoScreenShareTheUploaderAndTheLink() {
		MainActivity main = startMain();
		ListView list = list(main);
		// The second row's share button; its text must name the uploader in quotes and contain the
		// post's link.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.dubsmash_share).performClick();
		assertShared(main, "Chloe Park", "https://www.example.com/videos/7001");

		VideoActivity screen = startVideo(video("8001", "Ben Ortiz"));
		screen.findViewById(R.id.video_share).performClick();
		assertShared(screen, "Ben Ortiz", "https://www.example.com/videos/8001");
	}

	private static void assertShared(Activity activity, String uploader, String link) {
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The text itself is the failure message, so a mismatch shows what was sent.
		assertTrue(text, text.contains("\"" + uploader + "\"") && text.contains(link));
	}

	@Test
	public void theInfoIconOnEveryScreenOpensTheAppInformation() {
		// For each screen in turn, the info icon opens the dialog and its positive button closes
		// it.
		for (Activity screen : new Activity[] {startMain(), startVideo(video("9001", "Anna Lind")), startFavorites()}) {
			screen.findViewById(R.id.info).performClick();
			AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(info.isShowing());
			assertEquals("App information", shadowOf(info).getTitle().toString());
			info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling lets the dismissal take effect before isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(!info.isShowing());
		}
	}

	@Test
	public void theUploadIconOpensUploadWhichHandsThePickedVideoOn() {
		// All three screens start UploadActivity from their upload icon.
		for (Activity screen : new Activity[] {startMain(), startVideo(video("9001", "Anna Lind")), startFavorites()}) {
			screen.findViewById(R.id.upload).performClick();
			nextStarted(screen, UploadActivity.class);
		}
		// Builds a fresh upload screen; the only child of its content view is the pick button.
		UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
		((ViewGroup) upload.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("video/*", pick.getType());

		Uri video = Uri.parse("content://media/external/video/media/7");
		// A successful pick goes out inside a chooser, whose inner ACTION_SEND carries the picked
		// Uri as its stream.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
		Intent chooser = shadowOf(upload).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

		// A cancel with no data intent starts nothing and only shows the toast.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(upload).getNextStartedActivity());
		assertEquals("No video selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRatePromptComesAtTheFifthLaunchAndOpensTheStorePage() {
		// Launches one to four show no rate prompt. The preferences keep the count across the
		// startMain calls of one test.
		for (int launch = 1; launch < 5; launch++) {
			startMain();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(latest == null || !"Rate this app".equals(String.valueOf(shadowOf(latest).getTitle())));
		}
		MainActivity main = startMain();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
		// The message holds the launch count, 5, put in for "%totalLaunchCount%".
		assertTrue(shadowOf(prompt).getMessage().toString().contains("already used it 5 times"));
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store address ends with the app's package name.
		assertEquals("market://details?id=com.dallaza.lannevia", store.getDataString());
	}

	@Test
	public void everyThirdVideoViewShowsTheInterstitialBackOnTheMainScreen() {
		// Two video screens count two views, and the main screen keeps that count. After a third
		// view, the next main screen resets the count to 0.
		startVideo(video("9001", "Anna Lind"));
		startVideo(video("8001", "Ben Ortiz"));
		startMain();
		assertEquals(2, AndroidApplication.videosViewed);
		startVideo(video("7001", "Chloe Park"));
		startMain();
		assertEquals(0, AndroidApplication.videosViewed);
	}

	@Test
	public void scrollViewExtTellsItsListenerEachScrollChange() {
		ScrollViewExt scrollView = new ScrollViewExt(RuntimeEnvironment.getApplication(), null);
		View content = new View(RuntimeEnvironment.getApplication());
		// The content is taller than the 100 px view, and the view is measured and laid out,
		// because ScrollView clamps scrollTo to its child's bounds.
		content.setMinimumHeight(1000);
		scrollView.addView(content);
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 100, 100);
		final List<String> changes = new ArrayList<String>();
		scrollView.setScrollViewListener((view, x, y, oldx, oldy) -> changes.add(x + "," + y + " from " + oldx + "," + oldy));
		scrollView.scrollTo(0, 40);
		scrollView.scrollTo(0, 70);
		// Each scrollTo gives exactly one call with the new and old offsets.
		assertEquals(List.of("0,40 from 0,0", "0,70 from 0,40"), changes);
	}
}
