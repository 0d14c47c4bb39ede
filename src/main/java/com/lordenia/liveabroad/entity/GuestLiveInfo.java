/*
 * Plain bean describing a live session's remaining time and current user alongside an auction's
 * status, user and next price; both users share the GuestLiveUser type.
 */
package com.lordenia.liveabroad.entity;

public class GuestLiveInfo {
	
	private int livingRemainTime;
	private GuestLiveUser livingUser;
	private int auctionStatus;
	private GuestLiveUser auctionUser;
	/**
	 * nextPrice is kept as text, not a number, so the setter stores any string given.
	 */
	private String nextPrice;
	
	public int getLivingRemainTime() {
		return livingRemainTime;
	}
	public void setLivingRemainTime(int livingRemainTime) {
		this.livingRemainTime = livingRemainTime;
	}
	public GuestLiveUser getLivingUser() {
		return livingUser;
	}
	public void setLivingUser(GuestLiveUser livingUser) {
		this.livingUser = livingUser;
	}
	public int getAuctionStatus() {
		return auctionStatus;
	}
	public void setAuctionStatus(int auctionStatus) {
		this.auctionStatus = auctionStatus;
	}
	public GuestLiveUser getAuctionUser() {
		return auctionUser;
	}
	public void setAuctionUser(GuestLiveUser auctionUser) {
		this.auctionUser = auctionUser;
	}
	public String getNextPrice() {
		return nextPrice;
	}
	public void setNextPrice(String nextPrice) {
		this.nextPrice = nextPrice;
	}

	
}
