/*
 * Queues image uploads by id, lets at most MAX_VALUE of them run at once, and passes status and
 * progress events on to the callbacks registered for each id. request() records the id in
 * mKeyMapping and the ordered list mSeq, and starts the upload through upload(this) only while the
 * running count is under the limit. Each upload reports back through onUploadRequest and
 * postProgress on this object. Those methods forward the event to observers and, on a finishing
 * status, start the earliest waiting request. mIdStatusMapping keeps the last status per id for
 * status(). The nested RequestBodyExt decodes, rotates and shrinks an image, compresses it to JPEG
 * in memory, and streams it as an OkHttp body with progress callbacks.
 */
package com.talraria.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.util.Util;

import okio.Okio;
import okio.Source;
import okio.Buffer;
import okio.BufferedSink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PoiBankFileUploadApi implements ImageUploadRequest.ImageUploadCallback
{
    /**
     * Marks String parameters and returns that carry one of these values; with SOURCE retention
     * the annotation is dropped at compile time and only serves source-level checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status
    {
        String NONE = "none";
        String UPLOADING = "uploading";
        String FAIL = "fail";
        String UPDATED = "updated";
    }

    /**
     * Created on the first call to instance() and reused after that.
     */
    static PoiBankFileUploadApi sInstance;

    /**
     * The body's bytes exist only after bitmapSize() has run; before that contentLength() is 0 and
     * writeTo writes nothing.
     */
    public static class RequestBodyExt extends RequestBody
    {
        private MediaType mediaType;
        /**
         * JPEG bytes built by bitmapSize(); available() gives the bytes still unread, so it drops
         * to 0 once writeTo has consumed them.
         */
        private ByteArrayInputStream mBs;
        private ImageExt mImageLink;
        private HttpRequest.OnHttpRequestProgressListener onHttpRequestProgressListener;
        private Context mContext;

        public RequestBodyExt(Context context, MediaType mediaType, ImageExt imageLink, HttpRequest.OnHttpRequestProgressListener onHttpRequestProgressListener)
        {
            mContext = context;
            this.mediaType = mediaType;
            mImageLink = imageLink;
            this.onHttpRequestProgressListener = onHttpRequestProgressListener;
        }

        /**
         * Reads a Uri through the content resolver and treats any other object as a file path via
         * String.valueOf. It applies the EXIF rotation and scales the image so its longer side is
         * max_resolution. Returns null for a null path, or when decoding gives no bitmap.
         */
        public static Bitmap resizeBitmap(Context originalContext, Object imagePath, int max_resolution)
        {
            int rotate = 0;

            if (null == imagePath)
            {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels, so the scale can
            // be worked out before the full decode.
            options.inJustDecodeBounds = true;

            boolean isUri = imagePath instanceof Uri;

            if (isUri)
            {
                try
                {
                    rotate = ImageExt.getExifRotation(originalContext, (Uri) imagePath);

                    InputStream inputStream = originalContext.getContentResolver().openInputStream((Uri) imagePath);

                    if (null != inputStream)
                    {
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                    }
                }
                catch (IOException | NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                String path = String.valueOf(imagePath);

                rotate = ImageExt.getExifRotation(originalContext, path);

                BitmapFactory.decodeFile(String.valueOf(imagePath), options);
            }

            final int width = options.outWidth;
            final int height = options.outHeight;
            // Longer side; for example, 4000x3000 with max_resolution 1920 gives inimage 4000 and
            // scale 0.48.
            final int inimage = Math.max(width, height);

            // A zero side yields an infinite float rather than an exception, and the scale is
            // applied only when inimage exceeds max_resolution.
            float scale = (float) max_resolution / inimage;

            Bitmap bm;

            // The second decode runs at native size with default options, so memory use follows
            // the full image before any scaling.
            BitmapFactory.Options originalOpts = new BitmapFactory.Options();

            if (isUri)
            {
                InputStream inputStream = null;

                try
                {
                    inputStream = originalContext.getContentResolver().openInputStream((Uri)imagePath);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }

                bm = BitmapFactory.decodeStream(inputStream, null, originalOpts);

                if (null != inputStream)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                bm = BitmapFactory.decodeFile(String.valueOf(imagePath));
            }

            // With no rotation and a size within the limit, the full decode is returned untouched.
            if (inimage > max_resolution || rotate > 0)
            {
                if (null != bm)
                {
                    Matrix mat = new Matrix();

                    // The matrix moves the centre to the origin, rotates, scales and moves back;
                    // createBitmap sizes the result from the mapped bounds, so 4000x3000 rotated
                    // 90 at 0.48 comes out 1440x1920.
                    mat.preTranslate(-width / 2.0F, -height / 2.0F);

                    // rotate
                    boolean isRotate = (rotate > 0);
                    if (isRotate) mat.postRotate(rotate);

                    // resize
                    if (inimage > max_resolution)
                    {
                        mat.postScale(scale, scale);
                    }
                    mat.postTranslate(width / 2.0F, height / 2.0F);
                    // filter=true smooths the pixels when scaling.
                    Bitmap upload = Bitmap.createBitmap(bm, 0, 0, width, height, mat, true);
                    // The source is recycled once the copy exists; the caller owns the returned
                    // bitmap.
                    bm.recycle();

                    return upload;
                }

            }

            return bm;
        }

        /**
         * Returns {width, height, byte count} of the JPEG built at quality 100 from a decode
         * capped at 1920, or null when there is no image or decoding fails. It must run before the
         * body is written, and each call replaces mBs.
         */
        public int[] bitmapSize()
        {
            if (null == mImageLink) return null;

            int[] ret = null;
            try
            {
                int res = 1920;

                Bitmap bitmap = RequestBodyExt.resizeBitmap(mContext, mImageLink.getSortKey(), res);

                if (null != bitmap)
                {
                    if (bitmap.isRecycled())
                    {
                        // decode again at 1680px

                        bitmap = RequestBodyExt.resizeBitmap(mContext, mImageLink.getSortKey(), 1680);
                    }

                    if (null != bitmap && !bitmap.isRecycled())
                    {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        mBs = new ByteArrayInputStream(baos.toByteArray());
                        // On a fresh ByteArrayInputStream, available() equals the whole array
                        // length, so the third element is the compressed size.
                        ret = new int[]{bitmap.getWidth(), bitmap.getHeight(), mBs.available()};

                        // Only the bytes are needed from here on, so the pixel memory is released
                        // at once.
                        bitmap.recycle();
                    }
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            return ret;
        }

        public void closeBaos() throws IOException
        {
            if (null != mBs)
            {
                mBs.close();
            }
        }

        @Override
        public long contentLength()
        {
            // Read on every call, so it tracks how much of mBs is still unread; writeTo samples it
            // once before its loop.
            return null == mBs ? 0 : mBs.available();
        }

        @Override
        public MediaType contentType()
        {
            return mediaType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException
        {
            if (null == mBs)
            {
                return;
            }

            Source source = null;

            try
            {
                source = Okio.source(mBs);
                // Moves at most 1024 bytes per pass and reports after each one; a 2500-byte body
                // reads 1024, 1024 and 452, leaving remaining at 1476, 452 and 0.
                final int SEGMENT_SIZE = 1024;
                Buffer sinkBuffer = new Buffer();
                long total = contentLength();
                long remaining =  total;

                for (long readCount; (readCount = source.read(sinkBuffer, SEGMENT_SIZE)) != -1;)
                {
                    sink.write(sinkBuffer, readCount);

                    remaining -= readCount;
                    if (null != onHttpRequestProgressListener)
                    {
                        onHttpRequestProgressListener.onUploadFileProgress(total, remaining, readCount);
                    }
                }
                sink.flush();
                mBs.close();
            }
            finally
            {
                // Close failures other than RuntimeException are dropped, so they cannot hide an
                // exception thrown by the write itself.
                try
                {
                    if (null != source)
                    {
                        source.close();
                    }
                }
                catch (RuntimeException rethrown) { throw rethrown; }
                catch (Exception ignored) {}
            }
        }
    }

    /**
     * Limit that request() and onUploadRequest check against mCurrentRequestCount before starting
     * another upload.
     */
    static final int MAX_VALUE = 3;

    /**
     * Ids accepted by request() whose request has not yet reported a finishing status; a repeated
     * id is not queued again.
     */
    final Set<String> mKeyMapping = new HashSet<>();

    /**
     * Accepted requests in arrival order, both running and waiting; the next to start is the
     * earliest one not in mRunning.
     */
    final List<ImageUploadRequest> mSeq = new ArrayList<>();

    /**
     * Requests in mSeq whose upload has been started and has not finished.
     */
    final Set<ImageUploadRequest> mRunning = new HashSet<>();

    /**
     * Callbacks for each id, each added at most once, called in the order they were registered.
     */
    final Map<String, List<ImageUploadRequest.ImageUploadCallback>> mIdMapping = new HashMap<>();


    /**
     * Last status per id. A finishing status leaves the entry in place; doUnobserve drops it once
     * the id has no callbacks and is no longer in mKeyMapping.
     */
    final Map<String, String> mIdStatusMapping = new HashMap<>();

    /**
     * Goes up each time upload() returns true and down on each finishing status.
     */
    int mCurrentRequestCount;

    public static PoiBankFileUploadApi instance()
    {
        return null == sInstance ? sInstance = new PoiBankFileUploadApi() : sInstance;
    }

    /**
     * Unlike unobserve(), this passes a null callback straight through to doUnobserve.
     */
    public static void removeObserver(PoiBankFileUploadApi poiBankFileUploadApi, String id, ImageUploadRequest.ImageUploadCallback imageUploadCallback)
    {
        poiBankFileUploadApi.doUnobserve(id, imageUploadCallback);
    }

    /**
     * Once the id's list is empty, the entry goes, and so does the stored status unless the id is
     * still accepted.
     */
    private void doUnobserve(String id, ImageUploadRequest.ImageUploadCallback imageUploadCallback)
    {
        List<ImageUploadRequest.ImageUploadCallback> imageUploadCallbackList = mIdMapping.get(id);
        if (null != imageUploadCallbackList)
        {
            if (!imageUploadCallbackList.isEmpty())
            {
                imageUploadCallbackList.remove(imageUploadCallback);
            }
            if (imageUploadCallbackList.isEmpty())
            {
                mIdMapping.remove(id);

                if (!mKeyMapping.contains(id))
                {
                    mIdStatusMapping.remove(id);
                }
            }
        }
    }


    /**
     * Registering does not start anything; registering before request() lets the callback see the
     * first status. It returns this so calls can be chained.
     */
    public PoiBankFileUploadApi observe(String id, ImageUploadRequest.ImageUploadCallback imageUploadCallback)
    {
        List<ImageUploadRequest.ImageUploadCallback> list = mIdMapping.get(id);

        if (null == list)
        {
            list = new ArrayList<>();
            mIdMapping.put(id, list);
        }

        if (!list.contains(imageUploadCallback))
        {
            list.add(imageUploadCallback);
        }

        return this;
    }

    /**
     * Called by running requests and by request() for repeated ids. The status is stored before
     * the callbacks run, so status() already returns it inside them.
     */
    @Override
    public void onUploadRequest(@Status String status, String imageName, ImageUploadRequest imageUploadRequest)
    {
        List<ImageUploadRequest.ImageUploadCallback> list = mIdMapping.get(imageName);
        mIdStatusMapping.put(imageName, status);

        if (null != list && !list.isEmpty())
        {
            for (int i = 0; i < list.size(); i++)
            {
                list.get(i).onUploadRequest(status, imageUploadRequest.id(), imageUploadRequest);
            }
        }

        switch (status)
        {
            case Status.NONE:
            case Status.UPLOADING:
                break;
            // Any status other than NONE or UPLOADING ends the request. Its slot is freed and the
            // first request in mSeq not yet started is asked to upload, counted only if upload()
            // returns true.
            default:
                mKeyMapping.remove(imageUploadRequest.id());
                mSeq.remove(imageUploadRequest);
                mRunning.remove(imageUploadRequest);
                mCurrentRequestCount--;
                if (!mSeq.isEmpty())
                {
                    ImageUploadRequest imageUploadRequest1 = null;

                    for (ImageUploadRequest waiting : mSeq)
                    {
                        if (!mRunning.contains(waiting))
                        {
                            imageUploadRequest1 = waiting;
                            break;
                        }
                    }

                    if (null != imageUploadRequest1)
                    {
                        // If upload() returns false, the request stays in mSeq without running and
                        // is looked at again only when another request finishes. For example, with
                        // three running and two waiting, a failure drops the count to 2 and the
                        // earlier waiting one starts, bringing it back to 3.
                        if (imageUploadRequest1.upload(this))
                        {
                            mIdStatusMapping.put(imageUploadRequest1.id(), Status.UPLOADING);
                            mRunning.add(imageUploadRequest1);
                            mCurrentRequestCount++;
                        }
                    }
                }
        }
    }

    /**
     * Only forwards to the id's callbacks; progress is not stored, and with no observers it is
     * lost.
     */
    @Override
    public void postProgress(String imageName, int progress)
    {
        List<ImageUploadRequest.ImageUploadCallback> list = mIdMapping.get(imageName);

        if (null == list || list.isEmpty()) return;

        for (int i = 0; i < list.size(); i++)
        {
            list.get(i).postProgress(imageName, progress);
        }
    }

    public void request(ImageUploadRequest imageUploadRequest)
    {
        String key = imageUploadRequest.id();

        // An id already accepted is not queued again; callers only get a notification of its
        // state, NONE while it still waits and UPLOADING otherwise.
        if (mKeyMapping.contains(key))
        {
            boolean waiting = false;

            for (ImageUploadRequest queued : mSeq)
            {
                // The loop keeps scanning after a match; any waiting entry with this id makes the
                // answer NONE.
                if (Objects.equals(key, queued.id()) && !mRunning.contains(queued)) waiting = true;
            }

            onUploadRequest(waiting ? Status.NONE : Status.UPLOADING, imageUploadRequest.id(), imageUploadRequest);
        }
        else
        {
            mKeyMapping.add(key);
            mSeq.add(imageUploadRequest);

            // When three are already counted, a fourth request is only stored with status NONE and
            // starts later from onUploadRequest.
            if (mCurrentRequestCount < MAX_VALUE)
            {
                // If upload() returns false, the id stays accepted and queued with no status set,
                // so a repeat request for it is answered NONE.
                if (imageUploadRequest.upload(this))
                {
                    mIdStatusMapping.put(key, Status.UPLOADING);
                    mRunning.add(imageUploadRequest);
                    mCurrentRequestCount++;
                }
            }
            else
            {
                mIdStatusMapping.put(key, Status.NONE);
            }
        }
    }

    /**
     * Ids never seen, or whose entry was dropped, report NONE.
     */
    public @Status String status(String id)
    {
        String status = mIdStatusMapping.get(id);
        return null == status ? Status.NONE : status;
    }

    /**
     * Removal runs at once on the calling thread. A null callback is ignored.
     */
    public PoiBankFileUploadApi unobserve(final String id, final ImageUploadRequest.ImageUploadCallback imageUploadCallback)
    {
        if (null != imageUploadCallback)
        {
            doUnobserve(id, imageUploadCallback);
        }

        return this;
    }

    /**
     * Overwrites the stored status only: no callback is told and the queue is not touched.
     */
    public PoiBankFileUploadApi update(String id, String status)
    {
        mIdStatusMapping.put(id, status);
        return this;
    }
}
