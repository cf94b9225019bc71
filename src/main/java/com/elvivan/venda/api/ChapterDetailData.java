/*
 * Holds one decoded page of files for a section; field names are the reply's JSON keys and only
 * getters are given.
 */
package com.elvivan.venda.api;

import java.util.List;

/**
 * Reply to gg/file/getCourseFile: one page of a section's files; count is the total over all
 * pages.
 */
public class ChapterDetailData {

    private int code;
    private String msg;
    /**
     * Unlike data.size(), which counts only this page: with 10 items loaded and count 25, more
     * pages remain.
     */
    private int count;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each item wraps its file under a "file" key, so a name is read as
         * getData().get(i).getFile().getFile_name().
         */
        private FileBean file;

        public FileBean getFile() {
            return file;
        }

        public static class FileBean {
            /**
             * Numeric id of the file, kept beside its name, address, category and author, which
             * are all text.
             */
            private int file_id;
            private String file_name;
            private String file_url;
            private String file_category;
            private String file_author;

            public int getFile_id() {
                return file_id;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getFile_url() {
                return file_url;
            }

            public String getFile_category() {
                return file_category;
            }

            public String getFile_author() {
                return file_author;
            }
        }
    }
}
