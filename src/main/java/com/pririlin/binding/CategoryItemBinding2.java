/*
 * Binds one ArticleViewModel to a category card. The title shows the notification text, the
 * summary shows its tag name, the date shows a locale-formatted creation date and the source shows
 * the sender's title. The image is passed the sender's subtitle through loadRoundedImage. Setting
 * the view model or calling invalidateAll sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings later takes and clears those bits under the lock and updates only the views tied
 * to them. Clicks on the image and the button arrive through ClickHandler ids 1 and 2 and are
 * forwarded to the current view model.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.data.domain.model.Notification;
import com.pririlin.data.domain.model.Tag;
import com.pririlin.data.domain.model.UserInfo;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.notifications2.ArticleViewModel;

import java.util.Date;

public class CategoryItemBinding2 extends CategoryBaseBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view with id ivCategoryImage is found by its resource id rather than a binding tag and
     * lands at index 7 of the bindings array, which the constructor hands to the base class as
     * icon.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCategoryImage, 7);
    }

    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation. The initial -1 keeps every
     * bit set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    private final CardView cardView;
    // listeners
    private final View.OnClickListener clickListener;
    private final View.OnClickListener actionListener;

    public CategoryItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 8 views into an array by index: index 0 is the card, 1 to 6 are the
        // bound views and 7 is the view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CategoryItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageButton) bindings[2]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // Each view's tag is cleared once mapBindings has located it; icon, found by id, is left
        // as is.
        this.button.setTag(null);
        this.image.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.title.setTag(null);
        this.summary.setTag(null);
        this.date.setTag(null);
        this.source.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        actionListener = new ClickHandler(this, 2);
        // Runs last so the first binding pass, with bit 0x2 set, attaches the click listeners
        // after every field is ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. 0x2 alone suffices because the
                // listener step checks it directly and every text and the image check it through
                // the 0x3 mask.
                mDirtyFlags = 0x2L;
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
        if (28 == variableId) {
            setViewModel((ArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ArticleViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x1 makes the next executeBindings refresh every text and the image, but not the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ArticleViewModel viewModel = this.viewModel;
        // notification.getUser().getAvatarUrl()
        String notificationHC = null;
        // 0x3 covers both a new view model and a full invalidation. For example, flags 0x1 after
        // setViewModel give 0x1 here, so the texts and image are recomputed while the 0x2-only
        // listener step is skipped.
        long viewModelFlags = dirtyFlags & 0x3L;
        // notification.getTitle()
        String notificationC;
        // formatted notification.getDate()
        String appUtilsAGetRootGetContextAndroidxDatabindingA_a;
        // notification.getTag().getName()
        String tagE;
        // notification.getUser().getName()
        String notificationHB;

        if (viewModelFlags != 0) {
            Notification notification;
            // A null view model or notification yields null for every value, which clears all four
            // texts.
            if (viewModel != null) {
                notification = viewModel.getNotification();
            } else {
                notification = null;
            }
            Date notificationG;
            Tag notificationI;
            UserInfo notificationH;
            if (notification != null) {
                notificationG = notification.getCreatedAt();
                notificationI = notification.getTag();
                notificationH = notification.getSender();
                notificationC = notification.getText();
            } else {
                notificationC = null;
                notificationG = null;
                notificationI = null;
                notificationH = null;
            }
            // A null date leaves the date text empty.
            appUtilsAGetRootGetContextAndroidxDatabindingA_a = notificationG == null ? null : android.text.format.DateFormat.getDateFormat(getRoot().getContext()).format(notificationG);
            tagE = notificationI != null ? notificationI.getName() : null;
            if (notificationH != null) {
                // Only the sender's subtitle and title are read; a null sender leaves both the
                // image source and the source text null.
                notificationHC = notificationH.getSubtitle();
                notificationHB = notificationH.getTitle();
            } else {
                notificationHB = null;
            }
        } else {
            notificationC = null;
            appUtilsAGetRootGetContextAndroidxDatabindingA_a = null;
            tagE = null;
            notificationHB = null;
        }

        // Listeners are attached only on a full invalidation. onClick reads this.viewModel at
        // click time instead of capturing it, so a new model needs no re-wiring.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(actionListener);
            this.image.setOnClickListener(clickListener);
        }
        if (viewModelFlags != 0) {
            // The image call shares the texts' mask, so a null source is still passed on and its
            // handling is left to loadRoundedImage.
            BindingAdapters.loadRoundedImage(this.image, this.image.getResources().getDimension(R.dimen.space_default), notificationHC);
            TextViewBindingAdapter.setText(this.title, notificationC);
            TextViewBindingAdapter.setText(this.summary, tagE);
            TextViewBindingAdapter.setText(this.date, appUtilsAGetRootGetContextAndroidxDatabindingA_a);
            TextViewBindingAdapter.setText(this.source, notificationHB);
        }
    }

    /**
     * Clicks arriving while no view model is set are dropped, and source ids other than 1 and 2
     * fall through the switch with no effect.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        ArticleViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.openUserFromId();
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.openAnswer();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
