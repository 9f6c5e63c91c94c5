/*
 * Runs one of three deferred jobs, selected by the constructor used. Kind 0 queries the device's
 * MediaStore images and posts a ResultRunnable holding the found images, and optionally their
 * folders, to the presenter's handler. A missing cursor instead posts a DispatchRunnable of kind
 * 0. Kind 1 reads enterTransitionCallback from one of two r0_2 objects, and kind 2 applies a
 * lifecycle event to a registry at most once.
 */
package app.task

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.r0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.callbacks.TaggedWrapper
import app.media.ImageFileLoader
import app.model.ImageFolder
import app.transition.SharedElementMap
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

class TaskRunnable : Runnable {
    val kind: Int
    /**
     * Means different things by kind: whether to group folders for kind 0, which object to read
     * for kind 1, and whether the event was already applied for kind 2.
     */
    var flag = false
    val target: Any?
    val source: Any?

    constructor(loader: ImageFileLoader, loadFolders: Boolean, callback: TaggedWrapper) {
        kind = 0
        source = loader
        flag = loadFolders
        target = callback
    }

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        kind = 2
        target = registry
        source = event
    }

    constructor(first: r0_2, second: r0_2, useSecond: Boolean, sharedElements: SharedElementMap?) {
        kind = 1
        target = first
        source = second
        flag = useSecond
    }

    override fun run() {
        val img_load_filter_params = source
        val dispath_tct = target
        when (kind) {
            0 -> {
                val loader = img_load_filter_params as ImageFileLoader
                val contentResolver: ContentResolver = (loader.activity as ImagePickerActivity).contentResolver
                val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val projection = loader.projection as Array<String>
                // Sorted by date_added ascending. The loop below walks from the last row back to
                // the first, so the newest images come first.
                val cursor: Cursor? = contentResolver.query(uri, projection, null, null, "date_added")
                val cb = dispath_tct as TaggedWrapper
                val presenter = cb.target as ImagePickerPresenter
                if (cursor == null) {
                    val e = NullPointerException()
                    // A null cursor is reported through the handler as a DispatchRunnable of kind
                    // 0, which shows an error toast.
                    presenter.handler.post(DispatchRunnable(cb, e))
                } else {
                    val imageList = ArrayList<Image>(cursor.count)
                    // Folders are only grouped when requested
                    val folderMap = if (flag) LinkedHashMap<String?, ImageFolder>() else null
                    if (cursor.moveToLast()) {
                        do {
                            val id = cursor.getLong(cursor.getColumnIndex(projection[0]))
                            val name = cursor.getString(cursor.getColumnIndex(projection[1]))
                            val path = cursor.getString(cursor.getColumnIndex(projection[2]))
                            val folderPath =
                                cursor.getString(cursor.getColumnIndex(projection[3]))

                            // In a do-while loop, continue jumps to the moveToPrevious condition,
                            // so rows with an empty path are skipped without stopping the walk.
                            if (path == null || path.isEmpty())
                                continue

                            var file: File? = null
                            try {
                                file = File(path)
                            } catch (e: Exception) {
                            }
                            // Rows whose file no longer exists on disk are dropped, so the list
                            // can be shorter than cursor.count.
                            if (file != null && file.exists()) {
                                val image = Image(id, name, path)
                                imageList.add(image)
                                if (folderMap != null) {
                                    var folder = folderMap[folderPath]
                                    // The first image from a new folder path creates that folder.
                                    // A null folder path is a valid key, so such images share one
                                    // folder.
                                    if (folder == null) {
                                        folder = ImageFolder()
                                        folder.name = folderPath
                                        folder.images = ArrayList()
                                        folderMap[folderPath] = folder
                                    }
                                    folder.images.add(image)
                                }
                            }
                        } while (cursor.moveToPrevious())
                    }
                    cursor.close()
                    // folders stays null when grouping was not requested, and the receiving
                    // ResultRunnable gets null in that case.
                    val folders = if (folderMap != null) ArrayList(folderMap.values) else null
                    presenter.handler.post(ResultRunnable(cb, imageList, folders, 0))
                }
            }
            1 -> {
                val first = dispath_tct as r0_2
                val second = img_load_filter_params as r0_2
                val useSecond = flag
                if (useSecond) {
                    second.c.enterTransitionCallback
                } else {
                    first.c.enterTransitionCallback
                }
            }
            else -> {
                // The flag makes a repeated run of the same instance apply the event only once.
                if (!flag) {
                    val registry = dispath_tct as LifecycleRegistry
                    val event: Lifecycle.Event
                    event = img_load_filter_params as Lifecycle.Event
                    registry.handleLifecycleEvent(event)
                    flag = true
                }
            }
        }
    }
}
