/*
 * Hosts a non-scrolling PlayEntranceView backed by an adapter that this class never assigns. The
 * adapter is registered on the event bus while the fragment lives. When an active id was set
 * beforehand, a data observer bound to this fragment is attached to it. The main-thread handler is
 * cleared on destroy, along with any refresh task posted to it.
 */
package com.netease.cc.roomplay.playentrance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.base.BaseFragment;
import com.netease.cc.dagger.DaggerInjector;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;

import org.greenrobot.eventbus.EventBusRegisterUtil;

public class MoreActPlayFragment extends BaseFragment {

    PlayEntranceView entranceView;

    PlayEntranceAdapter adapter;

    Handler handler = new Handler(Looper.getMainLooper());

    int type;

    String activeId;

    RecyclerView.AdapterDataObserver adapterObserver = new MoreActAdapterObserver(this);

    Runnable refreshTask = new MoreActRefreshTask(this);

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach; adapter must be non-null by the time onViewCreated
        // uses it.
        DaggerInjector.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the container argument is ignored.
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_more_act_play_fragment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every pending callback and message, which covers refreshTask if it was posted.
        handler.removeCallbacksAndMessages(null);
        EventBusRegisterUtil.unregister(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        entranceView = view.findViewById(R.id.play_entrance_tabel);
        entranceView.setNoScroll(true);
        entranceView.setAdapter(adapter);

        EventBusRegisterUtil.register(adapter);

        entranceView.setPlayFragment(this);

        // activeId must be set through setActiveId before the view is created, or the observer is
        // never registered.
        if (StringUtils.isNotEmpty(activeId)) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    void setActiveId(String activeId) {
        this.activeId = activeId;
    }
}
