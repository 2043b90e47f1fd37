/*
 * Holds one charging record, filled from the record list response in ChargeRecordActivity and read
 * back by the list adapter and by the row click handler. It is a plain mutable holder, with a
 * getter and setter for each field and no validation.
 */
package com.lannotor.intelliparking.zhilianerecharge;

public class ChargeRecordBean {
    private String id;
    private String deviceId;
    private int port;
    /**
     * Fee fields are read with optDouble, so a fee missing from the response becomes NaN rather
     * than 0.
     */
    private double feePower;
    private double feeService;
    private double feeTotal;
    /**
     * Read with optInt, so a fractional value from the server is truncated toward zero and a
     * missing one becomes 0.
     */
    private int powerCharged;
    private double chargeInterval;
    private double delayInterval;
    private int userId;
    /**
     * Status codes as the adapter shows them: 0 created, 1 cancelled, 2 charging (the only code
     * that opens the live charging screen), 3 stopped, 4 finished with the gun not yet unplugged,
     * 5 unplugged and awaiting billing, and 6 and 7 both shown as finished.
     */
    private int chargeStatus;
    private String feePolicyId;
    private long createTime;
    private String siteId;
    private String siteName;
    /**
     * The adapter passes startTime to DateFormat.format, so it is read as milliseconds since the
     * epoch; a missing field gives 0, the epoch start in local time.
     */
    private long startTime;
    private long stopTime;
    private String address;//地址
    private long endTime;  //结束时间
    private double feeDelay;//滞纳金
    /**
     * Shown on each row as "NO." followed by this id, and passed as the key to whichever screen a
     * tap opens.
     */
    private String billId;  //订单ID

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPort() {
        return port;
    }

    public int getUserId() {
        return userId;
    }

    public double getFeePower() {
        return feePower;
    }

    public double getFeeService() {
        return feeService;
    }

    public double getFeeDelay() {
        return feeDelay;
    }

    public double getFeeTotal() {
        return feeTotal;
    }

    public int getPowerCharged() {
        return powerCharged;
    }

    public double getChargeInterval() {
        return chargeInterval;
    }

    public double getDelayInterval() {
        return delayInterval;
    }

    public String getFeePolicyId() {
        return feePolicyId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }
    public long getEndTime() {
        return endTime;
    }

    public String getBillId() {
        return billId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFeePower(double feePower) {
        this.feePower = feePower;
    }

    public void setFeeService(double feeService) {
        this.feeService = feeService;
    }

    public void setFeeDelay(double feeDelay) {
        this.feeDelay = feeDelay;
    }

    public void setFeeTotal(double feeTotal) {
        this.feeTotal = feeTotal;
    }

    public void setPowerCharged(int powerCharged) {
        this.powerCharged = powerCharged;
    }

    public void setChargeInterval(double chargeInterval) {
        this.chargeInterval = chargeInterval;
    }

    public void setDelayInterval(double delayInterval) {
        this.delayInterval = delayInterval;
    }

    public void setFeePolicyId(String feePolicyId) {
        this.feePolicyId = feePolicyId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }


}
