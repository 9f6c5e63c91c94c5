/*
 * Holds an autocomplete reply: lists of cities, points of interest and extras, a name, and a
 * nested AutoComplete read from "data".
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AutoComplete
extends PoiBankResult {

	
	@Expose @SerializedName("cities") private List<Data> cities;
	@Expose @SerializedName("data") private AutoComplete data;
	@Expose @SerializedName("extras") private List<Data> extras;
	@Expose @SerializedName("name") private String name;
	@Expose @SerializedName("pois") private List<Data> pois;

	public List<Data> cities() {		
		return cities;
	}

	/**
	 * Builds a new list with cities first and then pois; extras are never included. A null or
	 * empty list is skipped, so a reply with neither gives an empty list, not null.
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
