package com.talraria.app.feature.onboarding.adapter;

import android.view.View;

import com.talraria.app.core.Tag_ViewBinding;

public class OnBoardingDefaultTag_ViewBinding extends Tag_ViewBinding {
    @Deprecated
    public OnBoardingDefaultTag_ViewBinding(OnBoardingDefaultTag target, View source) {
        // Binds no views; only hands the source view's context to the base binding.
        super(target, source.getContext());

    }
}
