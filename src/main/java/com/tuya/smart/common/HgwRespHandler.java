package com.tuya.smart.common;

/**
 * The answer reader of one gateway protocol version.
 */
public interface HgwRespHandler extends LocalRespHandler {
}
