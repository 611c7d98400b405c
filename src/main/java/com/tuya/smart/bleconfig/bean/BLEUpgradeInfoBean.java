package com.tuya.smart.bleconfig.bean;

/**
 * The cloud's firmware upgrade information of a BLE device ("s.m.upgrade.info"; nothing here reads it).
 */
public class BLEUpgradeInfoBean {
}
