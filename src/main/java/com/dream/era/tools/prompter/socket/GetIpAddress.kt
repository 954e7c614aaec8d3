/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.dream.era.tools.prompter.socket

class GetIpAddress
