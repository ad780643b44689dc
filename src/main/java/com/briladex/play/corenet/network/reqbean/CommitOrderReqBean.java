/*
 * Describes one order submission: a skill, the fuid and tuid uids, an order type, a note, a
 * service time, a token and a sign, an activity, a ticket and a unit, an optional plan, five price
 * figures and an order count. Besides plain accessors it implements Parcelable. writeToParcel
 * flattens every field in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR rebuilds instances from a Parcel.
 */
package com.briladex.play.corenet.network.reqbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交订单
 */
public class CommitOrderReqBean extends BaseReqBean implements Parcelable {

	private int skillId;

	private long fuid;

	private long tuid;

	private int orderType;

	private String note;

	private long serviceTime;

	private String token;

	private String sign;

	private long activityId;

	private String ticketId;// 红包/代金券标识

	private String unit;// 服务单位

	/**
	 * planId is boxed so it can stay null. Every other numeric field is a primitive and defaults
	 * to zero.
	 */
	private Integer planId;
	/**
	 * Prices are 32-bit floats, so a value like 19.99 is held only approximately. The Parcel
	 * copies those bits unchanged.
	 */
	private float orderPrice;
	private float discountPrice;
	private float originalPrice;
	private float presentPrice;
	private float realPrice;
	private int orderNum;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getSkillId() {
		return skillId;
	}

	public void setSkillId(int skillId) {
		this.skillId = skillId;
	}

	public long getFuid() {
		return fuid;
	}

	public void setFuid(long fuid) {
		this.fuid = fuid;
	}

	public long getTuid() {
		return tuid;
	}

	public void setTuid(long tuid) {
		this.tuid = tuid;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public float getPresentPrice() {
		return presentPrice;
	}

	public void setPresentPrice(float presentPrice) {
		this.presentPrice = presentPrice;
	}

	public float getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(float realPrice) {
		this.realPrice = realPrice;
	}

	public float getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(float orderPrice) {
		this.orderPrice = orderPrice;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Integer getPlanId() {
		return planId;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public CommitOrderReqBean() {
	}

	/*
	 * 提供安卓Parcelable 序列化
	 */

	@Override
	public int describeContents() {
		// Zero signals that the parcel holds no file descriptors, which fits because every field
		// is a number or a string.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel is an unnamed sequence, so this write order must match the reads in the Parcel
		// constructor one for one. It is not declaration order: unit follows note, and the prices
		// run discount, original, present, real, then order. Any new field must go at the same
		// spot in both methods.
		dest.writeInt(this.skillId);
		dest.writeLong(this.fuid);
		dest.writeLong(this.tuid);
		dest.writeInt(this.orderType);
		dest.writeString(this.note);
		dest.writeString(this.unit);
		dest.writeLong(this.serviceTime);
		dest.writeString(this.token);
		dest.writeString(this.sign);
		dest.writeString(this.ticketId);
		dest.writeLong(this.activityId);
		dest.writeFloat(this.discountPrice);
		dest.writeFloat(this.originalPrice);
		dest.writeFloat(this.presentPrice);
		dest.writeFloat(this.realPrice);
		dest.writeFloat(this.orderPrice);
		dest.writeInt(this.orderNum);
		// planId may be unset
		dest.writeValue(this.planId);
	}

	protected CommitOrderReqBean(Parcel in) {
		this.skillId = in.readInt();
		this.fuid = in.readLong();
		this.tuid = in.readLong();
		this.orderType = in.readInt();
		this.note = in.readString();
		this.unit = in.readString();
		this.serviceTime = in.readLong();
		this.token = in.readString();
		this.sign = in.readString();
		this.ticketId = in.readString();
		this.activityId = in.readLong();
		this.discountPrice = in.readFloat();
		this.originalPrice = in.readFloat();
		this.presentPrice = in.readFloat();
		this.realPrice = in.readFloat();
		this.orderPrice = in.readFloat();
		this.orderNum = in.readInt();
		// writeValue stored a type tag with planId, so a null written there reads back as null,
		// not zero. Otherwise the cast yields the Integer.
		this.planId = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparceling.
	 * createFromParcel passes the Parcel to the constructor above, and newArray returns an array
	 * of the given size filled with nulls.
	 */
	public static final Parcelable.Creator<CommitOrderReqBean> CREATOR = new Parcelable.Creator<CommitOrderReqBean>() {
		@Override
		public CommitOrderReqBean createFromParcel(Parcel source) {
			return new CommitOrderReqBean(source);
		}

		@Override
		public CommitOrderReqBean[] newArray(int size) {
			return new CommitOrderReqBean[size];
		}
	};
}
