/*
 * Holds one order: text fields such as title, status, payment and shipping names, address and
 * contact, a set of float amounts, and two lists of nested GoodArray and CanDoArray entries.
 * Amounts start at 0.0 and Strings start null. No amount is derived from another, so a value such
 * as realamt keeps whatever was last set, even if the lists or other amounts change. The nested
 * types implement Serializable; Order itself declares no interface.
 */
package com.meldarel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单
 * 
 *
 */
public class Order {

    private String title;
    /**
     * isAdded defaults to false; its accessors are isAdded and setIsAdded.
     */
    private boolean isAdded;
    private String appdate;
    /**
     * This candoname is a single String, separate from the candoname on each CanDoArray entry.
     * Filling candoarray does not set it.
     */
    private String candoname;
    private String homeservicename;
    /**
     * disfeeamt, curtamt, money, retamt, orderamt, shpamt, realamt and useinteamt are all
     * independent. For example, setting orderamt to 100 and shpamt to 10 leaves realamt at 0.0
     * until setRealamt is called.
     */
    private float disfeeamt;//折扣
    private float curtamt;//现金
    private float money;
    private String bz;
    private String status;
    private String paymentname;
    private String shipmetname;
    private String docno;
    private String mobilephone;
    private float retamt;
    private String address;
    private String name;
    private float orderamt;
    private float shpamt;
    private float realamt;
    private String imageurl;
    /**
     * useinte is a String and useinteamt is a float, and neither updates the other.
     */
    private String useinte;
    private float useinteamt;
    /**
     * Both lists start null. Their getters return the stored list itself, so adding to it changes
     * this order without calling a setter.
     */
    private ArrayList<GoodArray> goodarray;
    private ArrayList<CanDoArray> candoarray;
   

    public float getCurtamt() {
		return curtamt;
	}

	public void setCurtamt(float curtamt) {
		this.curtamt = curtamt;
	}

	public float getUseinteamt() {
		return useinteamt;
	}

	public void setUseinteamt(float useinteamt) {
		this.useinteamt = useinteamt;
	}

	public String getUseinte() {
		return useinte;
	}

	public void setUseinte(String useinte) {
		this.useinte = useinte;
	}

	public float getShpamt() {
		return shpamt;
	}

	public void setShpamt(float shpamt) {
		this.shpamt = shpamt;
	}

	public float getRealamt() {
		return realamt;
	}

	public void setRealamt(float realamt) {
		this.realamt = realamt;
	}

	public String getHomeservicename() {
		return homeservicename;
	}

	public void setHomeservicename(String homeservicename) {
		this.homeservicename = homeservicename;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getCandoname() {
		return candoname;
	}

	public void setCandoname(String candoname) {
		this.candoname = candoname;
	}



	public float getOrderamt() {
		return orderamt;
	}

	public void setOrderamt(float orderamt) {
		this.orderamt = orderamt;
	}


 
 

	public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

	public float getDisfeeamt() {
		return disfeeamt;
	}

	public void setDisfeeamt(float disfeeamt) {
		this.disfeeamt = disfeeamt;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymentname() {
		return paymentname;
	}

	public void setPaymentname(String paymentname) {
		this.paymentname = paymentname;
	}

	public String getShipmetname() {
		return shipmetname;
	}

	public void setShipmetname(String shipmetname) {
		this.shipmetname = shipmetname;
	}

	public String getDocno() {
		return docno;
	}

	public void setDocno(String docno) {
		this.docno = docno;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public float getRetamt() {
		return retamt;
	}

	public void setRetamt(float retamt) {
		this.retamt = retamt;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	/**
	 * appdate is text, not a date type; nothing here parses or validates it.
	 */
	public String getAppdate() {
		return appdate;
	}

	public void setAppdate(String appdate) {
		this.appdate = appdate;
	}

	public ArrayList<CanDoArray> getCandoarray() {
		return candoarray;
	}

	public void setCandoarray(ArrayList<CanDoArray> candoarray) {
		this.candoarray = candoarray;
	}

	public ArrayList<GoodArray> getGoodarray() {
		return goodarray;
	}

	public void setGoodarray(ArrayList<GoodArray> goodarray) {
		this.goodarray = goodarray;
	}

	/**
	 * GoodArray repeats the fields of Good (iamgeurl, parent, parentname, num, price) plus
	 * homesmallclassid and homesmallclassname from HomeSmallbean. It shares no type with either
	 * class, so converting between them means copying field by field.
	 */
	public static class GoodArray implements Serializable {
        private String homesmallclassid;
        private String homesmallclassname;
        /**
         * num and price are kept separately. A line total, such as num 3 at price 2.5 giving 7.5,
         * is not stored here and must be computed by the caller.
         */
        private int num;
        private float price;
        private String parent;
        private String parentname;
        private String iamgeurl;

        public String getHomesmallclassid() {
            return homesmallclassid;
        }

        public void setHomesmallclassid(String homesmallclassid) {
            this.homesmallclassid = homesmallclassid;
        }

        public String getHomesmallclassname() {
            return homesmallclassname;
        }

        public void setHomesmallclassname(String homesmallclassname) {
            this.homesmallclassname = homesmallclassname;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public String getParentname() {
            return parentname;
        }

        public void setParentname(String parentname) {
            this.parentname = parentname;
        }

        public String getIamgeurl() {
            return iamgeurl;
        }

        public void setIamgeurl(String iamgeurl) {
            this.iamgeurl = iamgeurl;
        }

    }
	/**
	 * CanDoArray pairs a cando value with a candoname value; both are Strings and are set
	 * independently of each other.
	 */
	public static class CanDoArray implements Serializable{
		private String cando;
		private String candoname;
		public String getCando() {
			return cando;
		}
		public void setCando(String cando) {
			this.cando = cando;
		}
		public String getCandoname() {
			return candoname;
		}
		public void setCandoname(String candoname) {
			this.candoname = candoname;
		}
		
	}

}
