/*
 * Lets the user type feedback of at most 200 characters and send it from a toolbar action. The
 * activity is its own TextWatcher: beforeTextChanged saves the text and afterTextChanged puts it
 * back when an edit goes over 200. The submit action checks the length again, then submitFeedback
 * sends a "suggest" request through GlobalManualCenterConfig's networkClient with device and
 * product details. On success SuggestCallback hides the submit action through submitVisible and a
 * menu rebuild, shows a thank-you toast and closes the activity 700 ms later through handler. Each
 * method first offers its call to ThunderUtil through a static thunder field.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.network.DialogJsonCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbgbase.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements TextWatcher {
    public static Thunder thunder;
    /**
     * Text as it was just before the current edit, restored by afterTextChanged when the edit goes
     * over the limit.
     */
    private String lastText = null;
    /**
     * Created in onCreate on the main thread, so the delayed close posted after a successful
     * submit runs there.
     */
    private Handler handler;
    private EditText editText = null;
    private EditText contentText;
    /**
     * Read by onCreateOptionsMenu each time the menu is built, and set to false after a successful
     * submit.
     */
    private boolean submitVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Bundle.class
            };
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 576)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 576);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
        setTitle("意见反馈");
        handler = new Handler();

        editText = (EditText) findViewById(R.id.text1);
        editText.addTextChangedListener(this);
        // Found by the same id as editText, so the submit action reads the same view the watcher
        // limits.
        contentText = (EditText) findViewById(R.id.text1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Menu.class
            };
            if (ThunderUtil.canDrop(new Object[]{menu}, paramTypes, this, thunder, false, 577)) {
                return (boolean) ThunderUtil.drop(new Object[]{menu}, paramTypes, this, thunder, false, 577);
            }
        }
        getMenuInflater().inflate(R.menu.action_submit, menu);
        // invalidateOptionsMenu makes the system rebuild the menu here, which hides the submit
        // item once submitVisible is false.
        menu.findItem(R.id.action_submit).setVisible(submitVisible);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    MenuItem.class
            };
            if (ThunderUtil.canDrop(new Object[]{item}, paramTypes, this, thunder, false, 578)) {
                return (boolean) ThunderUtil.drop(new Object[]{item}, paramTypes, this, thunder, false, 578);
            }
        }
        if (item.getItemId() == R.id.action_submit) {
            String content = contentText.getText().toString();
            // Empty content and content over 200 characters get a toast and no request, while 1 to
            // 200 characters are sent; in all three cases the action is reported as handled.
            if (content.length() == 0) {
                ToastUtil.show(this, "内容不能为空！");
            } else if (content.length() > 200) {
                ToastUtil.show(this, "内容不能超过200字！");
            } else {
                submitFeedback(content);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitFeedback(String content) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    String.class
            };
            if (ThunderUtil.canDrop(new Object[]{content}, paramTypes, this, thunder, false, 579)) {
                ThunderUtil.dropVoid(new Object[]{content}, paramTypes, this, thunder, false, 579);
                return;
            }
        }
        // All values are strings; type is fixed, and device_version is the device model name from
        // Build.MODEL.
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        param.put("type", "3");
        param.put("device_version", Build.MODEL);
        param.put("device_id", EquipUtil.getDeviceIdLegacy(FeedbackActivity.this));
        param.put("product", ProductSelector.getCurrentIdentifier());
        param.put("app_type", AppType.getInstance().getName());
        SuggestCallback callback = new SuggestCallback(this);
        callback.setDialog("正在提交...", true);
        // Only onSuccess is overridden in SuggestCallback; nothing in this class reacts to a
        // failed request.
        GlobalManualCenterConfig.getInstance().networkClient.request("suggest", param, callback);
    }

    /**
     * Left empty; the length limit is applied in the other two watcher callbacks.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    CharSequence.class, int.class, int.class, int.class
            };
            if (ThunderUtil.canDrop(new Object[]{s, start, count, after}, paramTypes, this, thunder, false, 580)) {
                ThunderUtil.dropVoid(new Object[]{s, start, count, after}, paramTypes, this, thunder, false, 580);
                return;
            }
        }
        // Called before each change, including the one setText below causes, so lastText holds the
        // text that the next edit replaces.
        lastText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{
                    Editable.class
            };
            if (ThunderUtil.canDrop(new Object[]{s}, paramTypes, this, thunder, false, 581)) {
                ThunderUtil.dropVoid(new Object[]{s}, paramTypes, this, thunder, false, 581);
                return;
            }
        }
        // Restore the previous text once the length limit is exceeded
        if (s.length() > 200) {
            // setText runs the watcher again, but the restored text was within the limit before
            // the edit, so it is not restored a second time; a paste that brings the text to 205
            // characters is undone back to the text before the paste.
            editText.setText(lastText);
        }
    }

    /**
     * An inner class, so it reaches submitVisible, handler and the activity's menu directly.
     */
    private class SuggestCallback extends DialogJsonCallback {
        public static Thunder thunder;

        public SuggestCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(JSONObject object) {
            if (thunder != null) {
                Class[] paramTypes = new Class[]{
                        JSONObject.class
                };
                if (ThunderUtil.canDrop(new Object[]{object}, paramTypes, this, thunder, false, 575)) {
                    ThunderUtil.dropVoid(new Object[]{object}, paramTypes, this, thunder, false, 575);
                    return;
                }
            }
            // Hides the submit action so it cannot be tapped again while the activity waits to
            // close.
            submitVisible = false;
            FeedbackActivity.this.invalidateOptionsMenu();
            ToastUtil.show(FeedbackActivity.this, "提交成功。感谢您的反馈！");
            // The activity closes 700 ms after the toast appears.
            handler.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 574)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 574);
                        return;
                    }
                    // If the activity is already finishing when the delay ends, for example
                    // because the user left during the wait, finish is not called again.
                    if (FeedbackActivity.this.isFinishing()) return;
                    FeedbackActivity.this.finish();
                }
            }, 700);
        }
    }
}
