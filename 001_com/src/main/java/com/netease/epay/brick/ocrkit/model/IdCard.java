/*
 * Holds what an ID card scan reads: name, number, nation, address, gender and a picture path for
 * the front, and authority, validity and a picture path for the back. Each field is set on its own
 * and stays null until set. Only the name, the number and the two picture paths can be read back
 * here, so the other fields have no getter.
 */
package com.netease.epay.brick.ocrkit.model;

/** The ID card that a scan collects, front and back. */
public class IdCard {
    private String name;
    private String number;
    private String nation;
    private String address;
    private String gender;
    private String frontPicPath;
    private String authority;
    private String timeLimit;
    private String backPicPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFrontPicPath() {
        return frontPicPath;
    }

    public void setFrontPicPath(String frontPicPath) {
        this.frontPicPath = frontPicPath;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getBackPicPath() {
        return backPicPath;
    }

    public void setBackPicPath(String backPicPath) {
        this.backPicPath = backPicPath;
    }
}
