/*
 * Decodes the papers a teacher can pick from, each an int id with a name.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to pct/questionnaire/getList: the papers a teacher can publish.
 */
public class PaperListData {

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
         * An int id, so putting it in a CommonListData row takes String.valueOf.
         */
        private int questionnaire_id;
        private String questionnaire_name;

        public int getQuestionnaire_id() {
            return questionnaire_id;
        }

        public String getQuestionnaire_name() {
            return questionnaire_name;
        }
    }
}
