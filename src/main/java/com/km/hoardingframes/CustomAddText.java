/*
 * Runs the add-text editing panel. It binds the panel's views inside the given parent view, fills
 * one row with font sample tiles and another with color swatches, and keeps the chosen typeface
 * path in font and the color in mcolor as the user taps. The constructor must call initViews
 * before the two row builders, because they fill containers that initViews looks up. When Done is
 * tapped with non-empty text, addTextObject writes the text, font path, a fixed size and the color
 * through PreferenceUtil, calls onTextAdded on the context, and then the visibility listener
 * closes the panel. Cancel only calls that listener.
 */
package com.km.hoardingframes;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.km.hoardingframes.bean.EffectSelectListener;
import com.km.hoardingframes.bean.LayoutVisibilityListener;
import com.km.hoardingframes.bean.TextConstants;
import com.km.hoardingframes.listener.TextCallbacks;
import com.km.hoardingframes.textoverimageview.DrawView;
import com.km.hoardingframes.utils.FontManager;
import com.km.hoardingframes.utils.PreferenceUtil;
import com.km.hoardingframes.utils.TextObject;

public class CustomAddText implements View.OnClickListener, EffectSelectListener {

    /**
     * Taken from the context in the constructor; addTextObject calls its onTextAdded once the text
     * settings are stored.
     */
    TextCallbacks mOnNameAddedListener;
    private Context mContext;
    private LinearLayout mContainerLayoutTextStyle;
    private LinearLayout mContainerLayoutColorStyle;
    private EditText mEditTextAddText;
    private View mLayoutTextOptions;
    private View mImgDone;
    private View mImageCancel;
    private View mImageColorPicker;
    private View mParentView;
    private DrawView mStickerView;
    private float scale;
    private LayoutVisibilityListener mLayoutVisibilityListener;
    /**
     * Sample label for each font tile; its length sets how many tiles are built, so
     * text_style_path must hold at least as many entries.
     */
    private String[] text_style = {"Abc", "Abc", "Abc", "Abc",
            "Abc", "Abc", "Abc","Abc"};

    /**
     * Asset paths indexed by tile id: the tile built at index i previews path i and sets font to
     * it when tapped.
     */
    private String[] text_style_path = {"fonts/AlexBrush-Regular.ttf", "fonts/Chunkfive.otf",
    "fonts/GOTHIC.TTF", "fonts/KaushanScript-Regular.otf", "fonts/Nobile-Regular.ttf"
            , "fonts/Quicksand-Regular.otf", "fonts/SCRIPTBL.TTF", "fonts/timesbd.ttf"};

    /**
     * Current text color, white until a swatch, the picker or an existing text object sets it;
     * addTextObject stores this value.
     */
    private int mcolor=Color.WHITE;
    /**
     * Asset path of the chosen typeface, replaced by a tile tap or taken from an existing text
     * object.
     */
    private String font="";
    /**
     * Text being edited, or null for new text; when present, initViews pre-fills the editor from
     * it.
     */
    private TextObject mTextObject;

    public CustomAddText(Context context, DrawView stickerView, View parentView,
                         Point point, TextObject textObject,LayoutVisibilityListener mLayoutVisibilityListener) {
        mContext = context;
        this.mLayoutVisibilityListener=mLayoutVisibilityListener;
        mStickerView = stickerView;
        mParentView = parentView;
        mTextObject=textObject;
        this.point=point;

        // The context must implement TextCallbacks, or this cast throws ClassCastException and the
        // panel is never built.
        mOnNameAddedListener=(TextCallbacks)context;
        // initViews has to run first, since it looks up the containers that the two builders below
        // fill.
        initViews();
        addTextStyleCategory();
        addColorStyleCategory();
    }

    private void initViews() {
        mContainerLayoutTextStyle = (LinearLayout) mParentView.findViewById(R.id.linearLayout_fonts);
        mContainerLayoutColorStyle = (LinearLayout) mParentView.findViewById(R.id.linearLayout_colors);
        mEditTextAddText = (EditText) mParentView.findViewById(R.id.editText_add_text);
        mLayoutTextOptions = mParentView.findViewById(R.id.layout_text_options);

        mImgDone = mParentView.findViewById(R.id.imageViewTextDone);
        mImageCancel = mParentView.findViewById(R.id.imageViewTextCancel);

        mImageColorPicker = mParentView.findViewById(R.id.ic_color_picker);

        // Done acts only on non-empty text: it hides the options layout, stores the settings, then
        // closes the panel through the visibility listener; empty text leaves the panel open and
        // shows a toast.
        mImgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Image","Clicked");
                if(mEditTextAddText.getText().toString().length()>0){
                    mLayoutTextOptions.setVisibility(View.GONE);
                    CustomAddText.this.addTextObject(mTextObject);
                    setEnableLayout();
                }else{
                    Toast.makeText(mContext, "Please Add Text.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Cancel closes the panel without writing anything through PreferenceUtil, so previously
        // stored settings stay as they were.
        mImageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutVisibilityListener.setLayoutVisibility();
            }
        });

        mImageColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialog();
            }
        });

        scale = mContext.getResources().getDisplayMetrics().density;

        // Dismisses the soft keyboard as soon as the editor loses focus.
        mEditTextAddText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        // Copying the existing color and font into mcolor and font means a Done with no changes
        // stores the same style again instead of the defaults.
        if(mTextObject!=null){
            mEditTextAddText.setText(mTextObject.getCurrentText());
            mEditTextAddText.setTextColor(mTextObject.getColor());
            mEditTextAddText.setTypeface(FontManager.getTypeFace(mContext,mTextObject.getFont()));
            mcolor=mTextObject.getColor();
            font=mTextObject.getFont();
        }else{
            mEditTextAddText.setText("");
        }
    }


    /**
     * Hide the keyboard.
     */
    private void hideKeyboard() {
        // Hides the soft keyboard attached to the editor's window; flag 0 adds no extra conditions
        // to the hide.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextAddText.getWindowToken(), 0);
    }

    /**
     * Same Done, Cancel and color-picker handling as the listeners set in initViews, chosen here
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewTextDone:
                if(mEditTextAddText.getText().toString().length()>0){
                    mLayoutTextOptions.setVisibility(View.GONE);
                    addTextObject(mTextObject);
                    setEnableLayout();
                }else{
                    Toast.makeText(mContext, "Please Add Text.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageViewTextCancel:
                Log.e("inside","Cancel Clicked");
                mLayoutVisibilityListener.setLayoutVisibility();

                break;
            case R.id.ic_color_picker:
                showColorPickerDialog();
                break;
        }
    }

    /**
     * Closes the panel through the visibility listener; called after a successful Done.
     */
    public void setEnableLayout(){
        mLayoutVisibilityListener.setLayoutVisibility();
    }


    /**
     * Adds the font style options to the list.
     */

    private void addTextStyleCategory() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps tiles from doubling if this runs again on the same container.
        mContainerLayoutTextStyle.removeAllViews();

        for (int i = 0; i < text_style.length; i++) {
            RelativeLayout layoutStickerCategory = (RelativeLayout) layoutInflater
                    .inflate(R.layout.layout_text_style_item, null);
            // The tile's id is its index, and the click handler uses it as the index into
            // text_style_path; for example, tapping the third tile (id 2) selects the third path.
            layoutStickerCategory.setId(i);

            layoutStickerCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    font= text_style_path[v.getId()];
                    // The typeface is loaded from assets on each tap and is applied only to the
                    // editor preview.
                    mEditTextAddText.setTypeface(Typeface.createFromAsset(mContext.getAssets(),font));
                }
            });
            TextView imgIcon = (TextView) layoutStickerCategory
                    .findViewById(R.id.textView_text_style);

            imgIcon.setText(text_style[i]);
            imgIcon.setBackgroundResource(R.drawable.bg_font);
            imgIcon.setTextColor(mContext.getResources().getColor(R.color.textcolor));
            // This local variable shadows the field, so building the previews never changes the
            // selected font.
            String font= text_style_path[i];
            imgIcon.setTypeface(Typeface.createFromAsset(mContext.getAssets(), font));
            mContainerLayoutTextStyle.addView(layoutStickerCategory);
        }
    }

    /**
     * Adds the text color options to the list.
     */
    private void addColorStyleCategory() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clearing first keeps swatches from doubling if this runs again on the same container.
        mContainerLayoutColorStyle.removeAllViews();

        for (int i = 0; i < TextConstants.ARRAY_COLORS.length; i++) {
            RelativeLayout layoutStickerCategory = (RelativeLayout) layoutInflater.inflate(R.layout.layout_color_style_item, null);
            layoutStickerCategory.setId(i);
            // The captured index lets the handler look up this swatch's drawable; a drawable id
            // with no matching case leaves mcolor unchanged.
            final int id=i;
            layoutStickerCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each case maps a swatch drawable to a fixed color value, stores it in mcolor
                    // and previews it on the editor text.
                    switch (TextConstants.ARRAY_COLORS[id]) {
                        case R.drawable.ic_color_1:
                            mcolor=Color.parseColor("#ebebeb");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_2:
                            mcolor=Color.parseColor("#00ccff");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_3:
                            mcolor=Color.parseColor("#ff0a54");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_4:
                            mcolor=Color.parseColor("#fff200");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_5:
                            mcolor=Color.parseColor("#59fa0f");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_6:
                            mcolor=Color.parseColor("#810aff");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_7:
                            mcolor=Color.parseColor("#ff3c00");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_8:
                            mcolor=Color.parseColor("#08efff");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_9:
                            mcolor=Color.parseColor("#594a32");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_10:
                            mcolor=Color.parseColor("#636363");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_11:
                            mcolor=Color.parseColor("#5a4682");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_12:
                            mcolor=Color.parseColor("#ffda99");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_13:
                            mcolor=Color.parseColor("#ab96ff");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                        case R.drawable.ic_color_14:
                            mcolor=Color.parseColor("#000000");
                            mEditTextAddText.setTextColor(mcolor);
                            break;
                    }
                }
            });
            ImageView imgIcon = (ImageView) layoutStickerCategory
                    .findViewById(R.id.imageView_color_style);

            imgIcon.setImageResource(TextConstants.ARRAY_COLORS[i]);
            mContainerLayoutColorStyle.addView(layoutStickerCategory);
        }
    }

    /**
     * Required by EffectSelectListener; does nothing in this panel.
     */
    @Override
    public void onStickerSelect(int effectDrawableId) {
    }

    /*
    Function for Convert Color Into Hex
     */

    private String colorToHexString(int color) {
        // %06X pads to at least six hex digits but keeps all eight when the alpha byte is set:
        // Color.WHITE (0xFFFFFFFF) gives #FFFFFFFF, while 0x00FF00 gives #00FF00.
        return String.format("#%06X", color);
    }

    /*
    Shows a color picker for the text color.
    */

    public void showColorPickerDialog() {
        // The last accepted color is kept in default preferences under color_2, so the dialog
        // reopens on it; on first use it starts on white.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        int initialValue = prefs.getInt("color_2", Color.WHITE);
        final ColorPickerDialog colorDialog = new ColorPickerDialog(mContext, initialValue);

        colorDialog.setTitle("Pick a Color!");

        colorDialog.setButton(ColorPickerDialog.BUTTON_POSITIVE, mContext.getString(android.R.string.ok),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Updating mcolor here means the picked color is the one addTextObject later
                // stores.
                mcolor = colorDialog.getColor();
                // color is selected, store in preferences
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("color_2", colorDialog.getColor());
                // commit writes the value synchronously before the editor color is updated.
                editor.commit();
                mEditTextAddText.setTextColor(mcolor);
            }
        });

        colorDialog.setButton(ColorPickerDialog.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // color is not selected, dismiss has hapened automaticaly.
            }
        });
        colorDialog.show();
    }

    private void addTextObject(TextObject mTextObject) {

        // Checks again for non-empty text, so empty input is never stored, even when this method
        // is called directly.
        if(mEditTextAddText.getText().toString().length()>0){

            Log.e("Inside","Else");
            if(mEditTextAddText.getText().toString().length()>0){
                // All four settings (text, font path, a fixed size of 40 and the color) are
                // written before the callback, so onTextAdded runs only after each of them is set.
                PreferenceUtil.setName(mContext,mEditTextAddText.getText().toString());
                PreferenceUtil.setFontFacePath(mContext,font);
                PreferenceUtil.setFontSize(mContext,"40");
                PreferenceUtil.setFontColor(mContext,mcolor);
                mOnNameAddedListener.onTextAdded();
            }
        }else{
            Toast.makeText(mContext,"Please Add Text",Toast.LENGTH_SHORT).show();
        }
    }

    private Point point;

    public void updateObject(){

    }
}
