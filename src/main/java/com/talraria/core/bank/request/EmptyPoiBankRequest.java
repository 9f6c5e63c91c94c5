/*
 * A subclass of the base request that declares no members of its own.
 */
package com.talraria.core.bank.request;

import com.talraria.core.bank.PoiBank;

public class EmptyPoiBankRequest extends PoiBank.BaseRequest {

}
