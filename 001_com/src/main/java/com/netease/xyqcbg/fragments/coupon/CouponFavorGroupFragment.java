/*
 * Hosts a two-page ViewPager of CouponFavorFragment instances and relays coupon selections from
 * the first page to an outside CouponSelectCallback. onCreateView inflates the group layout,
 * onViewCreated then calls initView to build the pages, and onCouponSelected forwards each
 * selection to the listener given through setListener. Every method first asks ThunderUtil.canDrop
 * whether to hand the call, its arguments and their classes to thunderStub; if so ThunderUtil.drop
 * or dropVoid runs instead of the body, otherwise canTrace is called and the body runs.
 */
package com.netease.xyqcbg.fragments.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.xyqcbg.model.Coupon;

import app.callback.CouponSelectCallback;

public class CouponFavorGroupFragment extends CbgBaseFragment implements CouponSelectCallback<Coupon> {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunderStub;
    /**
     * Raw-typed receiver of selections; it stays null until setListener is called, and while null
     * onCouponSelected discards every selection.
     */
    private CouponSelectCallback listener;

    private void initView() {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[0], null, this, thunderStub, false, 24241)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderStub, false, 24241);
            return;
        }
        ThunderUtil.canTrace(24241);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        ListFragmentAdapter adapter = new ListFragmentAdapter(getChildFragmentManager());
        // Both pages get this fragment's own arguments unchanged; only the boolean passed to
        // newInstance differs, true for the first page and false for the second.
        CouponFavorFragment fragment1 = CouponFavorFragment.newInstance(true, getArguments());
        CouponFavorFragment fragment2 = CouponFavorFragment.newInstance(false, getArguments());
        // Only the first page routes its selections back through onCouponSelected. The second page has no
        // data source set here.
        fragment1.setDataSource(this);
        // Page order follows add order, so fragment1 is page 0 and fragment2 is page 1.
        adapter.addFragment(fragment1);
        adapter.addFragment(fragment2);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCouponSelected(Coupon favor, int position, boolean isSelect) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{favor, new Integer(position), new Boolean(isSelect)}, new Class[]{Coupon.class, Integer.TYPE, Boolean.TYPE}, this, thunderStub, false, 24243)) {
            ThunderUtil.dropVoid(new Object[]{favor, new Integer(position), new Boolean(isSelect)}, new Class[]{Coupon.class, Integer.TYPE, Boolean.TYPE}, this, thunderStub, false, 24243);
        } else {
            ThunderUtil.canTrace(24243);
            if (listener != null) {
                listener.onCouponSelected(favor, position, isSelect);
            }
        }
    }

    /**
     * Can be called at any time; the latest listener receives later selections, and passing null
     * stops forwarding.
     */
    public void setListener(CouponSelectCallback<Coupon> listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderStub, false, 24239)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunderStub, false, 24239);
        } else {
            ThunderUtil.canTrace(24239);
            // Builds its inflater from getContext rather than using the one passed in;
            // attachToRoot is false, so the fragment framework attaches the returned view.
            LayoutInflater inflater1 = LayoutInflater.from(getContext());
            return inflater1.inflate(R.layout.xyq_layout_coupon_favor_group, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunderStub != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunderStub, false, 24240)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunderStub, false, 24240);
        } else {
            ThunderUtil.canTrace(24240);
            super.onViewCreated(view, savedInstanceState);
            // initView runs only after super.onViewCreated, once the layout from onCreateView
            // exists, because it looks up R.id.viewpager by id.
            this.initView();
        }
    }
}
