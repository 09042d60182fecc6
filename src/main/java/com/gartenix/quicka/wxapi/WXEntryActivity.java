package com.gartenix.quicka.wxapi;

import unnamed.WxEntryBase;

/**
 * WeChat expects this exact package and class name; WxEntryBase does the work.
 */
public class WXEntryActivity extends WxEntryBase {
}
