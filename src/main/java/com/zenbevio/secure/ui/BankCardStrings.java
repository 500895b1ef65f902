/*
 * Holds the display text for the bank card payment screens: labels, input hints, prompts and
 * format patterns, all in Chinese. Each entry is a public static field that is not final, so
 * assigning one anywhere changes the text for every later reader. Patterns with %s or %1$s
 * placeholders are meant for String.format, and callers must pass arguments in the positional
 * order each pattern shows.
 */
package com.zenbevio.secure.ui;

/**
 * 银行卡支付相关字符串
 */
public final class BankCardStrings {

  public static String hintSelectCardType = "请选择银行卡类型";
  public static String authPay = "认证支付";
  public static String confirm = "确认";
  public static String bankCardPreauth = "银行卡预授权";
  public static String cvv2 = "CVV2";
  public static String suiXinPay = "随心付";
  public static String hintEnterCvvBack = "请输入卡背面三位";
  /**
   * Holds the same text as verifyingHint; the two are separate fields, so editing one leaves the
   * other unchanged.
   */
  public static String verifyingLabel = "校验中...";
  public static String expiry = "有效期";
  public static String choosePaymentMethod = "选择付款方式";
  /**
   * Month goes first and year second, so String.format(expiryFormat, "08", "27") yields "08月/27年".
   */
  public static String expiryFormat = "%1$s月/%2$s年";
  /**
   * Takes a single count, so a count of 12 renders as "支持银行12家>>".
   */
  public static String supportedBanksCount = "支持银行%s家>>";
  public static String monthFormat = "%s月";
  public static String supportedBanks = "支持银行";
  public static String hintSelectDate = "请选择日期";
  public static String merchantNameLabel = "商户名称：";
  public static String tip = "提示";
  public static String identityInfo = "身份信息";
  /**
   * The one argument is printed on its own line after the second newline, directly under the text
   * asking the user to call customer service.
   */
  public static String bindOwnCardWarning = "为了您的账户资金安全，只能绑定持卡人本人的银行卡。\n获取更多帮助，可致电客服\n%1$s";
  public static String bankCardInfo = "银行卡信息";
  public static String hintInvalidCardNumber = "请输入正确的银行卡号";
  public static String cardholderName = "持卡人姓名";
  public static String hintInvalidCvv = "请输入正确的卡背面三位";
  /**
   * Holds the same text as idTypeHint; keep both in step if one is reworded.
   */
  public static String idTypeTitle = "证件类型";
  public static String hintInvalidIdNumber = "请输入正确的身份证号";
  public static String idNumber = "证件号码";
  public static String hintInvalidPhone = "请输入正确的手机号码";
  public static String cardInfo = "卡信息";
  public static String hintInvalidSmsCode = "请输入正确的短信验证码";
  public static String loading = "加载中...";
  public static String hintInvalidName = "请输入正确的姓名";
  /**
   * Takes a section label, for example identityInfo, which gives "请完善身份信息".
   */
  public static String completeInfoTip = "请完善%1$s信息";
  public static String payingCancelPrompt = "正在支付,是否中止支付?";
  public static String viewHelp = "查看帮助 >>";
  public static String hintIdLast4Digits = "请输入身份证后四位";
  public static String bindingCancelPrompt = "正在绑卡,是否中止绑卡?";
  public static String nextStep = "下一步";
  public static String cardNotSupported = "该卡暂不支持";
  public static String ok = "确定";
  public static String idTypeHint = "证件类型";
  public static String hintEnterGesturePassword = "请输入手势密码";
  public static String expiryNoteTitle = "有效期说明";
  public static String hintRedrawPattern = "请再次绘制解锁图案";
  public static String cvv2NoteTitle = "CVV2说明";
  public static String gestureMismatch = "与上次输入不一致,请重新输入!";
  /**
   * Follows the same three-line layout as bindOwnCardWarning, with %1$s on the last line.
   */
  public static String expiryDetailTip = "有效期是打印在信用卡正面卡号下方，形如MM/YY的一串数字。\n获取更多帮助，可致电客服\n%1$s";
  public static String forgotGesturePassword = "忘记手势密码？";
  public static String cvv2DetailTip = "CVV2是打印在信用卡背面一串数字的后三位。\n获取更多帮助，可致电客服\n%1$s";
  public static String drawUnlockPattern = "绘制解锁图案";
  public static String passwordTooShort = "密码太短,最少四位，请重新输入";
  public static String agreeServiceAgreement = "同意《服务协议》";
  public static String setGesturePassword = "设置手势密码";
  public static String agreePaymentAgreement = "同意《支付服务协议》";
  public static String retryPayment = "重新支付";
  public static String verificationCode = "验证码";
  public static String paymentFailed = "支付失败！";
  /**
   * The digit count here is fixed text and not a placeholder, so it changes only by editing the
   * string.
   */
  public static String hintEnter6DigitSms = "请输入6位短信验证码";
  public static String preauthFailed = "预授权失败！";
  /**
   * A value of 60 renders as "60秒".
   */
  public static String secondsCountdown = "%1$s秒";
  public static String processingTransaction = "交易处理中...";
  public static String hintEnterSmsCode = "请输入短信验证码";
  public static String initializingPayment = "支付初始化...";
  /**
   * Takes four arguments. The first two come before "尾号", the third is the card's tail digits, and
   * the fourth is how many ID digits to enter. For example, passing "4" as the fourth gives "后4位".
   */
  public static String hintIdLastDigitsFormat = "请输入%1$s%2$s尾号%3$s所登记的身份证后%4$s位。";
  public static String paying = "支付中...";
  public static String verifyingHint = "校验中...";
  /**
   * Takes the same single %1$s argument as smsSentNotice, with extra lead-in text saying the
   * transaction needs SMS confirmation.
   */
  public static String smsConfirmNotice = "本次交易需要短信确认，验证码已发送至您手机%1$s";
  public static String creditCard = "信用卡";
  public static String phoneNumber = "手机号";
  public static String debitCard = "借记卡";
  public static String hintReservedPhone = "请输入银行预留手机号";
  public static String idCard = "身份证";
  public static String yuan = "元";
  public static String hintCardholderIdNumber = "请输入持卡人证件证号";
  public static String settingUp = "设置中...";
  /**
   * Shares its first three argument positions with hintIdLastDigitsFormat; the third is placed
   * inside "(尾号…)".
   */
  public static String cardLabelFormat = "%1$s%2$s (尾号%3$s)";
  public static String gestureSetSuccess = "设置手势码成功！";
  public static String name = "姓名";
  public static String set = "设置";
  public static String hintEnterCardholderName = "请输入持卡人姓名";
  public static String setGestureForSecurity = "为了您的支付安全，请设置手势码！";
  public static String cardNumber = "卡号";
  public static String smsSentNotice = "验证码已发送至您手机%1$s";
  public static String hintEnterCardNumber = "请输入银行卡号";
  public static String userPaymentAgreement = "用户支付服务协议";
  public static String chooseBankCard = "选择银行卡";
  public static String myBankCards = "我的银行卡";
  public static String addBankCard = "添加银行卡";
  public static String chooseOtherBankCard = "选择其他银行卡";
  public static String cardholderNote = "持卡人说明";
  /**
   * Holds the same text as maintenanceStatus; the two fields are independent.
   */
  public static String maintenanceNotice = "维护中";
  public static String paymentConfirm = "付款确认";
  public static String expired = "已过期";
  public static String preauth = "预授权";
  public static String maintenanceStatus = "维护中";
  public static String unbind = "解绑";
  /**
   * Passing "1234" gives "尾号1234".
   */
  public static String lastDigitsFormat = "尾号%1$s";
  public static String unbinding = "解绑中...";
  public static String getCode = "获取";
  public static String confirmUnbindCard = "确认解绑此卡?";
  public static String callHotline = "拨打客服热线";
  public static String bankCardPay = "银行卡支付";
  public static String cancel = "取消";
  public static String bankCardBinding = "银行卡绑定";
  /**
   * Which cards a payment takes, by the order's pay product: "1" authenticated pay, "2"
   * pre-authorisation, "3" any id type, anything else quick pay.
   */
  public static String cardTypeHint1 = "认证支付仅支持储蓄卡";
  public static String cardTypeHint2 = "预授权仅支持信用卡";
  public static String cardTypeHint3 = "支持储蓄卡和信用卡，可选证件类型";
  public static String cardTypeHintDefault = "支持储蓄卡和信用卡";
}
