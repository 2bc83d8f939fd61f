package com.torlatia.multimedia.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written binding classes: the layouts are plain (no variables or expressions),
 * so a binding only holds its views, found by id.
 */
public abstract class BoundViews extends ViewDataBinding {

    protected BoundViews(View root) {
        super((Object) null, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
