/*
 * Diffs two SortedLists of PoiInTripWrapper rows and merges the new rows into the old list in
 * place, so the old SortedList ends up holding the merged result. inject suppresses RecyclerView
 * layout and posts syncInject to a worker thread, which computes the DiffUtil result there and
 * then posts the merge to the main thread. On the main thread syncDataNewsToOlds removes and adds
 * rows, updates neighbouring header requests and conditions, writes back the tail and relinks the
 * list. The adapter's day group headers are then refilled, and finishInject rebuilds the shared
 * PoiInTripWrapperMgr, runs the callback and re-enables layout.
 */
package com.talraria.core.recyclerview.diff;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DiffTripDetailList extends DiffUtil.Callback
{
    private static final String TAG = "Diff";

    /**
     * mOlds is both the old side of the diff and the list that gets edited; mNews is only read.
     */
    private final SortedList mNews, mOlds;

    public DiffTripDetailList(SortedList olds, SortedList news) {
        mOlds = olds;
        mNews = news;
    }

    /**
     * Collects, for each list, the type index and POI sequence of POI and MixHeaderFooter rows,
     * with an M suffix on mix rows, and joins each collection with semicolons; all other rows are
     * skipped. For example, a mix row that is not a POI, with type index 3, gives 3M and a
     * sequence entry of just M.
     */
    private void debugLog(String tag, SortedList olds, SortedList News) {
        ArrayList nowListTypes = new ArrayList<>();
        ArrayList newListTypes = new ArrayList<>();
        ArrayList nowListSeqQuences = new ArrayList<>();
        ArrayList newListSeqQuences = new ArrayList<>();

        for (int i = 0; i < olds.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) olds.get(i);
            BigDecimal type = wrapper.getTypeIndex();
            boolean isMajor = wrapper.isPoi();
            boolean isMix = wrapper.hasType("MixHeaderFooter");
            if (!isMix && !isMajor) {
                continue;
            }

            String suffix = "";
            if (isMix)  {
                suffix = "M";
            }
            String indexKey = "";
            if (isMajor) {
                indexKey = wrapper.getPoi().getPoiSequenceBigIndex().toString();
            }
            nowListTypes.add(type + suffix);
            nowListSeqQuences.add(indexKey + suffix);
        }

        for (int i = 0; i < News.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) News.get(i);
            BigDecimal type = wrapper.getTypeIndex();
            boolean isMajor = wrapper.isPoi();
            boolean isMix = wrapper.hasType("MixHeaderFooter");
            if (!isMix && !isMajor) {
                continue;
            }

            String suffix = "";
            if (isMix)  {
                suffix = "M";
            }
            String indexKey = "";
            if (isMajor) {
                indexKey = wrapper.getPoi().getPoiSequenceBigIndex().toString();
            }
            newListTypes.add(type + suffix);
            newListSeqQuences.add(indexKey + suffix);
        }

        TextUtils.join(";", nowListTypes.toArray());
        TextUtils.join(";", newListTypes.toArray());
        TextUtils.join(";", nowListSeqQuences.toArray());
        TextUtils.join(";", newListSeqQuences.toArray());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        PoiInTripWrapper old = (PoiInTripWrapper) mOlds.get(oldItemPosition);
        PoiInTripWrapper cur = (PoiInTripWrapper) mNews.get(newItemPosition);
        // Row identity is wrapper equality, so a row whose equals result changes is treated as a
        // removal plus an insertion.
        return old.equals(cur);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PoiInTripWrapper old = (PoiInTripWrapper) mOlds.get(oldItemPosition);
        PoiInTripWrapper cur = (PoiInTripWrapper) mNews.get(newItemPosition);
        PoiInTripWrapper oldNext = old.getNext();
        PoiInTripWrapper curNext = cur.getNext();

        boolean result = old.equals(cur);
        // A row counts as unchanged only if it and its next neighbour both compare equal; a row
        // with no next neighbour, such as the last one, is always reported as changed.
        boolean nextResult = (oldNext != null && oldNext.equals(curNext));

        return result && nextResult;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return mOlds == null ? 0 : mOlds.size();
    }

    @Override
    public int getNewListSize() {
        return mNews == null ? 0 : mNews.size();
    }

    /**
     * Runs on the UI thread after the merge: rebuild the manager from the merged list, then the
     * callback, and re-enable layout last.
     */
    /** Lets a posted task (VisionDeferredRunnable mode 1) finish an injection of this list. */
    public static void bridgeFinishInject(DiffTripDetailList list, MyTripPlansEditItemAdapter adapter, SparseIntArray diffList, Context context, Runnable r, RecyclerView listView) {
        list.finishInject(adapter, diffList, context, r, listView);
    }

    private void finishInject(MyTripPlansEditItemAdapter adapter, SparseIntArray diffList, Context context, Runnable r, RecyclerView listView) {
        int size = diffList.size();
        // The day group count is the number of header entries that syncInject just refilled from
        // the merged list.
        adapter.setDaysGroupIndex(size);
        if (adapter.getDaysGroupTag() != null) adapter.getDaysGroupTag().refreshDays();

        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(context);
        // The shared manager is cleared and then handed the merged old list, not the new one,
        // because the old SortedList is the one that was edited.
        mgr.reset();
        mgr.setSortedListWrappers(mOlds);

        if (r != null) {
            r.run();
        }

        // Layout stays suppressed from inject until this point, after the manager and callback are
        // done.
        listView.suppressLayout(false);
    }

    private void syncInject(MyTripPlansEditItemAdapter adapter, Context context, Runnable r, RecyclerView listView) {
        // The diff of olds against news is taken here, on the worker thread; olds is edited in place
        // to match news on the main thread, as the edits notify the adapter.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(this);
        Util.postOnMainThread(() -> {
            debugLog("Before", mOlds, mNews);
            // Positions in diffResult refer to both lists as they were when the diff ran, so this
            // merge has to see mOlds unedited.
            syncDataNewsToOlds(diffResult, mOlds, mNews);
            debugLog("After", mOlds, mNews);
            // The header array is refilled from the merged list before finishInject reads its
            // size.
            SparseIntArray diffList = adapter.getDayGroupHeaders();
            MyTripPlansEditItemAdapter.fillDayGroupHeaders(mOlds, diffList);
            finishInject(adapter, diffList, context, r, listView);
        });
    }

    // Renumbers the items and rebuilds the previous/next links between them.
    private static void reLinkList(SortedList adapterItems)
    {
        // At least one row is needed, since get(0) is read unconditionally. Row 0 gets position 0
        // but no POI index; later POI rows are numbered from 1 in order, so rows [header, poi,
        // poi, footer] give the two POIs 1 and 2.
        PoiInTripWrapper major = (PoiInTripWrapper) adapterItems.get(0);
        major.setPositionInMgr(0);
        major.setPrevious(null);
        int count = 1;
        for (int i = 1; i < adapterItems.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) adapterItems.get(i);

            wrapper.setPositionInMgr(i);

            if (wrapper.isPoi()) {
                wrapper.setPoiIndex(count++);
            }
            major.setNext(wrapper);
            wrapper.setPrevious(major);
            major = wrapper;
        }
        // The last row ends the chain of next links.
        major.setNext(null);
    }

    private void syncDataNewsToOlds(DiffUtil.DiffResult diffResult, SortedList olds, SortedList news)
    {
        // Batching makes the SortedList coalesce the notifications of the edits below; the finally
        // block closes the batch even if an edit throws.
        olds.beginBatchedUpdates();

        try {
            boolean isPoiInTripMajorTypeExist = false;

            final ArrayList mRemoves = new ArrayList();
            final ArrayList mRemoves1 = new ArrayList();
            final ArrayList mAdds = new ArrayList();

            // Removals are collected by old position and applied only afterwards, because
            // convertOldPositionToNew works on positions from before any edit, and removing inside
            // this loop would shift later rows.
            for (int i = 0; i < olds.size(); i++)
            {
                int oldListSize = getOldListSize();
                if (i < 0 || i >= oldListSize)
                {
                    throw new IndexOutOfBoundsException("Index out of bounds - passed position = " + i
                            + ", old list size = " + oldListSize);
                }
                // NO_POSITION (-1) when the item has no match in the new list.
                int newPosition = diffResult.convertOldPositionToNew(i);//-1代表刪除
                if (newPosition == -1) //remove
                {
                    mRemoves.add((PoiInTripWrapper) olds.get(i));
                    if (i > 0)
                    {
                        // The row before each removed row is remembered, so that its header
                        // request can later point at whatever follows it.
                        mRemoves1.add((PoiInTripWrapper) olds.get(i - 1));
                    }
                }
            }

            for (PoiInTripWrapper wrapper : (ArrayList<PoiInTripWrapper>) mRemoves)
            {
                olds.remove(wrapper);
            }

            // Predecessors that were themselves removed are dropped, as they are no longer in the
            // list.
            mRemoves1.removeAll(mRemoves);

            // Rows of the new list with no old counterpart are the insertions.
            for (int i = 0; i < news.size(); i++)
            {
                int newListSize = getNewListSize();
                if (i < 0 || i >= newListSize)
                {
                    throw new IndexOutOfBoundsException("Index out of bounds - passed position = " + i
                            + ", new list size = " + newListSize);
                }
                int oldPosition = diffResult.convertNewPositionToOld(i);//-1代表新增
                if (oldPosition == -1) //insert
                {
                    mAdds.add((PoiInTripWrapper) news.get(i));
                }
            }

            for (PoiInTripWrapper wrapper : (ArrayList<PoiInTripWrapper>) mAdds)
            {
                // SortedList places each added row by its own ordering, so the index of a row is
                // known only after the add.
                olds.add(wrapper);
            }

            for (Object object : mAdds)
            {
                PoiInTripWrapper wrapper = (PoiInTripWrapper) object;

                // The flag turns true once any added row is a POI and then stays true.
                if (isPoiInTripMajorTypeExist || wrapper.isPoi()) { isPoiInTripMajorTypeExist = true; }

                int index = olds.indexOf(wrapper);

                // An added row at index 0 has no previous row, so nothing around it is updated.
                if (index > 0)
                {
                    PoiInTripWrapper prewrapper = (PoiInTripWrapper) olds.get(index - 1);

                    if (wrapper.isPoi() && prewrapper.isPoi())
                    {
                        // Two POIs in a row: the earlier one gets condition 5.
                        prewrapper.setCondition(5);
                    }
                    if (prewrapper.hasType("EdgeHeader") || prewrapper.hasType("MixHeaderFooter"))
                    {
                        // A header just before the added row points its request at the added row's
                        // POI, or at null when the added row is not a POI.
                        prewrapper.setPoiInTripRequest(wrapper.isPoi() ? wrapper.getPoi() : null);
                    }

                    PoiInTripWrapper nextWrapper = index + 1 < olds.size() ? (PoiInTripWrapper) olds.get(index + 1) : null;

                    if (wrapper.isPoi())
                    {
                        // An added POI gets condition 2 when it is last or is followed by a
                        // non-POI row, and 5 otherwise.
                        wrapper.setCondition(nextWrapper == null || !nextWrapper.isPoi() ? 2 : 5);
                    }
                }
            }

            for (int i = 0; i < mRemoves1.size(); i++)
            {
                PoiInTripWrapper previous = (PoiInTripWrapper) mRemoves1.get(i);
                PoiInTripWrapper pre = previous;
                int preIndex = olds.indexOf(pre);

                int cur = preIndex + 1;
                PoiInTripWrapper wrapper = cur < olds.size() ? (PoiInTripWrapper) olds.get(cur) : null;

                // After removal, a remembered header points at the POI that now follows it, or at
                // null when the next row is not a POI or there is none.
                if (previous.hasType("EdgeHeader") || previous.hasType("MixHeaderFooter"))
                {
                    pre.setPoiInTripRequest(wrapper != null && wrapper.isPoi() ? wrapper.getPoi() : null);
                }
            }

            // Snapshot of the rows after all removes and adds, used to write back the rows from
            // the first affected index onward.
            ArrayList mBeforeAdds = new ArrayList<>();
            for (int i=0;i<olds.size();i++)
            {
                mBeforeAdds.add((PoiInTripWrapper) olds.get(i));
            }

            int firstAddedIndex = Integer.MAX_VALUE;
            HashSet<Integer> dontAddIndexes = new HashSet<>();
            // Each added row's own index is kept out of the write-back. The start index moves one
            // past an added POI followed by a POI, one before an added POI that is not, and one
            // past an added mix row. For example, an added POI at 4 with a POI at 5 gives 5, and a
            // remembered predecessor at 3 then lowers the start to 3.
            for (PoiInTripWrapper object : (ArrayList<PoiInTripWrapper>) mAdds)
            {
                int index = olds.indexOf(object);
                dontAddIndexes.add(index);

                if (object.isPoi())
                {
                    PoiInTripWrapper cur = index + 1 < olds.size() ? (PoiInTripWrapper) olds.get(index + 1) : null;
                    index += cur != null && cur.isPoi() ? 1 : -1;
                }
                else if (object.hasType("MixHeaderFooter"))
                {
                    index += 1;
                }

                firstAddedIndex = Math.min(index, firstAddedIndex);
            }

            for (int i=0,size=mRemoves1.size();i<size;i++)
            {
                PoiInTripWrapper object = (PoiInTripWrapper) mRemoves1.get(i);
                firstAddedIndex = Math.min(olds.indexOf(object), firstAddedIndex);
            }

            if (firstAddedIndex != Integer.MAX_VALUE)
            {
                List tailList = mBeforeAdds.subList(firstAddedIndex, mBeforeAdds.size());

                // The tail is written back only if some added row or some row in the tail is a
                // POI.
                for (int i=0;!isPoiInTripMajorTypeExist && i<tailList.size();i++)
                {
                    isPoiInTripMajorTypeExist = ((PoiInTripWrapper) tailList.get(i)).isPoi();
                }

                if (isPoiInTripMajorTypeExist)
                {
                    for (int i=0;i<tailList.size();i++)
                    {
                        int index = firstAddedIndex + i;
                        if (!dontAddIndexes.contains(index))
                        {
                            // Each tail row goes back to its own index through updateItemAt,
                            // leaving the indexes of added rows alone; the SortedList's callback
                            // decides whether a change is notified.
                            olds.updateItemAt(index, (PoiInTripWrapper) tailList.get(i));
                        }
                    }
                }
            }

            // Positions, POI numbers and links are rebuilt last, once the rows are in their final
            // order.
            reLinkList(olds);
        } finally {
            olds.endBatchedUpdates();
        }
    }

    public boolean inject(Context context, MyTripPlansEditItemAdapter adapter)
    {
        // This short form uses the task name addPoi and no completion callback.
        return inject(context, "addPoi", adapter, null);
    }

    public <T extends Runnable> boolean inject(Context context, String task, MyTripPlansEditItemAdapter adapter, T r) {

        // With no adapter or no context, nothing is suppressed or posted, and false is returned.
        RecyclerView listView = adapter == null ? null : adapter.getRecyclerView();

        boolean check = context != null && listView != null;
        if (check) {
            listView.suppressLayout(true);
        }

        // When both are present, the result is that of Util.postDelayedOnNewThread, which is given
        // syncInject to run with no delay.
        return check && Util.postDelayedOnNewThread("",
            () -> syncInject(adapter, context, r, listView),
            0L);
    }
}
