/* Stand-in for the vendor SDK's product bean: a device's product id, category and attribute bits. */
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private String id;
    private String category;
    private long attribute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }
}
