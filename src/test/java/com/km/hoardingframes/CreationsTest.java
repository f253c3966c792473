/*
 * Robolectric tests of the My Creations list, the picture viewer it opens and the frame chooser.
 * save() runs the editor's Save on a single-colour photo, takes the file whose name sorts last in
 * the save folder and backdates it, so the list's order and dates come from the set times. The
 * list is opened the way the launcher opens it, by clicking on the start screen and building the
 * activity from the started intent.
 */
package com.km.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.hoardingframes.adapter.ImageDisplayScreen;
import com.km.hoardingframes.framework.SaveTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /** My Creations, opened from the launcher. */
    ActivityController<ImageListActivity> openCreations() {
        // Building the list from the intent that StartScreen started gives it the same extras as
        // the app would.
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        Host.click(start, "My Creations");
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(ImageListActivity.class, intent).setup();
    }

    /** A creation saved by the editor, its time set to modified. */
    File save(int color, long modified) throws Exception {
        EditScreen screen = Host.openEditor(Host.writePhoto("photo.png", 300, 200, color));
        // The wait comes before each Save; the test relies on each later save having a name that
        // sorts after the earlier ones.
        Host.wait(1000);
        Host.click(screen, "Save");
        File saved = null;
        for (File file : new File(SaveTask.getFolderPath(screen)).listFiles()) {
            // Keeps the file whose name compares greatest, so save() returns the file just written
            // only if names sort in save order.
            if (saved == null || file.getName().compareTo(saved.getName()) > 0) {
                saved = file;
            }
        }
        // setLastModified returns false when the time is not applied; the assertion makes sure the
        // date checks use the time set here.
        assertTrue(saved.setLastModified(modified));
        return saved;
    }

    @Test
    public void listsSavedPngsNewestFirstWithTheirDatesAndOpensOne() throws Exception {
        long now = System.currentTimeMillis();
        // The older creation is set 3,600,000 ms, one hour, back.
        File older = save(Color.BLUE, now - 3600000);
        File newer = save(Color.GREEN, now);
        // A non-PNG file in the same folder must not be listed, so the count stays at 2.
        assertTrue(new File(older.getParentFile(), "notes.txt").createNewFile());

        ActivityController<ImageListActivity> controller = openCreations();
        ImageListActivity list = controller.get();
        GridView grid = list.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Each cell's label is the file's modification time in this pattern, with the newest
        // first.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd hh:mm aaa");
        File[] expected = {newer, older};
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(format.format(new Date(expected[i].lastModified())),
                    ((TextView) cell.findViewById(R.id.textView_creation)).getText().toString());
            assertTrue(((ImageView) cell.findViewById(R.id.imageView_creation)).getDrawable() != null);
        }

        // Clicking cell 0 must start the viewer with the newer file's path in the "imgPath" extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent shown = shadowOf(list).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), shown.getStringExtra("imgPath"));
        ImageDisplayScreen display = Robolectric.buildActivity(ImageDisplayScreen.class, shown).setup().get();
        // The viewer's picture is taken as the first child of the content view; its centre pixel
        // must be green, the colour of the newer save.
        ImageView picture = (ImageView) ((ViewGroup) display.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(Color.GREEN, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        // Back on the list while its task lists a newer PNG: a tap still opens the item shown.
        assertTrue(new File(older.getParentFile(), "newest.png").createNewFile());
        // Background tasks are queued instead of run, so the reload started by pause and resume
        // can be run by hand.
        List<Runnable> background = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller.pause().resume();
        // The first queued runnable is the reload from resume, which now sees newest.png; the
        // click after it must still open the newer file.
        background.get(0).run();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(newer.getAbsolutePath(), shadowOf(list).getNextStartedActivity().getStringExtra("imgPath"));
    }

    @Test
    public void withNothingSavedTheWarningShowsAndTheListCloses() {
        ImageListActivity list = openCreations().get();
        // With no saved files, the warning shows and the activity is already finishing.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textWarn).getVisibility());
        assertTrue(list.isFinishing());
    }

    @Test
    public void frameChooserShowsNinePreviewsAndBackChoosesNothing() {
        GridViewActivity chooser = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        GridView grid = chooser.findViewById(R.id.gridView);
        int[] colors = {0xFFC62828, 0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00, 0xFF6A1B9A, 0xFF00838F, 0xFF4E342E, 0xFFAD1457, 0xFF37474F};
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            // Each preview is measured and laid out at exactly 150×100 so that it renders. Its
            // centre pixel at (75, 50) must match the colour at the same index.
            View preview = grid.getAdapter().getView(i, null, grid);
            preview.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            preview.layout(0, 0, 150, 100);
            assertEquals(colors[i], Host.render(preview).getPixel(75, 50));
        }
        // Back without a choice must return RESULT_CANCELED.
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }
}
