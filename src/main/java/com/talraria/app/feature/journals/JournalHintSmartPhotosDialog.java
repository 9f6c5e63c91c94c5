/*
 * Offers a choice between smart and plain photo import before a journal is created for a trip,
 * then opens the journal editor. Either button builds the same editor intent from the trip request
 * and hands it to mInnerCallback, which reaches onGalleryPermissionResult. That method asks for
 * storage permission when a smart import lacks it, and otherwise starts the editor through the
 * launcher or the host activity. The host should call setTripRequest and setContext before showing
 * the dialog, plus any of the other setters it needs. handlePhotoPermissionHint is a separate
 * static step for the host's activity result: it either shows a permission snackbar or starts the
 * editor.
 */
package com.talraria.app.feature.journals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Shot;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.ViewClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class JournalHintSmartPhotosDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Told about smart imports that stopped for a permission request; it is not called on the path
	 * that starts the editor.
	 */
	private JournalHintSmartPhotosCallback mCallback;
	private JournalHintSmartPhotosCallback mInnerCallback;
	private TripRequest mTripRequest;
	/**
	 * Request code for the storage permission request made in onGalleryPermissionResult.
	 */
	private int pickPhotoFromGallery;
	/**
	 * Activity through which the storage permission is requested.
	 */
	private Activity mContext;
	/** Set by a trip container's list: the editor opens with the container, through the launcher when given. */
	private androidx.activity.result.ActivityResultLauncher mLauncher;
	private com.talraria.app.request.TripContainerRequest.TripContainer mTripContainer;

	public JournalHintSmartPhotosDialog() {
		// Forwards to onGalleryPermissionResult
		mInnerCallback = new JournalCallbackDispatcher(this, 3); }

	public final void setCallback(JournalHintSmartPhotosCallback callback) {
		mCallback = callback;
	}
	public final void setContext(FragmentActivity context) {
		mContext = context;
	}

	public final void setPickPhotoFromGallery(int pickPhotoFromGallery) {
		this.pickPhotoFromGallery = pickPhotoFromGallery;
	}

	public final void setTripRequest(TripRequest tripRequest) {
		mTripRequest = tripRequest;
	}

	public final void setLauncher(androidx.activity.result.ActivityResultLauncher launcher) {
		mLauncher = launcher;
	}

	public final void setTripContainer(com.talraria.app.request.TripContainerRequest.TripContainer tripContainer) {
		mTripContainer = tripContainer;
	}

	@Override public void onClick(View v) {

		switch (v.getId()) {

			case R.id.noSmart:
			case R.id.yesSmart: {

				// Without a trip request or inner callback nothing is launched, but the dialog
				// still closes below.
				if (mInnerCallback != null && mTripRequest != null) {
					// Only the yes button sets smart input; the no button still opens the editor,
					// with the flag false.
					final boolean SMART_PHOTOS_INPUT = v.getId() == R.id.yesSmart;

					Intent i = new Intent(getContext(), JournalEditorActivity.class)
							.putExtra("tripId", mTripRequest.objectId())
							.putExtra("entry", "createJournal")
							.putExtra("IS_SMART_PHOTOS_INPUT", SMART_PHOTOS_INPUT);
					if (mTripContainer != null) i.putExtra("_trip_container", mTripContainer);

					// Passes mContext along as the activity that mCallback later receives.
					mInnerCallback.onPhotosPicked(mContext, i, SMART_PHOTOS_INPUT);
				}

				dismiss();
			}
		}
	}

	@Override public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
	}

	@Nullable
	@Override public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout parameters are not applied and
		// the dialog window sizes it.
		return inflater.inflate(R.layout.frag_hint_smart_photos_input, null);
	}

	@Override public final void onPause() {
		super.onPause();
		// Any pause, such as the permission prompt or the editor coming forward, closes the
		// dialog, so it is not shown again on resume.
		dismiss();
	}

	@Override public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.yesSmart).setOnClickListener(this);
		view.findViewById(R.id.noSmart).setOnClickListener(this);
	}

	public static void handlePhotoPermissionHint(FragmentActivity fragment, int requestCode, Intent i, View view) {
		if (fragment == null) { return; }

		// Results for any other request code are ignored; the static method needs no dialog
		// instance.
		if (requestCode == AFR.PICK_PHOTO_FROM_TRIP_CREATING_JOURNAL || requestCode == AFR.PICK_PHOTO_FROM_TRIP_GROUP_CREATING_JOURNAL) {

			// A missing permission or a null result intent ends with a hint snackbar instead of
			// the editor.
			if (Shot.hasMissingStoragePermission(fragment) || i == null) {
				// Hosts implementing SnackBarProvider build the snackbar themselves; others get
				// one anchored to the given view. Both last 5000 ms with a yellow Settings action.
				if (fragment instanceof SnackBarProvider) {
					Snackbar snackbar = ((SnackBarProvider) fragment).showSnackBar(R.string.hint_ask_photo_permission_before_importing, 5000);
					((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.YELLOW);
					snackbar.setAction(R.string._settings, new ViewClickListener(fragment, snackbar, 0));
					snackbar.show();
				} else {
					Snackbar snackbar = Snackbar.make(view, R.string.hint_ask_photo_permission_before_importing, 5000);
					((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.YELLOW);
					snackbar.setAction(R.string._settings, new ViewClickListener(fragment, snackbar, 0));
					snackbar.show();
				}
				return;
			}

			// Uses the same request code as onGalleryPermissionResult, so both launches report
			// under one code.
			fragment.startActivityForResult(i, AFR.ACTION_JOURNAL_CREATE_DETAIL);
		}
	}

	/**
	 * Gets the activity, the editor intent and whether smart import was chosen.
	 */
	public interface JournalHintSmartPhotosCallback {
		void onPhotosPicked(Activity context, Intent i, boolean smartPhotos);
	}

	/**
	 * Smart import with storage permission missing: asks for permission using pickPhotoFromGallery
	 * as the request code and reports to mCallback with smartPhotos forced true, without starting
	 * the intent. In every other case the editor is started with ACTION_JOURNAL_CREATE_DETAIL and the click is
	 * tracked.
	 */
	public static void onGalleryPermissionResult(JournalHintSmartPhotosDialog inst, Activity context, Intent i, boolean smartPhotos) {
		// Permission is checked against the fragment's own context, while the request below goes
		// through mContext.
		if (Shot.hasMissingStoragePermission(inst.getContext()) && smartPhotos) {
			ActivityCompat.requestPermissions(inst.mContext, Shot.getStoragePermissions(), inst.pickPhotoFromGallery);

			if (inst.mCallback != null) {
				inst.mCallback.onPhotosPicked(context, i, true);
			}
		} else {
			ComponentActivity active = inst.getActivity();

			// A host launcher wins over the activity; with neither, nothing is started.
			if (inst.mLauncher != null) {
				inst.mLauncher.launch(i);
			} else if (active != null) {
				active.startActivityForResult(i, AFR.ACTION_JOURNAL_CREATE_DETAIL);
			}

			// Tracked on this branch whether or not an editor was started.
			Analytics.getInstance().trackResourceEvent(R.id.MyTrip_D_Click_D_MyTripJournalsSelectItinerary, null);
		}
	}
}
