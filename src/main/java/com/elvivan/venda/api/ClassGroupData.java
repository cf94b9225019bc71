/*
 * Decodes the chat history of one class group. Each item is one message carrying its sender's id,
 * role, name and avatar, so a row can be drawn from the item alone.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to gg/common/getclasschatlist: messages of a class group, oldest first.
 */
public class ClassGroupData {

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
        private int class_chat_id;
        /**
         * Id of the user who sent the message, kept apart from class_chat_id, which is the
         * message's own id.
         */
        private int create_user;
        private String chat_content;
        private int user_role;
        private String user_head_url;
        private String user_name;

        public int getClass_chat_id() {
            return class_chat_id;
        }

        public int getCreate_user() {
            return create_user;
        }

        public String getChat_content() {
            return chat_content;
        }

        public int getUser_role() {
            return user_role;
        }

        public String getUser_head_url() {
            return user_head_url;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
