/*
 * Holds public lists of service hours, minutes and dates inside one Data record, each entry a
 * single string. The three entry classes are inner classes of Data, so each needs a Data instance,
 * as in data.new Hourarray().
 */
package com.meldarel.model;

import java.util.List;

public class Time1bean {
	
	public Data data;
	
	public class Data{
		public List<Hourarray> hourarray;
		public List<Minutearray> minutearray;
		public List<Datearray> datearray;
		
		public class Hourarray{
			public String servicehour;

			public String getServicehour() {
				return servicehour;
			}

			public void setServicehour(String servicehour) {
				this.servicehour = servicehour;
			}
			
		}
		
		public class Minutearray{
			public String serviceminute;

			public String getServiceminute() {
				return serviceminute;
			}

			public void setServiceminute(String serviceminute) {
				this.serviceminute = serviceminute;
			}
			
		}
		
		public class Datearray{
			public String servicedate;

			public String getServicedate() {
				return servicedate;
			}

			public void setServicedate(String servicedate) {
				this.servicedate = servicedate;
			}
			
		}
		
	}

}
