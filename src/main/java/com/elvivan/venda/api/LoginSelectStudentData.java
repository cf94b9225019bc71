/*
 * Decodes the classrooms a student belongs to. Each item pairs a classroom object, which carries
 * its course and a user name, with a class object, which carries the school and class ids.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to pcs/index/getClassroom: the student's classrooms, each with its class.
 */
public class LoginSelectStudentData {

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
         * Each item has two nested objects, so reading a class id takes
         * getData().get(i).getSclass().getClass_id(); in the teacher reply, that id sits on the
         * item itself.
         */
        private ClassroomBean classroom;
        private SclassBean sclass;

        public ClassroomBean getClassroom() {
            return classroom;
        }

        public SclassBean getSclass() {
            return sclass;
        }

        public static class ClassroomBean {
            private int classroom_id;
            private String classroom_name;
            /**
             * Course id, name and url sit inside the classroom object here, not beside it.
             */
            private int course_id;
            private String course_name;
            private String course_url;
            private String user_name;

            public int getClassroom_id() {
                return classroom_id;
            }

            public String getClassroom_name() {
                return classroom_name;
            }

            public int getCourse_id() {
                return course_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getCourse_url() {
                return course_url;
            }

            public String getUser_name() {
                return user_name;
            }
        }

        public static class SclassBean {
            /**
             * In this reply, the school id is found only in sclass and not in classroom.
             */
            private int school_id;
            private int class_id;
            private String class_name;

            public int getSchool_id() {
                return school_id;
            }

            public int getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }
        }
    }
}
