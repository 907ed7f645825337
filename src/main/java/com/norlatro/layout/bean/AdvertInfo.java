/*
 * Plain holder of three strings for one carousel entry. Each starts as null, and the getters
 * return exactly what was set, with no checking or conversion.
 */
package com.norlatro.layout.bean;

/**
 * 广告(轮播图)信息: 图片、链接和名称
 */
public class AdvertInfo {
    private String carouselImage;
    private String carouselLink;
    private String carouselName;

    public String getCarouselImage() {
        return carouselImage;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

    public String getCarouselLink() {
        return carouselLink;
    }

    public void setCarouselLink(String carouselLink) {
        this.carouselLink = carouselLink;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }
}
