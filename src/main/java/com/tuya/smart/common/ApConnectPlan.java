package com.tuya.smart.common;

/**
 * The AP plan of ApConnectConfigBuilder.buildPlan(): the same run as buildPlanV2's ApConfig.
 */
public class ApConnectPlan extends ApConfig {
    public ApConnectPlan(ApConnectConfigBuilder builder) {
        super(builder);
    }
}
