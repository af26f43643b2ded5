/*
 * Shows a dialog fragment whose layout, text view id, text, style and cancelability all come from
 * the arguments bundle read in onCreate. onCreateView then inflates that layout and puts the text
 * into the chosen text view.
 */
package com.netease.ps.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentHarmonized;

public class TextDialogFragment extends DialogFragmentHarmonized {
   private CharSequence text;
   private int layoutId;
   private int textId;
   private DialogInterface.OnCancelListener cancelListener;

   public TextDialogFragment() {
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      // The listener runs before the base class handles the cancel.
      if (this.cancelListener != null) {
         this.cancelListener.onCancel(dialog);
      }

      super.onCancel(dialog);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Arguments must be set before the fragment is created, or the reads below fail on a null
      // bundle.
      Bundle argument = this.getArguments();
      this.layoutId = argument.getInt("layout");
      this.textId = argument.getInt("text_id");
      this.text = argument.getCharSequence("text");
      int styleId = argument.getInt("style_id", 0);
      this.setStyle(1, styleId);
      // A missing "cancelable" key reads as false, so the dialog cannot be cancelled by default.
      if (argument.getBoolean("cancelable")) {
         this.setCancelable(true);
      } else {
         this.setCancelable(false);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View contentView = inflater.inflate(this.layoutId, container, false);
      // If textId is not in the inflated layout, findViewById returns null and setText throws.
      TextView textView = (TextView)contentView.findViewById(this.textId);
      textView.setText(this.text);
      this.initViews(contentView);
      return contentView;
   }

   private void initViews(View contentView) {
   }
}
