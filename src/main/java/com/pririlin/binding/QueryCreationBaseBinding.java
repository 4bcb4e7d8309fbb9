/*
 * Base for a query creation screen that holds a tag input, a submit button, a chip group of tags
 * and a title, plus two bindable variables: a QueryCreationViewModel handler and a
 * QueryCreationParams state. The constructor only stores the views handed to it. The two variables
 * change through abstract setters whose effect on the screen is left to a subclass, and no getters
 * are declared.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.querycreation.QueryCreationViewModel;
import com.pririlin.ui.querycreation.params.QueryCreationParams;

public abstract class QueryCreationBaseBinding extends ViewDataBinding {
    @NonNull
    public final AutoCompleteTv tagInput;
    @NonNull
    public final AppCompatButton submitButton;
    @NonNull
    public final ChipGroup tagGroup;
    @NonNull
    public final AppCompatTextView titleText;
    @Bindable
    protected QueryCreationViewModel mHandler;
    @Bindable
    protected QueryCreationParams mState;

    protected QueryCreationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AutoCompleteTv tagInput, AppCompatButton submitButton, ChipGroup tagGroup,
            AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagInput = tagInput;
        this.submitButton = submitButton;
        this.tagGroup = tagGroup;
        this.titleText = titleText;
    }

    public abstract void setHandler(@Nullable QueryCreationViewModel Handler);

    public abstract void setState(@Nullable QueryCreationParams State);
}
