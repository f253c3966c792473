/*
 * Checks the launcher through Host: a picked photo starts the editor with the file's path in the
 * galleryImage extra, and a cancelled pick starts nothing. Host.install runs before each test so
 * the media Uri resolves and AsyncTask work runs inline.
 */
package com.km.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @Test
    public void pickedPhotoOpensEditorWithItsPathAndCancelOpensNothing() throws Exception {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        String path = Host.writePhoto("picked.png", 40, 30, Color.BLUE);

        Intent editor = Host.pick(start, path);
        assertEquals(EditScreen.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("galleryImage"));

        assertNull(Host.pick(start, null));
    }
}
