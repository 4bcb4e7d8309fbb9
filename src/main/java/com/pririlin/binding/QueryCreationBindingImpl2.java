/*
 * Binds a QueryCreationViewModel handler and a QueryCreationParams state to a query-creation
 * layout that has a tag input, a submit button, an image button and a title. The handler's
 * title-resource LiveData sets the title text, and the state's controls-visible LiveData shows or
 * hides the submit button and the image. Dirty bits recorded by setHandler, setState and
 * onFieldChange decide which of these executeBindings rewrites. Clicks go through ClickHandler
 * into onClick, which either clears the tag input or passes its text to the handler.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.chip.ChipGroup;
import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.querycreation.QueryCreationViewModel;
import com.pririlin.ui.querycreation.params.QueryCreationParams;

public class QueryCreationBindingImpl2 extends QueryCreationBaseBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // acTags and tagGroup get slots 4 and 5, and slots 0 to 3 come from the layout's binding
        // tags.
        sViewsWithIds.put(R.id.acTags, 4);
        sViewsWithIds.put(R.id.tagGroup, 5);
    }
    private final ConstraintLayout rootLayout;
    private final AppCompatImageView imageView;
    private final View.OnClickListener mCallbackOne;
    private final View.OnClickListener mCallbackTwo;

    /**
     * Bits: 0x1 title-resource LiveData, 0x2 controls-visible LiveData, 0x4 handler, 0x8 state,
     * 0x10 full invalidation. The -1 start value is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;
    public QueryCreationBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private QueryCreationBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two LiveData slots are observed, matching cases 0 and 1 in onFieldChange. Binding slots
        // 0 and 2 are kept in this class's own fields rather than passed to the superclass.
        super(bindingComponent, root, 2
            ,(AutoCompleteTv) bindings[4]
            ,(AppCompatButton) bindings[3]
            ,(ChipGroup) bindings[5]
            ,(AppCompatTextView) bindings[1]
        );
        this.submitButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (AppCompatImageView) bindings[2];
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Callback 1 is attached to imageView and callback 2 to submitButton in executeBindings,
        // and onClick switches on these ids.
        mCallbackOne = new ClickHandler(this, 1);
        mCallbackTwo = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts id 18 as the handler and id 28 as the state. Any other id stores nothing and
        // returns false.
        if (18 == variableId) {
            setHandler((QueryCreationViewModel) variable);
        }
        else if (28 == variableId) {
            setState((QueryCreationParams) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(QueryCreationViewModel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 appears only in the title mask 0x15, so a new handler refreshes the title
            // and its LiveData registration but not the visibility.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setState(QueryCreationParams State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x8 appears only in the visibility mask 0x1a, so a new state refreshes
            // visibility alone.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is registered with the title-resource LiveData and slot 1 with
                // controls-visible. A change sets bit 0x1 or 0x2 respectively, and only for
                // fieldId 0.
                return onChangeViewModelCount((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelFlag((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCount(MutableLiveData<Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(MutableLiveData<Boolean> ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock, so a change that arrives during the pass
            // triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        QueryCreationViewModel handler = mHandler;
        QueryCreationParams state = mState;
        Boolean stateControlsVisibleValue = null;
        // 0 is View.VISIBLE, so the controls stay visible unless the state block sets GONE.
        int controlsVisibility = 0;
        int handlerTitleRes;
        if ((dirtyFlags & 0x15L) != 0) {
            MutableLiveData<Integer> handlerTitleResLive;
            if (handler != null) {
                handlerTitleResLive = handler.getTitleResLive();
            } else {
                handlerTitleResLive = null;
            }
            updateLiveDataRegistration(0, handlerTitleResLive);
            // safeUnbox turns a missing handler, LiveData or value into 0.
            handlerTitleRes = ViewDataBinding.safeUnbox(handlerTitleResLive != null ? handlerTitleResLive.getValue() : null);
        } else {
            handlerTitleRes = 0;
        }
        long stateDirtyFlags = dirtyFlags & 0x1aL;
        if (stateDirtyFlags != 0) {
            MutableLiveData<Boolean> stateControlsVisible;
            if (state != null) {
                stateControlsVisible = state.getControlsVisible();
            } else {
                stateControlsVisible = null;
            }
            updateLiveDataRegistration(1, stateControlsVisible);
            // For example, a null state or a null value unboxes to false, so submitButton and
            // imageView both become GONE; only true keeps them visible.
            boolean controlsVisible = ViewDataBinding.safeUnbox(stateControlsVisible != null ? stateControlsVisible.getValue() : stateControlsVisibleValue);
            if (stateDirtyFlags != 0) {
                dirtyFlags |= controlsVisible ? 0x40L : 0x20L;
            }
            if (!controlsVisible) {
                controlsVisibility = View.GONE;
            }
        }
        // Listeners are attached only on full invalidation and remain across handler or state
        // changes, because onClick reads mHandler at click time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.submitButton.setOnClickListener(mCallbackTwo);
            this.imageView.setOnClickListener(mCallbackOne);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.submitButton.setVisibility(controlsVisibility);
            this.imageView.setVisibility(controlsVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // the value is a string resource id
            this.titleText.setText(handlerTitleRes);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        QueryCreationViewModel handler = mHandler;

        switch(sourceId) {
            case 1: {
                // Source 1, the imageView, clears the tag input text.
                if (this.tagInput != null) {
                    this.tagInput.setText((String) null);
                }
                break;
            }
            case 2: {
                // Source 2, the submit button, sends the current tag input text to
                // handler.onTagNameChanged. Nothing happens without a handler or when the text is
                // null.
                if (handler != null && this.tagInput != null) {
                    this.tagInput.getText();
                    if (this.tagInput.getText() != null) {
                        this.tagInput.getText().toString();
                        String acTagsEditableToString = this.tagInput.getText().toString();
                        handler.onTagNameChanged(acTagsEditableToString);
                    }
                }
                break;
            }
        }
    }
}
