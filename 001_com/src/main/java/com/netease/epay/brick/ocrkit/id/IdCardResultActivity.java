/*
 * Keeps the recognized card in a single IdCard and shows front or back result fragments on a back
 * stack, merging each scan intent into that card. A page-1 intent fills the name, number, nation,
 * address, gender and front image. A page-2 or side-0 intent fills the authority, time limit and
 * back image. When a fragment confirms, retakeOrFinish either starts a back-side scan or
 * dispatches the card and finishes. Results arrive both through onCreate and through onNewIntent.
 */
package com.netease.epay.brick.ocrkit.id;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.epay.brick.ocrkit.BaseCardActivity;
import com.netease.epay.brick.ocrkit.model.IdCard;

import ocrsupport.ResultDispatcher;

public class IdCardResultActivity extends BaseCardActivity {
    /**
     * 1 means the front page and 2 the back. It is updated from each intent and on back
     * navigation.
     */
    private int scanPage = 1;
    /**
     * Decides whether confirming the front starts a back scan. It becomes false when the caller's
     * flag is false or when a side-0 result arrives.
     */
    private boolean canRescan = true;

    protected IdCard idCard = new IdCard();

    /**
     * Dispatches code 100 with no card when there is no intent to read.
     */
    private void finishWithError() {
        ResultDispatcher.dispatch(100, null);
        finish();
    }

    private void handleResultIntent(Intent intent) {
        scanPage = intent.getIntExtra("extra_ocr_scan_page", 1);
        // Side 0 holds both sides but comes as page 1, so its back is kept too and needs no rescan.
        boolean bothSides = intent.getIntExtra("extra_card_side", -1) == 0;
        if (bothSides) {
            canRescan = false;
        }
        if (scanPage == 1) {
            String name = intent.getStringExtra("extra_name");
            String number = intent.getStringExtra("extra_number");
            String gender = intent.getStringExtra("extra_sex");
            String nation = intent.getStringExtra("extra_nation");
            String address = intent.getStringExtra("extra_address");

            idCard.setName(name);
            idCard.setNumber(number);
            idCard.setNation(nation);
            idCard.setAddress(address);
            idCard.setGender(gender);

            String front = intent.getStringExtra("extra_front_result_image");
            idCard.setFrontPicPath(front);
        }
        // Runs for page 2 and also for side 0, whose intent says page 1 but also carries the back
        // fields.
        if (scanPage != 1 || bothSides) {

            String authority = intent.getStringExtra("extra_authority");
            String timeLimit = intent.getStringExtra("extra_timelimit");
            idCard.setAuthority(authority);
            idCard.setTimeLimit(timeLimit);

            String back = intent.getStringExtra("extra_back_result_image");
            idCard.setBackPicPath(back);
        }
        showResultFragment(scanPage);
    }

    /**
     * A visible fragment with the same tag is refreshed in place. Otherwise a new one is added on
     * top of the back stack, so each new page adds one entry.
     */
    private void showResultFragment(int idcPage) {
        String tag = idcPage == 1 ? "IdResultFrontFragment" : "IdResultBackFragment";
        IdResultFragment fragment = (IdResultFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isVisible()) {
            fragment.refresh();
            return;
        }
        fragment = IdResultFragment.createFragment(idcPage);
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .add(android.R.id.content, fragment, tag)
                .commit();
    }


    protected void retakeOrFinish() {
        // Example: confirming the front with canRescan true and scanPage 1 starts a side-2 scan.
        // After that back result, scanPage is 2, so the next confirm dispatches -1 with the card
        // and finishes.
        if (!canRescan || scanPage != 1) {
            ResultDispatcher.dispatch(-1, idCard);
            finish();
        } else {
            Intent intent = new Intent(this, IdCardActivity.class);
            intent.putExtra("extra_scan_side", 2);
            intent.putExtra("extra_is_from_result_page", true);
            putCommonExtras(intent);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        trackEvent("idenOCR", "backButtonClicked", "idenOCRVerify", null);
        // A single entry means only the first page remains, so back ends the flow with code 0 and
        // no card.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ResultDispatcher.dispatch(0, null);
            finish();
        } else {
            super.onBackPressed();
            Fragment frontFragment =
                    getSupportFragmentManager().findFragmentByTag("IdResultFrontFragment");
            Fragment backFragment =
                    getSupportFragmentManager().findFragmentByTag("IdResultBackFragment");
            // After the pop, scanPage follows which tags are still in the manager. Front is
            // checked first, so it wins when both are present.
            if (frontFragment != null) {
                scanPage = 1;
            } else if (backFragment != null) {
                scanPage = 2;
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // The caller's choice; the scans this page starts always send true, so it is read once.
            canRescan = getIntent().getBooleanExtra("extra_ocr_scan_double_page_result", true);
            handleResultIntent(getIntent());
        } else {
            finishWithError();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleResultIntent(intent);
        } else {
            finishWithError();
        }
    }
}
