/*
 * Routes a finished API request back to the screen that made it, chosen by kind. Target and extra
 * are cast to the types each kind expects, so a mismatched pair throws ClassCastException. Kind 1
 * passes draft pages to DraftsFragment, 2 removes a deleted draft, and 0 removes a deleted journal
 * from JournalsFragment. Kinds 3 and 4 finish editor flows, and any other kind hands the result to
 * JournalsFragment.onJournalsResult.
 */
package com.talraria.app.feature.journals;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.enter.TripConsole;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;

public final class RequestResultCallback implements RequestApi.Callback {
    public final int kind;
    public final Object target;
    public final Object extra;

    public RequestResultCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode requestCode, Result result) {
        switch (kind) {
            case 1:
                DraftsFragment.onDraftsResult(
                        (DraftsFragment) target,
                        (FragmentActivity) extra,
                        context,
                        result
                );
                return;
            case 2: {
                PoiBankResult bankResult = (PoiBankResult) result;
                DraftsFragment fragment = (DraftsFragment) target;
                // The indicator stops even if the fragment is gone, and the draft in extra is
                // removed whatever the result holds.
                TripConsole.getInstance().notifySwipeRefreshLayout(false);

                if(fragment.isInside()) {
                    fragment.removeDraft((JournalPublishDraftResult.JournalCell) extra);
                }
                return;
            }
            case 0: {
                PoiBankResult bankResult = (PoiBankResult) result;
                JournalsFragment fragment = (JournalsFragment) target;
                // Stops the indicator and refreshes the publish count, then removes the cell as
                // DraftsFragment.removeDraft does, but on the published-journals adapter.
                TripConsole.getInstance().notifySwipeRefreshLayout(false);
                TripConsole.getInstance().updateJournalPublishCount();

                if(fragment.isInside()) {
                    var adapter = fragment.mRecyclerView.getAdapter();

                    if(adapter instanceof JournalPublishAdapter) {
                        var casted = (JournalPublishAdapter) adapter;
                        var cells = casted.mCells;

                        if(cells != null && ! cells.isEmpty()) {
                            var cell = (JournalPublishDraftResult.JournalCell) extra;
                            int pos = casted.mCells.indexOf(cell);

                            if(pos > -1) {
                                if(casted.mCells.remove(cell)) {
                                    casted.notifyItemRemoved(pos);
                                }
                            }

                            if(casted.mCells.isEmpty()) {
                                casted.notifyItemInserted(0);
                            }
                        }

                        // With nothing left, the fragment is registered with TripConsole and
                        // notifyBtnReplace is called, matching DraftsFragment.onResume.
                        if(casted.isEmpty()) {
                            var cmgr = TripConsole.getInstance();
                            cmgr.addObserver(fragment);
                            cmgr.notifyBtnReplace(null,null);
                        }
                    }
                }
                return;
            }
            // Kinds 3 and 4 ignore the result and hand the editor activity in extra to the flow
            // object in target.
            case 3:
                JournalFlowEditor.stopRefreshAndFinish(
                        (JournalFlowEditor) target,
                        (JournalEditorActivity) extra
                );
                return;
            case 4: {
                PoiBankResult bankResult = (PoiBankResult) result;
                JournalFlowReading.finishWithSignInResult(
                        (JournalFlowReading) target,
                        (JournalEditorActivity) extra
                );
                return;
            }
        }

        // Reached only by kinds other than 0 to 4, since every case above returns.
        JournalsFragment.onJournalsResult(
                (JournalsFragment) target,
                (FragmentActivity) extra,
                context,
                result
        );
    }
}
