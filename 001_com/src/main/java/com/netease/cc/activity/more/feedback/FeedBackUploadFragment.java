/*
 * Builds the feedback submission form: a type picker, a content box seeded from the type's
 * template, an account field (CC id when logged in, URS account otherwise), a time stamp, a phone
 * number and a three-slot photo grid. readIntentExtras must run before onViewCreated for its type,
 * account mode and second-level flag to appear in the form, and it starts the report-type request
 * whose reply feeds matchReportType. Text watchers and type changes call updateCommitButton, which
 * enables submit only when canCommit passes. Picked photos go through PhotoUploader, and bus
 * events that arrive on a background thread are passed to a main-looper Handler.
 */
package com.netease.cc.activity.more.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.activity.more.feedback.adapter.FeedBackPhotoAdapter;
import com.netease.cc.activity.more.feedback.model.FeedBackPhoto;
import com.netease.cc.activity.more.feedback.model.FeedBackTypeModel;
import com.netease.cc.activity.more.feedback.request.FeedBackRequests;
import com.netease.cc.base.net.http.callback.ResponseCallback;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.tcp.event.PermissionResultEvent;
import com.netease.cc.common.tcp.event.SID40Event;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.library.albums.activity.AlbumOptions;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.navigation.album.ActivityLauncher;
import com.netease.cc.network.http.request.HttpRequestCall;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.session.UserSession;
import com.netease.cc.util.KeyboardUtil;
import com.netease.cc.utils.DateUtil;
import com.netease.cc.utils.InputMethodUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.picker.PickerPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackUploadFragment extends FeedBackUploadBaseFragment implements View.OnClickListener {
    private TextView typeText;
    private RelativeLayout chooseTypeLayout;
    FeedBackTypeModel typeModel;
    private RelativeLayout contentLayout;
    EditText contentEdit;
    private RelativeLayout phoneLayout;
    TextView timeText;
    private RelativeLayout accountLayout;
    EditText phoneEdit;
    private TextView commitText;
    EditText ccidEdit;
    TextView ccidTagText;
    FeedBackPhotoAdapter photoAdapter;
    private LinearLayout mainLayout;
    /**
     * Starts true and is overwritten from the "isLogin" extra; onViewCreated uses it to choose
     * between the CC id and the URS account for the account field and its hint.
     */
    boolean loggedIn = true;
    /**
     * Holds exactly three slots once onCreate has run; the grid adapter shows this list and
     * hasSelectedPhoto scans it.
     */
    List<FeedBackPhoto> photos = new ArrayList();
    boolean pending = false;
    String defaultCcid;
    /**
     * When true, taps on the type row do nothing.
     */
    private boolean fixedType = false;
    /**
     * A value of 1 locks the type row and keeps the template out of the content box in
     * onViewCreated and matchReportType.
     */
    int secondLevel = 0;
    String subType;
    /**
     * Slot in photos that onPhotosSelected writes into; a value at or past the list size leaves
     * the grid unchanged.
     */
    int photoIndex = 0;
    PickerPopupWindow popupWindow;
    private HttpRequestCall reportTypeRequest;
    HttpRequestCall feedbackRequest;
    /**
     * Bound to the main looper so events received on background threads can reach the views
     * through FeedBackHandlerCallback.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new FeedBackHandlerCallback(this));
    private FeedBackPhotoAdapter.OnItemListener photoListener = new PhotoItemListener(this);
    private View.OnClickListener timeClickListener = new TimeClickListener(this);
    private View.OnClickListener commitClickListener = new CommitClickListener(this);
    ResponseCallback uploadCallback = new FeedbackResponseCallback(this);
    private PhotoUploader uploader;
    private PhotoUploader.UploadListener uploadListener = new PhotoUploadListener(this);
    private String ursAccount;

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, which is why the InflateParams lint warning is suppressed;
        // the root's layout params from the container are not applied.
        return inflater.inflate(R.layout.fragment_feedback_upload, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
        this.chooseTypeLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_choose_type);
        this.typeText = (TextView) view.findViewById(R.id.tv_feedback_type);
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_content);
        this.contentEdit = (EditText) view.findViewById(R.id.et_feedback_content);
        this.accountLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_ccid_or_urs);
        TextView textView = (TextView) view.findViewById(R.id.tv_feedback_current_ccid_or_urs_hint);
        this.ccidTagText = (TextView) view.findViewById(R.id.tv_feedback_current_ccid_or_urs_tag);
        this.ccidEdit = (EditText) view.findViewById(R.id.et_feedback_ccid_or_urs);
        RelativeLayout timeLayout = (RelativeLayout) view.findViewById(R.id.layout_choose_time);
        this.timeText = (TextView) view.findViewById(R.id.tv_feedback_time);
        this.phoneLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_phone);
        this.phoneEdit = (EditText) view.findViewById(R.id.et_feedback_phone);
        this.commitText = (TextView) view.findViewById(R.id.tv_feedback_commit);
        GridView gridView = (GridView) view.findViewById(R.id.gv_feedback_photo);
        this.photoAdapter = new FeedBackPhotoAdapter(getContext());
        this.photoAdapter.setOnItemListener(this.photoListener);
        gridView.setAdapter(this.photoAdapter);
        if (this.typeModel != null && StringUtils.isNotEmpty(this.typeModel.name)) {
            this.typeText.setText(this.typeModel.name);
        }
        // Writes the template only when a type exists, its template is non-empty and secondLevel
        // is not 1.
        if (!(this.typeModel == null || !StringUtils.isNotEmpty(this.typeModel.template) || this.secondLevel == 1)) {
            this.contentEdit.setText(this.typeModel.template);
        }
        if (this.loggedIn) {
            if (StringUtils.isNotEmpty(this.defaultCcid)) {
                this.ccidEdit.setText(this.defaultCcid);
            }
            textView.setText(ResourceUtil.getString(R.string.text_feedback_ccid));
        } else {
            if (StringUtils.isNotEmpty(this.ursAccount)) {
                this.ccidEdit.setText(this.ursAccount);
            }
            textView.setText(ResourceUtil.getString(R.string.text_feedback_urs));
        }
        // Time defaults to the current moment formatted as "yyyy-MM-dd HH:mm", so canCommit's time
        // check passes from the start.
        this.timeText.setText(DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm"));
        fillPhone();
        this.ccidEdit.addTextChangedListener(new AccountTextWatcher(this));
        this.contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        this.mainLayout.setOnClickListener(this);
        this.chooseTypeLayout.setOnClickListener(this);
        this.contentLayout.setOnClickListener(this);
        this.accountLayout.setOnClickListener(this);
        this.phoneLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this.timeClickListener);
        this.commitText.setOnClickListener(this.commitClickListener);
        // Run after every field has been filled, because canCommit reads their current text.
        updateCommitButton();
        // Registered last and unregistered in onDestroyView.
        EventBusRegisterUtil.register(this);
    }

    /**
     * Sets clickable, enabled and text color together so the button looks and behaves the same
     * way: white when submittable, grey otherwise.
     */
    final void updateCommitButton() {
        if (canCommit()) {
            this.commitText.setClickable(true);
            this.commitText.setEnabled(true);
            this.commitText.setTextColor(ResourceUtil.getColor((int) R.color.white));
            return;
        }
        this.commitText.setClickable(false);
        this.commitText.setEnabled(false);
        this.commitText.setTextColor(ResourceUtil.getColor((int) R.color.color_cccccc));
    }

    /**
     * Prefers the phone saved in AppConfig for feedback and falls back to the phone bound to the
     * user account.
     */
    private void fillPhone() {
        if (this.phoneEdit != null) {
            String phone = AppConfig.getFeedBackPhone();
            if (StringUtils.isNotEmpty(phone)) {
                this.phoneEdit.setText(phone);
            } else {
                this.phoneEdit.setText(UserConfig.getBindPhone());
            }
        }
    }

    /**
     * Requires a type, non-empty content that differs from the type's template, a non-empty
     * account and a non-empty time; phone and photos are optional. For example, content left equal
     * to the template text returns false, so an untouched template cannot be sent.
     */
    final boolean canCommit() {
        if (this.typeModel == null) {
            return false;
        }
        String content = this.contentEdit.getText().toString();
        if (StringUtils.isEmpty(content) || ((this.typeModel != null && content.equals(this.typeModel.template)) || StringUtils.isEmpty(this.ccidEdit.getText().toString()) || StringUtils.isEmpty(this.timeText.getText().toString()))) {
            return false;
        }
        return true;
    }

    /**
     * True when the content has been edited beyond the template or any photo slot is filled.
     */
    public boolean hasUserInput() {
        if (hasContentChanged() || hasSelectedPhoto()) {
            return true;
        }
        return false;
    }

    private boolean hasSelectedPhoto() {
        for (FeedBackPhoto p : this.photos) {
            // A slot counts when it is flagged selected or holds a Photo; null slots are skipped.
            if (p != null && (p.selected || p.photo != null)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasContentChanged() {
        String content = this.contentEdit.getText().toString();
        // Content counts as changed only when it is non-empty and not equal to the current
        // template.
        if (!(StringUtils.isEmpty(content) || (this.typeModel != null && content.equals(this.typeModel.template)))) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses to open FeedBackTypeActivity.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            FeedBackTypeModel type = (FeedBackTypeModel) data.getSerializableExtra("typeModel");
            if (type != null) {
                // Measured before typeModel is replaced, so the comparison uses the old template.
                // If the content still equals the old template, changed is false and the new
                // template replaces it; edited text is kept.
                boolean changed = hasContentChanged();
                this.typeModel = type;
                if (this.typeModel.name != null) {
                    this.typeText.setText(this.typeModel.name);
                }
                if (this.typeModel.template != null && !changed) {
                    this.contentEdit.setText(this.typeModel.template);
                }
            }
            // Runs even when no type was returned, so the button always matches the current
            // fields.
            updateCommitButton();
        }
    }

    public void readIntentExtras(Intent data) {
        if (data != null) {
            String imageName = data.getStringExtra("screenshot");
            if (StringUtils.isNotEmpty(imageName)) {
                // A screenshot path in the intent is uploaded at once through the base class,
                // after a temp photo file is created.
                createTempPhotoFile();
                uploadPhoto(Uri.fromFile(new File(imageName)));
            }
            String strType = data.getStringExtra("type");
            String strTypeId = data.getStringExtra("report_id");
            // Only the name and id come from the intent; the template is filled in later by
            // matchReportType.
            if (StringUtils.isNotEmpty(strType) || StringUtils.isNotEmpty(strTypeId)) {
                this.typeModel = new FeedBackTypeModel();
                this.typeModel.name = strType;
                this.typeModel.id = strTypeId;
            }
            this.secondLevel = data.getIntExtra("isSecond", 0);
            this.subType = data.getStringExtra("sub_type");
            this.fixedType = data.getBooleanExtra("isFixType", false);
            this.ursAccount = data.getStringExtra("urs");
            this.loggedIn = data.getBooleanExtra("isLogin", true);
            // The handle is kept so onDestroyView can cancel the request; ReportTypeCallback
            // handles the reply.
            this.reportTypeRequest = FeedBackRequests.fetchReportTypes(new ReportTypeCallback(this), true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.mainLayout) {
            KeyboardUtil.hideSoftInput(this.ccidEdit);
        } else if (v == this.chooseTypeLayout) {
            // The type picker opens only when the type is neither second-level nor fixed; the
            // current id is passed as "curTypeId".
            if (this.secondLevel != 1 && !this.fixedType) {
                Intent intent = new Intent(getActivity(), FeedBackTypeActivity.class);
                if (this.typeModel != null && StringUtils.isNotEmpty(this.typeModel.id)) {
                    intent.putExtra("curTypeId", this.typeModel.id);
                }
                startActivityForResult(intent, 0);
            }
        } else if (v == this.contentLayout) {
            // A tap anywhere on the row focuses its field, moves the cursor to the end and shows
            // the keyboard.
            this.contentEdit.requestFocus();
            this.contentEdit.setSelection(this.contentEdit.length());
            showKeyboard(this.contentEdit);
        } else if (v == this.accountLayout) {
            this.ccidEdit.requestFocus();
            this.ccidEdit.setSelection(this.ccidEdit.length());
            showKeyboard(this.ccidEdit);
        } else if (v == this.phoneLayout) {
            this.phoneEdit.requestFocus();
            this.phoneEdit.setSelection(this.phoneEdit.length());
            showKeyboard(this.phoneEdit);
        }
    }

    private void showKeyboard(View view) {
        // "input_method" is the Context.INPUT_METHOD_SERVICE key; the null check covers a missing
        // service.
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(view, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionResultEvent e) {
        // Reacts only to results tagged with this fragment's hashCode, so grants requested by
        // other screens are ignored. On a grant it opens the album with request code 1 and a max
        // size of 10485760.
        if (e.reqHashCode == hashCode() && e.isGranted) {
            AlbumOptions params = new AlbumOptions(true);
            params.setMaxSize(10485760L);
            ActivityLauncher.openAlbum(this, params, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.defaultCcid = UserSession.getCcid();
        // Three empty slots fix the grid's capacity before any view exists.
        for (int i = 0; i < 3; i++) {
            this.photos.add(new FeedBackPhoto());
        }
    }

    @Override
    protected void onPhotosSelected(List<Photo> photoList) {
        super.onPhotosSelected(photoList);
        List<FeedBackPhoto> tasks = new ArrayList();
        for (Photo photo : photoList) {
            FeedBackPhoto photoModel = new FeedBackPhoto();
            photoModel.photo = photo;
            photoModel.selected = true;
            tasks.add(photoModel);
            if (this.photoIndex < this.photos.size()) {
                this.photos.set(this.photoIndex, photoModel);
            }
        }
        if (this.photoAdapter != null) {
            this.photoAdapter.setData(this.photos);
        }
        uploadPhotos(tasks);
    }

    private void uploadPhotos(List<FeedBackPhoto> photos) {
        // A null or empty list does nothing. Any running uploader is cancelled before a new one
        // starts, so only the latest batch reports to uploadListener.
        if (photos != null && photos.size() != 0) {
            if (this.uploader != null) {
                this.uploader.cancel();
            }
            showLoadingDialog(ResourceUtil.formatString((int) R.string.text_feedback_photo_uploading, new Object[0]));
            this.uploader = new PhotoUploader();
            this.uploader.upload(photos, this.uploadListener);
        }
    }

    @Override
    public void onDestroyView() {
        // The picker popup is dismissed before the views it is attached to go away.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        InputMethodUtil.releaseContext(getContext());
        EventBusRegisterUtil.unregister(this);
        // Clears queued handler messages so replies that arrive late cannot touch views that have
        // been destroyed.
        this.handler.removeCallbacksAndMessages(null);
        if (this.reportTypeRequest != null) {
            this.reportTypeRequest.cancel();
            this.reportTypeRequest = null;
        }
        if (this.feedbackRequest != null) {
            this.feedbackRequest.cancel();
            this.feedbackRequest = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SID40Event event) {
        // Only replies with cid 1 are handled. Result 0 posts message 0. Any other result posts
        // message 1 carrying the server's "error_inst" text, but only when the reply has a "data"
        // object; otherwise nothing is posted.
        if (event.cid == 1) {
            if (event.result == 0) {
                Message.obtain(this.handler, 0).sendToTarget();
                return;
            }
            JSONObject jsonData = event.mData.mJsonData;
            if (jsonData != null) {
                JSONObject obj = jsonData.optJSONObject("data");
                if (obj != null) {
                    Message.obtain(this.handler, 1, obj.optString("error_inst")).sendToTarget();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TCPTimeoutEvent e) {
        // A timeout for sid 40, cid 1 posts message 1 with no error text.
        if (e.sid == 40 && e.cid == 1) {
            Message.obtain(this.handler, 1).sendToTarget();
        }
    }

    /**
     * Scans the "data" array for the first entry whose report_identity matches typeModel.id or
     * whose report_name matches typeModel.name. It then copies the entry's name, id and template
     * into typeModel and stops. For example, an intent that gave only a name gains the server's id
     * and template. Nothing changes when typeModel is null or nothing matches.
     */
    final void matchReportType(JSONObject obj) {
        if (obj != null) {
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        String report_name = json.optString("report_name");
                        String report_identity = json.optString("report_identity");
                        if (this.typeModel != null && ((StringUtils.isNotEmpty(report_identity) && report_identity.equals(this.typeModel.id)) || (StringUtils.isNotEmpty(report_name) && report_name.equals(this.typeModel.name)))) {
                            this.typeModel.name = report_name;
                            this.typeModel.id = report_identity;
                            this.typeModel.template = json.optString("template_text");
                            // contentEdit is null-checked because the reply can arrive before
                            // onViewCreated has run; an empty template or secondLevel 1 leaves the
                            // content box unchanged.
                            if (!(this.contentEdit == null || this.secondLevel == 1 || !StringUtils.isNotEmpty(this.typeModel.template))) {
                                this.contentEdit.setText(this.typeModel.template);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
