/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * the answer of general text recognition.
 */
package com.baidu.ocr.sdk.model;

public class GeneralResult extends OcrResponseResult {
}
