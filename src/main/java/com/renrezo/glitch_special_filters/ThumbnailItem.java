package com.renrezo.glitch_special_filters;

/**
 * A plain holder of a product's price text and image resource. Neither value is checked.
 */
public class ThumbnailItem {

    public String price;
    public int imageRes;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
