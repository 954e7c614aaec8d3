/*
 * Declares an empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.dream.era.tools.prompter.event;

public class GrantedFloatPermissionEvent {
}
