/*
 * Wraps one of three deferred UI actions, chosen by kind, in a Runnable. Kind 0 refreshes a range
 * of adapter items. Kind 1 moves a ListView to a row with an offset. Any other kind walks the
 * values mapped from a run of j3.d_2 indices and gives each value that lacks an entry in f a
 * state, reusing states held under keys that are no longer visible. The meaning of position and
 * count depends on kind.
 */
package com.talraria.app.feature.journals

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView.Adapter
import android.widget.ListView
import java.util.ArrayDeque

class JournalDispatchTask(
    val target: Any,
    val position: Int,
    val count: Int,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // The refresh starts one past position, so position 4 with count 3 updates items 5, 6
            // and 7.
            0 -> {
                (target as Adapter<*>).notifyItemRangeChanged(
                    position + 1,
                    count
                )
            }

            1 -> {
                val picker = target as ListView
                // Here count is the offset from the top for the row at position, and requestLayout
                // asks for a new layout pass.
                picker.setSelectionFromTop(position, count)
                picker.requestLayout()
            }

            else -> {
                val gridView = target as j3.d_2

                // In this branch position and count become the first two arguments to gridView.a.a
                // whenever a new bitmap is needed.
                val bitmapWidth = position
                val initialCount = count
                // The loop exits through the break after
                // one complete pass.
                outer@ while (true) {
                    var centerPosition = gridView.j
                    // A negative j is clamped, so the range below starts at 0.
                    if (centerPosition < 0) {
                        centerPosition = 0
                    }

                    // Takes e consecutive indices from the start and maps each through i_2.h, so
                    // start 3 with e 4 maps 3, 4, 5 and 6, in order.
                    var requiredPixels = (centerPosition..<centerPosition + gridView.e).map {
                        gridView.i_2.h(it)
                    }

                    // The list keeps order for the middle pick at the end, and the set serves the
                    // membership tests.
                    val visibleOriginal = (requiredPixels.filter { gridView.l.contains(it) })
                    val visible = visibleOriginal.toSet()
                    // Keys of f outside the visible set are queued for reuse, and every key is
                    // queued when nothing is visible.
                    val release = ArrayDeque(
                        if (visible.isEmpty())
                            gridView.f.keys.toSet()
                        else gridView.f.keys.filter {
                            !visible.contains(it)
                        }.toSet()
                    )

                    for (originalPosition in visibleOriginal) {
                        if (gridView.f[originalPosition] != null) continue

                        val prevClickPosition = gridView.j
                        if (prevClickPosition != -1 && prevClickPosition !in visible) {
                            // Skip this entry and move on to the next visible one
                            continue
                        }

                        // With an empty queue, -1 is used, so the lookup finds a state only if f
                        // holds that key.
                        val releasedPosition = release.pollFirst() ?: -1
                        val existingState = gridView.f[releasedPosition]
                        var reuseBitmap = existingState?.a?.g()
                        val activeState: j3.c_2
                        // Without a reusable bitmap, a new one is wrapped in a fresh j3.c_2, and a
                        // clone of it is what gets passed on below.
                        if (reuseBitmap == null) {
                            val newBitmap = gridView.a.a(
                                bitmapWidth, initialCount,
                                Bitmap.Config.ARGB_8888
                            )
                            activeState = j3.c_2(newBitmap)
                            reuseBitmap = newBitmap.clone()
                        } else {
                            activeState = existingState!!
                        }
                        // Flag b is true only around the call to gridView.f and the removal of the
                        // old key.
                        activeState.b = true
                        reuseBitmap.use {
                            gridView.f(originalPosition, it)
                        }

                        gridView.f.remove(releasedPosition)
                        activeState.b = false
                        gridView.f.put(originalPosition, activeState)
                    }

                    // The middle visible value is picked, so five values give index 2. With none
                    // visible, g is half of e, truncated.
                    gridView.g = if (visibleOriginal.isEmpty())
                        (gridView.e * 0.5f).toInt()
                    else
                        visibleOriginal[(visibleOriginal.size * 0.5f).toInt()
                            .coerceIn(0, visibleOriginal.size - 1)]
                    gridView.h = false
                    break
                }
            }
        }
    }
}
