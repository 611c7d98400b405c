package com.tuya.smart.common;

/**
 * The AP plan of ApConnectConfigBuilder.buildPlan(): the same run as buildApConfig's ApConfig.
 */
public class ApConnectPlan extends ApConfig {
    public ApConnectPlan(ApConnectConfigBuilder builder) {
        // Adds nothing to ApConfig, so it behaves exactly as the ApConfig built from the same
        // builder.
        super(builder);
    }
}
