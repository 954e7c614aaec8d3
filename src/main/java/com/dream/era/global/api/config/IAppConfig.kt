/*
 * Empty interface; GlobalConfig.appConfig may hold an implementation of it.
 */
package com.dream.era.global.api.config

interface IAppConfig {

}
