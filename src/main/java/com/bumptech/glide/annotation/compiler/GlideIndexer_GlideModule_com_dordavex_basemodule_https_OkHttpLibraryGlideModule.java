/*
 * Lists the OkHttp library Glide module in Glide's annotation index.
 */
package com.bumptech.glide.annotation.compiler;

@Index(modules = "com.dordavex.basemodule.https.OkHttpLibraryGlideModule")
public class GlideIndexer_GlideModule_com_dordavex_basemodule_https_OkHttpLibraryGlideModule { }
