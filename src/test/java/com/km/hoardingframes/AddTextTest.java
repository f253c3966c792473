/*
 * Robolectric tests of the editor's text panel. Each test opens the editor on a 400×300 yellow
 * photo and clicks Edit, then Add Text, before it drives the text field, the font row and the
 * colour row. Added texts are read back from DrawView's objects by their type. assertPlaced checks
 * the stored words, font and colour, checks the width against a text built at 80 px, and checks
 * that ink of that colour shows on the rendered view.
 */
package com.km.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.km.hoardingframes.textoverimageview.DrawView;
import com.km.hoardingframes.utils.PreferenceUtil;
import com.km.hoardingframes.utils.TextObject;
import com.km.hoardingframes.utils.TouchObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The xhdpi qualifier gives a density of 2, so a size of 40dp becomes 80 px, which assertPlaced
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AddTextTest {
    EditScreen screen;
    DrawView view;
    EditText field;
    ViewGroup fonts;
    ViewGroup colors;

    @Before
    public void setUp() throws Exception {
        // Helper setup runs first, before the editor opens on the written photo.
        Host.install();
        screen = Host.openEditor(Host.writePhoto("photo.png", 400, 300, Color.YELLOW));
        view = screen.findViewById(R.id.drawView);
        Host.click(screen, "Edit");
        Host.click(screen, "Add Text");
        // The panel's views are looked up only after Add Text was clicked, so every test starts
        // with the panel open.
        field = screen.findViewById(R.id.editText_add_text);
        fonts = screen.findViewById(R.id.linearLayout_fonts);
        colors = screen.findViewById(R.id.linearLayout_colors);
    }

    /**
     * Keeps the TextObjects from the view's list in their order, dropping the photo, so index 0 is
     * the first text added.
     */
    List<TextObject> texts() {
        List<TextObject> texts = new ArrayList<TextObject>();
        for (TouchObject object : view.getImages()) {
            if (object instanceof TextObject) {
                texts.add((TextObject) object);
            }
        }
        return texts;
    }

    /** The text as the screen places it: the size it was given is 40dp. */
    void assertPlaced(TextObject text, String words, String font, int color) {
        assertEquals(words, text.getCurrentText());
        assertEquals(font, text.getFont());
        assertEquals(color, text.getColor());
        // A fresh text at 80 px, with a null typeface and paint, takes its font from the asset.
        // TouchObject.place gives every text scale 1, so both widths are measureText plus padding,
        // and they must agree within half a pixel.
        TextObject at40dp = new TextObject(words, font, 80, color, null, screen.getResources(), null, screen);
        assertEquals(at40dp.getBounds().width(), text.getBounds().width(), 0.5);
        Bitmap shot = Host.render(view);
        RectF bounds = text.getBounds();
        int inked = 0;
        // The row through the bounds' centre crosses the glyphs, because draw centres the text on
        // ascent plus descent. One pixel in the exact colour is enough to show the text was drawn.
        for (int x = (int) bounds.left; x < bounds.right; x++) {
            inked += shot.getPixel(x, (int) bounds.centerY()) == color ? 1 : 0;
        }
        assertTrue(inked > 0);
    }

    @Test
    public void panelOffersEightFontsAndFourteenSwatchesOfTheirColour() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_text_options).getVisibility());
        assertEquals(8, fonts.getChildCount());
        List<Typeface> typefaces = new ArrayList<Typeface>();
        // Each preview's typeface is checked against all those before it by identity, so for 8
        // fonts that makes 28 pairs, and all of them must differ.
        for (int i = 0; i < 8; i++) {
            TextView preview = fonts.getChildAt(i).findViewById(R.id.textView_text_style);
            assertEquals("Abc", preview.getText().toString());
            for (Typeface other : typefaces) {
                assertNotSame(other, preview.getTypeface());
            }
            typefaces.add(preview.getTypeface());
        }
        assertEquals(14, colors.getChildCount());
        for (int i = 0; i < 14; i++) {
            ImageView swatch = colors.getChildAt(i).findViewById(R.id.imageView_color_style);
            // A click on each swatch must set the field's text colour to the swatch bitmap's pixel
            // at (1,1).
            colors.getChildAt(i).performClick();
            Bitmap shown = ((BitmapDrawable) swatch.getDrawable()).getBitmap();
            assertEquals(shown.getPixel(1, 1), field.getCurrentTextColor());
        }
    }

    @Test
    public void twoTextsAppearInTheirFontsAndColoursAndMove() {
        // The first text uses font 1 and swatch 1; assertPlaced later expects the font
        // "fonts/Chunkfive.otf" and the colour 0xFF00CCFF for it.
        field.setText("Hello");
        fonts.getChildAt(1).performClick();
        colors.getChildAt(1).performClick();
        Host.click(screen, "Done");
        // Done closes the panel and brings back the bottom bar, which must show before Add Text
        // can be clicked again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottombar).getVisibility());

        Host.click(screen, "Add Text");
        field.setText("World");
        fonts.getChildAt(7).performClick();
        Host.click(screen, "Colour");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Takes the parent of the first SeekBar in the dialog and sets its children 1 to 3 to 200,
        // 10 and 30. The expected Color.rgb(200, 10, 30) shows that these three children are read
        // as red, green and blue.
        ViewGroup sliders = (ViewGroup) ((SeekBar) findSeekBar(picker.getWindow().getDecorView())).getParent();
        int[] rgb = {200, 10, 30};
        for (int i = 0; i < 3; i++) {
            ((SeekBar) sliders.getChildAt(i + 1)).setProgress(rgb[i]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted after the OK click, so the stored colour can be read.
        Host.idle();
        int picked = Color.rgb(200, 10, 30);
        // The picked colour is stored under "color_2"; the default of 0 makes a missing key fail
        // the test.
        assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(screen).getInt("color_2", 0));
        Host.click(screen, "Done");

        List<TextObject> texts = texts();
        assertEquals(2, texts.size());
        assertPlaced(texts.get(0), "Hello", "fonts/Chunkfive.otf", 0xFF00CCFF);
        assertPlaced(texts.get(1), "World", "fonts/timesbd.ttf", picked);

        RectF before = texts.get(1).getBounds();
        // The drag starts at the text's centre, so the hit test finds it. Both centre coordinates
        // must move by exactly (-40, +60), within 0.1 px, with no change of scale.
        Host.drag(view, before.centerX(), before.centerY(), before.centerX() - 40, before.centerY() + 60);
        assertEquals(before.centerX() - 40, texts.get(1).getBounds().centerX(), 0.1);
        assertEquals(before.centerY() + 60, texts.get(1).getBounds().centerY(), 0.1);
    }

    /**
     * Searches depth first and returns the first SeekBar in child order, or null. The loop
     * condition also checks instanceof, so a leaf view that is not a SeekBar returns null at once.
     */
    private static View findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findSeekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void emptyTextIsRefusedAndCancelClosesThePanel() {
        // Done with an empty field shows the toast and adds no text, and Cancel then hides the
        // panel.
        Host.click(screen, "Done");
        assertEquals("Please Add Text.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, texts().size());
        Host.click(screen, "Cancel");
        assertEquals(View.GONE, screen.findViewById(R.id.layout_text_options).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottombar).getVisibility());
    }

    @Test
    public void doubleTapOnATextOffersToDeleteIt() {
        field.setText("One");
        Host.click(screen, "Done");
        Host.click(screen, "Add Text");
        field.setText("Two");
        Host.click(screen, "Done");
        RectF two = texts().get(1).getBounds();
        // Two taps 100 ms apart at the second text's centre count as a double tap on it and open
        // the options dialog.
        Host.tap(view, two.centerX(), two.centerY());
        Host.wait(100);
        Host.tap(view, two.centerX(), two.centerY());
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose your option", shadowOf(options).getTitle().toString());
        assertEquals("Delete", shadowOf(options).getItems()[0].toString());
        // Choosing Delete removes only the tapped text, so "One" remains, and the list holds 2
        // objects: the photo and that text.
        shadowOf(options).clickOnItem(0);

        assertEquals(1, texts().size());
        assertEquals("One", texts().get(0).getCurrentText());
        assertEquals(2, view.getImages().size());
    }

    @Test
    public void leavingTheEditorResetsTheStoredText() {
        field.setText("Kept");
        colors.getChildAt(2).performClick();
        Host.click(screen, "Done");
        // Done stores the typed text as the name setting.
        assertEquals("Kept", PreferenceUtil.getName(screen));

        // Destroying a second editor built from the same intent resets the stored name, colour and
        // both spinner positions to their defaults.
        ActivityController<EditScreen> other = Robolectric.buildActivity(EditScreen.class, screen.getIntent()).setup();
        other.destroy();
        assertEquals("Lumora", PreferenceUtil.getName(screen));
        assertEquals(Color.WHITE, PreferenceUtil.getFontColor(screen));
        // Reading the spinner keys with a default of -1 tells a stored 0 apart from a key that is
        // missing.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(screen).getInt("FontFaceSpinnerPosition", -1));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(screen).getInt("FontSizeSpinnerPosition", -1));
    }
}
