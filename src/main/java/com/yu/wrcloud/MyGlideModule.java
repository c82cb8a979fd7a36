package com.yu.wrcloud;

import com.bumptech.glide.module.AppGlideModule;

/**
 * GlideModule
 *
 * 自定义glide
 */
public class MyGlideModule extends AppGlideModule {
}
