/*
 * Holds a member's balance, points and payment password for one cinema and member code. It also
 * carries a nested set of flags that say which voucher kinds to show. Unlike the order beans, the
 * balance here is a double rather than an int in hundredths. Both this class and its inner
 * voucherSubscript class are Serializable and hold only accessors and toString.
 */
package com.ralnozo.mplus.bean;

import java.io.Serializable;

//余额数据bean
public class MoneyBean implements Serializable {
    private String cinemaCode;
    private String memberCode;
    /**
     * A double, so it is shown as stored, with no division by 100.
     */
    private double memberBalance;//会员余额
    private int memberCredit;//会员积分
    private String balancePwd;//余额支付密码
    /**
     * The field has the same name as the nested class. Java resolves each use by context, and the
     * accessors spell out the full type name.
     */
    private voucherSubscript voucherSubscript;//标识券的种类，对应的类型是否显示
    //判断不同对象的余额和积分，展示相应的字段
    public MoneyBean() {

    }

    public String getCinemaCode() {
        return cinemaCode;
    }

    public void setCinemaCode(String cinemaCode) {
        this.cinemaCode = cinemaCode;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public double getMemberBalance() {
        return memberBalance;
    }

    public void setMemberBalance(double memberBalance) {
        this.memberBalance = memberBalance;
    }

    public int getMemberCredit() {
        return memberCredit;
    }

    public void setMemberCredit(int memberCredit) {
        this.memberCredit = memberCredit;
    }

    public String getBalancePwd() {
        return balancePwd;
    }

    public void setBalancePwd(String balancePwd) {
        this.balancePwd = balancePwd;
    }

    public com.ralnozo.mplus.bean.MoneyBean.voucherSubscript getVoucherSubscript() {
        return voucherSubscript;
    }

    public void setVoucherSubscript(com.ralnozo.mplus.bean.MoneyBean.voucherSubscript voucherSubscript) {
        this.voucherSubscript = voucherSubscript;
    }

    @Override
    public String toString() {
        // Omits cinemaCode and memberCode. voucherSubscript is printed through its own toString,
        // or as null when unset.
        return "MoneyBean{" +
                "memberBalance=" + memberBalance +
                ", memberCredit=" + memberCredit +
                ", balancePwd='" + balancePwd + '\'' +
                ", voucherSubscript=" + voucherSubscript +
                '}';
    }

    //标识券的种类，对应的类型是否显示
    public class voucherSubscript implements Serializable{
        /**
         * The inner class is non-static, so an instance needs an enclosing MoneyBean. Each of the
         * four flags reads false until it is set.
         */
        private boolean type_0;//代金券
        private boolean type_1;//抵用券
        private boolean type_2;//实物券
        private boolean type_3;//全部优惠券

        public boolean isType_0() {
            return type_0;
        }

        public void setType_0(boolean type_0) {
            this.type_0 = type_0;
        }

        public boolean isType_1() {
            return type_1;
        }

        public void setType_1(boolean type_1) {
            this.type_1 = type_1;
        }

        public boolean isType_2() {
            return type_2;
        }

        public void setType_2(boolean type_2) {
            this.type_2 = type_2;
        }

        public boolean isType_3() {
            return type_3;
        }

        public void setType_3(boolean type_3) {
            this.type_3 = type_3;
        }

        @Override
        public String toString() {
            return "voucherSubscript{" +
                    "type_0=" + type_0 +
                    ", type_1=" + type_1 +
                    ", type_2=" + type_2 +
                    ", type_3=" + type_3 +
                    '}';
        }
    }

}
