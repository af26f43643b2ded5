package p8;

/**
 * Stand-in for the result callback type of the Huawei HMS phone-binding SDK wrapper
 * (com.netease.cbg.channel.ChannelCbgHuaweiSdk, loaded by name and not in this build): the
 * channel hands an instance to the wrapper's setResultCallBack, which calls nothing of it here.
 */
public interface AccountRouter {
}
