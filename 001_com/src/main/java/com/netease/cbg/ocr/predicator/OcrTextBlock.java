/*
 * Mutable holder for one recognised text region. parseTextBlock fills the score, polygon points,
 * character ids, height and angle. Text and label are left null until their setters are called.
 */
package com.netease.cbg.ocr.predicator;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

class OcrTextBlock {
    private final List<Point> points = new ArrayList<Point>();
    private final List<Integer> charIds = new ArrayList<Integer>();
    private float score, height, angle;
    private String text, label;

    public OcrTextBlock() {
    }


    public void addPoint(int x, int y) {
        Point point = new Point(x, y);
        points.add(point);
    }

    public void addCharId(int charId) {
        charIds.add(charId);
    }

    public float getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the internal list itself, as getCharIds does, so changes a caller makes alter this
     * block.
     */
    public List<Point> getPoints() {
        return points;
    }

    public List<Integer> getCharIds() {
        return charIds;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setText(String text) {
        this.text = text;
    }
}
