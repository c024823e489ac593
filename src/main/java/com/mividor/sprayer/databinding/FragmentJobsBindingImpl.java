/*
 * Binds the jobs screen, whose only expression work is forwarding isGuest into the included
 * guest_user binding. setIsGuest stores the value, sets flag 0x2 and schedules a rebind. The child
 * is registered as observed field 0, so a whole-object change in it sets flag 0x1. executeBindings
 * takes and clears the flags under the lock, pushes isGuest down when it changed or everything was
 * invalidated, and then runs the child's pending work in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach into the child, so parent and child are
 * refreshed, reported and scoped together.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Tracks the included guest_user (flag 0x1) and isGuest (0x2); isGuest is passed on to the
 * included panel, which decides its own visibility from it.
 */
@SuppressWarnings("unchecked")
public class FragmentJobsBindingImpl extends FragmentJobsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots: 0 is the root FrameLayout, 1 is the included guest_user binding,
        // and 2 to 5 are the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits directly under the root (index 0). Its result lands in slot 1 as a
        // GuestUserBinding rather than as a view.
        sIncludes.setIncludes(0, 
            new String[] {"guest_user"},
            new int[] {1},
            new int[] {R.layout.guest_user});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager_jobs, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.tv_job_title, 4);
        sViewsWithIds.put(R.id.fab, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentJobsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentJobsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the observer slot that setContainedBinding fills with
        // guestUser as field 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (com.mividor.sprayer.databinding.GuestUserBinding) bindings[1]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // Registers guestUser as observed field 0 and as this binding's child. Its change
        // notifications then arrive in onFieldChange, and its rebinds are carried out by this
        // binding's pass.
        setContainedBinding(this.guestUser);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x4 is the "everything" bit. It also passes the 0x6 test in
                // executeBindings, so a full invalidation re-sends isGuest even when it was never
                // set.
                mDirtyFlags = 0x4L;
        }
        // Invalidating the child too makes the next executeBindingsOn(guestUser) rebind all of the
        // child's expressions, not just the one fed from here.
        guestUser.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, since the child is rebound through
        // this binding's executeBindings.
        if (guestUser.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the same property id that setIsGuest notifies. Any other id returns false to
        // mean "not handled". A non-Boolean value fails the cast, while null is accepted and
        // stored.
        if (1 == variableId) {
            setIsGuest((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsGuest(@Nullable java.lang.Boolean IsGuest) {
        // Storing, flagging, notifying and scheduling happen on every call, even when the same
        // value is set again. So a repeated set still causes a rebind.
        this.mIsGuest = IsGuest;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells the property-change callbacks registered on this binding that property 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so any lifecycle-aware observation inside it follows this
        // screen's lifecycle.
        guestUser.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGuestUser((com.mividor.sprayer.databinding.GuestUserBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (fieldId 0) marks flag 0x1 and returns true to ask for a rebind.
     * Any other field id returns false and sets nothing here.
     */
    private boolean onChangeGuestUser(com.mividor.sprayer.databinding.GuestUserBinding GuestUser, int fieldId) {
        // fieldId 0 is BR._all: the included binding as a whole changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setIsGuest arriving during
            // the rest of this method sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isGuest = mIsGuest;

        // Mask 0x6 combines isGuest (0x2) and full invalidation (0x4). After setIsGuest(true) the
        // flags are 0x2, and 0x2 & 0x6 = 0x2, so the value is passed down. After only a child
        // change the flags are 0x1, and 0x1 & 0x6 = 0, so this step is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.guestUser.setIsGuest(isGuest);
        }
        // Runs on every pass, so the child's own dirty flags, including any just set by setIsGuest
        // above, are applied now rather than on a later frame.
        executeBindingsOn(guestUser);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guestUser
        flag 1 (0x2L): isGuest
        flag 2 (0x4L): null
    flag mapping end*/
}
