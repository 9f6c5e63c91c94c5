/*
 * Shows, as a bottom sheet, the trip container handed over through newInstance: its cover, name,
 * date range and owner. On confirm it POSTs a join request for the invite code. onJoinResult
 * dismisses the sheet and then reports success or an error message resource to the Callback given
 * by setCallback. Cancel just dismisses.
 */
package com.talraria.app.feature.trip.enter;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.adapter.MyContainersAdapter;
import com.talraria.app.request.ContainerInviteCodeRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class JoinTripInviteCodePreviewBottomSheet extends BottomSheetDialogFragment
        implements View.OnClickListener {
    /**
     * Argument keys are read back in onCreate. 804 is the one join error that gets its own
     * message.
     */
    private static final String ARG_INVITE_CODE = "_ARG_INVITE_CODE";
    private static final String ARG_CONTAINER = "_ARG_CONTAINER";
    private static final int ERROR_INVITE_CODE_EXPIRED = 804;

    public interface Callback {
        void onJoined(TripContainerRequest.TripContainer container);

        void onJoinFailed(int errorMessageResId);
    }

    private String mInviteCode;
    private TripContainerRequest.TripContainer mContainer;
    private Callback mCallback;
    /**
     * Blocks a second join while one is in flight; onJoinResult clears it.
     */
    private boolean mIsRequesting;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        Bundle args = getArguments();
        if (args != null) {
            mInviteCode = args.getString(ARG_INVITE_CODE);
            mContainer =
                    (TripContainerRequest.TripContainer) args.getParcelable(ARG_CONTAINER);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View content =
                View.inflate(getContext(), R.layout.bottom_sheet_join_trip_invite_code_preview, null);

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) window.setNavigationBarColor(Color.WHITE);

        // Without a container, the sheet shows only its buttons and the layout's defaults.
        if (mContainer != null) {
            TalrariaImageView cover = content.findViewById(R.id.cover);
            Photo coverPhoto = mContainer.cover();
            // With no cover photo, the URL comes from MyContainersAdapter.tripCoverUrl(null).
            String tripCover =
                    coverPhoto == null
                            ? MyContainersAdapter.tripCoverUrl(null)
                            : coverPhoto.photoLink(false);
            cover.setImageUrl(tripCover != null ? tripCover : null);

            TextView name = content.findViewById(R.id.name);
            name.setText(mContainer.name());

            TextView date = content.findViewById(R.id.date);
            String start = mContainer.dateStartSlash();
            String end = mContainer.dateEndSlash();
            String dateText;
            // Date text: dates A and B give "A~B", a single date gives that date alone, and
            // neither gives an empty string.
            if (TextUtils.isEmpty(start)) {
                dateText = TextUtils.isEmpty(end) ? "" : end;
            } else if (TextUtils.isEmpty(end)) {
                dateText = start;
            } else {
                dateText = start + "~" + end;
            }
            date.setText(dateText);

            Author owner = mContainer.owner();
            // A null owner is formatted with an empty nickname.
            String ownerText = owner != null ? owner.nickname() : "";
            TextView ownerName = content.findViewById(R.id.owner);
            ownerName.setText(getString(R.string.invite_code_preview_owner_format, ownerText));
        }

        content.findViewById(R.id.confirm).setOnClickListener(this);
        content.findViewById(R.id.cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            // Joining needs no request in flight and a non-empty code. It POSTs an empty body and
            // passes the result to onJoinResult.
            if (!mIsRequesting && !TextUtils.isEmpty(mInviteCode)) {
                RequestApi requestApi = new RequestApi<>(requireContext(),
                        ContainerInviteCodeRequest.API_JOIN(mInviteCode),
                        TripContainerRequest.TripContainerResult.class,
                        (RequestApi.Callback) (context, reqCode, result) -> onJoinResult(result)
                );

                requestApi.setBody(new Object());
                requestApi.setMethod(HttpRequest.Method.POST);
                requestApi.request(ReqCode.QUERY_TRIP_BY_QR_CODE);

                mIsRequesting = true;
            }
        }
    }

    /**
     * Success needs a TripContainerResult that is OK and carries data. The callback is read before
     * the sheet is dismissed and called afterwards.
     */
    public final void onJoinResult(Result result) {
        mIsRequesting = false;
        int errorMessageResId;

        if (result instanceof TripContainerRequest.TripContainerResult) {
            TripContainerRequest.TripContainerResult apiResult = (TripContainerRequest.TripContainerResult) result;
            if (result.isOK() && apiResult.data() != null) {
                TripContainerRequest.TripContainer container = apiResult.data();
                Callback callback = mCallback;
                dismissAllowingStateLoss();
                if (callback != null) callback.onJoined(container);
                return;
            }
        }

        // An expired code gets its own message. Any other failure, including a null result or a
        // result of another type, gets the generic one.
        if (result != null && result._code() == ERROR_INVITE_CODE_EXPIRED) {
            errorMessageResId = R.string.invite_code_error_expired;
        } else {
            errorMessageResId = R.string.snack_oops;
        }

        // dismissAllowingStateLoss lets the sheet close even after its state has been saved.
        Callback callback = mCallback;
        dismissAllowingStateLoss();
        if (callback != null) callback.onJoinFailed(errorMessageResId);
    }

    /**
     * The sheet for a code that JoinTripInviteCodeActivity peeked, with the container it returned.
     */
    public static JoinTripInviteCodePreviewBottomSheet newInstance(String inviteCode, TripContainerRequest.TripContainer container) {
        Bundle args = new Bundle();
        args.putString(ARG_INVITE_CODE, inviteCode);
        args.putParcelable(ARG_CONTAINER, container);
        JoinTripInviteCodePreviewBottomSheet sheet = new JoinTripInviteCodePreviewBottomSheet();
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * mCallback is not stored in the arguments, so a recreated sheet has no callback unless this
     * is called again. Call it before showing the sheet.
     */
    public final void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
