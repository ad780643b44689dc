/*
 * Plain data holder for one buy entry, exposed both as public fields and through matching getters
 * and setters. Two instances are equal only when their timeId values match, so itemId, the prices,
 * icon and the other fields play no part in equality.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.common.model.BaseModel;

public class BuyModel implements BaseModel{

	public long itemId;
	public long timeId;
	public double amount;
	public double discountPrice;
	public String icon;
	public int timeout;
	public int innerType;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()){
			return false;
		}
		// Example: two entries with timeId 5 are equal even if their amount differs, while timeId
		// 5 and timeId 6 differ even with the same itemId.
		return timeId == ((BuyModel) obj).timeId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getTimeId() {
		return timeId;
	}

	public void setTimeId(long timeId) {
		this.timeId = timeId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getInnerType() {
		return innerType;
	}

	public void setInnerType(int innerType) {
		this.innerType = innerType;
	}
}
