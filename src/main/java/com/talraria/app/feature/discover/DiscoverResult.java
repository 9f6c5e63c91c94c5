/*
 * Response of the discover request: PoiBankResult plus the list of feed sections, filled by Gson
 * from the "data" key.
 */
package com.talraria.app.feature.discover;

import android.os.Parcel;

import com.talraria.core.bank.PoiBankResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverResult extends PoiBankResult
{
	@Expose
	@SerializedName("data")
	public List<DiscoverItem> data;
	
	public DiscoverResult(Parcel in)
	{
		super(in);
	}
	
	public List<DiscoverItem> data()
	{
		return data;
	}
}
