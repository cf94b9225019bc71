/*
 * Decodes the classrooms a teacher runs. Each item is flat, with the classroom, course and one
 * class's fields side by side, plus a list of the classes linked to that classroom.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to appt/index/getclassroom: the teacher's classrooms, each with its course and class.
 */
public class LoginSelectTeacherData {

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
        private int classroom_id;
        private String classroom_name;
        private int school_id;
        private int course_id;
        private String course_name;
        private String course_url;
        /**
         * One class held on the item itself, while classroom_class may name several.
         */
        private int class_id;
        private String class_name;
        /**
         * Each element wraps its class in sclass, so a class id is read as
         * getClassroom_class().get(j).getSclass().getClass_id(); the list is null when not filled.
         */
        private List<ClassroomClassBean> classroom_class;

        public int getClassroom_id() {
            return classroom_id;
        }

        public String getClassroom_name() {
            return classroom_name;
        }

        public int getSchool_id() {
            return school_id;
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

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public List<ClassroomClassBean> getClassroom_class() {
            return classroom_class;
        }

        public static class ClassroomClassBean {
            private SclassBean sclass;

            public SclassBean getSclass() {
                return sclass;
            }

            /**
             * Holds only an id and a name, with no school id, unlike the student reply's
             * SclassBean of the same name.
             */
            public static class SclassBean {
                private int class_id;
                private String class_name;

                public int getClass_id() {
                    return class_id;
                }

                public String getClass_name() {
                    return class_name;
                }
            }
        }
    }
}
