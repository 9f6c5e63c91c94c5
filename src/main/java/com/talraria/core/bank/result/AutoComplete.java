package com.talraria.core.bank.result;

import J7.a_2;
import J7.c_2;

import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AutoComplete
extends PoiBankResult {

	
	@a_2 @c_2("cities") private List<Data> cities;
	/**
	 * The payload nests another AutoComplete under "data".
	 */
	@a_2 @c_2("data") private AutoComplete data;
	@a_2 @c_2("extras") private List<Data> extras;
	@a_2 @c_2("name") private String name;
	@a_2 @c_2("pois") private List<Data> pois;

	public List<Data> cities() {		
		return cities;
	}

	/**
	 * Returns a fresh list, never null, with cities first and then pois; extras is not included.
	 */
	public List<Data> compound() {
		List<Data> compound = new ArrayList<Data>();

		if(this.cities != null && this.cities.isEmpty() == false){			
			compound.addAll(this.cities);
		}

		if(this.pois != null && this.pois.isEmpty() == false){			
			compound.addAll(this.pois);
		}

		return compound;
	}
	
	public AutoComplete data() {
		return data;
	}

	public List<Data> pois() {
		return pois;
	}
}
