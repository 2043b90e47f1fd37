/*
 * Plain holder for one times-card record, used as the element type of the list in
 * TimesCardDetailsActivity.
 */
package com.lannotor.intelliparking.washcar;

public class TimesCardDetailsItem {
	/**
	 * Every field is kept as text exactly as it was set; nothing here parses, checks or defaults
	 * the values.
	 */
	private String leastTimes;
	private String useEndDay;	
	private String areaName;
	private String availableDas;
	private String type;
	private String washType;
	public void setLeastTimes(String leastTimes){
		this.leastTimes = leastTimes;
	}
	public String getLeastTimes(){
		return this.leastTimes;
	}
	
	public void setAreaName(String areaName){
		this.areaName = areaName;
	}
	public String getAreaName(){
		return this.areaName;
	}
	public void setUseEndDay(String useEndDay){
		this.useEndDay = useEndDay;
	}
	public String getUseEndDay(){
		return this.useEndDay;
	}
	public void setAvailableDas(String availableDas){
		this.availableDas = availableDas;
	}
	public String getAvailableDas(){
		return this.availableDas;
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return this.type;
	}
	public void setWashType(String washType){
		this.washType = washType;
	}
	public String getWashType(){
		return this.washType;
	}
	
	
}
