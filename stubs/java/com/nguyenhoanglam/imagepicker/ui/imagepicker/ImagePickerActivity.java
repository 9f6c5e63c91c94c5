// Stand-in for the JitPack library com.github.nguyenhoanglam:ImagePicker
// (ui.imagepicker.ImagePickerActivity, the gallery picker screen), which no registry here serves.
// It shows no gallery: it returns, as the picked images, the images handed to it (the Intent's
// ImagePickerImages extra, else the Config's selected images), or cancels when there are none.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Image> images = handedImages(getIntent());
        if (images.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(Config.EXTRA_IMAGES, images);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    static ArrayList<Image> handedImages(Intent intent) {
        ArrayList<Image> images = intent == null ? null : intent.getParcelableArrayListExtra(Config.EXTRA_IMAGES);
        if (images == null && intent != null) {
            Config config = intent.getParcelableExtra(Config.EXTRA_CONFIG);
            images = config == null ? null : config.getSelectedImages();
        }
        return images == null ? new ArrayList<>() : images;
    }
}
