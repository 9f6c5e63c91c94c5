// Stand-in for the JitPack library com.github.nguyenhoanglam:ImagePicker (ui.camera.CameraActivty,
// the library's own spelling; the camera screen), which no registry here serves. It takes no
// picture: it returns, as the shots taken, the images handed to it (the Intent's
// ImagePickerImages extra, else the Config's selected images), or cancels when there are none.
package com.nguyenhoanglam.imagepicker.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nguyenhoanglam.imagepicker.model.Config;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class CameraActivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<Image> images = intent.getParcelableArrayListExtra(Config.EXTRA_IMAGES);
        if (images == null) {
            Config config = intent.getParcelableExtra(Config.EXTRA_CONFIG);
            images = config == null ? null : config.getSelectedImages();
        }
        if (images == null || images.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(Config.EXTRA_IMAGES, images);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }
}
