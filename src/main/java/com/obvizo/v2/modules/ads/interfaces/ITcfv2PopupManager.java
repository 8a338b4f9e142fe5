package com.obvizo.v2.modules.ads.interfaces;

/**
 * Controls the TCF v2 consent popup of the ad network.
 */
public interface ITcfv2PopupManager {
}
