package com.netease.ccdsroomsdk.browser.launcher;

import com.netease.cc.browser.OpenWebModel;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.modules.locator.ServiceLocator;

import org.json.JSONObject;

/** Stand-in (live-room SDK, in no file): opens a room activity's page through the host's web pages service (none is registered here). */
public class ActivityLauncher {
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void openPage(String url, int activityId, JSONObject params, int browserStyle) {
        WebHelperService service = ServiceLocator.getService(WebHelperService.class);
        if (service != null) {
            OpenWebModel model = new OpenWebModel();
            model.setUrl(url);
            model.setActivityId(activityId);
            model.setParameter(params);
            model.setBrowserStyle(OpenWebModel.BROWSER_TYPE.valueOf(browserStyle));
            service.openWebPage(model);
        }
    }
}
