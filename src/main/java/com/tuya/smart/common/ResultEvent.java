/*
 * Mutable holder wrapping a single ResultPayload that receivers read through getData.
 */
package com.tuya.smart.common;

public class ResultEvent {
  private ResultPayload data;

  public ResultEvent(ResultPayload data) {
    this.data = data;
  }

  public ResultPayload getData() {
    return data;
  }

  public void setData(ResultPayload data) {
    this.data = data;
  }
}
