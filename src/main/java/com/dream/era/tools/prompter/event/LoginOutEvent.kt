/*
 * Event whose mutable login flag carries the new login state.
 */
package com.dream.era.tools.prompter.event

class LoginOutEvent(var login: Boolean)
