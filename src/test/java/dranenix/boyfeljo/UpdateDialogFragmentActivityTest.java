/*
 * Checks the update dialog that MainActivity shows, with a JSON database file written before each
 * activity start. The tests cover its full-screen window and back handling, texts taken from the
 * last child under "update", the download click, recreation, embedding as a plain fragment, and
 * the background helper. The file is named through a JVM-wide system property, so each test that
 * reads data writes its own file first.
 */
package dranenix.boyfeljo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentActivityTest {

	/**
	 * In the text r2 comes before r1, but children are delivered in sorted key order, so r1
	 * arrives first and r2 last; the expected "2.0" shows that key order wins, not position in the
	 * file.
	 */
	private static final String TWO_RELEASES = "{\"update\": {"
			+ "\"r2\": {\"version\": \"2.0\", \"whatsnew\": \"Second\", \"url_apk\": \"https://example.com/2.apk\"},"
			+ "\"r1\": {\"version\": \"1.0\", \"whatsnew\": \"First\", \"url_apk\": \"https://example.com/1.apk\"}}}";

	/**
	 * The property stays set for later tests in the same JVM, and the file is only read when the
	 * delivery runs, so it must be written before the looper is idled.
	 */
	private static void database(String json) throws Exception {
		File file = File.createTempFile("database", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		System.setProperty("firebase.database", file.getPath());
	}

	/**
	 * setup() runs the activity through resume, which shows the dialog; idling then runs the
	 * posted child delivery.
	 */
	private static FragmentActivity start(String json) throws Exception {
		database(json);
		FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static DialogFragment dialog(FragmentActivity activity) {
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
	}

	private static String text(DialogFragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsFullScreenDialogThatBackLeavesOpen() throws Exception {
		// "{}" has no "update" node, so no child callback fires and the dialog keeps its layout
		// texts.
		DialogFragment fragment = dialog(start("{}"));
		Dialog dialog = fragment.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
		// A back press leaves the dialog showing, so the dialog must not be cancelable.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertTrue(fragment.getView().findViewById(R.id.button1).getBackground() instanceof RippleDrawable);
		assertEquals(Typeface.BOLD, ((TextView) fragment.getView().findViewById(R.id.textview1)).getTypeface().getStyle());
	}

	@Test
	public void lastChildInKeyOrderSetsTextsAndDownloadOpensItsUrl() throws Exception {
		FragmentActivity activity = start(TWO_RELEASES);
		DialogFragment fragment = dialog(activity);
		assertEquals("Version: 2.0", text(fragment, R.id.t4));
		assertEquals("Second", text(fragment, R.id.whats_new));
		fragment.getView().findViewById(R.id.button1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/2.apk", intent.getDataString());
	}

	@Test
	public void childWithoutVersionOrUrlKeepsLayoutVersionAndStartsNothing() throws Exception {
		// The only child has no version or url_apk, so the layout's "Version: unknown" stays and
		// the click launches nothing.
		FragmentActivity activity = start("{\"update\": {\"r1\": {\"whatsnew\": \"Notes only\"}}}");
		DialogFragment fragment = dialog(activity);
		assertEquals("Version: unknown", text(fragment, R.id.t4));
		assertEquals("Notes only", text(fragment, R.id.whats_new));
		fragment.getView().findViewById(R.id.button1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unreadableDatabaseLeavesDialogOpenWithLayoutTexts() throws Exception {
		// Parsing "not json" throws, so the listener gets onCancelled with UNREADABLE instead of
		// any child.
		DialogFragment fragment = dialog(start("not json"));
		assertTrue(fragment.getDialog().isShowing());
		assertEquals("Version: unknown", text(fragment, R.id.t4));
		assertEquals("Bug fixes and improvements", text(fragment, R.id.whats_new));
	}

	@Test
	public void recreatedDialogFillsOnlyItsNewView() throws Exception {
		database(TWO_RELEASES);
		// Without setup() and idle, the delivery for the first fragment is still queued when
		// recreate() runs.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		View old = dialog(controller.get()).getView();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The queued delivery must not reach the destroyed fragment's view; only the recreated
		// fragment's listener fills its view after the idle.
		assertEquals("Version: unknown", ((TextView) old.findViewById(R.id.t4)).getText().toString());
		assertEquals("Version: 2.0", text(dialog(controller.get()), R.id.t4));
	}

	@Test
	public void embeddedFragmentHasNoDialogButFillsItsView() throws Exception {
		database(TWO_RELEASES);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UpdateDialogFragmentActivity fragment = new UpdateDialogFragmentActivity();
		// Adding the fragment into a container instead of calling show() makes the DialogFragment
		// create no dialog, yet the test expects its view to be filled.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(fragment.getDialog());
		assertEquals("Version: 2.0", text(fragment, R.id.t4));
	}

	@Test
	public void gradientDrawableRippleAndPressScale() {
		UpdateDialogFragmentActivity fragment = new UpdateDialogFragmentActivity();
		View view = new View(RuntimeEnvironment.getApplication());
		// With both flags false the expected background is a plain GradientDrawable, the view
		// stays unclickable, and the elevation is 4, the value of the fourth argument.
		fragment._GradientDrawable(view, 15, 2, 4, "#4CAF50", "#BDBDBD", false, false, 100);
		assertTrue(view.getBackground() instanceof GradientDrawable);
		assertFalse(view.isClickable());
		assertEquals(4f, view.getElevation(), 0);

		// With both flags true the expected background is a RippleDrawable, the view becomes
		// clickable and a touch listener is installed.
		fragment._GradientDrawable(view, 15, 0, 0, "#4CAF50", "#BDBDBD", true, true, 100);
		assertTrue(view.getBackground() instanceof RippleDrawable);
		assertTrue(view.isClickable());
		View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
		// The listener returns false on DOWN, so the touch still reaches normal click handling;
		// idling for 200 ms lets the press scale reach 0.9.
		assertFalse(touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0.9f, view.getScaleX(), 0.001);
		assertEquals(0.9f, view.getScaleY(), 0.001);
		// UP scales the view back, and after another 200 ms it is expected at 1.
		touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1f, view.getScaleX(), 0.001);
	}
}
