package com.sensetime.bankcard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the SenseTime bank card scanner page (its camera and OCR engine can't be had here):
 * it shows the subclass's overlay over an empty preview; no camera opens, so no card is ever read.
 */
public abstract class BankCardActivity extends Activity {
    private final CardScanner scanner = new CardScanner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createOverlayView());
    }

    /** What is drawn over the camera preview. */
    protected abstract View createOverlayView();

    protected CardScanner getCardScanner() {
        return scanner;
    }

    /** Where the card is to be held: the middle of the screen, in a bank card's proportions. */
    protected Rect getGuideFrame() {
        int w = getWindowManager().getDefaultDisplay().getWidth();
        int h = getWindowManager().getDefaultDisplay().getHeight();
        int frameW = w * 8 / 10;
        int frameH = frameW * 54 / 86;
        return new Rect((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
    }
}
