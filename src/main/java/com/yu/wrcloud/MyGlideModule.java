package com.yu.wrcloud;

import glide.BaseAppGlideModule;

/**
 * GlideModule
 *
 * 自定义glide
 */
public class MyGlideModule extends BaseAppGlideModule {
}
