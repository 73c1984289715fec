package dranenix.boyfeljo;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Launcher: shows the update dialog. */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// On a re-creation the fragment manager restores the dialog itself.
		if (_savedInstanceState == null) {
			// The tag "update" is how both test classes find this dialog; change them together.
			new UpdateDialogFragmentActivity().show(getSupportFragmentManager(), "update");
		}
	}
}
