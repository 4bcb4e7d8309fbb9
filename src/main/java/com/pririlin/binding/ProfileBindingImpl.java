/*
 * Drives the profile views from ProfileViewModel through four observed LiveData values and a
 * dirty-flag mask. A LiveData change, a new view model or invalidateAll sets a bit and requests a
 * rebind. executeBindings swaps the mask out under the lock, then re-reads and re-registers only
 * the LiveData whose groups are dirty. It finally pushes text, visibility, an avatar image and a
 * drawable into the views. A tap on the location text comes back through onClick and calls
 * onLikeClick on the view model.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.pririlin.BR;
import com.pririlin.R;

public class ProfileBindingImpl extends ProfileBinding implements com.pririlin.generated.callback.ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps these view ids to slots 9 to 14 of the 15-slot bindings array. The private
        // constructor casts each slot to its field type.
        sViewsWithIds.put(R.id.ivProfileMenu, 9);
        sViewsWithIds.put(R.id.tvRating, 10);
        sViewsWithIds.put(R.id.glSettingsStart, 11);
        sViewsWithIds.put(R.id.glSettingsEnd, 12);
        sViewsWithIds.put(R.id.tlTabs, 13);
        sViewsWithIds.put(R.id.vpDetails, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 15 slots, indices 0 to 14, which matches the highest index read in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots: 0 feeds onChangeIsVisible, 1 onChangeUserInfo, 2 onChangeSubtitle
        // and 3 onChangeIsLiked. Slot-to-field pairing is by position; for example, slot 12
        // becomes startGuideline and slot 11 becomes endGuideline.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[14]
            );
        this.avatarImage.setTag(null);
        this.menuButton.setTag(null);
        // The root LinearLayout has no public field in ProfileBinding, so it is kept here, read
        // from slot 0.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.ratingText.setTag(null);
        this.nameText.setTag(null);
        this.locationText.setTag(null);
        this.descriptionText.setTag(null);
        this.followersText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.pririlin.generated.callback.ClickHandler(this, 1);
        // Comes after every field and listener is assigned, because the rebind it requests reads
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the listener bit 0x20. Every group mask below (0x31, 0x32, 0x34, 0x38)
                // contains it, so the first pass computes all values and attaches the click
                // listener.
                dirtyFlags = 0x20L;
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
        // Only the view-model id is accepted. Any other id returns false without side effects.
        if (17 == variableId) {
            setViewModel((com.pririlin.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.pririlin.ui.profile.ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four group masks, so a new or null view model re-reads and
            // re-registers every LiveData. The click listener is not attached again, because 0x20
            // stays clear.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings, so
        // slot numbers and cases must stay in step.
        switch (localFieldId) {
            case 0 :
                return onChangeIsVisible((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeUserInfo((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeIsLiked((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveDataIsVisible, int fieldId) {
        // Only BR._all marks bit 0x1. The new value is not read here but fetched again in
        // executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfo(androidx.lifecycle.MutableLiveData<com.pririlin.data.domain.model.User> LiveDataUserInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> LiveDataSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLiked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveDataIsLiked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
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
            // Swapping under the lock lets updates that arrive mid-pass set new bits for the
            // following pass.
            this.dirtyFlags = 0;
        }
        java.lang.String subtitleValue = null;
        android.graphics.drawable.Drawable isLikedViewIsSelectedLocationTextAndroidDrawableDrawableIsLikedViewIsSelectedLocationTextAndroidDrawableDrawableString = null;
        java.lang.String userInfoAvatar = null;
        boolean isVisibleGet = false;
        boolean isLikedGet = false;
        int isVisibleGetMenuButtonAndroidViewViewGONEMenuButtonAndroidViewViewINVISIBLEInt1 = 0;
        int isVisibleGetTitleTextAndroidViewViewINVISIBLETitleTextAndroidViewViewVISIBLEInt2 = 0;
        java.lang.String userInfoCityCityName = null;
        com.pririlin.data.domain.model.User userInfo = null;
        java.lang.String userInfoFollowersView = null;
        int isVisibleGetTitleTextAndroidViewViewVISIBLETitleTextAndroidViewViewINVISIBLEInt0 = 0;
        com.pririlin.data.domain.model.City userInfoCity = null;
        com.pririlin.ui.profile.ProfileViewModel viewModel = this.viewModel;
        java.lang.String isVisibleGetNameTextAndroidViewViewINVISIBLEStringFormatNameTextGetStringProfileDaysCountSubtitleValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> isVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> isLiked = null;
        androidx.lifecycle.MutableLiveData<com.pririlin.data.domain.model.User> userInfo1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> subtitle = null;

        // 0x3f covers all six defined bits. The field's initial all-ones value passes as well.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 groups the isCurrentUser LiveData bit 0x1 with the view-model bit 0x10 and the
            // listener bit 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read ViewModel.isVisible
                            isVisible = viewModel.isCurrentUser();
                        }
                        // Registering a null LiveData releases the observer on the old one, so
                        // swapping view models does not leave the old value bound.
                        updateLiveDataRegistration(0, isVisible);


                        // read ViewModel.isVisible.getValue()
                        isVisibleGet = ViewDataBinding.safeUnbox(isVisible != null ? isVisible.getValue() : null);
                if((dirtyFlags & 0x31L) != 0) {
                    if(isVisibleGet) {
                            dirtyFlags |= 0x80L | 0x800L | 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L | 0x400L | 0x1000L;
                    }
                }


                        // True makes the menu button GONE and false makes it VISIBLE. A missing
                        // view model or value unboxes to false, so the menu shows.
                        isVisibleGetMenuButtonAndroidViewViewGONEMenuButtonAndroidViewViewINVISIBLEInt1 = isVisibleGet ? View.GONE : View.VISIBLE;
                        // titleText and locationText share this value: INVISIBLE when true and
                        // VISIBLE when false, so they keep their layout space either way.
                        isVisibleGetTitleTextAndroidViewViewINVISIBLETitleTextAndroidViewViewVISIBLEInt2 = isVisibleGet ? View.INVISIBLE : View.VISIBLE;
                        // nameText gets the opposite: VISIBLE when true and INVISIBLE when false.
                        isVisibleGetTitleTextAndroidViewViewVISIBLETitleTextAndroidViewViewINVISIBLEInt0 = isVisibleGet ? View.VISIBLE : View.INVISIBLE;
            }
            // 0x32 groups the user LiveData bit 0x2 with the view-model and listener bits.
            if ((dirtyFlags & 0x32L) != 0) {


                        if (viewModel != null) {
                            // read ViewModel.userInfo
                            userInfo1 = viewModel.getUser();
                        }
                        updateLiveDataRegistration(1, userInfo1);


                        if (userInfo1 != null) {
                            // read ViewModel.userInfo.getValue()
                            userInfo = userInfo1.getValue();
                        }


                        // getLocation, getLikesCount and getSubtitle are read only for a non-null
                        // user. Otherwise all three stay null, and so does the city name.
                        if (userInfo != null) {
                            // read ViewModel.userInfo.getValue().city
                            userInfoCity = userInfo.getLocation();
                            // read ViewModel.userInfo.getValue().followers
                            userInfoFollowersView = userInfo.getLikesCount();
                            // read ViewModel.userInfo.getValue().avatar
                            userInfoAvatar = userInfo.getSubtitle();
                        }


                        if (userInfoCity != null) {
                            // read ViewModel.userInfo.getValue().city.name
                            userInfoCityCityName = userInfoCity.getName();
                        }
            }
            // 0x34 groups the getDaysCount LiveData bit 0x4 with the view-model and listener bits.
            if ((dirtyFlags & 0x34L) != 0) {
                        if (viewModel != null) {
                            // read ViewModel.subtitle
                            subtitle = viewModel.getDaysCount();
                        }
                        updateLiveDataRegistration(2, subtitle);


                        if (subtitle != null) {
                            // read ViewModel.subtitle.getValue()
                            subtitleValue = subtitle.getValue();
                        }


                        // read String.format(ratingText.getResources().getString(R.string.profile_days_count), subtitle.getValue())
                        isVisibleGetNameTextAndroidViewViewINVISIBLEStringFormatNameTextGetStringProfileDaysCountSubtitleValue = java.lang.String.format(ratingText.getResources().getString(R.string.profile_days_count), subtitleValue);
            }
            // 0x38 groups the getLiked LiveData bit 0x8 with the view-model and listener bits.
            // True picks ic_like_profile; false or a missing value picks ic_like_empty, both
            // resolved from locationText's context.
            if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModel != null) {
                            // read ViewModel.isLiked
                            isLiked = viewModel.getLiked();
                        }
                        updateLiveDataRegistration(3, isLiked);


                        // read ViewModel.isLiked.getValue()
                        isLikedGet = ViewDataBinding.safeUnbox(isLiked != null ? isLiked.getValue() : null);
                if((dirtyFlags & 0x38L) != 0) {
                    if(isLikedGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read (ViewModel.isLiked.getValue()) ? (com.pririlin.R.drawable.ic_like_profile) : (com.pririlin.R.drawable.ic_like_empty)
                    isLikedViewIsSelectedLocationTextAndroidDrawableDrawableIsLikedViewIsSelectedLocationTextAndroidDrawableDrawableString = isLikedGet ? AppCompatResources.getDrawable(locationText.getContext(), R.drawable.ic_like_profile) : AppCompatResources.getDrawable(locationText.getContext(), R.drawable.ic_like_empty);
            }
        }
        // These three updates come from the user value. loadImage gets the getSubtitle string and
        // the avatar_placeholder drawable as its third argument. descriptionText takes the city
        // name, and followersText takes the getLikesCount value.
        if ((dirtyFlags & 0x32L) != 0) {

            com.pririlin.binding2.BindingAdapters.loadImage(this.avatarImage, userInfoAvatar, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.avatar_placeholder));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, userInfoCityCityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followersText, userInfoFollowersView);
        }
        // All four visibilities are applied in one block, so the views switch together in the same
        // pass.
        if ((dirtyFlags & 0x31L) != 0) {

            this.menuButton.setVisibility(isVisibleGetMenuButtonAndroidViewViewGONEMenuButtonAndroidViewViewINVISIBLEInt1);
            this.titleText.setVisibility(isVisibleGetTitleTextAndroidViewViewINVISIBLETitleTextAndroidViewViewVISIBLEInt2);
            this.nameText.setVisibility(isVisibleGetTitleTextAndroidViewViewVISIBLETitleTextAndroidViewViewINVISIBLEInt0);
            this.locationText.setVisibility(isVisibleGetTitleTextAndroidViewViewINVISIBLETitleTextAndroidViewViewVISIBLEInt2);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, isVisibleGetNameTextAndroidViewViewINVISIBLEStringFormatNameTextGetStringProfileDaysCountSubtitleValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The like drawable goes on the start side of locationText.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.locationText, isLikedViewIsSelectedLocationTextAndroidDrawableDrawableIsLikedViewIsSelectedLocationTextAndroidDrawableDrawableString);
        }
        // The click listener is attached once, under the bit set only by invalidateAll and the
        // field's initial value. Later data changes never reset it.
        if ((dirtyFlags & 0x20L) != 0) {

            this.locationText.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel
        com.pririlin.ui.profile.ProfileViewModel ViewModel = this.viewModel;
        // ViewModel != null
        boolean ViewModelJavaLangObjectNull = false;


        // Reading the field once into a local keeps the null check and the call on the same
        // object. With no view model a tap does nothing.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {





            ViewModel.onLikeClick();
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.isVisible
        0x2L: viewModel.userInfo
        0x4L: viewModel.subtitle
        0x8L: viewModel.isLiked
        0x10L: viewModel
        0x20L: click listener
    flag mapping end*/
}
