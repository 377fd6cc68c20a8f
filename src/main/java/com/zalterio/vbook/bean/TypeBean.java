package com.zalterio.vbook.bean;

import f.g.f.a0.c_2;

import java.util.List;

public class TypeBean {


    public static class DataDTO {
        @c_2("list")
        public List<ListDTO> list;
        /**
         * first entries carry no nested list; only list entries hold a third level.
         */
        @c_2("first")
        public List<FirstDTO> first;

        public static class ListDTO {
            /**
             * Boxed Integer may be null; unboxing into int then throws NullPointerException.
             */
            @c_2("id")
            public Integer id;
            @c_2("img")
            public String img;
            @c_2("name")
            public String name;
            @c_2("third")
            public List<ThirdDTO> third;

            public static class ThirdDTO {
                @c_2("id")
                public Integer id;
                @c_2("img")
                public String img;
                @c_2("name")
                public String name;
            }
        }

        public static class FirstDTO {
            @c_2("id")
            public Integer id;
            @c_2("img")
            public String img;
            @c_2("name")
            public String name;
        }
    }
}
