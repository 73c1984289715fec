/*
 * Starts MainActivity under Robolectric and idles the main looper so that the queued database
 * delivery runs. It then prints the dialog's version and release-notes texts, clicks the download
 * button and prints the action and data of any activity that click started.
 */
package dranenix.boyfeljo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app in Robolectric and prints what it shows (see README); not a test. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The database answers through a post to the main looper, so until the looper is idled the
		// texts keep their layout values.
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getSupportFragmentManager().findFragmentByTag("update").getView();
		System.out.println(((TextView) view.findViewById(R.id.t4)).getText());
		System.out.println(((TextView) view.findViewById(R.id.whats_new)).getText());
		view.findViewById(R.id.button1).performClick();
		// This is null when the click started nothing, as the child-without-URL test also expects.
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println(started == null ? "Download started nothing" : started.getAction() + " " + started.getData());
	}
}
