/*
 * Binds ProfileEditViewModel to the profile-details views. One observed LiveData holding the user
 * feeds an image loader, and five click listeners route taps back to the view model. Three dirty
 * bits track the user LiveData, the view model and the listeners. setViewModel or a LiveData
 * change sets a bit and asks for a rebind, and executeBindings clears the mask under the lock
 * before touching views. All five listeners share one onClick, which tells them apart by the
 * number given to each ClickHandler.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pririlin.BR;
import com.pririlin.R;

public class ProfileDetailsBindingImpl extends ProfileDetailsBinding implements com.pririlin.generated.callback.ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 7 to 19 of the bindings array. The private constructor reads each
        // of those slots back into its field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llRootContainer, 7);
        sViewsWithIds.put(R.id.flHeaderContainer, 8);
        sViewsWithIds.put(R.id.ivBackBtn, 9);
        sViewsWithIds.put(R.id.tvTitle, 10);
        sViewsWithIds.put(R.id.flAvatarContainer, 11);
        sViewsWithIds.put(R.id.ivEditAvatar, 12);
        sViewsWithIds.put(R.id.tlTabs, 13);
        sViewsWithIds.put(R.id.viewDivider, 14);
        sViewsWithIds.put(R.id.vpDetails, 15);
        sViewsWithIds.put(R.id.viewOverlapping, 16);
        sViewsWithIds.put(R.id.llContainerEditAvatar, 17);
        sViewsWithIds.put(R.id.viewBottomPadding, 18);
        sViewsWithIds.put(R.id.rvGallery, 19);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    @Nullable
    private final android.view.View.OnClickListener editAvatarClickListener;
    @Nullable
    private final android.view.View.OnClickListener galleryClickListener;
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;
    @Nullable
    private final android.view.View.OnClickListener settingsClickListener;

    public ProfileDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots, indices 0 to 19; the highest is the gallery list at slot 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ProfileDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: slot 0 holds the user LiveData, matching the single case in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (com.google.android.material.tabs.TabLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[16]
            , (androidx.viewpager.widget.ViewPager) bindings[15]
            );
        this.rootLayout.setTag(null);
        this.settingsIcon.setTag(null);
        this.shareButton.setTag(null);
        this.coverImage.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        this.separator.setTag(null);
        setRootTag(root);
        // listeners
        this.backClickListener = new com.pririlin.generated.callback.ClickHandler(this, 3);
        this.editAvatarClickListener = new com.pririlin.generated.callback.ClickHandler(this, 1);
        this.galleryClickListener = new com.pririlin.generated.callback.ClickHandler(this, 5);
        this.shareClickListener = new com.pririlin.generated.callback.ClickHandler(this, 2);
        this.settingsClickListener = new com.pririlin.generated.callback.ClickHandler(this, 4);
        // Runs last so every field and listener exists before the first pass reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, but the user mask 0x7 includes it, so the first pass loads the
                // image and attaches all five listeners.
                dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and changes nothing.
        if (11 == variableId) {
            setViewModel((com.pririlin.ui.profile.details.edit.ProfileEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pririlin.ui.profile.details.edit.ProfileEditViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls only under mask 0x7, so a new view model reloads the image but leaves the
            // listeners as they are.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfo((androidx.lifecycle.MutableLiveData<com.pririlin.data.domain.model.User>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfo(androidx.lifecycle.MutableLiveData<com.pririlin.data.domain.model.User> LiveDataUserInfo, int fieldId) {
        // The new user is not read here. The bit makes executeBindings read the LiveData again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets a change that lands during the pass set bits for the
            // next one.
            this.dirtyFlags = 0;
        }
        java.lang.String userInfoAvatar = null;
        com.pririlin.data.domain.model.User userInfo = null;
        com.pririlin.ui.profile.details.edit.ProfileEditViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<com.pririlin.data.domain.model.User> userInfo1 = null;

        // 0x7 is the union of all three bits, so any pending change reloads the user.
        if ((dirtyFlags & 0x7L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.userInfo
                            userInfo1 = viewModel.getUserLiveData();
                        }
                        // Re-registering, even with null, moves the observer from any previous
                        // view model's LiveData to the current one.
                        updateLiveDataRegistration(0, userInfo1);


                        if (userInfo1 != null) {
                            // read ViewModel.userInfo.getValue()
                            userInfo = userInfo1.getValue();
                        }


                        // The string passed on comes from getSubtitle. With no view model, no
                        // LiveData value or no user it stays null.
                        if (userInfo != null) {
                            // read ViewModel.userInfo.getValue().avatar
                            userInfoAvatar = userInfo.getSubtitle();
                        }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The image goes into settingsIcon, with the avatar_placeholder drawable as the
            // loader's third argument.
            com.pririlin.binding2.BindingAdapters.loadImage(this.settingsIcon, userInfoAvatar, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.settingsIcon.getContext(), R.drawable.avatar_placeholder));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only under bit 0x4, which is set on construction and by invalidateAll. The
            // pairing is shareButton with the back listener, coverImage with edit-avatar, nameText
            // with settings, statusText with gallery and separator with share.
            this.shareButton.setOnClickListener(this.backClickListener);
            this.coverImage.setOnClickListener(this.editAvatarClickListener);
            this.nameText.setOnClickListener(this.settingsClickListener);
            // statusText is also tvOpenGallery and separator is also tvMakePhoto, so these
            // listeners sit on those alias fields too.
            this.statusText.setOnClickListener(this.galleryClickListener);
            this.separator.setOnClickListener(this.shareClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case copies the field into a local before the null check, so the check and the call
        // use one object. With no view model a tap is ignored, and a source id outside 1 to 5
        // matches no case and does nothing.
        switch(sourceId) {
            // Source 1 comes from editAvatarClickListener, which is attached to coverImage.
            case 1: {
                // localize variables for thread safety
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                // ViewModel
                com.pririlin.ui.profile.details.edit.ProfileEditViewModel ViewModel = this.viewModel;


                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onEditAvatarClicked();
                }
                break;
            }
            // Source 5 comes from galleryClickListener on statusText.
            case 5: {
                // localize variables for thread safety
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                // ViewModel
                com.pririlin.ui.profile.details.edit.ProfileEditViewModel ViewModel = this.viewModel;


                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onGalleryClicked();
                }
                break;
            }
            // Source 2 comes from shareClickListener on separator.
            case 2: {
                // localize variables for thread safety
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                // ViewModel
                com.pririlin.ui.profile.details.edit.ProfileEditViewModel ViewModel = this.viewModel;


                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onShareClicked();
                }
                break;
            }
            // Source 4 comes from settingsClickListener on nameText.
            case 4: {
                // localize variables for thread safety
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                // ViewModel
                com.pririlin.ui.profile.details.edit.ProfileEditViewModel ViewModel = this.viewModel;


                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onSettingsClicked();
                }
                break;
            }
            // Source 3 comes from backClickListener on shareButton.
            case 3: {
                // localize variables for thread safety
                // ViewModel != null
                boolean ViewModelJavaLangObjectNull = false;
                // ViewModel
                com.pririlin.ui.profile.details.edit.ProfileEditViewModel ViewModel = this.viewModel;


                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {




                    ViewModel.onBackClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.userInfo
        0x2L: viewModel
        0x4L: click listeners
    flag mapping end*/
}
