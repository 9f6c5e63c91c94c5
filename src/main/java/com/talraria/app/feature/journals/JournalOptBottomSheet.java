/*
 * Shows a bottom sheet of edit, share and delete options for one journal and carries out the
 * chosen option. Callers configure it through chained setters. onCreateDialog hides rows by type,
 * ownership and upload state; a row click stores the choice in mCurrentItem and dismisses;
 * onDismiss then routes that choice. When the user is signed in, mInnerCallback receives the
 * choice and reaches performOptionAction, which handles copy, share and edit. Delete and cancel
 * only reach mCallback, which hears every dismissal. deleteJournal is a static helper that sends
 * the delete request on its own.
 */
package com.talraria.app.feature.journals;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.SocialUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JournalOptBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, Const {

	/**
	 * setType takes one of these. DRAFT hides the share row and marks the privacy screen with -1,
	 * while PUBLISH and PUBLISH_CONTENT behave alike here.
	 */
	@StringDef({ Type.PUBLISH, Type.DRAFT, Type.PUBLISH_CONTENT })
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
		String PUBLISH = "PUBLISH";
		String PUBLISH_CONTENT = "PUBLISH_CONTENT";
		String DRAFT = "DRAFT";
	}

	/**
	 * Sends an HTTP DELETE to api/journals/<member object id>/<journal id>; for example, journal
	 * 42 gives a path ending in /42. The member must not be null.
	 */
	public static boolean deleteJournal(Context context, Member member, int journalId, RequestApi.Callback callback) {
		PoiBank.Builder<PoiBankResult> builder =
				new PoiBank.Builder<PoiBankResult>()
						.setContext(context)
						.setDomain(PoiBank.Domain.JOURNALS)
						.askJournalHeaders()
						.setUrl(String.format("api/journals/%1$s/%2$s", member.getObjectId(), Integer.valueOf(journalId)))
						.setMethod(HttpRequest.Method.DELETE)
						.setClass(PoiBankResult.class);
		// Returns PoiBank's own result for the request, filed under the JOURNAL_ME_PUBLISH request
		// code, and reports to the given callback.
		return PoiBank.instance().request(builder, ReqCode.JOURNAL_ME_PUBLISH, callback);
	}

	public interface Callback {

		/**
		 * The values skip 5, and Cancel is -1, meaning no option was taken.
		 */
		@IntDef({
				Item.COPY_ITINERARY,
				Item.LIKE,
				Item.SHARE,
				Item.EDIT,
				Item.DELETE,
				Item.COMMENTS,
				Item.Cancel
		})
		@Retention(RetentionPolicy.SOURCE)
		@interface Item {
			// Still handled by performOptionAction, though no row of this sheet selects it; LIKE
			// has no handling there at all.
			@Deprecated int COPY_ITINERARY = 0;
			@Deprecated int LIKE = 1;
			int SHARE = 2;
			int EDIT = 3;
			int DELETE = 4;
			int COMMENTS = 6;
			int Cancel = -1;
		}

		void onItemSelected(@Item int item);
	}

	@Type
	private String mType = Type.PUBLISH;
	/**
	 * Defaults to owner, so the edit row is shown unless setIsOwner(false) is called.
	 */
	private boolean mIsOwner = true;
	private BottomSheetBehavior<View> mBehavior;
	private FragmentActivity mActivity;
	private Fragment mFragment;
	/**
	 * Installed by the constructor and called from onDismiss only when the user is signed in.
	 */
	public Callback mInnerCallback;
	private Callback mCallback;
	private SocialEvent mSocialEvent;
	private String mTripName;
	private String mTripDayCounts;
	private String mTripId;
	private int mJournalId;
	private String mAuthorId;
	private String mShareContent;
	/**
	 * EDIT acts only when this equals editJournalPublish, its default.
	 */
	@JournalFlow.Entry
	private String mJournalEntry = "editJournalPublish";
	/** Set from a trip container's list: the editor opens with the container, through the launcher when given. */
	private com.talraria.app.request.TripContainerRequest.TripContainer mTripContainer;
	private androidx.activity.result.ActivityResultLauncher mLauncher;
	/** The journal has unsynced local edits, so its cached entry is kept when the editor opens. */
	private boolean mHasLocalChanges;
	private JournalFlow.OnRequestSignInListener mOnRequestSignInListener;
	/**
	 * Holds the clicked option between onClick and onDismiss; -1 is Cancel.
	 */
	private int mCurrentItem = -1;

	public JournalOptBottomSheet() {
		// Forwards to performOptionAction
		mInnerCallback = new JournalCallbackDispatcher(this, 4);
	}

	/**
	 * Binds the string fields from the activity and keeps the activity as the one
	 * performOptionAction prefers.
	 */
	public JournalOptBottomSheet(JournalEditorActivity activity) {
		this();
		mActivity = activity;
		ButterKnife.bind(this, activity);
	}

	public final JournalOptBottomSheet setCallback(Callback callback) {
		mCallback = callback;
		return this;
	}

	public final void setFragment(JournalsFragment fragment) {
		mFragment = fragment;
	}

	/**
	 * Copies what the options need from a list cell; the day count becomes text, and a missing
	 * author gives a null author id.
	 */
	public final void setJournalCell(JournalPublishDraftResult.JournalCell cell) {
		mJournalId = cell.id();
		mAuthorId = cell.author() == null ? null : cell.author().userId();
		mTripId = cell.tripId();
		mTripName = cell.title();
		mTripDayCounts = String.valueOf(cell.dayCounts());
		mSocialEvent = cell;
	}

	public final JournalOptBottomSheet setJournalId(int journalId) {
		mJournalId = journalId;
		return this;
	}

	public final JournalOptBottomSheet setTripContainer(com.talraria.app.request.TripContainerRequest.TripContainer tripContainer) {
		mTripContainer = tripContainer;
		return this;
	}

	public final JournalOptBottomSheet setLauncher(androidx.activity.result.ActivityResultLauncher launcher) {
		mLauncher = launcher;
		return this;
	}

	public final JournalOptBottomSheet setHasLocalChanges(boolean hasLocalChanges) {
		mHasLocalChanges = hasLocalChanges;
		return this;
	}

	public final JournalOptBottomSheet setAuthorId(String authorId) {
		mAuthorId = authorId;
		return this;
	}

	public final JournalOptBottomSheet setJournalEntry(String journalEntry) {
		mJournalEntry = journalEntry;
		return this;
	}

	public final JournalOptBottomSheet setOnRequestSignInListener(JournalFlow.OnRequestSignInListener onRequestSignInListener) {
		mOnRequestSignInListener = onRequestSignInListener;
		return this;
	}

	public final JournalOptBottomSheet setIsOwner(boolean isOwner) {
		mIsOwner = isOwner;
		return this;
	}

	public final JournalOptBottomSheet setShareContent(String shareContent) {
		mShareContent = shareContent;
		return this;
	}

	public final JournalOptBottomSheet setSocialEvent(SocialEvent socialEvent) {
		mSocialEvent = socialEvent;
		return this;
	}

	public final JournalOptBottomSheet setTripDayCounts(String tripDayCounts) {
		mTripDayCounts = tripDayCounts;
		return this;
	}

	public final JournalOptBottomSheet setTripId(String tripId) {
		mTripId = tripId;
		return this;
	}

	public final JournalOptBottomSheet setTripName(String tripName) {
		mTripName = tripName;
		return this;
	}

	public final JournalOptBottomSheet setType(String type) {
		mType = type;
		return this;
	}

	/**
	 * Filled by ButterKnife both in the activity constructor and in onCreateDialog.
	 */
	@BindString(R.string._like) String TXT_LIKE;
	@BindString(R.string.dislike) String TXT_UNLIKE;
	@BindString(R.string.hint_copy_itinerary_success) String COPY_ITINERARY_SUCCESS;
	@BindString(R.string.snack_oops) String COPY_ITINERARY_FAIL;
	@BindString(R.string.format_create_trip_from_journal) String FORMAT_CREATE_TRIP_FROM_JOURNAL;
	@BindString(R.string.subtitle_journal_share_content) String FORMAT_JOURNAL_SHARE_CONTENT;
	@BindString(R.string.subtitle_journal_share) String FORMAT_JOURNAL_SHARE_TITLE;

	/**
	 * For an owner, a failed upload hides edit and share, leaving only delete.
	 */
	private boolean mIsUploadFail;

	public final void setIsUploadFail(boolean isUploadFail) {
		mIsUploadFail = isUploadFail;
	}

	@Override public void onClick(View v) {

		// Only records the choice; dismissing triggers onDismiss, which acts on it. Any other
		// view, such as cancel, counts as Cancel.
		switch (v.getId()) {
			case R.id.opt4:
				mCurrentItem = Callback.Item.SHARE;
				break;

			case R.id.opt5:
				mCurrentItem = Callback.Item.DELETE;
				break;

			case R.id.opt3:
				mCurrentItem = Callback.Item.EDIT;
				break;
			default:
				mCurrentItem = Callback.Item.Cancel;
				break;
		}

		dismiss();
	}

	@Override public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
	}

	@Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

		View v = View.inflate(getContext(), R.layout.frag_journal_publish_more, null);
		dialog.setContentView(v);
		ButterKnife.bind(this, v);

		final View editRow = v.findViewById(R.id.opt3);
		final View shareRow = v.findViewById(R.id.opt4);
		final View deleteRow = v.findViewById(R.id.opt5);

		// Unknown types also fall into the publish branch. For example, an owner's published
		// journal shows edit, with share and delete as laid out. A non-owner loses share and
		// delete. An owner with a failed upload keeps only delete. A draft hides only share.
		switch (mType) {
			case Type.PUBLISH_CONTENT:
			case Type.PUBLISH:
			default: {
				if (mIsOwner) {
					editRow.setVisibility(View.VISIBLE);
				} else {
					shareRow.setVisibility(View.GONE);
					deleteRow.setVisibility(View.GONE);
				}

				// Runs after the owner branch, so it overrides the edit row made visible just
				// above.
				if (mIsOwner && mIsUploadFail) {
					editRow.setVisibility(View.GONE);
					shareRow.setVisibility(View.GONE);
				}

				break;
			}

			case Type.DRAFT: {
				shareRow.setVisibility(View.GONE);
				break;
			}
		}

		editRow.setOnClickListener(this);
		shareRow.setOnClickListener(this);
		deleteRow.setOnClickListener(this);

		View cancel = v.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		// The behaviour belongs to the sheet container around the content view; onStart uses it to
		// open the sheet expanded.
		mBehavior = BottomSheetBehavior.from((View) v.getParent());

		return dialog;
	}

	@Override public final void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// When signed in, the inner callback gets the choice, Cancel included. When signed out
		// with a sign-in listener, any real choice asks for sign-in and then turns into Cancel for
		// mCallback. When signed out without a listener, only mCallback hears the choice.
		if (AccountUtil.getInstance().isLogin()) {
			mInnerCallback.onItemSelected(mCurrentItem);
		} else if (mOnRequestSignInListener != null) {
			if (mCurrentItem != Callback.Item.Cancel) {
				mOnRequestSignInListener.onSignInRequested();
			}

			mCurrentItem = Callback.Item.Cancel;
		}

		if (mCallback != null) { mCallback.onItemSelected(mCurrentItem); }

		// Reset so that a later dismissal without a click reports Cancel.
		mCurrentItem = Callback.Item.Cancel;
	}

	@Override public final void onStart() {
		super.onStart();
		mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	public static void performOptionAction(JournalOptBottomSheet inst, int item) {
		// The activity from the constructor wins over the one the fragment is attached to.
		ComponentActivity active = inst.mActivity != null ? inst.mActivity : inst.getActivity();

		switch (item) {
			case Callback.Item.COPY_ITINERARY: {
				Member member = AccountUtil.getInstance().getMember();

				// Needs a signed-in member and an activity; otherwise the copy is dropped
				// silently.
				if(member == null || active == null) {
					return;
				}

				// A null or empty name becomes "", and other names lose their outer spaces; for
				// example, " Kyoto " gives "Kyoto".
				String name = TextUtils.isEmpty(inst.mTripName) ? "" : inst.mTripName.trim();

				Intent copyTripIntent = SocialUtil.copyTripIntent(active, 1, String.valueOf(inst.mJournalId), inst.mTripDayCounts, name, member.userId());
				active.startActivity(copyTripIntent);
				break;
			}

			case Callback.Item.SHARE: {
				// Without a social event or an activity, the share screen is not opened.
				if(inst.mSocialEvent == null || active == null) {
					return;
				}

				boolean isDraft = Type.DRAFT.equals(inst.mType);
				// _JOURNAL_TYPE is -1 for drafts and 1 otherwise. The result comes back to the
				// activity under ACTION_JOURNAL_PRIVACY.
				Intent i = SocialUtil.privacyIntent(active, inst.mSocialEvent).putExtra("_JOURNAL_TYPE", isDraft ? -1 : 1);

				active.startActivityForResult(i, AFR.ACTION_JOURNAL_PRIVACY);
				return;
			}

			case Callback.Item.EDIT: {
				// Any other entry value makes EDIT do nothing.
				if(inst.mJournalEntry.equals("editJournalPublish")) {
					if (active == null) {
						return;
					}
					// Publishes the journal's trip id and day-count text as the current trip
					// request before the editor starts.
					TripRequest tripRequest = new TripRequest().setObjectId(inst.mTripId).setDayCount(inst.mTripDayCounts);
					TripRequestMgr.getInstance().setCurrentTripRequest(tripRequest);
					Intent intent = new Intent(active, JournalEditorActivity.class)
							.putExtra("entry", inst.mJournalEntry)
							.putExtra("authId", inst.mAuthorId)
							.putExtra("journalId", String.valueOf(inst.mJournalId));
					// The container extra is attached only when setTripContainer supplied one.
					if (inst.mTripContainer != null) intent.putExtra("_trip_container", inst.mTripContainer);
					// Drops the cached entry for this journal before opening the editor, unless it
					// holds unsynced local edits.
					if (!inst.mHasLocalChanges) JournalDictionary.getInstance().mDictionary.remove(String.valueOf(inst.mJournalId));

					// The result (ACTION_JOURNAL_EDIT_DETAIL) goes to the fragment when one was set, otherwise to
					// the activity; a launcher given by the host takes it first.
					if (inst.mLauncher != null) {
						inst.mLauncher.launch(intent);
					} else if (inst.mFragment == null) {
						active.startActivityForResult(intent, AFR.ACTION_JOURNAL_EDIT_DETAIL);
					} else {
						inst.mFragment.startActivityForResult(intent, AFR.ACTION_JOURNAL_EDIT_DETAIL);
					}
				}
				return;
			}
		}
	}
}
