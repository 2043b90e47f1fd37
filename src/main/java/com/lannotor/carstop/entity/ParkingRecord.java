/*
 * Serializable holder that carries only the reservation number of a booking.
 */
package com.lannotor.carstop.entity;

/** 车位预约单。 */
public class ParkingRecord implements java.io.Serializable {
	public String reserveNumber;
}
