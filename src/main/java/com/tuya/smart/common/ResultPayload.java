package com.tuya.smart.common;

/**
 * The result a ResultEvent carries.
 */
public class ResultPayload {
}
