/*
 * Declares a public class with no fields and no methods.
 */
package com.dream.era.tools.xbcamera.fragments;

public class VideoFragmentDirections {
}
