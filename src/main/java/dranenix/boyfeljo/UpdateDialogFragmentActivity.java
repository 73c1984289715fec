/*
 * A full-screen dialog that cannot be dismissed by the user and shows an app update notice built
 * from the "update" node of the Firebase Realtime Database. onCreateView binds the views and
 * attaches a child listener to that node in initialize, then styles the window, button and fonts
 * in initializeLogic. Each child delivered to the listener can set the version label, the
 * what's-new text and the download button's action, which opens the child's url_apk with an
 * ACTION_VIEW intent. The single Intent field is shared by every click, and the listener is
 * detached when the view is destroyed.
 */
package dranenix.boyfeljo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class UpdateDialogFragmentActivity extends DialogFragment {

	/**
	 * Obtained when the fragment object is constructed, so it exists before onCreateView runs.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private ChildEventListener _update_child_listener;
	
	private LinearLayout updatesss;
	private TextView textview1;
	private LinearLayout linear4;
	private LinearLayout bg1;
	private TextView textview3;
	private TextView whats_new;
	private LinearLayout linear5;
	private LinearLayout linear10;
	private LinearLayout linear12;
	private CircleImageView circleimageview1;
	private LinearLayout linear11;
	private TextView version;
	private TextView textview6;
	private TextView textview5;
	private Button download;
	
	/**
	 * Each direct child of this node is reported separately to the child listener.
	 */
	private DatabaseReference update = _firebase.getReference("update");
	/**
	 * Reused on every click; its action and data are overwritten each time before it is started.
	 */
	private Intent intent = new Intent();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		// attachToRoot is false because the DialogFragment places the returned view itself.
		View _view = _inflater.inflate(R.layout.update_dialog_fragment, _container, false);
		// Must run before initializeLogic, which styles views that are only looked up here.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		updatesss = _view.findViewById(R.id.updatesss);
		textview1 = _view.findViewById(R.id.textview1);
		linear4 = _view.findViewById(R.id.linear4);
		bg1 = _view.findViewById(R.id.bg1);
		textview3 = _view.findViewById(R.id.textview3);
		whats_new = _view.findViewById(R.id.whats_new);
		linear5 = _view.findViewById(R.id.linear5);
		linear10 = _view.findViewById(R.id.linear10);
		linear12 = _view.findViewById(R.id.linear12);
		circleimageview1 = _view.findViewById(R.id.circleimageview1);
		linear11 = _view.findViewById(R.id.linear11);
		version = _view.findViewById(R.id.t4);
		textview6 = _view.findViewById(R.id.textview6);
		textview5 = _view.findViewById(R.id.textview5);
		download = _view.findViewById(R.id.button1);
		
		// onChildAdded fires once for every child already under "update" when the listener is
		// attached, then once for each child added later. Each call overwrites what earlier
		// children set, so the last child delivered decides the text and the button target.
		_update_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
				// A missing key leaves whatever the layout or an earlier child put in that view.
				if (_childValue.containsKey("version")) {
					// For example, a stored version of 2.1 is shown as "Version: 2.1".
					version.setText("Version: ".concat(_childValue.get("version").toString()));
				}
				if (_childValue.containsKey("whatsnew")) {
					whats_new.setText(_childValue.get("whatsnew").toString());
				}
				// The click listener captures this child's map, so the URL is read when the button
				// is pressed, not when the child arrives.
				if (_childValue.containsKey("url_apk")) {
					download.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							intent.setAction(Intent.ACTION_VIEW);
							// ACTION_VIEW passes the URL to whichever installed app handles it.
							intent.setData(Uri.parse(_childValue.get("url_apk").toString()));
							startActivity(intent);
						}
					});
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _snapshot, String _previousChildName) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _snapshot, String _previousChildName) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _snapshot) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _snapshot.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _error) {
				
			}
		};
		// The listener is added here and removed in onDestroyView, so it updates only these views.
		update.addChildEventListener(_update_child_listener);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		update.removeEventListener(_update_child_listener);
	}
	
	private void initializeLogic() {
		// getDialog() is null when the fragment is embedded instead of shown as a dialog. Window
		// setup is then skipped, but the views below are still styled.
		if (getDialog() != null) {
			// Stretches the dialog window to the whole screen; together with the transparent
			// background below, only the inflated layout is visible. The decor is installed first,
			// as installing it later resets the layout to the dialog theme's WRAP_CONTENT.
			getDialog().getWindow().getDecorView();
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, 
			WindowManager.LayoutParams.MATCH_PARENT);
			// The back key and touches outside no longer close the dialog; only code can dismiss
			// it.
			setCancelable(false);
			// Lets the layout draw under the status bar.
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Gives the button a 15 px corner radius, no stroke, no elevation, a green fill and a grey
		// ripple, and makes it clickable. pressScale is false, so no touch listener is added and
		// the 250 ms duration has no effect.
		_GradientDrawable(download, 15, 0, 0, "#4CAF50", "#BDBDBD", true, false, 250);
		// Each call loads the font file from assets again, so touche_bold.ttf is loaded three
		// times.
		textview1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/touche_bold.ttf"), Typeface.BOLD);
		textview3.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/touche_bold.ttf"), Typeface.BOLD);
		whats_new.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/en_medium.ttf"), Typeface.NORMAL);
		version.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/en_light.ttf"), Typeface.NORMAL);
		download.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/touche_bold.ttf"), Typeface.BOLD);
	}
	
	
	/**
	 * Gives a view a rounded solid background with an optional stroke and elevation. With _ripple
	 * the background is wrapped in a grey ripple and the view is made clickable. With _pressScale it
	 * shrinks to 90% while pressed and returns to full size on release, each over _setDuration ms.
	 * Both colours must be strings that Color.parseColor accepts, or it throws.
	 */
	public void _GradientDrawable(final View _view, final double _round, final double _stroke, final double _elevation, final String _fillColor, final String _strokeColor, final boolean _ripple, final boolean _pressScale, final double _setDuration) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
			background.setColor(Color.parseColor(_fillColor));
			// The double arguments are truncated to int, so 15.7 becomes 15 px.
			background.setCornerRadius((int)_round);
			background.setStroke((int)_stroke, Color.parseColor(_strokeColor));
			// View elevation exists only from API 21, so older versions skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				_view.setElevation((int)_elevation);
			}
			// One empty state set matches every state, so the ripple is always #9e9e9e.
			android.graphics.drawable.RippleDrawable ripple = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][] {new int[] {}}, new int[] {Color.parseColor("#9e9e9e")}), background, null);
			// The ripple only shows on a clickable view, which this line ensures even when no
			// click listener is set.
			_view.setClickable(true);
			_view.setBackground(ripple);
		}
		else {
			// Unlike the ripple branch, this branch leaves the view's clickability unchanged.
			android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
			background.setColor(Color.parseColor(_fillColor));
			background.setCornerRadius((int)_round);
			background.setStroke((int)_stroke, Color.parseColor(_strokeColor));
			_view.setBackground(background);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				_view.setElevation((int)_elevation);
			}
		}
		if (_pressScale) {
			// Shrink the view while pressed and restore it on release
			_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View _view, MotionEvent _motionEvent) {
					int action = _motionEvent.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						// The X and Y animators are separate but start in the same frame, so the
						// view shrinks evenly. Only an end value is given, so each animation
						// starts from the current scale; a release in the middle of the shrink
						// grows back from that point.
						android.animation.ObjectAnimator scaleDown1 = new android.animation.ObjectAnimator();
						{  scaleDown1.setTarget(_view);
							scaleDown1.setPropertyName("scaleX");
							scaleDown1.setFloatValues(0.9f);
							scaleDown1.setDuration((int)_setDuration);
							scaleDown1.start();
						}
						android.animation.ObjectAnimator scaleDown2 = new android.animation.ObjectAnimator();
						{  scaleDown2.setTarget(_view);
							scaleDown2.setPropertyName("scaleY");
							scaleDown2.setFloatValues(0.9f);
							scaleDown2.setDuration((int)_setDuration);
							scaleDown2.start();
						}}
					else {
						if (action == MotionEvent.ACTION_UP) {
							android.animation.ObjectAnimator scaleUp1 = new android.animation.ObjectAnimator();
							{  scaleUp1.setTarget(_view);
								scaleUp1.setPropertyName("scaleX");
								scaleUp1.setFloatValues(1f);
								scaleUp1.setDuration((int)_setDuration);
								scaleUp1.start();
							}
							android.animation.ObjectAnimator scaleUp2 = new android.animation.ObjectAnimator();
							{  scaleUp2.setTarget(_view);
								scaleUp2.setPropertyName("scaleY");
								scaleUp2.setFloatValues(1f);
								scaleUp2.setDuration((int)_setDuration);
								scaleUp2.start();
							}}
					}
					// Returning false leaves the event unconsumed, so the view's own press and
					// click handling still runs.
					return false;
				}
			});
		}
	}
}
