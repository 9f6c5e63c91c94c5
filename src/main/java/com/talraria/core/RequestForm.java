/*
 * Holds the key, location, radius and sensor flag for a place search, along with constants for
 * query parameter names and two search endpoint URLs used to build request strings. The getters
 * and setters store and return values as given.
 */
package com.talraria.core;

public class RequestForm
{
	/**
	 * Search radius
	 */
	private float radius;

	public final static String TYPES = "types";

	/**
	 * Flag for sensor
	 */
	private boolean sensor;
	
	/**
	 * Flag for sensor
	 */
	public final static String SENSOR = "sensor";
	
	/**
	 * Location String
	 */
	private String location;
	
	/**
	 * Location String
	 */
	public final static String LOCATION = "location";
	
	/**
	 * RANKBY String
	 */
	public final static String RANKBY = "rankby";
	
	/**
	 * PROMINENCE
	 */
	public final static String PROMINENCE = "PROMINENCE";
	
	/**
	 * PAGETOKEN String
	 */
	public final static String PAGETOKEN = "pagetoken";

	/**
	 * RADIUS
	 */
	public final static String RADIUS = "radius";

	/**
	 * NEAREST SEARCH URL
	 */
	public final static String NEAREST_SEARCH = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";

	/**
	 * KEY
	 */
	public final static String KEY = "key";

	/**
	 * LANGUAGE
	 */
	public final static String LANGUAGE = "language";

	/**
	 * QUERY
	 */
	public final static String QUERY = "query";

	/**
	 * TEXT_SEARCH
	 */
	public final static String TEXT_SEARCH = "https://maps.googleapis.com/maps/api/place/textsearch/json";

	/**
	 * MINPRICE
	 */
	public final static String MINPRICE = "minprice";

	/**
	 * MAXPRICE
	 */
	public final static String MAXPRICE = "maxprice";

	/**
	 * OPENNOW
	 */
	public final static String OPENNOW = "opennow";

	/**
	 * Percent-encoded vertical bar, for joining several values inside one query parameter without
	 * further encoding.
	 */
	public final static String PIPE = "%7C";

	public final static String DISTANCE = "distance";

	public final static String KEYWORD = "keyword";

	public final static String ZAGATSELECTED = "zagatselected";

	public final static String NAME = "name";

	/**
	 * Set by the constructor or setKey and returned unchanged by getKey.
	 */
	private String key;

	/**
	 * Stores all four values with no checks; a null key or location is kept as given.
	 */
	public RequestForm(String key, String location, float radius, boolean sensor)
	{
		super();
		this.key = key;
		this.location = location;
		this.radius = radius;
		this.sensor = sensor;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public float getRadius()
	{
		return radius;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
	}

	public boolean isSensor()
	{
		return sensor;
	}

	public void setSensor(boolean sensor)
	{
		this.sensor = sensor;
	}
}
