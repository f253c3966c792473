/*
 * Robolectric tests of the editor screen. They cover fitting the photo into the frame's area,
 * changing the frame, the add button on an empty area, moving, pinching and turning the photo,
 * drawing with undo and redo, saving, and the order in which back closes things. area() works out
 * the current frame's first photo rect in view pixels, and assertFitted checks that a box is
 * fitted inside it with its aspect kept. Colours are checked on pixels of the rendered view.
 */
package com.km.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.km.hoardingframes.framework.SaveTask;
import com.km.hoardingframes.textoverimageview.DrawView;
import com.km.hoardingframes.utils.PreferenceUtil;
import com.km.hoardingframes.utils.TouchObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
    /**
     * The pixel colours that frame 1's border, the frame at chooser index 3 and the add button
     * must show.
     */
    static final int FRAME_1 = 0xFFC62828;
    static final int FRAME_4 = 0xFFEF6C00;
    static final int ADD_BUTTON = 0xFF43A047;

    EditScreen screen;
    DrawView view;

    @Before
    public void setUp() {
        Host.install();
    }

    void open(String path) {
        screen = Host.openEditor(path);
        view = screen.findViewById(R.id.drawView);
    }

    void openWithPhoto() throws Exception {
        open(Host.writePhoto("photo.png", 400, 300, Color.YELLOW));
    }

    void openWithBadFile() throws Exception {
        // A file holding text fails to decode, so the editor opens with its photo area empty.
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.png");
        try (FileWriter out = new FileWriter(bad)) {
            out.write("not a picture");
        }
        open(bad.getPath());
    }

    /** The current frame's photo area scaled to dest, as the screen computes it. */
    RectF area() {
        // The frame's first rect is in base-image pixels. It is scaled by dest width over base
        // width and moved by dest's top-left corner. For example, with a ratio of 0.5, a left edge
        // of 100 becomes dest.left + 50.
        Rect rect = EditScreen.frameInfo.getRects().get(0);
        float ratio = (float) view.dest.width() / EditScreen.frameInfo.getBaseWidth();
        RectF area = new RectF(rect.left * ratio, rect.top * ratio, rect.right * ratio, rect.bottom * ratio);
        area.offset(view.dest.left, view.dest.top);
        return area;
    }

    int pixel(float x, float y) {
        return Host.render(view).getPixel((int) x, (int) y);
    }

    /**
     * The inner box must lie within the outer one, allowing 1 px on each side, and must fill the
     * outer one's width or its height to within 2 px, as an aspect-kept fit does.
     */
    static void assertFitted(RectF outer, RectF inner) {
        assertTrue(inner.left >= outer.left - 1 && inner.right <= outer.right + 1);
        assertTrue(inner.top >= outer.top - 1 && inner.bottom <= outer.bottom + 1);
        assertTrue(inner.width() >= outer.width() - 2 || inner.height() >= outer.height() - 2);
    }

    @Test
    public void opensFrameOneWithThePhotoFittedInItsArea() throws Exception {
        openWithPhoto();
        // dest keeps an 854:480 aspect, within 0.02, and fills either the view's width or its
        // height less 16 px.
        assertEquals(854 / 480f, view.dest.width() / (float) view.dest.height(), 0.02);
        assertTrue(view.dest.width() == view.getWidth() - 16 || view.dest.height() == view.getHeight() - 16);
        RectF area = area();
        assertFitted(area, view.getImages().get(0).getBounds());
        assertEquals(Color.YELLOW, pixel(area.centerX(), area.centerY()));
        // Two pixels inside dest's top-left corner lie on the frame's border.
        assertEquals(FRAME_1, pixel(view.dest.left + 2, view.dest.top + 2));
    }

    @Test
    public void photoLoadedBeforeTheViewIsLaidOutIsPlacedOnceItIs() throws Exception {
        String path = Host.writePhoto("photo.png", 400, 300, Color.YELLOW);
        Intent intent = Host.pick(Robolectric.buildActivity(StartScreen.class).setup().get(), path);
        // Only create() runs, then posted work is idled, so the photo is loaded before any layout.
        // It must not be placed until start, resume and visible lay the view out.
        ActivityController<EditScreen> controller = Robolectric.buildActivity(EditScreen.class, intent).create();
        Host.idle();
        view = controller.get().findViewById(R.id.drawView);
        assertEquals(0, view.getImages().size());
        controller.start().resume().visible();
        assertEquals(1, view.getImages().size());
        assertFitted(area(), view.getImages().get(0).getBounds());
    }

    @Test
    public void chosenFrameBecomesTheBackgroundAndTakesThePhoto() throws Exception {
        openWithPhoto();
        Host.click(screen, "Edit");
        Host.click(screen, "Add Frame");
        Intent request = shadowOf(screen).getNextStartedActivity();
        GridViewActivity chooser = Robolectric.buildActivity(GridViewActivity.class, request).setup().get();
        GridView grid = chooser.findViewById(R.id.gridView);
        // Picking cell 3 must set frame5 as the frame. The chooser's result is passed back by hand
        // with receiveResult, and idling then lets the screen place the photo again.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        shadowOf(screen).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Host.idle();

        assertEquals(R.drawable.frame5, EditScreen.frameInfo.getFrameResourceId());
        assertEquals(FRAME_4, pixel(view.dest.left + 2, view.dest.top + 2));
        assertEquals(1, view.getImages().size());
        assertFitted(area(), view.getImages().get(0).getBounds());
    }

    @Test
    public void emptyAreaShowsAddButtonWhichFillsItFromTheGallery() throws Exception {
        openWithBadFile();
        // The undecodable file shows the load error toast, and the empty area shows the add
        // button.
        assertEquals(screen.getString(R.string.image_cannot_loaded), ShadowToast.getTextOfLatestToast());
        RectF area = area();
        int button = pixel(area.centerX(), area.centerY());
        for (int shift = 0; shift < 32; shift += 8) {
            // The check goes byte by byte, with shifts of 0, 8, 16 and 24, allowing 8 per channel;
            // >>> binds tighter than &. For example, 0xFF43A047 >>> 8 & 0xFF gives 0xA0.
            assertEquals(ADD_BUTTON >>> shift & 0xFF, button >>> shift & 0xFF, 8);
        }

        // A tap in the empty area asks the gallery for a picture.
        Host.tap(view, area.centerX(), area.centerY());
        // The gallery's picture is placed on the UI thread, not by the background task.
        List<Integer> imagesAfterBackground = new ArrayList<Integer>();
        // Each background task runs and then records the image count; a list of [0] shows that no
        // picture was placed while the task ran.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            task.run();
            imagesAfterBackground.add(view.getImages().size());
        });
        Host.answerGallery(screen, Host.writePhoto("other.png", 300, 300, Color.CYAN));
        assertEquals(Arrays.asList(0), imagesAfterBackground);
        assertFitted(area, view.getImages().get(0).getBounds());
        assertEquals(Color.CYAN, pixel(area.centerX(), area.centerY()));
    }

    @Test
    public void photoMovesPinchesAndTurnsAndStaysCutToItsArea() throws Exception {
        openWithPhoto();
        TouchObject photo = view.getImages().get(0);
        RectF start = photo.getBounds();
        float x = start.centerX();
        float y = start.centerY();

        // A one-finger drag from the centre moves the photo by exactly (30, 10).
        Host.drag(view, x, y, x + 30, y + 10);
        assertEquals(x + 30, photo.getBounds().centerX(), 0.1);
        assertEquals(y + 10, photo.getBounds().centerY(), 0.1);
        x += 30;
        y += 10;

        // The fingers go from 20 px apart to 40 px apart, so the scale doubles and so does the
        // width.
        Host.twoFingers(view, new float[] {x - 10, y, x + 10, y}, new float[] {x - 20, y, x + 20, y});
        assertEquals(2 * start.width(), photo.getBounds().width(), 0.1);

        // A point 0.45 of the width to the right is inside, since half the width is 0.5. For a
        // 400×300 photo, half the height is 0.375 of the width, so after a 90° turn that point
        // falls outside and the point below falls inside.
        float reach = photo.getBounds().width() * 0.45f;
        assertTrue(photo.contains(x + reach, y));
        // The fingers go from a vertical pair to a horizontal pair, both 20 px apart, which turns
        // the photo by 90° with no change of scale.
        Host.twoFingers(view, new float[] {x, y - 10, x, y + 10}, new float[] {x + 10, y, x - 10, y});
        assertFalse(photo.contains(x + reach, y));
        assertTrue(photo.contains(x, y + reach));

        RectF area = area();
        // After the turn the photo passes the area's right edge, but it is cut there: 2 px inside
        // shows the photo and 2 px outside shows the frame.
        assertEquals(Color.YELLOW, pixel(area.right - 2, area.centerY()));
        assertEquals(FRAME_1, pixel(area.right + 2, area.centerY()));
    }

    @Test
    public void drawsLinesInTheChosenColourAndBrushWithUndoAndRedo() throws Exception {
        openWithPhoto();
        Host.click(screen, "Edit");
        Host.click(screen, "Draw");
        Host.click(screen, "Brush");
        View seekBar = screen.findViewById(R.id.seekbar_brushsize_draw);
        // A down and an up at the bar's middle must set the brush size to about 25, within 2.
        Host.touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        Host.touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        assertEquals(25, PreferenceUtil.getBrushSize(screen), 2);

        Host.click(screen, "Colour");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch on the hue bar at two thirds of its height, then at the top-right corner of the
        // saturation-brightness box, picks a colour. The test checks only that the colour is
        // neither white nor the frame's colour.
        Host.touch(hue, MotionEvent.ACTION_DOWN, hue.getWidth() / 2f, hue.getHeight() * 2 / 3f);
        View saturation = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        Host.touch(saturation, MotionEvent.ACTION_DOWN, saturation.getWidth() - 1, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();

        // The line runs 12 px below dest's top, from x 40 to x 280. With a brush of about 25, a
        // half-width near 12.5 puts y+10 inside the stroke and y+16 outside it.
        int y = view.dest.top + 12;
        Host.drag(view, 40, y, 280, y);
        int color = pixel(160, y);
        assertNotEquals(Color.WHITE, color);
        assertNotEquals(FRAME_1, color);
        assertEquals(color, pixel(160, y + 10));
        assertNotEquals(color, pixel(160, y + 16));

        // Undo brings the frame's pixel back, and Redo restores the stroke.
        Host.click(screen, "Undo");
        assertEquals(FRAME_1, pixel(160, y));
        Host.click(screen, "Redo");
        assertEquals(color, pixel(160, y));

        Host.click(screen, "Done");
        assertEquals(View.GONE, screen.findViewById(R.id.drawbar).getVisibility());
        // After Done closes the draw bar, a drag at y 230 moves the photo again instead of
        // drawing.
        float x = view.getImages().get(0).getBounds().centerX();
        Host.drag(view, x, 230, x + 20, 230);
        assertEquals(x + 20, view.getImages().get(0).getBounds().centerX(), 0.1);
    }

    @Test
    public void savesTheFrameCroppedAsPngOnlyWhenItsAreaIsFilled() throws Exception {
        openWithBadFile();
        // With the area empty, Save is refused with a toast and the save folder is not even
        // created.
        Host.click(screen, "Save");
        assertEquals(screen.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
        File folder = new File(SaveTask.getFolderPath(screen));
        assertFalse(folder.exists());

        openWithPhoto();
        Host.click(screen, "Save");
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // One save gives exactly one PNG, of dest's size.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(view.dest.width(), png.getWidth());
        assertEquals(view.dest.height(), png.getHeight());
        RectF area = area();
        assertEquals(FRAME_1, png.getPixel(1, 1));
        // Subtracting dest's left and top turns view coordinates into PNG coordinates, so the
        // area's centre shows the photo.
        assertEquals(Color.YELLOW, png.getPixel((int) area.centerX() - view.dest.left, (int) area.centerY() - view.dest.top));
    }

    @Test
    public void backClosesTextOptionsThenDrawBarThenTheScreen() throws Exception {
        openWithPhoto();
        Host.click(screen, "Edit");
        Host.click(screen, "Add Text");
        // The first back closes the text options. After Draw, the second back closes the draw bar
        // and shows the bottom bar. Only the third back finishes the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_text_options).getVisibility());
        Host.click(screen, "Draw");
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.drawbar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottombar).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
