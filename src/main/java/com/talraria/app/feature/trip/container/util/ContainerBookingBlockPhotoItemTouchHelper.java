/*
 * Lets cover photos in a ContainerFileNoteCoversAdapter be dragged in any direction; swiping is
 * disabled. onSelectedChanged raises the card's elevation and saves the comma-joined seq values
 * when a drag starts. onMove reorders the adapter's uri list and gives the moved photo a new
 * decimal seq based on its new neighbours. clearView lowers the elevation and calls the listener
 * only if the joined seq string has changed. Dragging is offered only while the listener's canDrag
 * returns true.
 */
package com.talraria.app.feature.trip.container.util;

import android.animation.ObjectAnimator;
import android.text.TextUtils;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;

import com.talraria.app.R;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNoteCoversAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockCoverTag;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTag;
import com.talraria.app.request.POIInTripRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.ItemTouchHelper;

public class ContainerBookingBlockPhotoItemTouchHelper extends ItemTouchHelper.SimpleCallback
{
	/**
	 * Filled in pixels by the view binding class; until then it is 0, and the elevation animations
	 * have no visible effect.
	 */
	@BindDimen(R.dimen.t32)
	int dragElevation;

	OnContainerBookingBlockPhotoItemTouchHelperListener mCallback;

	/**
	 * Holds the seq snapshot taken at drag start; it is null when no drag is in progress.
	 */
	private String mLastDragSeq; // 記錄拖曳開始時的順序

	public ContainerBookingBlockPhotoItemTouchHelper()
	{
		// Drag flags are set for all four directions and swipe flags are 0.
		super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
	}

	@Override
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
	{
		// Only cover tags can be drop targets; returning false leaves the item where it is.
		if(!(target instanceof ContainerFileNoteBlockCoverTag)) return false;

		final RecyclerView.Adapter adapter = recyclerView.getAdapter();

		if (!(adapter instanceof ContainerFileNoteCoversAdapter))
		{
			// For any other adapter, the move is reported as done without changing any data.
			return true;
		}

		// 1. 更新 Adapter 內部資料結構 (Data Consistency)
		final int fromPos = viewHolder.getBindingAdapterPosition();
		final int toPos = target.getBindingAdapterPosition();

		// 通知 Adapter 項目已移動
		adapter.notifyItemMoved(fromPos, toPos);

		List<ImageExt> mUris = ((ContainerFileNoteCoversAdapter) adapter).getUris();

		// Adapter position p maps to uri list index p - 1, so list indices are offset by one from
		// adapter positions.
		final int index = fromPos - 1;
		ImageExt selectedItem = mUris.get(index);

		// A move to a neighbour is a swap; for example, from 3 to 4 swaps indices 2 and 3. A
		// longer move removes the item and reinserts it; for example, from 1 to 4 removes index 0
		// and inserts at index 3.
		if(1 == Math.abs(fromPos - toPos)) Collections.swap(mUris, index, toPos - 1);
		else // 非相鄰
		{
			mUris.remove(selectedItem);
			mUris.add(toPos - 1, selectedItem);
		}

		// 2. 依被拖曳圖的新位置重新計算 sequence
		if (selectedItem != null)
		{
			// The new seq depends only on the moved photo's neighbours, so no other photo's seq
			// changes.
			final int newPosOfTarget = mUris.indexOf(selectedItem);

			if (newPosOfTarget == 0)
			{
				// 新排在第一位，設定的 sequence 比下一張小 1
				ImageExt nextItem = mUris.get(newPosOfTarget + 1);
				// toPlainString keeps the stored seq free of exponent notation.
				selectedItem.setSeq(new BigDecimal(nextItem.getSeq()).subtract(POIInTripRequest._1).toPlainString());
			}
			else if (newPosOfTarget + 1 == mUris.size())
			{
				// 拖到最後一位，設定的 sequence 比前一張大 1
				ImageExt prevItem = mUris.get(newPosOfTarget - 1);
				selectedItem.setSeq(new BigDecimal(prevItem.getSeq()).add(POIInTripRequest._1).toPlainString());
			}
			else
			{
				// 拖到中間，設定為前後兩張的平均值
				ImageExt itemA = mUris.get(newPosOfTarget + 1); // 取得當前新位置的下一個 item
				ImageExt itemB = mUris.get(newPosOfTarget - 1); // 取得當前新位置的上一個 item

				BigDecimal timeSequenceA = new BigDecimal(itemA.getSeq());
				BigDecimal timeSequenceB = new BigDecimal(itemB.getSeq());

				// (A + B) / 2
				selectedItem.setSeq(timeSequenceA.add(timeSequenceB).divide(POIInTripRequest._2).toPlainString());
			}
		}

		return true; // 進行了拖曳操作
	}

	@Override
	public final void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction)
	{
	}

	@Override
	public final void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState)
	{
		/*
		 * 檢查 viewHolder 是否為我們關注的 Cover Tag
		 * 且目前操作狀態為「拖曳 (ACTION_STATE_DRAG)」
		 */
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ContainerFileNoteBlockCoverTag)
		{
			final ContainerFileNoteBlockCoverTag tag = (ContainerFileNoteBlockCoverTag) viewHolder;

			// Raises the card's shadow and takes a seq snapshot so clearView can tell whether the
			// order changed.
			animateElevation(tag.mPhotoPanel, true);

			mLastDragSeq = buildDragSequence(new ArrayList<>(), tag.getUris());
		}
	}

	@Override
	public final void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder)
	{
		// super.clearView resets the item view's default drag state before the custom cleanup
		// runs.
		super.clearView(recyclerView, viewHolder);

		/* 拖曳結束，還原陰影 (Elevation) */
		if (viewHolder instanceof ContainerFileNoteBlockCoverTag)
		{
			final ContainerFileNoteBlockCoverTag tag = (ContainerFileNoteBlockCoverTag) viewHolder;

			animateElevation(tag.mPhotoPanel, false);

			/*
			 * 檢查拖曳順序是否改變且觸發事件
			 */
			final String newDragSequence = buildDragSequence(new ArrayList<>(), tag.getUris());

			// A drag that ends where it began produces the same string, so the listener is not
			// called.
			if (mCallback != null && !TextUtils.isEmpty(newDragSequence) && !newDragSequence.equals(mLastDragSeq))
			{
				mCallback.onPhotoDragEnded(tag, this);
			}

			// 重置序列記錄
			mLastDragSeq = null;
		}
	}

	@Override
	public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		/* 只有 Cover Tag 且 callback 允許拖曳時才回傳移動旗標 */
		final boolean valid = viewHolder instanceof ContainerFileNoteBlockCoverTag;
		final OnContainerBookingBlockPhotoItemTouchHelperListener callback = mCallback;
		// canDrag is checked each time ItemTouchHelper asks for flags, so drag permission can
		// change at run time.
		final boolean dragState = callback != null && callback.canDrag();

		if (valid && dragState)
		{
			// Returns the drag and swipe flags passed to the constructor.
			return super.getMovementFlags(recyclerView, viewHolder);
		}

		return 0;
	}

	public final void setCallback(ContainerFileNoteBlockTag callback)
	{
		mCallback = callback;
	}

	/**
	 * 根據當前資料清單建立 sequence 字串
	 *
	 * @param sb      會先被清空的暫存清單
	 * @param uriList 傳入照片列表
	 * @return 以逗號連接的 sequence，清單為空時為 null
	 */
	public final String buildDragSequence(final ArrayList<Object> sb, final List<ImageExt> uriList)
	{
		// Returns null for a null or empty list; clearView then skips the callback through its
		// isEmpty check.
		if (uriList == null || uriList.isEmpty()) return null;
		else sb.clear();

		// 先建立 String 陣列，再以逗號連接
		final int size = uriList.size();
		final String[] sequences = new String[size];

		for (int i = 0; i < size; i++)
		{
			sequences[i] = uriList.get(i).getSeq();
		}

		// Joins the seq values in list order, for example "1,2.5,3".
		return TextUtils.join(",", sequences);
	}

	/**
	 * 動態設定拖曳項目的陰影（translationZ 與 Elevation）
	 *
	 * @param panel    CardView ItemView
	 * @param isActive true = 開始拖曳 (顯示陰影), false = 拖曳結束 (還原)
	 */
	public final void animateElevation(final CardView panel, final boolean isActive)
	{
		// Both translationZ and elevation animate between 0 and dragElevation over 300ms, starting
		// from the full value or from 0 regardless of the card's current value.
		final int targetElevation = dragElevation;

		// 設定 Z 軸陰影
		ObjectAnimator.ofFloat(panel, "translationZ", isActive ? 0 : targetElevation, isActive ? targetElevation : 0).setDuration(300).start();
		ObjectAnimator.ofFloat(panel, "elevation", isActive ? 0 : targetElevation, isActive ? targetElevation : 0).setDuration(300).start();
	}

	public interface OnContainerBookingBlockPhotoItemTouchDragHelperListener
	{
		/**
		 * Called from clearView when a drag has changed the photo order.
		 */
		void onPhotoDragEnded(ContainerFileNoteBlockCoverTag viewHolder, ContainerBookingBlockPhotoItemTouchHelper helper);
	}

	public interface OnContainerBookingBlockPhotoItemTouchHelperListener extends OnContainerBookingBlockPhotoItemTouchDragHelperListener
	{
		/**
		 * Controls whether getMovementFlags allows dragging.
		 */
		boolean canDrag();
	}
}
