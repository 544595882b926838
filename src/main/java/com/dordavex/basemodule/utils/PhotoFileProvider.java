/*
 * Empty FileProvider subclass that lets the app register its own provider class.
 */
package com.dordavex.basemodule.utils;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {
}
