/*
 * Holds the reservation reply parsed by JsonParser.submitSpaceReservationInfo.
 */
package com.lannotor.carstop.entity;

/** 车位预约提交结果：isCommitSuccess 为 1 时成功。 */
public class ReservationInfo implements java.io.Serializable {
	/**
	 * Stays 0 when the reply is null or not valid JSON, so those cases read as not successful.
	 */
	private int isCommitSuccess;
	private String reserveNumber;

	public int getIsCommitSuccess() {
		return isCommitSuccess;
	}

	public void setIsCommitSuccess(int isCommitSuccess) {
		this.isCommitSuccess = isCommitSuccess;
	}

	public String getReserveNumber() {
		return reserveNumber;
	}

	public void setReserveNumber(String reserveNumber) {
		this.reserveNumber = reserveNumber;
	}
}
