/*
 * Receives a decoded bitmap from an icon fetcher and passes it, together with both held direction
 * views, to DirectionView.applyBitmapDrawable; the blur-hash string itself is not used.
 */
package com.talraria.app.view;

import android.graphics.Bitmap;

import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.view.fresco.SVGIconDataFetcher;

public final class DirectionBlurHashCallback implements FBIconDataFetcher.GetBlurHashCallback, SVGIconDataFetcher.GetByteCallback
{
    public final DirectionView directionView
            ,secondDirectionView;

    public DirectionBlurHashCallback(DirectionView view, DirectionView secondDirectionView)
    {
        directionView = view;
        this.secondDirectionView = secondDirectionView;
    }

    @Override
    public void onBlurHashReady(String blurHash, Bitmap bitmap)
    {
        DirectionView.applyBitmapDrawable(directionView, secondDirectionView, bitmap);
    }
}
