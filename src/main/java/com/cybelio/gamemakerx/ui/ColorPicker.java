/*
 * A colour-picker sheet that keeps the current colour as integer text on six buttons (red, green,
 * blue, hue, saturation, value). It also has a saturation/value grid drawn through the shared
 * GLRenderView, a hue slider and an alpha slider. The number prompts, the hue slider and touches
 * on the grid each write their own value, convert between RGB and HSV with hsvToRgb or rgbToHsv,
 * and rewrite the other fields and the preview swatch. show lends the render view to the grid
 * screen, with this object as touch listener, and saves what the view held; dismiss reattaches
 * what show saved. The text readers parse the buttons, so setColor must fill them first, which the
 * constructor does as its last step.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;

import com.cybelio.gamemakerx.MainController;

public class ColorPicker extends DialogSheet implements TouchListener{
    
    /**
     * Button whose number prompt is open; the prompt's click handler reads this field, not the
     * argument given to showEditDialog.
     */
    private Button selectedButton;
    
    private final Button redButton;
    private final Button greenButton;
    private final Button blueButton;
    
    private final Button hueButton;
    private final Button saturationButton;
    private final Button valueButton;
    
    private final ImageView previewView;
    private final ImageView thumbView;
    
    private final SeekBar hueSlider;
    private final SeekBar alphaSlider;
    
    /**
     * 35% of the screen height, the same figure passed to super; the grid and both slider rows are
     * carved out of it (see gridSize below).
     */
    private final int wheelSize = (int)(LayoutMetrics.screenHeight * 0.35f);
    /**
     * Side in pixels of the square saturation/value grid; moveThumb clamps thumb centres to
     * 0..gridSize on both axes.
     */
    private final int gridSize;
    /**
     * Screen width less one button height on each side; both sliders are placed at x =
     * buttonHeight, so they are centred.
     */
    private final int sliderWidth;
    /**
     * 80% of a button height; used for the grid thumb and for the height of both slider bars and
     * their thumbs.
     */
    private final int thumbSize;
    
    /**
     * Render view container and renderer saved by show and reattached by dismiss.
     */
    private BaseScreen savedState;
    private TouchListener savedCallback;
    /**
     * While true, the next onProgressChanged from either slider clears it and returns at once, so
     * a setProgress made by code does not rewrite the button texts.
     */
    private boolean suppressSliderEvents = false;
    /**
     * Screen hosting the grid and its thumb; the render view is attached to it only while the
     * sheet is shown.
     */
    private final BaseScreen colorWheel;
    
    public ColorPicker(Context ctx, DialogSheetDelegate delegate){
        super(ctx, (int)(LayoutMetrics.screenHeight * 0.35f), delegate);
        
        sliderWidth = LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight * 2;
        thumbSize = (int)(LayoutMetrics.buttonHeight * 0.8f);
        
        // Preview is 60% of the width left after two medium margins and four button heights, and
        // 65% of a button height tall.
        int previewViewWidth = (int)((LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4) * 0.60f );
        int previewViewHeight = (int)(LayoutMetrics.buttonHeight * 0.65f );
        
        previewView = new ImageView( ctx );
        // Centred horizontally, and vertically within a band one button height plus two small
        // margins tall.
        GameUtils.alignViewTopLeft(previewView,
                (LayoutMetrics.screenWidth - previewViewWidth) / 2,
                (LayoutMetrics.marginSmall * 2 + LayoutMetrics.buttonHeight
                        - previewViewHeight) / 2,
                previewViewWidth, previewViewHeight );
        addToButtonBar(previewView);
        
        final int marginSize = LayoutMetrics.marginMedium;
        // Leaves room under the grid for both slider rows. With wheelSize 350, margin 10 and thumb
        // 40: grid = 350 - 40 - 80 = 230; the hue slider sits at 250, the alpha slider at 300, and
        // its bottom at 340 leaves one margin.
        gridSize = wheelSize - marginSize * 4 - thumbSize * 2;
        
        //"color wheel" at left
        colorWheel = new BaseScreen(ctx, BaseScreen.ShowMode.NONE, new Marker() {});
        // The grid screen is only a drawing surface here, so its toggle button is hidden.
        colorWheel.toggleButton.setVisibility(View.INVISIBLE);
        
        GameUtils.alignViewTopLeft(colorWheel.rootLayout, marginSize, marginSize, gridSize, gridSize);
        addToBody(colorWheel.rootLayout);
        
        thumbView = new ImageView(ctx);
        Bitmap thumb = GameUtils.loadAssetBitmap(ctx, "slide_thumb.png");
        thumbView.setBackground(new BitmapDrawable(ctx.getResources(),
                GameUtils.scaleBitmapTo(thumb, thumbSize, thumbSize)));
        // Provisional place; setColor at the end of the constructor moves the thumb through
        // updateThumbPosition.
        GameUtils.alignViewTopLeft(thumbView, gridSize / 2, gridSize / 2, thumbSize, thumbSize);
        colorWheel.addToContent(thumbView);
        
        //Add color labels 
        int labelWidth = (LayoutMetrics.screenWidth - marginSize - gridSize - marginSize * 4) / 3;

        // Three columns of width labelWidth sit right of the grid, with a margin before each.
        // labelTop centres four rows (RGB labels, RGB buttons, HSV labels, HSV buttons) plus one
        // margin gap within the grid height.
        int labelTop = marginSize + (gridSize - LayoutMetrics.buttonHeight * 4 - marginSize) / 2;
        String s1 = LocalizedStrings.red;
        TextView v = WidgetFactory.createTrimmedStyledTextView(ctx,
                s1, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
                0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        // Columns start at gridSize + 2m, then step by labelWidth + m for green and blue.
        GameUtils.alignViewTopLeft(v, gridSize + marginSize * 2, labelTop, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(v);
        String s2 = LocalizedStrings.green;
        v = WidgetFactory.createTrimmedStyledTextView(ctx,
                s2, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
                0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(v, gridSize + labelWidth + marginSize * 3,
                labelTop, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(v);
        String s3 = LocalizedStrings.blue;
        v = WidgetFactory.createTrimmedStyledTextView(ctx,
                s3, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
                0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(v, gridSize + labelWidth * 2 + marginSize * 4,
                labelTop, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(v);
        
        //Add rgb buttons
        int inputLeft = gridSize + marginSize * 2;
        // Created with empty text; setColor fills all six buttons before any reader parses them,
        // since parsing "" would throw.
        redButton = WidgetFactory.createStyledButton(ctx, "",
                0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        // Each of the six buttons opens the same prompt, which edits that button's number and
        // recomputes the other triple.
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(redButton);
            }
        });
        GameUtils.alignViewTopLeft(redButton, inputLeft,
                labelTop + LayoutMetrics.buttonHeight, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(redButton);
        
        inputLeft += marginSize + labelWidth;
        greenButton = WidgetFactory.createStyledButton(ctx, "", 0, 0,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(greenButton);
            }
        });
        GameUtils.alignViewTopLeft(greenButton, inputLeft,
                labelTop + LayoutMetrics.buttonHeight, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(greenButton);
        
        inputLeft += marginSize + labelWidth;
        blueButton = WidgetFactory.createStyledButton(ctx, "",
                0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(blueButton);
            }
        });
        GameUtils.alignViewTopLeft(blueButton, inputLeft,
                labelTop + LayoutMetrics.buttonHeight, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(blueButton);
        
        //Add "hsv" labels
        int hsvTop = labelTop + LayoutMetrics.buttonHeight * 2 + marginSize;
        // The HSV rows start two button heights and one margin below labelTop, matching the
        // centring in labelTop.
        int hsvLeft = gridSize + marginSize * 2;
        String s4 = LocalizedStrings.hue;
        TextView n = WidgetFactory.createTrimmedStyledTextView(ctx,
                s4, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
                0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(n, hsvLeft, hsvTop, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(n);

        String s5 = LocalizedStrings.saturation;
        n = WidgetFactory.createTrimmedStyledTextView(ctx,
                s5, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
                0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(n, hsvLeft + labelWidth + marginSize,
                hsvTop, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(n);

        String s6 = LocalizedStrings.value;
        n = WidgetFactory.createTrimmedStyledTextView(ctx,
                s6, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny,
                0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(n, hsvLeft + labelWidth * 2 + marginSize * 2, hsvTop,
                labelWidth, LayoutMetrics.buttonHeight);
        addToBody(n);
        
        //Add hsv buttons
        hueButton = WidgetFactory.createStyledButton(ctx, "", 0, 0,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        hueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(hueButton);
            }
        });
        GameUtils.alignViewTopLeft(hueButton, hsvLeft, hsvTop + LayoutMetrics.buttonHeight,
                labelWidth, LayoutMetrics.buttonHeight);
        addToBody(hueButton);
        
        saturationButton = WidgetFactory.createStyledButton(ctx, "", 0, 0,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        saturationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEditDialog(saturationButton);
            }
        });
        GameUtils.alignViewTopLeft(saturationButton, hsvLeft + labelWidth + marginSize,
                hsvTop + LayoutMetrics.buttonHeight, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(saturationButton);
        
        valueButton = WidgetFactory.createStyledButton(ctx, "", 0, 0,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
        valueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(valueButton);
            }
        });
        GameUtils.alignViewTopLeft(valueButton, hsvLeft + (labelWidth + marginSize) * 2, 
                hsvTop + LayoutMetrics.buttonHeight, labelWidth, LayoutMetrics.buttonHeight);
        addToBody(valueButton);
        
        // First slider row starts one margin below the grid, which itself starts one margin down.
        int sliderTop = gridSize + marginSize * 2;
        
        //Add hue slider
        hueSlider = new SeekBar(ctx);
        // No padding, so the bar bitmap spans the whole view width.
        hueSlider.setPadding(0, 0, 0, 0);
        // Range 0..360 degrees; both ends stand for the same hue.
        hueSlider.setMax(360);
        hueSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean ignored) {
                // Progress set by code: the flag is consumed and the inputs, already current, are
                // left alone.
                if (suppressSliderEvents) {
                    suppressSliderEvents = false;
                    return;
                }
                // hsvToRgb needs hue below 360; 360 and 0 are the same colour.
                if (progress == 360)
                    progress = 0;

                hueButton.setText(new Integer(progress).toString());
                float[] hsv = new float[3];
                // Reads the new hue together with the saturation and value texts, which the slider
                // leaves unchanged, so the grid thumb does not move.
                readHsvInputs(hsv);
                float[] rgb = new float[3];
                hsvToRgb(hsv, rgb);
                redButton.setText(new Integer((int) rgb[0]).toString());
                greenButton.setText(new Integer((int) rgb[1]).toString());
                blueButton.setText(new Integer((int)rgb[2]).toString());
                
                // The preview combines the new RGB with the alpha slider's current position.
                final int alpha = alphaSlider.getProgress();
                previewView.setBackgroundColor(
                        GameUtils.makeRgba((int) rgb[0], (int) rgb[1], (int) rgb[2], alpha));
                
                hsv[1] = 1; //max saturation to make colors show
                hsv[2] = 1; //max value to make colors show
                hsvToRgb(hsv, rgb);
                
                //set alpha bar gradient to the pure hue
                setSliderGradient((int) rgb[0], (int) rgb[1], (int) rgb[2]);
                
                // The grid painted by paintContent depends on the hue, so it is redrawn.
                GLRenderView.requestPaint();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            
        });
        
        // setSplitTrack exists from API 21; false keeps the bar drawn under the thumb instead of
        // gapped around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            hueSlider.setSplitTrack(false);
        
        // The hue bar is an asset bitmap stretched to the slider's size; the alpha bar is drawn by
        // setSliderGradient instead.
        Bitmap bar = GameUtils.loadAssetBitmap(ctx, "rgb_bar.png");
        hueSlider.setProgressDrawable(
                new BitmapDrawable(ctx.getResources(),
                        GameUtils.scaleBitmapTo(bar, sliderWidth, thumbSize)));
        Bitmap slideThumb = GameUtils.loadAssetBitmap(ctx, "slide_thumb.png");
        hueSlider.setThumb(new BitmapDrawable(ctx.getResources(), 
                GameUtils.scaleBitmapTo(slideThumb, thumbSize, thumbSize)));
        GameUtils.alignViewTopLeft(hueSlider, LayoutMetrics.buttonHeight, sliderTop,
                sliderWidth, thumbSize);
        addToBody(hueSlider);
        
        //Add alpha slider
        sliderTop += marginSize + thumbSize;
        
        alphaSlider = new SeekBar(ctx);
        alphaSlider.setPadding(0, 0, 0, 0);
        // Alpha runs 0..255, the range makeRgba and makeArgb receive.
        alphaSlider.setMax(255);
        alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                
                // Same one-shot suppression as the hue slider; both listeners share the flag.
                if (suppressSliderEvents) {
                    suppressSliderEvents = false;
                    return;
                }

                // Colour comes from the HSV texts, not the RGB texts; only alpha changes here, so
                // the texts stay untouched.
                float values[] = {0, 0, 0};
                readHsvInputs(values);
                float vals2[] = {0, 0, 0};
                hsvToRgb(values, vals2);
                final int alpha = alphaSlider.getProgress();
                previewView.setBackgroundColor(
                        GameUtils.makeRgba((int)vals2[0], (int)vals2[1], (int)vals2[2], alpha));
                GLRenderView.requestPaint();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            
        });
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alphaSlider.setSplitTrack(false);
        
        // Initial red-to-opaque bar; setColor replaces it.
        setSliderGradient(255, 0, 0);
        Bitmap sbt = GameUtils.loadAssetBitmap(ctx, "slide_thumb.png");
        alphaSlider.setThumb(new BitmapDrawable(ctx.getResources(),
                GameUtils.scaleBitmapTo(sbt, thumbSize, thumbSize)));
        GameUtils.alignViewTopLeft(alphaSlider, LayoutMetrics.buttonHeight,
                sliderTop, sliderWidth, thumbSize);
        addToBody(alphaSlider);

        // Fills every button, both sliders, the gradient and the thumb, which the parsing helpers
        // depend on.
        setColor(0xFFFF00FF);
    }
    
    /**
     * Hue stays in degrees; saturation and value texts are percentages scaled to 0..1 ("50" gives
     * 0.5). Text that is not an integer throws.
     */
    private void readHsvInputs( float values[] ) {
        values[0] = new Integer(hueButton.getText().toString()).intValue();
        values[1] = new Integer(saturationButton.getText().toString()).intValue() / 100.f;
        values[2] = new Integer(valueButton.getText().toString()).intValue() / 100.f;
    }

    /**
     * Channels stay in 0..255, as written by the other methods.
     */
    private void readRgbInputs( float values[] ) {
        values[0] = new Integer(redButton.getText().toString()).intValue();
        values[1] = new Integer(greenButton.getText().toString()).intValue();
        values[2] = new Integer(blueButton.getText().toString()).intValue();
    }

    /**
     * Standard sector conversion: hue in degrees below 360, saturation and value in 0..1, output
     * channels in 0..255 as floats that callers truncate. Example h=200, s=1, v=1: k=3, f=0.333,
     * p=0, q=0.667, t=0.333; case 3 gives (0, 0.667, 1), scaled to (0, 170, 255).
     */
    private void hsvToRgb( final float hsv[], final float out[] )
    {
        // k picks the 60-degree sector and f the position inside it; at hue 360 k wraps to 0 but f
        // would be 6, which is why callers keep hue below 360.
        int k = (int) Math.abs( hsv[0] / 60 ) % 6;
        float f = hsv[0] / 60 - k;
        float p = hsv[2] * (1 - hsv[1]);
        float q = hsv[2] * (1 - (f * hsv[1]));
        float t = hsv[2] * (1 - (1 - f) * hsv[1]);
        
        switch (k) {
            case 0:
                out[0] = hsv[2];
                out[1] = t;
                out[2] = p;
                break;
            case 1:
                out[0] = q;
                out[1] = hsv[2];
                out[2] = p;
                break;
            case 2:
                out[0] = p;
                out[1] = hsv[2];
                out[2] = t;
                break;
            case 3:
                out[0] = p;
                out[1] = q;
                out[2] = hsv[2];
                break;
            case 4:
                out[0] = t;
                out[1] = p;
                out[2] = hsv[2];
                break;
            case 5:
                out[0] = hsv[2];
                out[1] = p;
                out[2] = q;
                break;
        }
        
        // Scaled last so the sector formulas can stay in 0..1.
        out[0] *= 255;
        out[1] *= 255;
        out[2] *= 255;
    }
    
    /**
     * Opens a number prompt prefilled with the button's text; the listener below applies the
     * result on the positive button only.
     */
    private void showEditDialog(Button thisButton) {
        selectedButton = thisButton;

        DialogInterface.OnClickListener dialogClickListener =
            new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ( which != DialogInterface.BUTTON_POSITIVE)
                    return;
                
                try
                {
                    // The text typed in the prompt; a non-integer string throws on the next line
                    // and is swallowed by the catch.
                    String sNum = DialogBuilder.getInputText( dialog );
                    
                    int newVal = new Integer(sNum).intValue();

                    // Negative numbers, hues of 360 or more and other values above 255 are
                    // dropped. Text that is not an integer throws before any input is changed and
                    // lands in the catch.
                    int maxVal = (selectedButton == hueButton) ? 359 : 255;
                    if (newVal >= 0 && newVal <= maxVal)
                    {
                        selectedButton.setText(new Integer(newVal).toString());

                        // In both branches valHSV ends up holding RGB (0..255) and valRgb holds
                        // HSV (degrees, 0..1, 0..1), so the code after the branches works for
                        // either edit.
                        float valRgb[] = {0, 0, 0};
                        float valHSV[] = {0, 0, 0};

                        if (selectedButton == redButton ||
                            selectedButton == greenButton ||
                            selectedButton == blueButton) {

                            // An RGB edit: reparse all three channels, convert, and rewrite hue,
                            // saturation and value as whole numbers and percentages.
                            readRgbInputs(valHSV);
                            rgbToHsv(valHSV, valRgb);

                            hueButton.setText(new Integer((int) valRgb[0]).toString());
                            saturationButton.setText(new Integer((int) (valRgb[1] * 100)).toString());
                            valueButton.setText(new Integer((int) (valRgb[2] * 100)).toString());

                        } else if (selectedButton == hueButton ||
                            selectedButton == saturationButton ||
                            selectedButton == valueButton ) {

                            // An HSV edit: reparse hue, saturation and value and rewrite the three
                            // channels.
                            readHsvInputs(valRgb);
                            hsvToRgb(valRgb, valHSV);

                            redButton.setText(new Integer((int) valHSV[0]).toString());
                            greenButton.setText(new Integer((int) valHSV[1]).toString());
                            blueButton.setText(new Integer((int) valHSV[2]).toString());
                        }

                        // Preview uses the alpha slider's current position, which the prompt never
                        // changes.
                        final int alpha = alphaSlider.getProgress();
                        previewView.setBackgroundColor(
                                GameUtils.makeRgba((int) valHSV[0], (int) valHSV[1],
                                        (int) valHSV[2], alpha));

                        // The flag is set only around setProgress, so its onProgressChanged returns
                        // without rewriting the inputs, which already hold the new value.
                        suppressSliderEvents = true;
                        hueSlider.setProgress((int) valRgb[0]);
                        suppressSliderEvents = false;
                        // The listener was skipped, so the alpha gradient is set to the pure hue here.
                        float pureHue[] = {valRgb[0], 1, 1};
                        float pureRgb[] = {0, 0, 0};
                        hsvToRgb(pureHue, pureRgb);
                        setSliderGradient((int) pureRgb[0], (int) pureRgb[1], (int) pureRgb[2]);
                        // Saturation or value may have changed, so the grid thumb is repositioned
                        // from the HSV texts.
                        updateThumbPosition();
                        GLRenderView.requestPaint();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    //Ignore the non numeric string.
                }
            }
        };
        
        // The prompt starts with the button's current text.
        DialogBuilder.createPrompt(getContext(), selectedButton.getText().toString(),
               dialogClickListener).show();
    }
    
    /**
     * Clamps the point to the grid, e.g. (-5, 300) on a 230 grid becomes (0, 230), then centres
     * the thumb on it; touch coordinates are taken as grid coordinates.
     */
    private void moveThumb(float x, float y) {

        if (x < 0)
            x = 0;
        if (x > gridSize)
            x = gridSize;
        if (y < 0)
            y = 0;
        if (y > gridSize)
            y = gridSize;

        // Shifts by half the thumb so its centre, not its corner, lands on the point.
        GameUtils.alignViewTopLeft(thumbView, (int)(x - thumbSize / 2),
                (int)(y - thumbSize / 2), thumbSize, thumbSize);
    }

    /**
     * Draws the alpha bar as a left-to-right gradient from the given colour fully transparent to
     * the same colour fully opaque; channels must be 0..255 so the shifted values do not overlap.
     */
    private void setSliderGradient(int r, int g, int b)
    {
        // Red moves into bits 16..23 and green into 8..15; blue stays in 0..7 and the top byte is
        // the alpha.
        r <<= 16;
        g <<= 8;
        
        GradientDrawable s = new GradientDrawable();
        s.setOrientation( GradientDrawable.Orientation.LEFT_RIGHT );
        s.setColors(new int[] {
            r | 0 | g | b,
            r | 0xFF000000 | g | b
        });

        // The gradient is rendered to a bitmap of the slider's size, matching the hue bar's
        // sizing.
        Bitmap bar = GameUtils.drawableToBitmap(s, sliderWidth, thumbSize);
        BitmapDrawable l2 = new BitmapDrawable(getContext().getResources(), bar);
        alphaSlider.setProgressDrawable(l2);
    }
    
    /**
     * Saturation runs left to right and value top (1) to bottom (0). On a 230 grid, S=50 and V=100
     * put the thumb centre at (115, 0).
     */
    private void updateThumbPosition()
    {
        final float values[] = {0, 0, 0};
        readHsvInputs( values );
        moveThumb(gridSize * values[1], gridSize * (1 - values[2]));
    }
    
    /**
     * Reverse of updateThumbPosition: reads the thumb centre, derives saturation and value, and
     * rewrites RGB, saturation, value and the preview; hue text, hue slider and alpha bar stay as
     * they are.
     */
    private void updateFromThumb() 
    {
        final float values[] = {0, 0, 0};
        final float rgbVals[] = {0, 0, 0};
        
        // Hue is unchanged by grid touches, so it is reparsed from its button.
        values[0] = new Float(hueButton.getText().toString());
        // Saturation is the thumb centre's x over the render view's width; centre x 120 in a
        // 240-wide view gives 0.5.
        values[1] = (thumbView.getX() + thumbView.getWidth() / 2)
                / (float) GLRenderView.getInstance().getWidth();
        // Value is one minus the centre's y over the view's height, so the top is brightest.
        values[2] = 1 - (thumbView.getY() + thumbView.getHeight() / 2)
                / (float) GLRenderView.getInstance().getHeight();

        // Clamped to 0..1 so the percentages written below stay within 0..100.
        if (values[1] < 0)
            values[1] = 0;
        else if (values[1] > 1)
            values[1] = 1;

        if (values[2] < 0)
            values[2] = 0;
        else if (values[2] > 1)
            values[2] = 1;

        hsvToRgb(values, rgbVals);

        redButton.setText(new Integer((int) rgbVals[0]).toString());
        greenButton.setText(new Integer((int) rgbVals[1]).toString());
        blueButton.setText(new Integer((int) rgbVals[2]).toString());

        // Stored as truncated percentages, e.g. 0.756 becomes "75".
        saturationButton.setText(new Integer(
                (int) (values[1] * 100)).toString());
        valueButton.setText(new Integer(
                (int) (values[2] * 100)).toString());
        
        final int alpha = alphaSlider.getProgress();
        previewView.setBackgroundColor(GameUtils.makeRgba((int)rgbVals[0], (int)rgbVals[1], (int)rgbVals[2], alpha));
    }
    
    /**
     * Takes the first three entries as channels 0..255 and writes hue in degrees with saturation
     * and value in 0..1. Example (255, 0, 255): largest is index 2 after the tie, smallest index
     * 1, hue = 60 * (1 - 0) / 1 + 240 = 300, saturation 1, value 1.
     */
    void rgbToHsv(float[] rgba, float[] out) {
        float[] rgb = {rgba[0] / 255, rgba[1] / 255, rgba[2] / 255};
        
        // Ascending order, so sorted[0] is the smallest channel and sorted[2] the largest.
        float[] sorted = {rgb[0], rgb[1], rgb[2]};
        for (int i = 0; i < 2; i++) { // Bubble sort only goes "length - 1" times
            for (int j = 0; j < 2 - i; j++) { // One less comparison each pass, as the top (highest value) bubbles to the right
                if (sorted[j] > sorted[j + 1]) { // The key change between descending vs. ascending
                    float tempVal = sorted[j];
                    sorted[j] = sorted[j + 1]; // Swap values
                    sorted[j + 1] = tempVal;
                }
            }
        }
        
        int max = 0, min = 0; //indexes, not values: max holds the smallest channel, min the largest
        // On ties the last matching index wins; a grey such as (128, 128, 128) sets both indexes
        // to 2.
        for (int i = 0; i < 3; i++) {
            if (sorted[0] == rgb[i])
                max = i;
            if (sorted[2] == rgb[i])
                min = i;
        }
        
        // Grey, white or black has no hue, so 0 is used.
        if (max == min) {
            out[0] = 0;
        } else {
            // With red largest, a negative green-minus-blue difference would give a negative
            // angle, so 360 is added to stay in 0..360.
            if (min == 0) { // red is largest
                if (rgb[1] >= rgb[2]) { 
                    out[0] = 60 * ((rgb[1] - rgb[2]) / (rgb[min] - rgb[max]));
                } else if (rgb[1] < rgb[2]) { 
                    out[0] = 60 * ((rgb[1] - rgb[2]) / (rgb[min] - rgb[max])) + 360;
                }
            } else if (min == 1) { // green is largest
                out[0] = 60 * ((rgb[2] - rgb[0]) / (rgb[min] - rgb[max])) + 120; 
            } else if (min == 2) { // blue is largest
                out[0] = 60 * ((rgb[0] - rgb[1]) / (rgb[min] - rgb[max])) + 240; 
            }
        }

        // Value is the largest channel scaled to 0..1.
        out[2] = rgb[min];
        
        // Saturation = 1 - smallest/largest; the largest is zero only for black, where the
        // division is skipped and saturation is 0.
        if (rgb[min] != 0) {
            out[1] = 1 - rgb[max] / rgb[min];
        } else {
            out[1] = 0f;
        }
    }
    
    /**
     * Splits col with the GameUtils getters into a four-entry array, shows the first three entries
     * on the RGB buttons and their HSV form on the HSV buttons, and puts the fourth on the alpha
     * slider.
     */
    public void setColor(int col) {
        float[] rgba = new float[4];
        rgba[0] = (float)GameUtils.getAlpha(col);
        rgba[1] = (float)GameUtils.getRed(col);
        rgba[2] = (float)GameUtils.getGreen(col);
        rgba[3] = (float)GameUtils.getBlue(col);
        float[] hsv = new float[3];
        
        rgbToHsv(rgba, hsv);
        
        redButton.setText(new Integer((int) rgba[0]).toString());
        greenButton.setText(new Integer((int) rgba[1]).toString());
        blueButton.setText(new Integer((int) rgba[2]).toString());
        
        hueButton.setText(new Integer((int) hsv[0]).toString());
        saturationButton.setText(new Integer((int) (hsv[1] * 100)).toString());
        valueButton.setText(new Integer((int) (hsv[2] * 100)).toString());
        
        // The flag is set before each setProgress because a listener that consumes it clears it
        // again.
        suppressSliderEvents = true;
        hueSlider.setProgress((int)hsv[0]);
        suppressSliderEvents = true;
        alphaSlider.setProgress((int)rgba[3]);
        setSliderGradient((int)rgba[0], (int)rgba[1], (int)rgba[2]);
        
        // The thumb follows the new saturation and value texts, and the grid is repainted for the
        // new hue.
        updateThumbPosition();
        GLRenderView.requestPaint();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // Reattaches what show saved, so the render view returns to its former screen and
        // listener.
        GLRenderView.getInstance().attachTo(savedState, savedCallback);
        GLRenderView.requestPaintDelayed();
    }
    
    /**
     * Built from the RGB button texts and the alpha slider; the prompts and touches keep those
     * texts current.
     */
    public int getSelectedRGBA() {
        float[] values = {0, 0, 0};
        readRgbInputs(values);
        int alpha = alphaSlider.getProgress();
        return GameUtils.makeArgb((int)values[0], (int)values[1], (int)values[2], alpha);
    }
    
    @Override
    public void show() {
        // The render view's current container and renderer are saved before being replaced, so
        // dismiss can put them back.
        super.show();
        savedState = GLRenderView.getInstance().container;
        savedCallback = GLRenderView.getInstance().renderer;
        
        // From here on the render view paints through paintContent and sends touches to this
        // sheet.
        GLRenderView.getInstance().attachTo(colorWheel, this);
        GLRenderView.requestPaintDelayed();
    }

    @Override
    public void paintContent() {
        int hue = hueSlider.getProgress();
        // Same folding of 360 to 0 as the hue listener.
        if (hue == 360) hue = 0; 
        final int alpha = alphaSlider.getProgress();
        MainController.UIColorSheetPaintContent(gridSize, gridSize, hue, alpha);
    }
    
    /**
     * Begin, move and end all place the thumb at the touch point and recompute the colour from it.
     */
    @Override
    public void touchesBegan(int pointerId, float x, float y, int pointerCount) {
        moveThumb(x, y);
        updateFromThumb();
        GLRenderView.requestPaint();
    }
    
    @Override
    public void touchesMoved(int pointerId, float x, float y, float prevX, float prevY, int pointerCount,
            float x2, float y2, float prevX2, float prevY2) {
        moveThumb(x, y);
        updateFromThumb();
        GLRenderView.requestPaint();
    }
    
    @Override
    public void touchesEnded(int pointerId, float x, float y, int pointerCount) {
        moveThumb(x, y);
        updateFromThumb();
        GLRenderView.requestPaint();
    }

    /**
     * A cancelled touch changes nothing; the thumb stays where the last move left it.
     */
    @Override
    public void touchesCancelled(int pointerId, float x, float y, int pointerCount) {
    }
}
