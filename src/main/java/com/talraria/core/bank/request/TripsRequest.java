package com.talraria.core.bank.request;

import J7.a_2;
import J7.c_2;

import android.os.Parcel;

import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Trip;

public class TripsRequest	
{	
	
	/**
	 * Result whose "data" key holds one Trip.
	 */
	public static class TripsResult
	extends PoiBankResult
	{
		@a_2 @c_2("data")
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
