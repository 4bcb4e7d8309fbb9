/*
 * Declares the view fields and the view model slot for the inquiry-creation screen binding. A
 * subclass passes the inflated views through the constructor and implements setViewModel to store
 * the model and schedule a rebind.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.inquirycreation.InquiryCreationViewModel;

public abstract class InquiryCreationBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatButton btnPublish;
    public final android.widget.EditText titleInput;
    public final android.widget.FrameLayout flVideoPreviewContainer;
    public final android.widget.ImageView deleteVideoButton;
    public final android.widget.ImageView videoPreview;
    public final android.widget.ImageView ivVideoPreview;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView addTagText;
    public final androidx.appcompat.widget.AppCompatTextView removeTagText;
    public final android.widget.TextView groupNameText;
    public final android.widget.TextView locationText;
    public final android.widget.TextView errorText;
    public final androidx.appcompat.widget.AppCompatTextView pinText;
    public final android.widget.TextView tagsHint;
    /**
     * Written only by a subclass's setViewModel and read back by getViewModel. It stays null until
     * a model is supplied.
     */
    protected InquiryCreationViewModel viewModel;
    /**
     * Passes the binding component, the root and the count of observed fields to ViewDataBinding,
     * then stores each view in a public final field. The fields are therefore fixed for the life
     * of the binding.
     */
    protected InquiryCreationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton btnPublish
        , android.widget.EditText titleInput
        , android.widget.FrameLayout videoPreviewContainer
        , android.widget.ImageView deleteVideoButton
        , android.widget.ImageView mediaIcon
        , android.widget.ImageView videoPreview
        , android.widget.LinearLayout rootLayout
        , android.widget.TextView addTagText
        , androidx.appcompat.widget.AppCompatTextView removeTagText
        , android.widget.TextView groupNameText
        , android.widget.TextView locationText
        , android.widget.TextView errorText
        , androidx.appcompat.widget.AppCompatTextView pinText
        , android.widget.TextView tagsHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPublish = btnPublish;
        this.titleInput = titleInput;
        // The videoPreviewContainer argument is stored under the field name
        // flVideoPreviewContainer.
        this.flVideoPreviewContainer = videoPreviewContainer;
        this.deleteVideoButton = deleteVideoButton;
        // The mediaIcon argument is stored in videoPreview and the videoPreview argument in
        // ivVideoPreview, so a caller's argument order decides which field each view ends up in.
        this.videoPreview = mediaIcon;
        this.ivVideoPreview = videoPreview;
        this.rootLayout = rootLayout;
        this.addTagText = addTagText;
        this.removeTagText = removeTagText;
        this.groupNameText = groupNameText;
        this.locationText = locationText;
        this.errorText = errorText;
        this.pinText = pinText;
        this.tagsHint = tagsHint;
    }
    /**
     * InquiryCreationBindingImpl implements this by storing the model, setting its dirty bit and
     * requesting a rebind.
     */
    public abstract void setViewModel(InquiryCreationViewModel ViewModel);

    /**
     * Returns whatever the last setViewModel call stored, or null before the first call.
     */
    public InquiryCreationViewModel getViewModel() {
        return viewModel;
    }
}
