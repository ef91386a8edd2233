/*
 * Holds one concession item: code, name, image, seller and cart identifiers, two separate price
 * fields and two quantity fields. Prices are ints in hundredths, shown through getGoodsPriceShow
 * and getPriceShow as value/100.0. copy() builds a new Meal with every field carried over, so a
 * caller can change amount or count on the copy without touching the original.
 */
package com.ralnozo.mplus.bean;

public class Meal {
	private String goodsCode; // 商品编码
	private String goodsName; // 商品名称
	private String goodsViewFocus;// 商品属性一
	private int goodsPrice; // 商品价格
	private String goodsImg; // 商品图片
	/**
	 * amount and count are distinct fields, and this class sets no bound between them.
	 */
	private int amount; // 数量
	private int count; // 可选数量
	private String trolleyDetailId; // 电影订单号
	private String trolleyId;
	private String sellName; // 门市名称
	private String sellCode; // 门市编码
	/**
	 * A price separate from goodsPrice. Neither is derived from the other, and copy() carries
	 * both.
	 */
	private int price;
	private String content;
	
	public Meal(){
		
	}
	
	/**
	 * Sets only goodsName; every other field keeps its default of null or 0.
	 */
	public Meal(String name){
		goodsName = name;
	}
	
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsViewFocus() {
		return goodsViewFocus;
	}
	public void setGoodsViewFocus(String goodsViewFocus) {
		this.goodsViewFocus = goodsViewFocus;
	}
 
	/**
	 *
	 * @return  商品价格
	 */
	public int getGoodsPrice() {
		return goodsPrice;
	}

	/**
	 *
	 * @return 商品价格
	 */
	public double getGoodsPriceShow() {
		return goodsPrice/100.0;
	}

	/**
	 *
	 * @return 商品价格
	 */
	public double getPriceShow(){
		// Reads price, not goodsPrice, so a Meal with price 1200 shows 12.0 here whatever
		// goodsPrice holds.
		return price/100.0;
	}
	/**
	 *
	 * @return 商品价格
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	public void setGoodsPrice(int goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getGoodsImg() {
		return goodsImg;
	}
	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getSellName() {
		return sellName;
	}
	public void setSellName(String sellName) {
		this.sellName = sellName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getTrolleyId() {
		return trolleyId;
	}
	public void setTrolleyId(String trolleyId) {
		this.trolleyId = trolleyId;
	}
	public String getTrolleyDetailId() {
		return trolleyDetailId;
	}
	public void setTrolleyDetailId(String trolleyDetailId) {
		this.trolleyDetailId = trolleyDetailId;
	}
	public String getSellCode() {
		return sellCode;
	}
	public void setSellCode(String sellCode) {
		this.sellCode = sellCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Assigns all thirteen fields directly. Each field is a String or an int, so the copy shares
	 * no mutable state with the source. A field added to the class must also be added here, or
	 * copies will drop it.
	 */
	public Meal copy() {
		Meal meal = new Meal();
		meal.goodsCode = this.goodsCode;
		meal.goodsName = this.goodsName;
		meal.goodsViewFocus = this.goodsViewFocus;
		meal.goodsPrice = this.goodsPrice;
		meal.goodsImg = this.goodsImg;
		meal.amount = this.amount;
		meal.sellName = this.sellName;
		meal.price = this.price;
		meal.count = this.count;
		meal.trolleyDetailId = this.trolleyDetailId;
		meal.sellCode = this.sellCode;
		meal.trolleyId = this.trolleyId;
		meal.content = this.content;
		return meal;
	}

	@Override
	public String toString() {
		// Lists every field except content. goodsPrice is printed inside quotes even though it is
		// an int.
		return "Meal{" +
				"price=" + price +
				", sellName='" + sellName + '\'' +
				", goodsCode='" + goodsCode + '\'' +
				", goodsName='" + goodsName + '\'' +
				", goodsViewFocus='" + goodsViewFocus + '\'' +
				", goodsPrice='" + goodsPrice + '\'' +
				", goodsImg='" + goodsImg + '\'' +
				", amount=" + amount +
				", count=" + count +
				", trolleyDetailId='" + trolleyDetailId + '\'' +
				", trolleyId='" + trolleyId + '\'' +
				", sellCode='" + sellCode + '\'' +
				'}';
	}
}
