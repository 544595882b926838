/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * a recognized text with its place on the picture (the place is not read by the app).
 */
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {
}
