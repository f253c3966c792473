package com.km.hoardingframes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=StartApp [-Dphoto=picture].
 * The launcher opens; given a photo, the launcher picks it and the editor opens on it. Each screen
 * is written to target/screens/ as a PNG and the words it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        Host.install();
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        show(start, "launcher");
        String photo = System.getProperty("photo");
        if (photo != null) {
            show(Robolectric.buildActivity(EditScreen.class, Host.pick(start, new File(photo).getAbsolutePath()))
                    .setup().get(), "editor");
        }
    }

    static void show(Activity activity, String name) throws IOException {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        View root = activity.getWindow().getDecorView();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Host.render(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder words = new StringBuilder();
        collect(root, words);
        System.out.println(activity.getClass().getSimpleName() + " shown in " + file + ":" + words);
    }

    private static void collect(View view, StringBuilder words) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            words.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), words);
        }
    }
}
