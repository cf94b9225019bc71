/*
 * Decodes a list of id and name pairs for one dictionary type.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to gg/common/getDictionary: the entries of one dictionary type.
 */
public class DictionaryData {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int here, while CommonListData keeps ids as Strings, so filling a pick-list
         * row needs String.valueOf(id).
         */
        private int dictionary_id;
        private String dictionary_name;

        public int getDictionary_id() {
            return dictionary_id;
        }

        public String getDictionary_name() {
            return dictionary_name;
        }
    }
}
