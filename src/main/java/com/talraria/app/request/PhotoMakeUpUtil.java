/*
 * Wraps each Photo from the callback's data in an ImageExt, stores the new list back on the same
 * callback, and returns that callback as a plain Object so the caller can cast and reuse it.
 */
package com.talraria.app.request;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoMakeUpUtil
{
    public static Object prepareImageExts(PhotoMakeUpCallback callback)
    {
        List<Photo> data = callback.data();

        // When data is null or empty, setImageExts is never called, so the callback keeps whatever
        // image list it already held.
        if(null != data && !data.isEmpty())
        {
            ArrayList<ImageExt> imageExts = new ArrayList<>();

            for (int i = 0; i < data.size(); i++)
            { imageExts.add(new ImageExt(data.get(i))); }

            callback.setImageExts(imageExts);
        }
        return callback;
    }
}
