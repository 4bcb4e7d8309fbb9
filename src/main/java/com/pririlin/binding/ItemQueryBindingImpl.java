/*
 * Fills a query row from three variables. Each setter stores its value, ORs in its dirty bit
 * (query 0x1, detail 0x2, formatter 0x4), notifies and requests a rebind, and invalidateAll sets
 * 0x8. executeBindings takes and clears the flags under the lock and rewrites only the views whose
 * inputs changed: icon and description from the detail, date from the last message and formatter,
 * and message text and unread count from the query.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.data.domain.model.ChatMessage;
import com.pririlin.data.domain.model.Query;
import com.pririlin.data.domain.model.UserInfo;
import com.pririlin.utils.DateFormatter;

import java.util.Date;

public class ItemQueryBindingImpl extends ItemQueryBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // control flags
  private long mDirtyFlags = -1L;
  public ItemQueryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemQueryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Indices follow the layout's binding tags: 0 is the root container, 1 the icon, 2 the
    // description, 3 the date, 4 the count and 5 the name.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[4]
        );
    this.container.setTag(null);
    this.icon.setTag(null);
    this.dateView.setTag(null);
    this.nameView.setTag(null);
    this.descriptionView.setTag(null);
    this.countView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Invalidates all binding expressions.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 means a full refresh and is part of every mask in executeBindings (0x9, 0xa, 0xd), so
      // the first pass writes every view.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  /**
   * @return true if this binding has pending changes
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids not handled here return false; a value of the wrong type for a handled id fails the cast
    // with ClassCastException.
    if (4 == variableId) {
      setQuery((Query) variable);
    }
    else if (26 == variableId) {
      setDetail((UserInfo) variable);
    }
    else if (9 == variableId) {
      setFormatter((DateFormatter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setQuery(Query Query) {
    this.mQuery = Query;
    synchronized(this) {
      // The OR keeps bits that other setters set since the last rebind, so several changes merge
      // into one pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setDetail(UserInfo Detail) {
    this.mDetail = Detail;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  @Override
  public void setFormatter(DateFormatter Formatter) {
    this.mFormatter = Formatter;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and zeroed inside the lock, so a setter that runs during this pass sets its
    // bit again for a later rebind.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Query query = mQuery;
    UserInfo detail = mDetail;
    DateFormatter formatter = mFormatter;

    boolean queryIsEmpty = false;
    int countQuery2Int = 0;
    java.lang.String detailIconUrl = null;
    java.lang.String countQueryInt = null;
    java.lang.String detailName = null;
    ChatMessage queryLatestMessage = null;
    int countQueryIntGetVisibility = 0;
    Date queryLatestMessageTimeCreated = null;
    int queryLatestMessageVisibleForNumberOfMillisecondsJavaLangObjectNull = 0;
    java.lang.String queryLatestMessageMessage = null;
    java.lang.String formatterFormatQueryLatestMessageTimeCreated = null;

    // 0xd covers query, formatter and full refresh, because the date needs the last message even
    // when only the formatter changed. Example: after only setFormatter the flags are 0x4, so this
    // block runs but the 0x9 blocks inside and below do not, and only dateView is rewritten.
    if ((dirtyFlags & 0xdL) != 0) {



      if (query != null) {
        // read query.latestMessage
        queryLatestMessage = query.getLastMessage();
      }
      if ((dirtyFlags & 0x9L) != 0) {



        if (queryLatestMessage != null) {
          // read query.latestMessage.message
          queryLatestMessageMessage = queryLatestMessage.getText();
        }
      }
      if (queryLatestMessage != null) {
        // read query.latestMessage.timeCreated
        queryLatestMessageTimeCreated = queryLatestMessage.getCreatedAt();
      }
      // Without a formatter or a message date the date text stays null.
      if (formatter != null && queryLatestMessageTimeCreated != null) {
        // read formatter.formatDate(query.latestMessage.timeCreated)
        formatterFormatQueryLatestMessageTimeCreated = formatter.formatDate(queryLatestMessageTimeCreated);
      }
      // For the unread count, a null query yields 0, so the count text becomes "0" and the view is
      // hidden.
      if ((dirtyFlags & 0x9L) != 0) {



          if (query != null) {
            // read query.count
            countQuery2Int = query.getUnreadMessagesCount();
          }
          // read query.count == 0
          countQueryIntGetVisibility = countQuery2Int;
          // Example: 3 unread gives the text "3" and View.VISIBLE; 0 gives "0" and View.GONE.
          queryIsEmpty = (countQueryIntGetVisibility) == (0);
          if((dirtyFlags & 0x9L) != 0) {
            if(queryIsEmpty) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
          }


          // read String.valueOf(query.count)
          countQueryInt = String.valueOf(countQuery2Int);

          // read query.count == 0 ? View.GONE : View.VISIBLE
          queryLatestMessageVisibleForNumberOfMillisecondsJavaLangObjectNull = ((queryIsEmpty) ? (View.GONE) : (View.VISIBLE));
      }
    }
    // 0xa covers detail and full refresh; with a null detail, both the title and the icon URL stay
    // null and are still written below.
    if ((dirtyFlags & 0xaL) != 0) {



        if (detail != null) {
          // read detail.name
          detailName = detail.getTitle();
          // read detail.iconUrl
          detailIconUrl = detail.getSubtitle();
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // The icon URL comes from getSubtitle, and the second argument is the space_default
      // dimension converted to pixels by getDimension.
      BindingAdapters.loadRoundedImage(this.icon, this.icon.getResources().getDimension(R.dimen.space_default), detailIconUrl);

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, detailName);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, formatterFormatQueryLatestMessageTimeCreated);
    }
    if ((dirtyFlags & 0x9L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, queryLatestMessageMessage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, countQueryInt);
      this.countView.setVisibility(queryLatestMessageVisibleForNumberOfMillisecondsJavaLangObjectNull);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registers zero local observable fields, so every id falls to the default
    // case and false is returned.
    switch (localFieldId) {
      default:
        return false;
    }
  }
}
