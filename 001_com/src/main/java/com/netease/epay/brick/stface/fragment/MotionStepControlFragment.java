/*
 * Fragment that shows a row of one to four motion steps, each a ripple icon with a text, and lets
 * the caller mark each step as waiting, current or done. The caller must pass the list through
 * setSteps before the view is created, because onCreateView picks the layout by list size and
 * returns no view for an empty list. initView fills the step texts once. After that, setStepState
 * and resetSteps change the icons, the ripple animation and the colors of the connecting lines in
 * contentView.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import model.MotionStepBean;

import com.netease.epay.brick.stface.R;
import com.netease.epay.brick.stface.view.WaterRippleView;

import java.util.ArrayList;
import java.util.List;

public class MotionStepControlFragment extends Fragment {

  /**
   * Holds its own copy of the caller's list; setSteps only replaces the contents, so this field is
   * never null.
   */
  private List<MotionStepBean> steps = new ArrayList<>();
  /**
   * Root view inflated in onCreateView; null until then, and the text updaters return early while
   * it is null.
   */
  private View contentView = null;

  /**
   * Maps the step count to a layout, for example 3 steps gives the three-step layout, while 0 or
   * more than 4 gives -1.
   */
  private int getStepLayoutResId() {
    if (steps.isEmpty()) {
      return -1;
    }
    switch (steps.size()) {
      case 1:
        return R.layout.epaystface_layout_one_motion_step;
      case 2:
        return R.layout.epaystface_layout_two_motion_steps;
      case 3:
        return R.layout.epaystface_layout_three_motion_steps;
      case 4:
        return R.layout.epaystface_layout_four_motion_steps;
      default:
        return -1;
    }
  }

  /**
   * Each text updater fills one slot from the step at the same index, and does nothing when the
   * view isn't inflated or the list is too short for that slot.
   */
  private void updateStepOneText() {
    if (contentView == null || steps.size() < 1) {
      return;
    }
    ((TextView) contentView.findViewById(R.id.txt_step_one)).setText(steps.get(0).getStepText());
  }

  private void updateStepFourText() {
    if (contentView == null || steps.size() < 4) {
      return;
    }
    ((TextView) contentView.findViewById(R.id.txt_step_four)).setText(steps.get(3).getStepText());
  }

  private void updateStepTwoText() {
    if (contentView == null || steps.size() < 2) {
      return;
    }
    ((TextView) contentView.findViewById(R.id.txt_step_two)).setText(steps.get(1).getStepText());
  }

  private void updateStepThreeText() {
    if (contentView == null || steps.size() < 3) {
      return;
    }
    ((TextView) contentView.findViewById(R.id.txt_step_three)).setText(steps.get(2).getStepText());
  }

  /**
   * 更新步骤view，使其对应相关的状态
   *
   * @param waterRippleView 等更新的view
   * @param stepState       目标状态
   */
  private void updateStepView(WaterRippleView waterRippleView,
      MotionStepBean.StepState stepState) {
    // STEP_CURRENT sets the image ratio, speed and stroke width again each time before it starts
    // the ripple; done and waiting both stop the ripple and only swap the center icon.
    switch (stepState) {
      case STEP_COMPLETED:
        waterRippleView.stopRipple();//停止动画
        waterRippleView.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_done);//替换图标
        break;
      case STEP_CURRENT:
        waterRippleView.setCenterImageRatio(0.93333334F);//设置图片与整个布局的比例，
        waterRippleView.setRippleSpeed(17);     //设置水纹波动播出速度
        // The stroke width is 8dp converted to pixels for the device density.
        waterRippleView.setRippleStrokeWidth(
            com.netease.epay.brick.stface.util.DensityUtil.dp2px(
                getActivity().getApplicationContext(), 8.0F));//设置水纹波动宽度，单位px
        waterRippleView.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_ing);
        waterRippleView.startRipple();  //开始水纹波动
        break;
      case STEP_UNDO:
        waterRippleView.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_wait);
        waterRippleView.stopRipple();//停止动画
        break;
      default:
        break;
    }
  }

  /**
   * 初始化布局控件，随后由各个setXXX更新
   */
  private void initView() {
    // Each case fills exactly the text slots that the layout for that size contains, in order.
    switch (steps.size()) {
      case 1:
        updateStepOneText();
        break;
      case 2:
        updateStepOneText();
        updateStepTwoText();
        break;
      case 3:
        updateStepOneText();
        updateStepTwoText();
        updateStepThreeText();
        break;
      case 4:
        updateStepOneText();
        updateStepTwoText();
        updateStepThreeText();
        updateStepFourText();
        break;
      default:
        break;
    }
  }

  /**
   * 设置步骤详情
   *
   * @param motionStepBeans 详情 可以为null
   */
  public void setSteps(List<MotionStepBean> motionStepBeans) {
    // Clears first, so a null or empty argument leaves an empty list and onCreateView will then
    // return no view.
    this.steps.clear();
    if (motionStepBeans != null && !motionStepBeans.isEmpty()) {
      steps.addAll(motionStepBeans);
    }
  }

  /**
   * Marks each step as waiting, which stops every ripple and turns each connecting line gray.
   */
  public void resetSteps() {
    if (steps == null || steps.isEmpty()) {
      return;
    }
    for (int i = 0; i < steps.size(); i++) {
      setStepState(i, MotionStepBean.StepState.STEP_UNDO);
    }
  }

  /**
   * 设置某一步骤的ui
   *
   * @param index 从0开始 第x步依次传入 0，1，2......
   * @param state 未开始，开始，完成
   */
  public void setStepState(int index, MotionStepBean.StepState state) {
    // Indexes outside 0 to size-1 are ignored, so with two steps an index of 2 does nothing.
    if (steps.isEmpty() || index < 0 || index > steps.size() - 1) {
      return;
    }
    // Step 0 has no line before it. For steps 1 to 3, the line leading into the step turns ginger
    // yellow only while that step is current, and gray when it is waiting or done.
    int colorRes = 0;
    switch (index) {
      case 0:
        WaterRippleView waterRippleView = contentView.findViewById(R.id.ripple_step_first);
        updateStepView(waterRippleView, state);
        break;
      case 1:
        waterRippleView = contentView.findViewById(R.id.ripple_step_second);
        updateStepView(waterRippleView, state);
        colorRes = state == MotionStepBean.StepState.STEP_CURRENT
            ? R.color.epaystface_common_interaction_ginger_yellow
            : R.color.epaystface_common_interaction_light_gray;
        contentView.findViewById(R.id.line_first_to_second)
            .setBackgroundColor(getResources().getColor(colorRes));
        break;
      case 2:
        waterRippleView = contentView.findViewById(R.id.ripple_step_third);
        updateStepView(waterRippleView, state);
        colorRes = state == MotionStepBean.StepState.STEP_CURRENT
            ? R.color.epaystface_common_interaction_ginger_yellow
            : R.color.epaystface_common_interaction_light_gray;
        contentView.findViewById(R.id.line_second_to_third)
            .setBackgroundColor(getResources().getColor(colorRes));
        break;
      case 3:
        waterRippleView = contentView.findViewById(R.id.ripple_step_fourth);
        updateStepView(waterRippleView, state);
        colorRes = state == MotionStepBean.StepState.STEP_CURRENT
            ? R.color.epaystface_common_interaction_ginger_yellow
            : R.color.epaystface_common_interaction_light_gray;
        contentView.findViewById(R.id.line_third_to_fourth)
            .setBackgroundColor(getResources().getColor(colorRes));
        break;
      default:
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Without steps there is no layout to inflate, so the fragment shows nothing and contentView
    // stays null.
    if (steps.isEmpty()) {
      return null;
    }
    contentView = inflater.inflate(getStepLayoutResId(), container, false);
    initView();
    return contentView;
  }


  public static MotionStepControlFragment newInstance() {
    return new MotionStepControlFragment();
  }
}
