package com.lannotor.intelliparking.washcar;

/**
 * A month-card choice that ByMonthCarActivity builds itself: a price in yuan and a number of
 * washes, shown through the card grid as a SystemCardItem (whose price is in fen).
 */
public class CardTypeItem extends SystemCardItem {

    public void setPrice(int price) {
        setPrice(String.valueOf(price * 100));
    }

    public void setTimes(int times) {
        setCount(String.valueOf(times));
    }
}
