/*
 * A share request holding one PostShareMessage plus a scene number, reporting type 1, the value
 * handleIntent treats as a share command.
 */
package gl.share;

import android.os.Bundle;

public class PostShareRequest extends BaseRequest {
    public PostShareMessage message;
    public int scene = 0;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean checkArgs() {
        try {
            if (this.message == null) {
                GlSdkLog.logError("SendMessageToGL", "The message is empty");
                return false;
            } else if (this.scene == 1 && (this.message instanceof ImageMessage) && ((ImageMessage) this.message).getImageCount() > 1) {
                GlSdkLog.logError("SendMessageToGL", "Only one image can be sent in GLSceneSession");
                return false;
            } else {
                return this.message.isValid();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void toBundle(Bundle data) {
        try {
            super.toBundle(data);
            if (data != null) {
                // Relies on checkArgs having rejected a null message. A null message here throws,
                // the catch swallows it, and the scene key is never written.
                this.message.toBundle(data);
                data.putInt("_godlikeapi_post_share_scene", this.scene);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
