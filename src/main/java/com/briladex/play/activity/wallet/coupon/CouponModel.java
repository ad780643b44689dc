/*
 * Holds one coupon as returned by the coupon list endpoints, plus two client-side flags for
 * selection and rule checks. equals and hashCode compare the same six server fields. isValid and
 * getTitle derive the status check and the display title from them.
 */
package com.briladex.play.activity.wallet.coupon;

import com.briladex.play.common.model.BaseModel;

public class CouponModel implements BaseModel {

    public long ticketId;
    public String ticketTitle;
    public double ticketPrice;
    public String ticketDesc;
    public long endTime;
    public int ticketType;
    /**
     * Only 1 counts as valid in isValid; any other value, including 0, is treated as invalid.
     */
    public int ticketStatus;//1-有效 2-失效
    /**
     * Selection state for select mode; the adapter reads it to check the checkbox.
     */
    public boolean isSelect;
    public boolean isNotAvailable;//不满足规则

    public static final int STATUS_VALID = 1;//可用
    public static final int STATUS_INVALID = 2;//失效


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CouponModel model = (CouponModel) o;

        // endTime, isSelect and isNotAvailable are left out of equality, so toggling selection
        // does not change whether two coupons are equal.
        if (ticketId != model.ticketId) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits bits used in hashCode.
        if (Double.compare(model.ticketPrice, ticketPrice) != 0) return false;
        if (ticketType != model.ticketType) return false;
        if (ticketStatus != model.ticketStatus) return false;
        if (ticketTitle != null ? !ticketTitle.equals(model.ticketTitle) : model.ticketTitle != null)
            return false;
        return ticketDesc != null ? ticketDesc.equals(model.ticketDesc) : model.ticketDesc == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half. The fields
        // hashed are exactly those compared in equals.
        result = (int) (ticketId ^ (ticketId >>> 32));
        result = 31 * result + (ticketTitle != null ? ticketTitle.hashCode() : 0);
        temp = Double.doubleToLongBits(ticketPrice);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + ticketType;
        result = 31 * result + (ticketDesc != null ? ticketDesc.hashCode() : 0);
        result = 31 * result + ticketStatus;
        return result;
    }

    public boolean isValid() {
        return ticketStatus == STATUS_VALID;
    }

    public String getTitle() {
        double money = ticketPrice;
        // Concatenating a double keeps its decimal part, so a price of 5 yields "抵5.0毛球".
        return "抵" + money + "毛球";
    }

}
