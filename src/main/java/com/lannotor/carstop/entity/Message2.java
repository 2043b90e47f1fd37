/*
 * Message row mirrored by MessageDao; id holds the SQLite row id.
 */
package com.lannotor.carstop.entity;

/** 推送消息：标题、内容、时间、是否已读。 */
public class Message2 implements java.io.Serializable {
	public int id;
	public String title;
	public String content;
	public String time;
	public boolean read;
}
