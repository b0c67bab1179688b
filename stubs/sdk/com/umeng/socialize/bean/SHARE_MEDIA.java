// Stand-in for the Umeng social share SDK (not served): the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA }
