package events;

import app.event.BaseLogEvent;

/**
 * The log of a user's sign-out, with how it came about (its params are added by the caller).
 */
public class LogoutEvent extends BaseLogEvent {

    public LogoutEvent() {
        super("user_logout", "退出登录", true);
    }
}
