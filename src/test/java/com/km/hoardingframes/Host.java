package com.km.hoardingframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Plays what is around the app on a device: the gallery with its media store, the AsyncTask
 * thread (run in order on the main thread) and the fingers.
 */
public class Host {
    /**
     * Last path the gallery answered with; null after a cancel. Read by every MediaStore query.
     */
    static String galleryPath;

    /** The media store: a picked photo's Uri resolves to the path of the file picked. */
    public static class MediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the Uri and every filter: any query gets one row whose DATA column holds
         * galleryPath, which is how a picked content Uri turns into a file path.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {galleryPath});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void install() {
        // Runs each AsyncTask's background work on the calling thread when it is executed, so its
        // results only wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowContentResolver.registerProviderInternal("media", new MediaStore());
    }

    static String writePhoto(String name, int width, int height, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the activity's last request for a result as the gallery: path picked, or cancelled if null. */
    static void answerGallery(Activity activity, String path) {
        // Takes the intent the activity started for the gallery, so the result answers that
        // request and the next started intent is whatever follows it.
        Intent request = shadowOf(activity).getNextStartedActivity();
        galleryPath = path;
        Intent answer = path == null ? null : new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        shadowOf(activity).receiveResult(request, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        // Runs what handling the result posted to the main looper before the caller looks at its
        // effects.
        idle();
    }

    /** Picks path (or cancels, if null) from the launcher; returns what the launcher then started. */
    static Intent pick(StartScreen start, String path) {
        start.findViewById(R.id.btn_pick_photo).performClick();
        answerGallery(start, path);
        // Null when the launcher started nothing after the result, as after a cancel.
        return shadowOf(start).getNextStartedActivity();
    }

    static EditScreen openEditor(String path) {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        return Robolectric.buildActivity(EditScreen.class, pick(start, path)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int millis) {
        // Advances the looper's fake clock by millis and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Bitmap render(View view) {
        // Uses the view's laid-out size; a view of size 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch event now: action, then x, y of each finger down. */
    static MotionEvent event(int action, float... xy) {
        // Two floats per finger, so a trailing odd value is dropped; pointer ids equal indexes,
        // matching the pointer index put into POINTER_DOWN and POINTER_UP actions.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down and event time follow the looper clock that wait moves.
        long now = SystemClock.uptimeMillis();
        // The rest: no meta or button state, precision 1 on both axes, device 0, no edge flags,
        // source 0, no flags.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void touch(View view, int action, float... xy) {
        view.dispatchTouchEvent(event(action, xy));
    }

    /** One finger from (x0, y0) to (x1, y1). */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // A midpoint move comes first, so the drag arrives in two steps.
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        wait(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers: first at from, second going down at from, moving to to, then both up. */
    static void twoFingers(View view, float[] from, float[] to) {
        touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to);
        touch(view, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    /** Clicks the view in the activity that shows text. */
    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /**
     * Depth first in child order, so the first visible TextView with exactly this text and a shown
     * parent wins; null means none matched.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE && ((View) view.getParent()).isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
