/*
 * Drives the trip POI list through an ordered plan of CACHE and API stages, turning cache and API
 * results into adapter updates through a Host. start() records the plan and points mStageIndex at
 * its first stage. onCacheStageResult, onCacheRendered, advanceStage and onApiResult then move the
 * index forward and call the Host to fetch, show loading or show errors. applyStage syncs the
 * NewSortList projection and then either queues a continuation in mNextRenderRollCallback, which
 * renderStage takes, or injects a diff into the adapter. prepareStart, resetRender, clearPlan and
 * stop reset the shared flags to different extents.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ChainedRenderCallback;
import unnamed.CollectionsItemCallback;
import unnamed.DecisionAction;
import unnamed.DelayedAction;
import unnamed.DiffAction;
import unnamed.FlowLog;
import unnamed.ProjectionInjectCallback;
import unnamed.RemovePhotosTask;
import androidx.recyclerview.widget.SortedList;
import unnamed.StageRunnable;

public class TripPoiLoadStageFlow {

    private static final String FLOW_LOG_TAG = "TripPoiLoadFlow";

    private final Context mContext;
    private final Host mHost;
    /**
     * Stages to run in order; start() replaces the whole list and clearPlan() empties it.
     */
    private final List<Stage> mPlan = new ArrayList<>();
    private State mState = State.IDLE;
    /**
     * Index into mPlan of the stage in progress, where -1 means no plan and currentStage() returns
     * null. It is only incremented when a later stage exists, so it never runs past the end.
     */
    private int mStageIndex = -1;
    private StartType mStartType = StartType.ENTRY;
    /**
     * Set by every cache result and consumed once by runIfAwaitingDecision.
     */
    private boolean mIsAwaitingApiTopToolsDecision;
    /**
     * Set by any non-null API result, including one that arrives outside the API stage.
     */
    private boolean mHasCompletedPoiApiStage;
    /**
     * True once cache data was accepted for display. renderStage then renders from the cached
     * request, and resume shows the refresh indicator instead of entry loading.
     */
    private boolean mHasRenderedCacheSnapshot;
    /**
     * Mirrors the cache mode last pushed to the host, so resume can tell whether cache UI is still
     * on screen.
     */
    private boolean mIsCacheStageUiMode;
    /**
     * Continuation queued by queuePendingApiDone and handed out once by takePendingApiDone.
     */
    private Runnable mPendingApiDiffOnlyOnDone;
    /**
     * Callback for the next renderStage pass. chainRenderCallback builds it up, renderStage takes
     * and clears it, and stage advances and resets drop it.
     */
    private PoiInTripWrapperMgr.PoiTripWrapperMgrCallback mNextRenderRollCallback;

    /**
     * The activity is kept only as the Context used for projection syncing and wrapper manager
     * lookups.
     */
    public TripPoiLoadStageFlow(TripPlansEditActivity context, Host host) {
        mContext = context;
        mHost = host;
    }

    // ---- 渲染 ----

    /**
     * 把目前階段的資料推進 host（showStage）。
     */
    public final void renderStage() {
        // With no live request the pass is skipped, and any queued roll callback stays pending.
        TripRequest requestSnapshot = mHost.getRequest();
        if (requestSnapshot == null) {
            return;
        }
        // After a cache snapshot render the cached request is preferred. If the host has none, a
        // new request carrying only the live request's objectId is used.
        boolean cacheRendered = mHasRenderedCacheSnapshot;
        TripRequest cachedRequest = cacheRendered ? mHost.getCachedRequest() : null;
        TripRequest renderRequest = cacheRendered
                ? (cachedRequest != null ? cachedRequest
                : new TripRequest().setObjectId(requestSnapshot.objectId()))
                : requestSnapshot;
        ArrayList renderFilters = PoiInTripRequestMgr.getInstance().getFilters();

        // Host page days win when positive; for example, getDays() returning null or 0 falls back
        // to renderRequest.days().
        Integer pageDays = mHost.getDays();
        int renderDays = pageDays != null && pageDays > 0 ? pageDays
                : renderRequest.days();

        // The request and day count are passed to the projection sync only in cache mode;
        // otherwise both arguments are null.
        NewSortList.ProjectionSyncModel result = NewSortList.syncProjection(mContext,
                cacheRendered
                        ? renderRequest : null,
                cacheRendered
                        ? renderDays : null);
        SortedList types = result == null ? null
                : result.getProjectedTypes();
        StageRenderInput stageRenderInput;
        // A projection without types gives no render input, and the pass then ends below without
        // consuming mNextRenderRollCallback.
        if (types == null) {
            stageRenderInput = null;
        } else {
            SparseIntArray dayHeaders = result == null ? new SparseIntArray() : result.getDayHeaders();
            stageRenderInput = new StageRenderInput(types, dayHeaders, renderDays);
        }
        if (stageRenderInput == null || stageRenderInput.types() == null) {
            return;
        }

        // The pending roll callback is taken and cleared before showStage so it belongs to this
        // render only. In cache mode it is wrapped in a ChainedRenderCallback together with this
        // flow.
        PoiInTripWrapperMgr.PoiTripWrapperMgrCallback roll = mNextRenderRollCallback;
        mNextRenderRollCallback = null;
        PoiInTripWrapperMgr.PoiTripWrapperMgrCallback rollCallback = !cacheRendered
                ? roll : new ChainedRenderCallback(this, roll);

        mHost.showStage(cacheRendered, stageRenderInput.types(),
                stageRenderInput.dayHeaders(),
                renderRequest, stageRenderInput.renderDayCount(),
                renderFilters, rollCallback);
    }

    /**
     * Builds the continuation for the current stage. In CACHE or API a StageRunnable for that
     * stage is created and, when finalRunnable is non-null, combined with it in one
     * RemovePhotosTask. With no current stage, finalRunnable is returned unchanged, possibly null.
     */
    public final Runnable chainStageRunnable(DelayedAction finalRunnable) {
        Runnable nextStageRunnable = currentStage() == Stage.CACHE ?
                new StageRunnable(this, (byte) 0)
                : currentStage() == Stage.API
                ? new StageRunnable(this, (byte) 1)
                : null;
        if (nextStageRunnable == null) {
            return finalRunnable;
        }

        return finalRunnable != null ? new RemovePhotosTask(nextStageRunnable, finalRunnable, (byte) 3)
                : nextStageRunnable;
    }

    // ---- 階段推進 ----

    /** 開始走一次 plan；plan 由 start 傳入。entry 會先顯示 loading，refresh 保留既有 UI。 */
    public final void start(StartType startType, boolean apiOnly, Stage... plan) {
        // An empty plan is logged and ignored, leaving all previous state untouched.
        if (plan.length == 0) {
            FlowLog.log("plan is empty");
            return;
        }
        // Flags from the previous run are cleared before the new plan is installed.
        prepareStart();
        mStartType = startType;
        mPlan.clear();
        mPlan.addAll(Arrays.asList(plan));
        mStageIndex = 0;
        // Worked case: plan [CACHE, API] with apiOnly false shows loading and reports no cache at
        // once, so onCacheStageResult moves the index to 1 and starts the fetch. With apiOnly
        // true, or with no later API stage, it shows progress and waits for a real cache result.
        if (currentStage() == Stage.CACHE) {
            mState = State.WAITING_CACHE;
            if (!apiOnly && hasRemainingApiStage()) {
                mHost.showLoading();
                onCacheStageResult(false, null);
            } else {
                mHost.showProgress();
            }
        } else {
            mState = State.WAITING_API;
            // An API-first ENTRY start shows loading and entry loading without calling startFetch
            // here; RELOAD keeps the existing UI and calls startFetch.
            if (mStartType == StartType.ENTRY) {
                mHost.showLoading();
                mHost.showEntryLoading();
            } else {
                mHost.startFetch();
            }
        }
    }

    /**
     * 套用目前（cache/api）階段資料；若階段有效且成功套用回 true。
     * 策略（upper-state 重綁 vs diff 注入）由目前階段決定。
     */
    public final boolean applyStage(DelayedAction callback) {
        // Returns false without changing state when the host is destroyed or has no adapter.
        if (mHost.isDestroyed() || mHost.getAdapter() == null) {
            return false;
        }

        // In the CACHE stage the projection is synced against the cached request and page days; in
        // any other stage both arguments are null.
        NewSortList.ProjectionSyncModel result = NewSortList.syncProjection(mContext,
                currentStage() == Stage.CACHE
                        ? mHost.getCachedRequest() : null,
                currentStage() == Stage.CACHE
                        ? mHost.getDays() : null);
        SortedList types = result == null ? null
                : result.getProjectedTypes();
        if (types == null) {
            return false;
        }

        // The flow is marked as applying from here on, even if the method later returns false.
        mState = State.APPLYING_STAGE;
        boolean changedFields = result.hasChangedFields();
        SortedList loadingTypes = result.getSyncedTypes();
        PoiInTripWrapper firstLoading;
        // True only when the synced list holds exactly one item and that item is of type
        // "Loading".
        boolean upperIsLoadingOnly = loadingTypes != null
                && loadingTypes.size() == 1
                && (firstLoading = (PoiInTripWrapper) loadingTypes.get(0)) != null
                && firstLoading.isType("Loading");
        // Built once before branching, so every successful path hands on the same continuation.
        Runnable next = chainStageRunnable(callback);
        // cache 階段、欄位有變或只有 Loading 時，只等下一次 render 回呼
        boolean fastRefreshOnly = currentStage() == Stage.CACHE || changedFields || upperIsLoadingOnly;
        mHost.describeTypes(result.getSyncedTypes());
        mHost.describeTypes(result.getProjectedTypes());
        // Nothing is injected on this path, and the host refresh is finished unless the host was
        // destroyed meanwhile.
        if (fastRefreshOnly) {
            chainRenderCallback(next != null ? () -> next.run() : null);
            if (!mHost.isDestroyed()) {
                mHost.finishRefresh();
            }
            return true;
        }
        if (currentStage() == Stage.CACHE) {
            // Works from the wrapper manager's list. A lone Loading item defers to the next
            // render; otherwise the projected diff is injected, and ProjectionInjectCallback
            // carries the result, filters, request snapshot and continuation onward.
            SortedList upper = PoiInTripWrapperMgr.getInstance(mContext).getTypes();
            if (upper != null && upper.size() > 0) {
                PoiInTripWrapper first = (PoiInTripWrapper) upper.get(0);
                boolean upperIsUiLoadingOnly = upper.size() == 1
                        && first != null
                        && first.isType("Loading");
                if (upperIsUiLoadingOnly) {
                    chainRenderCallback(next != null ? () -> next.run() : null);
                    return true;
                }
                TripRequest requestSnapshot = mHost.getRequest();
                if (requestSnapshot != null) {
                    ArrayList filters = PoiInTripRequestMgr.getInstance().getFilters();
                    MyTripPlansEditItemAdapter adapter = mHost.getAdapter();
                    if (adapter != null) {
                        NewSortList.toDiffList(result)
                                .inject(mContext, "rearrangePoiSequence", adapter,
                                        new ProjectionInjectCallback(this, result, filters,
                                        requestSnapshot, next));
                        return true;
                    }
                }
            }
        } else {
            // API stage: the synced list is injected with a diff report, and
            // CollectionsItemCallback receives the synced types and the continuation.
            SortedList types2 = result.getSyncedTypes();
            if (types2 != null && types2.size() > 0) {
                DiffTripDetailList managedList = NewSortList.toDiffList(result);
                MyTripPlansEditItemAdapter adapter = mHost.getAdapter();
                if (adapter != null) {
                    managedList.injectWithReport(
                            mContext, "rearrangePoiSequence", adapter,
                            new CollectionsItemCallback(
                                    this, types2, next, (byte) 17));
                    return true;
                }
            }
        }
        // False when nothing could be injected, for example an empty synced list or a missing
        // adapter. Callers handle this themselves: onCacheStageResult finishes the refresh, and
        // onApiResult shows an error.
        return false;
    }

    /**
     * Stops the refresh indicator and drops the pending render callback so it never fires.
     */
    public final void clearRenderCallback() {
        mHost.setRefreshing(false);
        mNextRenderRollCallback = null;
    }

    /**
     * Hands out the queued continuation only when no fields changed and the upper list is not
     * Loading-only. Otherwise it returns null and the continuation stays queued for a later call.
     */
    public final Runnable takePendingApiDone(boolean changedFields, boolean upperIsLoadingOnly) {
        if (mPendingApiDiffOnlyOnDone == null
                || changedFields
                || upperIsLoadingOnly) {
            return null;
        }

        Runnable done = mPendingApiDiffOnlyOnDone;
        mPendingApiDiffOnlyOnDone = null;
        return done;
    }

    /**
     * Null before start, after clearPlan, or for an index outside the plan.
     */
    public final Stage currentStage() {
        return mStageIndex < 0 || mStageIndex >= mPlan.size()
                ? null
                : mPlan.get(mStageIndex);
    }

    /**
     * The first value is stored as it is. Later non-null values are combined with the queued one
     * in a RemovePhotosTask, and a null value is ignored once something is queued.
     */
    public final void queuePendingApiDone(Runnable done) {
        if (mPendingApiDiffOnlyOnDone == null) {
            mPendingApiDiffOnlyOnDone = done;
        } else if (done == null) {
            return;
        } else {
            mPendingApiDiffOnlyOnDone =
                    new RemovePhotosTask(mPendingApiDiffOnlyOnDone, done, (byte) 2);
        }
    }

    // ---- 回呼處理 ----

    public final boolean isPoiApiStageCompleted() {
        // Stays true until prepareStart or clearPlan resets it.
        return mHasCompletedPoiApiStage;
    }

    /**
     * Only stages after the current index count. For plan [CACHE, API], index 0 gives true and
     * index 1 gives false; with index -1 the whole plan is scanned.
     */
    public final boolean hasRemainingApiStage() {
        for (int i = mStageIndex + 1; i < mPlan.size(); i++) {
            if (mPlan.get(i) == Stage.API) {
                return true;
            }
        }
        return false;
    }

    public final boolean isAwaitingApiTopToolsDecision() {
        return mIsAwaitingApiTopToolsDecision;
    }

    public final boolean isCacheStageUiMode() {
        return mIsCacheStageUiMode;
    }

    /**
     * The diff report is reset before the new types are set and reported, so the report covers
     * this pass only; whenFinish runs last.
     */
    public final void applyRenderResult(SortedList resultTypes,
                                        Runnable whenFinish, DiffTripDetailList.DiffDispatchReport report) {
        mHost.resetDiffReport();
        mHost.setTypes(resultTypes);
        mHost.reportDiff(report);
        if (whenFinish != null) {
            whenFinish.run();
        }
    }

    public final void applyWrappers(SortedList cloneTypes, TripRequest requestSnapshot,
                                    ArrayList filters) {
        mHost.rebindWrappers(cloneTypes, requestSnapshot, filters);
    }

    public final void dispatchPendingAction(boolean runPending, DiffAction pendingAction) {
        mHost.applyDiff(runPending, pendingAction);
    }

    /**
     * Compares the wrapper manager's list with the projected types. On a mismatch the cache
     * snapshot flag is dropped, loading is hidden and next is not run.
     */
    public final void applyProjection(NewSortList.ProjectionSyncModel result,
                                      ArrayList filters,
                                      TripRequest requestSnapshot, Runnable next) {
        mHost.resetDiffReport();
        SortedList types = PoiInTripWrapperMgr.getInstance(mContext).getTypes();
        if (!mHost.isSameTypes(types, result.getProjectedTypes())) {
            mHasRenderedCacheSnapshot = false;
            mHost.hideLoading();
            return;
        }

        // Diff animation needs a network connection, Console disabled and at least one filter.
        // filters must be non-null because isEmpty is called on it.
        boolean shouldDiffAnimate = NetworkMgr.getInstance().isConnected()
                && !Console.INSTANCE.isEnabled()
                && !filters.isEmpty();
        // When animation is off, the posted DelayedAction carries a null pending action.
        DiffAction pendingAction = shouldDiffAnimate
                ? new DiffAction(this, types, requestSnapshot, filters, (byte) 19) : null;
        mHost.postDelayed(new DelayedAction(this, shouldDiffAnimate, pendingAction, (byte) 6));
        mHost.setTypes(types);
        if (next != null) {
            next.run();
        }
    }

    /**
     * Cache mode is switched off before the query-finish callback runs.
     */
    public final void finishQuery(PoiInTripWrapperMgr.PoiTripWrapperMgrCallback whenFinish) {
        mHost.setCacheMode(false);
        if (whenFinish != null) {
            whenFinish.onQueryFinish();
        }
    }

    /** cache 階段結果。無 cache 時交給 API 階段或直接結束；有 cache 時套用 cache 階段。 */
    public final void onCacheStageResult(boolean hasCache, DelayedAction whenFinish) {
        // Ignored outside the CACHE stage, so a cache result that arrives after advancing changes
        // nothing.
        if (currentStage() != Stage.CACHE) {
            return;
        }
        // The refresh indicator stays on only when cache is shown and an API stage still follows.
        mHost.setRefreshing(hasCache
                && hasRemainingApiStage());
        mHost.setCacheMode(hasCache);
        mIsCacheStageUiMode = hasCache;
        mHasRenderedCacheSnapshot = hasCache;
        mIsAwaitingApiTopToolsDecision = true;
        // Without cache, the flow moves to the next stage and fetches if an API stage remains;
        // otherwise it ends as DONE.
        if (!hasCache) {
            if (hasRemainingApiStage()) {
                if (mStageIndex + 1 < mPlan.size()) {
                    mStageIndex++;
                }
                mState = State.WAITING_API;
                mHost.startFetch();
            } else {
                mState = State.DONE;
                mHost.hideLoading();
            }
            return;
        }
        mState = State.CACHE_READY;
        // If the cache data cannot be applied, the continuation is still queued for the next
        // render and the refresh is finished, so whenFinish is not lost.
        if (!applyStage(whenFinish)) {
            Runnable next = chainStageRunnable(whenFinish);
            chainRenderCallback(next != null ? () -> next.run() : null);
            if (!mHost.isDestroyed()) {
                mHost.finishRefresh();
            }
        }
    }

    /** cache 渲染完成；有 API 則推進，否則 DONE。 */
    public final void onCacheRendered() {
        if (currentStage() != Stage.CACHE) {
            return;
        }
        // CACHE_RENDERING is replaced right away: by WAITING_API through advanceStage, unless the
        // host is destroyed, or by DONE.
        mState = State.CACHE_RENDERING;
        if (hasRemainingApiStage()) {
            advanceStage();
        } else {
            mState = State.DONE;
            mHost.hideLoading();
        }
    }

    /**
     * Tears down the UI and cache flags but keeps mPlan and mStageIndex, so resume() can re-enter
     * the same stage.
     */
    public final void stop() {
        mHost.setRefreshing(false);
        mState = State.DONE;
        mHost.setCacheMode(false);
        mIsCacheStageUiMode = false;
        mHost.clearSelection();
        mHost.hideLoading();
        mHost.hideDiffPreview();
        mHost.clearAdapter();
        mHasRenderedCacheSnapshot = false;
    }

    /** API 回應結果。result 為 null 時依 wrappers 走 cache 結果；否則套用 API 階段，失敗時顯示錯誤。 */
    public final void onApiResult(List wrappers, GetPoiInTripResult result,
                                  DelayedAction whenFinish) {
        // A null result means no API data. Non-empty wrappers count as cache, and because
        // onCacheStageResult checks the stage, this only acts while the flow is still in CACHE.
        if (result == null) {
            onCacheStageResult(wrappers != null
                    && !wrappers.isEmpty(), whenFinish);
            return;
        }
        mHost.setCacheMode(false);
        mIsCacheStageUiMode = false;
        mHost.showApiResult(result);
        // Marked complete before the stage check, so a result outside the API stage still sets it.
        mHasCompletedPoiApiStage = true;
        if (currentStage() != Stage.API) {
            return;
        }

        TripRequest requestSnapshot = mHost.getRequest();
        // The live request is updated with the current filters before the stage is applied.
        if (requestSnapshot != null) {
            mHost.updateRequest(requestSnapshot, PoiInTripRequestMgr.getInstance().getFilters());
        }
        mState = State.API_READY;
        // On failure the state becomes FAILED, and whenFinish still runs so the caller's
        // continuation is not dropped.
        if (!applyStage(whenFinish)) {
            mHost.setRefreshing(false);
            mState = State.FAILED;
            mHost.showError();
            if (whenFinish != null) {
                whenFinish.run();
            }
        }
    }

    /**
     * Moves on only from a CACHE stage. The pending roll callback is dropped so it does not fire
     * for the API render.
     */
    public final void advanceStage() {
        if (mHost.isDestroyed() || currentStage() != Stage.CACHE) {
            return;
        }
        mNextRenderRollCallback = null;
        if (mStageIndex + 1 < mPlan.size()) {
            mStageIndex++;
        }
        mState = State.WAITING_API;
        mHost.startFetch();
    }

    /**
     * Combines the pending callback, passed first, with the new one in a ChainedRenderCallback;
     * when both are null the slot stays null.
     */
    public final void chainRenderCallback(PoiInTripWrapperMgr.PoiTripWrapperMgrCallback callback) {
        PoiInTripWrapperMgr.PoiTripWrapperMgrCallback prev = mNextRenderRollCallback;
        mNextRenderRollCallback = null;
        if (prev == null
                && callback == null) {
            return;
        }
        mNextRenderRollCallback = new ChainedRenderCallback(prev, callback);
    }

    /**
     * Full reset: unlike prepareStart it also empties the plan and sets the index to -1, so
     * currentStage() returns null and resume() does nothing.
     */
    public final void clearPlan() {
        mHasCompletedPoiApiStage = false;
        resetRender();
        mIsAwaitingApiTopToolsDecision = false;
        mPendingApiDiffOnlyOnDone = null;
        mPlan.clear();
        mStageIndex = -1;
        mState = State.IDLE;
    }

    /**
     * Clears per-run flags but keeps the plan and index, which start() replaces right after.
     */
    public final void prepareStart() {
        mHost.setRefreshing(false);
        mState = State.IDLE;
        mIsAwaitingApiTopToolsDecision = false;
        mHasCompletedPoiApiStage = false;
        mHost.setCacheMode(false);
        mHasRenderedCacheSnapshot = false;
        mIsCacheStageUiMode = false;
        mPendingApiDiffOnlyOnDone = null;
        mNextRenderRollCallback = null;
    }

    /**
     * Clears render state only; the plan, index, API completion flag and pending continuation are
     * kept.
     */
    public final void resetRender() {
        mHost.setRefreshing(false);
        mHost.setCacheMode(false);
        mIsCacheStageUiMode = false;
        mHasRenderedCacheSnapshot = false;
        mNextRenderRollCallback = null;
    }

    /**
     * One-shot: the flag is cleared before action.run(), so a call made from inside the action
     * does not run it again.
     */
    public final void runIfAwaitingDecision(DecisionAction action) {
        if (!mIsAwaitingApiTopToolsDecision) {
            return;
        }
        mIsAwaitingApiTopToolsDecision = false;
        action.run();
    }

    /**
     * Advances from CACHE only while a render callback is still pending.
     */
    public final void advanceIfRollPending() {
        if (mNextRenderRollCallback == null || currentStage() != Stage.CACHE) {
            return;
        }
        advanceStage();
    }

    /**
     * Re-enters the current stage and does nothing when there is no plan or the host is destroyed.
     */
    public final void resume() {
        if (mHost.isDestroyed()) {
            return;
        }
        Stage stage = currentStage();
        if (stage == null) {
            return;
        }

        if (stage == Stage.CACHE) {
            mState = State.WAITING_CACHE;
            mHost.showProgress();
        } else {
            // In a non-cache stage the refresh indicator shows whether a cache snapshot is already
            // rendered. An ENTRY start with no cache on screen shows entry loading; otherwise it
            // fetches.
            mHost.setRefreshing(mHasRenderedCacheSnapshot);
            mState = State.WAITING_API;
            if (mStartType == StartType.ENTRY
                    && !mHasRenderedCacheSnapshot
                    && !mIsCacheStageUiMode) {
                mHost.showEntryLoading();
            } else {
                mHost.startFetch();
            }
        }
    }

    // ---- 內部類別 ----

    private record StageRenderInput(SortedList types, SparseIntArray dayHeaders,
                                    int renderDayCount) {
    }

    /**
     * Stage kinds; a plan is a sequence of these, read in order by currentStage and
     * hasRemainingApiStage.
     */
    public enum Stage { CACHE, API }
    /**
     * ENTRY and RELOAD differ in resume() and in start() when the first stage is API.
     */
    public enum StartType { ENTRY, RELOAD }

    /**
     * Progress markers written by the flow. FAILED is set only when an API result cannot be
     * applied; DONE is set by stop or when no API stage remains after cache.
     */
    public enum State {
        IDLE,
        WAITING_CACHE,
        CACHE_READY,
        CACHE_RENDERING,
        WAITING_API,
        API_READY,
        APPLYING_STAGE,
        DONE,
        FAILED
    }

    /**
     * host 提供 Activity 的重綁／注入操作。
     */
    public interface Host {
        boolean isDestroyed();
        MyTripPlansEditItemAdapter getAdapter();
        TripRequest getRequest();

        /**
         * May be null; renderStage then builds a request from the live objectId.
         */
        TripRequest getCachedRequest();
        /** 頁面天數。 */
        Integer getDays();
        void showProgress();
        void startFetch();
        void setCacheMode(boolean cacheMode);
        void setRefreshing(boolean refreshing);
        void setTypes(SortedList types);
        void rebindWrappers(SortedList types, TripRequest requestSnapshot,
                            ArrayList filters);
        /**
         * Receives the cache flag, projected types, day headers, request, day count, filters and
         * the roll callback taken for this pass.
         */
        void showStage(boolean cacheMode, SortedList types,
                       SparseIntArray dayHeaders,
                       TripRequest requestSnapshot, int renderDayCount,
                       ArrayList filters,
                       PoiInTripWrapperMgr.PoiTripWrapperMgrCallback rollCallback);
        void showLoading();
        void finishRefresh();
        void showError();
        void showApiResult(GetPoiInTripResult result);
        void clearAdapter();
        void clearSelection();
        void hideLoading();
        void hideDiffPreview();
        void showEntryLoading();

        /**
         * applyProjection uses this to check that the wrapper manager's list still matches the
         * projection before applying it.
         */
        boolean isSameTypes(SortedList currentTypes, SortedList adapterTypes);
        String describeTypes(SortedList types);
        void resetDiffReport();
        void reportDiff(DiffTripDetailList.DiffDispatchReport report);
        void applyDiff(boolean runPending, DiffAction pendingAction);
        /**
         * Receives the DelayedAction built in applyProjection.
         */
        void postDelayed(DelayedAction action);
        void updateRequest(TripRequest requestSnapshot,
                           ArrayList filters);
    }
}
