/*
 * View binding for a layout with a RelativeLayout root; getRoot returns the stored rootView field.
 */
package com.netease.cbg.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideViewTipsLayout1Binding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
