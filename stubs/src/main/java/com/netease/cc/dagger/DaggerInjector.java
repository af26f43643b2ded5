package com.netease.cc.dagger;

import com.netease.cc.roomplay.info.RoomInfo;
import com.netease.cc.roomplay.playentrance.PlayEntranceAdapter;
import com.netease.cc.roomplay.repository.PlayDataRepository;
import com.netease.ccdsroomsdk.activity.controller.RoomFragmentInjector;
import com.netease.ccdsroomsdk.activity.controller.base.RoomController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import dagger.Lazy;

/**
 * Stand-in for the live-room SDK's dagger injection (its generated components are in no file):
 * the host's fields of a bound type that are still empty get a new instance of it (a Lazy field: the
 * plays' room info, made at its first use).
 */
public class DaggerInjector {
    private static final Map<Class<?>, Supplier<?>> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put(RoomController.class, RoomController::new);
        BINDINGS.put(RoomFragmentInjector.class, RoomFragmentInjector::new);
        BINDINGS.put(PlayEntranceAdapter.class, PlayEntranceAdapter::new);
        BINDINGS.put(PlayDataRepository.class, PlayDataRepository::new);
        BINDINGS.put(com.netease.cc.roomplay.lottery.LotteryHelper.class, com.netease.cc.roomplay.lottery.LotteryHelper::current);
        BINDINGS.put(com.netease.cc.roomplay.lottery.adapter.GameLotteryAdapter.class,
                () -> new com.netease.cc.roomplay.lottery.adapter.GameLotteryAdapter(com.netease.cc.roomplay.lottery.LotteryHelper.current()));
        // Any Lazy field, whatever its type argument, gets a Lazy that yields a RoomInfo in this
        // stub, unlike Dagger, where a Lazy<T> yields the bound T, made on the first get() and
        // kept after.
        BINDINGS.put(Lazy.class, () -> new Lazy<RoomInfo>() {
            private RoomInfo info;

            @Override
            public RoomInfo get() {
                if (info == null) {
                    info = new RoomInfo();
                }
                return info;
            }
        });
    }

    public static void inject(Object host) {
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Supplier<?> supplier = BINDINGS.get(field.getType());
                if (supplier == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(host) == null) {
                        field.set(host, supplier.get());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
