/*
 * A subclass of the POI bank request that declares no members of its own.
 */
package com.talraria.core.bank.request;

import com.talraria.core.bank.PoiBank;

public class GeocodeRequest extends PoiBank.PoiBankRequest {
}
