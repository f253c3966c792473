package com.km.hoardingframes.textoverimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.km.hoardingframes.EditScreen;
import com.km.hoardingframes.SetBitmapFrame;
import com.km.hoardingframes.framework.FrameUtility;
import com.km.hoardingframes.utils.CustomTouch;
import com.km.hoardingframes.utils.TouchObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The editor's picture. The frame, the background, is fitted with its aspect kept inside the
 * gapRect margins (dest); over it, cut to it, lie the photos and texts, which the fingers move,
 * pinch and rotate; then the freehand lines; then, unless a save is drawing the view, an add-photo
 * button on each empty frame area. The view's own background stays transparent. Photos may be
 * added from a background thread.
 */
public class DrawView extends View {

    public interface TapListener {
        public void onDoubleTapListener(Object object, CustomTouch.PointInfo point);
    }

    public interface ClickListener {
        public void onClickListener(int layout, int index);
    }

    private static final int GAP = 8;

    public Rect dest = new Rect();
    public Rect gapRect = new Rect(GAP, GAP, GAP, GAP);
    public boolean isSaveClicked;

    private final List<TouchObject> objects = new CopyOnWriteArrayList<TouchObject>();
    private final CustomTouch customTouch = new CustomTouch(objects);
    private final GestureDetector gestureDetector;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Pair<Path, Paint>> lines = new ArrayList<Pair<Path, Paint>>();
    private final List<Pair<Path, Paint>> undoneLines = new ArrayList<Pair<Path, Paint>>();
    // the frame areas, by index, that show their add-photo button
    private final Set<Integer> buttons = new CopyOnWriteArraySet<Integer>();

    private Bitmap bitmap;
    private SetBitmapFrame bitmapFrame;
    private TouchObject pendingObject;
    private boolean photoPending;
    private boolean buttonsPending;
    private TapListener tapListener;
    private ClickListener clickListener;
    private Bitmap buttonBitmap;
    private int buttonLayout;
    private int buttonSize;
    private int pressedButton = -1;
    private boolean freeHand;
    private int brushSize;
    private int drawColor;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                TouchObject object = customTouch.getObjectAt(e.getX(), e.getY());
                if (object != null && tapListener != null) {
                    tapListener.onDoubleTapListener(object, new CustomTouch.PointInfo(e.getX(), e.getY()));
                }
                return true;
            }
        });
    }

    /** Sets the frame picture, once the screen has loaded the frame. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateDest();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmapFrame(SetBitmapFrame bitmapFrame) {
        this.bitmapFrame = bitmapFrame;
    }

    public void setOnTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setOnButtonClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDest();
    }

    /**
     * Fits the frame in the view. Then the buttons asked for before the frame loaded are made, and a
     * photo that came before the view was laid out is placed again by the screen.
     */
    private void updateDest() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        dest.set(FrameUtility.getScaledRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                getWidth() - gapRect.left - gapRect.right, getHeight() - gapRect.top - gapRect.bottom, true, true));
        dest.offset(gapRect.left, gapRect.top);
        if (buttonsPending) {
            createButtonList();
        }
        if (photoPending) {
            photoPending = false;
            bitmapFrame.setBitmap();
        }
        invalidate();
    }

    /** The next object for loadImages. */
    public void init(Object object) {
        pendingObject = (TouchObject) object;
    }

    /**
     * Adds the object given to init, placed in rect (a default place in the middle of the view when
     * null): a photo fitted inside it, a text at its own size in its middle. Texts stay over photos.
     */
    public void loadImages(Context context, RectF rect) {
        TouchObject object = pendingObject;
        if (rect != null && dest.isEmpty()) {
            photoPending = true;
            return;
        }
        object.place(rect != null ? rect
                : new RectF(getWidth() / 4f, getHeight() / 4f, getWidth() * 3 / 4f, getHeight() * 3 / 4f));
        objects.add(object.isText() ? objects.size() : listImage().size(), object);
        postInvalidate();
    }

    /** The photos and texts, bottom first. */
    public List<TouchObject> getImages() {
        return objects;
    }

    public List<Image> listImage() {
        List<Image> images = new ArrayList<Image>();
        for (TouchObject object : objects) {
            if (object instanceof Image) {
                images.add((Image) object);
            }
        }
        return images;
    }

    public void removeAll(List<Image> images) {
        objects.removeAll(images);
        postInvalidate();
    }

    public void delete(Object object) {
        objects.remove(object);
        postInvalidate();
    }

    /**
     * Sets the button picture, sized from the display, and the layout its taps report. The buttons
     * themselves are made when the frame is set, as its areas are known only then.
     */
    public void addButtons(int layout, Bitmap button, Point displaySize) {
        buttonLayout = layout;
        buttonBitmap = button;
        buttonSize = Math.min(displaySize.x, displaySize.y) / 6;
        buttonsPending = true;
    }

    /** One button for each area of the current frame. */
    public void createButtonList() {
        buttonsPending = false;
        buttons.clear();
        for (int i = 0; i < EditScreen.getArrayForLayout().length; i++) {
            buttons.add(i);
        }
        postInvalidate();
    }

    public void addButton(int index) {
        buttons.add(index);
        postInvalidate();
    }

    public void removeButton(int index) {
        buttons.remove(index);
        postInvalidate();
    }

    public void removeAllButton() {
        buttons.clear();
        postInvalidate();
    }

    /** The button at the centre of area index, the area's base centre scaled to dest. */
    private RectF buttonRect(int index) {
        float[] area = EditScreen.getArrayForLayout()[index];
        float x = dest.left + area[0] * dest.width() / area[2];
        float y = dest.top + area[1] * dest.height() / area[3];
        float half = buttonSize / 2f;
        return new RectF(x - half, y - half, x + half, y + half);
    }

    private int buttonAt(float x, float y) {
        for (int index : buttons) {
            if (buttonRect(index).contains(x, y)) {
                return index;
            }
        }
        return -1;
    }

    public void setFreeHandDrawMode(boolean freeHand) {
        this.freeHand = freeHand;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
    }

    public void onClickUndo() {
        moveLastLine(lines, undoneLines);
    }

    public void onClickRedo() {
        moveLastLine(undoneLines, lines);
    }

    private void moveLastLine(List<Pair<Path, Paint>> from, List<Pair<Path, Paint>> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (freeHand) {
            if (action == MotionEvent.ACTION_DOWN) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(drawColor);
                paint.setStrokeWidth(brushSize);
                Path path = new Path();
                path.moveTo(x, y);
                lines.add(new Pair<Path, Paint>(path, paint));
                undoneLines.clear();
            } else if (!lines.isEmpty() && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
                lines.get(lines.size() - 1).first.lineTo(x, y);
            }
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            pressedButton = buttonAt(x, y);
        }
        if (pressedButton >= 0) {
            if (action == MotionEvent.ACTION_UP && buttonAt(x, y) == pressedButton && clickListener != null) {
                clickListener.onClickListener(buttonLayout, pressedButton + 1);
            }
            return true;
        }
        gestureDetector.onTouchEvent(event);
        if (customTouch.onTouchEvent(event)) {
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dest, bitmapPaint);
            canvas.clipRect(dest);
        }
        for (TouchObject object : objects) {
            canvas.save();
            if (object instanceof Image && ((Image) object).isClipping()) {
                RectF area = new RectF(((Image) object).getOriginalRect());
                area.offset(dest.left, dest.top);
                canvas.clipRect(area);
            }
            object.draw(canvas);
            canvas.restore();
        }
        for (Pair<Path, Paint> line : lines) {
            canvas.drawPath(line.first, line.second);
        }
        if (!isSaveClicked && !dest.isEmpty()) {
            for (int index : buttons) {
                canvas.drawBitmap(buttonBitmap, null, buttonRect(index), bitmapPaint);
            }
        }
    }
}
