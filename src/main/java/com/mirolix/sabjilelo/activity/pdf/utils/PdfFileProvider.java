package com.mirolix.sabjilelo.activity.pdf.utils;

import androidx.core.content.FileProvider;

/**
 * The FileProvider for the "com.mirolix.sabjilelo.provider" authority; the manifest declares the
 * plain FileProvider for the package-name authority, and one class can't be declared twice.
 */
public class PdfFileProvider extends FileProvider {
}
