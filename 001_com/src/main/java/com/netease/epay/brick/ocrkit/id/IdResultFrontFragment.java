/*
 * The front-side result page shows the front image and lets the user edit the recognized name and
 * number before confirming. The fields are loaded from the activity's card when the view is
 * created and on each refresh. On confirm, the edited text is written back into the card, and
 * state 1 is reported if either field differs from the recognized value (0 otherwise) before the
 * base class hands off to the activity.
 */
package com.netease.epay.brick.ocrkit.id;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.epay.brick.ocrkit.R;
import com.netease.epay.brick.ocrkit.model.IdCard;

public class IdResultFrontFragment extends IdResultFragment {

    private ImageView picImage;
    private EditText nameEdit;
    private EditText numberEdit;

    @Override
    protected void onBackClicked() {
        super.onBackClicked();
    }

    @Override
    protected void confirmResult(int ocrResultState) {

        String name = nameEdit.getText().toString();
        String number = numberEdit.getText().toString();

        boolean isTextModified = false;
        // The comparison must come before the setters below, or the text would be compared with
        // itself. Example: a null recognized name and an empty field count as modified, since
        // TextUtils.equals("", null) is false.
        if(!(TextUtils.equals(name, getIdCard().getName()) && TextUtils.equals(number, getIdCard().getNumber()))) {
            isTextModified = true;
        }

        IdCard idCard = getIdCard();
        idCard.setName(name);
        idCard.setNumber(number);
        int resultState = 0;
        if (isTextModified) {
            resultState = 1;
        }
        // The card already holds the edited values when the activity dispatches it.
        super.confirmResult(resultState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epayocr_fm_idcard_result_front, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views exist only in the front layout; refresh relies on them being set here first.
        picImage = view.findViewById(R.id.ivIdPic);
        nameEdit = view.findViewById(R.id.tvName);
        numberEdit = view.findViewById(R.id.tvNumber);
        String path = getIdCard().getFrontPicPath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        picImage.setImageBitmap(bitmap);
        nameEdit.setText(getIdCard().getName());
        numberEdit.setText(getIdCard().getNumber());
    }

    /**
     * Reloads the image and text from the card, overwriting any unconfirmed edits in the fields.
     */
    protected void refresh() {
        super.refresh();
        String path = getIdCard().getFrontPicPath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        picImage.setImageBitmap(bitmap);
        nameEdit.setText(getIdCard().getName());
        numberEdit.setText(getIdCard().getNumber());
    }
}
