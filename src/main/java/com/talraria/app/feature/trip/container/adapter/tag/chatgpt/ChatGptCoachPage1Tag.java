/*
 * First page of the ChatGPT coaching guide: it hands every constructor argument unchanged to
 * VisionCoachPageTag and adds no binding logic of its own.
 */
package com.talraria.app.feature.trip.container.adapter.tag.chatgpt;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.feature.trip.vision.tag.VisionCoachPageTag;

/**
 * ChatGPT 教學引導：第一頁。
 *
 * @see VisionCoachPageTag
 * @see ChatGptCoachPage2Tag 第二頁。
 */
public class ChatGptCoachPage1Tag extends VisionCoachPageTag {

    public ChatGptCoachPage1Tag(Context context, int typeLayout, int value, int pos, ViewGroup parent) {
        super(context, typeLayout, value, pos, parent);
    }

    /**
     * Empty, so the position and data passed on each bind are ignored.
     */
    @Override
    public final void updateView(int position, Object data) {

    }
}
