/* The IM SDK's own type, which the app's copy of the SDK (this package) lacks; written from its callers. */
package com.netease.unisdk.socialmatrix.InGameChat;

/** The chat module's commands (requests) and pushes (Cmd*On*), by their number. */
public enum InGameChatDataCmd {
    CmdEnsureChannel(1),
    CmdGetChannelInfo(2),
    CmdGetChannelList(3),
    CmdReadMessage(4),
    CmdSendMessage(5),
    CmdOnBroadcast(101),
    CmdOnChannelChange(102),
    CmdOnRecvMessage(103),
    CmdOnRecvTyping(104),
    CmdOnSendMail(105),
    CmdOnUnReadChannel(106);

    private final int value;

    InGameChatDataCmd(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
