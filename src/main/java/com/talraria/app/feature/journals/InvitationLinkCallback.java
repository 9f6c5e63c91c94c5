/*
 * Handles the result of a trip-invitation-link check for DeepLinkHandleActivity. On an OK result
 * that carries invitation info, it builds an intent that depends on the invitation status and
 * starts it. Whatever the result, the activity is finished at the end.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.Intent;

import com.talraria.app.MainActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CheckTripInvitationLinkRequest;
import com.talraria.app.result.GetInvitationInfo;
import com.talraria.app.result.NotificationResult;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;

public final class InvitationLinkCallback
	implements RequestApi.Callback
{
	public final DeepLinkHandleActivity activity;
	public final String tripId, invitationId;

	public InvitationLinkCallback(DeepLinkHandleActivity a, String tripId, String invitationId)
	{
		this.activity = a;
		this.tripId = tripId;
		this.invitationId = invitationId;
	}

	@Override
	public final void onRequestApiResult(Context context, ReqCode rc, Result result) {

		DeepLinkHandleActivity a = this.activity;

		// Any other result type, or a result that is not OK, falls straight through to finish().
		if (result instanceof CheckTripInvitationLinkRequest.CheckTripInvitationLinkResult
				&& result.isOK()) {

			GetInvitationInfo i = ((CheckTripInvitationLinkRequest.CheckTripInvitationLinkResult) result).results();

			// Null invitation info also just finishes without starting anything.
			if (null != i) {

				Intent intent;

				// Status 1 and 4 open the trip, 2 shows the pending invitation, any other status is treated as expired
				switch (i.status()) {
					case 1, 4 -> {
						intent = NotificationResult.Msg.tripFromInvitationLink(context, tripId);
					}
					case 2 -> {

						// The inviter may be null; each Author field then becomes null instead of
						// throwing.
						GetInvitationInfo.Inviter inviter = i.inviter();

						intent = NotificationResult.Msg
								.hint(context, tripId
										, new Author()
												.setUserId(null == inviter ? null : inviter.userid())
												.setNickname(null == inviter ? null : inviter.nickname())
												.setAvatar(null == inviter ? null : inviter.avatar())
										, null)
								.putExtra("_TRIP_ID", tripId)
								.putExtra("_INVITATION_ID", invitationId)
								.putExtra("_IS_INVITATION_FROM_LINK", true)
								.putExtra("_INVITATION_FROM_LINK_DATA", i)
						;

						// When this activity is the task root, MainActivity is started first with
						// CLEAR_TOP. The hint intent is started afterwards, at the end of the
						// method, so the hint opens above the main screen.
						if (a.isTaskRoot()) {
							a.startActivity(new Intent(a, MainActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						}
					}
					default -> {
						// The expired branch passes no inviter and no invitation id, only the trip
						// id and the expired flag.
						intent = NotificationResult.Msg
								.hint(context
										, tripId
										, null
										, null)
								.putExtra("_TRIP_ID", tripId)
								.putExtra("_IS_INVITATION_FROM_LINK", true)
								.putExtra("_INVITATION_IS_EXPIRED", true)
						;

						if (a.isTaskRoot()) {
							a.startActivity(new Intent(a, MainActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						}
					}
				}

				if (null != intent) {
					a.startActivity(intent);
				}
			}
		}

		// Runs on every path, including failed or unrecognised results, so this routing activity
		// never remains open.
		a.finish();
	}
}
