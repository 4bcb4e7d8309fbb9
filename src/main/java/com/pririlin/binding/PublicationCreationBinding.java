/*
 * Declares the view fields of the publication-creation screen binding plus two bindable inputs: a
 * PublicationCreationViewModel and a MutableLiveData<String> holding the name. Subclasses
 * implement the two setters, and the getters return whatever was stored.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.publications.creation.PublicationCreationViewModel;

public abstract class PublicationCreationBinding extends ViewDataBinding {

    public final AutoCompleteTv tagsInput;

    public final AppCompatButton submitButton;

    public final EditText nameInput;

    public final LinearLayout contentLayout;

    public final NestedScrollView scrollView;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public final AppCompatTextView addButton;

    public final AppCompatTextView cancelButton;

    public final TextView counterText;

    public final AppCompatTextView saveButton;

    protected PublicationCreationViewModel viewModel;

    /**
     * Stays null until setNameData is called, and getNameData returns it unchanged.
     */
    protected MutableLiveData<String> nameData;

    /**
     * Parameter names differ from field names: for example, btnCreateTag is stored in
     * submitButton, tvTagName in addButton, flContainer in contentLayout and etUserName in
     * nameInput. A caller must therefore pass the views in this parameter order.
     */
    protected PublicationCreationBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount, AutoCompleteTv acTags,
                                         AppCompatButton btnCreateTag,
                                         EditText etUserName, LinearLayout flContainer,
                                         NestedScrollView nsvRoot, RecyclerView rvTags,
                                         TextView tvTitle, AppCompatTextView tvTagName,
                                         AppCompatTextView tvCancel, TextView tvCounter,
                                         AppCompatTextView tvSave) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagsInput = acTags;
        this.submitButton = btnCreateTag;
        this.nameInput = etUserName;
        this.contentLayout = flContainer;
        this.scrollView = nsvRoot;
        this.recyclerView = rvTags;
        this.titleText = tvTitle;
        this.addButton = tvTagName;
        this.cancelButton = tvCancel;
        this.counterText = tvCounter;
        this.saveButton = tvSave;
    }

    /**
     * Abstract, so the concrete binding decides how the model is stored and rebound; getViewModel
     * only reads the viewModel field.
     */
    public abstract void setViewModel(PublicationCreationViewModel viewModel);

    public PublicationCreationViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Follows the same split as the view model: the subclass sets the value and getNameData reads
     * the nameData field.
     */
    public abstract void setNameData(MutableLiveData<String> nameData);

    public MutableLiveData<String> getNameData() {
        return nameData;
    }
}
