/*
 * Binds a query card to a QueryDetailViewModel. The view model's LiveData values, and those inside
 * its current QueryLive, are registered as observed fields 0 to 10. A change to any of them sets
 * its own bit in dirtyFlags. executeBindings then reads the values and writes only the views whose
 * masks include a set bit. Bit 0x800 is the view-model variable and 0x1000 a full rebind; both
 * appear in every value mask, while the click listeners are attached only under 0x1000. Seven
 * ClickHandler objects report back through onClick, which calls a view-model action chosen by
 * source id.
 */
package com.pririlin.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.data.domain.model.Author;
import com.pririlin.data.domain.model.City;
import com.pririlin.data.domain.model.Group2;
import com.pririlin.data.domain.model.Tag;
import com.pririlin.subscription.QueryLive;
import com.pririlin.ui.querylist.adapter.QueryDetailViewModel;
import com.pririlin.utils.AppUtilsKt;

import java.util.Date;

public class QueryCardBindingImpl extends QueryListItemBaseBinding implements ClickHandler.Listener {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These four views are looked up by id and land in slots 13 to 16 of the array mapBindings
        // returns; the other thirteen views are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTagMoreQueries, 13);
        sViewsWithIds.put(R.id.viewTagClickArea, 14);
        sViewsWithIds.put(R.id.tvAds, 15);
        sViewsWithIds.put(R.id.loadingProgress, 16);
    }

    /**
     * Seven click handlers, each created with its own source id that onClick switches on.
     */
    private final View.OnClickListener groupClickListener;
    private final View.OnClickListener favoriteClickListener;
    private final View.OnClickListener commentClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener moreClickListener;
    private final View.OnClickListener tagClickListener;
    // one bit per observed value or variable that still has to be bound
    private long dirtyFlags = -1;

    public QueryCardBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 17 is the slot count of the mapped array, indices 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private QueryCardBindingImpl(final DataBindingComponent bindingComponent, final View root,
                                 final Object[] objects) {
        // 11 is the number of observed fields, which are the LiveData slots 0 to 10 handled in
        // onFieldChange.
        super(bindingComponent, root, 11
                , (CardView) objects[0]
                , (AppCompatImageView) objects[12]
                , (AppCompatImageView) objects[11]
                , (AppCompatImageView) objects[2]
                , (AppCompatImageView) objects[8]
                , (AppCompatImageView) objects[1]
                , (ContentLoadingProgressBar) objects[16]
                , (AppCompatTextView) objects[15]
                , (AppCompatTextView) objects[5]
                , (AppCompatTextView) objects[10]
                , (AppCompatTextView) objects[7]
                , (AppCompatTextView) objects[3]
                , (AppCompatTextView) objects[9]
                , (TextView) objects[13]
                , (AppCompatTextView) objects[6]
                , (AppCompatTextView) objects[4]
                , (View) objects[14]
        );

        // Clears the tags of the thirteen tag-mapped views after mapping; the four id-mapped views
        // are left alone.
        this.cardView.setTag(null);
        this.avatarIcon.setTag(null);
        this.shareIcon.setTag(null);
        this.commentIcon.setTag(null);
        this.moreIcon.setTag(null);
        this.bookmarkIcon.setTag(null);
        this.dateView.setTag(null);
        this.likeCountView.setTag(null);
        this.commentCountView.setTag(null);
        this.shareCountView.setTag(null);
        this.authorView.setTag(null);
        this.subtitleView.setTag(null);
        this.footerView.setTag(null);

        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);

        // listeners
        this.groupClickListener = new ClickHandler(this, 7);
        // The second argument is the source id passed back to onClick; which view each handler
        // ends up on is decided in executeBindings.
        this.favoriteClickListener = new ClickHandler(this, 3);
        this.commentClickListener = new ClickHandler(this, 2);
        this.shareClickListener = new ClickHandler(this, 4);
        this.deleteClickListener = new ClickHandler(this, 5);
        this.moreClickListener = new ClickHandler(this, 6);
        this.tagClickListener = new ClickHandler(this, 1);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4096 is 0x1000, the full-rebind bit. Assigning rather than ORing is enough because
            // every mask tested in executeBindings contains it.
            this.dirtyFlags = 4096;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from the variable, an observed LiveData or a full rebind,
            // counts as pending work.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // 28 is the same id that setViewModel passes to notifyPropertyChanged. Any other id
        // returns false so the caller knows this layout has no such variable, and a value of the
        // wrong type fails the cast.
        if (28 == variableId) {
            setViewModel((QueryDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(final QueryDetailViewModel viewModel) {
        // Bit 0x800 is part of every value mask in executeBindings. A new view model therefore
        // makes the next pass re-read every LiveData and move each observer registration from the
        // old model's objects to the new one's.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // The local field ids match the first argument of updateLiveDataRegistration in
        // executeBindings: 0 liked, 1 tag, 2 main image URL, 3 favorited, 4 isOwner, 5 image
        // visibility, 6 likes-count text, 7 query, 8 like enabled, 9 favorite enabled, 10 loading.
        // Each handler sets bit 1 << id, from 0x1 up to 0x400.
        switch (localFieldId) {
            case 0:
                return onLikedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onTagChanged((MutableLiveData<Tag>) object, fieldId);
            case 2:
                return onTextChanged((LiveData<String>) object, fieldId);
            case 3:
                return onHiddenChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onDividerChanged((LiveData<Boolean>) object, fieldId);
            case 5:
                return onCountChanged((LiveData<Integer>) object, fieldId);
            case 6:
                return onSubtitleChanged((LiveData<String>) object, fieldId);
            case 7:
                return onQueryChanged((MutableLiveData<QueryLive>) object, fieldId);
            case 8:
                return onLikeEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 9:
                return onFavoriteEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return onVisibilityChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        // Unknown field ids return false, so no rebind is requested for them.
        return false;
    }

    private boolean onLikedChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        // Only fieldId 0 is acted on. Returning true is what makes ViewDataBinding request a
        // rebind; any other fieldId leaves the flags untouched and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2, which is part of 0x1882, the mask that re-reads the tag name into shareCountView.
     */
    private boolean onTagChanged(final MutableLiveData<Tag> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x4, which only the 0x1804 mask contains, so just the main image reload into moreIcon
     * reruns.
     */
    private boolean onTextChanged(final LiveData<String> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x8, so the favorited value is re-read and shareIcon's drawable swapped under mask
     * 0x1888.
     */
    private boolean onHiddenChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x10, which drives shareIcon's visibility through mask 0x1810.
     */
    private boolean onDividerChanged(final LiveData<Boolean> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x20, which drives moreIcon's visibility through mask 0x1820.
     */
    private boolean onCountChanged(final LiveData<Integer> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x40, re-reading the likes-count text shown on authorView under mask 0x18C0.
     */
    private boolean onSubtitleChanged(final LiveData<String> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x80, which every query-derived mask contains, so a new QueryLive refreshes all its
     * text, images and nested registrations at once.
     */
    private boolean onQueryChanged(final MutableLiveData<QueryLive> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x100, re-evaluating authorView's enabled state under mask 0x1900.
     */
    private boolean onLikeEnabledChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x200, re-evaluating shareIcon's enabled state under mask 0x1A00.
     */
    private boolean onFavoriteEnabledChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x400, re-evaluating avatarIcon's visibility under mask 0x1C00.
     */
    private boolean onVisibilityChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them in one locked step, so a change that arrives while views
        // are being written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view model is read once. With a null view model each LiveData below is null, which
        // drops that slot's observer and leaves the bound value at its default.
        final QueryDetailViewModel viewModel = this.viewModel;
        // Every computed value starts at null, false or 0 and stays there unless its mask matched,
        // which is why each view write below must use the same mask as the value it uses.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt3 = 0;
        String viewModelFormattedLikes = null;
        String queryEntityCreatedAt = null;
        String queryEntityUserFullName = null;
        Drawable viewModelIsLiked = null;
        String queryEntityTag = null;
        String queryEntityFormattedCommentsCount = null;
        Drawable viewModelIsFavorite = null;
        String queryEntityGroupGroupImage = null;
        String queryEntityCityName = null;
        String queryEntityText = null;
        boolean viewModelIsEnabled = false;
        boolean viewModelLikeEnabled = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt0 = 0;
        String queryEntityUserUserAvatar = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowPreviewInt0 = 0;
        String queryEntityCoverPreviewUrl = null;
        // 0x1FFF covers bits 0x1 through 0x1000; with none of them set, nothing is read.
        if ((dirtyFlags & 0x1FFFL) != 0x0L) {
            // Mask 0x1804 is the main image URL bit plus the view-model and full-rebind bits. The
            // same pattern of one own bit plus 0x1800 repeats for each block below.
            if ((dirtyFlags & 0x1804L) != 0x0L) {
                final LiveData<String> viewModelCoverPreviewUrl;
                if (null != viewModel) {
                    viewModelCoverPreviewUrl = viewModel.getMainImageUrl();
                } else {
                    viewModelCoverPreviewUrl = null;
                }
                // Registering keeps slot 2 observing the current LiveData, so its later changes
                // set 0x4; passing null drops the observer.
                updateLiveDataRegistration(2, viewModelCoverPreviewUrl);
                if (null != viewModelCoverPreviewUrl) {
                    queryEntityCoverPreviewUrl = viewModelCoverPreviewUrl.getValue();
                }
            }
            if ((dirtyFlags & 0x1810L) != 0x0L) {
                final LiveData<Boolean> viewModelFavoriteHidden;
                if (null != viewModel) {
                    viewModelFavoriteHidden = viewModel.isOwner();
                } else {
                    viewModelFavoriteHidden = null;
                }
                updateLiveDataRegistration(4, viewModelFavoriteHidden);
                // A null LiveData or a null value unboxes to false.
                final boolean favoriteHidden = safeUnbox(((null != viewModelFavoriteHidden) ? viewModelFavoriteHidden.getValue() : null));
                if ((dirtyFlags & 0x1810L) != 0x0L) {
                    dirtyFlags |= (favoriteHidden ? 262144 : 131072);
                }
                // Owner true gives 8 (View.GONE), so shareIcon is removed from layout; false or
                // null gives 0 (View.VISIBLE).
                if (favoriteHidden) {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt3 = 8;
                } else {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt3 = 0;
                }
            }
            if ((dirtyFlags & 0x1820L) != 0x0L) {
                final LiveData<Integer> viewModelPreviewVisibility;
                if (null != viewModel) {
                    viewModelPreviewVisibility = viewModel.getImageVisibility();
                } else {
                    viewModelPreviewVisibility = null;
                }
                updateLiveDataRegistration(5, viewModelPreviewVisibility);
                // The Integer is used directly as a visibility value, so the LiveData has to hold
                // a View visibility constant; null unboxes to 0, which shows moreIcon.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowPreviewInt0 = safeUnbox(((null != viewModelPreviewVisibility) ? viewModelPreviewVisibility.getValue() : null));
            }
            // 0xCB inside 0x18CB is 0x80 + 0x40 + 0x8 + 0x2 + 0x1: the query itself and the four
            // LiveData inside it, all of which need the current QueryLive before they can be read.
            if ((dirtyFlags & 0x18CBL) != 0x0L) {
                final MutableLiveData<QueryLive> viewModelQuery2;
                if (null != viewModel) {
                    viewModelQuery2 = viewModel.getQuery();
                } else {
                    viewModelQuery2 = null;
                }
                // When the query LiveData emits a new QueryLive, bit 0x80 is in every nested mask
                // below, so the liked, tag, favorited and likes-count registrations all move to
                // the new query's objects.
                updateLiveDataRegistration(7, viewModelQuery2);
                QueryLive viewModelQuery = null;
                if (null != viewModelQuery2) {
                    viewModelQuery = viewModelQuery2.getValue();
                }
                // These plain QueryLive fields are not observed one by one; they refresh only when
                // the query LiveData emits, the view model changes or a full rebind runs.
                if ((dirtyFlags & 0x1880L) != 0x0L) {
                    Author queryEntityUser = null;
                    Group2 queryEntityGroup = null;
                    City queryEntityCity = null;
                    Date queryEntityCreatedAtDate = null;
                    if (null != viewModelQuery) {
                        queryEntityUser = viewModelQuery.getUser();
                        queryEntityGroup = viewModelQuery.getGroup();
                        queryEntityCity = viewModelQuery.getLocation();
                        queryEntityCreatedAtDate = viewModelQuery.getCreatedAt();
                        queryEntityFormattedCommentsCount = viewModelQuery.getCommentsCountText();
                        queryEntityText = viewModelQuery.getDescription();
                    }
                    // A null user, group or city leaves its strings null, so the matching views
                    // are set to null rather than keeping old text.
                    if (null != queryEntityUser) {
                        queryEntityUserUserAvatar = queryEntityUser.getAvatar();
                        queryEntityUserFullName = queryEntityUser.getName();
                    }
                    if (null != queryEntityGroup) {
                        queryEntityGroupGroupImage = queryEntityGroup.getIconUrlSvg();
                    }
                    if (null != queryEntityCity) {
                        queryEntityCityName = queryEntityCity.getName();
                    }
                    // The current time is taken at bind time, so the relative time text stays
                    // fixed until some later rebind of this block.
                    queryEntityCreatedAt = AppUtilsKt.formatTimeAgo(getRoot().getContext(), queryEntityCreatedAtDate, new java.util.Date());
                }
                if ((dirtyFlags & 0x1881L) != 0x0L) {
                    final MutableLiveData<Boolean> queryEntityLiked;
                    if (null != viewModelQuery) {
                        queryEntityLiked = viewModelQuery.getLiked();
                    } else {
                        queryEntityLiked = null;
                    }
                    updateLiveDataRegistration(0, queryEntityLiked);
                    // For example, a liked value of true picks ic_like; false, a null value or no
                    // query at all picks ic_like_empty.
                    final boolean liked = safeUnbox(((null != queryEntityLiked) ? queryEntityLiked.getValue() : null));
                    if ((dirtyFlags & 0x1881L) != 0x0L) {
                        dirtyFlags |= (liked ? 16384 : 8192);
                    }
                    if (liked) {
                        viewModelIsLiked = AppCompatResources.getDrawable(this.authorView.getContext(), R.drawable.ic_like);
                    } else {
                        viewModelIsLiked = AppCompatResources.getDrawable(this.authorView.getContext(), R.drawable.ic_like_empty);
                    }
                }
                if ((dirtyFlags & 0x1882L) != 0x0L) {
                    final MutableLiveData<Tag> viewModelTag2;
                    if (null != viewModelQuery) {
                        viewModelTag2 = viewModelQuery.getTag();
                    } else {
                        viewModelTag2 = null;
                    }
                    updateLiveDataRegistration(1, viewModelTag2);
                    Tag viewModelTag3 = null;
                    if (null != viewModelTag2) {
                        viewModelTag3 = viewModelTag2.getValue();
                    }
                    // A null tag LiveData or a null tag value leaves the name null.
                    if (null != viewModelTag3) {
                        queryEntityTag = viewModelTag3.getName();
                    }
                }
                if ((dirtyFlags & 0x1888L) != 0x0L) {
                    final MutableLiveData<Boolean> viewModelIsFavorite2;
                    if (null != viewModelQuery) {
                        viewModelIsFavorite2 = viewModelQuery.getFavorited();
                    } else {
                        viewModelIsFavorite2 = null;
                    }
                    updateLiveDataRegistration(3, viewModelIsFavorite2);
                    final boolean favorite = safeUnbox(((null != viewModelIsFavorite2) ? viewModelIsFavorite2.getValue() : null));
                    if ((dirtyFlags & 0x1888L) != 0x0L) {
                        dirtyFlags |= (favorite ? 1048576 : 524288);
                    }
                    // true picks ic_check_selected; false or null picks
                    // ic_btn_add_small_transparent, both resolved with shareIcon's context.
                    if (favorite) {
                        viewModelIsFavorite = AppCompatResources.getDrawable(this.shareIcon.getContext(), R.drawable.ic_check_selected);
                    } else {
                        viewModelIsFavorite = AppCompatResources.getDrawable(this.shareIcon.getContext(), R.drawable.ic_btn_add_small_transparent);
                    }
                }
                if ((dirtyFlags & 0x18C0L) != 0x0L) {
                    final LiveData<String> viewModelFormattedLikes2;
                    if (null != viewModelQuery) {
                        viewModelFormattedLikes2 = viewModelQuery.getLikesCountText();
                    } else {
                        viewModelFormattedLikes2 = null;
                    }
                    updateLiveDataRegistration(6, viewModelFormattedLikes2);
                    if (null != viewModelFormattedLikes2) {
                        viewModelFormattedLikes = viewModelFormattedLikes2.getValue();
                    }
                }
            }
            if ((dirtyFlags & 0x1900L) != 0x0L) {
                final MutableLiveData<Boolean> viewModelLikeEnabled2;
                if (null != viewModel) {
                    viewModelLikeEnabled2 = viewModel.getLikeEnabled();
                } else {
                    viewModelLikeEnabled2 = null;
                }
                updateLiveDataRegistration(8, viewModelLikeEnabled2);
                // Null unboxes to false, so authorView is disabled until the value is true.
                viewModelLikeEnabled = safeUnbox(((null != viewModelLikeEnabled2) ? viewModelLikeEnabled2.getValue() : null));
            }
            if ((dirtyFlags & 0x1A00L) != 0x0L) {
                final MutableLiveData<Boolean> viewModelFavoriteEnabled;
                if (null != viewModel) {
                    viewModelFavoriteEnabled = viewModel.getFavoriteEnabled();
                } else {
                    viewModelFavoriteEnabled = null;
                }
                updateLiveDataRegistration(9, viewModelFavoriteEnabled);
                // The same null-to-false rule applies to shareIcon's enabled state.
                viewModelIsEnabled = safeUnbox(((null != viewModelFavoriteEnabled) ? viewModelFavoriteEnabled.getValue() : null));
            }
            if ((dirtyFlags & 0x1C00L) != 0x0L) {
                final MutableLiveData<Boolean> viewModelIsVisible;
                if (null != viewModel) {
                    viewModelIsVisible = viewModel.getLoading();
                } else {
                    viewModelIsVisible = null;
                }
                updateLiveDataRegistration(10, viewModelIsVisible);
                final boolean actionVisible = safeUnbox(((null != viewModelIsVisible) ? viewModelIsVisible.getValue() : null));
                if ((dirtyFlags & 0x1C00L) != 0x0L) {
                    dirtyFlags |= (actionVisible ? 65536 : 32768);
                }
                // A true value gives 4 (View.INVISIBLE), hiding avatarIcon while keeping its
                // space; false or null gives 0 (View.VISIBLE).
                if (!actionVisible) {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt0 = 0;
                } else {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt0 = 4;
                }
            }
        }
        // Listeners are attached only on a full rebind. The handlers read this.viewModel when
        // clicked, so a later setViewModel needs no re-attach.
        if ((dirtyFlags & 0x1000L) != 0x0L) {
            this.cardView.setOnClickListener(this.tagClickListener);
            this.avatarIcon.setOnClickListener(this.groupClickListener);
            this.shareIcon.setOnClickListener(this.moreClickListener);
            this.moreIcon.setOnClickListener(this.favoriteClickListener);
            // The handler decides the action through onClick. authorView gets id 4 and so calls
            // toggleLike, shareIcon gets id 6 and calls toggleFavorite, and cardView,
            // likeCountView and commentCountView get ids 1, 5 and 2, all of which call openQuery.
            this.likeCountView.setOnClickListener(this.deleteClickListener);
            this.commentCountView.setOnClickListener(this.commentClickListener);
            this.authorView.setOnClickListener(this.shareClickListener);
        }
        // Each write is guarded by the mask that computed its value; a wider mask here would write
        // a default null, false or 0 over a view whose input did not change.
        if ((dirtyFlags & 0x1C00L) != 0x0L) {
            this.avatarIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt0);
        }
        if ((dirtyFlags & 0x1A00L) != 0x0L) {
            this.shareIcon.setEnabled(viewModelIsEnabled);
        }
        if ((dirtyFlags & 0x1888L) != 0x0L) {
            // shareIcon has three independent inputs: enabled from 0x200, drawable from 0x8 and
            // visibility from 0x10, each written only when its own bit or 0x1800 is set.
            ImageViewBindingAdapter.setImageDrawable(this.shareIcon, viewModelIsFavorite);
        }
        if ((dirtyFlags & 0x1810L) != 0x0L) {
            this.shareIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingInt3);
        }
        if ((dirtyFlags & 0x1880L) != 0x0L) {
            BindingAdapters.loadImage(this.commentIcon, queryEntityGroupGroupImage);
            // The corner radius is the space_default dimension resolved in pixels.
            BindingAdapters.loadRoundedImage(this.bookmarkIcon, this.bookmarkIcon.getResources().getDimension(R.dimen.space_default), queryEntityUserUserAvatar);
            TextViewBindingAdapter.setText(this.dateView, queryEntityCityName);
            TextViewBindingAdapter.setText(this.likeCountView, queryEntityFormattedCommentsCount);
            TextViewBindingAdapter.setText(this.commentCountView, queryEntityText);
            TextViewBindingAdapter.setText(this.subtitleView, queryEntityCreatedAt);
            TextViewBindingAdapter.setText(this.footerView, queryEntityUserFullName);
        }
        if ((dirtyFlags & 0x1804L) != 0x0L) {
            // moreIcon likewise gets its image from 0x4 and its visibility from 0x20 separately.
            BindingAdapters.loadImage(this.moreIcon, queryEntityCoverPreviewUrl);
        }
        if ((dirtyFlags & 0x1820L) != 0x0L) {
            this.moreIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowPreviewInt0);
        }
        if ((dirtyFlags & 0x1882L) != 0x0L) {
            TextViewBindingAdapter.setText(this.shareCountView, queryEntityTag);
        }
        if ((dirtyFlags & 0x1881L) != 0x0L) {
            // authorView combines the liked drawable, the like-enabled state and the likes-count
            // text, each under its own mask.
            TextViewBindingAdapter.setDrawableStart(this.authorView, viewModelIsLiked);
        }
        if ((dirtyFlags & 0x1900L) != 0x0L) {
            this.authorView.setEnabled(viewModelLikeEnabled);
        }
        if ((dirtyFlags & 0x18C0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.authorView, viewModelFormattedLikes);
        }
    }

    // sourceId is the id each ClickHandler was created with
    @Override
    public final void onClick(final int sourceId, final View callbackArg0) {
        // Ids outside 1 to 7 fall through and do nothing; in every case a null view model makes
        // the click a no-op.
        switch (sourceId) {
            case 7: {
                final QueryDetailViewModel viewModel = this.viewModel;
                final boolean viewModelNotNull7 = null != viewModel;
                if (viewModelNotNull7) {
                    viewModel.selectQuery();
                }
                break;
            }
            case 3: {
                final QueryDetailViewModel viewModel2 = this.viewModel;
                final boolean viewModelNotNull8 = null != viewModel2;
                if (viewModelNotNull8) {
                    viewModel2.publishAttachments();
                }
                break;
            }
            case 2: {
                final QueryDetailViewModel viewModel3 = this.viewModel;
                final boolean viewModelNotNull9 = null != viewModel3;
                if (viewModelNotNull9) {
                    // Ids 1, 2 and 5 all lead to openQuery.
                    viewModel3.openQuery();
                }
                break;
            }
            case 4: {
                final QueryDetailViewModel viewModel4 = this.viewModel;
                final boolean viewModelNotNull10 = null != viewModel4;
                if (viewModelNotNull10) {
                    viewModel4.toggleLike();
                }
                break;
            }
            case 5: {
                final QueryDetailViewModel viewModel5 = this.viewModel;
                final boolean viewModelNotNull11 = null != viewModel5;
                if (viewModelNotNull11) {
                    viewModel5.openQuery();
                }
                break;
            }
            case 6: {
                final QueryDetailViewModel viewModel6 = this.viewModel;
                final boolean viewModelNotNull12 = null != viewModel6;
                if (viewModelNotNull12) {
                    viewModel6.toggleFavorite();
                }
                break;
            }
            case 1: {
                final QueryDetailViewModel viewModel7 = this.viewModel;
                final boolean viewModelNotNull13 = null != viewModel7;
                if (viewModelNotNull13) {
                    viewModel7.openQuery();
                }
                break;
            }
        }
    }

}
