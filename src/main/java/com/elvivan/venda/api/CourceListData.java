/*
 * Decodes a course outline in two levels: the chapters in data, each naming its sections in
 * children, plus one data_content object that describes the course.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to course_list/getlist: the chapters of a course (each may have sections in children,
 * or null) and, in data_content, the course itself.
 */
public class CourceListData {

    private int code;
    private String msg;
    private List<DataBean> data;
    /**
     * A single object, not a list as data is; it stays null when not filled.
     */
    private DataContentBean data_content;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public DataContentBean getData_content() {
        return data_content;
    }

    public static class DataBean {
        /**
         * A chapter carries only a name and no id; an id exists only on a section.
         */
        private String course_list_name;
        private List<ChildrenBean> children;

        public String getCourse_list_name() {
            return course_list_name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            /**
             * The section's numeric id; course_list_name beside it is the section's own title, not
             * its chapter's.
             */
            private int course_list_id;
            private String course_list_name;

            public int getCourse_list_id() {
                return course_list_id;
            }

            public String getCourse_list_name() {
                return course_list_name;
            }
        }
    }

    public static class DataContentBean {
        private String course_name;
        private String user_name;
        private String course_url;

        public String getCourse_name() {
            return course_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCourse_url() {
            return course_url;
        }
    }
}
