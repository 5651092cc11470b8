/*
 * Checks the main feed end to end against GraphApiStub, from loading and paging to failures, taps,
 * thumbnails and the image loader's sampling. Tests start MainActivity through startMain and read
 * the list through rows, so the expectations are uploader and length texts. FIRST_LOAD holds the
 * five rows that the first load yields from posts.json.
 */
package com.lannevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dallaza.lannevia.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannevia.JSON.Data;
import com.lannevia.utils.BasImageLoader;

import graphapi.GraphApiStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class FeedTest extends AppTestBase {

	/**
	 * A post without a length shows "Length: --:--", as the third row does.
	 */
	private static final List<String> FIRST_LOAD = Arrays.asList("By Anna Lind, Length: 00:31",
			"By Chloe Park, Length: 00:27", "By Ben Ortiz, Length: --:--", "By Ben Ortiz, Length: 00:12",
			"By Chloe Park, Length: 00:33");

	@Test
	public void firstLoadShowsOnlyVideosNewestFirst() {
		MainActivity main = startMain();
		assertEquals(FIRST_LOAD, rows(main));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void moreAppendsEachPagesNextPostsUntilAPageHasNoPaging() {
		MainActivity main = startMain();
		// The footer button's load is wrapped in load() so the test waits for its dialogs; it
		// appends three rows, making eight.
		load(() -> clickMore(main));
		List<String> rows = rows(main);
		assertEquals(FIRST_LOAD, rows.subList(0, 5));
		assertEquals(Arrays.asList("By Anna Lind, Length: 00:45", "By Anna Lind, Length: 01:02",
				"By Ben Ortiz, Length: 00:50"), rows.subList(5, rows.size()));
		assertEquals(0, ShadowToast.shownToastCount());

		// This click starts no fetch, so only the looper is idled before the toast is read, and
		// the list stays at eight rows.
		clickMore(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No more videos", ShadowToast.getTextOfLatestToast());
		assertEquals(8, rows(main).size());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPages() {
		MainActivity main = startMain();
		load(() -> clickMore(main));
		assertEquals(8, rows(main).size());

		// Scrolls back to the first row so that the drag below acts as a pull from the top.
		list(main).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView pullList = (PullToRefreshListView) main.findViewById(R.id.dubsmash_list);
		long now = SystemClock.uptimeMillis();
		// Down at y 10, moves to 40, 50 and 800, then up at 800, 50 ms apart: a long downward
		// drag.
		float[] ys = {10, 40, 50, 800, 800};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		load(() -> {
			for (int i = 0; i < ys.length; i++) {
				pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], 100, ys[i], 0));
			}
		});
		// After the refresh only the first load's five rows remain, and the three appended rows
		// are gone.
		assertEquals(FIRST_LOAD, rows(main));
	}

	@Test
	public void aPageTheServerDoesNotKnowIsReportedWhileTheOthersShow() throws Exception {
		graph.stop();
		JsonObject pages = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/graphapi/posts.json").toPath()), "UTF-8")).getAsJsonObject();
		// Drops one page's entry from a copy of posts.json, so the server has no answer for that
		// page.
		pages.remove("525703704260330");
		File posts = File.createTempFile("posts", ".json");
		posts.deleteOnExit();
		Files.write(posts.toPath(), pages.toString().getBytes("UTF-8"));
		graph = new GraphApiStub(posts);
		MainActivity.graphUrl = graph.getUrl();

		MainActivity main = startMain();
		// Exactly one toast reports the failure. The first load's rows from the other pages still
		// show, without the two that came from the removed page.
		assertEquals("Page could not be loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(Arrays.asList("By Anna Lind, Length: 00:31", "By Chloe Park, Length: 00:27",
				"By Chloe Park, Length: 00:33"), rows(main));
	}

	@Test
	public void aFailedFetchOpensNoConnectionWhoseTryAgainRestartsTheFeed() throws Exception {
		// Binding port 0 picks a free port. Closing the socket at once leaves nothing listening
		// there, so every fetch fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			MainActivity.graphUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/v2.3/";
		}
		MainActivity main = startMain();
		Intent noConnection = null;
		// NoConnection is expected to start three times, once per page fetch, and the last intent
		// builds the screen.
		for (int page = 0; page < 3; page++) {
			noConnection = shadowOf(main).getNextStartedActivity();
			assertEquals(NoConnection.class.getName(), noConnection.getComponent().getClassName());
		}

		NoConnection screen = Robolectric.buildActivity(NoConnection.class, noConnection).setup().get();
		// Back is ignored, so the screen does not finish.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The restart comes between 2.9 s and 3 s after Try again. Nothing has started at 2.9 s,
		// and 100 ms later the MainActivity intent with FLAG_ACTIVITY_CLEAR_TOP is there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void tappingTheFirstAndTheLastRowPlaysThatRowsVideo() {
		MainActivity main = startMain();
		ListView list = list(main);
		int first = list.getHeaderViewsCount();
		// Positions include the headers, so the last row is the count minus the footers minus one.
		int last = list.getCount() - list.getFooterViewsCount() - 1;

		list.performItemClick(null, first, first);
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		// URL and FROM come from the tapped post, and VIDEOS carries the whole serialised post.
		assertEquals("http://video.example.com/9001.mp4", video.getStringExtra("URL"));
		assertEquals("Anna Lind", video.getStringExtra("FROM"));
		assertEquals("9001", ((Data) video.getSerializableExtra("VIDEOS")).getObject_id());

		list.performItemClick(null, last, last);
		video = shadowOf(main).getNextStartedActivity();
		assertEquals("http://video.example.com/7002.mp4", video.getStringExtra("URL"));
		assertEquals("Chloe Park", video.getStringExtra("FROM"));
	}

	@Test
	public void thumbnailsLoadFromTheServerAndAMissingOneShowsThePlaceholder() {
		MainActivity main = startMain();
		ListView list = list(main);
		int first = list.getHeaderViewsCount();
		// getView builds detached rows, and awaitUntil keeps idling until the loader has set both
		// images.
		ImageView served = (ImageView) list.getAdapter().getView(first, null, list).findViewById(R.id.dubsmash_image);
		ImageView missing = (ImageView) list.getAdapter().getView(first + 1, null, list).findViewById(R.id.dubsmash_image);
		awaitUntil("both thumbnails shown", () -> served.getDrawable() != null && missing.getDrawable() != null);
		// The served thumbnail is 16 px wide, and the row whose picture is missing gets the
		// placeholder.
		assertEquals(16, ((BitmapDrawable) served.getDrawable()).getBitmap().getWidth());
		assertShows(R.drawable.action_photo, missing);
	}

	@Test
	public void aPictureTallerThanTheRequestIsSampledDownAndOneAsTallIsKept() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BasImageLoader loader = new BasImageLoader(activity);
		ImageView tall = new ImageView(activity), asTall = new ImageView(activity);
		// With 320 passed, a picture 1280 high comes out 320 high, a quarter of its height, while
		// one 320 high is kept as it is.
		loader.displayImage(picture(1280), activity, null, tall, 320, 0, true);
		loader.displayImage(picture(320), activity, null, asTall, 320, 0, true);
		awaitUntil("both pictures shown", () -> tall.getDrawable() != null && asTall.getDrawable() != null);
		assertEquals(320, ((BitmapDrawable) tall.getDrawable()).getBitmap().getHeight());
		assertEquals(320, ((BitmapDrawable) asTall.getDrawable()).getBitmap().getHeight());
	}

	private static String picture(int height) throws Exception {
		File file = File.createTempFile("picture", ".png");
		file.deleteOnExit();
		// A blank PNG 8 px wide with the given height, returned as a file URI for the loader.
		ImageIO.write(new BufferedImage(8, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.toURI().toString();
	}

	private static void clickMore(MainActivity main) {
		ListView list = list(main);
		// The position just past the rows is the first footer, and getView returns its view with
		// the More button.
		View footer = list.getAdapter().getView(list.getCount() - list.getFooterViewsCount(), null, list);
		footer.findViewById(R.id.button).performClick();
	}
}
