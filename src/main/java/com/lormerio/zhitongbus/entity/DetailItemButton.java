/*
 * Holds the state of one button entry: an int src, a name string, a checked flag and an int type
 * code, all given to the single constructor and readable or replaceable through getters and
 * setters.
 */
package com.lormerio.zhitongbus.entity;

public class DetailItemButton {
    private int src;
    private String buttonNameString;
    private boolean checked;
    private int buttonType;


    /**
     * The only constructor, so each instance needs all four values at creation; there is no
     * no-argument form.
     */
    public DetailItemButton(int src, String buttonNameString, boolean checked,int buttonType) {
        this.src = src;
        this.buttonNameString = buttonNameString;
        this.checked = checked;
        this.buttonType = buttonType;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getButtonNameString() {
        return buttonNameString;
    }

    public void setButtonNameString(String buttonNameString) {
        this.buttonNameString = buttonNameString;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
