/*
 * Stand-in for the vendor SDK's automation condition: entity type 1 is a device's dp (entitySubIds)
 * compared with a value, expr ["$dp<id>", "==", value].
 */
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;

public class SceneCondition implements Serializable {
    private int entityType;
    private String entityId;
    private String entitySubIds;
    private List<Object> expr;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }
}
