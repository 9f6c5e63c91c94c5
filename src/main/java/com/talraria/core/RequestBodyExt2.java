/*
 * Backs an upload body with a temporary image file. The constructor decodes, rotates and shrinks
 * the image through RequestBodyExt.resizeBitmap and writes it to a file under the app's files
 * directory in the chosen format. writeTo streams that file in chunks of up to 1024 bytes with
 * progress callbacks and deletes it on success. contentLength() is the file length, or 0 when no
 * file was made.
 */
package com.talraria.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.talraria.app.feature.journals.picker.ImageExt;

import okio.Okio;
import okio.Source;
import okio.Buffer;
import okio.BufferedSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyExt2 extends RequestBody
{
    private MediaType mediaType;
    private ImageExt mImageLink;
    private Context mContext;
    /**
     * Null when there is no image or the decode or file write failed; writeTo then writes nothing.
     */
    private File mTempFile;
    private HttpRequest.OnHttpRequestProgressListener onHttpRequestProgressListener;
    /**
     * Changing this after construction does not redo the file, which is already written.
     */
    private Bitmap.CompressFormat mCompressFormat;

    public RequestBodyExt2(Context context, MediaType mediaType, ImageExt imageLink, HttpRequest.OnHttpRequestProgressListener onHttpRequestProgressListener)
    {
        // A max length of 0 picks the default path: longer side capped at 1920, JPEG output.
        this(context, mediaType, imageLink, 0, onHttpRequestProgressListener, Bitmap.CompressFormat.JPEG);
    }

    public RequestBodyExt2(Context context, MediaType mediaType, ImageExt imageLink, int originalMaxlength, HttpRequest.OnHttpRequestProgressListener onHttpRequestProgressListener, Bitmap.CompressFormat compressFormat)
    {
        mContext = context;
        this.mediaType = mediaType;
        mImageLink = imageLink;
        this.onHttpRequestProgressListener = onHttpRequestProgressListener;
        mCompressFormat = compressFormat;

        if (null != mImageLink)
        {
            // 1920 long side of bitmap
           mTempFile = originalMaxlength > 0 ? resizeZipBitmap(mContext, mImageLink, originalMaxlength, null, mCompressFormat) : resizeBitmap(mContext, mImageLink, mCompressFormat);
        }
    }

    public static final File resizeBitmap(Context context, ImageExt imageLink, Bitmap.CompressFormat compressFormat)
    {
        return resizeZipBitmap(context, imageLink, 1920, null, compressFormat);
    }

    public static final File resizeZipBitmap(Context context, ImageExt imageLink, int originalMaxlength, File outFile, Bitmap.CompressFormat compressFormat)
    {
        return resizeBitmap(context, imageLink.getSortKey(), originalMaxlength, outFile, compressFormat);
    }

    /**
     * Writes into outFile, or a new temp_ file when it is null. Returns null when decoding gives
     * no bitmap or an IOException occurs.
     */
    public static File resizeBitmap(Context context, Object imagePath, int originalMaxlength, File outFile, Bitmap.CompressFormat compressFormat)
    {
        File ret = null;
        Bitmap bitmap = PoiBankFileUploadApi.RequestBodyExt.resizeBitmap(context, imagePath, originalMaxlength);

        if (null != bitmap)
        {
            try
            {
                String suffix = ".jpg";

                // Formats other than JPEG and PNG keep the .jpg suffix while still being
                // compressed in their own format.
                switch (compressFormat)
                {
                    case JPEG:
                        suffix = ".jpg";
                        break;
                    case PNG:
                        suffix = ".png";
                        break;
                }

                if (outFile == null)
                {
                    // Created in getFilesDir(), so the file stays until deleted, as writeTo does
                    // after sending.
                    outFile = File.createTempFile("temp_", suffix, context.getFilesDir());
                }
                // a failed write returns null
                flushImage(compressFormat, outFile, bitmap);
                ret = outFile;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Compresses at quality 100, then recycles the bitmap, so the caller must not use it
     * afterwards. The stream is closed in finally even if compress throws, and in that case the
     * bitmap is not recycled.
     */
    public static File flushImage(Bitmap.CompressFormat compressFormat, File tempFile, Bitmap bitmap) throws IOException
    {
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        try
        {
            bitmap.compress(compressFormat, 100, fileOutputStream);
            fileOutputStream.flush();

            bitmap.recycle();
        }
        finally
        {
            fileOutputStream.close();
        }
        // todo  check file length

        return tempFile;
    }

    public File tempFile()
    {
        return mTempFile;
    }

    public RequestBodyExt2 setCompressFormat(Bitmap.CompressFormat compressFormat)
    {
        mCompressFormat = compressFormat;
        return this;
    }

    @Override
    public long contentLength()
    {
        return null == mTempFile ? 0 : mTempFile.length();
    }

    @Override
    public MediaType contentType()
    {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        if (null == mTempFile)
        {
            return;
        }

        Source source = null;

        try
        {
            mTempFile.getPath();

            source = Okio.source(mTempFile);
            final int SEGMENT_SIZE = 1024;
            Buffer sinkBuffer = new Buffer();
            // total is fixed before the loop, and remaining counts down from it to 0 after the
            // last chunk.
            long total = contentLength();
            long remaining =  total;

            for (long readCount; (readCount = source.read(sinkBuffer, SEGMENT_SIZE)) != -1; )
            {
                sink.write(sinkBuffer, readCount);

                remaining -= readCount;
                if (null != onHttpRequestProgressListener)
                {
                    onHttpRequestProgressListener.onUploadFileProgress(total, remaining, readCount);
                }
            }
            sink.flush();
        }
        finally
        {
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

        // Reached only after a normal return, so the file stays on disk when the write throws.
        mTempFile.delete();
    }
}
