/*
 * Carries one record as plain properties: twenty-one String fields plus two lists of the nested
 * ImgArray type, where each element holds an image URL and a sequence value. Fix and ImgArray both
 * implement Serializable, and so do ArrayList and String, so a record and its images can be
 * serialized as a whole. Nothing is computed here. Every getter returns what its setter last
 * stored, and unset fields stay null.
 */
package com.meldarel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 维修详情
 * 
 *
 */

public class Fix implements Serializable {
	private String bxareaname;
	/**
	 * imgarray2 and imgarray share the ImgArray element type but are kept apart. Nothing here
	 * merges them or copies entries from one to the other.
	 */
	private ArrayList<ImgArray> imgarray2;
	private ArrayList<ImgArray> imgarray;
	private String workusername;
	private String putdesc;
	private String bxdeptname;
	private String docno;
	private String bxtypename;
	private String putusername;
	/**
	 * status and statusdesc are separate fields with no link kept between them, and the same holds
	 * for reason and reasonname, putuser and putusername, and workuser and workusername. Setting
	 * one field of a pair never updates the other.
	 */
	private String status;
	private String txcode;
	private String putdate;
	private String calldesc;
	private String putuser;
	/**
	 * The accessor names keep the wrokvaliddesc spelling, so any code or mapping that matches by
	 * property name must use it exactly.
	 */
	private String wrokvaliddesc;
	private String delaydesc;
	private String reason;
	private String reasonname;
	private String finishgrade;
	private String unfinishstate;
	private String finishstate;
	private String workuser;
	private String statusdesc;
	
	
	public String getStatusdesc() {
		return statusdesc;
	}
	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}
	public String getBxareaname() {
		return bxareaname;
	}
	public void setBxareaname(String bxareaname) {
		this.bxareaname = bxareaname;
	}
	/**
	 * Returns the stored list reference itself, or null if setImgarray2 was never called. Callers
	 * that add to or remove from it change this record directly.
	 */
	public ArrayList<ImgArray> getImgarray2() {
		return imgarray2;
	}
	public void setImgarray2(ArrayList<ImgArray> imgarray2) {
		this.imgarray2 = imgarray2;
	}
	/**
	 * ImgArray keeps imgseq as a String, so ordering images by it as text puts "10" before "2"
	 * unless the caller first parses it to a number.
	 */
	public static class ImgArray implements Serializable{
		private String imgurl;
		private String imgseq;
		public String getImgurl() {
			return imgurl;
		}
		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
		public String getImgseq() {
			return imgseq;
		}
		public void setImgseq(String imgseq) {
			this.imgseq = imgseq;
		}
		
		
	}
	
	public ArrayList<ImgArray> getImgarray() {
		return imgarray;
	}
	public void setImgarray(ArrayList<ImgArray> imgarray) {
		this.imgarray = imgarray;
	}
	public String getWorkusername() {
		return workusername;
	}
	public void setWorkusername(String workusername) {
		this.workusername = workusername;
	}
	public String getPutdesc() {
		return putdesc;
	}
	public void setPutdesc(String putdesc) {
		this.putdesc = putdesc;
	}
	public String getBxdeptname() {
		return bxdeptname;
	}
	public void setBxdeptname(String bxdeptname) {
		this.bxdeptname = bxdeptname;
	}
	public String getDocno() {
		return docno;
	}
	public void setDocno(String docno) {
		this.docno = docno;
	}
	public String getBxtypename() {
		return bxtypename;
	}
	public void setBxtypename(String bxtypename) {
		this.bxtypename = bxtypename;
	}
	public String getPutusername() {
		return putusername;
	}
	public void setPutusername(String putusername) {
		this.putusername = putusername;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	 
	 
	public String getTxcode() {
		return txcode;
	}
	public void setTxcode(String txcode) {
		this.txcode = txcode;
	}
	public String getPutdate() {
		return putdate;
	}
	public void setPutdate(String putdate) {
		this.putdate = putdate;
	}
	public String getCalldesc() {
		return calldesc;
	}
	public void setCalldesc(String calldesc) {
		this.calldesc = calldesc;
	}
	public String getPutuser() {
		return putuser;
	}
	public void setPutuser(String putuser) {
		this.putuser = putuser;
	}
	public String getWrokvaliddesc() {
		return wrokvaliddesc;
	}
	public void setWrokvaliddesc(String wrokvaliddesc) {
		this.wrokvaliddesc = wrokvaliddesc;
	}
	public String getDelaydesc() {
		return delaydesc;
	}
	public void setDelaydesc(String delaydesc) {
		this.delaydesc = delaydesc;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getReasonname() {
		return reasonname;
	}
	public void setReasonname(String reasonname) {
		this.reasonname = reasonname;
	}
	public String getFinishgrade() {
		return finishgrade;
	}
	public void setFinishgrade(String finishgrade) {
		this.finishgrade = finishgrade;
	}
	public String getUnfinishstate() {
		return unfinishstate;
	}
	public void setUnfinishstate(String unfinishstate) {
		this.unfinishstate = unfinishstate;
	}
	public String getFinishstate() {
		return finishstate;
	}
	public void setFinishstate(String finishstate) {
		this.finishstate = finishstate;
	}
	public String getWorkuser() {
		return workuser;
	}
	public void setWorkuser(String workuser) {
		this.workuser = workuser;
	}
	
	
	
}
