/*
 * Drives a FrameHandler directly, with no view, around a slot built from frame 1 in setUp, and
 * checks its layout, drawing and how touches become clicks, drags, pinches, turns and double taps.
 * Touches from Host.event go straight into onTouchEvent, and the listener only records each
 * callback's name in calls, in firing order. draw renders onto a 427 by 240 bitmap, the size of
 * the slot's target rect.
 */
package com.km.hoardingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.km.hoardingframes.framework.FrameHandler;
import com.km.hoardingframes.framework.FrameInfo;
import com.km.hoardingframes.framework.FrameObject;
import com.km.hoardingframes.framework.FramesAndCordinateManager;
import com.km.hoardingframes.framework.OnFrameClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameHandlerTest {
    final List<String> calls = new ArrayList<String>();
    final OnFrameClickListener listener = new OnFrameClickListener() {
        public void onFrameClick(FrameObject frame) {
            calls.add("click");
        }

        public void onFrameDoubleClick(FrameObject frame) {
            calls.add("double");
        }

        public void onFrameLongClickListener(FrameObject frame) {
            calls.add("long");
        }
    };
    final FrameHandler handler = new FrameHandler();
    FrameObject slot;

    /**
     * A solid single colour, so any pixel read back from a drawing shows which bitmap, if any,
     * landed there.
     */
    static Bitmap photo(int color) {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    /** Frame 1's slot laid out in half the frame's base size. */
    @Before
    public void setUp() {
        FrameInfo frame = FramesAndCordinateManager.loadFrames(RuntimeEnvironment.getApplication(), 1).get(0);
        // The gray bitmap given here does not count as an image: the last test shows isReadyToSave
        // stays false until setBitmapImage has been called on every slot.
        slot = new FrameObject(photo(Color.GRAY), 1, 1, 0, frame.getRects().get(0),
                new Rect(0, 0, frame.getBaseWidth(), frame.getBaseHeight()), new Rect(0, 0, 427, 240), listener);
        handler.addNewFrame(slot);
    }

    Bitmap draw() {
        Bitmap canvas = Bitmap.createBitmap(427, 240, Bitmap.Config.ARGB_8888);
        handler.draw(new Canvas(canvas));
        return canvas;
    }

    void touch(int action, float... xy) {
        handler.onTouchEvent(Host.event(action, xy));
    }

    void twoFingers(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Pointer index 1 in the action bits marks the second finger going down or up; the move
        // carries both fingers, so each call makes one pinch or turn.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
    }

    @Test
    public void slotIsLaidOutFromTheFrameAndDrawnInsideIt() {
        assertEquals(new Rect(95, 35, 349, 166), slot.getRectDest());
        Bitmap drawn = draw();
        // Gray inside the slot, and 0 (transparent) just left of its left edge 95 and just below
        // its bottom 166.
        assertEquals(Color.GRAY, drawn.getPixel(222, 100));
        assertEquals(0, drawn.getPixel(90, 100));
        assertEquals(0, drawn.getPixel(222, 170));
    }

    @Test
    public void touchesAskForAnImageThenMovePinchTurnAndDoubleTapIt() {
        // With no image set yet, a tap inside the slot reaches onFrameClick.
        touch(MotionEvent.ACTION_DOWN, 222, 100);
        touch(MotionEvent.ACTION_UP, 222, 100);
        assertEquals("click", calls.get(0));

        slot.setBitmapImage(photo(Color.RED), true);
        Rect start = new Rect(slot.getRectImageDest());
        touch(MotionEvent.ACTION_DOWN, 222, 100);
        touch(MotionEvent.ACTION_MOVE, 352, 90);
        touch(MotionEvent.ACTION_UP, 352, 90);
        // A one-finger drag of (+130, -10) moves the image's dest rect by exactly that amount.
        assertEquals(start.left + 130, slot.getRectImageDest().left);
        assertEquals(start.top - 10, slot.getRectImageDest().top);
        Bitmap drawn = draw();
        // The moved image now reaches past the slot's right edge 349, so red at 348 and 0 at 351
        // show drawing is clipped to the slot.
        assertEquals(Color.RED, drawn.getPixel(348, 100));
        assertEquals(0, drawn.getPixel(351, 100));

        // The gap between the fingers grows from 20 (200 to 220) to 60 (190 to 250), a ratio of 3.
        twoFingers(new float[] {200, 100, 220, 100}, new float[] {190, 100, 250, 100});
        assertEquals(3, slot.getScaleImageX(), 0.01);
        twoFingers(new float[] {200, 100, 220, 100}, new float[] {210, 90, 210, 110});
        assertEquals(90, slot.getRotateImage(), 0.01);
        // The vector from first to second finger goes from (-20, 2), about 174.3 degrees, to (-20,
        // -2), about -174.3, a turn of 11.4 only once the jump across 180 is wrapped; the expected
        // value is that turn alone, not 90 plus it.
        twoFingers(new float[] {100, 100, 80, 102}, new float[] {100, 100, 80, 98});
        assertEquals(11.4, slot.getRotateImage(), 0.1);

        // Lets 400 ms pass so earlier touches cannot pair with the first tap below.
        Host.wait(400);
        calls.clear();
        // Two 50 ms taps 100 ms apart, so the second is close enough to be read as a double tap,
        // which must be the first callback.
        for (int tap = 0; tap < 2; tap++) {
            touch(MotionEvent.ACTION_DOWN, 222, 100);
            Host.wait(50);
            touch(MotionEvent.ACTION_UP, 222, 100);
            Host.wait(100);
        }
        assertEquals("double", calls.get(0));
    }

    @Test
    public void updateFramesLaysOutEachSlotFromItsOwnRect() {
        FrameObject other = new FrameObject(photo(Color.GRAY), 1, 1, 0, new Rect(0, 0, 10, 10),
                new Rect(0, 0, 100, 100), new Rect(0, 0, 100, 100), listener);
        handler.addNewFrame(other);
        FrameInfo frame = new FrameInfo();
        frame.setRects(Arrays.asList(new Rect(0, 0, 400, 480), new Rect(454, 0, 854, 480)));
        // Base 854 by 480 onto a 427 by 240 target at (10, 10) halves every rect and shifts it by
        // 10: (0, 0, 400, 480) gives (10, 10, 210, 250) and (454, 0, 854, 480) gives (237, 10,
        // 437, 250), in the order the slots were added.
        handler.updateFrames(frame, new Rect(0, 0, 854, 480), new Rect(10, 10, 437, 250));
        assertEquals(new Rect(10, 10, 210, 250), slot.getRectDest());
        assertEquals(new Rect(237, 10, 437, 250), other.getRectDest());
    }

    @Test
    public void readyToSaveOnlyOnceEverySlotHasAnImage() {
        FrameObject other = new FrameObject(photo(Color.GRAY), 1, 1, 0, new Rect(0, 0, 10, 10),
                new Rect(0, 0, 100, 100), new Rect(0, 0, 100, 100), listener);
        handler.addNewFrame(other);
        slot.setBitmapImage(photo(Color.RED), true);
        assertFalse(handler.isReadyToSave());
        other.setBitmapImage(photo(Color.BLUE), true);
        assertTrue(handler.isReadyToSave());
    }
}
