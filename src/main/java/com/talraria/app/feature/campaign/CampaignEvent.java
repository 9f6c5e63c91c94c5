/*
 * Anything that can supply a Campaign through getCampaign.
 */
package com.talraria.app.feature.campaign;

public interface CampaignEvent
{
    Campaign getCampaign();
}
