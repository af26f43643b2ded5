package com.cpiz.android.bubbleview;

/**
 * Stand-in for BubbleView's style interface (com.cpiz.android:bubbleview, not on Maven Central):
 * where along its edge a bubble puts its arrow.
 */
public interface BubbleStyle {
    enum ArrowPosPolicy {
        /** arrow at the centre of the target view (the centre of the bubble when it has none) */
        TargetCenter,
        SelfCenter,
        /** arrow at the delta from the bubble's start */
        SelfBegin,
        /** arrow at the delta from the bubble's end */
        SelfEnd
    }

    void setArrowPosPolicy(ArrowPosPolicy policy);

    void setArrowPosDelta(float delta);

    void setFillColor(int fillColor);
}
