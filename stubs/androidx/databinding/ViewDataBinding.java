// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not served): the base of the
// app's hand-kept binding classes. Maps the views of an inflated layout by tag and id, runs the pending
// rebinds on the main thread, follows LiveData and Observable fields, and owns included bindings.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding extends BaseObservable {
    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final Object[] mObserved;
    private final Object[] mListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;
    private boolean mExecuting;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mStartListener;
    /**
     * Unlike the runtime, this runs the bindings without first checking that the root is attached
     * to a window.
     */
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mObserved = new Object[localFieldCount];
        mListeners = new Object[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** The view tag key that holds a root's binding: the id "dataBinding" (declared in the app's ids, as the runtime's own). */
    private static int bindingTagKey(View view) {
        // The runtime keys on its own id, but if the app declares no "dataBinding" id this gives
        // 0, and the View.setTag call in setRootTag then throws.
        return view.getResources().getIdentifier("dataBinding", "id", view.getContext().getPackageName());
    }

    protected void setRootTag(View view) {
        view.setTag(bindingTagKey(view), this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(bindingTagKey(view));
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.mContainingBinding = this;
        }
    }

    /** Schedules executePendingBindings on the main thread; waits for the owner to start. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // The runtime posts the rebind to Choreographer for the next frame, while this stub posts
        // it to a main-thread Handler.
        mHandler.post(mRebindRunnable);
    }

    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        // There are no OnRebindCallbacks here to halt or follow the rebind, as there are in the
        // runtime.
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycleOwner == owner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mStartListener);
        }
        mLifecycleOwner = owner;
        if (owner != null) {
            if (mStartListener == null) {
                mStartListener = (LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            owner.getLifecycle().addObserver(mStartListener);
        }
        for (int i = 0; i < mObserved.length; i++) {
            if (mObserved[i] instanceof LiveData) {
                LiveData<?> data = (LiveData<?>) mObserved[i];
                @SuppressWarnings("unchecked") Observer<Object> observer = (Observer<Object>) mListeners[i];
                data.removeObserver(observer);
                if (owner != null) {
                    ((LiveData<Object>) data).observe(owner, observer);
                }
            }
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    private void unregister(int localFieldId) {
        Object old = mObserved[localFieldId];
        if (old instanceof LiveData) {
            @SuppressWarnings("unchecked") Observer<Object> observer = (Observer<Object>) mListeners[localFieldId];
            ((LiveData<?>) old).removeObserver(observer);
        } else if (old instanceof Observable) {
            ((Observable) old).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) mListeners[localFieldId]);
        }
        mObserved[localFieldId] = null;
        mListeners[localFieldId] = null;
    }

    /** Follows the LiveData in slot localFieldId (while a lifecycle owner is set); true when it changed. */
    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        if (mObserved[localFieldId] == observable) {
            return false;
        }
        unregister(localFieldId);
        if (observable != null) {
            Observer<Object> observer = value -> handleFieldChange(localFieldId, observable, 0);
            mObserved[localFieldId] = observable;
            mListeners[localFieldId] = observer;
            // The runtime ignores the value LiveData delivers during observe, but here that first
            // delivery reaches onFieldChange and may request a rebind.
            if (mLifecycleOwner != null) {
                ((LiveData<Object>) observable).observe(mLifecycleOwner, observer);
            }
        }
        return true;
    }

    /** Follows the Observable in slot localFieldId; true when it changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (mObserved[localFieldId] == observable) {
            return false;
        }
        unregister(localFieldId);
        if (observable != null) {
            // The runtime listens through weak references, whereas this callback, like the
            // LiveData observer, holds the binding strongly until unregister runs.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    handleFieldChange(localFieldId, sender, propertyId);
                }
            };
            mObserved[localFieldId] = observable;
            mListeners[localFieldId] = callback;
            observable.addOnPropertyChangedCallback(callback);
        }
        return true;
    }

    protected static int getBuildSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        // The runtime uses Resources.getColor below API 23, while this stub always calls
        // Context.getColor, which exists only from API 23.
        return view.getContext().getColor(resourceId);
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected static long safeUnbox(Long value) {
        return value == null ? 0L : value;
    }

    protected static float safeUnbox(Float value) {
        return value == null ? 0f : value;
    }

    /** Collects the views of the tree under root: tagged "layout/..._0" (root), "binding_N", by id, and includes. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            String name = (String) tag;
            // A suffix that is not a number throws NumberFormatException here and at the binding_
            // tag below, where the runtime skips such tags.
            index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        }
        if (index >= 0) {
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int byId = viewsWithIds.get(view.getId(), -1);
            if (byId >= 0 && bindings[byId] == null) {
                bindings[byId] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (index >= 0 && includes != null && includes.layouts[index] != null && child.getTag() instanceof String) {
                String childTag = (String) child.getTag();
                String[] names = includes.layouts[index];
                boolean included = false;
                for (int j = 0; j < names.length; j++) {
                    // Only one view per include is bound, while the runtime gathers every root
                    // view of an included layout with a merge root.
                    if (childTag.equals("layout/" + names[j] + "_0")) {
                        bindings[includes.indexes[index][j]] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][j]);
                        included = true;
                        break;
                    }
                }
                if (included) {
                    continue;
                }
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    /** Which layouts are included under which bound view, and at which binding index. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
