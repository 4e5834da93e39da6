package com.dornenex.tabomsoftlib;

/**
 * Only the type of AndroidPluginManager's unused mBannerController field.
 */
public class DornenexBannerController {
}
