// Stand-in for the Baidu OCR SDK's access token (the SDK isn't served).
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
