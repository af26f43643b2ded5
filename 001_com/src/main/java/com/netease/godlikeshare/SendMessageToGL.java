package com.netease.godlikeshare;

import android.os.Bundle;

public class SendMessageToGL {

    /**
     * Posts a message to the GL app. scene 0 posts to the timeline, 1 sends it to a friend.
     */
    public static class Req extends BaseReq {
        public PostShareReqMessage message;
        public int scene;

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean checkArgs() {
            return message != null && message.isLegal();
        }

        @Override
        public void toBundle(Bundle b) {
            super.toBundle(b);
            message.setBundle(b);
            b.putInt("_godlikeapi_post_share_scene", scene);
        }
    }
}
