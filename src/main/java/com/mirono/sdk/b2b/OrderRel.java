package com.mirono.sdk.b2b;

/** A product of the order table and the channels (service ids, ';'-separated) it covers. */
public class OrderRel {
	private String pid, pname, serviceId;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
}
