/*
 * Immutable record of a product's id, name, icon, numeric type and category, set once in the
 * constructor and read through getters.
 */
package com.tuya.smart.common;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final int productType;
    private final String productCategory;
    private final String productIcon;
    /**
     * The parameter order differs from the field order: the icon comes third, before type and
     * category, so positional calls must follow the signature.
     */
    public ProductInfo(String productId, String productName, String productIcon, int productType, String productCategory) {
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.productCategory = productCategory;
        this.productIcon = productIcon;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductCategory() {
        return productCategory;
    }


    public String getProductIcon() {
        return productIcon;
    }
}
