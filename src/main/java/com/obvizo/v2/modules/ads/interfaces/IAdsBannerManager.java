package com.obvizo.v2.modules.ads.interfaces;

/**
 * Interface used to manage ads banners
 */
public interface IAdsBannerManager {

}
