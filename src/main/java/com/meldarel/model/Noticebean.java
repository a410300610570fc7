/*
 * Mirrors a structure whose Data holds three lists: normalarray, specialarray and mainarray. Their
 * element classes have the same four public String fields but are distinct inner types, so an
 * element of one list cannot be added to another.
 */
package com.meldarel.model;

import java.util.List;

public class Noticebean {
	public Data data;

	public  class Data{
		public List<Normalarray> normalarray;
		public class Normalarray{
			public String ifopen;
			public String jpushdesc;
			public String jpushset;
			public String jpushsetname;
		}

		public List<Specialarray> specialarray;
		public class Specialarray{
			public String ifopen;
			public String jpushdesc;
			public String jpushset;
			public String jpushsetname;
		}

		public List<Mainarray> mainarray;
		public class Mainarray{
			public String ifopen;
			public String jpushdesc;
			public String jpushset;
			public String jpushsetname;
		}
	}
}
