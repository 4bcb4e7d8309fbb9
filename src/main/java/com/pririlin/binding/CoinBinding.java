/*
 * Binds one chat message to a coin row. setCoin stores the message and sets a dirty bit; the next
 * rebind runs executeBindings, which uses the message text as the title and the user's subtitle as
 * the URL of a rounded icon. Dirty state is one bit field guarded by the binding's own lock: 0x1
 * means the message changed and 0x2 means everything must be redrawn. No LiveData or observable
 * field is tracked, so changes inside the message only show after setCoin is called again.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;

public class CoinBinding extends AbstractCoinBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout mContainer;
    private long mDirtyFlags = -1L;

    public CoinBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are filled from tagged views: 0 is the container, 1 the title and 2 the
        // icon. No view is looked up by id because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CoinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[1]
        );
        // Clears the binding tags that mapBindings used to locate each view.
        this.coinIcon.setTag(null);
        this.mContainer = (ConstraintLayout) bindings[0];
        this.mContainer.setTag(null);
        this.coinTitle.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with the full-invalidate bit, so the first rebind fills both
        // views even if setCoin is never called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 15 is the coin variable id; any other id returns false so the caller knows the value was
        // not taken.
        if (15 == variableId) {
            setCoin((com.pririlin.data.domain.model.ChatMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCoin(com.pririlin.data.domain.model.ChatMessage Coin) {
        this.mCoin = Coin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coinTitle = null;
        com.pririlin.data.domain.model.ChatMessage coin = this.mCoin;
        java.lang.String userIconUrl = null;
        com.pririlin.data.domain.model.UserInfo user = null;

        // Mask 0x3 joins the coin bit and the full-invalidate bit. Example: after setCoin alone
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so both views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (coin != null) {
                // read coin.title
                coinTitle = coin.getText();
                // read coin.user
                user = coin.getUser();
            }


            // A null message or a null user leaves the URL null, and that null is still passed to
            // the image loader.
            if (user != null) {
                // read coin.user.iconUrl
                userIconUrl = user.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.pririlin.binding2.BindingAdapters.loadRoundedImage(this.coinIcon, this.coinIcon.getResources().getDimension(R.dimen.space_x075), userIconUrl);
            TextViewBindingAdapter.setText(this.coinTitle, coinTitle);
        }
    }
}
