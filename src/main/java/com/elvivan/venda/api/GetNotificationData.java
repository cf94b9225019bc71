/*
 * Decodes a list of notices, each with a title, content, time, read state and a list of attached
 * files. The same shape serves both a page of items and a single notice asked for by id, which
 * then comes inside the same list.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to notice/getList, for a page of notices or homework or for one notice asked by id.
 * is_see is the read state as text ("未读" or "已读").
 */
public class GetNotificationData {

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
        private int notice_id;
        private int notice_school;
        private String notice_title;
        private String notice_content;
        /**
         * Creation time is kept as the server's text; nothing here parses it.
         */
        private String create_time;
        private String is_see;
        private int notice_type;
        /**
         * The notice's attachments, each holding only a name and an address; the list is null when
         * not filled.
         */
        private List<FileBean> file;

        public int getNotice_id() {
            return notice_id;
        }

        public int getNotice_school() {
            return notice_school;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_see() {
            return is_see;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public List<FileBean> getFile() {
            return file;
        }

        public static class FileBean {
            private String file_name;
            private String file_url;

            public String getFile_name() {
                return file_name;
            }

            public String getFile_url() {
                return file_url;
            }
        }
    }
}
