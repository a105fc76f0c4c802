/*
 * A Button that reacts to a horizontal drag. A press shows the pressed label. Dragging right
 * paints a gradient that follows the finger, and moving more than swipeRatio of the width past the
 * first move point shows the confirm label and sets confirmed. On release the button returns to
 * restColor and keeps the release text only if the final distance still passes that threshold.
 * Colors, texts, ratio and tile mode are read once from styled attributes in the three-argument
 * constructor, which the other constructors call. The toasts reach their context by casting
 * listener to SwipeHandler, so listener must hold one before any touch.
 */
package com.gartaza.seizario2.uielements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.gartaza.seizario2.AdvancedSettings.SwipeHandler;

import com.gartaza.seizario2.R;

/**
 * use as button, touch to highlight, swipe to the right to activate
 */

public class SwipeButton extends Button {

    /**
     * Colors and pixel length of the LinearGradient drawn during ACTION_MOVE.
     */
    public int gradientEnd, gradientMid, gradientStart, gradientLength;
    // the key parameters for the gradient appearance of the Button
    public int baseColor = Color.rgb(55, 90, 124),
            pressedColor = Color.rgb(94, 144, 54),
            confirmColor = Color.rgb(244, 45, 134),
            idleColor = Color.rgb(155, 144, 123),
            restColor;

    public int defaultRadius;
    /**
     * Fraction of the view width that a swipe must exceed, measured from touchStartX.
     */
    public float defaultSwipeRatio = 0.7f;
    public int defaultMode = 0;

    /**
     * Set on the first ACTION_MOVE of a gesture and cleared on ACTION_UP, so touchStartX is taken
     * once per gesture.
     */
    public boolean touchStarted = false;
    public Shader.TileMode tileMode;
    public String originalText, confirmText, releaseText, pressedText;
    /**
     * Compared with the view width: with width 400 and ratio 0.7, a swipe must travel more than
     * 280 px.
     */
    public double swipeRatio;
    public float touchStartX;
    public float pressX;
    /**
     * labelShown keeps pressedText from being set again on every event; confirmed stops the
     * gradient from being redrawn once the threshold is passed.
     */
    public boolean labelShown,
                    confirmed;

    public SwipeListener listener;


    public SwipeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Rounded to the nearest pixel: density 1.5 gives (int)(7.5 + 0.5) = 8 px.
        final float densityScale = getResources().getDisplayMetrics().density;
        // 5 density-independent pixel
        defaultRadius = (int) (5.0f * densityScale + 0.5f);

        confirmText = null;
        releaseText = null;

        TypedArray stay = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SwipeButton, defStyle, 0

        );

        // Indexes are positions in R.styleable.SwipeButton. Each falls back to a field when the
        // layout leaves it unset. gradientLength falls back to the radius.
        gradientEnd = stay.getColor(4, baseColor);
        gradientMid = stay.getColor(5, pressedColor);
        gradientStart = stay.getColor(7, confirmColor);
        gradientLength = (int) stay.getDimension(6, defaultRadius);
        restColor = stay.getColor(0, idleColor);
        swipeRatio = stay.getFloat(9, defaultSwipeRatio);
        // getString returns null for an unset attribute, which makes the confirm and release
        // labels fall back to originalText.
        confirmText = stay.getString(1);
        releaseText = stay.getString(2);
        pressedText = stay.getString(3);

        // 0 gives CLAMP, 1 gives MIRROR and 2 gives REPEAT; any other value leaves tileMode as it
        // was.
        setMode(stay.getInt(8, defaultMode));
        stay.recycle();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                pressX = event.getX();
                float pressY = event.getY();
                // Saves the current label so that release and confirm can fall back to it.
                originalText = getText().toString();
                confirmed = false;
                if (!labelShown) {
                    labelShown = true;
                    setText(pressedText);
                }
                Toast toast = Toast.makeText(
                        ((SwipeHandler) listener).settings.appContext,
                        "Pressed!",
                        Toast.LENGTH_SHORT);
                toast.show();
                break;
            case MotionEvent.ACTION_UP:
                touchStarted = false;
                final float releaseX = event.getX();
                final String releasedText;
                releasedText = (releaseText!=null) ? releaseText : originalText;
                setBackgroundDrawable(null);
                setBackgroundColor(restColor);
                // make the color of button pale in release state
                labelShown = false;

                // Same threshold as ACTION_MOVE: with width 400 and ratio 0.7, releasing 300 px
                // right of touchStartX shows releasedText, while releasing 250 px right restores
                // originalText.
                if (!(releaseX - touchStartX > swipeRatio*getWidth())) {
                    setText(originalText);
                    confirmed = false;
                }
                else{
                    setText(releasedText);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float swipeX = event.getX();
                if (!touchStarted) {  // first move of this gesture: remember where the swipe starts
                    touchStartX = event.getX();
                    touchStarted = true;
                }
                // The gradient is drawn only while the finger is right of the press point and the
                // gesture is not yet confirmed.
                if(pressX < swipeX && !confirmed) {
                    setBackgroundDrawable(null);
                    ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
                    // The gradient runs leftward from the finger: gradientStart at swipeX,
                    // gradientMid halfway, and gradientEnd gradientLength px to the left; tileMode
                    // decides how the rest of the view is filled.
                    LinearGradient newGradient = new LinearGradient(swipeX, 0, swipeX - gradientLength, 0, new int[]{gradientStart, gradientMid, gradientEnd}, new float[]{0.0f, 0.5f, 1.0f}, tileMode);
                    mDrawable.getPaint().setShader(newGradient);
                    setBackgroundDrawable(mDrawable);
                    if(!labelShown){
                        labelShown = true;
                        setText(pressedText);
                    }
                    // The distance is measured from the first move point, not from pressX.
                    if (swipeX-touchStartX>swipeRatio*getWidth()) {
                        Toast confirmToast = Toast.makeText(
                                ((SwipeHandler) listener).settings.appContext,
                                "confirmd!",
                                Toast.LENGTH_LONG);
                        confirmToast.show();
                        String confirmedText;
                        confirmedText = (confirmText!=null) ? confirmText : originalText;
                        setText(confirmedText);
                        confirmed = true;
                    }
                    break;
                }


        }
        // Returning true for every action keeps the remaining events of the gesture coming here;
        // super.onTouchEvent is not called, so the Button's own click handling does not run.
        return true;

    }

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attr) {
        this(context, attr, 0);

    }

    public void setMode(int index) {
        switch (index) {
            case 1:
                tileMode = Shader.TileMode.MIRROR;
                break;
            case 2:
                tileMode = Shader.TileMode.REPEAT;
                break;
            case 0:
                tileMode = Shader.TileMode.CLAMP;
        }
    }



    /**
     * Has no methods; the code only uses listener through its cast to SwipeHandler.
     */
    public interface SwipeListener{

    }

}
