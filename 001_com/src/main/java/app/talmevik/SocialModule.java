package app.talmevik;

import app.elmerel.ElmeRelManager;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.ElmeRelNetWrapper;
import com.netease.unisdk.socialmatrix.SocialMatrixNet.callback.OnListModuleActionListener;

/**
 * Every instance registers its own listener with the ElmeRelManager singleton, and each
 * invoke is forwarded to onInvoke.
 */
public class SocialModule {

    private final String tag = SocialModule.class.getSimpleName();
    protected String moduleName;

    public SocialModule(String moduleName) {
        this.moduleName = moduleName;
        ElmeRelManager.getInstance().addModuleActionListener(new OnListModuleActionListener() {
            @Override
            public void invoke() {
                onInvoke();
            }
        });
    }

    /** The IM account id of this device's login, as the SDK keeps it. */
    public String getAid() {
        return ElmeRelNetWrapper.jniGetAid();
    }

    public int getModuleCmd() {
        return ElmeRelNetWrapper.getModuleCmd(SocialModule.this.moduleName);
    }

    /**
     * Does nothing by default; subclasses override it to react.
     */
    protected void onInvoke() {
    }
}
