/*
 * Holds order data as plain mutable state: a curtrang string, two float amounts, two text marks
 * and three lists of nested records for pay ways, deliver ways and phone numbers. Each getter
 * returns its field and each setter stores the given value, with no checks or derived values. The
 * nested types are static and Serializable, so they can be created and serialized without an
 * OrderInfo, which itself does not implement Serializable.
 */
package com.meldarel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo {
    private String curtrang;
    /**
     * fullamt and disfeeamt are primitive floats, so an unset order reads 0.0 rather than null.
     */
    private float fullamt;
    /**
     * The list fields start null and nothing here creates them, so a caller must set a list before
     * iterating it.
     */
    private ArrayList<PayWay> payarray;
    private String subordmark1;
    private String subordmark2;
    private float disfeeamt;
    private ArrayList<DeliverWay> sendwayarray;
    private ArrayList<TelArray> telarray;

    public String getCurtrang() {
        return curtrang;
    }
    public void setCurtrang(String curtrang) {
        this.curtrang = curtrang;
    }
    /**
     * Returns the stored list itself, so changes made through the result alter this order's list;
     * the other list getters behave the same.
     */
    public ArrayList<PayWay>  getPayarray() {
        return payarray;
    }
    /**
     * Stores the caller's reference without copying, so later changes to that list show through
     * getPayarray.
     */
    public void setPayarray(ArrayList<PayWay> payarray) {
        this.payarray = payarray;
    }
    public String getSubordmark1() {
        return subordmark1;
    }
    public void setSubordmark1(String subordmark1) {
        this.subordmark1 = subordmark1;
    }
    public String getSubordmark2() {
        return subordmark2;
    }
    public void setSubordmark2(String subordmark2) {
        this.subordmark2 = subordmark2;
    }
    public float getDisfeeamt() {
        return disfeeamt;
    }
    public void setDisfeeamt(float disfeeamt) {
        this.disfeeamt = disfeeamt;
    }
    public float getFullamt() {
        return fullamt;
    }
    public void setFullamt(float fullamt) {
        this.fullamt = fullamt;
    }
    public ArrayList<DeliverWay> getSendwayarray() {
        return sendwayarray;
    }
    public void setSendwayarray(ArrayList<DeliverWay> sendwayarray) {
        this.sendwayarray = sendwayarray;
    }
    public ArrayList<TelArray> getTelarray() {
        return telarray;
    }
    public void setTelarray(ArrayList<TelArray> telarray) {
        this.telarray = telarray;
    }


    /**
     * Like DeliverWay and TelArray, it declares no serialVersionUID, so Java derives one from the
     * class shape and changing its members stops earlier serialized forms from loading.
     */
    public static class PayWay implements Serializable{
        private String iconurl;
        /**
         * ifonlinepay, like ifdisfeeamt in DeliverWay, is a String, so tests on it compare text
         * rather than a boolean.
         */
        private String ifonlinepay;
        private String payment;
        private String paymentname;

        public String getIfonlinepay() {
            return ifonlinepay;
        }
        public void setIfonlinepay(String ifonlinepay) {
            this.ifonlinepay = ifonlinepay;
        }
        public String getPayment() {
            return payment;
        }
        public void setPayment(String payment) {
            this.payment = payment;
        }
        public String getPaymentname() {
            return paymentname;
        }
        public void setPaymentname(String paymentname) {
            this.paymentname = paymentname;
        }
        public String getIconurl() {
            return iconurl;
        }
        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
    }

    public static class DeliverWay  implements Serializable{
        private String ifdisfeeamt;
        private String shipmet;
        private String shipmetname;
        private String iconurl;

        public String getIfdisfeeamt() {
            return ifdisfeeamt;
        }
        public void setIfdisfeeamt(String ifdisfeeamt) {
            this.ifdisfeeamt = ifdisfeeamt;
        }
        public String getShipmet() {
            return shipmet;
        }
        public void setShipmet(String shipmet) {
            this.shipmet = shipmet;
        }
        public String getShipmetname() {
            return shipmetname;
        }
        public void setShipmetname(String shipmetname) {
            this.shipmetname = shipmetname;
        }
        public String getIconurl() {
            return iconurl;
        }
        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
    }

    public static class TelArray implements Serializable{
        private String telphone;

        public String getTelphone() {
            return telphone;
        }
        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

    }

}
