/*
 * Plain holder for a purchasable item's name, description, price and SKU id, all kept as strings
 * with no checks; every field starts as null until its setter is called.
 */
package com.daldalix.model;

public class BuyItem {

    String name;
    String description;
    String price;
    String skuID;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }
}
