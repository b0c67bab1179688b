package com.project.purse.util;

/**
 * 关于服务器网址的类
 */
public class UrlConstants {
    /**
     * 类说明： 服务器IP地址
     */
    public static Boolean IF_LOG = false;// 是否输出log
    /**
     * Not read by any code here; SERVER_IP always points at the live host unless it is changed
     * elsewhere.
     */
    public static Boolean IF_SERVER_IP = false;// 是否使用测试环境服务器
    public static String CESHIUSER = "";
    public static String CESHIPASS = "123456";
    /**
     * Every API path below is appended to this base, so it must not end with "/".
     */
    public static String SERVER_IP = "https://api.purse.example/flypayfx/mobile";//现网
    public static String SERVER_WEB_IP = "https://web.purse.example:8443";//现网

    /**
     * 地址： /sendRegisterSms
     * 参数： telephone
     * <p/>
     * 注册验证码
     */
    public static String getSmsUrl() {
        // Each getter builds the URL on each call, so a change to SERVER_IP at run time shows up
        // in URLs built afterwards.
        return SERVER_IP + "/sendRegisterSms";
    }

    /**
     * 地址 ：/sendSms
     * 参数 ：phone
     * 找回登陆密码/找回交易密码
     */

    public static String getModifySmsUrl() {
        return SERVER_IP + "/sendSms";
    }

    /**
     * 地址 ：/validateBankCode
     * 参数：paramStr
     * encrypt
     * desc : “paramStr”{"bankCardNum" :"josn 格式原始字符串"}
     * “encrypt” :{"bankCode" : "AES加密字符串"}
     * 返回结果：cardName/cardType
     * 银行卡信息查询
     */
    public static String getvalidateBankCodeUrl() {
        return SERVER_IP + "/validateBankCode";
    }

    /**
     * 地址 ：/queryOrderList
     * 参数 ：merId,token,status,startDateTime,endDateTime,appType
     * 返回结果：orderList
     * status字段说明：1：接受和发生的订单 2：5天前接受和发生的订单
     */
    public static String getqueryOrderListUrl() {
        return SERVER_IP + "/queryOrderList";
    }

    /**
     * 地址 ：/register
     * 参数 ：telephone,verifyCode,loginPwd,referrerId,appType,paymentType
     * 返回结果：token
     */
    public static String getRegUrl() {
        return SERVER_IP + "/register";
    }

    /**
     * 地址 ：/forgetLoginPwd
     * 参数 ：telephone,verifyCode,loginPwd
     * 忘记密码/修改登陆密码
     */
    public static String forgetLoginPwd() {
        return SERVER_IP + "/forgetLoginPwd";
    }

    /**
     * 地址 ：/updateLoginPwd
     * 参数 ：merId,token,oldLoginPwd,loginPwd
     * 忘记密码/修改登陆密码
     */
    public static String getupdateLoginPwdUrl() {
        return SERVER_IP + "/updateLoginPwd";
    }

    /**
     * 地址 ：/updateTransPwd
     * 参数 ：merId,token,oldTransPwd,transPwd
     * 修改交易密码
     */
    public static String getupdateTransPwdPwdUrl() {
        return SERVER_IP + "/updateTransPwd";
    }

    /**
     * 地址 ：/queryAuthFailureReason
     * 参数 ：merId,token,appType
     * 认证失败原因
     */
    public static String queryAuthFailureReason() {
        return SERVER_IP + "/queryAuthFailureReason";
    }

    /**
     * 地址 ：/queryInfoList
     * 方法 ：post
     * 参数 ： merId token paramMap内的信息json化，加设备号 ，类型
     * 消息列表
     */
    public static String queryInfoList() {
        return SERVER_IP + "/queryInfoList";
    }

    /**
     * 地址 ：/getCollectionCode
     * 方法 ：post
     * 参数merId token appType，codes按照给出两位码
     * 支付方式列表
     */
    public static String getCollectionCode() {
        return SERVER_IP + "/getCollectionCode";
    }

    /**
     * 地址：/uploadImage
     * 请求参数： base64String，imageType，merId，token
     * Base64String是 图片的base64编码
     * 返回的imageName通过图片域名拼装方法，可得到完整的图片路径
     */
    public static String uploadHeadImage() {
        return SERVER_IP + "/uploadImage";
    }

    /**
     * 地址：/uploadFaceImg
     * 请求参数： base64String，imageType，merId，token
     * Base64String是 图片的base64编码
     * imageType --->身份证正面(01);身份证反面(02);身份证手持(03);首次认证上传头像(04)
     */
    public static String uploadFaceImg() {
        return SERVER_IP + "/uploadFaceImg";
    }

    /**
     * 地址 ：/addBankCard
     * 参数 ：userId appType bankCardNo bankProvince bankCity bankName bankCode
     * bankBranchNo bankBranchName cardType cardName
     * 参数解释：
     * userId ：流水码（0区分大小写）
     * appType ：adndroid或者ios
     * bankCardNo ：银行卡号
     * bankProvince ：开卡行省
     * bankCity ：开卡行市
     * bankName ：所属银行名称
     * bankCode ：所属银行编码
     * bankBranchNo ：开卡行联行号
     * bankBranchName ：开卡行支行网点
     * cardType ：卡类型
     * cardName ：卡名称
     * merId ：商户编号
     * token ：商户安全码
     * 返回结果：status
     */

    public static String addBankCard() {
        return SERVER_IP + "/addBankCard";
    }

    /**
     * queryMerTransCard
     * 参数：merId,token,appType
     * <p/>
     * 其中appType为ios或android即可
     * <p/>
     * 返回结果:
     * List:包括的字段如下：
     * id 表id
     * userId 商户id
     * userName 用户名
     * bankCardNo 银行卡号
     */
    public static String getBindCardList() {
        return SERVER_IP + "/queryMerTransCard";
    }

    /**
     * 地址 ：/appVersion
     * 参数：paramStr
     * encrypt
     * desc : “paramStr”{"appKey" : "josn 格式原始字符串"}
     * “encrypt” :{"appTyped" : "AES加密字符串"}
     * 返回结果：version
     */
    public static String appVersion() {
        return SERVER_IP + "/appVersion";
    }

    /**
     * 地址 ：/updateSltBankCard
     * 参数 ：merId token userId appType
     * 参数解释：
     * userId ：流水码（0区分大小写）
     * appType ：adndroid或者ios
     * merId ：商户编号
     * token ：商户安全码
     * 返回结果：status
     */
    public static String updateSltBankCard() {
        return SERVER_IP + "/updateSltBankCard";
    }

    /**
     * 地址 ：/deleteBankCard
     * 参数 ：merId token userId appType
     * 参数解释：
     * userId ：流水码（0区分大小写）
     * appType ：adndroid或者ios
     * merId ：商户编号
     * token ：商户安全码
     * 返回结果：status
     */
    public static String deleteBankCard() {
        return SERVER_IP + "/deleteBankCard";
    }

    /**
     * 地址：/updateSettlementBankCard
     * 请求参数：
     * merId token userId appType
     * 参数解释：
     * userId ：流水码（0区分大小写）
     * appType ：adndroid或者ios
     * merId ：商户编号
     * token ：商户安全码
     * 返回状态码status对应的结果：
     * -1 服务器未响应请重试 0：操作成功!  10：token验证失败!
     * statusinfo : "{"money":"0"}" 其中money为单位分的可提现金额
     */
    public static String getUpdateCard() {
        return SERVER_IP + "/updateSettlementBankCard";
    }

    /**
     * 地址：/queryMerFeeInfo
     * 请求参数：
     * merId token  appType
     *
     * @return 返回值统一：支付宝返回值：AliD0  ，AliT1  微信返回值：微信WCD0  微信WCT1
     * status : 10 ：失败   0：成功
     */
    public static String getMerFeeInfo() {
        return SERVER_IP + "/queryMerFeeInfo";
    }

    /**
     * 地址 ：/createTransPwd
     * 参数 ：merId token transPwd appType
     * 参数解释：
     * appType ：adndroid或者ios
     * merId ：商户编号
     * token ：商户安全码
     * 返回结果：status
     */

    public static String getAddPayPwd() {
        return SERVER_IP + "/createTransPwd";
    }

    /**
     * 地址 ：/createWxQrPay
     * 参数    ：merId token appType checkMode type transAmt  reqType
     * <p/>
     * 参数解释：
     * appType ：adndroid或者ios
     * merId ：商户编号
     * token ：商户安全码
     * checkMode：校验模式 密码（1）,手势（2）,指纹（3），不用校验（0）
     * type   ：第三方通道（1 微信，2 支付宝）
     * transAmt：交易金额单位分
     * reqType  ：免签（0） 订单（1）
     */


    public static String getWePaygetPwd() {
        return SERVER_IP + "/createWxQrPay";
    }

    /**
     * 地址 ：/doRebateOut
     * 参数：merId token appType merInfo bankAcctNo money
     * 参数解释：
     * merId token ：身份
     * appType ：adndroid或者ios
     * merInfo ： M001xx
     * bankAcctNo ：银行卡号
     * money ：“1.00”
     */
    public static String doRebateOut() {
        return SERVER_IP + "/doRebateOut";
    }

    /**
     * 地址 ：/queryRebateOutList
     * 参数：
     * merId token startDateTime   endDateTime   appType  status
     * 参数解释：
     * startDateTime ：查询开始日期  例如2016-11-20
     * endDateTime ：查询结束日期  例如2016-11-20
     * appType ：adndroid或者ios
     */
    public static String queryRebateOutList() {
        return SERVER_IP + "/queryRebateOutList";
    }

    /**
     * 地址 ：/searchRebateMerInfo
     * 参数：merId token mobile
     * 参数解释：
     * merId token ：身份码
     * mobile ：团队成员的手机号
     * 返回结果：status  birthdate  bankCardNo
     */
    public static String searchRebateMerInfo() {
        return SERVER_IP + "/searchRebateMerInfo";
    }

    /**
     * 地址  ：/payAgentByBill
     * 参数：merId token transPwd billInfo  appType
     * <p/>
     * 参数解释 ：
     * merId token appType：安全身份码
     * transPwd：交易密码
     * billInfo : 卡信息转换成的json字符串
     * <p/>
     * 返回结果 ：status   statusinfo（订单信息）
     */
    public static String payAgentByBill() {
        return SERVER_IP + "/payAgentByBill";
    }

    /**
     * 地址：/mobileExistVerify
     * 参数：
     * telephone ：手机号  纯文本格式
     */
    public static String mobileExistVerify() {
        return SERVER_IP + "/mobileExistVerify";
    }

    /**
     * 地址：/getTextList
     * 参数：
     * merId  token appType textId
     */
    public static String getTextList() {
        return SERVER_IP + "/getTextList";
    }

    /**
     * 地址:/getBannerInfoData
     * 参数：merId  token appType textId
     */
    public static String getBannerInfoData() {
        return SERVER_IP + "/getBannerInfoData";
    }


    /**
     * 地址 ：/NewsInforQueryThere
     * 参数  ：null
     */
    public static String getNewsInforQueryThere() {
        return SERVER_IP + "/NewsInforQueryThere";
    }

    /**
     * 地址: /loginCode
     * 参数: loginName
     * 返回结果: status  statusinfo
     */
    public static String getloginCode() {
        return SERVER_IP + "/loginCode";
    }

    /**
     * 地址: /setRoleType
     * 参数: loanType
     * 返回结果: status  statusinfo
     */
    public static String getSetRoleType() {
        return SERVER_IP + "/setRoleType";
    }

    /**
     * 地址:/setLoanType
     * 参数: loanStatus
     * 返回结果: status  statusinfo
     */
    public static String getSetLoanType() {
        return SERVER_IP + "/setLoanType";
    }

    /**
     * 地址 ：/storage?
     * 参数 ：paramStr
     * encrypt
     */
    public static String getHuifuFunctionStorage() {
        // The trailing "?" is part of the returned string, so callers append query parameters
        // directly, without another "?".
        return UrlConstants.SERVER_IP + "/storage?";
    }

    /**
     * 地址:/verifyPassword
     * 参数:merId token transPwd appType checkMode
     * 返回结果: status statusinfo
     * checkmode  = 1  正常转账
     * checkmode  = 2  查看/绑定银行卡/忘记交易密码
     * checkmode  = 3  修改交易密码
     */
    public static String getVerifyPassword() {
        return SERVER_IP + "/verifyPassword";
    }

    /**
     * 地址     /baiduFaceRegisterTwo
     * 方法     post
     * 参数
     * merId = 商户号  token = 校验码 appType = android/ios-
     * baiduType = 百度提供的分类 baiduFaceId = 百度回填的id
     */
    public static String getBaiduFaceRegister() {
        return SERVER_IP + "/baiduFaceRegisterTwo";
    }

    /**
     * 地址     /baiduFaceRegisterUpdate
     * 方法     post
     * 参数
     * merId = 商户号  token = 校验码 appType = android/ios-
     * baiduType = 百度提供的分类 baiduFaceId = 百度回填的id
     */
    public static String getBaiduFaceRegisterUpdate() {
        return SERVER_IP + "/baiduFaceRegisterUpdate";
    }

    /**
     * 地址：/baiduFaceVerifyTwo
     * 参数：
     * merId = 商户号  token = 校验码 appType = android/ios-
     * baiduType = 百度提供的分类 baiduFaceId = 百度回填的id
     * bussType=1 纯比对 ----bussType=2 活体检测  ---其他类型(不填)比对+活体检测
     */
    public static String getBaiduFaceVerifyTwo() {
        return SERVER_IP + "/baiduFaceVerifyTwo";
    }

    /**
     * 地址：/baiduFaceVerifyTypeTwo
     * 参数：
     * merId       =  商户号：
     * token       =  安全串值：
     * baiduType   =  类型  baiduType=1 纯比对  ---baiduType=2 活体检测  ---其他类型(不填)比对+活体检测
     * appType     =  参数类型：
     * <p/>
     * 返回信息：
     * status      = 请求成功-失败
     * statusinfo  = 返回内容
     * baiduType   = 百度计费类型标记
     */
    public static String getBaiduFaceVerifyType() {
        return SERVER_IP + "/baiduFaceVerifyTypeTwo";
    }

    /**
     * 地址：/doAllyOut
     * 参数： merId token appType merInfo bankAcctNo money
     * 参数解释：
     * merId token ：身份
     * appType ：adndroid或者ios
     * merInfo ： M001xx
     * bankAcctNo ：银行卡号
     * money ：“1.00”
     * <p/>
     * status返回码大于0为成功结果 10为失败
     */
    public static String getDoAllyOut() {
        return SERVER_IP + "/doAllyOut";
    }


    /**
     * 地址： /unionpay/createQrcode
     * 参数： merId       ：商户号
     * token       ：安全码
     * amount      ：支付金额
     * type        ：支付类型
     * appType     ：app类型
     * flag(可以不传) ：标记是否免签（true（表示免签） . false ---表示非免签）
     * <p/>
     * 返回信息：
     * status：成功
     * statusinfo: 二维码数据
     */
    public static String getSkCreateQrcode() {
        return SERVER_IP + "/unionpay/createQrcode";
    }

    /**
     * 地址： /uninpay/addnRecevie
     */
    public static String getSkAddnRecevie() {
        return SERVER_IP + "/uninpay/addnRecevie";
    }

    /**
     * 地址:/setPayment
     */
    public static String getSetPayment() {
        return SERVER_IP + "/setPayment";
    }


    /**
     * /wechatpay/unifiedOrder  创建订单
     */
    public static String getUnifiedOrder() {
        return SERVER_IP + "/wechatpay/unifiedOrder";
    }

    /**
     * /wechatpay/getOrder     查询订单 是否支付成功
     */
    public static String getGetOrder() {
        return SERVER_IP + "/wechatpay/getOrder";
    }

    /**
     * /alipay/unifiedOrder  创建订单
     */
    public static String getUnifiedOrder_z() {
        return SERVER_IP + "/alipay/unifiedOrder";
    }

    /**
     * /alipay/getOrder     查询订单 是否支付成功
     */
    public static String getGetOrder_z() {
        return SERVER_IP + "/alipay/getOrder";
    }

    /**
     * 头像上传界面地址：去掉SERVER_IP末尾的"mobile"后拼接
     *
     * @return String
     */
    public static String uploadHeadImageHtml() {

        // Cuts the last 6 characters ("mobile") from SERVER_IP and keeps the trailing slash.
        // Example: ".../flypayfx/mobile" becomes ".../flypayfx/pageManage/picUpload". This only
        // holds while SERVER_IP ends in "mobile".
        return SERVER_IP.substring(0, SERVER_IP.length() - 6) + "pageManage/picUpload";
    }

    /**
     * 地址  /queryLoginInfo
     * 参数  merId token appType
     */
    public static String getQueryLoginInfo() {
        return SERVER_IP + "/queryLoginInfo";
    }

    /**
     * 地址     /createCollectionCode
     * 参数
     * merId           = 商户编号
     * token           = 验证码
     * orderAmt        = 订单金额
     * accountType     = 支付类型
     * appType         = 支付类型（android/ios）
     */
    public static String getCreateCollectionCode() {
        return SERVER_IP + "/createCollectionCode";
    }

    /**
     * 地址 /validationTwo
     */
    public static String getValidationTwo() {
        return SERVER_IP + "/validationTwo";

    }

    /**
     * 地址     /validation
     * 参数
     * paramMap －加密后key  data  encodes／encode－安全码
     */
    public static String getHuifuFunctionValidation() {
        return SERVER_IP + "/validation";
    }

    /**
     * 地址  /checkReceiveUserInfo
     * 参数  merId token appType collectionCode
     */
    public static String getCheckReceiveUserInfo() {
        return SERVER_IP + "/checkReceiveUserInfo";
    }

    /**
     * 地址      /cancelCollection
     * 参数      merId token appType collectionCode
     */
    public static String getCancelCollection() {
        return SERVER_IP + "/cancelCollection";
    }

    /**
     * 地址   /AddMoneyCollection
     * 参数 merId token collectionCode appType addAmount
     */
    public static String getAddMoneyCollection() {
        return SERVER_IP + "/AddMoneyCollection";
    }

    /**
     * 地址：/addOrderRemark
     * 参数 merId token orderCode appType OrderRemark
     */
    public static String getAddOrderRemark() {
        return SERVER_IP + "/addOrderRemark";
    }

    /**
     * 地址：/DisplaySwitch
     * 参数   merId  token  appType  displayStatus
     */
    public static String getDisplaySwitch() {
        return SERVER_IP + "/DisplaySwitch";
    }

    /**
     * 地址：/setNickName
     * 参数   merId  token   appType   nickName
     */
    public static String getSetNickName() {
        return SERVER_IP + "/setNickName";
    }

    /**
     * 地址:/sendCouponInfo
     * 参数   merId	token	appType	isAudio
     */
    public static String getSendCouponInfo() {
        return SERVER_IP + "/sendCouponInfo";
    }

    /**
     * 地址：/setPrompt
     * 参数   merId  token  appType
     */
    public static String getSetPrompt() {
        return SERVER_IP + "/setPrompt";
    }

    /**
     * 地址：/getShowTran
     * 参数   merId  token  appType  showTran
     */
    public static String getShowTran() {
        return SERVER_IP + "/getShowTran";
    }

    /**
     * 地址：/queryCouponTwo
     * 参数   merId token   appType
     */
    public static String getQueryCouponTwo() {
        return SERVER_IP + "/queryCouponTwo";
    }

    /**
     * 地址：/queryWithdrSecuritiesInfo
     * 参数   merId token   appType
     */
    public static String getQueryWithdrSecuritiesInfo() {
        return SERVER_IP + "/queryWithdrSecuritiesInfo";
    }

    /**
     * 地址：/upay/preOrder
     * 参数   merOrderNo	 merCustomerId	payType	merMark	merchantCode
     */
    public static String getSXYpreOrder() {
        return SERVER_IP + "/upay/preOrder";
    }

    /**
     * 地址：/upay/orderCallbackUrl
     * 参数    orderNo
     */
    public static String getSXYOrder() {
        return SERVER_IP + "/upay/orderCallbackUrl";
    }

    /**
     * 地址 ：/sendBankSms
     * 银行卡短信验证码
     */
    public static String getSmsUrlBank() {
        return SERVER_IP + "/sendBankSms";
    }

    /**
     * 地址 /createCredit
     * 参数：merId token appType
     */
    public static String getCreateCredit() {
        return SERVER_IP + "/createCredit";
    }

    /**
     * 地址 /sendLoginVerifySms
     * 参数：merId token appType
     */
    public static String getLoginVerifySms() {
        return SERVER_IP + "/sendLoginVerifySms";
    }

    /**
     * 地址 /loginVerify
     * 参数：merId token appType
     */
    public static String getLoginVerify() {
        return SERVER_IP + "/loginVerify";

    }

    /**
     * 地址  /verifyPhone
     * 参数  merId token appType
     */

    public static String getVerifyPhone() {
        return SERVER_IP + "/verifyPhone";
    }

    /**
     * 地址 /queryBaiduUpType
     * 参数： merId token appType
     *
     * @return 成功状态下   0 日常/ 1升级
     */
    public static String getQueryBaiduUpType() {
        return SERVER_IP + "/queryBaiduUpType";
    }

    /**
     * 地址：/queryMerInfo
     * 参数：merId 商户身份识别号
     * token 商户身份验证
     * appType 客户端验证类型
     */
    public static String getUserInfo() {
        return SERVER_IP + "/queryMerInfo";

    }
}
