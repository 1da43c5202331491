/*
 * Wraps one list row: a ListType of TITLE, CONTENT or BOTTOM gives the kind of row, and bean holds
 * its payload of any type K; both are set in the constructor and can be replaced later.
 */
package com.torleren.roaming.model;

import com.torleren.masterbase.remote.model.BaseModel;

public class UIListModel<K> extends BaseModel {

    public enum ListType {
        TITLE,
        CONTENT,
        BOTTOM
    }

    private ListType type;

    private K bean;


    public UIListModel(ListType type, K bean) {
        this.type = type;
        this.bean = bean;
    }


    public K getBean() {
        return bean;
    }

    public ListType getType() {
        return type;
    }

    public void setBean(K bean) {
        this.bean = bean;
    }

    public void setType(ListType type) {
        this.type = type;
    }

}
