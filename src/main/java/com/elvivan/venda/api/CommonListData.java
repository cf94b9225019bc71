package com.elvivan.venda.api;

/**
 * One row of a pick list: the id handed back on a pick and the text shown.
 */
public class CommonListData {

    private String id;
    private String name;

    public CommonListData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
