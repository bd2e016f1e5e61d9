package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;

/**
 * Static builders for the app's buttons, labels and image views. Colors taken from Dimens or
 * written as literals are passed through GameUtils.rotateRight8 before use; colors given as
 * arguments are used as they are.
 */
public class WidgetFactory
{  
    /**
     * Create a Button consisting of the given text, with a rounded
     * state background using the given corner radii.
     */
    public static final Button createTextButton(Context ctx, String label,
                                                float tl, float tr, float br, float bl)
    {
        // Unlike createStyledButton, this uses zero padding and a state background from
        // createStateBackground, with its own pair of Dimens colors.
        Button b = new Button(ctx);
        b.setText(label);
        // Keeps the label's own case, since the platform theme may otherwise draw button text in
        // capitals.
        b.setAllCaps(false);
        b.setGravity(Gravity.CENTER);
        b.setEllipsize(TruncateAt.END);
        b.setPadding(0, 0, 0, 0);
        // setStateListAnimator exists only from API 21. Clearing it drops the default press
        // elevation animation, so the flat state background is the only thing that changes on
        // touch.
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
        // Entries pair by index with the state sets below: normal, pressed, disabled. Normal and
        // pressed share one color, so only disabling changes the text color.
        int[] textColors = new int[] {GameUtils.rotateRight8(Dimens.iconLarge), // normal
                GameUtils.rotateRight8(Dimens.iconLarge), // pressed
                GameUtils.rotateRight8(Dimens.iconSmall)}; // disabled

        // ColorStateList takes the first set that matches, and a negative attribute means that
        // state must be off. These three sets cover every enabled/pressed combination.
        int[][] states = {
                {android.R.attr.state_enabled, -android.R.attr.state_pressed},
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                {-android.R.attr.state_enabled}
        };
        
        b.setTextColor(new ColorStateList(states, textColors));
        b.setTextSize(LayoutMetrics.fontSize);
        
        // With inset 0 the shapes carry no padding of their own.
        StateListDrawable buttonBackground = createStateBackground(
    			tl, tr, br, bl,
    			GameUtils.rotateRight8(Dimens.gapSmallAlias3),
    			GameUtils.rotateRight8(Dimens.gapLargeAlias2),
    			0);

        b.setBackground(buttonBackground);
        return b;
    }

    /**
     * Creates a styled button that prompts for a value when clicked, shows the
     * entered value as its text and passes it to the callback.
     */
    public static final Button createCallbackButton(final Context ctx, String txt,
            final int valueType,
    	    float upperLeft, float upperRight,
    	    float lowerRight, float lowerLeft, 
    	    final TextFitListener callback)
	{
        // apply the basic appearence
        Button b = createStyledButton(ctx, txt, upperLeft, upperRight, lowerRight, lowerLeft);
    
        // opens a prompt dialog to enter the value
        b.setOnClickListener(new DialogOpenListener(ctx, txt, valueType, b, callback));
        // The listener keeps this button as its target, so each confirmed entry replaces the
        // button text. valueType 0 is text, 1 is int and 2 is float; with any other value a
        // confirmed entry does nothing.
        return b;
	}

    /**
     * Each click builds and shows a fresh untitled list dialog. choices is held by reference and
     * read at click time, and listener receives the dialog's item clicks.
     */
    public static final Button createDialogButton(
            final Context context, String label, final String[] choices,
            float tl, float tr, float br, float bl, final DialogInterface.OnClickListener listener)
    {
        Button b = createStyledButton(context, label, tl, tr, br, bl);
    
        // opens a list dialog with the choices
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogBuilder.createUntitledNumberedList(context, choices, listener).show();
            }
        });
        return b;
    }
    
    public static final Button createDefaultDialogButton(final Context context, String label, final String[] choices,
            final DialogInterface.OnClickListener listener)
    {
    	// The radius is LayoutMetrics.paddingTiny on all four corners, read on each call.
    	int gap = LayoutMetrics.paddingTiny;
        return createDialogButton(context, label, choices, gap, gap, gap, gap, listener);
    }

    /** create a rounded rectangle button with the default corner radii */
    public final static Button createSimpleButton(Context ctx, String label)
    {
    	int gap = LayoutMetrics.paddingTiny;
        return createStyledButton(ctx, label, gap, gap, gap, gap);
    }

    /**
     * Create a rounded rectangle button whose background changes color when pressed.
     * @param ctx
     * @param label                 the text label on the button
     * @param tl                    Upper Left corner radius
     * @param tr                    Upper Right corner radius
     * @param br                    Bottom Right corner radius
     * @param bl                    Bottom Left corner radius
     * @return
     */
    public final static Button createStyledButton(Context ctx, String label,
    		float tl, float tr, float br, float bl)
    {
    	// This is the only text button here with non-zero padding: 3 pixels on each side.
    	Button b = new Button(ctx);
        b.setText(label);
        
        b.setAllCaps(false);
        b.setGravity(Gravity.CENTER);
        b.setEllipsize(TruncateAt.END);
        b.setPadding(3,3,3,3);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);

        // Only the pressed states are used (addPressedState true, addSelectedState false), so
        // selecting this button does not change its background. When disabled it shows
        // Dimens.padMedium.
        b.setBackground(
        		buildStateBackground(
        				tl,tr,br,bl,
        				GameUtils.rotateRight8(Dimens.gapSmallAlias2),	// pressed color
        				GameUtils.rotateRight8(Dimens.gapLargeAlias),	// normal color
        				0, true, false));
        
        int[] textColors = new int[] {GameUtils.rotateRight8(Dimens.iconLarge), // normal
                GameUtils.rotateRight8(Dimens.iconLarge), // pressed
                GameUtils.rotateRight8(Dimens.iconSmall)}; // disabled

        int[][] states = {
                {android.R.attr.state_enabled, -android.R.attr.state_pressed},
                {android.R.attr.state_enabled, android.R.attr.state_pressed},
                {-android.R.attr.state_enabled}
        };
        
        b.setTextColor(new ColorStateList(states, textColors));
        b.setTextSize(LayoutMetrics.fontSize);
		return b;
    }
	
    /**
     * This button has no text and is drawn entirely by its background. The image follows the
     * selected state, not pressed, so checking is done with setSelected.
     */
    public final static Button createRadioButton(Context ctx)
	{
		Button b = new Button(ctx);
		b.setGravity(Gravity.CENTER);
		b.setPadding(0,0,0,0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
		
		// Four asset bitmaps are decoded on every call. The selected image is held in the variable
		// named pressed.
		BitmapDrawable pressed = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "radiobutton_pressed.png"));
		BitmapDrawable normal = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "radiobutton_normal.png"));
		BitmapDrawable diss = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "radiobutton_disabled_selected.png"));
		BitmapDrawable disn = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "radiobutton_disabled_normal.png"));
		
		// these states are recommended to be listed in order from most specific to least
		StateListDrawable d = new StateListDrawable();
		// The four sets cover every enabled/selected combination, so one image is always drawn.
		d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected}, pressed);
		d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected}, normal);
		d.addState(new int[] {-android.R.attr.state_enabled, android.R.attr.state_selected}, diss);
		d.addState(new int[] {-android.R.attr.state_enabled, -android.R.attr.state_selected}, disn);
		b.setBackground(d);

		return b;
	}
    
    
    /**
	 * Creates a centered, ellipsized label with a transparent square background.
	 * @param ctx					The parent context for the label view
	 * @param label                 the text label on the label view
	 * @return
	 */
	public final static TextView createTextView(Context ctx, String label)
	{
		// Fill color 0 is fully transparent in both enabled states. A disabled label still draws
		// the Dimens.padMedium shape.
		return createStyledTextView(ctx, label, 0, 0, 0, 0, 0);
	}
		
	/**
	 * Creates a centered, ellipsized label on a rounded background of the given color.
	 * @param ctx					The parent context for the label view
	 * @param label                 the text label on the label view
	 * @param tl                    Upper Left corner radius
	 * @param tr                    Upper Right corner radius
	 * @param br                    Bottom Right corner radius
	 * @param bl                    Bottom Left corner radius
	 * @return
	 */
	public final static TextView createStyledTextView(Context ctx, String label,
			float tl, float tr, float br, float bl, int fillColor)
	{
		TextView t = new TextView(ctx);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));

		t.setTextSize(LayoutMetrics.fontSize);
		t.setText(label, BufferType.NORMAL);
		t.setEllipsize(TruncateAt.END);

		// fillColor is used as given for both pressed and normal, so the background does not react
		// to touch. It is not passed through GameUtils.rotateRight8.
		t.setBackground(createStateBackground(tl, tr, br, bl, fillColor, fillColor, 0));
		
		return t;
	}
	
    /**
     * Build a layered drawable: a roundrect whose color follows the pressed state,
     * with a bitmap on top that follows the selected state.
     * 
     * @param tl        Radius for the top left corner of the shape
     * @param tr        Top Right
     * @param br        Bottom Right
     * @param bl        Bottom Left
     * @param pressed   Color to draw the background when pressed or disabled
     * @param normal    Color to draw the background when not pressed
     * @param current   Bitmap shown when selected
     * @param next      Bitmap shown when not selected
     * @return
     */
    public final static LayerDrawable buildStateLayers(float tl, float tr, float br, float bl,
            int pressed, int normal,
            BitmapDrawable current, BitmapDrawable next)
    {
        // There are eight values, an x and a y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each pair is equal, so the corners are circular.
        // Null inset and inner radii give a filled shape with no hole.
        float[] outerRadii = new float[] {tl,tl,tr,tr,br,br,bl,bl};
        RoundRectShape outer = new RoundRectShape(outerRadii, null, null);
        
        // The pressed color is reused for the disabled entry below.
        ShapeDrawable body = new ShapeDrawable();
        body.setShape(outer);
        body.getPaint().setStyle(Style.FILL);
        body.getPaint().setColor(pressed);
        
        // Each state entry needs its own ShapeDrawable because the paint color belongs to the
        // drawable. The shape itself can be shared, as the positioned builders do.
        RoundRectShape outerN = new RoundRectShape(outerRadii, null, null);
        
        ShapeDrawable bodyN = new ShapeDrawable();
        bodyN.setShape(outerN);
        bodyN.getPaint().setStyle(Style.FILL);
        bodyN.getPaint().setColor(normal);
        
        // these states are recommended to be listed in order from most specific to least
        StateListDrawable buttonState = new StateListDrawable();
        // Disabled shows the same body as pressed.
        buttonState.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, body);
        buttonState.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, bodyN);
        buttonState.addState(new int[] {-android.R.attr.state_enabled}, body);
        
        // There are only enabled entries, so a disabled view matches none and shows just the body,
        // with no icon.
        StateListDrawable iconState = new StateListDrawable();
        iconState.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected}, current);
        iconState.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected}, next);
        
        // Layer order is draw order: the colored body first, then the icon on top. Both are
        // stretched to the full bounds.
        Drawable[] layerList = new Drawable[] {buttonState, iconState};
        LayerDrawable resultLayers = new LayerDrawable(layerList);
        return resultLayers;
    }
    
    public final static StateListDrawable createRoundedBackground(float radius)
    {
    	// The same radius goes on all four corners, with the default pressed and normal colors.
    	return createRoundedStateBackground(radius, radius, radius, radius);
    }
	
    public final static StateListDrawable createRoundedStateBackground(
    		float tl, float tr, float br, float bl)
    {
    	return createStateBackground(tl, tr, br, bl,
    			GameUtils.rotateRight8(Dimens.gapSmallAlias2),
    			GameUtils.rotateRight8(Dimens.gapLargeAlias), 0);
    }
    
    public final static StateListDrawable createStateBackground(
    		float tl, float tr, float br, float bl,
    		int pressed, int normal, int inset)
    {
    	// Both state groups are requested; see buildStateBackground for which of them can actually
    	// match.
    	return buildStateBackground(tl, tr, br, bl,
    			pressed, normal, inset, true, true);
    }

    /**
     * Builds a roundrect state drawable with the given radii.  The pressed color is
     * used for the pressed and selected states, the normal color for the not pressed
     * and not selected states; the disabled state uses Dimens.padMedium.
     * @param tlr               top left radius
     * @param trr               top right radius
     * @param brr               bottom right radius
     * @param blr               bottom left radius
     * @param pressed
     * @param normal
     * @param inset             padding of each shape
     * @param addPressedState   add the pressed / not pressed states
     * @param addSelectedState  add the selected / not selected states
     * @return
     */
    public final static StateListDrawable buildStateBackground(
    		float tlr, float trr, float brr, float blr,
    		
    		int pressed, int normal, int inset,
    		boolean addPressedState, boolean addSelectedState)
    {
    	// Each shape stays null unless its group is requested, and it is added to the drawable
    	// only in the matching branch below.
    	ShapeDrawable selstate = null;
    	ShapeDrawable selstateNot = null;
    	ShapeDrawable prstate = null;
    	ShapeDrawable prstateNot = null;
    	
    	// An x and a y radius per corner, clockwise from top-left.
    	float rads[] = new float[] {
    			tlr, tlr,
    			trr, trr,
    			brr, brr,
    			blr, blr
    			};

    	if (addSelectedState)
    	{
	        RoundRectShape rr1 = new RoundRectShape(rads, null, null);
            selstate = new ShapeDrawable();
            
            // Every shape, including the disabled one, gets the same inset, so the padding does
            // not change with state.
            selstate.setPadding(inset, inset, inset, inset);
            selstate.setShape(rr1);
            selstate.getPaint().setStyle(Style.FILL);
            selstate.getPaint().setColor(pressed);
	
            RoundRectShape rr2 = new RoundRectShape(rads, null, null);
            
            selstateNot = new ShapeDrawable();
            selstateNot.setPadding(inset, inset, inset, inset);
            selstateNot.setShape(rr2);
            selstateNot.getPaint().setStyle(Style.FILL);
            selstateNot.getPaint().setColor(normal);
    	}
    	
    	if (addPressedState)
    	{
	        RoundRectShape rr4 = new RoundRectShape(rads, null, null);
            prstate = new ShapeDrawable();
            
            prstate.setPadding(inset, inset, inset, inset);
            prstate.setShape(rr4);
            prstate.getPaint().setStyle(Style.FILL);
            prstate.getPaint().setColor(pressed);
	
            RoundRectShape rr5 = new RoundRectShape(rads, null, null);
            
            prstateNot = new ShapeDrawable();
            prstateNot.setPadding(inset, inset, inset, inset);
            prstateNot.setShape(rr5);
            prstateNot.getPaint().setStyle(Style.FILL);
            prstateNot.getPaint().setColor(normal);
    	}
    	
        RoundRectShape rr3 = new RoundRectShape(rads, null, null);
        
        ShapeDrawable defstate = new ShapeDrawable();
        defstate.setPadding(inset, inset, inset, inset);
        defstate.setShape(rr3);
        defstate.getPaint().setStyle(Style.FILL);
        // The disabled shape is built whatever the flags are, so every builder that uses this
        // method shows Dimens.padMedium when disabled.
        defstate.getPaint().setColor(GameUtils.rotateRight8(Dimens.padMedium));
        
        // these states are recommended to be listed in order from most specific to least
        StateListDrawable buttonState = new StateListDrawable();
        
        // StateListDrawable uses the first matching entry. "Enabled and not pressed" matches every
        // enabled view at rest, so when both groups are added the selected entries below are never
        // reached. Selection shows only when addPressedState is false.
        if (addPressedState)
        {
        	buttonState.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, prstate);
        	buttonState.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, prstateNot);
        }
        
        if (addSelectedState)
        {
	        buttonState.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, selstate);
	        buttonState.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_selected }, selstateNot);
        }
        
        // This is the last entry and matches any disabled view, whether pressed or selected.
        buttonState.addState(new int[] { -android.R.attr.state_enabled }, defstate);
        
        return buttonState;
    }
    
    /**
     * The radii are handed to RoundedImageView as given, clockwise from top-left.
     */
    public static RoundedImageView createRoundedView(Context ctx,
            float tlx, float trx, float brx, float blx)
    {
        RoundedImageView view = new RoundedImageView(ctx);
        view.setCornerRadii(tlx, trx, brx, blx);
        return view;
    }
    
    /**
     * Sets the button background to a rounded state background with the
     * given bitmap drawn on top of it.
     * @param context
     * @param b
     * @param icon
     * @param tl
     * @param tr
     * @param br
     * @param bl
     */
    
    public final static void applyIconBackground(Context context, Button b, Bitmap icon,
            float tl, float tr, float br, float bl)
    {
        int pressColor = GameUtils.rotateRight8(Dimens.gapSmallAlias2);
        int normalColor = GameUtils.rotateRight8(Dimens.gapLargeAlias);
        
        ColorDrawable pressedColor = new ColorDrawable(pressColor);
        ColorDrawable normalC = new ColorDrawable(normalColor);
        ColorDrawable disabledC = new ColorDrawable(GameUtils.rotateRight8(Dimens.padMedium));
        
        StateListDrawable colorBackground = new StateListDrawable();
        colorBackground.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedColor);
        colorBackground.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, normalC);
        colorBackground.addState(new int[] {-android.R.attr.state_enabled}, disabledC);
        
        // Both state groups are requested, so the body reacts to presses. The bitmap layer drawn
        // over it is the same in every state.
        StateListDrawable bodyBackground = createStateBackground(tl, tr, br, bl,
                    pressColor,
                    normalColor,
                    0);
        
        BitmapDrawable currentimage = new BitmapDrawable(context.getResources(), icon);
       
        // The icon is the top layer and is stretched to the button's bounds, like the body.
        Drawable[] layers = {bodyBackground, currentimage};
        LayerDrawable finished = new LayerDrawable(layers);
        
        b.setBackground(finished);
    }
    
    /**
     * Sets the radii of a RoundedImageView; the view must be a RoundedImageView.
     * 
     * @param view
     * @param tlx   Corner Radii in pixels
     * @param trx
     * @param brx
     * @param blx
     */
    public static void setCornerRadii(ImageView view, float tlx, float trx, float brx, float blx)
    {
        ((RoundedImageView)view).setCornerRadii(tlx, trx, brx, blx);
    }
    
    /**
     * Creates a trimmed text view on a translucent background with radiused corners,
     * positioned at the top left of a RelativeLayout with the given margins.
     * @param ctx
     * @param label
     * @param hmargin
     * @param vmargin
     * @param boardsize     width
     * @param iconsize      height
     * @param tlx
     * @param trx
     * @param brx
     * @param blx
     * @return
     */
    public static final TextView createPositionedTextView(Context ctx,
            String label,
            int hmargin, int vmargin,
            int boardsize,
            int iconsize,
            float tlx, float trx, float brx, float blx)
    {
        // This starts from the trimmed auto-size text view and replaces its background with a
        // single rounded shape. The new background has no states, so pressing or disabling does
        // not change it.
        TextView tvName = createTrimmedTextView(ctx, label);
        
        // vmargin is wrt the top, hmargin is wrt. the left
        float[] caprad = new float[] { tlx, tlx, trx, trx, brx, brx, blx, blx };
        RoundRectShape capShape = new RoundRectShape(caprad, null, null);
        
        ShapeDrawable capBack = new ShapeDrawable(capShape);
        
        capBack.getPaint().setColor(GameUtils.rotateRight8(370744883));
        capBack.getPaint().setStyle(Style.FILL);
        tvName.setBackground(capBack);
        // to set the message layout
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(boardsize, iconsize);
        // The margins only take effect inside a RelativeLayout parent. They offset the view from
        // the parent's top-left corner, e.g. margins 10 and 20 place it at x 10, y 20.
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(hmargin, vmargin, 0, 0);
        tvName.setLayoutParams(rl);
        return tvName;
    }

    /**
     * Creates a button whose bottom-right corner is rounded, with a colored image view
     * centered on it, inside a frame layout positioned at the top left of a RelativeLayout.
     * Returns the image view.
     */
    public final static ImageView createCornerOverlayButton(Context context,
            int iconID,
            int lmx, int topmx, int width, int height,
            float radius,
            View.OnClickListener listener)
    {
        Button b = new Button(context);
        b.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
            b.setStateListAnimator(null);

        // only the bottom-right corner is rounded
        float [] trad = new float [] {0, 0, 0, 0, radius, radius, 0, 0};
        RoundRectShape tname = new RoundRectShape(trad, null, null);

        // Both ShapeDrawables share one RoundRectShape; only their paints differ.
        ShapeDrawable b_up = new ShapeDrawable(tname);
        b_up.getPaint().setColor(GameUtils.rotateRight8(370546397));
        b_up.getPaint().setStyle(Style.FILL);

        ShapeDrawable b_pr = new ShapeDrawable(tname);
        b_pr.getPaint().setColor(GameUtils.rotateRight8(707406472));
        b_pr.getPaint().setStyle(Style.FILL);

        StateListDrawable d = new StateListDrawable();
        // There are only enabled entries, so a disabled button matches none and draws no
        // background.
        d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, b_up);
        d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, b_pr);
        b.setBackground(d);

        b.setOnClickListener(listener);
        // The button fills the frame. The image view is added after it, so it draws on top.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        b.setLayoutParams(fl);

        ImageView ik = new ImageView(context);

        // iconID is applied directly as a color value, not looked up as a resource.
        ik.setBackgroundColor(iconID);

        // The image is 45% of the frame in each direction, truncated, e.g. width 100 and height 70
        // give 45 by 31.
        FrameLayout.LayoutParams fck = new FrameLayout.LayoutParams((int)(width * 0.45F), (int)(height * 0.45F));
        fck.gravity = Gravity.CENTER;
        ik.setLayoutParams(fck);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(lmx, topmx, 0, 0);

        // The frame holds the RelativeLayout params but is not returned. Callers reach it through
        // the image view's getParent() to add it to a layout.
        FrameLayout fl2 = new FrameLayout(context);
        fl2.addView(b);
        fl2.addView(ik);
        fl2.setLayoutParams(rl);

        return ik;
    }

    /**
     * Creates a text button whose background changes color when pressed, positioned
     * at the top left of a RelativeLayout with the given margins and size.
     */
    public final static Button createPositionedButton(Context context, String label,
            int lmx, int topmx, int width, int height,
            float tl, float tr, float br, float bl)
    {
        // The background has pressed entries for enabled buttons only, so a disabled button draws
        // no background.
        Button b = new Button(context);
        b.setText(label);
        b.setAllCaps(false);
        b.setGravity(Gravity.CENTER);
        b.setEllipsize(TruncateAt.END);
        b.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
            b.setStateListAnimator(null);

        float [] trad = new float [] {tl, tl, tr, tr, br, br, bl, bl};
        RoundRectShape tname = new RoundRectShape(trad, null, null);

        ShapeDrawable b_up = new ShapeDrawable(tname);
        b_up.getPaint().setColor(GameUtils.rotateRight8(370546397));
        b_up.getPaint().setStyle(Style.FILL);

        ShapeDrawable b_pr = new ShapeDrawable(tname);
        b_pr.getPaint().setColor(GameUtils.rotateRight8(707406472));
        b_pr.getPaint().setStyle(Style.FILL);

        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, b_up);
        d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, b_pr);
        b.setBackground(d);

        // All three entries are the same color, so the text does not change with state.
        int[] textColors = new int[] {GameUtils.rotateRight8(Dimens.iconLarge), // selected
                GameUtils.rotateRight8(Dimens.iconLarge), // not selected
                GameUtils.rotateRight8(Dimens.iconLarge)}; // disabled

        int[][] states = {
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {android.R.attr.state_enabled, -android.R.attr.state_selected},
                {-android.R.attr.state_enabled}
        };

        b.setTextColor(new ColorStateList(states, textColors));
        b.setTextSize(LayoutMetrics.fontSize);
        b.setAllCaps(false);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(lmx, topmx, 0, 0);
        b.setLayoutParams(rl);
        return b;
    }

    /**
     * Creates a text button whose background changes color when selected, positioned
     * at the top left of a RelativeLayout with the given margins and size.
     */
    public final static Button createPositionedSelectButton(Context context, String label,
            int lmx, int topmx, int width, int height,
            float tl, float tr, float br, float bl)
    {
        // Unlike createPositionedButton, this one sets no ellipsize, and its background follows
        // the selected state rather than pressed.
        Button b = new Button(context);
        b.setText(label);
        b.setAllCaps(false);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
            b.setStateListAnimator(null);

        float [] trad = new float [] {tl, tl, tr, tr, br, br, bl, bl};
        RoundRectShape tname = new RoundRectShape(trad, null, null);

        ShapeDrawable b_sel = new ShapeDrawable(tname);
        b_sel.getPaint().setColor(GameUtils.rotateRight8(370546397));
        b_sel.getPaint().setStyle(Style.FILL);

        ShapeDrawable b_unsel = new ShapeDrawable(tname);
        b_unsel.getPaint().setColor(GameUtils.rotateRight8(707406472));
        b_unsel.getPaint().setStyle(Style.FILL);

        StateListDrawable d = new StateListDrawable();
        // There are only enabled entries, so a disabled button draws no background.
        d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected}, b_sel);
        d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected}, b_unsel);
        b.setBackground(d);

        int[] textColors = new int[] {GameUtils.rotateRight8(Dimens.iconLarge), // selected
                GameUtils.rotateRight8(Dimens.iconLarge), // not selected
                GameUtils.rotateRight8(Dimens.iconLarge)}; // disabled

        int[][] states = {
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {android.R.attr.state_enabled, -android.R.attr.state_selected},
                {-android.R.attr.state_enabled}
        };

        b.setTextColor(new ColorStateList(states, textColors));
        b.setTextSize(LayoutMetrics.fontSize);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(lmx, topmx, 0, 0);
        b.setLayoutParams(rl);
        return b;
    }

    /** Creates an image view showing the bitmap on a rounded state background, positioned by GameUtils. */
    public final static ImageView createPositionedImageView(Context context, Bitmap icon,
            int lmx, int topmx, int width, int height,
            float tl, float tr, float br, float bl)
    {
        ImageView view = new ImageView(context);
        view.setImageBitmap(icon);
        view.setScaleType(ScaleType.FIT_CENTER);
        view.setBackground(createStateBackground(tl, tr, br, bl,
                GameUtils.rotateRight8(370546397),
                GameUtils.rotateRight8(707406472),
                0));
        // Placement is left to GameUtils.alignViewTopLeft rather than to RelativeLayout params built
        // here.
        GameUtils.alignViewTopLeft(view, lmx, topmx, width, height);
        return view;
    }

    /** Same as createPositionedImageView, loading the bitmap from the named asset. */
    public final static ImageView createPositionedAssetImageView(Context context, String asset,
            int lmx, int topmx, int width, int height,
            float tl, float tr, float br, float bl)
    {
        // The bitmap is decoded from the asset on every call.
        return createPositionedImageView(context, GameUtils.loadAssetBitmap(context, asset),
                lmx, topmx, width, height, tl, tr, br, bl);
    }

    /**
     * Creates a button showing one of two asset images depending on its selected state,
     * over a rounded background that changes color when pressed, positioned at the top
     * left of a RelativeLayout with the given margins and size.
     */
    public final static Button createPositionedIconButton(Context context, String asset, String oasset,
            int lmx, int topmx, int width, int height,
            float tl, float tr, float br, float bl)
    {
        Button b = new Button(context);
        b.setAllCaps(false);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
            b.setStateListAnimator(null);

        BitmapDrawable onv = new BitmapDrawable(context.getResources(), GameUtils.loadAssetBitmap(context, asset));
        onv.getPaint().setColor(GameUtils.rotateRight8(370546397));
        onv.getPaint().setStyle(Style.FILL);

        BitmapDrawable offv = new BitmapDrawable(context.getResources(), GameUtils.loadAssetBitmap(context, oasset));
        offv.getPaint().setColor(GameUtils.rotateRight8(707406472));
        offv.getPaint().setStyle(Style.FILL);

        // onv shows when selected and offv when not, while the body beneath follows pressed. A
        // disabled button shows only the body in the pressed color, with no icon.
        b.setBackground(buildStateLayers(tl, tr, br, bl,
                GameUtils.rotateRight8(370546397),
                GameUtils.rotateRight8(707406472),
                onv, offv));

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(lmx, topmx, 0, 0);
        b.setLayoutParams(rl);
        return b;
    }

	/**
	 * Create a "Set Icon" button with the given rads, sized
	 * LayoutMetrics.buttonHeight square.  Drawing of icon and border is deferred
	 * to background drawable.
	 * 
	 * @param context
	 * @param tl		Top-Left
	 * @param tr		Top-Right
	 * @param br		Bottom-Right
	 * @param bl		Bottom-Left
	 * @return
	 */
	public final static Button createSetIconButton(Context context,
			final float tl, final float tr, final float br, final float bl)
	{
		// The button is square, LayoutMetrics.buttonHeight on each side.
		return createSizedIconButton(context,
                LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight,
                tl,tr,br,bl);
	}
	
	/**
	 * Create a "Set Icon" button with the given rads.
	 * 
	 * Drawing of icon and border is deferred to background drawable.
	 * 
	 * @param context
	 * @param sizex		width of icon
	 * @param sizey		height of icon
	 * @param tl		Top-Left
	 * @param tr		Top-Right
	 * @param br		Bottom-Right
	 * @param bl		Bottom-Left
	 * @return
	 */
	public final static Button createSizedIconButton(Context context, int sizex, int sizey,
			final float tl, final float tr, final float br, final float bl)
	{
		// This always loads set_icon.png. The size comes only from the layout params set next.
		Button resultb = createNamedIconButton(context, "set_icon.png", tl, tr, br, bl);						
		// Plain ViewGroup params carry width and height only, with no margins or rules.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(sizex, sizey);
		resultb.setLayoutParams(lp);
		return resultb;
	}
	
	// delete icon view with square corners
	public final static ImageView createDeleteIconView(Context context)
	{
		return createStyledDeleteIconView(context, 0, 0, 0, 0);
	}
	
	public final static ImageView createStyledDeleteIconView(
			Context context, float tl, float tr, float br, float bl)
	{
		ImageView resultb = new ImageView(context);
		Bitmap smallbits = GameUtils.loadAssetBitmap(context, "delete_icon.png");
		resultb.setImageBitmap(smallbits);
		// CENTER draws the bitmap at its own size, centered and unscaled. A bitmap larger than the
		// view is cropped.
		resultb.setScaleType(ScaleType.CENTER);
		
		resultb.setBackground(createStateBackground(tl, tr, br, bl,
				GameUtils.rotateRight8(Dimens.gapSmallAlias4),
    			GameUtils.rotateRight8(Dimens.gapLargeAlias3),
    			0));
		return resultb;
	}
    
    public final static EditText createEditText(Context ctx, String label)
    {
        EditText t = new EditText(ctx);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(GameUtils.rotateRight8(Dimens.iconMedium));
        t.setIncludeFontPadding(false);
        t.setTextSize(LayoutMetrics.fontSize);
        // The metrics are read after setTextSize so that the descent matches the final size.
        // Because descent is positive, the top padding is negative, e.g. a descent of 5.6 gives
        // top padding -5.
        Paint.FontMetrics fm = t.getPaint().getFontMetrics();
        t.setText(label, BufferType.NORMAL);
        // shift the text up by the font descent
        t.setPadding(0, -(int)fm.descent, 0, 0);

        return t;
    }
	
    /**
     * The radii are passed on by position. The third argument reaches applyIconBackground's
     * bottom-right slot and the fourth its bottom-left slot, whatever the parameter names here
     * say.
     */
    public final static Button createBitmapButton(Context context, Bitmap icon, final float tl, final float tr, final float bl, final float br)
	{
		Button b = new Button(context);
		b.setGravity(Gravity.CENTER);
		b.setPadding(0,0,0,0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
        
        applyIconBackground(context, b, icon, tl, tr, bl, br);
        
		return b;
	}
    
	/** Create an icon button from the named asset bitmap. */
	public final static Button createNamedIconButton(Context ctx, String asset, float tl, float tr, float br, float bl)
	{
		// The radii go on to createBitmapButton in tl, tr, br, bl order; see there for how they
		// reach the corners.
		Bitmap ixx = GameUtils.loadAssetBitmap(ctx, asset);
		return createBitmapButton(ctx, ixx, tl, tr, br, bl);
	}
    
    /** Create a text button whose background bitmap follows its selected state */
    public final static Button createTwoStateButton(Context ctx, String label, Bitmap pressed, Bitmap normal)
    {
        Button b = new Button(ctx);
        b.setText(label);
        b.setAllCaps(false);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
        
        BitmapDrawable onv = new BitmapDrawable(ctx.getResources(), pressed);
        BitmapDrawable offv = new BitmapDrawable(ctx.getResources(), normal);
        
        
        // these states are recommended to be listed in order from most specific to least
        StateListDrawable d = new StateListDrawable();
        // There are only enabled entries, so a disabled button draws no background, while its text
        // takes the disabled color.
        d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected}, onv);
        d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected}, offv);
        b.setBackground(d);
        
        // The text color follows the selected state, like the background: selected, not selected,
        // disabled.
        int[] textColors = new int[] {GameUtils.rotateRight8(Dimens.iconLarge), // selected
                GameUtils.rotateRight8(Dimens.iconMedium), // not selected
                GameUtils.rotateRight8(Dimens.iconSmall)}; // disabled

        int[][] states = {
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {android.R.attr.state_enabled, -android.R.attr.state_selected},
                {-android.R.attr.state_enabled}
        };
        
        b.setTextColor(new ColorStateList(states, textColors));
        b.setTextSize(LayoutMetrics.fontSize);
        
        return b;
    }

    /** Same as createTwoStateButton, loading both bitmaps from named assets */
    public final static Button createTwoStateImageButton(Context ctx, String title, String asset, String oasset)
    {
        return createTwoStateButton(ctx, title,
                GameUtils.loadAssetBitmap(ctx, asset),
                GameUtils.loadAssetBitmap(ctx, oasset));
    }
    
	// layered asset button with square corners
	public final static Button createBackedButton(Context ctx, String asset)
	{
		return createLayeredButton(ctx, asset, 0, 0, 0, 0);
	}
	
	/**
	 * Create a button whose background is the asset image on top of a rounded
	 * background that changes color when selected.
	 * @param ctx
	 * @param asset
	 * @param tl
	 * @param tr
	 * @param br
	 * @param bl
	 * @return
	 */
	public final static Button createLayeredButton(Context ctx, String asset, float tl, float tr, float br, float bl)
	{
		Button b = new Button(ctx);

		if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
        
        int fillColor = GameUtils.rotateRight8(Dimens.gapSmallAlias2);
        int altFillColor = GameUtils.rotateRight8(Dimens.gapLargeAlias);
        // Only the selected states are used, so the body changes when selected and not when
        // pressed.
        StateListDrawable sld = buildStateBackground(tl, tr, br, bl, fillColor, altFillColor, 0, false, true);
        BitmapDrawable static_bopac = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, asset));

        
		// The asset bitmap is the top layer and is stretched over the whole body.
		Drawable[] layers = new Drawable[] {sld, static_bopac};
		LayerDrawable bd = new LayerDrawable(layers);
		b.setBackground(bd);

        // No text is set here; these colors apply if the caller adds a label.
        int[] textColors = new int[] {GameUtils.rotateRight8(Dimens.iconLarge), // selected
                GameUtils.rotateRight8(Dimens.iconMedium), // not selected
                GameUtils.rotateRight8(Dimens.iconSmall)}; // disabled

        int[][] states = {
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {android.R.attr.state_enabled, -android.R.attr.state_selected},
                {-android.R.attr.state_enabled}
        };
        
        b.setTextColor(new ColorStateList(states, textColors));
        b.setTextSize(LayoutMetrics.fontSize);
		
		return b;
	}
	
	/**
     * Used to create a non-clickable image view using the given pathname as the source.
     * @param ctx	
     * @param asset		Contains an image to be mirrored in the view.
     * @param marginleft	the amount to indent on the left
     * @param margintop		the vertical amount to leave above the view.
     * @param boardsize	The width of the view
     * @param iconheight	The height of the view
     * @return
     */
	public final static ImageView createLabeledImageView(Context ctx, String asset,
			int marginleft, int margintop, int boardsize, int iconheight,
			float tlx, float trx, float brx, float blx)
	{
		ImageView imgname = new ImageView(ctx);
		float[] trad = new float[] {tlx, tlx, trx, trx, brx, brx, blx, blx};
		RoundRectShape tname = new RoundRectShape(trad, null, null);
		
		ShapeDrawable sbackground = new ShapeDrawable(tname);
		sbackground.getPaint().setColor(GameUtils.rotateRight8(370744883));
		sbackground.getPaint().setStyle(Style.FILL);

		// The asset is drawn as a background layer stretched to the view's size, not as the image
		// content.
		BitmapDrawable myBracketedImage = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, asset));
		myBracketedImage.getPaint().setStyle(Style.FILL);

		Drawable[] layers = new Drawable[] {sbackground, myBracketedImage};
		LayerDrawable ld = new LayerDrawable(layers);
		imgname.setBackground(ld);

		// to set the message layout
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(boardsize, iconheight);
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.setMargins(marginleft, margintop, 0, 0);
		imgname.setLayoutParams(rl);
	
		return imgname;
	}
	
	/**
	 * Create an ImageView showing MainController.addIconBitmap on a
	 * background whose corner radii are half the given width.
	 * @param context
	 * @param width
	 * @return
	 */
	public final static ImageView createLogoView(Context context, float width)
	{
	    ImageView imgname = new ImageView(context);
        // This uses the shared MainController.addIconBitmap; nothing is loaded here.
        imgname.setImageBitmap(MainController.addIconBitmap);
        
        imgname.setScaleType(ScaleType.FIT_CENTER);
        
        // Half the width on every corner gives fully rounded ends. A square view 96 pixels wide
        // becomes a circle of radius 48.
        float rads = width / 2f;
        // LayoutMetrics.lineWidth is the inset, so each state shape carries it as padding.
        StateListDrawable d = createStateBackground(rads, rads, rads, rads,
                GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                GameUtils.rotateRight8(Dimens.gapLargeAlias),
                LayoutMetrics.lineWidth);
        
        imgname.setBackground(d);
	    
	    return imgname;
	}
	
	/**
	 * Creates a centered AutoSizeTextView with a transparent square background.
	 * @param ctx					The parent context for the view
	 * @param label                 the text label on the view
	 * @return
	 */
	public final static TextView createTrimmedTextView(Context ctx, String label)
	{
	    return createTrimmedStyledTextView(ctx, label, 0, 0, 0, 0, 0);
	}
		
	/**
	 * Sets the label background to be a given radiused corner.
	 * 
	 * An AutoSizeTextView is used to display the label.
	 * @param ctx					The parent context for the view
	 * @param label                 the text label on the label view
	 * @param tl                    Upper Left corner radius
	 * @param tr                    Upper Right corner radius
	 * @param br                    Bottom Right corner radius
	 * @param bl                    Bottom Left corner radius
	 * @param fillcolor             Calculated prior to calling this
	 * @return
	 */
	public final static TextView createTrimmedStyledTextView(Context ctx, String label,
			float tl, float tr, float br, float bl, int fillcolor)
	{
		// This uses AutoSizeTextView instead of a plain TextView. Unlike createStyledTextView, it
		// sets no ellipsize and turns font padding off.
		TextView t = new AutoSizeTextView(ctx);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));

		t.setIncludeFontPadding(false);
		t.setTextSize(LayoutMetrics.fontSize);
		t.setText(label, BufferType.NORMAL);

		// fillcolor is used as given for both enabled states, without GameUtils.rotateRight8.
		t.setBackground(createStateBackground(tl, tr, br, bl, fillcolor, fillcolor, 0));
		return t;
	}
	
	/**
	 * Create a checkbox button whose image follows its selected and enabled states.
	 * 
	 * @param ctx
	 * @return
	 */
	public final static Button createCheckboxButton(Context ctx)
	{
		Button b = new Button(ctx);
		b.setGravity(Gravity.CENTER);
		b.setPadding(0,0,0,0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
        
        // Four bitmaps are decoded from assets for every checkbox created.
        BitmapDrawable pressed = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "checkbox_pressed.png"));
        BitmapDrawable normal = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "checkbox_normal.png"));
		BitmapDrawable diss = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "checkbox_disabled_pressed.png"));
		BitmapDrawable disn = new BitmapDrawable(ctx.getResources(), GameUtils.loadAssetBitmap(ctx, "checkbox_disabled_normal.png"));
		// these states are recommended to be listed in order from most specific to least
        
		StateListDrawable d = new StateListDrawable();
		// All four enabled/selected combinations are covered, so one image always shows. Checking
		// is done through setSelected.
		d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected}, pressed);
		d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_selected}, normal);
		d.addState(new int[] {-android.R.attr.state_enabled, android.R.attr.state_selected}, diss);
		d.addState(new int[] {-android.R.attr.state_enabled, -android.R.attr.state_selected}, disn);
		b.setBackground(d);
		return b;
	}
	
	/**
	 * Generates and returns a Button with centered text on a square background
	 * that changes color when selected.
	 * @param context		                The parent of the button.
	 * @param label                         The text on the button
	 */
	public final static Button createPlainButton(Context context, String label)
	{
		// Square corners on the selected-state background of createDefaultButton.
		return createDefaultButton(context, label, 0, 0, 0, 0);
	}
	
	/**
	 * Generates and returns a Button with centered text
	 * that has a background whose color changes when selected, and radiuses can be set.
	 * @param context		                The parent of the button.
	 * @param label                         The text on the button
	 * @param tl			top-left radius
	 * @param tr			top-right radius
	 * @param br			bottom-right radius
	 * @param bl			bottom-left radius
	 * @return
	 */
	public final static Button createDefaultButton(Context context, String label,
			float tl, float tr, float br, float bl)
	{
		Button b = new Button(context);
		b.setText(label);
		b.setAllCaps(false);
		b.setGravity(Gravity.CENTER);
		b.setPadding(0,0,0,0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        b.setStateListAnimator(null);
        
        // Only the selected states are used, so pressing does not change the color.
        b.setBackground(buildStateBackground(tl, tr, br, bl,
                GameUtils.rotateRight8(Dimens.gapSmallAlias2),  // selected color
                GameUtils.rotateRight8(Dimens.gapLargeAlias),   // not selected color
                0,
                false, true));
        
        int[] textColors = new int[] { GameUtils.rotateRight8(Dimens.iconLarge), // selected
										GameUtils.rotateRight8(Dimens.iconMedium), // not selected
										GameUtils.rotateRight8(Dimens.iconSmall) // disabled
										};

		int[][] states = { { android.R.attr.state_enabled, android.R.attr.state_selected },
							{ android.R.attr.state_enabled, -android.R.attr.state_selected },
							{ -android.R.attr.state_enabled } };

		b.setTextColor(new ColorStateList(states, textColors));
		b.setTextSize(LayoutMetrics.fontSize);
		return b;
	}

    /**
     * Creates a button with a colored image view centered on it, inside a frame layout
     * positioned at the top left of a RelativeLayout.  The button's tag is the image view,
     * which is returned.
     */
	public final static ImageView createOverlayButton(Context context,
			int iconID,
			int lmx, int topmx, int width, int height,
			float tl, float tr, float br, float bl,			
			View.OnClickListener listener)

	{
        Button b = new Button(context);
        b.setPadding(0, 0, 0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21)
            b.setStateListAnimator(null);
        
        
        float [] trad = new float [] {tl, tl, tr, tr, br, br, bl, bl};
        RoundRectShape tname = new RoundRectShape(trad, null, null);
        
        // One RoundRectShape is shared by both state drawables.
        ShapeDrawable b_up = new ShapeDrawable(tname);
        b_up.getPaint().setColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
        b_up.getPaint().setStyle(Style.FILL);
        
        ShapeDrawable b_pr = new ShapeDrawable(tname);
        b_pr.getPaint().setColor(GameUtils.rotateRight8(Dimens.gapLargeAlias));
        b_pr.getPaint().setStyle(Style.FILL);
        
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, b_up);
        d.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, b_pr);
        b.setBackground(d);
        
        b.setOnClickListener(listener);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        b.setLayoutParams(fl);
        
        ImageView ik = new ImageView(context);

        // iconID is applied directly as a color value, not looked up as a resource.
        ik.setBackgroundColor(iconID);

        // The image is 45% of the frame in each direction, truncated toward zero.
        FrameLayout.LayoutParams fck = new FrameLayout.LayoutParams((int)(width * 0.45F), (int)(height * 0.45F));
        fck.gravity = Gravity.CENTER;
        ik.setLayoutParams(fck);
        
        // The tag lets a click handler that receives the button reach the image view.
        b.setTag(ik);
        
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.setMargins(lmx, topmx, 0, 0);

        FrameLayout fl2 = new FrameLayout(context);
        // The frame carries its own rounded state background under the button's. It is not
        // returned, so callers reach it through the image view's parent.
        fl2.setBackground(createRoundedStateBackground(tl, tr, br, bl));
        fl2.addView(b);
        fl2.addView(ik);
        fl2.setLayoutParams(rl);

        return ik;
    }
}
