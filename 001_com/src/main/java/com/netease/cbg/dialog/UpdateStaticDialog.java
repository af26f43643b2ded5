/*
 * A bottom dialog that forces a download of static files for a chosen version. Editing the version
 * name updates the config and the displayed remote md5 URL. Confirm disables both buttons, shows a
 * progress dialog and starts the download on a new thread with this config. The dialog is a
 * StaticFileManager download listener between onStart and onStop. Its success and error callbacks
 * post back through tvUpdateUrl to re-enable the buttons and close the progress dialog; on success
 * the version is also saved to the setting it was seeded from. Every method first defers to
 * ThunderUtil when the static thunder is set and canDrop accepts the call.
 */
package com.netease.cbg.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.ToastUtils;

public class UpdateStaticDialog extends BottomDialog implements StaticFileManager.OnStaticDownloadListener {

    private EditText etUpdateVersion;
    private TextView tvUpdateUrl;
    private Button btnConfirm;
    private ImageButton btnClose;
    /**
     * One config object used by the text watcher, the download thread and the success callback.
     */
    private CbgStaticFileLoadConfig staticLoadConfig;
    public static Thunder thunder;

    private ProgressDialog progressDialog; // 下载进度dialog

    public UpdateStaticDialog(CbgBaseActivity context) {
        super(context);

        // Created once and reused for every attempt: shown on confirm and dismissed in both
        // download callbacks.
        progressDialog = new ProgressDialog(context);
        staticLoadConfig = new CbgStaticFileLoadConfig(context);
        staticLoadConfig.setForceUpdate(true); // 强行更新

        // A previously saved test version, when non-empty, seeds the config; otherwise the config
        // keeps its own version name.
        if (!TextUtils.isEmpty(DefaultSetting.getInstance().mStaticUpdateVersionTest.value())) {
            staticLoadConfig.setVersionName(DefaultSetting.getInstance().mStaticUpdateVersionTest
                    .value());
        }
        // Back and outside touches are ignored. During a download both buttons are disabled, so
        // the dialog stays open until a callback runs.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2198)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2198);
                return;
            }
        }
        super.onStart();
        // Paired with the removal in onStop, so this dialog is registered with the manager only
        // while it is started.
        StaticFileManager.getInstance().addStaticDownloadListener(UpdateStaticDialog.this);
    }

    @Override
    protected void onStop() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2199)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2199);
                return;
            }
        }
        super.onStop();
        StaticFileManager.getInstance().removeStaticDownloadListener(UpdateStaticDialog.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class paramTypes[] = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2200)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 2200);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_static);


        etUpdateVersion = (EditText) findViewById(R.id.et_update_version);
        tvUpdateUrl = (TextView) findViewById(R.id.tv_update_url);
        // Fills the fields from the config the constructor prepared, so the initial URL matches
        // the initial version.
        etUpdateVersion.setText(staticLoadConfig.getVersionName());
        tvUpdateUrl.setText(staticLoadConfig.getRemoteMd5FileUrl());
        etUpdateVersion.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                if (thunder != null) {
                    Class paramTypes[] = new Class[]{Editable.class};
                    if (ThunderUtil.canDrop(new Object[]{s}, paramTypes, this, thunder, false, 2192)) {
                        ThunderUtil.dropVoid(new Object[]{s}, paramTypes, this, thunder, false, 2192);
                        return;
                    }
                }
                super.afterTextChanged(s);

                // Each edit, including clearing the field, becomes the version name, and the URL
                // label is recomputed from it.
                staticLoadConfig.setVersionName(s.toString());
                tvUpdateUrl.setText(staticLoadConfig.getRemoteMd5FileUrl());
            }
        });


        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnClose = (ImageButton) findViewById(R.id.btn_close);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (thunder != null) {
                    Class paramTypes[] = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2194)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2194);
                        return;
                    }
                }
                // Both buttons stay disabled until a download callback re-enables them, which
                // blocks a second start or closing mid-download.
                v.setEnabled(false);
                btnClose.setEnabled(false);

                progressDialog.show();
                // The download runs off the main thread. The listener callbacks therefore post
                // their view updates to tvUpdateUrl instead of touching views directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2193)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2193);
                                return;
                            }
                        }
                        // The config is handed over before downloading so the manager uses the
                        // version chosen here.
                        StaticFileManager.getInstance().setLoadConfig(staticLoadConfig);
                        StaticFileManager.getInstance().downloadStaticFiles();
                    }
                }).start();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (thunder != null) {
                    Class paramTypes[] = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 2195)) {
                        ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 2195);
                        return;
                    }
                }
                UpdateStaticDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStaticFileDownloadSuccess() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2201)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2201);
                return;
            }
        }
        // Posting through a view runs the UI work on the main thread, whatever thread reported
        // success.
        tvUpdateUrl.post(new Runnable() {
            @Override
            public void run() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2196)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2196);
                        return;
                    }
                }
                // The toast depends on checkHasDownloadFile, so a successful run can still report
                // that nothing was updated.
                boolean hasUpdate = StaticFileManager.getInstance().checkHasDownloadFile();
                if (hasUpdate) {
                    ToastUtils.show(getContext(), "更新成功，回到首页修改即可更新");
                } else {
                    ToastUtils.show(getContext(), "暂无文件更新");
                }

                btnConfirm.setEnabled(true);
                btnClose.setEnabled(true);
                progressDialog.dismiss();
                UpdateStaticDialog.this.dismiss();
                // The version is saved only on success, so the next dialog starts from it; an
                // error leaves the saved value as it was.
                DefaultSetting.getInstance().mStaticUpdateVersionTest.setValue
                        (staticLoadConfig.getVersionName());
            }
        });
    }

    @Override
    public void onStaticFileDownloadProgress(int progress, int total) {

    }

    @Override
    public void onStaticFileDownloadError(final String errorMessage) {
        if (thunder != null) {
            Class paramTypes[] = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{errorMessage}, paramTypes, this, thunder, false, 2202)) {
                ThunderUtil.dropVoid(new Object[]{errorMessage}, paramTypes, this, thunder, false, 2202);
                return;
            }
        }
        tvUpdateUrl.post(new Runnable() {
            @Override
            public void run() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 2197)) {
                        ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 2197);
                        return;
                    }
                }
                // Unlike success, an error leaves this dialog open so the version can be edited
                // and the download retried.
                ToastUtils.show(getContext(), "更新失败：" + errorMessage);
                btnConfirm.setEnabled(true);
                btnClose.setEnabled(true);
                progressDialog.dismiss();
            }
        });
    }

}
