/*
 * Holds only TripsResult, which exposes one Trip read from the reply's "data" key. Its Parcel
 * constructor restores just the base result state.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;

import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Trip;

public class TripsRequest	
{	
	
	public static class TripsResult
	extends PoiBankResult
	{
		@Expose @SerializedName("data")
		private Trip data;

		public TripsResult(Parcel parcel) {
			super(parcel);
		}

		public Trip data()
		{
			return data;
		}
	}	
}
