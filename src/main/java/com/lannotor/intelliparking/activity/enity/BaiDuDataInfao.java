/*
 * Represents one parking lot found by a map search, carrying location, spaces, fees, device stats
 * and a distance from the user, and travels between components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and a field added
 * to one must be added to the other. setDistance turns a raw metre string into display text.
 * distanceInt holds the numeric distance that compareTo uses to sort lots nearest first.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannotor.intelliparking.model.bean.DeviceStatsBean;
import com.lannotor.intelliparking.model.bean.FeePoliciesBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 自定义百度搜索集合列表实体
 */

public class BaiDuDataInfao implements Parcelable,
		Comparable<BaiDuDataInfao> {

	/**
	 * 车场id
	 */
	private String parkId;
	/**
	 * 自定义Id
	 */
	private long id;
	/**
	 * 车场经纬度对应的百度点对象id
	 */
	private String uid;
	/**
	 * 该车场所在区域地址
	 */
	private String address;
	/**
	 * 该车场所在区域城市
	 */
	private String city;
	/**
	 * 停车场名称
	 */
	private String parkname;
	/**
	 * 停车场总车位
	 */
	private String stall;
	/**
	 * 停车场图片
	 */
	private String sketch;
	/**
	 * 停车场剩余车位
	 */
	private int emptyStall;
	/**
	 * 停车场费用说明
	 */
	private String price;
	/**
	 * 该车场经纬度
	 */
	private Double lng, lat;

	private List<FeePoliciesBean> feePolicies;

	private int shared;

	private String mapAddress;
	/**
	 * Numeric distance used only by compareTo; it is not written to the parcel, so a copy made
	 * from a parcel has it null.
	 */
	private Integer distanceInt;// 与用户距离
	/**
	 * Display text built by setDistance, such as "1.5km" or "800m".
	 */
	private String distance;// 与用户距离
	private DeviceStatsBean deviceStats;
	private String source;
	private String title;// 停车场别称
	private int enabled;// 状态，有效性
	private String operator;// 运营商
	private String province;// 地址/省
	private int open;
	private int favoritesSite;

	/**
	 * Formats kilometres with one decimal; as a field initializer it also runs in the Parcel
	 * constructor, so copies made from a parcel get a formatter too.
	 */
	private DecimalFormat mDf = new DecimalFormat("######0.0");

	public Integer getDistanceInt() {
		return distanceInt;
	}

	public void setDistanceInt(Integer distanceInt) {
		this.distanceInt = distanceInt;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Empty constructor for building an instance field by field through the setters.
	 */
	public BaiDuDataInfao() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. lng and lat go through
	 * readValue so that null coordinates survive. distance is taken as already formatted and does
	 * not pass through setDistance.
	 */
	protected BaiDuDataInfao(Parcel in) {
		this.parkId = in.readString();
		this.uid = in.readString();
		this.lng = (Double) in.readValue(Double.class.getClassLoader());
		this.lat = (Double) in.readValue(Double.class.getClassLoader());
		this.emptyStall = in.readInt();
		this.stall = in.readString();
		this.sketch = in.readString();
		this.parkname = in.readString();
		this.distance = in.readString();
		this.mapAddress = in.readString();
		this.shared = in.readInt();
		this.address = in.readString();
		this.city = in.readString();
		this.deviceStats = in.readParcelable(DeviceStatsBean.class
				.getClassLoader());
		this.source = in.readString();
		this.title = in.readString();
		this.enabled = in.readInt();
		this.operator = in.readString();
		this.province = in.readString();
		this.open = in.readInt();
		this.favoritesSite = in.readInt();
		this.id = in.readLong();
		this.feePolicies = in.createTypedArrayList(FeePoliciesBean.CREATOR);
		this.price = in.readString();
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public int getEmptyStall() {
		return emptyStall;
	}

	public void setEmptyStall(int emptyStall) {
		this.emptyStall = emptyStall;
	}

	public String getStall() {
		return stall;
	}

	public void setStall(String stall) {
		this.stall = stall;
	}

	public String getSketch() {
		return sketch;
	}

	public void setSketch(String sketch) {
		this.sketch = sketch;
	}

	public String getParkname() {
		return parkname;
	}

	public void setParkname(String parkname) {
		this.parkname = parkname;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Expects a number followed by one unit character and drops that last character. "1500m"
	 * becomes 1500, which is above 1000, so 1.5 gives "1.5km"; "800m" and "1000m" stay in metres.
	 * A string of length 0 or 1 leaves the "xxm" text, a null throws NullPointerException and a
	 * non-numeric prefix throws NumberFormatException.
	 */
	public void setDistance(String distance) {
		String result = "xxm";
		if (distance.length() > 1) {
			String tempStr = distance.substring(0, distance.length() - 1);
			int tempvalue = Integer.valueOf(tempStr);
			if (tempvalue > 1000) {
				result = mDf.format((tempvalue / 1000.0)) + "km";
			} else {
				result = tempvalue + "m";
			}
		}
		this.distance = result;
	}

	public String getMapAddress() {
		return mapAddress;
	}

	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}

	public int getShared() {
		return shared;
	}

	public void setShared(int shared) {
		this.shared = shared;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public DeviceStatsBean getDeviceStats() {
		return deviceStats;
	}

	public void setDeviceStats(DeviceStatsBean deviceStats) {
		this.deviceStats = deviceStats;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public List<FeePoliciesBean> getFeePolicies() {
		return feePolicies;
	}

	public void setFeePolicies(List<FeePoliciesBean> feePolicies) {
		this.feePolicies = feePolicies;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}


	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public int getFavoritesSite() {
		return favoritesSite;
	}

	public void setFavoritesSite(int favoritesSite) {
		this.favoritesSite = favoritesSite;
	}


	/**
	 * No file descriptors are written, so the contents flag is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.parkId);
		dest.writeString(this.uid);
		// writeValue tags the type, which lets the Double fields be null.
		dest.writeValue(this.lng);
		dest.writeValue(this.lat);
		dest.writeInt(this.emptyStall);
		dest.writeString(this.stall);
		dest.writeString(this.sketch);
		dest.writeString(this.parkname);
		dest.writeString(this.distance);
		dest.writeString(this.mapAddress);
		dest.writeInt(this.shared);
		dest.writeString(this.address);
		dest.writeString(this.city);
		// The nested DeviceStatsBean and the typed fee list use their own Parcelable code, and are
		// read back with their class loader and CREATOR.
		dest.writeParcelable(this.deviceStats, flags);
		dest.writeString(this.source);
		dest.writeString(this.title);
		dest.writeInt(this.enabled);
		dest.writeString(this.operator);
		dest.writeString(this.province);
		dest.writeInt(this.open);
		dest.writeInt(this.favoritesSite);
		dest.writeLong(this.id);
		dest.writeTypedList(this.feePolicies);
		dest.writeString(this.price);
	}

	/**
	 * Required by Parcelable; unparceling calls the Parcel constructor.
	 */
	public static final Parcelable.Creator<BaiDuDataInfao> CREATOR = new Parcelable.Creator<BaiDuDataInfao>() {
		@Override
		public BaiDuDataInfao createFromParcel(Parcel source) {
			return new BaiDuDataInfao(source);
		}

		@Override
		public BaiDuDataInfao[] newArray(int size) {
			return new BaiDuDataInfao[size];
		}
	};

	/**
	 * Sorts by distanceInt ascending, so Collections.sort puts the nearest lot first. Both objects
	 * need distanceInt set, because a null one throws NullPointerException.
	 */
	@Override
	public int compareTo(BaiDuDataInfao other) {

		return this.getDistanceInt().compareTo(other.getDistanceInt());
	}

}
