// Stand-in for the ad SDK's ad-slot config hook (com.dream.era.ad.api, not obtainable): no members are called.
package com.dream.era.ad.api.config;

public interface IAdCodeConfig {
}
