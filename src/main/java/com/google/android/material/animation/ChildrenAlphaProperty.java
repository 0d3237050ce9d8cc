/*
 * Exposes one fade value for all of a ViewGroup's children as an android.util.Property, so
 * animators can drive it by name or through the shared CHILDREN_ALPHA instance. The value is kept
 * in a tag on the group, so get returns the last value set rather than reading any child.
 */
package com.google.android.material.animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.Holiday.application.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    /**
     * One shared, stateless instance; the value itself lives on each group.
     */
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty(
            "childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup object) {
        // A group never set through this property reads as fully opaque, 1.0.
        Float alpha = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        return alpha != null ? alpha : Float.valueOf(1.0F);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        // The value lives in a view tag; the group's own alpha stays untouched. A null value
        // throws on unboxing.
        object.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(value));
        int count = object.getChildCount();
        float alpha = value.floatValue();
        // Only current children are updated. Children added later keep their own alpha.
        for (int i = 0; i < count; ++i) {
            View child = object.getChildAt(i);
            child.setAlpha(alpha);
        }
    }
}
