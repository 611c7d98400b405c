/*
 * Mutable message description holding a priority, retry count, type, name, url, action, payload
 * and tag. Every setter returns this, so a message can be built in one chained expression; any
 * field left unset keeps 0 or null.
 */
package com.tuya.smart.common;

public class MessageBean {
    /**
     * priority and retryCount are plain ints with no range check here, and both start at 0.
     */
    private int priority;
    private int retryCount;
    private int type;
    private String name;
    private String url;
    private String action;
    /**
     * Typed as Object, so sender and reader must agree on its runtime type.
     */
    private Object payload;
    private String tag;

    public int getType() {
        return type;
    }
    public MessageBean setType(int type) {
        this.type = type;
        return this;
    }
    public String getName() {
        return name;
    }
    public MessageBean setName(String name) {
        this.name = name;
        return this;
    }
    public Object getPayload() {
        return payload;
    }
    public MessageBean setPayload(Object payload) {
        this.payload = payload;
        return this;
    }
    public String getUrl() {
        return url;
    }
    public MessageBean setUrl(String url) {
        this.url = url;
        return this;
    }
    public String getAction() {
        return action;
    }
    public MessageBean setAction(String action) {
        this.action = action;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public MessageBean setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public MessageBean setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public MessageBean setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
