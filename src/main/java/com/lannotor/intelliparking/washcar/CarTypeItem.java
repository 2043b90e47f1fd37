/*
 * Holds one wash-type option, a default wash-type code and its instruction text, as listed and
 * chosen in ChoseWashTypeActivity.
 */
package com.lannotor.intelliparking.washcar;

public class CarTypeItem {
    private int defaultWashType;
    private String instruction;

    public int getDefaultWashType() {
        return defaultWashType;
    }

    public void setDefaultWashType(int defaultWashType) {
        this.defaultWashType = defaultWashType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}
