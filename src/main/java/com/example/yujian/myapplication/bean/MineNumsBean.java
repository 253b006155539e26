/*
 * Gson model whose listdata holds five counters, num1 to num5, in the order listed below; each
 * stays 0 when absent from the JSON.
 */
package com.example.yujian.myapplication.bean;

/**
 * 我的各项数量：课程订单、订单、病历、收藏、历史
 */
public class MineNumsBean {
    private ListdataBean listdata;

    public ListdataBean getListdata() {
        return listdata;
    }

    public static class ListdataBean {
        private int num1;
        private int num2;
        private int num3;
        private int num4;
        private int num5;

        public int getNum1() {
            return num1;
        }

        public int getNum2() {
            return num2;
        }

        public int getNum3() {
            return num3;
        }

        public int getNum4() {
            return num4;
        }

        public int getNum5() {
            return num5;
        }
    }
}
