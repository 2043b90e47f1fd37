/*
 * Result of parsing the parking list; JsonParser always sets a list here, which is empty when the
 * reply is null or has no data.
 */
package com.lannotor.carstop.entity;

import java.util.List;

/** 可预约车位列表：status 为 1 时成功。 */
public class ParkingSpaceListResult {
	/**
	 * Stays 0 for a null or unparsable reply.
	 */
	private int status;
	private List<ParkingSpace> parkingSpaces;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ParkingSpace> getParkingSpaces() {
		return parkingSpaces;
	}

	public void setParkingSpaces(List<ParkingSpace> parkingSpaces) {
		this.parkingSpaces = parkingSpaces;
	}
}
