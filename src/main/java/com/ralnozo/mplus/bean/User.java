/*
 * Holds a member's profile as public string fields read through plain getters, plus three display
 * helpers: getSex maps the sex code to a label, and getPhone and getName mask the middle of the
 * phone number. getName also writes the masked phone back into memberName, so later getMemberName
 * calls return it.
 */
package com.ralnozo.mplus.bean;

public class User {
    public String memberCode;
    public String memberIdNum;
    public String memberBirthday;
    public String memberLevel;
    public String memberName;
    public String memberHeadImg;
    public String memberAddress;
    public String memberCredit;
    public String memberPhone;
    public String memberOwner;
    public String memberSex;

    public String getMemberSex() {
        return memberSex;
    }

    /**
     * Code "2" gives the female label, "1" the male label, and any other value (or none) the
     * not-selected label.
     */
    public String getSex(){
        return "2".equals(memberSex)?"女":"1".equals(memberSex)?"男":"未选择";
    }
    public String getMemberName() {
        return memberName;
    }
    public String getMemberOwner() {
        return memberOwner;
    }
    public String getMemberPhone() {
        return memberPhone;
    }
    /**
     * Keeps the first three characters and everything from index 7, so "13812345678" becomes
     * "138****5678". Numbers of eight characters or fewer come back unmasked, and memberPhone must
     * be set.
     */
    public String getPhone(){
        if(memberPhone.length()>8){
            return memberPhone.substring(0,3)+"****"+memberPhone.substring(7,memberPhone.length());
        }else{
            return memberPhone;
        }
    }
    public String getMemberCredit() {
        return memberCredit;
    }

    public String getMemberAddress() {
        return memberAddress;
    }

    public String getMemberHeadImg() {
        return memberHeadImg;
    }

    /**
     * The threshold is more than seven characters, one lower than in getPhone, so an
     * eight-character phone such as "12345678" is masked here as "123****8" but not there.
     */
    public String getName() {
        if((memberName==null||memberName.length()==0)&&memberPhone!=null&&memberPhone.length()>7){
            memberName = memberPhone.substring(0,3)+"****"+memberPhone.substring(7,memberPhone.length());
        }
        // String concatenation turns a name that is still null into the text "null".
        return ""+memberName;
    }
    public String getMemberIdNum() {
        return memberIdNum;
    }
    public String getMemberBirthday() {
        return memberBirthday;
    }
    public String getMemberLevel() {
        return memberLevel;
    }
    public String getMemberCode() {
        return memberCode;
    }
}
