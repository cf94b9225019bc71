package com.elvivan.venda.api;

/**
 * One member of a class, an element of the list in pct/sclass/getclassuserlist.
 */
public class GroupMemberInfo {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String name;
        private String user_head_url;

        public String getName() {
            return name;
        }

        public String getUser_head_url() {
            return user_head_url;
        }
    }
}
