/*
 * Holds a licence plate, a time and an address as strings, reachable both as public fields and
 * through getters and setters.
 */
package com.lannotor.intelliparking.activity.enity;

public class TotalAccount {
    public String str_license_plate;//车牌号
    public String str_time;//时间
    public String str_adress;//地址

    public String getStr_license_plate() {
        return str_license_plate;
    }

    public void setStr_license_plate(String str_license_plate) {
        this.str_license_plate = str_license_plate;
    }

    public String getStr_time() {
        return str_time;
    }

    public void setStr_time(String str_time) {
        this.str_time = str_time;
    }

    public String getStr_adress() {
        return str_adress;
    }

    public void setStr_adress(String str_adress) {
        this.str_adress = str_adress;
    }

    /**
     * The only constructor, so callers must supply all three values; there is no no-argument form
     * for tools that need one.
     */
    public TotalAccount(String str_license_plate, String str_time, String str_adress) {
        this.str_license_plate = str_license_plate;
        this.str_time = str_time;
        this.str_adress = str_adress;
    }
}
