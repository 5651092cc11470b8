/*
 * Each test gets a fresh GraphApiStub serving posts.json, and the app's static state is reset
 * afterwards. load and awaitUntil drive the main looper by hand, because Robolectric runs posted
 * work only when the looper is idled.
 */
package com.lannevia.activities;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallaza.lannevia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import graphapi.GraphApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the Graph API stand-in on the sample data in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected GraphApiStub graph;

	@Before
	public void startGraph() throws Exception {
		graph = new GraphApiStub(new File("stubs/graphapi/posts.json"));
		// graphUrl is static, so it has to be set before any activity starts loading.
		MainActivity.graphUrl = graph.getUrl();
	}

	@After
	public void stopGraph() {
		graph.stop();
		// Favorites and the view count are statics and would otherwise carry over into the next
		// test.
		AndroidApplication._FavoritesList.clear();
		AndroidApplication.videosViewed = 0;
	}

	/** Starts the launcher screen and waits until its first load is shown. */
	protected MainActivity startMain() {
		final MainActivity[] main = new MainActivity[1];
		load(() -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
		return main[0];
	}

	/** Does what starts feed loads, then runs the main looper until their dialogs are gone. */
	protected static void load(Runnable action) {
		// Dialogs shown before the action are skipped by index, so a closed dialog from an earlier
		// load cannot count.
		final int before = ShadowDialog.getShownDialogs().size();
		action.run();
		awaitUntil("the load finished", () -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			boolean started = false, done = true;
			for (Dialog dialog : shown.subList(before, shown.size())) {
				if (dialog instanceof ProgressDialog) {
					started = true;
					done &= !dialog.isShowing();
				}
			}
			// Requiring started keeps the wait from ending before the action's load shows its
			// first progress dialog. done needs every such dialog closed, since one action may
			// start several loads.
			return started && done;
		});
	}

	/** Runs the main looper, for up to 10 s, until the condition holds. */
	protected static void awaitUntil(String what, BooleanSupplier condition) {
		// 500 rounds with a 20 ms sleep make the 10 s; the sleep gives background threads time
		// between idles.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("not true in time: " + what);
	}

	protected static void assertShows(int drawable, ImageView view) {
		// Drawables from one resource share their constant state, so comparing it tells which
		// resource the view shows.
		assertSame(view.getResources().getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
	}

	protected static ListView list(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.dubsmash_list)).getRefreshableView();
	}

	/** The rows the main list shows, as "uploader, length". */
	protected static List<String> rows(MainActivity main) {
		ListView list = list(main);
		List<String> rows = new ArrayList<String>();
		// Header and footer positions are skipped, and getView with no view to reuse builds each
		// row afresh.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.dubsmash_uploader)).getText() + ", "
					+ ((TextView) row.findViewById(R.id.dubsmash_videolength)).getText());
		}
		return rows;
	}
}
