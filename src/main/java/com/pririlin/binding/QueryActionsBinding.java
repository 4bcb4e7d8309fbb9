/*
 * Binds a QueryDetailViewModel item to a panel of query actions: follow and unfollow controls, a
 * subscribe toggle, report, refresh and block actions, and an active or inactive state. Three
 * LiveData values are observed: the item's owner flag, its query, and the tag LiveData held by the
 * current query value. Each change sets a bit in mDirtyFlags, and executeBindings recomputes only
 * the visibilities and text whose mask matches. Clicks go through ClickHandler instances, each
 * carrying a source id, into onClick, which calls the matching item method when an item is bound.
 */
package com.pririlin.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.data.domain.model.Tag;
import com.pririlin.subscription.QueryLive;
import com.pririlin.ui.querylist.adapter.QueryDetailViewModel;

public class QueryActionsBinding extends QueryActionsBaseBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to binding indexes 11 to 20; all 21 slots, counted by mapBindings below, are
    // then cast and passed to the base constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnClose, 11);
    sViewsWithIds.put(R.id.tvTitle, 12);
    sViewsWithIds.put(R.id.divider0, 13);
    sViewsWithIds.put(R.id.tvShareLink, 14);
    sViewsWithIds.put(R.id.divider00, 15);
    sViewsWithIds.put(R.id.tvSendPrivateMsg, 16);
    sViewsWithIds.put(R.id.divider1, 17);
    sViewsWithIds.put(R.id.divider3, 18);
    sViewsWithIds.put(R.id.dividerUser, 19);
    sViewsWithIds.put(R.id.tvDeleteQuery, 20);
  }

  /**
   * One listener per clickable action, created once in the constructor and attached on each full
   * invalidate.
   */
  private final View.OnClickListener reportFoulLanguageListener;
  private final View.OnClickListener triggerRefreshListener;
  private final View.OnClickListener toggleSubscriptionListener;
  private final View.OnClickListener blockAuthorListener;
  private final View.OnClickListener reportSpamListener;
  private final View.OnClickListener reportScamListener;

  /**
   * Bits: 0x1 the tag LiveData changed, 0x2 the owner LiveData changed, 0x4 the query LiveData
   * changed, 0x8 a new item, 0x10 a full invalidate; the starting -1 becomes 0x10 in the
   * constructor.
   */
  private long mDirtyFlags = -1L;

  public QueryActionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private QueryActionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed-field slots: 0 for the tag LiveData, 1 for the owner LiveData and 2 for the
    // query LiveData, matching onFieldChange.
    super(bindingComponent, root, 3
      , (AppCompatImageButton) bindings[11]
      , (View) bindings[13]
      , (View) bindings[15]
      , (View) bindings[17]
      , (View) bindings[18]
      , (View) bindings[19]
      , (FrameLayout) bindings[0]
      , (LinearLayout) bindings[1]
      , (LinearLayout) bindings[8]
      , (AppCompatTextView) bindings[7]
      , (AppCompatTextView) bindings[20]
      , (AppCompatTextView) bindings[9]
      , (AppCompatTextView) bindings[10]
      , (AppCompatTextView) bindings[5]
      , (AppCompatTextView) bindings[6]
      , (AppCompatTextView) bindings[4]
      , (AppCompatTextView) bindings[16]
      , (AppCompatTextView) bindings[14]
      , (AppCompatTextView) bindings[3]
      , (AppCompatTextView) bindings[2]
      , (AppCompatTextView) bindings[12]
      );
    this.container.setTag(null);
    this.actions.setTag(null);
    this.deleteQuery.setTag(null);
    this.follow.setTag(null);
    this.map.setTag(null);
    this.tvAuthor.setTag(null);
    this.tvReportFoulLanguage.setTag(null);
    this.tvReportScam.setTag(null);
    this.tvReportSpam.setTag(null);
    this.tvSubscribe.setTag(null);
    this.unfollow.setTag(null);
    setRootTag(root);
    // listeners
    this.reportFoulLanguageListener = new ClickHandler(this, 4);
    this.triggerRefreshListener = new ClickHandler(this, 5);
    this.toggleSubscriptionListener = new ClickHandler(this, 1);
    this.blockAuthorListener = new ClickHandler(this, 6);
    this.reportSpamListener = new ClickHandler(this, 2);
    this.reportScamListener = new ClickHandler(this, 3);
    // Called after the listeners exist, since the first full pass attaches them to their views.
    invalidateAll();
  }

  // Marks every binding as dirty.
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  // Reports whether bindings are still pending.
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  // Sets a variable by its id; 28 is the item variable.
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns false for any id but 28, so a caller can tell the variable does not belong to this
    // layout.
    boolean variableSet = true;
    if (28 == variableId) {
      setItem((com.pririlin.ui.querylist.adapter.QueryDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(com.pririlin.ui.querylist.adapter.QueryDetailViewModel item) {
    this.item = item;
    synchronized(this) {
      // Bit 0x8 is part of every data mask, so a new item recomputes all visibilities and the
      // subscribe text but does not reattach listeners.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  // Marks the dirty flag of the observed field that changed.
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onStateChanged((androidx.lifecycle.MutableLiveData<Tag>) object, fieldId);
      case 1 :
        return onSubscribedChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
      case 2 :
        return onDetailChanged((androidx.lifecycle.MutableLiveData<QueryLive>) object, fieldId);
    }
    return false;
  }
  /**
   * The three handlers differ only in the bit they set; fieldId 0 is the LiveData value change,
   * and other ids return false.
   */
  private boolean onStateChanged(androidx.lifecycle.MutableLiveData<Tag> tag, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onSubscribedChanged(androidx.lifecycle.LiveData<Boolean> isAuthor, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onDetailChanged(androidx.lifecycle.MutableLiveData<QueryLive> query, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  // Applies the dirty values to the views.
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int actionsVisibility = 0;
    java.lang.String subscribeStateValueResource = null;
    Tag tagStateGet = null;
    com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;
    int deleteQueryVisibility = 0;
    boolean isAuthorGet = false;
    int followVisibility = 0;
    int unfollowVisibility = 0;
    androidx.lifecycle.LiveData<Boolean> isAuthor = null;
    androidx.lifecycle.MutableLiveData<Tag> tagState = null;
    androidx.lifecycle.MutableLiveData<QueryLive> query = null;
    QueryLive queryGet = null;

    // Outer mask 0x1f lets any bit in; the inner masks then pick which values to recompute, and
    // each apply block below uses the same mask as its compute block, so values left at their
    // defaults are never written.
    if ((dirtyFlags & 0x1fL) != 0) {


        // Mask 0x1a: full invalidate, new item or owner LiveData change.
        if ((dirtyFlags & 0x1aL) != 0) {

            // read isAuthor
            isAuthor = (item != null) ? item.isOwner() : null;
            // Registers the owner LiveData in slot 1, replacing one from a previous item.
            updateLiveDataRegistration(1, isAuthor);


            // read isAuthor.get()
            isAuthorGet = ViewDataBinding.safeUnbox(isAuthor != null ? isAuthor.getValue() : null);
            if ((dirtyFlags & 0x1aL) != 0) {
                if (isAuthorGet) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


            // read isAuthor.get() ? View.GONE : View.VISIBLE
            followVisibility = (isAuthorGet) ? View.GONE : View.VISIBLE;
            // read isAuthor.get() ? View.VISIBLE : View.GONE
            unfollowVisibility = (isAuthorGet) ? View.VISIBLE : View.GONE;
        }

        // Mask 0x1d: full invalidate, new item, query change or tag change.
        if ((dirtyFlags & 0x1dL) != 0) {

            // read query
            query = (item != null) ? item.getQuery() : null;
            // Slot 2 follows the query LiveData and slot 0 the tag LiveData inside the query's
            // current value, so a new query value moves the tag registration to that query's tag.
            updateLiveDataRegistration(2, query);

            // read query.get()
            queryGet = (query != null) ? query.getValue() : null;

            // read query.get().getTag()
            tagState = (queryGet != null) ? queryGet.getTag() : null;
            updateLiveDataRegistration(0, tagState);


            // read query.get().getTag().get()
            tagStateGet = (tagState != null) ? tagState.getValue() : null;
            // read whether the tag is subscribed
            boolean tagSubscribed = ViewDataBinding.safeUnbox(tagStateGet != null ? tagStateGet.isSelected() : null);
            if ((dirtyFlags & 0x1dL) != 0) {
                if (tagSubscribed) {
                            dirtyFlags |= 0x40L;
                }
                else {
                            dirtyFlags |= 0x20L;
                }
            }

            Resources tvSubscribeResources = tvSubscribe.getResources();
            // A selected tag shows the unsubscribe text, and anything else, including a missing
            // query or tag, shows the subscribe text; for example isSelected() true gives
            // R.string.unsubscribe_tag.
            subscribeStateValueResource = ((tagSubscribed) ? tvSubscribeResources.getString(R.string.unsubscribe_tag) : tvSubscribeResources.getString(R.string.subscribe_tag));

            // Mask 0x1c leaves out the tag bit 0x1, so a tag change alone updates only the
            // subscribe text; for example flags 0x1 pass 0x1d but not 0x1c or 0x1a.
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read query.get().isActive()
                    boolean queryIsActive = (queryGet != null) ? queryGet.getActive() : false;

                    if ((dirtyFlags & 0x1cL) != 0) {
                        if(queryIsActive) {
                                    dirtyFlags |= 0x1000;
                                    dirtyFlags |= 0x4000;
                        } else {
                                    dirtyFlags |= 0x800;
                                    dirtyFlags |= 0x2000;
                        }
                    }

                // An active query shows the actions and hides deleteQuery; an inactive or missing
                // query shows deleteQuery and hides the actions.
                actionsVisibility = queryIsActive ? View.VISIBLE : View.GONE;
                deleteQueryVisibility = queryIsActive ? View.GONE : View.VISIBLE;
            }
        }
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        this.follow.setVisibility(followVisibility);
        this.unfollow.setVisibility(unfollowVisibility);
    }
    // Listeners are set only on a full invalidate, since the listener objects never change.
    if ((dirtyFlags & 0x10L) != 0) {

        this.map.setOnClickListener(blockAuthorListener);
        this.tvReportFoulLanguage.setOnClickListener(reportFoulLanguageListener);
        this.tvAuthor.setOnClickListener(triggerRefreshListener);
        this.tvReportScam.setOnClickListener(reportScamListener);
        this.tvReportSpam.setOnClickListener(reportSpamListener);
        this.tvSubscribe.setOnClickListener(toggleSubscriptionListener);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        this.actions.setVisibility(actionsVisibility);
        this.deleteQuery.setVisibility(deleteQueryVisibility);
    }
    if ((dirtyFlags & 0x1dL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubscribe, subscribeStateValueResource);
    }
  }
  // callback impls
  public final void onClick(int sourceId, View callbackArg_0) {
    // Each case reads item once into a local and returns without action when no item is bound; an
    // id with no case is ignored.
    switch(sourceId) {
      // Id 3 comes from tvReportScam.
      case 3: {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;


        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.reportQuery(com.pririlin.ui.querylist.adapter.QueryDetailViewModel.ReportReason.SCAM);
        }
        return;
      }
      // Id 4 comes from tvReportFoulLanguage.
      case 4: {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;


        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.reportQuery(com.pririlin.ui.querylist.adapter.QueryDetailViewModel.ReportReason.FOUL_LANGUAGE);
        }
        return;
      }
      // Id 5 comes from tvAuthor.
      case 5: {
        // localize variables for thread safety
        // item
        com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;


        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.triggerRefresh();
        }
        return;
      }
      // Id 1 comes from tvSubscribe.
      case 1: {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;


        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.toggleTagSubscription();
        }
        return;
      }
      // Id 2 comes from tvReportSpam.
      case 2: {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;


        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.reportQuery(com.pririlin.ui.querylist.adapter.QueryDetailViewModel.ReportReason.SPAM);
        }
        return;
      }
      // Id 6 comes from the map view.
      case 6: {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.pririlin.ui.querylist.adapter.QueryDetailViewModel item = this.item;


        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.blockAuthor();
        }
        return;
      }
    }
  }
}
