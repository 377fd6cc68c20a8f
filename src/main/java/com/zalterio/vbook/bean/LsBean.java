/*
 * Holds a paged reply with private fields behind getters and setters, unlike the public-field
 * beans beside it. LsBean wraps four status fields and a DataBean. DataBean holds a pageCount, a
 * loadMore flag and a list of ListBean rows, and each row carries ids, URLs, names, counts and a
 * reset flag. Every accessor only reads or assigns its field, with no check, conversion or copy,
 * so a setter stores the very reference it is given.
 */
package com.zalterio.vbook.bean;

import java.util.List;

public class LsBean {

    /**
     * No annotation names the keys, so any mapping keys off these names. A mapper that works
     * through accessors derives the property name from getX/setX, so renaming a field or its
     * accessor can change the key it reads.
     */
    private int code;
    private String message;
    private String time;
    private int statusCode;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns null until setData runs or a mapper fills it; the rows are reached through
     * getData().getList().
     */
    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Follows the same private-field, accessor-only pattern. The boolean loadMore is read through
     * isLoadMore, the JavaBeans form for a primitive boolean.
     */
    public static class DataBean {

        private int pageCount;
        private boolean loadMore;
        private List<ListBean> list;

        public int getPageCount() {
            return pageCount;
        }

        public boolean isLoadMore() {
            return loadMore;
        }

        /**
         * Returns the stored list itself, or null if it was never set, so changes made through it
         * change this bean's data.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
        }

        /**
         * Stores the caller's list without copying, so later changes to that list show through
         * getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Accessor names keep the fields' snake_case, as in getCover_url, so each accessor lines
         * up one to one with its field name.
         */
        public static class ListBean {

            private int id;
            private String cover_url;
            private String video_url;
            private String name;
            private int goods_id;
            private int brand_id;
            /**
             * time_len, like updated_at and instruction_time, is a String, so no numeric or date
             * parsing happens here.
             */
            private String time_len;
            private String updated_at;
            private String brand_name;
            private String goods_name;
            private String goods_model;
            private String nickname;
            /**
             * A String flag here, while DtlBean holds is_useful as an int.
             */
            private String is_useful;
            /**
             * The count is held twice, as useful_count (String) and useful_count_int (int).
             * Nothing in this class ties one to the other, so setting one leaves the other
             * unchanged.
             */
            private String useful_count;
            private int useful_count_int;
            private String visit_count;
            private String instruction_time;
            private int created_id;

            private String create_user_name;
            /**
             * Has only the isReset/setReset accessors and starts false on every new row; no code
             * here sets it.
             */
            private boolean reset;

            public int getId() {
                return id;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getName() {
                return name;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public int getBrand_id() {
                return brand_id;
            }

            public String getTime_len() {
                return time_len;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_model() {
                return goods_model;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_useful() {
                return is_useful;
            }

            public String getUseful_count() {
                return useful_count;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public String getInstruction_time() {
                return instruction_time;
            }

            public int getCreated_id() {
                return created_id;
            }


            public String getCreate_user_name() {
                return create_user_name;
            }

            public int getUseful_count_int() {
                return useful_count_int;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public void setBrand_id(int brand_id) {
                this.brand_id = brand_id;
            }

            public void setTime_len(String time_len) {
                this.time_len = time_len;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_model(String goods_model) {
                this.goods_model = goods_model;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setIs_useful(String is_useful) {
                this.is_useful = is_useful;
            }

            public void setUseful_count(String useful_count) {
                this.useful_count = useful_count;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public void setInstruction_time(String instruction_time) {
                this.instruction_time = instruction_time;
            }

            public void setCreated_id(int created_id) {
                this.created_id = created_id;
            }


            public void setCreate_user_name(String create_user_name) {
                this.create_user_name = create_user_name;
            }

            public void setUseful_count_int(int useful_count_int) {
                this.useful_count_int = useful_count_int;
            }

            public boolean isReset() {
                return reset;
            }

            public void setReset(boolean reset) {
                this.reset = reset;
            }
        }
    }
}
