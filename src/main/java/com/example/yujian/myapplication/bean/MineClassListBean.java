/*
 * Gson model of a response whose listdata object holds three lists of recently studied items, each
 * item carrying an identifier and a cover image address; any list missing from the JSON stays
 * null.
 */
package com.example.yujian.myapplication.bean;

import java.util.List;

/**
 * 最近学习：公开课、系列课、学习营
 */
public class MineClassListBean {
    private ListdataBean listdata;

    public ListdataBean getListdata() {
        return listdata;
    }

    public static class ListdataBean {
        private List<VideoclassBean> videoclass;
        private List<LessonBean> lesson;
        private List<CamplistBean> camplist;

        public List<VideoclassBean> getVideoclass() {
            return videoclass;
        }

        public List<LessonBean> getLesson() {
            return lesson;
        }

        public List<CamplistBean> getCamplist() {
            return camplist;
        }

        public static class VideoclassBean {
            /**
             * Open-class items are keyed by cid, not id.
             */
            private String cid;
            private String classcover;

            public String getCid() {
                return cid;
            }

            public String getClasscover() {
                return classcover;
            }
        }

        public static class LessonBean {
            private String id;
            private String lesscover;

            public String getId() {
                return id;
            }

            public String getLesscover() {
                return lesscover;
            }
        }

        /**
         * Unlike the other two item types, this id is an int, so a non-numeric id in the JSON
         * makes Gson fail the whole parse.
         */
        public static class CamplistBean {
            private int id;
            private String studycover;

            public int getId() {
                return id;
            }

            public String getStudycover() {
                return studycover;
            }
        }
    }
}
