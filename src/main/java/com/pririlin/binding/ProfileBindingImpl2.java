/*
 * Binds a profile header layout to a ProfileViewModel. It shows the user's name, city and avatar,
 * a formatted days count, and a like button whose start drawable follows the liked state, and it
 * routes taps on the edit and like buttons to the model. Three LiveData values are observed: user
 * at local field 0, days count at 1 and liked at 2. Bits 0x1, 0x2 and 0x4 mark their changes, 0x8
 * a new model and 0x10 a full refresh; executeBindings joins each field bit with 0x8 and 0x10 into
 * one mask, so a pass refreshes only the affected views.
 */
package com.pririlin.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.data.domain.model.City;
import com.pririlin.data.domain.model.User;
import com.pririlin.ui.profile.ProfileViewModel;
import com.pririlin.binding2.BindingAdapters;

public class ProfileBindingImpl2 extends AbstractProfileHeaderBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 16 of the bindings array come from these ids; slot 0 is the root and slots 1 to 6
     * hold the avatar and the five text views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvProfileMenu, 7);
        sViewsWithIds.put(R.id.ivBackBtn, 8);
        sViewsWithIds.put(R.id.tvRating, 9);
        sViewsWithIds.put(R.id.clCoinsContainer, 10);
        sViewsWithIds.put(R.id.ivCoin, 11);
        sViewsWithIds.put(R.id.tvCoinTitle, 12);
        sViewsWithIds.put(R.id.tvCoinCount, 13);
        sViewsWithIds.put(R.id.barrierAvatar, 14);
        sViewsWithIds.put(R.id.glSettingsStart, 15);
        sViewsWithIds.put(R.id.glSettingsEnd, 16);
    }
    // views
    private final ConstraintLayout mRootLayout;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public ProfileBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // 17 slots, 0 to 16, for the root and each view the header uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed fields: the user, days-count and liked LiveData values
        // at local fields 0, 1 and 2.
        super(bindingComponent, root, 3
            , (Barrier) bindings[14]
            , (ConstraintLayout) bindings[10]
            , (Guideline) bindings[16]
            , (Guideline) bindings[15]
            , (AppCompatImageView) bindings[1]
            , (ImageView) bindings[8]
            , (ImageView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            , (TextView) bindings[7]
            , (AppCompatTextView) bindings[9]
            );
        this.avatar.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.editButton.setTag(null);
        this.daysCountText.setTag(null);
        this.likeButton.setTag(null);
        this.cityText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 2);
        // mCallback1 carries source id 2 and is set on editButton, mCallback2 carries id 1 and is
        // set on likeButton; onClick switches on these ids.
        mCallback2 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone triggers every block, since each mask in executeBindings (0x1f, 0x19,
            // 0x1a, 0x1c and 0x10) contains it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // call if something changed for some id
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 17 is accepted; other ids return false, and a value of the wrong type
        // fails the cast.
        if (17 == variableId) {
            setProfile((ProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setProfile(ProfileViewModel Profile) {
        this.profile = Profile;
        synchronized(this) {
            // Bit 0x8 is in the 0x19, 0x1a and 0x1c masks, so a new model re-reads all three
            // LiveData values and moves their observers, while the listeners stay as they were.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id matches the index given to updateLiveDataRegistration in
        // executeBindings; unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserLiveData((MutableLiveData<User>) object, fieldId);
            case 1 :
                return onChangeDaysCountLiveData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeLikedLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserLiveData(MutableLiveData<User> UserLiveData, int fieldId) {
        // Field id 0 is the LiveData's own change event; each handler sets only its own bit, so a
        // user change re-runs name, city and avatar but not the days count or the like drawable.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDaysCountLiveData(MutableLiveData<String> DaysCountLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLikedLiveData(MutableLiveData<Boolean> LikedLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes made during the pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel profile = this.profile;
        java.lang.String userCityName;
        java.lang.String daysCountString;
        java.lang.String userName;
        java.lang.String userAvatar;
        Drawable likeButtonDrawable;

        if ((dirtyFlags & 0x1fL) != 0) {
            // User block, run for 0x1, 0x8 or 0x10: a null model, LiveData, user or location
            // leaves the matching strings null, and those nulls are then written to the views.
            if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData<User> userLiveData;
                if (profile != null) {
                    userLiveData = profile.getUser();
                } else {
                    userLiveData = null;
                }
                updateLiveDataRegistration(0, userLiveData);
                User user;
                if (userLiveData != null) {
                    user = userLiveData.getValue();
                } else {
                    user = null;
                }
                City userCity;
                if (user != null) {
                    userCity = user.getLocation();
                    userName = user.getTitle();
                    // The value handed to loadImage for the avatar is taken from getSubtitle(),
                    // and the name from getTitle().
                    userAvatar = user.getSubtitle();
                } else {
                    userAvatar = null;
                    userCity = null;
                    userName = null;
                }
                userCityName = userCity != null ? userCity.getName() : null;
            } else {
                // The writes for these values are guarded by the same masks, so a value left null
                // in this branch is never applied.
                userAvatar = null;
                userCityName = null;
                userName = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData<String> daysCountLiveData;
                if (profile != null) {
                    daysCountLiveData = profile.getDaysCount();
                } else {
                    daysCountLiveData = null;
                }
                updateLiveDataRegistration(1, daysCountLiveData);
                // A missing LiveData or value reaches String.format as null.
                java.lang.String daysCount = daysCountLiveData != null ? daysCountLiveData.getValue() : null;
                daysCountString = java.lang.String.format(
                        daysCountText.getResources().getString(R.string.profile_days_count), daysCount);
            } else {
                daysCountString = null;
            }
            // Example: liked turns true, so the flags are 0x4; 0x4 & 0x1f is non-zero, 0x19 and
            // 0x1a give zero and 0x1c is non-zero, so only the like drawable is recomputed and
            // set, to ic_like_profile.
            long likedDirtyFlags = dirtyFlags & 0x1cL;
            if (likedDirtyFlags != 0) {
                MutableLiveData<Boolean> likedLiveData;
                if (profile != null) {
                    likedLiveData = profile.getLiked();
                } else {
                    likedLiveData = null;
                }
                updateLiveDataRegistration(2, likedLiveData);
                // A missing model or a null value becomes false, which selects ic_like_empty.
                boolean liked = ViewDataBinding.safeUnbox(likedLiveData != null ? likedLiveData.getValue() : null);
                if (likedDirtyFlags != 0) {
                    dirtyFlags |= liked ? 0x40L : 0x20L;
                }
                Context context;
                int drawableRes;
                if (liked) {
                    context = likeButton.getContext();
                    drawableRes = R.drawable.ic_like_profile;
                } else {
                    context = likeButton.getContext();
                    drawableRes = R.drawable.ic_like_empty;
                }
                likeButtonDrawable = AppCompatResources.getDrawable(context, drawableRes);
            } else {
                likeButtonDrawable = null;
            }
        } else {
            // None of the masked writes below can run when 0x1f is clear, so these nulls are never
            // applied.
            userName = null;
            likeButtonDrawable = null;
            userCityName = null;
            daysCountString = null;
            userAvatar = null;
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // The placeholder drawable is looked up on every user refresh and handed to loadImage
            // together with the avatar value.
            BindingAdapters.loadImage(this.avatar,
                            userAvatar,
                            AppCompatResources.getDrawable(avatar.getContext(), R.drawable.avatar_placeholder));
            TextViewBindingAdapter.setText(this.cityText, userCityName);
            TextViewBindingAdapter.setText(this.nameText, userName);
        }
        // The listeners depend on no variable, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {

            this.editButton.setOnClickListener(mCallback1);
            this.likeButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.daysCountText, daysCountString);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setDrawableStart(this.likeButton, likeButtonDrawable);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // Example: a tap on editButton runs mCallback1, whose id 2 selects onEditClick; the model
        // is read once into a local, and a null model makes the tap do nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // profile != null
                boolean profileJavaLangObjectNull = false;
                // profile
                ProfileViewModel profile = this.profile;



                profileJavaLangObjectNull = (profile) != (null);
                if (profileJavaLangObjectNull) {


                    profile.onEditClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // profile != null
                boolean profileJavaLangObjectNull = false;
                // profile
                ProfileViewModel profile = this.profile;



                profileJavaLangObjectNull = (profile) != (null);
                if (profileJavaLangObjectNull) {


                    profile.onLikeClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
