/*
 * Exposes SmartRefreshLayout to React Native as the "CbgRefreshControl" view. createViewInstance
 * builds a touch-aware subclass with a CbgRefreshHeader and with load-more turned off. The props
 * refreshing, justPull, maxPullHeight and enabled drive the layout, and colors is ignored.
 * addEventEmitters sends onRefresh to JS when the layout refreshes, and the header sends
 * onRefreshing while it moves; both names are exported as direct events. The inner layout claims
 * vertical drags from its ancestors and tells React Native when such a native gesture starts and
 * ends.
 */
package com.netease.cbg.react.fabric.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.netease.cbg.databinding.ViewHeadBinding;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CbgRefreshControlManager extends ViewGroupManager<SmartRefreshLayout> {

  /**
   * The name JS uses to find this view, returned by getName.
   */
  private static final String REACT_CLASS = "CbgRefreshControl";
  public static Thunder thunder;

  /**
   * Adds gesture tracking to SmartRefreshLayout: for each event, dispatchTouchEvent asks
   * shouldIntercept, passes the answer to the parent's requestDisallowInterceptTouchEvent, and
   * sends paired start and end notices through nativeGestureActive.
   */
  private static class CbgReactSmartRefreshLayout extends SmartRefreshLayout {

    /**
     * True from notifyNativeGestureStarted until notifyNativeGestureEnded, so each notice is sent
     * once per gesture.
     */
    private boolean nativeGestureActive = false;
      public static Thunder thunder;

    /**
     * Position of the last ACTION_DOWN; move distances are measured from here.
     */
    private float downX, downY;
    private int touchSlop;
    /**
     * Latches true once a move counts as vertical, and is reset only on the next ACTION_DOWN.
     */
    private boolean intercepting;

    public CbgReactSmartRefreshLayout(Context context) {
      super(context);
      // System touch slop in pixels; a move shorter than this never counts as a drag.
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns true for every ACTION_MOVE from the first one that travels more vertically than
     * horizontally and farther than touchSlop, until the next ACTION_DOWN. For example, with
     * touchSlop 16, a move 20 px down and 5 px across latches intercepting, and a later move only
     * 3 px down still returns true.
     */
    private boolean shouldIntercept(MotionEvent ev) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, argTypes, this, thunder, false, 17395)) {
               return (Boolean) ThunderUtil.drop(new Object[]{ev}, argTypes, this, thunder, false, 17395);
            }
        }
        ThunderUtil.canTrace(17395);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                // only interfere with vertical gesture
                if (intercepting || dy > dx && dy > touchSlop) {
                    // Reached when intercepting is already set or, since && binds tighter than ||,
                    // when dy > dx and dy > touchSlop both hold.
                    intercepting = true;
                    return true;
                }
                break;
        }
        // DOWN, UP, CANCEL and other actions return false, as does a move that is not vertical
        // yet.
        return false;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{ev}, argTypes, this, thunder, false, 17394)) {
                return (Boolean) ThunderUtil.drop(new Object[]{ev}, argTypes, this, thunder, false, 17394);
            }
        }
        ThunderUtil.canTrace(17394);
        // Decided before the event is dispatched, so the decision already applies to this event.
        boolean intercept = shouldIntercept(ev);

        // The flag is sent again on every event, so ancestors may intercept once more on DOWN, UP,
        // CANCEL or any move that is not vertical, where intercept is false.
        if (getParent() != null) {
            // prevent intercepted by ancestors
            getParent().requestDisallowInterceptTouchEvent(intercept);
        }
        // notify native gesture
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && nativeGestureActive) {
            // An up or cancel ends the gesture only if a start was reported, so a tap that never
            // went vertical sends neither notice.
            LogHelper.log("CbgRefreshControlManager", "dispatchTouchEvent: notifyNativeGestureEnded");
            // The flag is cleared only here, on ACTION_UP or ACTION_CANCEL.
            nativeGestureActive = false;
            NativeGestureUtil.notifyNativeGestureEnded(this, ev);
        } else if (intercept && !nativeGestureActive) {
            // Start is sent on the first intercepted event of a gesture; later intercepted moves
            // find nativeGestureActive true and skip it.
            LogHelper.log("CbgRefreshControlManager", "dispatchTouchEvent: notifyNativeGestureStarted");
            nativeGestureActive = true;
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
        }
        // After the notices, the event goes to SmartRefreshLayout's own dispatch whatever
        // intercept was, so the pull itself is handled there.
        return super.dispatchTouchEvent(ev);

    }
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
      // The method takes no arguments, so canDrop and drop get an empty argument array and null
      // argument types.
      if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 17393)) {
          return (Map<String, Object>) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 17393);
      } else {
          ThunderUtil.canTrace(17393);
          // Each event name maps to the same registration name: onRefresh comes from the listener
          // in addEventEmitters and onRefreshing from CbgRefreshHeader.onMoving.
          return MapBuilder.<String, Object>builder()
          .put("onRefresh", MapBuilder.of("registrationName", "onRefresh"))
          .put("onRefreshing", MapBuilder.of("registrationName", "onRefreshing"))
          .build();
      }
  }

  @Override
  protected void addEventEmitters(final @NonNull ThemedReactContext context, final @NonNull SmartRefreshLayout refreshLayout) {
      if (thunder != null) {
          Class[] argTypes = new Class[]{ThemedReactContext.class, SmartRefreshLayout.class};
          if (ThunderUtil.canDrop(new Object[]{context, refreshLayout}, argTypes, this, thunder, false, 17392)) {
              ThunderUtil.dropVoid(new Object[]{context, refreshLayout}, argTypes, this, thunder, false, 17392);
              return;
          }
      }
      ThunderUtil.canTrace(17392);
      // On each refresh, onRefresh is sent with a null payload to the JS view whose id is
      // refreshLayout's id.
      refreshLayout.setOnRefreshListener(new OnRefreshListener() {
          public static Thunder thunder;
          @Override
          public void onRefresh(@NonNull final RefreshLayout layout) {
              if (thunder != null) {
                  Class[] argTypes = new Class[]{RefreshLayout.class};
                  if (ThunderUtil.canDrop(new Object[]{layout}, argTypes, this, thunder, false, 17400)) {
                      ThunderUtil.dropVoid(new Object[]{layout}, argTypes, this, thunder, false, 17400);
                      return;
                  }
              }
              ThunderUtil.canTrace(17400);
              // context and refreshLayout are captured from addEventEmitters, which is why both
              // parameters are final; the listener's own layout argument is not used.
              context.getJSModule(RCTEventEmitter.class).receiveEvent(
                  refreshLayout.getId(), "onRefresh", null);
          }
      });
  }

  @NonNull
  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @NonNull
  @Override
  protected SmartRefreshLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
      if (thunder != null) {
          Class[] argTypes = new Class[]{ThemedReactContext.class};
          if (ThunderUtil.canDrop(new Object[]{reactContext}, argTypes, this, thunder, false, 17387)) {
              return (SmartRefreshLayout) ThunderUtil.drop(new Object[]{reactContext}, argTypes, this, thunder, false, 17387);
          }
      }
      ThunderUtil.canTrace(17387);
      // The subclass supplies the vertical-drag and native-gesture handling; all further setup
      // goes through the SmartRefreshLayout type.
      final SmartRefreshLayout mRefreshView = new CbgReactSmartRefreshLayout(reactContext);

      // 设置自定义的 Header
      ViewHeadBinding headBinding = ViewHeadBinding.inflate(LayoutInflater.from(reactContext), null, false);
      // 5 dp of padding on every side of the header container, converted to pixels for the screen.
      int padding = DisplayUtil.dp2px(reactContext, 5.0F);
      headBinding.layoutContainer.setPadding(padding, padding, padding, padding);
      // The header keeps this layout so that onMoving can read the React context and view id for
      // onRefreshing events.
      CbgRefreshHeader mRefreshHeader = new CbgRefreshHeader(headBinding.getRoot(), mRefreshView);
      mRefreshView.setRefreshHeader(mRefreshHeader);
      // Only pull-down refresh is offered; pulling up starts nothing.
      mRefreshView.setEnableLoadMore(false);
      return mRefreshView;
  }

  @ReactProp(name = "refreshing")
  public void setRefreshing(SmartRefreshLayout refreshLayout, boolean refreshing) {
    if (thunder != null) {
      Class[] argTypes = new Class[]{SmartRefreshLayout.class, boolean.class};
      if (ThunderUtil.canDrop(new Object[]{refreshLayout, new Boolean(refreshing)}, argTypes, this, thunder, false, 17388)) {
        ThunderUtil.dropVoid(new Object[]{refreshLayout, new Boolean(refreshing)}, argTypes, this, thunder, false, 17388);
        return;
      }
    }
    ThunderUtil.canTrace(17388);
    // false ends a running refresh; true starts one from code, so JS can show the refresh state
    // without a pull.
    if (!refreshing) {
        refreshLayout.finishRefresh();
    }else {
        refreshLayout.autoRefresh();
    }
  }

  @ReactProp(name = "justPull")
  @SuppressLint("Range")
  public void setJustPull(SmartRefreshLayout refreshLayout, boolean justPull) {
    if (thunder != null) {
      Class[] argTypes = new Class[]{SmartRefreshLayout.class, boolean.class};
      if (ThunderUtil.canDrop(new Object[]{refreshLayout, new Boolean(justPull)}, argTypes, this, thunder, false, 17389)) {
        ThunderUtil.dropVoid(new Object[]{refreshLayout, new Boolean(justPull)}, argTypes, this, thunder, false, 17389);
        return;
      }
    }
    ThunderUtil.canTrace(17389);
      // A trigger rate of 2000 puts the refresh point far past any reachable pull, so the user can
      // drag but not start a refresh; SuppressLint("Range") allows the value. Only true changes
      // the rate, and false leaves the current rate in place.
      if (justPull) {
          refreshLayout.setHeaderTriggerRate(2000.0F);
      }
  }

  @ReactProp(name = "maxPullHeight")
  @SuppressLint("Range")
  public void setMaxPullHeight(SmartRefreshLayout refreshLayout, @Nullable Integer maxPullHeight) {
    if (thunder != null) {
      Class[] argTypes = new Class[]{SmartRefreshLayout.class, Integer.class};
      if (ThunderUtil.canDrop(new Object[]{refreshLayout, maxPullHeight}, argTypes, this, thunder, false, 17390)) {
        ThunderUtil.dropVoid(new Object[]{refreshLayout, maxPullHeight}, argTypes, this, thunder, false, 17390);
        return;
      }
    }
    ThunderUtil.canTrace(17390);
      // Null leaves the header height unchanged; otherwise the value, read as dp, becomes the
      // header height in pixels.
      if (maxPullHeight != null) {
          refreshLayout.setHeaderHeightPx(DisplayUtil.dp2px(refreshLayout.getContext(), maxPullHeight));
      }
  }

  @ReactProp(name = "colors")
  public void setColors(SmartRefreshLayout refreshLayout, @Nullable ReadableArray colors) {
      // 忽略颜色设置
  }

  @ReactProp(name = "enabled", defaultBoolean = true)
  public void setEnabled(SmartRefreshLayout refreshLayout, boolean enabled) {
    if (thunder != null) {
      Class[] argTypes = new Class[]{SmartRefreshLayout.class, boolean.class};
      if (ThunderUtil.canDrop(new Object[]{refreshLayout, new Boolean(enabled)}, argTypes, this, thunder, false, 17391)) {
        ThunderUtil.dropVoid(new Object[]{refreshLayout, new Boolean(enabled)}, argTypes, this, thunder, false, 17391);
        return;
      }
    }
    ThunderUtil.canTrace(17391);
    // false turns pull-to-refresh off; when JS leaves the prop out, the default true applies.
    refreshLayout.setEnableRefresh(enabled);
  }
}
