package com.sensetime.senseid.sdk.ocr.id;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Stand-in for the SenseTime SenseID ID-card OCR SDK (a vendor AAR, not on Maven Central): the fields read from
 * one or both sides of a card (side 1 front, 2 back, 0 both). The engine never runs here, so none is made.
 */
public class IdCardInfo {
    /** Where an image came from. */
    public enum ImageType { CAMERA, ALBUM }

    private int side;
    private String name, gender, nation, address, number, authority, timeLimit;
    private String birthdayYear, birthdayMonth, birthdayDay;
    private Bitmap frontImage, backImage;
    private ImageType frontImageType = ImageType.CAMERA, backImageType = ImageType.CAMERA;
    private Rect nameRect, numberRect, photoRect;

    public int getSide() { return side; }
    public String getName() { return name; }
    public String getGender() { return gender; }
    public String getNation() { return nation; }
    public String getAddress() { return address; }
    public String getNumber() { return number; }
    public String getAuthority() { return authority; }
    public String getTimeLimit() { return timeLimit; }
    public String getBirthdayYear() { return birthdayYear; }
    public String getBirthdayMonth() { return birthdayMonth; }
    public String getBirthdayDay() { return birthdayDay; }
    public Bitmap getFrontImage() { return frontImage; }
    public Bitmap getBackImage() { return backImage; }
    public ImageType getFrontImageType() { return frontImageType; }
    public ImageType getBackImageType() { return backImageType; }
    public Rect getNameRect() { return nameRect; }
    public Rect getNumberRect() { return numberRect; }
    public Rect getPhotoRect() { return photoRect; }
}
