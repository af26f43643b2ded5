/*
 * Makes a web view share drags with a scrolling container above it. On each touch-down the view
 * finds its nearest scrollable ancestor and forbids it to intercept touches, so the page receives
 * the drag. Once scrolling hits an edge, onOverScrolled lets that ancestor intercept again so it
 * can take over the gesture. findScrollableParent supplies the ancestor for both steps by walking
 * up the parent chain.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.CustomWebView;

public class InterceptCustomWebView extends CustomWebView{

    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each method returns or does what
     * ThunderUtil.drop or dropVoid gives, skipping its own body and any super call.
     */
    public static Thunder interceptWebViewThunder;

    public InterceptCustomWebView(Context context) {
        super(context);
    }

    public InterceptCustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InterceptCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (interceptWebViewThunder != null && ThunderUtil.canDrop(new Object[]{new Integer(scrollX), new Integer(scrollY), new Boolean(clampedX), new Boolean(clampedY)}, new Class[]{int.class, int.class, boolean.class, boolean.class}, this, interceptWebViewThunder, false, 5084)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(scrollX), new Integer(scrollY), new Boolean(clampedX), new Boolean(clampedY)}, new Class[]{int.class, int.class, boolean.class, boolean.class}, this, interceptWebViewThunder, false, 5084);
            return;
        }
        // clampedX and clampedY are handled the same way; when both are true, the ancestor lookup
        // simply runs twice.
        if (clampedX) {
            //当WebView滚动到最左边或者最右边时，尝试把事件交给 ViewPager
            ViewParent viewPager =findScrollableParent(this);
            // A ViewGroup passes requestDisallowInterceptTouchEvent on to its own parents, so this
            // also releases every container above the one found.
            if(viewPager!=null) viewPager.requestDisallowInterceptTouchEvent(false);
        }
        if (clampedY) {
            //当WebView滚动到最上面或者最下面时，尝试把事件交给 ViewPager
            ViewParent viewPager =findScrollableParent(this);
            if(viewPager!=null) viewPager.requestDisallowInterceptTouchEvent(false);
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    // 找到可能拦截 ACTION_MOVE 的容器窗口，比如ViewPager
    private ViewParent findScrollableParent(View view) {
		if (interceptWebViewThunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, interceptWebViewThunder, false, 5085)) {
			return (ViewParent) ThunderUtil.drop(new Object[]{view}, new Class[]{View.class}, this, interceptWebViewThunder, false, 5085);
		}
		// Moves up one level per call. For example, a web view inside a FrameLayout inside a
		// ViewPager gets the ViewPager after two steps. A parent that is not a View, or no parent
		// at all, ends the walk with null.
		ViewParent viewPager = view.getParent();
        if(viewPager == null) return null;
        if(viewPager instanceof ViewPager
				|| viewPager instanceof ViewPager2
				|| viewPager instanceof AbsListView
                || viewPager instanceof ScrollView
				|| viewPager instanceof HorizontalScrollView
				|| viewPager instanceof RecyclerView
        ) return viewPager;
        if(viewPager instanceof View)
            return findScrollableParent((View)viewPager);
        return null;
    }

    // 按下时不允许可滚动的父容器拦截事件，
    // 滚动到边缘时再在 onOverScrolled 中交还给父容器
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptWebViewThunder != null && ThunderUtil.canDrop(new Object[]{event}, new Class[]{MotionEvent.class}, this, interceptWebViewThunder, false, 5083)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{event}, new Class[]{MotionEvent.class}, this, interceptWebViewThunder, false, 5083)).booleanValue();
        }

        // Only ACTION_DOWN locks the ancestor. ViewGroup clears the disallow flag at each new down
        // event, so the lock has to be set again for every gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent viewPager =findScrollableParent(this);
            // With no scrollable ancestor nothing is locked, and the event still goes to the
            // inherited handling.
            if(viewPager!=null) viewPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
