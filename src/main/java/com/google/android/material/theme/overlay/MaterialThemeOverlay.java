/*
 * Turns a context plus a view's attributes into the context the view should use. It reads one
 * overlay style id from the attributes and default style, and builds a ContextThemeWrapper for it.
 * It then layers a theme set on the layout over that overlay. Callers use the returned context in
 * place of the one they passed in; the themeResId check makes a second wrap with the same overlay
 * return its input.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.Holiday.application.R;

public class MaterialThemeOverlay {
    /**
     * Index 0 is android:theme and index 1 the app's own theme attribute; this order decides which
     * one wins below.
     */
    public static final int[] ANDROID_THEME_OVERLAY_ATTRS =
        new int[] {android.R.attr.theme, R.attr.theme};
    /**
     * A one-element array, so the overlay id is read at index 0.
     */
    public static final int[] MATERIAL_THEME_OVERLAY_ATTR =
        new int[] {R.attr.materialThemeOverlay};

    /**
     * Wraps the given context using the overlay theme specified by the "materialThemeOverlay"
     * attribute in the provided {@code attrs}, {@code defStyleAttr} and {@code defStyleRes}. If no
     * overlay is set, or the context already uses that overlay, the given context is returned.
     *
     * <p>This method also applies any theme given by the layout's theme attributes to the overlay
     * context.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        // Grab any explicitly defined overlay from the "overlay theme" attribute.
        int themeOverlayResourceId;
        TypedArray themeEnforcementTypedArray =
            context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        // 0 means no overlay was set, and the context is returned unchanged.
        themeOverlayResourceId = themeEnforcementTypedArray.getResourceId(0, 0);
        // Recycled before either return, since only the one id is needed from it.
        themeEnforcementTypedArray.recycle();

        // Skips wrapping when the context already carries this overlay, so repeated inflation does
        // not stack wrappers.
        boolean isAlreadyOverlayThemedContext =
            context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResourceId;
        if (themeOverlayResourceId != 0 && !isAlreadyOverlayThemedContext) {
            // Retrieve any defined context theme from the layout and apply it to the overlay context.
            ContextThemeWrapper overlayContext = new ContextThemeWrapper(context, themeOverlayResourceId);
            // Unlike the overlay lookup above, no default style attribute or resource is consulted
            // here.
            TypedArray contextThemeTypedArray = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
            int contextThemeResourceId1 = contextThemeTypedArray.getResourceId(0, 0);
            int contextThemeResourceId2 = contextThemeTypedArray.getResourceId(1, 0);
            contextThemeTypedArray.recycle();

            // android:theme wins when both are set; for example, Light in android:theme and Dark
            // in the app attribute applies Light.
            int parentThemeOverlayToApply =
                contextThemeResourceId1 != 0 ? contextThemeResourceId1 : contextThemeResourceId2;
            if (parentThemeOverlayToApply != 0) {
                // Forced application lets the layout's theme override values from the overlay.
                overlayContext.getTheme().applyStyle(parentThemeOverlayToApply, true);
            }
            return overlayContext;
        }

        return context;
    }
}
