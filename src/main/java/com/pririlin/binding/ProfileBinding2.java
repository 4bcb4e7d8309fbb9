/*
 * Binds the profile screen to ProfileViewModel: it observes the model's user and days-count
 * LiveData, writes the avatar, name, city and a formatted days line, and routes three clicks back
 * to the model. setProfile sets dirty bit 0x4, a LiveData change arrives through onFieldChange as
 * 0x1 (user) or 0x2 (days count), and invalidateAll sets 0x8. executeBindings takes and clears
 * these bits under the lock and redraws only the views whose inputs changed. Each click goes
 * through a ClickHandler that calls onClick with its source id.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
import androidx.lifecycle.LiveData;

import com.pririlin.BR;
import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;

public class ProfileBinding2 extends AbstractProfileBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions are found by id into slots 8 to 16; slots 0 to 7 come
        // from tagged views.
        sViewsWithIds.put(R.id.tvProfileMenu, 8);
        sViewsWithIds.put(R.id.tvRating, 9);
        sViewsWithIds.put(R.id.barrierAvatar, 10);
        sViewsWithIds.put(R.id.ivCoin, 11);
        sViewsWithIds.put(R.id.tvCoinTitle, 12);
        sViewsWithIds.put(R.id.tvCoinCount, 13);
        sViewsWithIds.put(R.id.icReferral, 14);
        sViewsWithIds.put(R.id.glSettingsStart, 15);
        sViewsWithIds.put(R.id.glSettingsEnd, 16);
    }
    private final ConstraintLayout mContainer;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public ProfileBinding2(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots in total, enough for the highest index used, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for the user LiveData and slot 1 for
        // the days-count LiveData, which updateLiveDataRegistration and onFieldChange use.
        super(bindingComponent, root, 2
            , (Barrier) bindings[10]
            , (ConstraintLayout) bindings[6]
            , (FrameLayout) bindings[7]
            , (Guideline) bindings[16]
            , (Guideline) bindings[15]
            , (ImageView) bindings[14]
            , (AppCompatImageView) bindings[1]
            , (ImageView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            , (TextView) bindings[8]
            , (AppCompatTextView) bindings[9]
        );
        // Clears the binding tags on the eight tagged views in slots 0 to 7; the views found by id
        // keep theirs.
        this.profileLayout.setTag(null);
        this.frameLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[0];
        this.mContainer.setTag(null);
        this.daysCountText.setTag(null);
        this.actionText.setTag(null);
        this.cityText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Each handler carries the source id that onClick switches on: 1 for actionText, 2 for
        // profileLayout and 3 for frameLayout, matching the listeners attached in executeBindings.
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        // Must come after the handlers are created, because the first bind attaches them to their
        // views.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setProfile((com.pririlin.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(com.pririlin.ui.profile.ProfileViewModel Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the user LiveData and slot 1 the days count. Returning true tells the
        // framework to schedule a rebind; returning false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeUser((LiveData<com.pririlin.data.domain.model.User>) object, fieldId);
            case 1 :
                return onChangeDaysCount((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(LiveData<com.pririlin.data.domain.model.User> User, int fieldId) {
        // Only a whole-value change (BR._all) marks the user dirty; any other field id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDaysCount(LiveData<String> DaysCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String daysCountGetValueStringFormatDaysCountTextResourcesGetStringRProfileDaysCountDaysCountGetValue = null;
        androidx.lifecycle.LiveData<com.pririlin.data.domain.model.User> User = null;
        androidx.lifecycle.LiveData<java.lang.String> DaysCount = null;
        com.pririlin.data.domain.model.User userGetValue = null;
        java.lang.String userCityName = null;
        java.lang.String userName = null;
        com.pririlin.ui.profile.ProfileViewModel profile = this.mProfile;
        java.lang.String userIconUrl = null;
        com.pririlin.data.domain.model.City userCity = null;
        java.lang.String daysCountGetValue = null;

        // 0xf is all four bits; the inner masks pick the reads each group of views needs.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers the user LiveData, the profile and full invalidate. Example: a new user
            // value gives flags 0x1, and 0x1 & 0xd is nonzero, so this branch runs; 0x1 & 0xe is
            // zero, so the days line is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (profile != null) {
                    // read profile.user
                    User = profile.getUser();
                }
                // Re-registers on each pass so that the LiveData of a newly set model is the one
                // observed; a null value drops the previous observer.
                updateLiveDataRegistration(0, User);


                if (User != null) {
                    // read profile.user.getValue()
                    userGetValue = User.getValue();
                }


                // City comes from getLocation, the name from getTitle and the icon URL from
                // getSubtitle. Any null link in the chain leaves the later values null, and the
                // views are set to those nulls.
                if (userGetValue != null) {
                    // read profile.user.getValue().city
                    userCity = userGetValue.getLocation();
                    // read profile.user.getValue().name
                    userName = userGetValue.getTitle();
                    // read profile.user.getValue().iconUrl
                    userIconUrl = userGetValue.getSubtitle();
                }


                if (userCity != null) {
                    // read profile.user.getValue().city.name
                    userCityName = userCity.getName();
                }
            }
            // 0xe covers the days-count LiveData, the profile and full invalidate.
            if ((dirtyFlags & 0xeL) != 0) {
                if (profile != null) {
                    // read profile.daysCount
                    DaysCount = profile.getDaysCount();
                }
                updateLiveDataRegistration(1, DaysCount);


                // The profile_days_count resource is applied to the value even when the value is
                // null, so this branch always produces a string for daysCountText.
                if (DaysCount != null) {
                    // read profile.daysCount.getValue()
                    daysCountGetValue = DaysCount.getValue();
                }


                // read String.format(daysCountText.getResources().getString(R.string.profile_days_count), profile.daysCount.getValue())
                daysCountGetValueStringFormatDaysCountTextResourcesGetStringRProfileDaysCountDaysCountGetValue = String.format(daysCountText.getResources().getString(R.string.profile_days_count), daysCountGetValue);
            }
        }
        // Only a full invalidate sets 0x8, so listeners are attached on the first bind and after
        // each invalidateAll, never on data changes alone.
        if ((dirtyFlags & 0x8L) != 0) {
            this.profileLayout.setOnClickListener(this.mCallback2);
            this.frameLayout.setOnClickListener(this.mCallback3);
            this.actionText.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The avatar_placeholder drawable is passed along with the URL, including when the URL
            // is null.
            com.pririlin.binding2.BindingAdapters.loadImage(this.avatarImage, userIconUrl, AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.avatar_placeholder));
            TextViewBindingAdapter.setText(this.cityText, userCityName);
            TextViewBindingAdapter.setText(this.nameText, userName);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.daysCountText, daysCountGetValueStringFormatDaysCountTextResourcesGetStringRProfileDaysCountDaysCountGetValue);
        }
    }

    /**
     * Reads mProfile at click time, so a click reaches whatever model is bound at that moment, and
     * a click before setProfile does nothing.
     */
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                com.pririlin.ui.profile.ProfileViewModel profile = this.mProfile;

                if ((profile != null ? 1 : 0) != 0) {


                    profile.onProfileLayoutClick();
                }
                break;
            }
            case 3: {
                com.pririlin.ui.profile.ProfileViewModel profile = this.mProfile;

                if ((profile != null ? 1 : 0) != 0) {


                    profile.onFrameLayoutClick();
                }
                break;
            }
            case 1: {
                com.pririlin.ui.profile.ProfileViewModel profile = this.mProfile;

                if ((profile != null ? 1 : 0) != 0) {


                    profile.onActionClick();
                }
                break;
            }
        }
    }
}
