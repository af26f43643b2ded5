/*
 * Binds the equipment description layout, whose four required descendants are all ViewStub
 * placeholders. The caller is expected to inflate one or more of them later. inflate creates the
 * tree and calls bind, which checks the four stub ids in order and throws on the first one that is
 * missing. On success the stub references are stored once and are not updated.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_equip_desc.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A ViewStub removes itself from the tree when inflated and is replaced by its layout. After
     * that, this field still points at the detached stub, and inflating the same stub a second
     * time throws IllegalStateException.
     */
    @NonNull
    public final ViewStub stubListDesc;

    @NonNull
    public final ViewStub stubNormalDesc;

    @NonNull
    public final ViewStub stubPicTabDesc;

    @NonNull
    public final ViewStub stubTabDesc;

    private LayoutEquipDescBinding(@NonNull LinearLayout rootView,
            @NonNull ViewStub stubListDesc,
            @NonNull ViewStub stubNormalDesc,
            @NonNull ViewStub stubPicTabDesc,
            @NonNull ViewStub stubTabDesc) {
        this.rootView = rootView;
        this.stubListDesc = stubListDesc;
        this.stubNormalDesc = stubNormalDesc;
        this.stubPicTabDesc = stubPicTabDesc;
        this.stubTabDesc = stubTabDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to create layout params for the root. The root is attached
        // afterwards, and only when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_equip_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipDescBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // bind finds the stubs only while they are still in the tree. Once a stub has been
            // inflated, its id is found only if the inflated view carries it, so binding must
            // happen before any stub is used.
            id = R.id.stub_list_desc;
            ViewStub stubListDesc = ViewBindings.findChildViewById(rootView, id);
            if (stubListDesc == null) {
                break missingId;
            }
            id = R.id.stub_normal_desc;
            ViewStub stubNormalDesc = ViewBindings.findChildViewById(rootView, id);
            if (stubNormalDesc == null) {
                break missingId;
            }
            id = R.id.stub_pic_tab_desc;
            ViewStub stubPicTabDesc = ViewBindings.findChildViewById(rootView, id);
            if (stubPicTabDesc == null) {
                break missingId;
            }
            id = R.id.stub_tab_desc;
            ViewStub stubTabDesc = ViewBindings.findChildViewById(rootView, id);
            if (stubTabDesc == null) {
                break missingId;
            }
            return new LayoutEquipDescBinding((LinearLayout) rootView, stubListDesc, stubNormalDesc, stubPicTabDesc, stubTabDesc);
        }
        // Reached only through a break. For example, when stub_pic_tab_desc is absent, the list
        // and normal stubs have already been found, stub_tab_desc is not searched, and the message
        // names stub_pic_tab_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
